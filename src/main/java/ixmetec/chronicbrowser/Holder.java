package ixmetec.chronicbrowser;

import android.graphics.Bitmap;

/**
 * One slot of the LRU bitmap cache: the bitmap, its ident and its recency row (0 = latest used).
 */
public class Holder {
	String sIdent;
	int irow;
	Bitmap theBitmap;

	public void setBitmap(Bitmap theBitmap) {
		this.theBitmap = theBitmap;
	}

}
