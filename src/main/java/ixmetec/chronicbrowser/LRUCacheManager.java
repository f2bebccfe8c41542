package ixmetec.chronicbrowser;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.util.LruCache;

import java.io.File;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Process-wide cache holder: an LruCache of arbitrary objects sized in bytes, plus a small
 * fixed-size set of recently used event bitmaps kept in alHolders.
 */
public class LRUCacheManager {
    /**
     * Per-value sizes in bytes that sizeOf reports; a value leaves this map when the cache removes
     * or replaces it, so a key put again with another size keeps the cache's total right.
     */
    private static Map<Object, Long> hmObjectSizesinBytes = new IdentityHashMap<Object, Long>();
    private static LRUCacheManager instance = new LRUCacheManager();
    String IDEvents = "AE";
    String IDPhases = "AP";
    String IDEventsinTimeline = "AET";
    float fPictureSizeinPixel = 0.0F;
    int iMaxBitmapHolders = 20;
    ArrayList<Holder> alHolders = new ArrayList<Holder>();
    String sImagePath = "";
    Bitmap bmtemp = null;
    HBFunctions hbfunctions = new HBFunctions();
    int iMaxSize = 0;
    int iMemoryMinimalFree = 8000;
    String IDAllArrayLists = "LISTS";

    public float getfPictureSizeinPixel() {
        return fPictureSizeinPixel;
    }

    public void setfPictureSizeinPixel(float fPictureSizeinPixel) {
        this.fPictureSizeinPixel = fPictureSizeinPixel;
    }

    /**
     * Null if the lists were never put or have been evicted; the value under this key must be an
     * EventandPhaseLists.
     */
    public EventandPhaseLists getEventandPhaseLists() {
        return (EventandPhaseLists) lrucache.get(IDAllArrayLists);
    }

    public static synchronized LRUCacheManager getInstance() {

        return instance;
    }

    /**
     * Stays null until setMemoryLimit runs, so that call must come before put, reduceCache or any
     * lookup.
     */
    public LruCache<String, Object> lrucache = null;

    public void put(String key, Object value, long sizeInBytes, String sDescription) {
        // The size is remembered so that sizeOf can report it to the cache
        hmObjectSizesinBytes.put(value, sizeInBytes);
        // Must follow the size entry: LruCache.put calls sizeOf for the new value at once and may
        // evict older entries before it returns.
        lrucache.put(key, value);
    }

    /**
     * The getters report KiB, the cache limit is in bytes. Example: max 262144 KiB and used 65536
     * KiB give aval 98304 KiB and a limit of 100663296 bytes.
     */
    public void setMemoryLimit() {
        try {
            long vma = getMaxMemory();
            long vmc = getUsedMemory();
            long aval = (vma - vmc) / 2;
            iMaxSize = (int) aval;
            long iCacheSize = aval * 1024;

            Log.v("DEBUG MEMORY ", "LRUCache initialized with cacheSize : " + iCacheSize);
            long vs = vmc + aval * 1024;

            Log.v("DEBUG MEMORY ", "Memory should not exceed : " + vs);
            // Half of the memory still available is used for the LRU Cache
            lrucache = new LruCache<String, Object>((int) iCacheSize) {
                @Override
                protected int sizeOf(String key, Object value) {
                    if (key.contains("path43600_i12_cl_path50389-1-2_i12_substrat_kontinente_af-as"
                            + "-eu_mod_intersect")) {
                        Log.v("DEBUG SPECIAL PATH", "sizeOf : " + key + " ");
                    }

                    // Keys put without a recorded size count as 10000 bytes.
                    Long i = (long) 10000;
                    if (hmObjectSizesinBytes.containsKey(value)) {
                        i = hmObjectSizesinBytes.get(value);
                        if (key.contains(
                                "path43600_i12_cl_path50389-1-2_i12_substrat_kontinente_af-as-eu_mod"
                                        + "_intersect")) {
                            Log.v("DEBUG SPECIAL PATH", "sizeOf gefunden: " + key + " " + i);
                        }
                    } else {
                        Log.v("DEBUG sizeOf nichtgefunden !", key);
                        if (key.contains(
                                "path43600_i12_cl_path50389-1-2_i12_substrat_kontinente_af-as-eu_mod"
                                        + "_intersect")) {
                            Log.v("DEBUG SPECIAL PATH", "sizeOf nichtgefunden: " + key + " ");
                        }
                    }

                    return i != null ? i.intValue() : 10000;
                }

                protected void entryRemoved(
                        boolean evicted, String key, Object oldValue, Object newValue) {
                    // Values under "_img_" keys must be Bitmaps. They are recycled on eviction, on
                    // remove and when put replaces them, so nothing may draw them afterwards.
                    if (key.startsWith("_img_")) {
                        ((Bitmap) oldValue).recycle();
                    }
                    hmObjectSizesinBytes.remove(oldValue);
                    if (newValue == null)
                        MapManager.getInstance().unqueue(key);
                }
            };
        } catch (Exception e) {
            // The default sizeOf counts each entry as 1, so this fallback holds up to 4096 entries
            // whatever their byte sizes.
            lrucache = new LruCache<String, Object>(4096);
        }
    }

    public long getMaxminusTotalMemory() {
        return (int) (Runtime.getRuntime().maxMemory() / 1024);
    }

    /**
     * All memory getters report KiB.
     */
    public long getMaxMemory() {
        return (int) (Runtime.getRuntime().maxMemory() / 1024);
    }

    public long getTotalMemory() {
        return (int) (Runtime.getRuntime().totalMemory() / 1024);
    }

    public long getFreeMemory() {
        return (int) (Runtime.getRuntime().freeMemory() / 1024);
    }

    public long getUsedMemory() {
        return ((int) (Runtime.getRuntime().totalMemory() / 1024) -
                (int) (Runtime.getRuntime().freeMemory() / 1024));
    }

    public String getMemoryStatus() {
        long mt = getTotalMemory();
        long mx = getMaxMemory();
        long mf = getFreeMemory();

        return " used : " + getUsedMemory() + " ltotal : " + mt + " lmax : " + mx + " lfree : " + mf;
    }

    public void reduceCache() {
        int i = lrucache.size() / 3;
        if (lrucache != null) {
            Map<String, Object> m = lrucache.snapshot();

            Set<String> s = m.keySet();
            int iCountbefore = lrucache.size();
            // snapshot() returns the entries ordered from least recently used to most recently
            // used, so the oldest quarter of them is removed.

            Object[] as = s.toArray();

            int iSize = m.size();
            // With fewer than four entries nothing is removed. Removal goes through entryRemoved,
            // so removed images are recycled.
            int iRemove = iSize / 4;
            for (int i1 = 0; i1 < iRemove; i1++) {
                String s1 = as[i1].toString();
                lrucache.remove(s1);
            }
            // Only a hint to the runtime; memory may not be released at once.
            System.gc();
            Log.v("DEBUG MEMORY", "cache reduced  iCountbefore : " + iCountbefore +
                    " iCountafter : " + lrucache.size());
        }
    }

    /**
     * Returns the bitmap for sIdent from at most iMaxBitmapHolders holders. irow is the recency
     * rank: 0 is the latest used, the highest row the oldest. Each branch keeps the rows a
     * permutation of 0..n-1.
     */
    public Bitmap getBitmap(String sImageBasePath, String sIdent) {
        boolean bfound = false;
        int irow = 0;
        int iFound = -1;
        for (int i = 0; i < alHolders.size() && !bfound; i++) {
            if (alHolders.get(i).sIdent.equals(sIdent)) {
                iFound = i;
                bfound = true;
            }
        }
        if (bfound) { // It is a hit
            // everything with a lower row than irow moves back one step
            // and this one goes to row 0.
            irow = alHolders.get(iFound).irow; // This was its old row
            // Example with rows 0,1,2,3 and a hit on row 2: rows 0 and 1 become 1 and 2, the hit
            // becomes 0, row 3 stays.
            if (alHolders.get(iFound).irow != 0) {
                for (int i = 0; i < alHolders.size(); i++) {
                    if (alHolders.get(i).irow < irow) {
                        alHolders.get(i).irow = alHolders.get(i).irow + 1; // These should go one
                        // more back
                    }
                }
                alHolders.get(iFound).irow = 0; // And this one to the front
            }
            return alHolders.get(iFound).theBitmap;
        } else {
            // Now we have to either create a new one or get rid of the oldest one to create a
            // new one.
            if (alHolders.size() >= iMaxBitmapHolders) { // It is full
                if (sIdent.contains("lutsonn")) {
                    System.out.println("Debug");
                }
                // Das Ersetzen des alten Bildes bedeutet:
                // Alle vorne bis nach die Reihe des ältesten kommen um eins nach hinten
                // und das des ältesten geht auf null

                int index = -1;
                int isaverow = -1; // highest row found so far
                // On equal rows the first holder found wins.
                for (int i = 0; i < alHolders.size(); i++) {
                    if (alHolders.get(i).irow > isaverow) {
                        isaverow = alHolders.get(i).irow;
                        index = i;
                    }
                }
                // The oldest holder's bitmap is handed in as inBitmap, so its memory may be
                // reused; a caller still holding that bitmap can see it turn into the new picture.
                Bitmap b = getEventBitmap_experiment(
                        sImageBasePath, sIdent, alHolders.get(index).theBitmap, true);
                alHolders.get(index).sIdent = sIdent;
                alHolders.get(index).setBitmap(b);
                if (alHolders.get(index).irow != 0) {
                    alHolders.get(index).irow = 0;
                    for (int i = 0; i < alHolders.size(); i++) {
                        if (index != i) {
                            alHolders.get(i).irow = alHolders.get(i).irow + 1;
                        }
                    }
                }
                return b;
            } else {
                // An empty ident gets null only while there is room; once full it is decoded as
                // the placeholder and stored under "".
                if (!sIdent.equals("")) { // It is not full and it is not in it yet
                    Bitmap b = getEventBitmap_experiment(sImageBasePath, sIdent, null, false);
                    Holder h = new Holder();
                    h.sIdent = sIdent;
                    h.irow = 0;
                    h.setBitmap(b);
                    // All holders get to be +1
                    for (int i = 0; i < alHolders.size(); i++) {
                        alHolders.get(i).irow = alHolders.get(i).irow + 1;
                    }
                    alHolders.add(h);
                    return b;
                } else {
                    return null;
                }
            }
        }
    }

    /**
     * Must run before any decoding, with a positive picture size; at 0 the sample-size loop
     * condition stays true as the quotients reach 0.
     */
    public void init(int iMaxBitmapHolders, String sImagePath, float fPictureSizeinPixel) {
        this.fPictureSizeinPixel = fPictureSizeinPixel;
        this.sImagePath = sImagePath;
        this.iMaxBitmapHolders = iMaxBitmapHolders;
    }

    /**
     * Decodes the picture for sIdent at a power-of-two sample size near fPictureSizeinPixel.
     * Returns null when no file is found or decoding fails.
     */
    public Bitmap getEventBitmap_experiment(String sImageBasePath, String sIdent, Bitmap inBitmap,
                                            boolean bUseInBitmap) {
        // Without an ident the placeholder picture na.jpa is used
        if (sIdent == null) {
            sIdent = "na.jpa";
        }
        if (sIdent.equals("")) {
            sIdent = "na.jpa";
        }
        // Every ".jpa" in the ident becomes ".pna"; idents without it are looked up unchanged.
        String sFileName = sIdent.replace(".jpa", ".pna"); // This is the name
        Bitmap b = null;
        try {
            File flfilename = hbfunctions.getEventPictureFile(sImageBasePath, sFileName);
            if (flfilename != null) {
				/* Create a new Options object for our BitmapFactory calls */
                BitmapFactory.Options options = new BitmapFactory.Options();

			   /* Don't actually decode the image, just check the Bitmap dimensions */
                options.inJustDecodeBounds = true;

                if (bmtemp == null) {
                    bmtemp = HBFunctions.decodeStream(flfilename, options);
                } else {
                    try {
                        options.inBitmap = bmtemp;
                        bmtemp =HBFunctions.decodeStream(flfilename, options);
                    } catch (Exception e) {
                        BitmapFactory.Options options2 = new BitmapFactory.Options();
                        options2.inJustDecodeBounds = true;
                        bmtemp = HBFunctions.decodeStream(flfilename, options2);
                    }
                }

                // Halve the sample size as long as both sides stay at least the picture size
                int iPictureSize = (int) fPictureSizeinPixel;
                int inSampleSize = 1;
                // Example: 1600x1200 with picture size 200 gives 4, because at 8 the height would
                // drop to 150. If the bounds could not be read, outWidth is -1 and the size stays
                // 1.
                while (options.outWidth / inSampleSize / 2 >= iPictureSize &&
                        options.outHeight / inSampleSize / 2 >= iPictureSize) {
                    inSampleSize *= 2;
                }

				/* Decode the actual picture */
                BitmapFactory.Options optionsO = new BitmapFactory.Options();
                optionsO.inSampleSize = inSampleSize;
                if (bUseInBitmap) {
                    try {
                        optionsO.inBitmap = inBitmap;
                        b = HBFunctions.decodeStream(flfilename, optionsO);
                    } catch (Exception e) {
                        // BitmapFactory throws IllegalArgumentException when inBitmap cannot be
                        // reused, so this decodes again into a new bitmap.
                        BitmapFactory.Options optionsOB = new BitmapFactory.Options();
                        optionsOB.inSampleSize = inSampleSize;
                        b = HBFunctions.decodeStream(flfilename, optionsOB);
                    }
                } else {
                    b = HBFunctions.decodeStream(flfilename, optionsO);
                }

                if (b != null) {
                    // Only the height is checked and the result is square, so the aspect ratio is
                    // not kept.
                    if (b.getHeight() < fPictureSizeinPixel) {// Scale up bitmaps smaller than the picture size
                        b = Bitmap.createScaledBitmap(
                                b, (int) fPictureSizeinPixel, (int) fPictureSizeinPixel, true);
                    }
                }
            }
        } catch (Exception e) {
            // Any failure leaves b null, which getBitmap stores in its holder as is.
            Log.v("debug inbitmap decoding", "hat NICHT geklappt");
            e.printStackTrace();
        }

        return b;
    }

    /**
     * Each listed string is replaced by an underscore in list order before the remaining
     * replacements run.
     */
    public String sWegmitunerwuenschtenZeichen(String s) {
        String aerger[] = {
                "?", "\ufffd", "-", "\ufffd", "\ufffd", "\ufffd", "\ufffd", "\ufffd", "\ufffd", "?", "?", "'",
                "\ufffd", "\ufffd", "\ufffd", "\ufffd", "\ufffd", "?", "\ufffd", "?", "\ufffd", "\ufffd", "\ufffd"
        };
        for (int i = 0; i < aerger.length; i++) {
            s = s.replace(aerger[i], "_");
        }
        s = s.replace("\ufffd", "oe");
        s = s.replace("\ufffd", "ae");
        s = s.replace("\ufffd", "ue");
        return s;
    }
}
