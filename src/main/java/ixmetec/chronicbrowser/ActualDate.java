package ixmetec.chronicbrowser;

/**
 * The date the user is looking at, shared by gallery, timeline and map. value() returns the one
 * shared instance, so changing it changes the actual date; setDate copies the values in.
 */
public class ActualDate {

	static HistoryDate actualDate = new HistoryDate();

	public static HistoryDate value() {
		return actualDate;
	}

	public static void setDate(HistoryDate hd) {
		actualDate.setDate(hd.getYear(), hd.getMonth(), hd.getDay());
	}

	/**
	 * Day 0: the whole month.
	 */
	public static void setDate(int year, int month) {
		actualDate.setDate(year, month, 0);
	}

	public static int getYear() {
		return actualDate.getYear();
	}

	public static void setYear(int year) {
		actualDate.setYear(year);
	}

	public static int getDayId() {
		return actualDate.getDayId();
	}
}
