package ixmetec.chronicbrowser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The loaded events and phases, shared by all views. getEvents() holds all gallery items
 * (summaries and events, sorted by date; the gallery position is the list index),
 * getEventsintimeline() only the events that belong to a phase.
 */
public class HistoryData {

	static List<Event> alEvents = new ArrayList<Event>();
	static List<Event> alEventsintimeline = new ArrayList<Event>();
	static ArrayList<Phase> alPhases = new ArrayList<Phase>();

	public static List<Event> getEvents() {
		return alEvents;
	}

	public static Event getEvent(int i) {
		return alEvents.get(i);
	}

	/**
	 * The event of this wikiid (underscores or spaces), null if there is none.
	 */
	public static Event getEvent(String sWikiid) {
		return getIndexEvents().get(sWikiid);
	}

	/**
	 * Gallery position of the event with this wikiid, -1 if there is none.
	 */
	public static int getEventIndex(String sWikiid) {
		for (int i = 0; i < alEvents.size(); i++)
			if (alEvents.get(i).getsWikiid().equals(sWikiid))
				return i;
		return -1;
	}

	public static int getEventSize() {
		return alEvents.size();
	}

	public static List<Event> getEventsintimeline() {
		return alEventsintimeline;
	}

	public static void setEventsinTimeline(List<Event> alEventsintimeline) {
		HistoryData.alEventsintimeline = alEventsintimeline;
	}

	public static List<Phase> getPhases() {
		return alPhases;
	}

	public static void setAlPhases(ArrayList<Phase> alPhases) {
		HistoryData.alPhases = alPhases;
	}

	public static Phase getPhase(int i) {
		return alPhases.get(i);
	}

	public static int getPhaseSize() {
		return alPhases.size();
	}

	/**
	 * Article name to event, for marking links to existing articles. Each wikiid is entered as
	 * it is and with its underscores as spaces.
	 */
	public static Map<String, Event> getIndexEvents() {
		Map<String, Event> map = new HashMap<String, Event>();
		for (Event e : alEvents) {
			map.put(e.getsWikiid(), e);
			map.put(e.getsWikiid().replace("_", " "), e);
		}
		return map;
	}
}
