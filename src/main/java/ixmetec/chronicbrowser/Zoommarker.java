package ixmetec.chronicbrowser;

/**
 * A row of historyzoommarker: the zoom range (in years shown) valid up to iYear.
 */
public class Zoommarker {
	int iYear;
	int iMinZoom;
	int iMaxZoom;

	public Zoommarker(int iYear, int iMinZoom, int iMaxZoom) {
		this.iYear = iYear;
		this.iMinZoom = iMinZoom;
		this.iMaxZoom = iMaxZoom;
	}

	public void setiYear(int iYear) {
		this.iYear = iYear;
	}

	public void setiMinZoom(int iMinZoom) {
		this.iMinZoom = iMinZoom;
	}

	public void setiMaxZoom(int iMaxZoom) {
		this.iMaxZoom = iMaxZoom;
	}
}
