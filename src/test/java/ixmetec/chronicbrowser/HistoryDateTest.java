/*
 * Checks that HistoryDate's day ids and date steps work across the missing year 0. Also checks
 * that DownloadStateManager keeps the list of unfinished downloads on disk under the given path,
 * so that a new instance sees it.
 */
package ixmetec.chronicbrowser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;

public class HistoryDateTest {

	/**
	 * Compares through toString in "y-m-d" form without zero padding, for example "-44-3-15".
	 */
	private static void assertDate(int y, int m, int d, HistoryDate hd) {
		assertEquals(y + "-" + m + "-" + d, hd.toString());
	}

	@Test
	public void dayIdsRoundTripAcrossBcAndAd() {
		int[][] dates = { { -3000, 1, 1 }, { -44, 3, 15 }, { -1, 12, 31 }, { 1, 1, 1 }, { 1943, 12, 15 } };
		// Starting at MIN_VALUE lets the first id pass the strict check. The dates are listed in
		// order, so each later id must be larger.
		int iLast = Integer.MIN_VALUE;
		for (int[] d : dates) {
			int id = new HistoryDate(d[0], d[1], d[2]).getDayId();
			assertTrue(id > iLast);
			iLast = id;
			assertDate(d[0], d[1], d[2], HistoryDate.getHistoryDateFromDayId(id));
		}
		// no year 0: 1 BC December 31 is the day before AD 1 January 1
		assertEquals(new HistoryDate(1, 1, 1).getDayId() - 1, new HistoryDate(-1, 12, 31).getDayId());
		// the timeline and zoom code take an AD year Y to start at day Y*365
		assertEquals(1900 * 365, new HistoryDate(1900, 1, 1).getDayId());
		// month 0 / day 0 (whole year) count from its first day
		assertEquals(new HistoryDate(1650, 1, 1).getDayId(), HistoryDate.from(1650, 0, 0).getDayId());
	}

	@Test
	public void stepsCrossYearZeroAndMonthEnds() {
		// December of 1 BC plus one month lands in January of AD 1, because there is no year 0.
		HistoryDate hd = new HistoryDate(-1, 12, 5);
		hd.addMonth();
		assertDate(1, 1, 5, hd);
		hd.minusMonth();
		assertDate(-1, 12, 5, hd);
		hd.addYear();
		assertDate(1, 12, 5, hd);
		hd.setDate(-5, 6, 1);
		// -5 plus 10 years gives 6, not 5, because year 0 is skipped.
		hd.add10Year();
		assertEquals(6, hd.getYear());
		hd.setDate(50, 6, 1);
		// 50 minus 100 gives -51, and -51 plus 1000 gives 950. Each crossing of year 0 shifts the
		// result by one.
		hd.minus100Year();
		assertEquals(-51, hd.getYear());
		hd.add1000Year();
		assertEquals(950, hd.getYear());
	}

	@Test
	public void interruptedDownloadSurvivesNewInstance() throws Exception {
		// A fresh temporary directory, so each run starts with no saved download state.
		String sPath = Files.createTempDirectory("hb").toString() + "/historybrowser/";
		assertFalse(new DownloadStateManager(sPath).isWasinterrupted());
		// This instance only writes the list. The next instance must read it back from disk.
		new DownloadStateManager(sPath).setAldownloading(Arrays.asList("historydb11.zip", "images.zip"));

		DownloadStateManager dsm = new DownloadStateManager(sPath);
		assertTrue(dsm.isWasinterrupted());
		assertEquals(Arrays.asList("historydb11.zip", "images.zip"), dsm.getAldownloading());

		dsm.setDownloaded("historydb11.zip");
		assertEquals(Arrays.asList("images.zip"), new DownloadStateManager(sPath).getAldownloading());
		dsm.setDownloaded("images.zip");
		assertFalse(new DownloadStateManager(sPath).isWasinterrupted());
		// After the last download is marked done, no state files remain in the directory.
		assertFalse(new File(sPath).list().length > 0);
	}
}
