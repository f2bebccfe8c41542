package ixmetec.chronicbrowser;

import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.graphics.PointF;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds the map view: scale, centre and the visible window in map pixels (the Mercator pixels of
 * ConvertCoords at zoom 1, about -50..5050), the sites, the index of the map caches and the load
 * queues that LoadMapObjectsTask drains on its own thread.
 */
public class MapManager {

	private static MapManager instance = new MapManager();

	int iScreenWidth, iScreenHeight;
	/** screen pixels per map pixel */
	float scalex = 1, scaley = 1;
	float fXCenter, fYCenter;
	boolean bShowhistoricalnames;
	float fpixelperinch;
	/** gallery index of the event the map shows */
	int iActualEventIndex = 0;

	/** visible window in map pixels, set by setscreencoords */
	public int iscreen_ymin, iscreen_ymax, screenXMin, screenXMax;

	public List<MapSite> alMapSites = new ArrayList<MapSite>();

	/** every thememapcache row and every theme of mapdefcache */
	List<ThemeCacheIndex> alThemeCacheIndex = new ArrayList<ThemeCacheIndex>();
	List<Theme> alThemes = new ArrayList<Theme>();
	/** border paths (type 5) by id, with their dates, from the Border_ rows of mapdefcache */
	HashMap<String, MapDef> hmBorderDefs = new HashMap<String, MapDef>();
	/** identifiers (and "_theme_"+theme) already queued, so nothing is queued twice */
	Set<String> hsQueued = ConcurrentHashMap.newKeySet();
	/** the LRU cache key of each loaded path or text, and the queued identifier whose cache held it */
	Map<String, String> hmQueuedKeyOf = new ConcurrentHashMap<String, String>();

	public List<ThemeCacheIndex> alLoadWorldCacheList = new CopyOnWriteArrayList<ThemeCacheIndex>();
	public List<ThemeCacheIndex> alLoadWorldCacheList_Prio2 = new CopyOnWriteArrayList<ThemeCacheIndex>();
	public List<ThemeCacheIndex> alLoadThemeCacheList = new CopyOnWriteArrayList<ThemeCacheIndex>();
	public List<ThemeCacheIndex> alLoadGeoCacheList = new CopyOnWriteArrayList<ThemeCacheIndex>();
	public List<Theme> alLoadThemelist = new CopyOnWriteArrayList<Theme>();
	public List<Theme> alLoadGeoThemelist = new CopyOnWriteArrayList<Theme>();

	private MapManager() {
	}

	public static MapManager getInstance() {
		return instance;
	}

	public void setiScreenWidth(int iScreenWidth) {
		this.iScreenWidth = iScreenWidth;
	}

	public void setiScreenHeight(int iScreenHeight) {
		this.iScreenHeight = iScreenHeight;
	}

	public float getScalex() {
		return scalex;
	}

	public void setScalex(float scalex) {
		this.scalex = scalex;
	}

	public float getScaley() {
		return scaley;
	}

	public void setScaley(float scaley) {
		this.scaley = scaley;
	}

	public void setShowhistoricalnames(boolean bShowhistoricalnames) {
		this.bShowhistoricalnames = bShowhistoricalnames;
	}

	/** also gives WorldMapHelper its pixel per cm and the minimal sizes derived from it */
	public void setFpixelperinch(float fpixelperinch) {
		this.fpixelperinch = fpixelperinch;
		WorldMapHelper.setFpixelperinch();
		WorldMapHelper.setminimalSizesinPixel();
	}

	public float getfXCenter() {
		return fXCenter;
	}

	public float getfYCenter() {
		return fYCenter;
	}

	public int getiXCenter() {
		return (int) fXCenter;
	}

	public int getiYCenter() {
		return (int) fYCenter;
	}

	public int getiActualEventIndex() {
		return iActualEventIndex;
	}

	public void setiActualEventIndex(int iActualEventIndex) {
		this.iActualEventIndex = iActualEventIndex;
	}

	/** centres the map on a map pixel and moves the window there */
	public void centerTo(float x, float y) {
		fXCenter = x;
		fYCenter = y;
		calcScreenWindow();
	}

	public void centerToLatLong(float lat, float lon) {
		PointF p = EventsOnMapManager.getcoords(lon, lat);
		centerTo(p.x, p.y);
	}

	/** map pixel under a screen pixel */
	public float toMapX(float xScreen) {
		return fXCenter + (xScreen - iScreenWidth / 2f) / scalex;
	}

	public float toMapY(float yScreen) {
		return fYCenter + (yScreen - iScreenHeight / 2f) / scaley;
	}

	void calcScreenWindow() {
		screenXMin = (int) toMapX(0);
		screenXMax = (int) toMapX(iScreenWidth);
		iscreen_ymin = (int) toMapY(0);
		iscreen_ymax = (int) toMapY(iScreenHeight);
	}

	/**
	 * Index of the last gallery event on or before the date (0 when the date is before all).
	 */
	public void gotoEventIndex(HistoryDate date) {
		List<Event> events = HistoryData.getEvents();
		int iDayId = date.getDayId();
		int index = 0;
		for (int i = 0; i < events.size() && events.get(i).getDayId() <= iDayId; i++)
			index = i;
		iActualEventIndex = index;
	}

	/**
	 * Sets the window from centre, scale and screen size and queues the caches that are valid at
	 * the actual year: world tiles in the window first, the others as priority 2; theme and geo
	 * (rivers) caches in the window; the map definitions of the themes.
	 */
	public void setscreencoords() {
		calcScreenWindow();
		int iYear = ActualDate.getYear();
		for (Theme t : alThemes) {
			String sKey = "_theme_" + t.getThemeName();
			if (!hsQueued.contains(sKey) && isValidYear(t.iYearFrom, t.iYearTo, iYear)) {
				hsQueued.add(sKey);
				if (isGeoTheme(t.getThemeName()))
					alLoadGeoThemelist.add(t);
				else
					alLoadThemelist.add(t);
			}
		}
		for (ThemeCacheIndex tci : alThemeCacheIndex) {
			if (hsQueued.contains(tci.getIdentifier()) || !isValidYear(tci.iYearFrom, tci.iYearTo, iYear))
				continue;
			boolean bInWindow = tci.ixmin <= screenXMax && tci.ixmax >= screenXMin
					&& tci.iymin <= iscreen_ymax && tci.iymax >= iscreen_ymin;
			if (tci.sTheme.equals("World")) {
				hsQueued.add(tci.getIdentifier());
				if (bInWindow)
					alLoadWorldCacheList.add(tci);
				else
					alLoadWorldCacheList_Prio2.add(tci);
			} else if (bInWindow) {
				hsQueued.add(tci.getIdentifier());
				if (isGeoTheme(tci.sTheme))
					alLoadGeoCacheList.add(tci);
				else
					alLoadThemeCacheList.add(tci);
			}
		}
	}

	/** what left the LRU cache (a theme's objects, a loaded path or text) may be queued again */
	void unqueue(String sCacheKey) {
		hsQueued.remove(sCacheKey);
		String sQueued = hmQueuedKeyOf.remove(sCacheKey);
		if (sQueued != null)
			hsQueued.remove(sQueued);
	}

	/** a from/to of 0/0 means always */
	static boolean isValidYear(int iFrom, int iTo, int iYear) {
		return (iFrom == 0 && iTo == 0) || (iFrom <= iYear && iYear <= iTo);
	}

	/** the rivers are the geo theme (map option ShowGeo) */
	static boolean isGeoTheme(String sTheme) {
		return sTheme.equalsIgnoreCase("rivers");
	}

	/** something is waiting for LoadMapObjectsTask */
	public boolean isLoadPending() {
		return alLoadWorldCacheList.size() + alLoadWorldCacheList_Prio2.size() + alLoadThemeCacheList.size()
				+ alLoadGeoCacheList.size() + alLoadThemelist.size() + alLoadGeoThemelist.size() > 0;
	}

	/**
	 * Reads the index of the map caches (thememapcache without blobs), the themes of mapdefcache
	 * with the years their caches cover, the dated border paths and the sites with their position.
	 * What was queued from an earlier index is dropped.
	 */
	public void loadMapIndex(String sLanguage) {
		for (List<?> al : Arrays.asList(alLoadWorldCacheList, alLoadWorldCacheList_Prio2, alLoadThemeCacheList,
				alLoadGeoCacheList, alLoadThemelist, alLoadGeoThemelist))
			al.clear();
		alThemeCacheIndex.clear();
		alThemes.clear();
		alMapSites.clear();
		hsQueued.clear();
		hmBorderDefs.clear();
		Cursor c = null;
		try {
			c = DatabaseFunctions.connection_read.rawQuery(
					"select cache from mapdefcache where identifier like 'Border!_%' escape '!'", null);
			while (c.moveToNext()) {
				try {
					ThemeObjects to = (ThemeObjects) new ObjectInputStream(
							new ByteArrayInputStream(c.getBlob(0))).readObject();
					for (MapDef md : to.getAlMapDefs())
						hmBorderDefs.put(md.sID, md);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			c.close();
			c = DatabaseFunctions.connection_read.rawQuery(
					"select identifier,theme,year,year_to,xmin,xmax,ymin,ymax from thememapcache", null);
			while (c.moveToNext())
				alThemeCacheIndex.add(new ThemeCacheIndex(c.getString(0), c.getString(1), c.getInt(2),
						c.getInt(3), c.getInt(4), c.getInt(5), c.getInt(6), c.getInt(7)));
			c.close();
			c = DatabaseFunctions.connection_read.rawQuery(
					"select m.theme,min(t.year),max(t.year_to) from mapdefcache m left join thememapcache t"
							+ " on t.theme=m.theme where m.identifier like 'MapDef_%' group by m.theme", null);
			while (c.moveToNext())
				alThemes.add(new Theme(c.getString(0), c.getInt(1), c.getInt(2)));
			c.close();
			c = DatabaseFunctions.connection_read.rawQuery(
					"select sitename,sitename_de,lat,long,labelposition from chronica_sites", null);
			while (c.moveToNext()) {
				String sName = sLanguage.equals("de") ? c.getString(1) : c.getString(0);
				PointF p = EventsOnMapManager.getcoords(c.getFloat(3), c.getFloat(2));
				alMapSites.add(new MapSite(sName, String.valueOf(c.getString(4)), p.x, p.y));
			}
			c.close();
		} catch (SQLiteException e) {
			Log.v("SQLite Excetion", e.getMessage());
		}
	}
}
