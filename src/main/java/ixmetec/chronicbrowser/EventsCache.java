package ixmetec.chronicbrowser;

import java.io.Serializable;
import java.util.List;

/**
 * A chunk of events, Java-serialized into eventphasecache.blobdata.
 */
public class EventsCache implements Serializable {
	List alEvents;

	public void setAlEvents(List alEvents) {
		this.alEvents = alEvents;
	}
}
