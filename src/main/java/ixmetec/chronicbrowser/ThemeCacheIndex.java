package ixmetec.chronicbrowser;

/** One thememapcache row without its blob: identifier, theme, years and bounds in map pixels. */
public class ThemeCacheIndex {
	String sIdentifier, sTheme;
	int iYearFrom, iYearTo;
	int ixmin, ixmax, iymin, iymax;

	public ThemeCacheIndex(String sIdentifier, String sTheme, int iYearFrom, int iYearTo, int ixmin,
			int ixmax, int iymin, int iymax) {
		this.sIdentifier = sIdentifier;
		this.sTheme = sTheme;
		this.iYearFrom = iYearFrom;
		this.iYearTo = iYearTo;
		this.ixmin = ixmin;
		this.ixmax = ixmax;
		this.iymin = iymin;
		this.iymax = iymax;
	}

	public String getIdentifier() {
		return sIdentifier;
	}
}
