/*
 * Draws a horizontal timeline bar for a window of years around the current date, mapping day ids
 * (about 365 per year) linearly to pixels. setDimension and setYear must run before draw or
 * istouched, since both read the stored sizes and date. istouched turns a touch x into a day id
 * and sets the pressed flag. draw then uses that flag for the bar color and a second label, after
 * drawing month or quarter ticks in detail mode or year ticks at a step taken from iScala, and
 * labels the current date through drawYearLabel.
 */
package ixmetec.chronicbrowser;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Log;

import ixmetec.library.Layouts;

public class YearBar {
	Rect rec = new Rect();
	Paint paint = new Paint();
	HistoryDate historydate;
	float fHeigth = 0f;
	float fWidth = 0f;
	/**
	 * Width of the visible window in years; draw divides by it, so it must not be zero.
	 */
	float fTimelineYearrange;

	/**
	 * Minimum pixel distance wanted between neighbouring year labels, used to pick the tick step.
	 */
	float fJareszahlenabstaende;
	
	boolean bTimescalapressed = false;
	/**
	 * Day id of the last touch inside the bar, drawn as a marker while bTimescalapressed is set.
	 */
	int itimescaladatemarker;
	
	int iMaxYear = 2015;
	
	/**
	 * Candidate tick steps in years, ascending, so the first one wide enough is also the smallest
	 * that fits.
	 */
	int iScala[] = {1, 2, 5, 10, 20, 50, 100, 150,200,250, 350, 500, 1000};
	
	public YearBar(int iMaxYear) {
		paint.setAntiAlias(true);
		this.iMaxYear = iMaxYear;
	}

	
	
	public boolean isbTimescalapressed() {
		return bTimescalapressed;
	}



	public void setbTimescalapressed(boolean bTimescalapressed) {
		this.bTimescalapressed = bTimescalapressed;
	}



	public void setDimension(float width, float height, float ftimelineyearrange , float fJareszahlenab) {
		fHeigth = height;
		fWidth = width;
		fTimelineYearrange = ftimelineyearrange;
		fJareszahlenabstaende = fJareszahlenab;
	}

	public void setYear(HistoryDate h) {
		historydate = h;
	}
	
	public boolean istouched(int x, int y) {
		// Touches within the bar height plus a 3 pixel margin count as hits; anything lower clears
		// the pressed flag.
		if (y <= fHeigth +3) {
			int ID = historydate.getDayId();
			int iIntervallstart = ID - (int) (fTimelineYearrange*365.0/2.0);
			int iIntervallend = (int) (fTimelineYearrange*365.0/2.0) + ID;
			// Intervallbasis am Anfang/Ende verankern
			if (iIntervallend > iMaxYear*365) {
				iIntervallend = iMaxYear*365;
				// Shifting the start keeps the window its full width when clamped. With a range of
				// 400 years the end becomes iMaxYear*365 and the start lies 146000 days before it.
				iIntervallstart = iIntervallend - (int) (fTimelineYearrange*365);
			}
			int delta = iIntervallend - iIntervallstart;
			// Linear map from pixels to days: with fWidth 1000 and delta 146000, x = 500 gives
			// iIntervallstart + 73000.
			int iTouchedDayId = (int) ((iIntervallstart+((float)x*(float)delta/fWidth)));

			bTimescalapressed = true;
			itimescaladatemarker = iTouchedDayId;
		}
		else
			bTimescalapressed = false;
		return bTimescalapressed;
	}
	
	public void draw(float valphafactor, boolean bDetail, Canvas c) {

		// endtagetag und errechnete Intervallstart berechnen
		int ID = historydate.getDayId();
		int iHalfRange = (int) (fTimelineYearrange*365.0/2.0);
		int iIntervallend = ID + iHalfRange;
		int iIntervallstart = ID - iHalfRange;
		// Intervallbasis am Anfang/Ende verankern
		if (iIntervallend > iMaxYear*365) {
			iIntervallend = iMaxYear*365;
			iIntervallstart = iIntervallend - (int) (fTimelineYearrange*365);
		}
		
		float fpixelperyear = fWidth/fTimelineYearrange;
		
		float fpixelperday = fWidth /(fTimelineYearrange*365);
		
		float fFont = fHeigth/1.7f;
		float fpanellangfloat = fHeigth + fHeigth/8; 

		rec.set(0,0, (int)fWidth,(int)fHeigth);
		if (bTimescalapressed)
			paint.setColor(Color.rgb(255, 235, 80));
		else
			paint.setColor(Color.rgb(255, 214, 51));
		paint.setAlpha((int) (250f*valphafactor));
		c.drawRect(rec, paint);
		
		
		// Zeichne die Einteilung
		
		// 1. Suche Intervallabstand aus 
		int iYearStepDelta = 0;
		boolean bfound = true;
		int i=0;
		// Takes the first step whose pixel width exceeds the label spacing. With fWidth 1000 and a
		// range of 400 years (2.5 px per year) and spacing 100, step 20 gives 50 px and step 50
		// gives 125 px, so 50 is used. If no step fits, the index stays 0 and the step is 1 year.
		while (i < iScala.length && bfound) {
			if ((iScala[i] * fpixelperyear) > fJareszahlenabstaende) {
				bfound = false;
				iYearStepDelta = i;
			}
			i++;
		}
		int iSchritteinterval = iScala[iYearStepDelta];
		
		if (bDetail) {
			
			float ftotalmonthwidth = 30 * fpixelperday;
			Log.v ("Debug Text Size", "fpixelperday * 30f : " + ftotalmonthwidth + " fJareszahlenabstaende : " + fJareszahlenabstaende);
			// When a 30-day month is narrower than the label spacing, the loop steps by quarters
			// instead of months.
			boolean bshort = ftotalmonthwidth < fJareszahlenabstaende;
			
			double fDaysPerMonth = 30;
			
				
			int iDayoffset = iIntervallstart;
			HistoryDate hd = HistoryDate.getHistoryDateFromDayId(iDayoffset);
			// Ticks start at January 1 of the year containing the window start, so month counting
			// begins at 1.
			int iCurrentID = new HistoryDate(hd.getYear(), 1,1).getDayId();
			
			boolean even = true;
			int imonthcount = 1;
			paint.setColor(Color.BLACK);
			paint.setStyle(Paint.Style.FILL);
			paint.setAlpha((int) (250.0*valphafactor));
			paint.setTextAlign(Paint.Align.CENTER);
			paint.setTextSize(fFont);
			
			while (iCurrentID < iIntervallend) {
				hd = HistoryDate.getHistoryDateFromDayId(iCurrentID);

				// Ticks up to 182 days before the window start are still drawn, so a label that
				// starts off screen can show partly at the left edge.
				if (iCurrentID > iIntervallstart-182 && iCurrentID < iIntervallend) {
					float fxposition = fpixelperday * (iCurrentID-iIntervallstart);
					if (imonthcount == 1) {
						
						c.drawText(String.valueOf(hd.getYear()), fxposition, fHeigth - fHeigth/4f, paint);
					}
					else {
						String sMonthName = Layouts.getMonthShort(imonthcount);
						// Labels alternate between the bottom and the top of the bar, each with a
						// short tick from the opposite edge, so neighbouring labels do not
						// overlap.
						if (even) {
							c.drawText(sMonthName, fxposition, fHeigth - fFont/6f, paint);
							c.drawLine(fxposition, 0, fxposition, fHeigth/4f, paint);
						}
						else {
							c.drawText(sMonthName, fxposition, fFont, paint);
							c.drawLine(fxposition, fHeigth, fxposition, fHeigth - fHeigth/4f, paint);
							
						}
					}
				}
				
				if (bshort) {
					// quarter step
					imonthcount +=3;
					iCurrentID +=91;
				}
				else {
					imonthcount +=1;
					iCurrentID +=(int) (fDaysPerMonth);
				}
				if (imonthcount > 12) {
					imonthcount = 1;
					// The next pass draws the year label because the count is back at 1, so that
					// label is drawn 1.3 times larger than the month names.
					paint.setTextSize(1.3f*fFont);
				}
				else
					paint.setTextSize(fFont);
				
				even = !even;
			}
			
		}
		else { // Jahresanzeige
			
			// Integer division rounds toward zero, so the first tick lies at or before a positive
			// start and at or after a negative one. Ticks at or before the start are dropped by
			// the check below.
			int iCurrentYearID = iIntervallstart/(iSchritteinterval*365)*iSchritteinterval*365; 
			paint.setTextSize(fFont);
			
			while (iCurrentYearID < iIntervallend) {
				
				paint.setTextAlign(Paint.Align.CENTER);
				if (iCurrentYearID > iIntervallstart && iCurrentYearID < iIntervallend ) {

					float fxposition = fpixelperday * (iCurrentYearID-iIntervallstart);
					paint.setColor(Color.rgb(178, 178, 178));
					paint.setAlpha((int) (10.0*valphafactor));
					paint.setColor(Color.BLACK);
					paint.setStyle(Paint.Style.FILL);
					paint.setAlpha((int) (250.0*valphafactor));
					int iyearround = iCurrentYearID/365;
					// Alternates the label side by tick index, so ticks from any start keep their
					// top or bottom position as the window scrolls.
					boolean even = ((iyearround/iSchritteinterval)%2 == 0) ? false : true;
					// Far past years are rounded more coarsely: before -3000 to the nearest 50,
					// before -1000 to the nearest 10, and before 500 to the nearest 5, so -2003
					// becomes round(-200.3)*10 = -2000.
					if (iCurrentYearID/365 < -3000)
						iyearround = (int) (Math.round(iyearround/50.0)*50);
					else
						if (iCurrentYearID/365 < -1000)
							iyearround = (int) (Math.round(iyearround/10.0)*10);
						else
							if (iCurrentYearID/365 < 500)
								iyearround = (int) (Math.round(iyearround/5.0)*5);
					
					String s = String.valueOf(iyearround);
					
					if (even) {
						c.drawText(s, fxposition, fHeigth -fFont/6f, paint);
						c.drawLine(fxposition, 0, fxposition, fHeigth/3f, paint);
					}
					else {
						c.drawText(s, fxposition, + fFont, paint);
						c.drawLine(fxposition, fHeigth, fxposition, fHeigth - fHeigth/3f, paint);
					}
				}
				iCurrentYearID += iSchritteinterval*365;
				
			}
		}
		
		// Setze aktuelle Jahreszahl
		 float x = (ID-iIntervallstart)*fpixelperday;
		 drawYearLabel(historydate.getYear(), historydate.getMonth(), historydate.getDay(), (int) x, fHeigth/2f, c, Color.YELLOW, true, fpanellangfloat, fFont, fWidth, valphafactor);
		 
		 // Draw Marker if timescala pressed
		 if (bTimescalapressed) {
			 float fTime2Marker = (itimescaladatemarker-iIntervallstart)*fpixelperday;
			 paint.setColor(Color.RED);
			 paint.setAlpha((int) (80.0*valphafactor));
			 // Month and day 0 give the marker label only a year line. The year is the touched day
			 // id divided by 365, truncated toward zero.
			 drawYearLabel(itimescaladatemarker/365, 0, 0, fTime2Marker, fHeigth/2f, c, Color.GREEN, true, fpanellangfloat, fFont, fWidth, valphafactor);
		 }
	}
	
	
	
	
	/**
	 * Draws a rounded label box around a date, kept inside 0 to xmax. The year line is drawn at
	 * textsize and the optional month and day line at four fifths of it.
	 */
	public void drawYearLabel (int iYear, int iMonth, int iDay, float fCenterx, float fCentery, Canvas mycanvas, int hintergrundcolor, boolean shadow, float fpanellangfloat, float textsize, float xmax, float valphafactor ) {
		String sBC = Layouts.getBC();
		String sAD = Layouts.getAd();
		String jahreszahlstring = "";
		// Negative years show their absolute value with the BC suffix. Years 1 to 299 get the AD
		// suffix, and 0 and larger years show the bare number.
		if (iYear < 0)
			jahreszahlstring = String.valueOf(iYear*-1) + " " + sBC;
		else
			if (iYear < 300 && iYear > 0)
				jahreszahlstring = String.valueOf(iYear) + " " + sAD;
			else
				jahreszahlstring = String.valueOf(iYear); 
		String sMonth = "";
		if (! shadow)
			jahreszahlstring = "~" + jahreszahlstring;
		
		if (iMonth > 0) {
			sMonth = Layouts.getMonthShort(iMonth);
			if (iDay > 0)
				sMonth +=" " + String.valueOf(iDay);
		} 
		
		Paint ppanel = new Paint();
		ppanel.setAntiAlias(true);
		ppanel.setColor(Color.BLACK);
		ppanel.setAlpha((int) (240.0*valphafactor));
		ppanel.setTextSize(textsize);
		int ilength = (int) ppanel.measureText(jahreszahlstring);
		int ilength2 = 0;
		
		ppanel.setTextSize(textsize/5f*4f);
		ilength2 = (int) ppanel.measureText(sMonth);
		// The box width follows the wider of the two lines, each measured at the size it is drawn
		// with.
		if (ilength2 > ilength)
			ilength = ilength2;
		// ilength/2 is integer division before the 1.3 widening, so a 101 pixel text gives 50*1.3
		// = 65 pixels on each side.
		float fhalflength = ilength/2 * 1.3f;
		if (fCenterx - fhalflength < 0) {
			fCenterx = fhalflength;
		}
		if (fCenterx + fhalflength > xmax) {
			fCenterx = xmax - fhalflength;
		}
		RectF rect = new RectF( fCenterx- fhalflength, fCentery - fpanellangfloat/2, fCenterx + fhalflength, fCentery + fpanellangfloat/2 );
		mycanvas.drawRoundRect(rect, 10, 10, ppanel);
		ppanel.setColor(hintergrundcolor);
		ppanel.setAlpha((int) (240.0*valphafactor));
		// The colored box is inset by 1 pixel over the black one, leaving a thin black border.
		rect.left += 1;
		rect.top += 1;
		rect.bottom -= 1;
		rect.right -= 1;
		mycanvas.drawRoundRect(rect, 10, 10, ppanel);
		
		ppanel.setColor(Color.BLACK);

		ppanel.setTextAlign(Paint.Align.CENTER);
		ppanel.setAlpha((int) (220.0*valphafactor));
		ppanel.setTextSize(textsize);
		mycanvas.drawText(jahreszahlstring, fCenterx, fCentery+2, ppanel);
		ppanel.setTextSize(textsize/5f*4f);	
		mycanvas.drawText(sMonth, fCenterx, fCentery + textsize/5f*4f, ppanel);
	} 

	
	
	
	public int getDayID (Integer year, Integer month, Integer day) {
		Integer integerofneutral = 0;
		if (year == null)
			year = integerofneutral;
		if (month == null)
			month = integerofneutral;
		if (day == null)
			day = integerofneutral;
		// Null parts count as 0. Months are taken as 30.5 days, so year 2000, month 3, day 1 gives
		// 730000 + (int)(61 + 1 + 0.5) = 730062.
		int result = year * 365 + (int) ((double) ((month - 1) * 30.5f + day) + 0.5);
		return result;
	}
	
	
	
	
}
