package ixmetec.chronicbrowser;

/** Map settings of the activity: the screen density the map sizes are computed from. */
public class ChronicaMap {
	float fDensityDpi;

	public ChronicaMap(float fDensityDpi) {
		this.fDensityDpi = fDensityDpi;
	}
}
