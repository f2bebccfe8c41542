/*
 * Wraps the phase list so it serializes as one object; the setter keeps the given list itself.
 */
package ixmetec.chronicbrowser;

import java.io.Serializable;
import java.util.List;

/**
 * All phases, Java-serialized into eventphasecache.blobdata.
 */
public class PhasesCache implements Serializable {
	List<Phase> alPhases;

	public void setAlPhases(List<Phase> alPhases) {
		this.alPhases = alPhases;
	}
}
