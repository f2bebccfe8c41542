package ixmetec.chronicbrowser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.Switch;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import ixmetec.library.ChronicaPreferences;

/**
 * The world map after the app's first start (the demo build opens on the map near 1770).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h1280dp-mdpi")
public class WorldMapTest {

	StartTest startTest = new StartTest();
	ActivityController<ChronicBrowser> controller;
	ChronicBrowser cb;
	WorldMap map;
	MapManager mm = MapManager.getInstance();

	/** the first start from the launcher, until the map has loaded what it shows */
	void start() {
		startTest.setUp();
		controller = StartTest.launch();
		cb = controller.get();
		StartTest.pressStartAndWaitForLoad(cb);
		map = cb.getWorldmap();
		waitForMapLoaded();
	}

	/** as on the device, each load step's invalidate draws the map, which loads what is still queued */
	void waitForMapLoaded() {
		StartTest.waitFor(() -> {
			draw();
			return !map.bLoadMapObjectsTaskrunning && !mm.isLoadPending();
		});
	}

	@After
	public void tearDown() {
		if (cb != null) {
			// no load of this test's map may run on into the next test's content
			StartTest.waitFor(() -> !map.bLoadMapObjectsTaskrunning);
			startTest.tearDown();
		}
	}

	Canvas canvas;

	void draw() {
		if (canvas == null)
			canvas = new Canvas(Bitmap.createBitmap(mm.iScreenWidth, mm.iScreenHeight, Bitmap.Config.ARGB_8888));
		map.draw(canvas);
	}

	List<String> legend() {
		List<String> al = new ArrayList<String>();
		for (MapLegend_Label l : map.maplegend.alLabels)
			al.add(l.getsLabel());
		return al;
	}

	float screenX(float fMapX) {
		return (fMapX - mm.getfXCenter()) * mm.getScalex() + mm.iScreenWidth / 2f;
	}

	float screenY(float fMapY) {
		return (fMapY - mm.getfYCenter()) * mm.getScaley() + mm.iScreenHeight / 2f;
	}

	void touch(long lDown, long lTime, int iAction, float x, float y) {
		map.onTouchEvent(MotionEvent.obtain(lDown, lTime, iAction, x, y, 0));
	}

	void tap(float x, float y) {
		long t = SystemClock.uptimeMillis();
		touch(t, t, MotionEvent.ACTION_DOWN, x, y);
		touch(t, t + 50, MotionEvent.ACTION_UP, x, y);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
	}

	void doubleTap(float x, float y) {
		long t = SystemClock.uptimeMillis();
		touch(t, t, MotionEvent.ACTION_DOWN, x, y);
		touch(t, t + 50, MotionEvent.ACTION_UP, x, y);
		touch(t + 150, t + 150, MotionEvent.ACTION_DOWN, x, y);
		touch(t + 150, t + 200, MotionEvent.ACTION_UP, x, y);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
	}

	/** with the calendar button and the year selector's +Y button to 1800 */
	void selectYear1800() {
		tap(map.buttonCalendar.iX, map.buttonCalendar.iY);
		for (int i = 0; i < 40 && ActualDate.getYear() < 1800; i++) {
			draw();
			tap(map.yearandselector.buttonSelectDateYearplus.iX, map.yearandselector.buttonSelectDateYearplus.iY);
		}
		assertEquals(1800, ActualDate.getYear());
		tap(map.buttonCalendar.iX, map.buttonCalendar.iY);
		waitForMapLoaded();
	}

	/** a point of France (valid at the date) where no event label lies, in map pixels */
	float[] franceWithoutEvent() {
		MapDef france = mm.hmBorderDefs.get("france_b1600");
		for (float x = france.fxmin; x <= france.fxmax; x += 5)
			for (float y = france.fymin; y <= france.fymax; y += 5) {
				List<MapDef> al = map.getCountriesAt(x, y);
				if (al.size() == 1 && al.get(0).getsTheme().equals("france") && map.getEventAt(x, y) == null)
					return new float[] { x, y };
			}
		throw new AssertionError("no free point in France");
	}

	/** The countries of the date with their labels; pan, zoom; restored at the next start; to the timeline */
	@Test
	public void mapShowsTheCountriesOfTheDateMovesIsRestoredAndGoesBackToTheTimeline() {
		start();
		assertEquals(ViewType.WORLDMAP, cb.viewMode);
		assertTrue(legend().toString(), legend().contains("Kingdom of France"));
		assertFalse(legend().contains("French Republic"));
		selectYear1800();
		assertTrue(legend().toString(), legend().contains("French Republic"));
		assertFalse(legend().contains("Kingdom of France"));
		assertFalse(map.alPlacedEvents.isEmpty());

		float fX = mm.getfXCenter(), fY = mm.getfYCenter();
		long t = SystemClock.uptimeMillis();
		touch(t, t, MotionEvent.ACTION_DOWN, 400, 600);
		touch(t, t + 50, MotionEvent.ACTION_MOVE, 350, 600);
		touch(t, t + 100, MotionEvent.ACTION_MOVE, 300, 600);
		touch(t, t + 150, MotionEvent.ACTION_UP, 300, 600);
		fX = fX + 100 / mm.getScalex();
		assertEquals(fX, mm.getfXCenter(), 60 / mm.getScalex());
		// pinch (as the ScaleGestureDetector reports it): the map point under the focus stays there
		float fScale = mm.getScalex(), fMapX = mm.toMapX(200), fMapY = mm.toMapY(300);
		map.zoomAt(2f, 200, 300);
		assertEquals(2 * fScale, mm.getScalex(), 0.001);
		assertEquals(fMapX, mm.toMapX(200), 0.01);
		assertEquals(fMapY, mm.toMapY(300), 0.01);
		fX = mm.getfXCenter();
		fY = mm.getfYCenter();

		controller.pause().stop().destroy();
		cb = StartTest.launch().get();
		StartTest.waitFor(() -> cb.historygallery != null && cb.historygallery.getAdapter() != null);
		map = cb.getWorldmap();
		assertEquals(ViewType.WORLDMAP, cb.viewMode);
		assertEquals(fX, mm.getfXCenter(), 0.01);
		assertEquals(fY, mm.getfYCenter(), 0.01);

		tap(map.buttonTimeline.iX, map.buttonTimeline.iY);
		assertEquals(ViewType.TIMELINE, cb.viewMode);
		assertEquals(1800, ActualDate.getYear(), 1);
	}

	/** Tap an event or a country for its quick text, double-tap for its article */
	@Test
	public void tapShowsQuickTextAndDoubleTapOpensTheArticle() {
		start();
		selectYear1800();
		Event event = null;
		for (Integer i : map.alPlacedEvents)
			if (HistoryData.getEvents().get(i).isBclickable())
				event = HistoryData.getEvents().get(i);
		assertNotNull(event);
		LabelPosition lp = event.getLabelposition();
		float x = screenX(lp.getfXKastenMitte()), y = screenY(lp.getfYKastenMitte());
		final String sWikiid = event.getsWikiid();
		tap(x, y);
		StartTest.waitFor(() -> cb.quickTextViewerState.getWikiText() != null
				&& sWikiid.equals(cb.quickTextViewerState.getWikiText().getWikiid()));
		doubleTap(x, y);
		Intent article = shadowOf(cb).getNextStartedActivity();
		assertEquals(sWikiid, article.getStringExtra("wikiid"));

		float[] p = franceWithoutEvent();
		final String sCountryWikiid = cb.mainHelper.getWikireferenceFromTheme("france");
		tap(screenX(p[0]), screenY(p[1]));
		StartTest.waitFor(() -> sCountryWikiid.equals(cb.quickTextViewerState.getWikiText().getWikiid()));
		doubleTap(screenX(p[0]), screenY(p[1]));
		assertEquals(sCountryWikiid, shadowOf(cb).getNextStartedActivity().getStringExtra("wikiid"));
	}

	/** Main menu (as the back key opens it), Options, events off, Save: saved, map drawn without them */
	@Test
	public void mapOptionsAreSavedAndTheMapRedrawn() {
		start();
		cb.showMainMenu();
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(3);
		Dialog options = ShadowDialog.getLatestDialog();
		((Switch) options.findViewById(R.id.showEvents)).setChecked(false);
		options.findViewById(R.id.saveMapOptions).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		ChronicaPreferences prefs = ChronicaApplication.getChronicapreferences();
		assertEquals("FALSE", prefs.getPreferenceValue("mapoptionShowEvents"));
		draw();
		assertTrue(map.alPlacedEvents.isEmpty());
	}

	/** After low memory the map loads the countries of its window again */
	@Test
	public void afterLowMemoryTheMapLoadsItsCountriesAgain() {
		start();
		List<String> before = legend();
		assertFalse(before.isEmpty());
		cb.onLowMemory();
		cb.onLowMemory();
		waitForMapLoaded();
		draw();
		assertEquals(before, legend());
	}

	/** The event pictures on the map, decoded again and again, leave no file open */
	@Test
	public void eventPicturesLeaveNoFileOpen() {
		start();
		Event e = HistoryData.getEvents().get(map.alPlacedEvents.get(0));
		LRUCacheManager lc = LRUCacheManager.getInstance();
		int iFiles = new File("/proc/self/fd").list().length;
		for (int i = 0; i < 100; i++) {
			lc.alHolders.clear();
			assertNotNull(lc.getBitmap(AppProperties.getInstance().getsImagesPath(), e.getsImage()));
		}
		assertTrue(new File("/proc/self/fd").list().length < iFiles + 10);
	}

	/**
	 * The window follows centre and scale, and setscreencoords queues each cache once: world tiles
	 * in the window first, the others as priority 2, theme caches only in the window and their years.
	 */
	@Test
	public void windowFollowsPanAndZoomAndQueuesCachesOnce() {
		mm.alThemeCacheIndex.clear();
		mm.alThemes.clear();
		mm.hsQueued.clear();
		for (List<?> al : Arrays.asList(mm.alLoadWorldCacheList, mm.alLoadWorldCacheList_Prio2, mm.alLoadThemeCacheList))
			al.clear();
		ThemeCacheIndex near = new ThemeCacheIndex("world_kontinente_800_-50_1650_800", "World", 0, 0, 800, 1650, -50, 800);
		ThemeCacheIndex far = new ThemeCacheIndex("world_kontinente_4200_4200_5050_5050", "World", 0, 0, 4200, 5050, 4200, 5050);
		ThemeCacheIndex rome = new ThemeCacheIndex("rome_-500_400", "rome", -500, 400, 1300, 1400, 300, 500);
		mm.alThemeCacheIndex.addAll(Arrays.asList(near, far, rome));
		mm.setiScreenWidth(1000);
		mm.setiScreenHeight(500);
		mm.setScalex(2);
		mm.setScaley(2);
		ActualDate.setDate(HistoryDate.from(100, 1, 1));

		mm.centerTo(1000, 400);
		mm.setscreencoords();
		assertEquals(Arrays.asList(750, 1250, 275, 525),
				Arrays.asList(mm.screenXMin, mm.screenXMax, mm.iscreen_ymin, mm.iscreen_ymax));
		assertEquals(Arrays.asList(near), mm.alLoadWorldCacheList);
		assertEquals(Arrays.asList(far), mm.alLoadWorldCacheList_Prio2);
		assertTrue(mm.alLoadThemeCacheList.isEmpty());

		// zoom out to scale 1 around the same centre: rome comes into the window, queued once
		mm.setScalex(1);
		mm.setScaley(1);
		mm.setscreencoords();
		mm.setscreencoords();
		assertEquals(500, mm.screenXMin);
		assertEquals(Arrays.asList(rome), mm.alLoadThemeCacheList);
		assertEquals(1, mm.alLoadWorldCacheList.size());
		assertEquals(1300f, mm.toMapX(800), 0f);
		mm.alThemeCacheIndex.clear();
		for (List<?> al : Arrays.asList(mm.alLoadWorldCacheList, mm.alLoadWorldCacheList_Prio2, mm.alLoadThemeCacheList))
			al.clear();
	}
}
