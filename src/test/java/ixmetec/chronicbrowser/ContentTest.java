/*
 * Runs under Robolectric against sample content built by ServedContentBuilder. One test loads the
 * SQL files into an in-memory database, precaches the maps, and checks the theme cache, world
 * cache and map definitions read back. Two tests check the event, timeline and phase caches of a
 * cached database, and reading events from a table without location columns. The last test caches
 * fewer events than chunks.
 */
package ixmetec.chronicbrowser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import ixmetec.chronicbrowser.content.ServedContentBuilder;

/**
 * On the sample content of the server stand-in: the map caches that the precache
 * methods make with MapParser, and the event and phase caches that CreateDemoCache makes.
 */
@RunWith(RobolectricTestRunner.class)
public class ContentTest {

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void precacheMethodsTurnMapdataIntoThemeCachesAndMapDefs() throws Exception {
		// ":memory:" gives an empty database for each test, so no rows carry over between tests.
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(":memory:", null);
		ServedContentBuilder.execSqlFiles(db, "de");
		// precacheMaps reads the tables that execSqlFiles has just created, so these two calls
		// must come in this order.
		ServedContentBuilder.precacheMaps(db, "de");

		ThemeCache<Path> tc = DatabaseFunctions.getThemeCachefromDb_externalized("france_1600_1804", new MyLong());
		assertEquals(2, tc.getAlPathes().size());
		Cpath<Path> kingdom = tc.getAlPathes().get(0);
		assertEquals("france_1600", kingdom.getSID());
		assertEquals("#6f8fd8", kingdom.getsFill());
		assertEquals("2", kingdom.getsStrokewidth());
		assertEquals(153, kingdom.getiOpacity());
		assertTrue(kingdom.isBclosed());
		RectF bounds = new RectF();
		kingdom.getPath().androidpath.computeBounds(bounds, true);
		// the row's bounds are those of the path's points
		assertEquals(new RectF(2435, 1668, 2604, 1823), bounds);

		Ctext<Path> label = tc.getAlTexts().get(0);
		assertEquals("france_t1600", label.getsID());
		assertEquals("Königreich Frankreich", label.getsText());
		assertEquals(Color.parseColor("#1a2a60"), label.getiColor());
		assertEquals(22f, label.getfTextsize(), 0f);
		// its centre from the bounds of the translated text
		Paint paint = new Paint();
		paint.setTextSize(22f);
		Rect rect = new Rect();
		paint.getTextBounds(label.getsText(), 0, label.getsText().length(), rect);
		// The expected centre is the left x plus half the measured text width. For example, x 100
		// and width 180 give 190. The 0.01 tolerance absorbs float rounding.
		assertEquals(label.getX() + rect.width() / 2f, label.getXcenter(), 0.01f);

		// The cache stored under this key must be a WorldCache, otherwise the cast throws
		// ClassCastException.
		WorldCache<?> europe = (WorldCache<?>) DatabaseFunctions.getCachefromDb("world_kontinente_2500_800_3350_1650", new MyLong());
		assertEquals("world_kontinente_europa", europe.getAlPathes().get(0).getSID());

		// The same database is passed as both constructor arguments.
		ThemeObjects to = new DatabaseFunctions(db, db).loadMapDefsfromCache_externalized("france");
		assertEquals(2, to.alMapDefs.size());
		assertEquals("france_1600", to.alMapDefs.get(0).sID);
		assertEquals("Königreich_Frankreich", to.alMapDefs.get(0).sWiki);
		assertEquals(2, to.alMapTexts.size());
	}

	@Test
	public void createDemoCacheCachesEventsAndPhasesForEventPhaseCacher() throws Exception {
		// Resets the properties to English before building, so the cached database is created for
		// "en".
		AppProperties.getInstance().resetProperties(BuildConfig.appID, "en");
		File file = ServedContentBuilder.createCachedDatabase("en");
		SQLiteDatabase db = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
		EventPhaseCacher epc = new EventPhaseCacher();
		epc.setLoadHandler(new Handler(Looper.getMainLooper()));
		List<Event> events = new ArrayList<Event>();
		List<Event> timeline = new ArrayList<Event>();
		List<Phase> phases = new ArrayList<Phase>();
		assertTrue(epc.getEventsfromCache(db, events, "eventcache", ""));
		assertTrue(epc.getEventsfromCache(db, timeline, "eventtimelinecache", ""));
		assertTrue(epc.getPhasesfromCache(db, phases, ""));
		// Closing and deleting before the assertions means a failed assertion leaves no database
		// file behind.
		db.close();
		file.delete();

		// 17 events and 6 summaries, by date; stored years read back decoded
		assertEquals(23, events.size());
		// Indices count in date order, so index 7 depends on the order of all earlier sample
		// events.
		Event westphalia = events.get(7);
		assertEquals("Peace_of_Westphalia", westphalia.getsWikiid());
		assertEquals(1648, westphalia.getYear());
		assertTrue(westphalia.isBclickable());
		assertEquals(51.96f, westphalia.getFlat(), 0.001f);
		assertEquals(2, events.get(6).getiType());
		Event waterloo = events.get(22);
		assertEquals(1815, waterloo.getYear());
		assertFalse(waterloo.isBclickable());
		assertEquals("", waterloo.getsImage());

		// the timeline holds the events of phases, all in drawn rows
		assertEquals(13, timeline.size());
		for (Event e : timeline)
			assertTrue(e.getiDisplayRow() > 0);

		// visual group "politics" (Louis XIV, French Revolution) lies above "conflicts" (the wars)
		assertEquals(7, phases.size());
		// The start values make the comparison pass when one group has no phases: 0 if there are
		// no politics phases, MAX_VALUE if there are no conflicts phases.
		int iMaxPolitics = 0, iMinConflicts = Integer.MAX_VALUE;
		for (Phase p : phases) {
			assertTrue(p.getiDisplayRow() > 0);
			if (p.getsPhaseTitle().equals("Reign_of_Louis_XIV") || p.getsPhaseTitle().equals("French_Revolution"))
				iMaxPolitics = Math.max(iMaxPolitics, p.getiDisplayRow());
			else
				iMinConflicts = Math.min(iMinConflicts, p.getiDisplayRow());
		}
		assertTrue(iMaxPolitics < iMinConflicts);
	}

	@Test
	public void createDemoCacheReadsEventsOfATableWithoutLocationColumns() throws Exception {
		AppProperties.getInstance().resetProperties(BuildConfig.appID, "en");
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(":memory:", null);
		ServedContentBuilder.execSqlFiles(db, "en");
		// Removes the three location columns, so the timeline query has to read events from a
		// table without them.
		for (String sColumn : new String[] { "lat", "long", "locationprecision" })
			db.execSQL("alter table historyevents drop column " + sColumn);
		CreateDemoCache cdc = new CreateDemoCache();
		// The read connection is assigned directly, so the query runs on the altered in-memory
		// table.
		cdc.chronica_connection_read = db;
		// The year range is wide enough to return every sample event, which is the 23 asserted
		// below.
		List<Event> events = cdc.getEventsfromDB_for_Timeline(-20000, 2050);
		db.close();
		assertEquals(23, events.size());
		assertEquals(17, events.get(22).getRowid());
	}

	@Test
	public void cacheEventsWithFewerEventsThanChunksKeepsThemAll() throws Exception {
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(":memory:", null);
		EventPhaseCacher epc = new EventPhaseCacher();
		epc.setLoadHandler(new Handler(Looper.getMainLooper()));
		// The cache table must exist before cacheEvents writes into it.
		epc.createCacheTable(db);
		List<Event> events = new ArrayList<Event>();
		for (int i = 0; i < 3; i++)
			events.add(new Event());
		// Covers the case where chunks outnumber events, 4 against 3. The assertion checks that
		// all 3 events still come back.
		epc.cacheEvents(events, db, "eventcache", 4);
		List<Event> cached = new ArrayList<Event>();
		assertTrue(epc.getEventsfromCache(db, cached, "eventcache", ""));
		db.close();
		assertEquals(3, cached.size());
	}
}
