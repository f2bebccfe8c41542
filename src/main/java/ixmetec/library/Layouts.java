/*
 * Keeps display metrics, localized month and era labels, and layout sizes, mostly in static fields
 * that the static getters read. getInstance(Display, Resources, String, String) must run first.
 * Only its first call measures density, diagonal inches, pixels per cm and the arrow and
 * minimum-object lengths. Every call stores the display, reloads month names and BC/AD labels for
 * the language, and recomputes the year-bar height. The no-argument getInstance leaves all of
 * these at their defaults. Text-size preferences 0 to 4 map to web text sizes and image widths.
 */
package ixmetec.library;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.webkit.WebSettings;

import java.util.ArrayList;
import java.util.StringTokenizer;

public class Layouts {

	// color of the label
	public static final int yearLabel = Color.rgb(238, 221, 130);
	// the screen parameters
	public static int iScreenHeight = 0;
	/**
	 * Height and width stay 0 until the instance setters run, because getInstance never sets them.
	 */
	public static int iScreenWidth = 0;
	/**
	 * Filled from DisplayMetrics.densityDpi on the first full getInstance call.
	 */
	static float fDensityDpi = 0;
	static double screenInches = 0;
	/**
	 * Pixel per Cm
	 */
	static float pixelPerCm = 0;
	/**
	 * Set only on the first full getInstance call. Before that, the one-argument
	 * getStringResourceByName gets a NullPointerException inside its try and returns the not-found
	 * text.
	 */
	static Resources recources;
	static String sPackageName = "";
	/**
	 * Replaced on every full getInstance call and read again by getTimeLineButtonsSizeinPixel.
	 */
	static Display display = null;
	static String stringAd = "A.D.";
	static String stringBc = "B.C.";
	/**
	 * The lookup key gets "_" plus the language appended, so "de" gives "monthshort_de".
	 */
	static String sResourceNameMonth = "monthshort";
	// all months names as defined in language file
	static ArrayList<String> alMonthes = new ArrayList<String>();
	private static Layouts layoutinstance = null;
	Typeface menutypeface;
	float fAbstandvonZeitskala = 28;
	Typeface tfww2;
	/**
	 * settings for nightmode
	 */
	boolean bnightreadingmode = false;
	float fTextscalePhase = 0.3f;
	float fBalkenbreite = 40;
	int iTimeTableHeight = 0;
	float fJahresZahlTextGroesse = 10;
	float fJareszahlenabstaende = 30;	
	private float fTimelineYearrange = 120;
	/**
	 * These defaults are overwritten on the first full getInstance call with the pixel lengths of
	 * 1 mm and 2 mm.
	 */
	private static float arrowleninPixel = 6;
	private static float minObjectSizetoDisplay = 10;

	/**
	 * divisor for the gallery height
	 */
	private static int iAnzahlZehntelGalleryHeight = 2;

	/**
	 * Recomputed as 4 mm in pixels on every full getInstance call.
	 */
	private static float yearBarHeighinPixel = 1;

	protected Layouts() {
	}

	public static int getPixelPerCm() {
		return (int) pixelPerCm;
	}

	public static float getArrowleninPixel() {

		return arrowleninPixel;
	}

	/**
	 * divide galleryviewheight by this value to reduce the size of gallery
	 * object
	 * 
	 * @return
	 */
	public static int getiAnzahlZehntelGalleryHeight() {
		return iAnzahlZehntelGalleryHeight;
	}

	/**
	 * TypedValue converts millimetres using xdpi / 25.4. For example, at an xdpi of 254, 1 mm
	 * gives 10 px.
	 */
	public static float getPixelfromMilimeter(float dimensionInMm,
			Resources recources) {
		// The argument is in millimetres and the result is in pixels.
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_MM, dimensionInMm,
				recources.getDisplayMetrics());
	}

	public static float getYearBarHeighinPixel() {
		return yearBarHeighinPixel;
	}

	/**
	 * get webview fontsize corresponding to Font size
	 * 
	 * @param textSize
	 * @return
	 */
	public static WebSettings.TextSize getWebSettingsTextSizeFromTextSize(int textSize) {

		// Values 0 and 1 share SMALLEST, and any value outside 0 to 4 falls back to NORMAL, the
		// same as 2.
		switch (textSize) {
		case 0:
			return WebSettings.TextSize.SMALLEST;
		case 1:
			return WebSettings.TextSize.SMALLEST;
		case 2:
			return WebSettings.TextSize.NORMAL;
		case 3:
			return WebSettings.TextSize.LARGER;
		case 4:
			return WebSettings.TextSize.LARGEST;
		default:
			return WebSettings.TextSize.NORMAL;
		}
	}

	/**
	 * get the image width for text images from TextSize (preferences)
	 * 
	 * @param textSize
	 * @return
	 */
	public static int getTextImageSizeFromTextSize(int textSize) {

		// Widths grow from 90 to 200 pixels, and an unknown value gets 150, the same as 2.
		switch (textSize) {
		case 0:
			return 90;
		case 1:
			return 120;
		case 2:
			return 150;
		case 3:
			return 180;
		case 4:
			return 200;
		default:
			return 150;
		}
	}

	public static int getiScreenHeight() {
		return iScreenHeight;
	}

	/**
	 * When width equals height, the height is returned.
	 */
	public static int getScreenSizeLongSide() {

		if (getiScreenWidth() > getiScreenHeight()) {

			return getiScreenWidth();
		} else {
			return getiScreenHeight();
		}
	}

	public void setiScreenHeight(int iScreenHeight) {
		Layouts.iScreenHeight = iScreenHeight;
	}

	public static int getiScreenWidth() {
		return iScreenWidth;
	}

	public void setiScreenWidth(int iScreenWidth) {
		Layouts.iScreenWidth = iScreenWidth;
	}

	public static double getScreenInches() {
		return screenInches;

	}

	public static float getfDensityDpi() {
		return fDensityDpi;
	}

	public static Layouts getInstance(Display display, Resources recources,
			String sPackageName, String language) {
		Layouts.display = display;
		// Only the first call measures the display, so a later call with another Display does not
		// update the density or the lengths.
		if (layoutinstance == null) {
			layoutinstance = new Layouts();
			Layouts.recources = recources;
			Layouts.sPackageName = sPackageName;

			DisplayMetrics metrics = new DisplayMetrics();
			Layouts.display.getMetrics(metrics);
			fDensityDpi = metrics.densityDpi;
			screenInches = getScreenInches(Layouts.display);

			// 0.39370078 inch per cm
			pixelPerCm = (int) (fDensityDpi * 0.39370078f + 0.5);
			// size in Pixel for an arrow length
			arrowleninPixel = getPixelfromMilimeter(1.0f, recources);
			minObjectSizetoDisplay = getPixelfromMilimeter(2.0f, recources);
		}
		// This runs on every call, so switching the language reloads the month list and era
		// labels.
		Layouts.initLanguage(recources, sPackageName, language);
		yearBarHeighinPixel = getPixelfromMilimeter(4.0f, recources);

		return layoutinstance;
	}

	public static void initLanguage(Resources recources, String sPackageName,
			String language) {
		Layouts.initMonth(recources, sPackageName, language);
		Layouts.init_BC_AD(recources, sPackageName, language);

	}

	public static Layouts getInstance() {
		if (layoutinstance == null)
			layoutinstance = new Layouts();
		return layoutinstance;
	}

	/**
	 * calculates the diagonal size of screen
	 */

	public static double getScreenInches(Display display) {
		DisplayMetrics metrics = new DisplayMetrics();
		display.getMetrics(metrics);
		// Each side in pixels is divided by the bucketed densityDpi to give inches, and the
		// diagonal is taken by Pythagoras. For example, 1080×1920 at 480 gives 2.25 and 4.0, and
		// √21.06 ≈ 4.59.
		return Math.sqrt(Math.pow((double) metrics.widthPixels / metrics.densityDpi, 2)
				+ Math.pow((double) metrics.heightPixels / metrics.densityDpi, 2));
	}

	public static String getStringResourceByName(String sResourceName) {
		String string;
		try {
			int resourceId = recources.getIdentifier(sResourceName, "string",
					sPackageName);
			string = recources.getString(resourceId);
		} catch (Exception e) {
			// Any failure, such as an unknown resource id or null resources, returns this text
			// instead of throwing.
			string = "String not found for'" + sResourceName + "'";
		}
		return string;
	}

	public static String getBC() {
		return stringBc;
	}

	public static String getAd() {
		return stringAd;
	}

	static void initMonth(Resources recources, String sPackageName,
			String language) {
		// Clearing first stops repeated language loads from appending duplicates.
		alMonthes.clear();

		String sMonth = Layouts.getStringResourceByName(sResourceNameMonth
				+ "_" + language, recources, sPackageName);
		// Names are split on semicolons after a placeholder at index 0, so month 1 lands at index
		// 1. A missing resource yields the not-found text, which becomes a single entry.
		StringTokenizer st = new StringTokenizer(sMonth, ";");
		// Erster Eintrag leer fuer den Monat 0
		alMonthes.add("0 ist leer");

		while (st.hasMoreElements()) {

			String sToken = st.nextToken();
			alMonthes.add(sToken);

		}
	}

	public static void init_BC_AD(Resources recources, String sPackageName,
			String language) {
		// If a resource is missing, the not-found text replaces the "B.C."/"A.D." defaults.
		stringBc = getStringResourceByName("bc_" + language,
				recources, sPackageName);
		stringAd = getStringResourceByName("ad_" + language,
				recources, sPackageName);
	}

	/**
	 * iMonth indexes the list directly, so 1 to 12 are valid for twelve names. Other values throw
	 * IndexOutOfBoundsException.
	 */
	public static String getMonthShort(int iMonth) {
		if (alMonthes.size() > 12) {

			String slocalizedmonth = alMonthes.get(iMonth);
		}
		return alMonthes.get(iMonth);

	}

	static String getStringResourceByName(String sResourceName,
			Resources recources, String sPackageName) {
		String string;
		try {
			int resourceId = recources.getIdentifier(sResourceName, "string",
					sPackageName);
			string = recources.getString(resourceId);
		} catch (Exception e) {
			string = "String not found for'" + sResourceName + "'";
		}
		return string;
	}

	public void setMenutypeface(Typeface menutypeface) {
		this.menutypeface = menutypeface;
	}

	public float getfTextscalePhase() {
		return fTextscalePhase;
	}

	public void setfTextscalePhase(float fTextscalePhase) {
		this.fTextscalePhase = fTextscalePhase;
	}

	public boolean isBnightreadingmode() {
		return bnightreadingmode;
	}

	public void setBnightreadingmode(boolean bnightreadingmode) {
		this.bnightreadingmode = bnightreadingmode;
	}

	public float getfAbstandvonZeitskala() {
		return fAbstandvonZeitskala;
	}

	public void setfAbstandvonZeitskala(float fabstandvonzeitskala) {
		this.fAbstandvonZeitskala = fabstandvonzeitskala;
	}

	public Typeface getTfww2() {
		return tfww2;
	}

	public void setTfww2(Typeface tfww2) {
		this.tfww2 = tfww2;
	}

	public int getiTimeTableHeight() {
		return iTimeTableHeight;
	}

	public void setiTimeTableHeight(int iTimeTableHeight) {
		this.iTimeTableHeight = iTimeTableHeight;
	}

	public float getfJahresZahlTextGroesse() {
		return fJahresZahlTextGroesse;
	}

	public void setfJahresZahlTextGroesse(float fJahresZahlTextGroesse) {
		this.fJahresZahlTextGroesse = fJahresZahlTextGroesse;
	}

	public float getfJareszahlenabstaende() {
		return fJareszahlenabstaende;
	}

	public void setfJareszahlenabstaende(float fJareszahlenabstaende) {
		this.fJareszahlenabstaende = fJareszahlenabstaende;
	}

	public int getTimeLineButtonsSizeinPixel() {
		int zeitskalaKnopfSize = 0;
		// Reads the diagonal computed on the first full getInstance call, not the current display.
		double screenInches = getScreenInches();

		// 0.39370078 inch per cm
		if (screenInches < 5) {

			zeitskalaKnopfSize = (int) (0.65 * 0.39370078f * fDensityDpi) / 2;
		} else if (screenInches <= 7) {

			zeitskalaKnopfSize = (int) (0.8 * 0.39370078f * fDensityDpi) / 2;
		} else if (screenInches <= 11) {

			zeitskalaKnopfSize = (int) (0.39370078f * fDensityDpi) / 2;
		} else {

			zeitskalaKnopfSize = (int) (0.39370078f * fDensityDpi) / 2;
		}

		DisplayMetrics metrics;

		metrics = new DisplayMetrics();
		// Uses the display stored by the last full getInstance call. If only the no-argument
		// getInstance ran, display is null and this throws.
		display.getMetrics(metrics);

		int screenheight = metrics.heightPixels;
		int screenwidth = metrics.widthPixels;
		int maxKnopfSize = 0;

		// The size is capped at 1/19 of the shorter side, so a 1080-wide portrait screen caps at
		// 56. A side shorter than 19 px gives a cap of 0, and then no cap is applied.
		if (screenheight > screenwidth)
			maxKnopfSize = (int) (screenwidth / 19.f);

		else
			maxKnopfSize = (int) (screenheight / 19.0f);

		if ((zeitskalaKnopfSize > maxKnopfSize) && (maxKnopfSize > 0))

			zeitskalaKnopfSize = maxKnopfSize;

		return zeitskalaKnopfSize;
	}

	public float getfTimelineYearrange() {
		return fTimelineYearrange;
	}

	public void setfTimelineYearrange(float fTimelineYearrange) {
		this.fTimelineYearrange = fTimelineYearrange;
	}

	public float getfBalkenbreite() {
		return fBalkenbreite;
	}

	public void setfBalkenbreite(float fBalkenbreite) {
		this.fBalkenbreite = fBalkenbreite;
	}

}
