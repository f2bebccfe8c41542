package ixmetec.chronicbrowser;

import java.io.Serializable;
import java.util.Calendar;
import java.util.GregorianCalendar;

import ixmetec.library.Layouts;

/**
 * A date of history. Negative years are BC (-44 is 44 BC); there is no year 0, so the year steps
 * go from -1 straight to 1. Month 0 means the whole year, day 0 the whole month.
 * Day ids count 365-day years with fixed month lengths (no leap days): 1 AD January 1 is 365,
 * 1 BC January 1 is 0, so an AD year Y starts at Y*365. Month 0 and day 0 count as the first.
 * Java-serialized inside Event, Phase and MapDef caches.
 */
public class HistoryDate implements Serializable {

	static final int[] iMonthDays = { 31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31 };

	int iYear;
	int iMonth;
	int iDay;

	public HistoryDate() {
	}

	public HistoryDate(int year) {
		iYear = year;
	}

	public HistoryDate(int year, int month, int day) {
		setDate(year, month, day);
	}

	public static HistoryDate from(int year, int month, int day) {
		return new HistoryDate(year, month, day);
	}

	/**
	 * Inverse of getDayId: always returns month and day from 1.
	 */
	public static HistoryDate getHistoryDateFromDayId(int iDayId) {
		int iAstroYear = Math.floorDiv(iDayId, 365);
		int iRest = Math.floorMod(iDayId, 365);
		int iMonth = 0;
		while (iRest >= iMonthDays[iMonth]) {
			iRest -= iMonthDays[iMonth];
			iMonth++;
		}
		return new HistoryDate(iAstroYear <= 0 ? iAstroYear - 1 : iAstroYear, iMonth + 1, iRest + 1);
	}

	/**
	 * Gregorian calendar for the date; negative years are set as BC era.
	 */
	public static GregorianCalendar getGregCal(int year, int month, int day) {
		GregorianCalendar gcal = new GregorianCalendar();
		gcal.clear();
		gcal.set(Calendar.ERA, year < 0 ? GregorianCalendar.BC : GregorianCalendar.AD);
		gcal.set(year < 0 ? -year : year, Math.max(month, 1) - 1, Math.max(day, 1));
		return gcal;
	}

	public int getYear() {
		return iYear;
	}

	public int getMonth() {
		return iMonth;
	}

	public int getDay() {
		return iDay;
	}

	public void setDate(int year, int month, int day) {
		iYear = year;
		iMonth = month;
		iDay = day;
	}

	public void setYear(int year) {
		iYear = year;
	}

	public int getDayId() {
		int iAstroYear = iYear < 0 ? iYear + 1 : iYear;
		int iDayofYear = 0;
		for (int i = 1; i < iMonth && i <= 12; i++)
			iDayofYear += iMonthDays[i - 1];
		if (iDay > 0)
			iDayofYear += iDay - 1;
		return iAstroYear * 365 + iDayofYear;
	}

	/**
	 * The year plus the part of it gone by: 1650-07-02 gives about 1650.5.
	 */
	public float getYearsindecimal() {
		return iYear + (getDayId() - new HistoryDate(iYear, 1, 1).getDayId()) / 365f;
	}

	/**
	 * Numeric label "d.m.y", leaving out day and month when they are 0.
	 */
	public String getDateLabelShort() {
		String s = "";
		if (iMonth > 0) {
			if (iDay > 0)
				s += iDay + ".";
			s += iMonth + ".";
		}
		return s + iYear;
	}

	/**
	 * Label such as "5. Mar 44 BC": day and month only when given, BC years as their absolute
	 * value followed by bcSuffix (which brings its own leading space).
	 */
	public String getDateLabelFull(String bcSuffix) {
		String s = "";
		if (iMonth > 0) {
			if (iDay > 0)
				s += iDay + ". ";
			s += Layouts.getMonthShort(iMonth) + " ";
		}
		if (iYear < 0)
			return s + (-iYear) + bcSuffix;
		return s + iYear;
	}

	void addYears(int n) {
		int iAstroYear = (iYear < 0 ? iYear + 1 : iYear) + n;
		iYear = iAstroYear <= 0 ? iAstroYear - 1 : iAstroYear;
	}

	public void addMonth() {
		if (iMonth >= 12) {
			iMonth = 1;
			addYears(1);
		} else
			iMonth++;
	}

	public void minusMonth() {
		if (iMonth <= 1) {
			iMonth = 12;
			addYears(-1);
		} else
			iMonth--;
	}

	public void addYear() {
		addYears(1);
	}

	public void minusYear() {
		addYears(-1);
	}

	public void add10Year() {
		addYears(10);
	}

	public void minus10Year() {
		addYears(-10);
	}

	public void add100Year() {
		addYears(100);
	}

	public void minus100Year() {
		addYears(-100);
	}

	public void add1000Year() {
		addYears(1000);
	}

	public void minus1000Year() {
		addYears(-1000);
	}

	@Override
	public String toString() {
		return iYear + "-" + iMonth + "-" + iDay;
	}
}
