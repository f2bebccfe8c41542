package ixmetec.chronicbrowser;

import android.graphics.Paint;
import android.graphics.Rect;

/**
 * A site (city) of table chronica_sites: its map pixel position, name and label box. The label
 * position code ("r","l","o","u") says on which side of the point the label goes.
 */
public class MapSite {
	String sName;
	String sLabelposition;
	float fX, fY;
	float fTextsize;
	Rect rLabel = new Rect();

	public MapSite(String sName, String sLabelposition, float fX, float fY) {
		this.sName = sName;
		this.sLabelposition = sLabelposition;
		this.fX = fX;
		this.fY = fY;
	}

	/**
	 * Measures the name at the text size and places the label box beside the point: on the side
	 * the labelposition names, or else above it (bVertical) or to its right.
	 */
	public void setLabelpositionProperties(float fTextsize, Paint p, boolean bVertical, Rect r) {
		this.fTextsize = fTextsize;
		p.setTextSize(fTextsize);
		p.getTextBounds(sName, 0, sName.length(), r);
		int w = r.width(), h = r.height();
		int iGap = (int) (fTextsize / 2);
		String sPos = sLabelposition;
		if (!sPos.equals("r") && !sPos.equals("l") && !sPos.equals("o") && !sPos.equals("u"))
			sPos = bVertical ? "o" : "r";
		int x = (int) fX, y = (int) fY;
		if (sPos.equals("r"))
			r.set(x + iGap, y - h / 2, x + iGap + w, y + h / 2);
		else if (sPos.equals("l"))
			r.set(x - iGap - w, y - h / 2, x - iGap, y + h / 2);
		else if (sPos.equals("o"))
			r.set(x - w / 2, y - iGap - h, x + w / 2, y - iGap);
		else
			r.set(x - w / 2, y + iGap, x + w / 2, y + iGap + h);
		rLabel = r;
	}
}
