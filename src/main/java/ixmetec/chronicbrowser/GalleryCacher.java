package ixmetec.chronicbrowser;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Keeps ImageViews for a window of positions around iActualPosition in hmCache, keyed by position.
 * alIndexArray lists the cached positions in order, padded in front with the positions below them
 * to iQueueSize entries.
 */
public class GalleryCacher {
	
	int iVonPosition=0;
	int iBisPosition=0;
	int iImageSize=200;
	int iActualPosition=0;
	int iCachingAbstandvonActualPosition=3;
	private boolean bup=false;
	ArrayList alIndexArray= new ArrayList();
	int iQueueSize=50;
	String sImagePath="";
	Context c =null;
	// HS ImageView hervorholen be Position
	HashMap hmCache= new HashMap();
	/**
	 * iActualPosition is still 0 here, so iStart stays 0. iEnde is 25 (iQueueSize/2) when the list
	 * has more than 25 entries, otherwise the list's size.
	 */
	public GalleryCacher(ArrayList dEvents) {
		int iStart =0;
		int iEnde=0;
		if ((iActualPosition-(iQueueSize/2))>0)
		{
			iStart=(iActualPosition-(iQueueSize/2));
		}
		if ((iActualPosition+(iQueueSize/2))<dEvents.size())
		{
			iEnde=(iActualPosition+(iQueueSize/2));
		}
		else
		{
			iEnde=dEvents.size();
		}
		// List erstellen
		for (int i=iStart;i<iEnde;i++)
		{
			ImageView iv=getImageView(i, dEvents);
			hmCache.put(i,iv);
			// Each position is appended, so the list runs from low to high, e.g. 0, 1, ... 24,
			// after the padding.
			alIndexArray.add(new Integer(i));
		}
		if (alIndexArray.size()<iQueueSize)
		{
			// auffüllen
			for (int i=alIndexArray.size();i<iQueueSize;i++)
			{
				alIndexArray.add(0,new Integer(iEnde-1-i));
			}
		}
		iVonPosition=iStart;
		iBisPosition=iEnde;
	}
	/**
	 * The direction comes from setIActualPosition. Moving down, the last entry is dropped and a
	 * lower position is put in front. Moving up, the first entry is dropped and a higher position
	 * is appended. The new position is one past the current edge or iActualPosition minus or plus
	 * 3.
	 */
	public void cache (ArrayList dEvents)
	{
		int iActualCachePosition=0;
		if (bup==false) // Nach unten gehen
		{
			iActualCachePosition=(Integer)alIndexArray.get(0);
			// er ist nach unten gegangen
			// wenn aktuelles event um mehr als abstand kleiner als cachenposition
		while (((iActualPosition-iCachingAbstandvonActualPosition)>0)&&(iActualCachePosition>(iActualPosition-(iQueueSize/2))))
		{
			iActualCachePosition=(Integer)alIndexArray.get(0);
			
			int iMittelposition2newEntry=0;
			if (iActualCachePosition<=(iActualPosition-iCachingAbstandvonActualPosition))
			{
				iMittelposition2newEntry=(iActualCachePosition-1);
			}
			else
			{
				iMittelposition2newEntry=(iActualPosition-iCachingAbstandvonActualPosition);
			}
			int iUntenPosition=(Integer)alIndexArray.get(alIndexArray.size()-1);
			alIndexArray.remove(alIndexArray.size()-1);
			hmCache.remove(iUntenPosition);
			
			alIndexArray.add(0,new Integer(iMittelposition2newEntry));
			ImageView iv=getImageView(iMittelposition2newEntry, dEvents);
			hmCache.put(iMittelposition2newEntry,iv);
		}
		}
		else
		{
			// Nach oben gehen
			iActualCachePosition=(Integer)alIndexArray.get(alIndexArray.size()-1);
		while (((iActualPosition+iCachingAbstandvonActualPosition)<dEvents.size())&&(iActualCachePosition<(iActualPosition+(iQueueSize/2))))
		{
			iActualCachePosition=(Integer)alIndexArray.get(alIndexArray.size()-1);
			
			int iMittelposition2newEntry=0;
			if (iActualCachePosition>=(iActualPosition+iCachingAbstandvonActualPosition))
			{
				iMittelposition2newEntry=(iActualCachePosition+1);
			}
			else
			{
				iMittelposition2newEntry=(iActualPosition+iCachingAbstandvonActualPosition);
			}
			
			int iUntenPosition=(Integer)alIndexArray.get(0);
			alIndexArray.remove(0);
			hmCache.remove(iUntenPosition);
			
			alIndexArray.add(alIndexArray.size(),new Integer(iMittelposition2newEntry));
			ImageView iv=getImageView(iMittelposition2newEntry, dEvents);
			hmCache.put(iMittelposition2newEntry,iv);
		}
		}
		iVonPosition=(Integer)alIndexArray.get(0);
		iBisPosition=(Integer)alIndexArray.get(alIndexArray.size()-1);
	}
	/**
	 * Builds an ImageView from sImagePath plus the event's image name. setC must be called first,
	 * because the view is created with c. Positions outside the list give null.
	 */
	public ImageView getImageView(int i, ArrayList dEvents) {
		if ((i<0)||(i>=dEvents.size()))
		{
			return null;
		}
		ImageView iv = new ImageView(this.getC());
		iv.setImageBitmap(BitmapFactory
				.decodeFile(getsImagePath()
						+ ((Event)dEvents.get(i)).getsImage()));
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				getIImageSize(), getIImageSize());
		lp.leftMargin = 0;
		lp.topMargin = 0;
	
		iv.setScaleType(ImageView.ScaleType.FIT_XY);
		return iv;
	}
	
	public ImageView getImageViewfromCache(int iPosition) {
		// Only positions from iVonPosition to iBisPosition, both inclusive, are looked up. Other
		// positions, or uncached ones, give null.
		if ((iPosition<=iBisPosition)&&(iPosition>=iVonPosition))
		{
			return (ImageView)hmCache.get(iPosition);
		}
		return null;
	}
	public Context getC() {
		return c;
	}
	public void setC(Context c) {
		this.c = c;
	}
	public HashMap getHmCache() {
		return hmCache;
	}
	public void setHmCache(HashMap hmCache) {
		this.hmCache = hmCache;
	}
	public int getIBisPosition() {
		return iBisPosition;
	}
	public void setIBisPosition(int iBisPosition) {
		this.iBisPosition = iBisPosition;
	}
	public int getIImageSize() {
		return iImageSize;
	}
	public void setIImageSize(int iImageSize) {
		this.iImageSize = iImageSize;
	}
	public int getIVonPosition() {
		return iVonPosition;
	}
	public void setIVonPosition(int iVonPosition) {
		this.iVonPosition = iVonPosition;
	}
	public String getsImagePath() {
		return sImagePath;
	}
	public void setsImagePath(String sImagePath) {
		this.sImagePath = sImagePath;
	}
	public int getIActualPosition() {
		return iActualPosition;
	}
	public void setIActualPosition(int iActualPosition) {
		// The direction changes only when the position changes; setting the same position keeps
		// the previous direction.
		if (iActualPosition>this.iActualPosition)
		{
			bup=true;
		}
		else if (iActualPosition<this.iActualPosition)
		{
			bup=false;
		}
		// schonmal entscheiden wo es grade hin geht
		this.iActualPosition = iActualPosition;
	}
}
