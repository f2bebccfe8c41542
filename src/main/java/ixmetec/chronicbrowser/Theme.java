package ixmetec.chronicbrowser;

/** A map theme (mapdefcache.theme) with the years its caches cover. */
public class Theme {
	String sThemeName;
	int iYearFrom, iYearTo;

	public Theme(String sThemeName, int iYearFrom, int iYearTo) {
		this.sThemeName = sThemeName;
		this.iYearFrom = iYearFrom;
		this.iYearTo = iYearTo;
	}

	public String getThemeName() {
		return sThemeName;
	}
}
