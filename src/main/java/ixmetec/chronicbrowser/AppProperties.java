/*
 * Holds the application-wide configuration in one shared object: the names of downloadable files,
 * the download folder, storage and database paths, the year range, zoom and bar settings, and
 * feature flags. The default constructor builds the supported-language list and then picks the app
 * language from the device. resetProperties switches every setting by version type and language,
 * chooses a storage root with getRightLocation, derives the database and image paths, and loads
 * key/value rows from the historyproperties table into a map. getDBProperty reads that map, and
 * readDBProps reloads it and takes the image extension from it. To choose storage, a list of fixed
 * mount points is merged with external paths held by ChronicaApplication, and each root is checked
 * for an existing file, write access and free space.
 */
package ixmetec.chronicbrowser;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import ixmetec.chronicbrowser.helpers.LanguageHelper;

/*Singeltonklasse, um global die Propertywerte der Applikation zu beherbergen
 * und  zu vereinheitlichen.
 */
public class AppProperties {
	/**
	 * Created eagerly by the default constructor when the class loads; getInstance hands out this
	 * object. The constructors are public, so other instances can still be built.
	 */
	private static AppProperties instance = new AppProperties();

	public static final int futureYear = 2050;

	/**
	 * Returned by getRealWorldActualYear; resetProperties uses it as the upper bound of the year
	 * range.
	 */
	public static final int iRealWorldActualYear = 2020;

	/**
	 * Candidate storage roots in insertion order, kept free of duplicates by addnewPath.
	 * getRightLocation takes the first root that matches in its first pass, so the order decides
	 * the result.
	 */
	ArrayList<String> alPathes = new ArrayList<String>();

	boolean bdebugversion = false;
	boolean bEditCities = false;
	boolean bEditTexts = false;

	/**
	 * Set true by the four maps version types; resetProperties never sets it back to false, so it
	 * keeps its value for other types.
	 */
	private boolean mapsEnabled = false;

	public boolean isMapsEnabled() {
		return mapsEnabled;
	}

	public void setMapsEnabled(boolean mapsEnabled) {
		this.mapsEnabled = mapsEnabled;
	}

	public boolean isbEditTexts() {
		return bEditTexts;
	}

	public void setbEditTexts(boolean bEditTexts) {
		this.bEditTexts = bEditTexts;
	}

	public boolean isbEditCities() {
		return bEditCities;
	}

	public void setbEditCities(boolean bEditCities) {
		this.bEditCities = bEditCities;
	}

	/**
	 * Defaults to true; WG_MAPS_TEST is the only version type that assigns it, again to true.
	 */
	boolean bloadphases = true;

	public boolean isBloadphases() {
		return bloadphases;
	}

	public void setBloadphases(boolean bloadphases) {
		this.bloadphases = bloadphases;
	}

	public boolean isBdebugversion() {
		return bdebugversion;
	}

	public void setBdebugversion(boolean bdebugversion) {
		this.bdebugversion = bdebugversion;
	}

	public ArrayList<String> getAlPathes() {
		return alPathes;
	}

	public void setAlPathes(ArrayList<String> alPathes) {
		this.alPathes = alPathes;
	}

	public void setAlAccessHistory(ArrayList<Bookmark> alAccessHistory) {
		this.alAccessHistory = alAccessHistory;
	}

	/**
	 * Set true for WG and WG_MAPS and false for WG_TEST and WG_MAPS_TEST; the other types leave it
	 * as it was.
	 */
	boolean bsipro = false;

	public boolean isBsipro() {
		return bsipro;
	}

	public void setBsipro(boolean bsipro) {
		this.bsipro = bsipro;
	}

	/**
	 * Assigned in every branch of resetProperties; the default branch sets it to an empty string.
	 */
	String sPackageName = "";

	public String getsPackageName() {
		return sPackageName;
	}

	public void setsPackageName(String sPackageName) {
		this.sPackageName = sPackageName;
	}

	ArrayList<Bookmark> alAccessHistory = new ArrayList<Bookmark>();

	SQLiteDatabase mysqlitedb = null;

	String sVersionenFile = "versions.txt";
	String sOldVersionFile = "";
	String sStoragePath = "/sdcard";
	/**
	 * Computed once from the initial sStoragePath. Later changes to sStoragePath do not update it,
	 * which is why resetProperties assigns both fields together.
	 */
	String sHistoryBrowserPath = sStoragePath + "/historybrowser/";
	String sDatabasename = "historydb11.db";

	/**
	 * Stays empty except for WG_MAPS and WG_MAPS_TEST, where it names the matching database
	 * without maps, e.g. "historydb11_fr.db" for French.
	 */
	String sDatabasename2upgrade = "";

	String sDatabasezip = "historydb11.zip";
	String sImagePack = "images.zip";
	String sImageUpgradeMapsPack = "upgrade2maps_images_en.zip";

	String sInfoFile = "demoinfo.txt";
	/**
	 * Like sImagesPath, it only follows sHistoryBrowserPath because resetProperties recomputes it
	 * after the switch.
	 */
	String sDatabasePath = sHistoryBrowserPath + "db/";
	String sPopupmessage = "popupmessage.txt";
	public String getsPopupmessage() {
		return sPopupmessage;
	}

	public void setsPopupmessage(String sPopupmessage) {
		this.sPopupmessage = sPopupmessage;
	}

	String sImagesPath = sHistoryBrowserPath + "images/";
	/**
	 * Server base read from the system property "chronica.server", with a built-in default.
	 * resetProperties appends a folder per version type to form WebfilesURI.
	 */
	String WebfilesURIMain = System.getProperty("chronica.server", "http://downloads.example/android/history_browser/");
	String sWebfolder_wg_full_version = "voll/";
	/**
	 * Stays empty until resetProperties picks the folder for the version type.
	 */
	String WebfilesURI = "";
	String sBookmarkFile = "bookmarks.txt";

	/**
	 * Read once when the object is created; only the WW2 branch uses it.
	 */
	String sSystemPath = Environment.getExternalStorageDirectory().getPath();

	public String getsOldVersionFile() {
		return sOldVersionFile;
	}

	public void setsOldVersionFile(String sOldVersionFile) {
		this.sOldVersionFile = sOldVersionFile;
	}

	public String getsDatabasename2upgrade() {
		return sDatabasename2upgrade;
	}

	public void setsDatabasename2upgrade(String sDatabasename2upgrade) {
		this.sDatabasename2upgrade = sDatabasename2upgrade;
	}

	public String getsImageUpgradeMapsPack() {
		return sImageUpgradeMapsPack;
	}

	public void setsImageUpgradeMapsPack(String sImageUpgradeMapsPack) {
		this.sImageUpgradeMapsPack = sImageUpgradeMapsPack;
	}

	public String getsStoragePath() {
		return sStoragePath;
	}

	public void setsStoragePath(String sStoragePath) {
		this.sStoragePath = sStoragePath;
	}

	/**
	 * resetProperties resets it to "jpa". readDBProps replaces it with the database property
	 * "imageextension", which is an empty string when that property is missing.
	 */
	String sImageExtension = "jpa";

	public boolean isbMessagehandler() {
		return bMessagehandler;
	}

	public void setbMessagehandler(boolean bMessagehandler) {
		this.bMessagehandler = bMessagehandler;
	}

	boolean bMessagehandler = false;

	public String getsImageExtension() {
		return sImageExtension;
	}

	public void setsImageExtension(String sImageExtension) {
		this.sImageExtension = sImageExtension;
	}

	/**
	 * Never returns null. A missing key, a null value or a value that is not a String (whose
	 * ClassCastException is caught) all give "". For example, getDBProperty("demotype") before any
	 * database has been read returns "".
	 */
	public String getDBProperty(String sProperty) {
		String sReturn = "";

		try {
			String sValue = (String) hmDbProps.get(sProperty);
			if (sValue != null) {
				sReturn = sValue;
			}
		} catch (Exception e) {

		}

		return sReturn;
	}

	String sAppType = "";
	String sAppLanguage = "";

	/**
	 * Raw map of Property to Value from the historyproperties table. Each load clears it first, so
	 * after a failed load it holds nothing or only the rows read so far.
	 */
	HashMap hmDbProps = new HashMap();

	/**
	 * 180 for every version type except WW2 and WW2_TEST, which use 1.
	 */
	int iBalkenlaengelesbarkeitinJahre = 180;

	public int getiBalkenlaengelesbarkeitinJahre() {
		return iBalkenlaengelesbarkeitinJahre;
	}

	public void setiBalkenlaengelesbarkeitinJahre(int iBalkenlaengelesbarkeitinJahre) {
		this.iBalkenlaengelesbarkeitinJahre = iBalkenlaengelesbarkeitinJahre;
	}

	/**
	 * Default coordinates; resetProperties does not change them.
	 */
	private float laltidude = 47.44f;
	private float longidude = 8.36f;

	public float getLaltidude() {
		return laltidude;
	}

	public void setLaltidude(float laltidude) {
		this.laltidude = laltidude;
	}

	public float getLongidude() {
		return longidude;
	}

	public void setLongidude(float longidude) {
		this.longidude = longidude;
	}

	public int getiBalkenbreite() {
		return iBalkenbreite;
	}

	public void setiBalkenbreite(int iBalkenbreite) {
		this.iBalkenbreite = iBalkenbreite;
	}

	public int getiInitYearRange() {
		return iInitYearRange;
	}

	public void setiInitYearRange(int iInitYearRange) {
		this.iInitYearRange = iInitYearRange;
	}

	public String getsAppType() {
		return sAppType;
	}

	public void setsAppType(String sAppType) {
		this.sAppType = sAppType;
	}

	public String getsAppLanguage() {
		return sAppLanguage;
	}

	public void setsAppLanguage(String sAppLanguage) {
		this.sAppLanguage = sAppLanguage;
	}

	/**
	 * Set per version type, then changed for some languages, e.g. WGD gives 1709, or 1698 for "es"
	 * and 1708 for "fr".
	 */
	int iStartYear = 0;

	public int getiYearfrom() {
		return iYearfrom;
	}

	public void setiYearfrom(int iYearfrom) {
		this.iYearfrom = iYearfrom;
	}

	public int getiYearto() {
		return iYearto;
	}

	public void setiYearto(int iYearto) {
		this.iYearto = iYearto;
	}

	int iGCQueueSize = 50;

	int iInitYearRange = 150;

	int iZoommin = 30;
	int iZoommax = 300;

	public int getiZoommin() {
		return iZoommin;
	}

	public void setiZoommin(int iZoommin) {
		this.iZoommin = iZoommin;
	}

	public int getiZoommax() {
		return iZoommax;
	}

	public void setiZoommax(int iZoommax) {
		this.iZoommax = iZoommax;
	}

	int iBalkenbreite = 50;
	private int iYearfrom = 0;
	private int iYearto = 0;

	public int getiStartYear() {
		return iStartYear;
	}

	public void setiStartYear(int iStartYear) {
		this.iStartYear = iStartYear;
	}

	public int getiGCQueueSize() {
		return iGCQueueSize;
	}

	public void setiGCQueueSize(int iGCQueueSize) {
		this.iGCQueueSize = iGCQueueSize;
	}

	/**
	 * Returns the names of the plain files directly inside sPath, skipping subfolders, with no
	 * recursion. The loop iterates listFiles() directly, so sPath must name an existing, readable
	 * directory.
	 */
	public ArrayList<String> getFilesfrom(String sPath) {

		ArrayList<String> alFiles = new ArrayList<String>();

		File f = new File(sPath);

		for (File file : f.listFiles()) {
			if (!file.isDirectory()) {
				alFiles.add(file.getName());
			}
		}

		return alFiles;
	}

	/**
	 * The order matters: the language list must be filled before setAppLanguage checks the device
	 * language against it, otherwise every device would get "en".
	 */
	public AppProperties() {

		setSupportedLanguages();
		setAppLanguage();
	}

	/**
	 * Takes all settings from resetProperties with the given type and language. It does not call
	 * setSupportedLanguages, so the language list of this instance stays empty.
	 */
	public AppProperties(String sType,String slangparam) {
		resetProperties(sType,slangparam);

	}

	public static synchronized AppProperties getInstance() {
		return instance;
	}

	/**
	 * Throwing here stops the shared instance from being copied through clone.
	 */
	@Override
	protected Object clone() throws CloneNotSupportedException {
		throw new CloneNotSupportedException("Clone is not allowed.");
	}

	ArrayList<String> supportedLanguages = new ArrayList<String>();

	public ArrayList<String> getSupportedLanguages() {
		return supportedLanguages;
	}

	/**
	 * Clears the list first, so calling it again rebuilds the same list instead of adding
	 * duplicates. The four base languages are added, and then the switch on BuildConfig.appID may
	 * add "it" and "ru", or reduce the list to "en" alone.
	 */
	public void setSupportedLanguages() {
		supportedLanguages.clear();

		supportedLanguages.add("de");
		supportedLanguages.add("en");
		supportedLanguages.add("es");
		supportedLanguages.add("fr");

		// BuildConfig.appID is fixed, so only the "WGD_MAPS" case ever runs and the list
		// stays at de, en, es, fr; a device set to "it" therefore falls back to "en" in
		// setAppLanguage.
		switch (BuildConfig.appID) {

		// Has no statements and falls through to the WG_MAPS block, so "WG" also adds "it" and
		// "ru".
		case "WG":

		case "WG_MAPS":
			 supportedLanguages.add("it");
			 supportedLanguages.add("ru");
			break;

		case "WG_MAPS_TEST"
				:
		
			supportedLanguages.add("it");
			supportedLanguages.add("ru");
			break;
		
		case "WGD_MAPS":
			break;
		case "WGD_MAPS_TEST":
			supportedLanguages.add("it");
			supportedLanguages.add("ru");
			break;


		case "WG_TEST":
			supportedLanguages.add("it");
			supportedLanguages.add("ru");
			break;

		case "WGD":
			break;

		case "WW2":

			// The clear is needed because the four base languages were already added above the
			// switch.
			supportedLanguages.clear();
			supportedLanguages.add("en");
			break;

		case "WW2_TEST":
			supportedLanguages.clear();
			supportedLanguages.add("en");
			break;

		default:
			break;

		}

	}

	/**
	 * Keeps the device language only if it is in supportedLanguages, otherwise uses "en". Example:
	 * a device set to "ru" gets "en" when the list is de, en, es, fr, but keeps "ru" when the list
	 * includes it. The chosen value is stored in sAppLanguage and also returned.
	 */
	public String setAppLanguage() {

		String sDeviceLanguage = LanguageHelper.getDeviceLanguage();

		if (supportedLanguages.contains(sDeviceLanguage)) {
			sAppLanguage = sDeviceLanguage;
		} else {
			// Default
			sAppLanguage = "en";
		}

		return sAppLanguage;
	}

	/**
	 * Applies one version type, e.g. "WG_MAPS_EN" becomes "WG_MAPS", and sLang is stored as the
	 * app language without checking it against supportedLanguages. sVersionType and sLang must not
	 * be null, because both are dereferenced before the switch. replace removes every "_EN" in the
	 * string, not only the trailing one.
	 */
	public void resetProperties(String sVersionType,String sLang) {

		Log.v("DEBUG_resetProperties", "sVersionType:" + sVersionType + " slangparam:" + sLang);

		if (sVersionType.endsWith("_EN")) {

			sVersionType = sVersionType.replace("_EN", "");
		}

		this.sAppLanguage = sLang;

		if (sVersionType.equals("WGD") || sVersionType.equals("WGD_TEST") || sVersionType.equals("WGD_MAPS") || sVersionType.equals("WGD_MAPS_TEST")) {
			sAppType = sVersionType;
		} else {

			// Only the WGD family keeps the plain type name. For example, type "WG_MAPS" with
			// language "fr" gives sAppType "WG_MAPS_FR".
			sAppType = sVersionType + "_" + this.sAppLanguage.toUpperCase();

		}

		String sAppLanguageExtension = "";

		{
			// Brings the common file names back to their base values so each call starts from the
			// same defaults. Flags such as mapsEnabled, bdebugversion, bsipro and bMessagehandler
			// are not reset here, so they keep earlier values unless the chosen branch assigns
			// them.
			sVersionenFile = "versions.txt";
			sImagePack = "images.zip";
			sInfoFile = "demoinfo.txt";

			sPopupmessage = "popupmessage.txt";

			sDatabasename = "historydb11.db";
			sDatabasezip = "historydb11.zip";
		}

		// In the branches that use the language, file names get "_" plus the language code, except
		// for German, which uses the base names. Example: WGD with "fr" gives "historydb11_fr.db",
		// "demoversions_fr.txt" and "images_fr.zip".
		switch (sVersionType) {

		// Same settings as WGD_MAPS except the package name.
		case "WGD_MAPS_TEST":

			if (!this.sAppLanguage.equals("de")) {
				sAppLanguageExtension = "_" + this.sAppLanguage;
			}

			sPackageName = "ixmetec.chronicbrowser_wgd_maps_test";
			sInfoFile = "demoinfo" + sAppLanguageExtension + ".txt";
			sVersionenFile = "demoversionsmaps" + sAppLanguageExtension + ".txt";

			sDatabasename = "historydb11_maps" + sAppLanguageExtension + ".db";
			sDatabasezip = "historydb11_maps" + sAppLanguageExtension + ".zip";
			sImagePack = "images" + sAppLanguageExtension + ".zip";

			WebfilesURI = WebfilesURIMain + "demo/";
			iInitYearRange = 160;

			iYearfrom = -10000;
			iYearto = getRealWorldActualYear();
			iStartYear = 1770;
			iGCQueueSize = 100;
			iBalkenlaengelesbarkeitinJahre = 180;
			iBalkenbreite = 50;

			iZoommin = 30;
			iZoommax = 300;

			sBookmarkFile = "bookmarkswgd.txt";

			mapsEnabled = true;

			// sVersionenFile must already be set, because getRightLocation prefers a root whose
			// folder already contains that file, so an existing installation is found again.
			sStoragePath = getRightLocation("historybrowser", sVersionenFile);
			sHistoryBrowserPath = sStoragePath + "/historybrowser/";

			// Spanish and French override the start year of 1770 set just above.
			if (this.sAppLanguage.equals("es")) {
				iStartYear = 1698;
			}
			if (this.sAppLanguage.equals("fr")) {
				iStartYear = 1708;
			}

			break;

		case "WGD_MAPS":
			if (!this.sAppLanguage.equals("de")) {
				sAppLanguageExtension = "_" + this.sAppLanguage;
			}

			sPackageName = "ixmetec.chronicbrowser_wgd_maps";
			sInfoFile = "demoinfo" + sAppLanguageExtension + ".txt";
			sVersionenFile = "demoversionsmaps" + sAppLanguageExtension + ".txt";

			sDatabasename = "historydb11_maps" + sAppLanguageExtension + ".db";
			sDatabasezip = "historydb11_maps" + sAppLanguageExtension + ".zip";
			sImagePack = "images" + sAppLanguageExtension + ".zip";

			WebfilesURI = WebfilesURIMain + "demo/";
			iInitYearRange = 160;

			iYearfrom = -10000;
			iYearto = getRealWorldActualYear();
			iStartYear = 1770;
			iGCQueueSize = 100;
			iBalkenlaengelesbarkeitinJahre = 180;
			iBalkenbreite = 50;

			iZoommin = 30;
			iZoommax = 300;

			sBookmarkFile = "bookmarkswgd.txt";

			mapsEnabled = true;

			sStoragePath = getRightLocation("historybrowser", sVersionenFile);
			sHistoryBrowserPath = sStoragePath + "/historybrowser/";

			if (this.sAppLanguage.equals("es")) {
				iStartYear = 1698;
			}
			if (this.sAppLanguage.equals("fr")) {
				iStartYear = 1708;
			}

			break;

		// The demo set without maps: demoversions files, start year 1709 and the demo download
		// folder.
		case "WGD":

			if (!this.sAppLanguage.equals("de")) {
				sAppLanguageExtension = "_" + this.sAppLanguage;
			}

			sPackageName = "ixmetec.chronicbrowser";
			sInfoFile = "demoinfo" + sAppLanguageExtension + ".txt";
			sVersionenFile = "demoversions" + sAppLanguageExtension + ".txt";

			sDatabasename = "historydb11" + sAppLanguageExtension + ".db";
			sDatabasezip = "historydb11" + sAppLanguageExtension + ".zip";
			sImagePack = "images" + sAppLanguageExtension + ".zip";

			WebfilesURI = WebfilesURIMain + "demo/";
			iInitYearRange = 160;

			iYearfrom = -10000;
			iYearto = getRealWorldActualYear();
			iStartYear = 1709;
			iGCQueueSize = 100;
			iBalkenlaengelesbarkeitinJahre = 180;
			iBalkenbreite = 50;

			iZoommin = 30;
			iZoommax = 300;

			sBookmarkFile = "bookmarkswgd.txt";

			sStoragePath = getRightLocation("historybrowser", sVersionenFile);
			sHistoryBrowserPath = sStoragePath + "/historybrowser/";

			if (this.sAppLanguage.equals("es")) {
				iStartYear = 1698;
			}
			if (this.sAppLanguage.equals("fr")) {
				iStartYear = 1708;
			}

			break;

		// Test variant of WGD using the "testdemo/" download folder. It turns on bdebugversion
		// and, unlike WGD, applies no start-year override per language.
		case "WGD_TEST":
			sPackageName = "ixmetec.chronicbrowser_wgd_test";

			if (!this.sAppLanguage.equals("de")) {
				sAppLanguageExtension = "_" + this.sAppLanguage;
			}

			WebfilesURI = WebfilesURIMain + "testdemo/";
			sInfoFile = "demoinfo" + sAppLanguageExtension + ".txt";
			sVersionenFile = "demoversions" + sAppLanguageExtension + ".txt";
			iGCQueueSize = 100;

			sDatabasename = "historydb11" + sAppLanguageExtension + ".db";
			sDatabasezip = "historydb11" + sAppLanguageExtension + ".zip";
			sImagePack = "images" + sAppLanguageExtension + ".zip";

			iInitYearRange = 160;

			iYearfrom = -10000;
			iYearto = getRealWorldActualYear();
			iStartYear = 1708;
			iGCQueueSize = 100;
			iBalkenlaengelesbarkeitinJahre = 180;
			iBalkenbreite = 50;

			iZoommin = 30;
			iZoommax = 300;

			sBookmarkFile = "bookmarkswgd.txt";

			bMessagehandler = false;

			sStoragePath = getRightLocation("historybrowser", sVersionenFile);
			sHistoryBrowserPath = sStoragePath + "/historybrowser/";

			bdebugversion = true;

			break;
		// Ignores the language: file names are fixed English ones, the year range is limited to
		// 1918 to 1951 and the zoom to 1 to 10.
		case "WW2":

			sPackageName = "ixmetec.chronicbrowser_ww2_en";
			sHistoryBrowserPath = sSystemPath + "/historybrowser_ww2/";
			sDatabasename = "history_ww2_en.db";
			sDatabasezip = "history_ww2_en.zip";
			WebfilesURI = WebfilesURIMain + "ww2_full/";

			sInfoFile = "infoww2.txt";
			sVersionenFile = "versionsww2_en.txt";

			sImagePack = "images_ww2_en.zip";

			iInitYearRange = 3;

			iStartYear = 1942;
			iYearfrom = 1918;
			iYearto = 1951;
			iGCQueueSize = 100;
			iBalkenlaengelesbarkeitinJahre = 1;
			iBalkenbreite = 40;

			iZoommin = 1;
			iZoommax = 10;

			sBookmarkFile = "bookmarksww2.txt";

			// The folder name passed to getRightLocation matches the folder appended below, so the
			// check file is looked up where the data will live.
			sStoragePath = getRightLocation("historybrowser_ww2", sVersionenFile);
			sHistoryBrowserPath = sStoragePath + "/historybrowser_ww2/";

			break;

		case "WW2_TEST":

			sPackageName = "ixmetec.chronicbrowser_ww2_en_test";
			sDatabasename = "history_ww2_en.db";
			sDatabasezip = "history_ww2_en.zip";

			WebfilesURI = WebfilesURIMain + "ww2_test/";

			sInfoFile = "infoww2.txt";
			sVersionenFile = "versionsww2_en.txt";

			sImagePack = "images_ww2_en.zip";

			iInitYearRange = 3;

			iStartYear = 1942;
			iYearfrom = 1918;
			iYearto = 1951;
			iGCQueueSize = 100;
			iBalkenlaengelesbarkeitinJahre = 1;
			iBalkenbreite = 40;

			iZoommin = 1;
			iZoommax = 10;

			sBookmarkFile = "bookmarksww2.txt";

			sStoragePath = getRightLocation("historybrowser_ww2", sVersionenFile);
			sHistoryBrowserPath = sStoragePath + "/historybrowser_ww2/";

			bdebugversion = true;

			break;

		// Full version with bsipro on. Its upper year of 3000 is cut to the current year after the
		// switch, and German starts at 1720 instead of 1712.
		case "WG":

			sPackageName = "ixmetec.chronicbrowser_wg_en";

			bsipro = true;

			if (!this.sAppLanguage.equals("de")) {
				sAppLanguageExtension = "_" + this.sAppLanguage;
			}

			WebfilesURI = WebfilesURIMain + sWebfolder_wg_full_version;
			sInfoFile = "fullinfo" + sAppLanguageExtension + ".txt";
			sVersionenFile = "fullversions" + sAppLanguageExtension + ".txt";
			iGCQueueSize = 100;

			sDatabasename = "historydb11" + sAppLanguageExtension + ".db";
			sDatabasezip = "historydb11" + sAppLanguageExtension + ".zip";
			sImagePack = "images" + sAppLanguageExtension + ".zip";

			iInitYearRange = 160;

			iYearfrom = -12000;
			iYearto = 3000;
			iStartYear = 1712;
			iGCQueueSize = 100;
			iBalkenlaengelesbarkeitinJahre = 180;
			iBalkenbreite = 50;

			iZoommin = 30;
			iZoommax = 300;

			sBookmarkFile = "bookmarkswg" + sAppLanguageExtension + ".txt";

			bMessagehandler = false;

			sStoragePath = getRightLocation("historybrowser", sVersionenFile);
			sHistoryBrowserPath = sStoragePath + "/historybrowser/";

			if (this.sAppLanguage.equals("de")) {
				iStartYear = 1720;
			}

			break;

		// Like WG but uses the "test/" folder, turns bsipro off and debugging on, and adds "_test"
		// to the bookmark file name.
		case "WG_TEST":

			sPackageName = "ixmetec.chronicbrowser_wg_en_test";

			bsipro = false;

			if (!this.sAppLanguage.equals("de")) {
				sAppLanguageExtension = "_" + this.sAppLanguage;
			}

			WebfilesURI = WebfilesURIMain + "test/";
			sInfoFile = "fullinfo" + sAppLanguageExtension + ".txt";
			sVersionenFile = "fullversions" + sAppLanguageExtension + ".txt";
			iGCQueueSize = 100;

			sDatabasename = "historydb11" + sAppLanguageExtension + ".db";
			sDatabasezip = "historydb11" + sAppLanguageExtension + ".zip";
			sImagePack = "images" + sAppLanguageExtension + ".zip";

			iInitYearRange = 160;

			iYearfrom = -12000;
			iYearto = 3000;
			iStartYear = 1712;
			iGCQueueSize = 100;
			iBalkenlaengelesbarkeitinJahre = 180;
			iBalkenbreite = 50;

			iZoommin = 30;
			iZoommax = 300;

			sBookmarkFile = "bookmarkswg" + sAppLanguageExtension + "_test.txt";

			bMessagehandler = false;

			sStoragePath = getRightLocation("historybrowser", sVersionenFile);
			sHistoryBrowserPath = sStoragePath + "/historybrowser/";

			bdebugversion = true;

			break;

		// Maps test variant. It explicitly sets the debug and editing flags, and it also names the
		// earlier non-maps files an upgrade can start from.
		case "WG_MAPS_TEST":

			sPackageName = "ixmetec.chronicbrowser_maps_en_test";

			bsipro = false;
			if (!this.sAppLanguage.equals("de")) {
				sAppLanguageExtension = "_" + this.sAppLanguage;
			}

			bdebugversion = true;
			bEditCities = false;
			bEditTexts = false;
			bloadphases = true;

			mapsEnabled = true;

			WebfilesURI = WebfilesURIMain + "test/";
			sInfoFile = "fullinfo" + sAppLanguageExtension + ".txt";
			sVersionenFile = "fullversionsmaps" + sAppLanguageExtension + ".txt";

			// sOldVersionFile, sDatabasename2upgrade and sImageUpgradeMapsPack all point at the
			// files of the version without maps, using the same language extension.
			sOldVersionFile = "fullversions" + sAppLanguageExtension + ".txt";

			iGCQueueSize = 100;

			sDatabasename = "historydb11_maps" + sAppLanguageExtension + ".db";
			sDatabasezip = "historydb11_maps" + sAppLanguageExtension + ".zip";
			sImageUpgradeMapsPack = "upgrade2maps_images" + sAppLanguageExtension + ".zip";
			sDatabasename2upgrade = "historydb11" + sAppLanguageExtension + ".db";

			sImagePack = "images" + sAppLanguageExtension + ".zip";

			iInitYearRange = 160;

			iYearfrom = -12000;
			iYearto = getRealWorldActualYear();
			iStartYear = 1712;
			iBalkenlaengelesbarkeitinJahre = 180;
			iBalkenbreite = 50;

			iZoommin = 30;
			iZoommax = 300;

			sBookmarkFile = "bookmarkswg" + sAppLanguageExtension + ".txt";

			bMessagehandler = false;

			sStoragePath = getRightLocation("historybrowser", sVersionenFile);
			sHistoryBrowserPath = sStoragePath + "/historybrowser/";

			break;

		// Release counterpart of WG_MAPS_TEST: bsipro on, the full-version folder and the same
		// upgrade file names.
		case "WG_MAPS":

			sPackageName = "ixmetec.chronicbrowser_maps_en";

			bsipro = true;
			if (!this.sAppLanguage.equals("de")) {
				sAppLanguageExtension = "_" + this.sAppLanguage;
			}

			mapsEnabled = true;

			WebfilesURI = WebfilesURIMain + sWebfolder_wg_full_version;
			sInfoFile = "fullinfo" + sAppLanguageExtension + ".txt";
			sVersionenFile = "fullversionsmaps" + sAppLanguageExtension + ".txt";

			sOldVersionFile = "fullversions" + sAppLanguageExtension + ".txt";

			iGCQueueSize = 100;

			sDatabasename = "historydb11_maps" + sAppLanguageExtension + ".db";
			sDatabasezip = "historydb11_maps" + sAppLanguageExtension + ".zip";
			sImageUpgradeMapsPack = "upgrade2maps_images" + sAppLanguageExtension + ".zip";
			sDatabasename2upgrade = "historydb11" + sAppLanguageExtension + ".db";

			sImagePack = "images" + sAppLanguageExtension + ".zip";

			iInitYearRange = 160;

			iYearfrom = -12000;
			iYearto = getRealWorldActualYear();
			iStartYear = 1712;
			iBalkenlaengelesbarkeitinJahre = 180;
			iBalkenbreite = 50;

			iZoommin = 30;
			iZoommax = 300;

			sBookmarkFile = "bookmarkswg" + sAppLanguageExtension + ".txt";

			bMessagehandler = false;

			sStoragePath = getRightLocation("historybrowser", sVersionenFile);
			sHistoryBrowserPath = sStoragePath + "/historybrowser/";

			break;

		// Any unrecognised type gets demo file names, an empty package name and the demo download
		// folder.
		default:
			sPackageName = "";
			sDatabasename = "historydb11.db";
			sDatabasezip = "historydb11.zip";
			sImagePack = "images.zip";
			WebfilesURI = WebfilesURIMain + "demo/";
			sInfoFile = "demoinfo.txt";
			sVersionenFile = "demoversions.txt";
			iInitYearRange = 160;
			iYearfrom = -10000;
			iYearto = getRealWorldActualYear();
			iStartYear = 1708;
			iGCQueueSize = 100;
			iBalkenlaengelesbarkeitinJahre = 180;
			iBalkenbreite = 50;

			iZoommin = 30;
			iZoommax = 300;

			sInfoFile = "demoinfo.txt";
			sBookmarkFile = "bookmarkswg.txt";
			sStoragePath = getRightLocation("historybrowser", sVersionenFile);
			sHistoryBrowserPath = sStoragePath + "/historybrowser/";
		}

		if (sVersionType.equals("WGD") || sVersionType.equals("WGD_TEST")) {

		}

		// Must run after the switch, because each branch may choose a different
		// sHistoryBrowserPath.
		sDatabasePath = sHistoryBrowserPath + "db/";
		sImagesPath = sHistoryBrowserPath + "images/";

		try {
			// The map is cleared before loading so properties of a previous version type do not
			// remain. Every failure is absorbed by the outer catch, and the settings chosen above
			// still apply.
			hmDbProps.clear();
			File dbfile = new File(getsDatabasePath() + getsDatabasename());
			// On a first run the database does not exist yet, so the map stays empty and the
			// "demotype" check below cannot match.
			if (dbfile.exists()) {

				SQLiteDatabase selectdb = SQLiteDatabase.openDatabase(getsDatabasePath() + getsDatabasename(), null,
						SQLiteDatabase.OPEN_READONLY);
				Cursor cursor = null;

				try {
					// A query error is only logged; the code after it then fails and the outer
					// catch stops the loading.
					cursor = selectdb.rawQuery("select Property,Value from historyproperties;", null);

				} catch (SQLiteException e) {

					Log.v("SQLite Excetion", e.getMessage());
				}

				cursor.moveToFirst();

				// Reads every row; if a Property appears twice, the later row's Value replaces the
				// earlier one.
				while (!cursor.isAfterLast()) {

					String sKey = cursor.getString(0);
					String sValue = cursor.getString(1);
					hmDbProps.put(sKey, sValue);

					cursor.moveToNext();
				}

				cursor.close();
				selectdb.close();

			}
		} catch (Exception e) {
		}

		// Always set back to "jpa" here; only readDBProps takes the value from the database.
		sImageExtension = "jpa";

		// Caps the range at the current year, e.g. WG's 3000 becomes 2020. Types already set to
		// the current year are unchanged.
		if (this.iYearto > this.getRealWorldActualYear()) {
			iYearto = this.getRealWorldActualYear();

		}

		// A database marked "new" forces the demo range, e.g. WG then starts at -10000 instead of
		// -12000.
		if (getDBProperty("demotype").equals("new")) {

			iYearfrom = -10000;
			iYearto = this.getRealWorldActualYear();

		}

	}

	/**
	 * Reloads the property map from the current database path. Unlike resetProperties it does not
	 * check that the file exists; if opening fails, the map stays empty and the image extension
	 * becomes "" because getDBProperty returns "" for a missing key.
	 */
	public void readDBProps() {

		try {
			hmDbProps.clear();

			String sDatabase = getsDatabasePath() + getsDatabasename();

			SQLiteDatabase selectdb = SQLiteDatabase.openDatabase(sDatabase, null, SQLiteDatabase.OPEN_READONLY);
			Cursor cursor = null;

			try {
				cursor = selectdb.rawQuery("select Property,Value from historyproperties;", null);

			} catch (SQLiteException e) {

				Log.v("SQLite Excetion", e.getMessage());
			}

			cursor.moveToFirst();

			while (!cursor.isAfterLast()) {

				String sKey = cursor.getString(0);
				String sValue = cursor.getString(1);
				hmDbProps.put(sKey, sValue);

				cursor.moveToNext();
			}

			cursor.close();
			selectdb.close();
		} catch (Exception e) {
		}

		sImageExtension = getDBProperty("imageextension");

	}

	public String getsVersionenFile() {
		return sVersionenFile;
	}

	public void setsVersionenFile(String sVersionenFile) {
		this.sVersionenFile = sVersionenFile;
	}

	public String getsHistoryBrowserPath() {
		return sHistoryBrowserPath;
	}

	public void setsHistoryBrowserPath(String sHistoryBrowserPath) {
		this.sHistoryBrowserPath = sHistoryBrowserPath;
	}

	public String getsDatabasename() {
		return sDatabasename;
	}

	public void setsDatabasename(String sDatabasename) {
		this.sDatabasename = sDatabasename;
	}

	public String getsDatabasezip() {
		return sDatabasezip;
	}

	public void setsDatabasezip(String sDatabasezip) {
		this.sDatabasezip = sDatabasezip;
	}

	public String getsImagePack() {
		return sImagePack;
	}

	public void setsImagePack(String sImagePack) {
		this.sImagePack = sImagePack;
	}

	public String getsInfoFile() {
		return sInfoFile;
	}

	public void setsInfoFile(String sInfoFile) {
		this.sInfoFile = sInfoFile;
	}

	public String getsDatabasePath() {
		return sDatabasePath;
	}

	public void setsDatabasePath(String sDatabasePath) {
		this.sDatabasePath = sDatabasePath;
	}

	public String getsImagesPath() {
		return sImagesPath;
	}

	public void setsImagesPath(String sImagesPath) {
		this.sImagesPath = sImagesPath;
	}

	public String getWebfilesURI() {
		return WebfilesURI;
	}

	public void setWebfilesURI(String webfilesURI) {
		WebfilesURI = webfilesURI;
	}

	public String getsBookmarkFile() {
		return sBookmarkFile;
	}

	public void setsBookmarkFile(String sBookmarkFile) {
		this.sBookmarkFile = sBookmarkFile;
	}

	/**
	 * Removes duplicates with a linear contains, which compares by equals, and keeps the first
	 * position of each path.
	 */
	public void addnewPath(String sPath) {
		if (!alPathes.contains(sPath)) {
			alPathes.add(sPath);
		}
	}

	/**
	 * Null entries are skipped; the others go through the single-path version, so duplicates are
	 * dropped as well.
	 */
	public void addnewPath(ArrayList<String> alNewPathes) {
		for (int i = 0; i < alNewPathes.size(); i++) {
			String sPath = alNewPathes.get(i);
			if (sPath != null) {
				addnewPath(sPath);
			}
		}
	}

	/**
	 * Puts the external paths first and then the fixed mount points. The result may contain
	 * duplicates, e.g. "/mnt/extSdCard" appears twice; addnewPath removes them later.
	 */
	public List<String> allPossibleInstallPathes(List<String> alExternalPathes) {
		List alInstallPathes = new ArrayList<String>();
		for (int i = 0; i < alExternalPathes.size(); i++) {
			alInstallPathes.add(alExternalPathes.get(i));
		}
		alInstallPathes.add(Environment.getExternalStorageDirectory().getPath());
		alInstallPathes.add("/sdcard");
		alInstallPathes.add("/mnt/sdcard/tflash");
		alInstallPathes.add("/mnt/external_sd");
		alInstallPathes.add("/mnt/sdcard/external_sd");
		alInstallPathes.add("/mnt/extSdCard");
		alInstallPathes.add("/storage/extSdCard");
		alInstallPathes.add("/mnt/ext_sdcard");
		alInstallPathes.add("storage/external SD");
		alInstallPathes.add("/sdcard/sd");
		alInstallPathes.add("/mnt/sdcard/bpemmctest");
		alInstallPathes.add("/mnt/sdcard/_ExternalSD");
		alInstallPathes.add("/mnt/sdcard-ext");
		alInstallPathes.add("/mnt/Removable/MicroSD");
		alInstallPathes.add("/Removable/MicroSD");
		alInstallPathes.add("/mnt/external1");
		alInstallPathes.add("/mnt/extSdCard");
		alInstallPathes.add("/mnt/extsd");
		alInstallPathes.add("/mnt/sdcard2");
		alInstallPathes.add("/mnt/sdcard3");
		alInstallPathes.add("/mnt/sdcard4");
		alInstallPathes.add("/mnt/sdcard5");
		alInstallPathes.add("/mnt/sdcard6");
		return alInstallPathes;
	}

	/**
	 * Merges the external paths held by ChronicaApplication's instance with the fixed candidates
	 * into alPathes. Repeated calls add only paths that are not there yet.
	 */
	public void addallfixpathes() {
		for (String sPath : allPossibleInstallPathes(ChronicaApplication.getInstance().externalStoragePathes)) {
			addnewPath(sPath);
		}
	}

	/*
	 * Prefers a writable location that already contains the given file; otherwise
	 * picks the writable location with the most free space.
	 */
	public String getRightLocation(String sFolder, String sCheckFile) {
		// Refreshes the candidate list on every call, so paths registered after an earlier call
		// are also considered.
		addallfixpathes();
		String sLocation = "";
		boolean bFound = false;
		// First pass: take the first root whose folder already holds the check file and whose
		// folder is writable; the folder, not the root, is tested for writing.
		for (int i = 0; i < alPathes.size() && !bFound; i++) {
			String sFile = alPathes.get(i) + "/" + sFolder + "/" + sCheckFile;
			if (new File(sFile).exists() && checkWrite(alPathes.get(i) + "/" + sFolder)) {
				sLocation = alPathes.get(i);
				bFound = true;
			}
		}
		if (!bFound) {
			// Second pass: among existing, writable roots, keep the one with the most free space.
			// A later root wins only by more than 10 MB, e.g. 500 MB then 505 MB keeps the first,
			// and 520 MB switches. The first writable root is always taken, even at 0 MB.
			float fMBAvailableMax = 0.0F;
			for (int i = 0; i < alPathes.size() && !bFound; i++) {
				String sPath = alPathes.get(i);
				if (new File(sPath).exists() && checkWrite(sPath)) {
					StatFs statFs = new StatFs(sPath);
					// The cast to long makes the block size times block count multiplication in 64
					// bits. Dividing by 1,048,576 gives megabytes, e.g. 4096 × 262144 blocks =
					// 1024 MB.
					float fMBAvailable = (long) statFs.getBlockSize() * statFs.getAvailableBlocks() / 1.048576E06F;
					Log.v("DEBUG SPACE", "checking " + sPath + " MBAvailable " + fMBAvailable);
					if (fMBAvailableMax == 0.0F || fMBAvailableMax < fMBAvailable - 10) {
						Log.v("DEBUG SPACE", "Neuer Pfad " + sPath + " MBAvailable " + fMBAvailable);
						sLocation = alPathes.get(i);
						fMBAvailableMax = fMBAvailable;
					}
				}
			}
		}
		// If no candidate was writable, the primary external storage directory is used without a
		// write test.
		if (sLocation.equals("")) {
			sLocation = Environment.getExternalStorageDirectory().getPath();
		}
		Log.v("DEBUG SPACE", "Pfad evaluiert :  " + sLocation);
		return sLocation;
	}

	/**
	 * Reads the volume table line by line and takes the third whitespace-separated field of each
	 * "dev_mount" line. It stops at the first mount point that differs from the primary external
	 * storage and otherwise keeps the last one seen. Returns "sdcardnotfound" when the file cannot
	 * be opened or has no such line.
	 */
	private String findExternalSDCard() {
		File fFstab = new File("/system/etc/vold.fstab");
		FileReader frFstab;
		try {
			frFstab = new FileReader(fFstab);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			frFstab = null;
		}
		String sSDCard = "sdcardnotfound";
		if (frFstab != null) {
			BufferedReader brFstab = null;
			try {
				brFstab = new BufferedReader(frFstab);
				for (String sLine = brFstab.readLine(); sLine != null; sLine = brFstab.readLine()) {
					if (sLine.startsWith("dev_mount")) {
						sSDCard = sLine.split("\\s")[2];
						if (!Environment.getExternalStorageDirectory().getAbsolutePath().equals(sSDCard)) {
							break;
						}
					}
				}
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				try {
					frFstab.close();
					if (brFstab != null) {
						brFstab.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return sSDCard;
	}

	// Tests whether a small file can be created and written in the given folder
	public boolean checkWrite(String sPath) {
		// Any exception, such as a missing folder making createNewFile throw, gives false. An
		// existing testwriteable.txt in that folder is overwritten and then deleted.
		boolean bWriteable = true;
		try {
			String sTestFile = sPath + "/testwriteable.txt";
			File file = new File(sTestFile);
			file.createNewFile();
			byte[] testBytes = {1, 1, 0, 0};
			if (file.exists()) {
				OutputStream stream = new FileOutputStream(file);
				stream.write(testBytes);
				stream.close();
			}
			file.delete();
		} catch (Exception e) {
			e.printStackTrace();
			bWriteable = false;
		}
		return bWriteable;
	}

	@SuppressLint("NewApi")
	public ArrayList<String> possibleExternalStoragePathes(Context context) {
		ArrayList<String> alPossiblePathes = new ArrayList<String>();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			File[] externalFilesDirs = context.getExternalFilesDirs(null);
			for (int i = 0; i < externalFilesDirs.length; i++) {
				if (externalFilesDirs[i] != null && externalFilesDirs[i].getAbsolutePath() != null) {
					alPossiblePathes.add(externalFilesDirs[i].getAbsolutePath());
				}
			}
		} else {
			alPossiblePathes.add(context.getFilesDir().getAbsolutePath());
		}
		return alPossiblePathes;
	}

	/**
	 * Returns the fixed year constant rather than reading the device clock.
	 */
	public int getRealWorldActualYear() {
		return iRealWorldActualYear;
	}

}
