package ixmetec.chronicbrowser;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

/**
 * Timeline layout with visual groups. The row packing of phases and their events is the older
 * HBFunctions.arrangeObjects; here it runs once per visual group, and each visual group gets the
 * rows below the previous one.
 */
public class TimeLineFunctions extends HBFunctions {

	/**
	 * Phases must come ordered by visual group (as getPhasesfromDB_for_Timeline delivers them).
	 * Rows start at 1: events in row 0 or below are not drawn (TimelineNew).
	 */
	public void arrangeObjects_Visualgrouping(List<Phase> listPhases,
			List<Event> listEvents, Handler loadHandler) {

		ArrayList<Event> alEvents = new ArrayList<Event>(listEvents);
		int iRowOffset = 1;
		int iStart = 0;
		while (iStart < listPhases.size()) {

			// Phasen einer visuellen Gruppe sammeln
			String sVisualGroup = listPhases.get(iStart).getsVisualGroup();
			ArrayList<Phase> alGroupPhases = new ArrayList<Phase>();
			int iEnd = iStart;
			while (iEnd < listPhases.size()
					&& listPhases.get(iEnd).getsVisualGroup().equals(sVisualGroup)) {
				alGroupPhases.add(listPhases.get(iEnd));
				iEnd++;
			}

			Bundle bundle = new Bundle();
			bundle.putString("status", "arrange " + sVisualGroup);
			Message msg = new Message();
			msg.setData(bundle);
			loadHandler.sendMessage(msg);

			ArrayList<Event> alGroupEvents = new ArrayList<Event>();
			for (Phase phase : alGroupPhases)
				alGroupEvents.addAll(EventsfromPhase(phase.getsWikiID(), alEvents));

			arrangeObjects(alGroupPhases, alGroupEvents);

			// Zeilen der Gruppe unter die vorherige Gruppe schieben
			int iMaxRow = 0;
			for (Phase phase : alGroupPhases) {
				phase.setiDisplayRow(phase.getiDisplayRow() + iRowOffset);
				iMaxRow = Math.max(iMaxRow, phase.getiDisplayRow());
			}
			for (Event event : alGroupEvents) {
				event.setiDisplayRow(event.getiDisplayRow() + iRowOffset);
				iMaxRow = Math.max(iMaxRow, event.getiDisplayRow());
			}
			iRowOffset = iMaxRow + 1;
			iStart = iEnd;
		}
	}
}
