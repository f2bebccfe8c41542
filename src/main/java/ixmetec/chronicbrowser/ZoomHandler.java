/*
 * Keeps one shared zoom state: a zoom level from 1 to 8 and a list of zoom markers loaded from the
 * historyzoommarker table. setYear turns a date into a visible year range, interpolating the
 * minimum and maximum zoom between the two markers around the date, then scaling by the level and,
 * in portrait, by fportraitcorrection. zoomIn, zoomOut and setZoom change the level and rerun
 * setYear with the stored date. setDbConnection must be called before loadZoomMarkers, and the
 * connection is held in a static field.
 */
package ixmetec.chronicbrowser;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;

public class ZoomHandler {

	static SQLiteDatabase dbConnection = null;

	int iZoomstufe = 1;
	int iMaxStufe = 8;
	int iMinStufe = 1;
	float fMaxZoom = 400;
	float fMinZoom = 40;
	HistoryDate actualDate = new HistoryDate(0);
	private float fTimelineYearRange = 400;
	
	
	ArrayList <Zoommarker> alZoommarker;
	int iZoommarkerpointer = 0;
	float fbalkenbasisbreite = 30;
	float fportraitcorrection = 0.6f;
	String sOrientation = "landscape";
	
	private static ZoomHandler zoomhandler = new ZoomHandler();
	
	private ZoomHandler () {
		alZoommarker = new ArrayList<Zoommarker>();
	}
	
	public SQLiteDatabase getDbConnection() {
		return dbConnection;
	}

	public void setDbConnection(SQLiteDatabase dbConnection) {
		ZoomHandler.dbConnection = dbConnection;
	}

	public static ZoomHandler getInstance () {
		return zoomhandler;
	}

	public float getFbalkenbasisbreite() {
		return fbalkenbasisbreite;
	}

	public void setFbalkenbasisbreite(float fbalkenbasisbreite) {
		this.fbalkenbasisbreite = fbalkenbasisbreite;
	}

	public float getFportraitcorrection() {
		return fportraitcorrection;
	}

	public void setFportraitcorrection(float fportraitcorrection) {
		this.fportraitcorrection = fportraitcorrection;
	}

	public String getsOrientation() {
		return sOrientation;
	}

	public void setsOrientation(String sOrientation) {
		this.sOrientation = sOrientation;
	}

	
	
	public void loadZoomMarkers () {
		Log.v("DEGUB connectDatabase", "in loadZoomMarkers");
		// Clearing first keeps repeated loads from duplicating markers. Rows come ordered by year,
		// which setYear's search relies on.
		alZoommarker.clear();
		try {
			Cursor cursor = dbConnection.rawQuery("select year, minzoom, maxzoom from historyzoommarker order by year;", null);
			cursor.moveToFirst();
			while (cursor.isAfterLast() == false) {
				int iYear = cursor.getInt(0);
				int iMinZoom = cursor.getInt(1);
				int iMaxZoom = cursor.getInt(2);
				
				Zoommarker zm = new Zoommarker(iYear, iMinZoom, iMaxZoom);
				alZoommarker.add(zm);
				cursor.moveToNext();

				
			}
			cursor.close();
		}
		catch (Exception e) {
			// On any failure the list keeps only the rows read before the error.
			Log.v("Debug SQL : ", e.getMessage());
		}

	}
	
	public void testCorrection () {
		// Needs a non-empty list, since get(0) throws IndexOutOfBoundsException otherwise.
		alZoommarker.get(0).setiMaxZoom(1600);
		alZoommarker.get(0).setiMinZoom(400);
		alZoommarker.get(0).setiYear(-4000);
		alZoommarker.add(0, new Zoommarker(-5000,400,3000));
		System.out.println(alZoommarker.size());
	}
	
	public float getbalkenbreite () {
		// Bar width grows by 4 per zoom level, so a base of 30 at level 3 gives 42.
		return fbalkenbasisbreite+iZoomstufe*4;
	}
	
	public void setYear (HistoryDate date) {
		if (alZoommarker.size() != 0) {
			boolean notfound = true;
			int i = 0;
			while (notfound && i < alZoommarker.size()) {
				Zoommarker zm = alZoommarker.get(i);
				int iMaxYear = zm.iYear;
				// Markers the date lies beyond reset the zoom to 400/40. The loop stops at the
				// first marker at or after the date's year and interpolates from the marker before
				// it.
				if (date.getYear() > iMaxYear) {
					fMaxZoom = 400;
					fMinZoom = 40;
				} 
				else {
					if (i > 0) {
						Zoommarker zmlast = alZoommarker.get(i-1);
						
						iMaxYear = iMaxYear - zmlast.iYear;
						
						long diff1 = date.getDayId() - (new HistoryDate(zmlast.iYear,1,1).getDayId());
						long diff2 = (new HistoryDate(iMaxYear,1,1).getDayId());
						
						// Fraction of the gap between the two markers that the date has covered,
						// computed from day ids. A date halfway between markers gives about 0.5
						// and the midpoint zoom values.
						float fpercent = diff1 /(float) diff2;
						
						fMaxZoom = zmlast.iMaxZoom + (zm.iMaxZoom - zmlast.iMaxZoom) * fpercent;
						fMinZoom = zmlast.iMinZoom + (zm.iMinZoom - zmlast.iMinZoom) * fpercent;
						notfound = false;
					}

				}
				i++;
			}
			
		}	
		else {
			fMaxZoom = 240;
			fMinZoom = 40; 
		}
		
		// Level 1 gives fMaxZoom and level 8 gives fMinZoom. With 40 and 400, level 1 gives 40 +
		// 360/7*7 = 400, and portrait then scales that to 240.
		setfTimelineYearRange(fMinZoom + (((fMaxZoom - fMinZoom)/(iMaxStufe-1))*(iMaxStufe-iZoomstufe)));
		if (sOrientation.equals("portrait"))
			setfTimelineYearRange(getfTimelineYearRange() * fportraitcorrection);
		actualDate = date;
	}

	public boolean zoomIn () {
		boolean bvalid = false;
		if (iZoomstufe < iMaxStufe) {
			iZoomstufe++;
			// Returns true only while a further zoom-in step remains, so going from level 7 to 8
			// returns false.
			if (iMaxStufe > iZoomstufe) {
				bvalid = true;
			}
			setYear(actualDate);
		}
		return bvalid;
	}
	
	public boolean zoomOut () {
		boolean bvalid = false;
		if (iZoomstufe > iMinStufe) {
			iZoomstufe--;
			// True only if another zoom-out step remains.
			if (iMinStufe < iZoomstufe){
				bvalid = true;
			}
			setYear(actualDate);
		}
		return bvalid;
	}
	  
	public boolean setZoom (int iZoomstufe) {
		// Only the upper bound is clamped.
		this.iZoomstufe = iZoomstufe;
		if (this.iZoomstufe > iMaxStufe) {
			this.iZoomstufe = iMaxStufe;
		}
		setYear(actualDate);
		return true;
	}

	public float getfTimelineYearRange() {
		return fTimelineYearRange;
	}

	public void setfTimelineYearRange(float fTimelineYearRange) {
		this.fTimelineYearRange = fTimelineYearRange;
	}
}
