/*
 * Keeps a window of decoded bitmaps for the events around a current list position, so that
 * scrolling can show images without decoding them again. init fills a window of about iQueueSize
 * ids around a start position. setIActualPosition then records the new position and the direction
 * it moved, and cache slides the window that way one id at a time, dropping ids at the far end.
 * alIndexArray holds the cached ids in ascending order and hmCache maps each id to its bitmap,
 * which may be null, while iVonPosition and iBisPosition mirror the window ends for
 * getBitmapfromCache.
 */
package ixmetec.chronicbrowser;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;

public class BitmapCacher {

    Runtime runtime = Runtime.getRuntime();

    AppProperties appprop = AppProperties.getInstance();


    /**
     * Decoded once when the cacher is built, from the path AppProperties holds at that moment;
     * getBitmap returns it when decoding throws.
     */
    Bitmap bmna = BitmapFactory.decodeFile(appprop.getsImagesPath() + "/na/na.jpa");


    /**
     * Gibt die erste Position im Cache an ( für Bilder )
     */
    int iVonPosition = 0;
    /**
     * Gibt die letzte Position im Cache an ( für Bilder )
     */
    int iBisPosition = 0;
    /**
     * Größe der Bilder
     */
    int iImageSize = 200;
    /**
     * Id ( Arraylistposition ) des Projektionspunktes
     */
    int iActualPosition = 0;
    /**
     * Gibt an, dass gecached wird, solte dies noch notwendig sein
     */
    boolean Caching = false;
    /**
     * Gibt an, ob das Bilderanzeigen und Caching enbabled ist
     */
    boolean benabled = false;
    /**
     * Gibt an ob im Vorgriff Bilder gecached werden sollen
     */
    int LoadCachebefore = 20;
    /**
     * Merkt sich den Abstand des Caches zum aktuellen Projektionspunkt
     */
    int iCachingAbstandvonActualPosition = 3;
    /**
     * Merkt sich ob aufwärts oder abwärts gecachet wird. true = aufwärts ( first = höheres Bild )
     */
    private boolean bup = false;
    /**
     * Enthält die IDs der Arraylist ( damit kann festgestellt werden, welche Bilder im Cache sind )
     */
    ArrayList alIndexArray = new ArrayList();
    /**
     * Size of cache
     */
    int iQueueSize = 50;

    /**
     * Defines the Image path.
     */
    String sImagePath = "";
    
    /**
     * Enthält die Bilder
     */
    HashMap hmCache = new HashMap();

    Context c = null;


    public boolean isBenabled() {
        return benabled;
    }

    public void setBenabled(boolean benabled) {
        this.benabled = benabled;
    }

    public boolean isCaching() {
        return Caching;
    }

    public void setCaching(boolean caching) {
        this.Caching = caching;
    }

    public int getLoadCachebefore() {
        return LoadCachebefore;
    }

    public void setLoadCachebefore(int loadCachebefore) {
        LoadCachebefore = loadCachebefore;
    }

    public int getiQueueSize() {
        return iQueueSize;
    }

    public void setiQueueSize(int iQueueSize) {
        this.iQueueSize = iQueueSize;
    }

    /**
     * Only the bitmaps are dropped; alIndexArray and the window positions keep their values.
     */
    public void clearCache() {
        try {
            if (hmCache.size() > 0) {
                hmCache.clear();
                System.gc();
            }
        } catch (Exception ex) {
            Log.v("Error in clearCache", ex.getMessage());
        }
    }

    /**
     * Example with iQueueSize 50 and a list of 500. Position 100 loads 75 to 124, position 10
     * loads 0 to 49, and position 490 loads 450 to 499. bis is exclusive here but is still stored
     * as iBisPosition.
     */
    public void init(ArrayList this_easyviewarraylist, int iLeftpos) {
        iActualPosition = iLeftpos;
        Bitmap bmap;

        int von = 0;
        int bis = 0;

        if (iActualPosition - iQueueSize / 2 > 0) {
            /** Es können alle vorhergehenden Bilder gecached werden **/
            von = iActualPosition - iQueueSize / 2;
        } else {
            von = 0;
            // Near the start the window is a full iQueueSize wide even if the list is shorter, and
            // ids past the end map to null.
            bis = von + iQueueSize;
        }
        // bis is still 0 only when the first branch set von, and then the window is clipped at the
        // list end. With a list of 30 and iQueueSize 50, von becomes -20, getBitmap returns null
        // for those ids, and they are stored as null.
        if (bis == 0) {
            if (iActualPosition + iQueueSize / 2 < this_easyviewarraylist.size())
                bis = iActualPosition + iQueueSize / 2;
            else {
                bis = this_easyviewarraylist.size();
                von = bis - iQueueSize;
            }
        }

        int iindex = 0;
        for (int i = von; i < bis; i++) {
            bmap = getBitmap(i, this_easyviewarraylist);
            hmCache.put(i, bmap);

            // Ids are added in ascending order, so index 0 holds the lowest cached id and the last
            // index the highest.
            alIndexArray.add(iindex, new Integer(i));
            iindex++;
        }

        iVonPosition = von;
        iBisPosition = bis;

    }

    public void cache(ArrayList this_easyviewarraylist) {

        Bitmap bmap;

        // bup false means the position last moved down, so the window grows at its low end and
        // loses ids at its high end.
        if (bup == false) {

            int first = 0;
            // get(0) throws on an empty list, so init must have filled alIndexArray before cache
            // is called.
            if (alIndexArray.get(0) != null) {
                first = ((Integer) alIndexArray.get(0)).intValue();
            } else
                first = 0;
            // Cache nach vorne erweitern, hinten entfernen
            while (iActualPosition - iCachingAbstandvonActualPosition > 0 && first > iActualPosition - (iQueueSize / 2)) {
                // first is re-read only here, before the new id is added, so the loop runs one
                // pass after the bound is met: with window 75 to 124 and position 99, the passes
                // add 74 and 73 and drop 124 and 123.
                first = ((Integer) alIndexArray.get(0)).intValue();
                int iNewid = 0;
                iNewid = iActualPosition - iCachingAbstandvonActualPosition;
                // When the cache already reaches down to position minus the distance, the next
                // lower id first - 1 is taken instead, so the ids stay contiguous.
                if (first <= iNewid)
                    iNewid = first - 1;

                int last = 0;
                // Removing the highest id keeps the number of cached entries constant.
                if (alIndexArray.get(alIndexArray.size() - 1) != null) {
                    last = ((Integer) alIndexArray.get(alIndexArray.size() - 1)).intValue();
                    alIndexArray.remove(alIndexArray.size() - 1);
                    hmCache.remove(new Integer(last));
                }

                Integer newid = new Integer(iNewid);
                alIndexArray.add(0, newid);
                bmap = getBitmap(iNewid, this_easyviewarraylist);
                hmCache.put(newid, bmap);

            }
        } else {
            // Cache nach hinten erweitern, vorne entfernen

            int last = 0;
            if (alIndexArray.get(alIndexArray.size() - 1) != null) {
                last = ((Integer) alIndexArray.get(alIndexArray.size() - 1)).intValue();
            } else
                last = iActualPosition;
            // Mirrors the downward case: the window grows past its highest id and drops its
            // lowest, while position plus distance is still inside the list.
            while (iActualPosition + iCachingAbstandvonActualPosition < this_easyviewarraylist.size() && last < iActualPosition + (iQueueSize / 2)) {
                last = ((Integer) alIndexArray.get(alIndexArray.size() - 1)).intValue();
                int iNewid = 0;
                iNewid = iActualPosition + iCachingAbstandvonActualPosition;
                if (last >= iNewid)
                    iNewid = last + 1;

                int first = 0;
                if (alIndexArray.get(0) != null) {
                    first = ((Integer) alIndexArray.get(0)).intValue();
                    alIndexArray.remove(0);
                    hmCache.remove(new Integer(first));
                }

                Integer newid = new Integer(iNewid);
                alIndexArray.add(alIndexArray.size(), newid);
                bmap = getBitmap(iNewid, this_easyviewarraylist);
                hmCache.put(newid, bmap);

            }

        }

        // Here iBisPosition becomes the last cached id, inclusive, while init stores an exclusive
        // end.
        iVonPosition = ((Integer) alIndexArray.get(0)).intValue();
        iBisPosition = ((Integer) alIndexArray.get(alIndexArray.size() - 1)).intValue();


    }

    public Bitmap getBitmapfromCache(int id) {

        // Both ends count as inside; an id in range but absent from hmCache, such as the exclusive
        // end left by init, gets null from the map.
        if (id > iBisPosition || id < iVonPosition) {
            // not within the cache

            return null;

        } else {

            return (Bitmap) hmCache.get(new Integer(id));

        }
    }

    public Bitmap getBitmap(int id, ArrayList<Event> this_easyviewarraylist) {


        // Only ids from 0 to size-1 are decoded. All others return null.
        if (this_easyviewarraylist.size() > id && id >= 0) {
            Event thisevent = this_easyviewarraylist.get(id);
            String sImage = thisevent.getsImage();
            if (sImage != null && !sImage.equals("")) {
                // Images live in a subfolder named by their first two letters in lower case, so
                // Ab123.jpg is read from getsImagePath() + "ab/Ab123.jpg", and the path must end
                // with a separator.
                String sImageDir = sImage.substring(0, 2).toLowerCase();
                String sImageTMP = sImageDir + "/" + sImage;


                try {
                    return BitmapFactory.decodeFile((getsImagePath() + sImageTMP));
                } catch (Exception ex) {
                    Log.v("Bitmap nicht gefunden ! ", sImageTMP);
                    return bmna;
                }
            } else
                return null;
        } else
            return null;


    }

    public Bitmap getEventBitmap(String sImage) {

        String sImageTMP = "";

        // A null or empty name falls back to na.jpg, and so does a file that decodes to null;
        // unlike getBitmap, no subfolder is added.
        if (sImage == null)
            sImage = "na.jpg";
        if (sImage.equals(""))
            sImage = "na.jpg";

        try {

            sImageTMP = getsImagePath() + sImage;

            Bitmap bmapTMP = BitmapFactory.decodeFile(sImageTMP);
            if (bmapTMP == null) {
                bmapTMP = BitmapFactory.decodeFile((getsImagePath() + "na.jpg"));
            }


            return bmapTMP;

        } catch (Exception ex) {
            return BitmapFactory.decodeFile((getsImagePath() + "na.jpg"));
        }


    }


    public Context getC() {
        return c;
    }

    public void setC(Context c) {
        this.c = c;
    }

    public HashMap getHmCache() {
        return hmCache;
    }

    public void setHmCache(HashMap hmCache) {
        this.hmCache = hmCache;
    }

    public int getIBisPosition() {
        return iBisPosition;
    }

    public void setIBisPosition(int iBisPosition) {
        this.iBisPosition = iBisPosition;
    }

    public int getIImageSize() {
        return iImageSize;
    }

    public void setIImageSize(int iImageSize) {
        this.iImageSize = iImageSize;
    }

    public int getIVonPosition() {
        return iVonPosition;
    }

    public void setIVonPosition(int iVonPosition) {
        this.iVonPosition = iVonPosition;
    }

    public String getsImagePath() {
        return sImagePath;
    }

    public void setsImagePath(String sImagePath) {
        this.sImagePath = sImagePath;
    }

    public int getIActualPosition() {
        return iActualPosition;
    }

    /**
     * A larger id sets bup true, a smaller one sets it false, and an equal one keeps the previous
     * direction, so call this before cache so the window slides the right way.
     */
    public void setIActualPosition(int iActualPosition) {
        /** Merker für before-Caching file **/
        if (iActualPosition > this.iActualPosition)
            bup = true;
        else
        if (iActualPosition < this.iActualPosition)
            bup = false;

        this.iActualPosition = iActualPosition;

    }
}
