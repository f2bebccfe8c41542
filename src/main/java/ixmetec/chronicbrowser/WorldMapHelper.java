/*
 * Holds screen-dependent size settings for drawing the world map as static fields, plus small
 * string and location helpers. setFpixelperinch must run before setminimalSizesinPixel, which
 * derives every pixel size from iPixelperCm. getSiteTextSize scales the minimal text size by the
 * MapManager x-scale and screen size, and setAllSiteLabels applies that size to every map site.
 * compactCountryLabelForTitle uses findWordSeparator and getSpaces to split labels at runs of
 * spaces.
 */
package ixmetec.chronicbrowser;

import android.graphics.Paint;
import android.graphics.Rect;
import android.util.Log;

import java.util.Arrays;
import java.util.List;

import ixmetec.library.Layouts;

public class WorldMapHelper {

    /**
     * Stays 10 until setminimalSizesinPixel replaces it with a value derived from pixels per
     * centimetre.
     */
    private static float minimalTextSizeinPixel = 10;
    static float minimalTextSizeinPixelforCountrylabels = 10;
    static float minimalTextSizeCountrylabelsinCM = 0.3f;
    static	float minimalTextSizeRoutelabelsinCM = 0.1f;
    static	float minimalPictureSizeEventinCM = 0.5f;
    static	float minimalTextSizeEventTextinCM = 0.15f;
    static	float minimalAbstandEventText2LocationinCM = 0.5f;
    static float fTextsizeDatumanzeigeganzoben;
    static int iBreitekleinesDatumoben;

    static float fpixelperinch;
    static float finchpercm;
    static int iPixelperCm;

    private WorldMapHelper() {


    }


    public static void setAllSiteLabels(Paint p, boolean bVertical) {



        Layouts l = Layouts.getInstance();
        MapManager mm = MapManager.getInstance();

        float ftextsize = getSiteTextSize(l.getScreenInches());

        for (int i = 0; i < mm.alMapSites.size(); i++) {
            // Every site gets the same text size and its own new Rect.
            mm.alMapSites.get(i).setLabelpositionProperties(ftextsize, p, bVertical, new Rect());
        }
    }

    public static float getSiteTextSize(double screenInches) {
        float ftextsize;
        MapManager mm = MapManager.getInstance();
        // At a scale of 1 or less, the minimal size is used unchanged.
        if (mm.getScalex() <= 1) {
            ftextsize = WorldMapHelper.getMinimalTextSizeinPixel();
        } else {
            float fFaktor = 1.1f;
            // Example: minimum 10 and scale 2 give 10 / 2.2 ≈ 4.55; under 5.5 inches, 1 × 4.55 ×
            // 0.05 is added for ≈ 4.77, otherwise 0.15 for ≈ 5.23.
            ftextsize = WorldMapHelper.getMinimalTextSizeinPixel() / (fFaktor *
                    mm.getScalex());
            if (screenInches < 5.5) {
                ftextsize = ftextsize + (mm.getScalex() - 1) * ftextsize * 0.05f;
            } else {
                ftextsize = ftextsize + (mm.getScalex() - 1) * ftextsize * 0.15f;
            }
        }
        return  ftextsize;

    }

    public static float getMinimalTextSizeinPixel() {
        return minimalTextSizeinPixel;
    }

    public static void setMinimalTextSizeinPixel(float minimalTextSizeinPixel) {
        WorldMapHelper.minimalTextSizeinPixel = minimalTextSizeinPixel;
    }

    public static void setminimalSizesinPixel() {
        Layouts l = Layouts.getInstance();
        double dScreenInches = l.getScreenInches();

        Log.v("CheckValue", "screenInches : " + String.valueOf(dScreenInches));

        // There are three tiers: below 5 inches, 5 to 7.1 inclusive, and larger. Example: at 63
        // px/cm on a 6-inch screen, the text is 7.56 px and the country labels are 11.34 px.
        if (dScreenInches < 5) {
            minimalTextSizeinPixel = iPixelperCm * 0.15f;
            minimalTextSizeCountrylabelsinCM = 0.17f;
            minimalTextSizeinPixelforCountrylabels = iPixelperCm * minimalTextSizeCountrylabelsinCM;
            minimalTextSizeEventTextinCM = 0.1f;
            minimalPictureSizeEventinCM = 1.2f;
        } else if (dScreenInches <= 7.1) {
            minimalTextSizeinPixel = iPixelperCm * 0.12f;
            minimalTextSizeCountrylabelsinCM = 0.18f;
            minimalTextSizeinPixelforCountrylabels = iPixelperCm * minimalTextSizeCountrylabelsinCM;
            minimalTextSizeEventTextinCM = 0.12f;
            minimalPictureSizeEventinCM = 1.7f;
        } else {
            minimalTextSizeinPixel = iPixelperCm * 0.16f;
            minimalTextSizeCountrylabelsinCM = 0.26f;
            minimalTextSizeinPixelforCountrylabels = iPixelperCm * minimalTextSizeCountrylabelsinCM;
            minimalTextSizeEventTextinCM = 0.15f;
            minimalPictureSizeEventinCM = 2f;
        }
        Log.v("DEBUG PictureSize", "fminimalPictureSizeEventinCM : " + minimalPictureSizeEventinCM);
         // The top date text is 0.4 cm tall, 25.2 px at 63 px/cm.
         fTextsizeDatumanzeigeganzoben = (float) (iPixelperCm * 0.4);
        Paint p = new Paint();
        p.setTextSize(fTextsizeDatumanzeigeganzoben);
        Rect bounds = new Rect();
        // Only the first 12 of the 14 sample characters are measured, and that width is stored as
        // the small date width.
        p.getTextBounds("- XX-XX-XXXX -", 0, 12, bounds);
        iBreitekleinesDatumoben = bounds.width();



    }

    public static void setFpixelperinch() {
        Layouts l = Layouts.getInstance();
        fpixelperinch = l.getfDensityDpi();
        finchpercm = 0.39370078f;
        // Adding 0.5 before the int cast rounds to the nearest pixel: 160 dpi × 0.3937 ≈ 62.99,
        // plus 0.5, gives 63.
        iPixelperCm = (int) (((fpixelperinch * finchpercm) + 0.5));
    }

    public static String removeDoubleSpaces(String s) {
        String sNeu = s;
        // Each pass turns a run of n spaces into ceil(n/2), so four passes reduce runs of up to 16
        // spaces to one.
        for (int i=1;i<5;i++) {
            sNeu = sNeu.replace("  "," ");
        }
        return sNeu;
    }

    public static String compactCountryLabelForTitle(List<String> lcountries) {
        String sneu = "";

        for (String s : lcountries) {
            String sSeparator = findWordSeparator(s);

            // Without a run of two or more spaces, the entry is only trimmed, unless its first
            // space is at index 1, in which case the else branch removes all its spaces.
            if (sSeparator.isEmpty() && s.indexOf(" ")!=1) {
                sneu = sneu + s.trim() + " ";
            } else if (s.indexOf(sSeparator)!=-1 && !sSeparator.isEmpty()) {
                // Example: "New  York" splits at its two-space run into "New" and "York", giving
                // "New York ".
                for (String sentry : Arrays.asList(s.split(sSeparator))) {
                    sneu = sneu + sentry.replace(" ", "") + " ";
                }
            } else {
                sneu = sneu + s.replace(" ", "").trim() + " ";
            }
        }
        return sneu.trim();
    }

    private static String findWordSeparator(String s) {
        String sAbstand = "";
        // Runs are tried from 10 spaces down to 2, so the longest run present, up to 10, becomes
        // the separator.
        for (int i=10;i>1;i--) {
            sAbstand = getSpaces(i);
            if (s.contains(sAbstand)) return sAbstand;
        }
        return "";
    }
    private static String getSpaces(int i) {
        // Right-padding an empty string to width i yields exactly i spaces.
        return String.format("%1$"+i+"s", "");

    }

    public static boolean isValidLocation(float y, float x) {
        // Only (0,0) and (99999,99999) are rejected; a point with just one coordinate at 0 or
        // 99999, such as (0,5), counts as valid.
        if ((y != 0 || x != 0)&& (y != 99999 || x != 99999)) return true;
        return false;
    }
}
