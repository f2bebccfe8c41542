/*
 * Drains the map manager's load queues in the background, reading stored world caches, theme
 * objects and theme caches from the database into the LRU cache, and reports progress to the map
 * view. doInBackground runs four stages in a fixed order: world caches, then country themes and
 * their caches, then geo themes and their caches, then priority-2 world caches. Each later stage
 * runs only when the earlier queues are empty. Each loader works on a snapshot of its queue and
 * afterwards removes only the snapshot entries, so anything queued meanwhile stays for a later
 * run. Progress strings become worldMap.sLoadStatus on the UI thread; onPostExecute clears the
 * status and resets worldMap.bLoadMapObjectsTaskrunning.
 */
package ixmetec.chronicbrowser;

import android.graphics.Path;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class LoadMapObjectsTask extends AsyncTask<String, String, String> {

    /**
     * Supplies the map manager's queues and the display checks, and receives the status text.
     */
    private WorldMap worldMap;
    /**
     * Invalidated on every progress update so the status text is redrawn.
     */
    View view;

    public LoadMapObjectsTask(WorldMap worldMap, View view) {
        this.worldMap = worldMap;
        this.view = view;
    }

    /**
     * Returns null when the database call yields nothing; the caller then reads sSize as the
     * stored size for its weight calculation.
     */
    public WorldCache<Path> getWorldCachefromDb(String s, MyLong sSize) {

        WorldCache<Path> ws = null;
        Object o = DatabaseFunctions.getCachefromDb(s, sSize);
        if (o != null) {
            // Unchecked cast: a stored object of another type throws ClassCastException here.
            ws = (WorldCache<Path>) o;

            // convert the stored paths and path patterns into android paths
            for (Cpath cpath : ws.getAlPathes()) {
                CustomPath cp = cpath.getPath();
                CustomPath cppattern = cpath.getPathpattern();
                // Paths and patterns with no actions are skipped, so conversion only runs on paths
                // that have drawing steps.
                if (cp.actions.size() > 0) {
                    ChronicaBuffer.convertToAndroidPath(cp);
                }
                if (cppattern.actions.size() > 0) {
                    ChronicaBuffer.convertToAndroidPath(cppattern);
                }
            }
        }
        return ws;
    }

    @Override
    protected String doInBackground(String... params) {
        Log.v("DEBUG TIMEWASTE", "in doInBackground");

        // first set: world cache
        Log.v("DEBUG TIMEWASTE", "vor loadWorldObjects");
        loadWorldObjects(worldMap.getMapmanager().alLoadWorldCacheList);
        Log.v("DEBUG PERFORMANCE", "load World ended...");

        // second set: country objects
        Log.v("DEBUG TIMEWASTE", "vor loadCountryObjects");
        // loadWorldObjects removes its whole snapshot, so this list is non-empty here only if
        // entries were queued while world caches were loading; the country stage then waits for a
        // later run.
        if (worldMap.getMapmanager().alLoadWorldCacheList.size() == 0)
            loadCountryObjects(worldMap.getMapmanager().alLoadThemelist, worldMap.getMapmanager().alLoadThemeCacheList);

        // third set: geo theme objects and their cache
        Log.v("DEBUG TIMEWASTE", "vor loadThemeObjects");
        // loadCountryObjects drains this list, so geo themes are skipped only when the country
        // stage itself was skipped and themes are still waiting.
        if (worldMap.getMapmanager().alLoadThemelist.size() == 0) {
            Log.v("DEBUG PERFORMANCE", "start loadMapdefs (alLoadGeoThemelist) ...");

            loadThemeObjects(worldMap.getMapmanager().alLoadGeoThemelist);

            Log.v("DEBUG PERFORMANCE", "start loadMapdefs (alLoadGeoThemelist) ...");
            publishProgress("loadMapDefsForThemes finished");

            Log.v("DEBUG PERFORMANCE", "start ThemeCacheList (alLoadGeoCacheList) ...");
            loadThemeCache(worldMap.getMapmanager().alLoadGeoCacheList);
            Log.v("DEBUG PERFORMANCE", "start ThemeCacheList (alLoadGeoCacheList) ...");
            publishProgress("alLoadGeoCacheList finished");
        }
        Log.v("DEBUG TIMEWASTE", "vor loadWorldCache Prio 2");
        /*
         * the world cache with priority 2 is only loaded when nothing else
         * is waiting in the lists; loading stops as soon as something new
         * has been queued
         */
        if (worldMap.getMapmanager().alLoadWorldCacheList.size() == 0 && worldMap.getMapmanager().alLoadThemeCacheList.size() == 0 && worldMap.getMapmanager().alLoadThemelist.size() == 0) {
            ArrayList<ThemeCacheIndex> removelist = new ArrayList<ThemeCacheIndex>();

            boolean break_here = false;
            // Fixed at the start; entries added later are not visited in this run.
            int cnt = worldMap.getMapmanager().alLoadWorldCacheList_Prio2.size();
            int countCache = 0;
            for (int i = 0; i < cnt && !break_here; i++) {

                ThemeCacheIndex tci = worldMap.getMapmanager().alLoadWorldCacheList_Prio2.get(i);
                String sID = tci.getIdentifier();
                MyLong lSize = new MyLong();
                WorldCache<Path> cachefromDBObject = getWorldCachefromDb(sID, lSize);
                // put paths into the cache
                if (cachefromDBObject != null) {
                    // Spreads the stored size over the paths; for example, size 9000 with 30 paths
                    // gives 3 * 300 = 900. Integer division gives 0 when there are more paths than
                    // size units, and Math.max prevents division by zero for an empty cache.
                    long weight = 3 * (lSize.getlValue() / Math.max(1, cachefromDBObject.getAlPathes()
                            .size()));
                    for (int i1 = 0; i1 < cachefromDBObject.getAlPathes().size(); i1++) {
                        if (cachefromDBObject.getAlPathes().get(i1).getSID() != null) {
                            putLoaded(cachefromDBObject.getAlPathes().get(i1).getSID(),
                                    cachefromDBObject.getAlPathes().get(i1), weight, "path", sID);
                        }
                    }
                }

                // Added even when the database returned nothing, so a missing cache is not retried
                // on every run.
                removelist.add(tci);
                publishProgress("Loading World Cache Prio 2 " + sID + " "
                        + String.valueOf(i) + "/" + String.valueOf(cnt));
                countCache++;
                // Checked after each entry: once any main queue has work, the loop stops and the
                // unvisited priority-2 entries stay queued for a later run.
                if (worldMap.getMapmanager().alLoadWorldCacheList.size() == 0 && worldMap.getMapmanager().alLoadThemeCacheList.size() == 0 && worldMap.getMapmanager().alLoadThemelist.size() == 0) {
                    break_here = false;
                } else {
                    break_here = true;
                }

            }
            // Only visited entries are removed; new or skipped ones remain in the priority-2
            // queue.
            for (int i = 0; i < removelist.size(); i++) {
                worldMap.getMapmanager().alLoadWorldCacheList_Prio2.remove(removelist
                        .get(i));
            }

        }
        publishProgress("finished Loading Maps ...");
        return "finished";

    }

    /**
     * Updating the load status shown on the map
     */
    @Override
    protected void onProgressUpdate(String... progress) {
        // Empty or null progress leaves the old status, but the view is still redrawn.
        if (progress.length > 0 && progress[0] != null)
            worldMap.sLoadStatus = progress[0];
        view.invalidate();
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        worldMap.sLoadStatus = "";
        view.invalidate();
        Log.v("BGTask onPostExecute ", " onPostExecute");
        // Marks on the world map that this task is no longer running.
        worldMap.bLoadMapObjectsTaskrunning = false;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    /**
     * Loads objects only for themes shown at ActualDate.value(), skipping null entries. The themes
     * read are removed afterwards, including those not displayed; themes queued meanwhile stay.
     */
    public void loadThemeObjects(List<Theme> alList) {
        if (alList.size() > 0) {
            List<Theme> alShownThemes = new ArrayList<Theme>();
            // A snapshot; themes added to alList while loading are not in it and are therefore not
            // removed.
            List<Theme> alQueuedThemes = new ArrayList<Theme>(alList);
            synchronized (alQueuedThemes) {
                Iterator<Theme> i = alQueuedThemes.iterator();
                while (i.hasNext()) {
                    Theme wt = i.next();
                    if (wt != null) {
                        if (worldMap.themeToBeDisplayed(wt, ActualDate.value())) {
                            alShownThemes.add(wt);
                        }
                    }

                }
            }

            List<ThemeObjects> alThemeObjects = DatabaseFunctions
                    .loadThemeObjects(alShownThemes);
            putThemeobjectstoCache(alThemeObjects, "_theme_");
            for (Theme t : alQueuedThemes)
                alList.remove(t);
        }
    }

    /**
     * Puts a loaded path or text in the LRU cache and remembers the queued identifier whose cache
     * held it, so that identifier may be queued again once the object leaves the cache.
     */
    private void putLoaded(String sKey, Object o, long weight, String sType, String sQueued) {
        // A later put for the same key replaces the remembered identifier.
        worldMap.getMapmanager().hmQueuedKeyOf.put(sKey, sQueued);
        LRUCacheManager.getInstance().put(sKey, o, weight, sType);
    }

    public void putThemeobjectstoCache(List<ThemeObjects> alThemeObjects,
                                       String sPrestring) {
        for (ThemeObjects to : alThemeObjects) {
            // For example, prefix "_theme_" and theme "A" give key "_theme_A"; the weight is the
            // object's own size.
            String sKeyTheme = sPrestring + to.getsTheme();
            LRUCacheManager.getInstance().put(sKeyTheme, to, to.getSize(), "themeobject");
        }
    }

    /**
     * Loads the stored theme caches that are displayed at ActualDate.value() and puts their paths
     * and texts into the LRU cache, each tagged with the identifier it came from. Works on a
     * snapshot of alList and removes the whole snapshot afterwards, whether or not each entry was
     * displayed.
     */
    public void loadThemeCache(List<ThemeCacheIndex> alList) {


        ArrayList<ThemeCacheIndex> removelist = new ArrayList<ThemeCacheIndex>();

        for (int i = 0; i < alList.size(); i++)
            removelist.add(alList.get(i));

        // The snapshot size, shown in every progress message of this call.
        int countCache = removelist.size();
        if (removelist.size() > 0) {
            int cnt = removelist.size();
            for (int i = 0; i < cnt; i++) {
                ThemeCacheIndex tci = removelist.get(i);
                boolean tobeDisplayed = worldMap.toBeDisplayed(tci,
                        ActualDate.value());
                String sID = tci.getIdentifier();
                if (tobeDisplayed) {
                    StopUhr sc = new StopUhr();
                    sc.start();
                    MyLong lSize = new MyLong();
                    ThemeCache<?> tc_mem = DatabaseFunctions
                            .getThemeCachefromDb_externalized(sID, lSize);
                    // A non-empty color string marks a border cache; each of its paths gets this
                    // fill before being cached.
                    String clr = worldMap.doCorrectColors(sID);
                    boolean m_bIsBoarder = !clr.equals("");
                    // The elapsed time is only logged.
                    int iMillis = sc.stop();

                    Log.v("Cache Loaded " + sID, String.valueOf(iMillis) + " miliseconds");
                    if (tc_mem != null) {
                        // Paths and texts share one weight; for example, size 12000 with 20 paths
                        // and 10 texts gives 3 * 400 = 1200.
                        long weight = 3 * (lSize.getlValue() / Math.max(1, tc_mem.getAlPathes()
                                .size() + tc_mem.getAlTexts().size()));
                        if (tc_mem.getAlPathes() != null) {
                            for (int i1 = 0; i1 < tc_mem.getAlPathes().size(); i1++) {
                                if (tc_mem.getAlPathes().get(i1).getSID() != null) {
                                    if (m_bIsBoarder) {
                                        tc_mem.getAlPathes().get(i1).setsFill(clr);
                                    }
                                    putLoaded(tc_mem.getAlPathes().get(i1).getSID(),
                                            tc_mem.getAlPathes().get(i1), weight, "path", sID);
                                }
                            }
                        }
                        if (tc_mem.getAlTexts() != null) {
                            for (int i2 = 0; i2 < tc_mem.getAlTexts().size(); i2++) {
                                if (tc_mem.getAlTexts().get(i2).getsID() != null) {
                                    putLoaded(tc_mem.getAlTexts().get(i2).getsID(), tc_mem
                                            .getAlTexts().get(i2), weight, "text", sID);
                                }
                            }
                        }

                    }
                }

                // Sent for every snapshot entry, displayed or not.
                publishProgress("Loading " + countCache + " Theme Cache " + sID
                        + " " + String.valueOf(i) + "/" + String.valueOf(cnt));

            }

            // Entries that were not displayed are removed too, so they are loaded only if queued
            // again.
            for (int i = 0; i < removelist.size(); i++) {
                alList.remove(removelist.get(i));
            }

        }

    }

    /**
     * Calls each loader until its list is empty, so entries queued during loading are also drained
     * before the caches are reported finished. Theme objects are loaded before any theme cache.
     */
    public void loadCountryObjects(List<Theme> alLoadThemelist,
                                   List<ThemeCacheIndex> alLoadThemeCacheList) {
        Log.v("DEBUG PERFORMANCE", "start loadMapdefs (alLoadThemelist)...");
        Log.v("DEBUG TIMEWASTE", "start loadMapdefs (alLoadThemelist)...");
        while (alLoadThemelist.size() > 0) {
            loadThemeObjects(alLoadThemelist);

        }
        publishProgress("loadMapDefsForThemes finished");
        Log.v("DEBUG TIMEWASTE", "start loadThemeCache");
        while (alLoadThemeCacheList.size() > 0) {
            loadThemeCache(alLoadThemeCacheList);
        }
        Log.v("DEBUG PERFORMANCE", "end ThemeCacheList (alLoadThemeCacheList)...");
        Log.v("DEBUG TIMEWASTE", "alLoadThemeCacheList finished");
        publishProgress("alLoadThemeCacheList finished");
    }

    /**
     * Loads every queued world cache from a snapshot and puts each path with a non-null identifier
     * into the LRU cache, weighted like the priority-2 stage, then removes the snapshot entries
     * from the queue.
     */
    public void loadWorldObjects(List<ThemeCacheIndex> alLoadWorldCacheList) {

        ArrayList<ThemeCacheIndex> removelist = new ArrayList<ThemeCacheIndex>();

        for (int i = 0; i < alLoadWorldCacheList.size(); i++)
            removelist.add(alLoadWorldCacheList.get(i));
        if (removelist.size() > 0) {

            int countCache = removelist.size();
            for (ThemeCacheIndex tci : removelist) {
                String sID = tci.getIdentifier();
                MyLong lSize = new MyLong();
                WorldCache<Path> cachefromDBObject = getWorldCachefromDb(sID, lSize);
                // put paths into the cache
                if (cachefromDBObject != null) {
                    long weight = 3 * (lSize.getlValue() / Math.max(1, cachefromDBObject.getAlPathes()
                            .size()));
                    for (int i = 0; i < cachefromDBObject.getAlPathes().size(); i++) {
                        if (cachefromDBObject.getAlPathes().get(i).getSID() != null) {
                            // Identifiers containing "seen" are only logged; they are cached like
                            // all others.
                            if (cachefromDBObject.getAlPathes().get(i).getSID()
                                    .contains("seen")) {
                                Log.v("SEECACHE Loaded", cachefromDBObject.getAlPathes()
                                        .get(i).getSID());
                            }
                            putLoaded(cachefromDBObject.getAlPathes().get(i).getSID(),
                                    cachefromDBObject.getAlPathes().get(i), weight, "path", sID);
                        }
                    }
                }

                publishProgress("Loading World Cache " + sID + " "
                        + "0" + "/" + String.valueOf(countCache));

            }

            for (int i = 0; i < removelist.size(); i++)
                alLoadWorldCacheList.remove(removelist.get(i));
        }

    }

}
