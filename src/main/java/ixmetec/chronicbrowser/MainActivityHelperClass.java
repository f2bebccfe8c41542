/*
 * Handles the main screen's work outside the activity: choosing the content language, comparing
 * local and server versions, downloading and unpacking content zips, opening the SQLite content
 * database, building gallery events and timeline phases, and opening dialogs, the text viewer and
 * the store. Static fields hold the activity, the properties and both database connections, so the
 * constructor and connectDatabase must run before the static helpers and the loaders use them. The
 * background threads in loadData and doUpdates never touch views. They post Bundles to loadHandler
 * on the main looper, which updates progressDialog and in the end calls ChronicBrowser.interact.
 * doUpdates writes out the versions text that checkforUpdates read, so those two must run in that
 * order on one instance.
 */
package ixmetec.chronicbrowser;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.StringTokenizer;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import ixmetec.chronicbrowser.CommonCanvasClasses.MultiLineMessage;
import ixmetec.chronicbrowser.downloadDialog.DownloadDialog;
import ixmetec.chronicbrowser.downloadDialog.SizeProperties;
import ixmetec.chronicbrowser.textviewer.TextType;
import ixmetec.chronicbrowser.textviewer.WikiText;
import ixmetec.chronicbrowser.textviewerwindows.LoadWikiTextInBackground;
import ixmetec.library.ChronicaPreferences;
import ixmetec.library.Layouts;

/**
 * Helper of ChronicBrowser: language, versions and demo range, the database connection, loading
 * of events and phases, the download of the content, preferences, and the dialogs and activities
 * the main screen opens. The static members serve dialogs and views that have no activity.
 */
public class MainActivityHelperClass {

	/**
	 * The demo content is complete and clickable from 1600 to 1800 (cf. CreateDemoCache).
	 */
	static final int DEMO_YEAR_FROM = 1600;
	/**
	 * Both bounds are inclusive in isYearInDemoRange, so 1600 and 1800 themselves are inside the
	 * demo.
	 */
	static final int DEMO_YEAR_TO = 1800;

	/**
	 * Set by the constructor and read by every static helper here; calling those helpers before
	 * any instance exists dereferences null.
	 */
	static ChronicBrowser chronicBrowser;
	/**
	 * Starts as the shared instance and is replaced by the constructor's argument, which the
	 * static methods then see as well.
	 */
	static AppProperties appprop = AppProperties.getInstance();

	/**
	 * Both are filled by connectDatabase; every query in this class reads through
	 * chronica_connection_read, and only the cache writer uses the read-write one.
	 */
	static SQLiteDatabase chronica_connection_read;
	static SQLiteDatabase chronica_connection_readwrite;

	/**
	 * Static so views can read it through getiGalleryHeight without this instance; it stays 0
	 * until setGalleryHeight runs.
	 */
	private static int iGalleryHeight = 0;

	/**
	 * Built by initDemoText, wrapping at 80% of the screen width; null until then.
	 */
	public static MultiLineMessage demoMessage;

	int iVersionCode;
	String sZusatzInfofuerError = "";
	/**
	 * The server's versions text as read by checkforUpdates; doUpdates writes it as the new local
	 * versions file after all downloads, and before any check it is empty.
	 */
	String sServerVersions = "";

	/**
	 * Opened by showWaitDialog and closed by handlerdismissWaitDialog; progressDialog is the
	 * separate dialog used while loading and downloading.
	 */
	ProgressDialog waitDialog;
	ProgressDialog progressDialog;

	/**
	 * Any thread may send an empty message here to close the wait dialog, since the handler runs
	 * on the main looper; a message sent before showWaitDialog finds null and does nothing.
	 */
	public Handler handlerdismissWaitDialog = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			if (waitDialog != null)
				waitDialog.dismiss();
		}
	};

	/**
	 * Progress of loading and downloading: "status" texts, "progress" percentages, and the end
	 * signals "finish" and "finished_downloading", which go on to ChronicBrowser.interact.
	 */
	final Handler loadHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			Bundle bundle = msg.getData();
			String status = bundle.getString("status");
			// A message without a status key is treated as empty, so the equals checks below
			// cannot fail on null.
			if (status == null)
				status = "";

			if (status.equals("finish") || status.equals("finished_downloading")) {
				if (progressDialog != null)
					progressDialog.dismiss();
				// Both end signals close the dialog; finish is passed on as finished,
				// finished_downloading under its own name, each with an empty argument list.
				chronicBrowser.interact(status.equals("finish") ? "finished"
						: "finished_downloading", new ArrayList<Object>());
			} else if (status.equals("stop_transfer")) {
				if (progressDialog != null)
					progressDialog.dismiss();
				// The error text from doUpdates follows after a blank line, and the dialog's Ok
				// ends the process.
				showMessageAndExit(getStringResourceByName("downloadinterrupted_"
						+ appprop.getsAppLanguage()) + "\n\n" + bundle.getString("errormessage"));
			} else if (progressDialog != null) {
				// The progress key is checked before the text, because download sends its
				// percentages with the status word progress, which must not appear as the message.
				// Any other nonempty status, such as a file name from download or the unzip line,
				// replaces the dialog message; an empty one changes nothing.
				if (bundle.containsKey("progress"))
					progressDialog.setProgress(bundle.getInt("progress"));
				else if (!status.equals(""))
					progressDialog.setMessage(status);
			}
		}
	};

	/**
	 * Writes the activity and properties into the static fields, so a second instance replaces
	 * them for all static callers.
	 */
	public MainActivityHelperClass(ChronicBrowser act, AppProperties ap) {
		chronicBrowser = act;
		appprop = ap;
	}

	/**
	 * The device language if supported, else English. Content installed in another language
	 * (chosen in the download dialog) is found by its versions file and keeps that language.
	 */
	public static String evalAppLanguage(String appID, AppProperties ap) {
		// The device language is moved to the front of the supported list so it is tried first; a
		// device language de with supported en, de, fr gives the order de, en, fr.
		String sDeviceLanguage = ap.setAppLanguage();
		ArrayList<String> alLanguages = new ArrayList<String>(ap.getSupportedLanguages());
		alLanguages.remove(sDeviceLanguage);
		alLanguages.add(0, sDeviceLanguage);
		for (String sLanguage : alLanguages) {
			// Each try resets ap's paths to that language as a side effect; the first language
			// whose versions file exists on disk is returned, with ap left set to it.
			ap.resetProperties(appID, sLanguage);
			if (new File(ap.getsHistoryBrowserPath() + ap.getsVersionenFile()).exists())
				return sLanguage;
		}
		// With no versions file for any language, the value from setAppLanguage is returned, while
		// ap's properties are those of the language tried last.
		return sDeviceLanguage;
	}

	public static boolean isTestVersion() {
		// Read from the build configuration, so it is fixed for each build.
		return BuildConfig.appID.contains("_TEST");
	}

	public static boolean isDemoVersion() {
		return appprop.getsAppType().startsWith("WGD");
	}

	public static boolean isInDemoRange() {
		return isYearInDemoRange(ActualDate.getYear());
	}

	/**
	 * A phase counts when it overlaps the range at all: 1750 to 1850 is in, 1550 to 1599 is out.
	 * Any other item is cast to Event, so an IEventPhase of another type throws ClassCastException
	 * here.
	 */
	public static boolean isInDemoRange(IEventPhase ob) {
		if (ob instanceof Phase)
			return ((Phase) ob).getYearto() >= DEMO_YEAR_FROM
					&& ((Phase) ob).getYearfrom() <= DEMO_YEAR_TO;
		return isYearInDemoRange(((Event) ob).getYear());
	}

	public static boolean isYearInDemoRange(int iYear) {
		return iYear >= DEMO_YEAR_FROM && iYear <= DEMO_YEAR_TO;
	}

	public static void initDemoText() {
		// Font height is half a centimetre; the text is looked up in the app language current at
		// the call.
		demoMessage = new MultiLineMessage(getStringResourceByName("demotext_"
				+ appprop.getsAppLanguage()), Layouts.getPixelPerCm() * 0.5f,
				Layouts.getiScreenWidth() * 0.8f);
	}

	public static int getiGalleryHeight() {
		return iGalleryHeight;
	}

	/**
	 * An instance setter for the static height, so the value changes for every reader.
	 */
	public void setiGalleryHeight(int iHeight) {
		iGalleryHeight = iHeight;
	}

	/**
	 * Tenths of the screen height, clamped to 1.8 to 3.0 cm (as on a configuration change).
	 */
	public void setGalleryHeight() {
		// The integer division comes first: a 1920 pixel screen with 2 tenths gives 192 * 2 = 384.
		setiGalleryHeight(Layouts.getiScreenHeight() / 10 * Layouts.getiAnzahlZehntelGalleryHeight());
		// Pixels per centimetre from the dpi, rounded by adding 0.5 and truncating: 320 dpi gives
		// 125.98 + 0.5, so 126.
		float fPixelPerCm = (int) (Layouts.getfDensityDpi() * 0.39370078f + 0.5);
		int imageheightmin = (int) (fPixelPerCm * 1.8);
		int imageheightmax = (int) (fPixelPerCm * 3.0f);
		// With 126 pixels per cm the allowed range is 226 to 378, so the 384 from the example
		// above becomes 378.
		if (iGalleryHeight < imageheightmin)
			setiGalleryHeight(imageheightmin);
		if (iGalleryHeight > imageheightmax)
			setiGalleryHeight(imageheightmax);
	}

	/**
	 * Opens the content database for reading and for writing (the writer falls back to the
	 * reader). Throws if the database cannot be opened.
	 */
	public static void connectDatabase() {
		String sDatabase = appprop.getsDatabasePath() + appprop.getsDatabasename();
		// Opening read-only throws when the file is missing or is not a database, and that
		// exception reaches the caller.
		chronica_connection_read = SQLiteDatabase.openDatabase(sDatabase, null,
				SQLiteDatabase.OPEN_READONLY);
		try {
			// When the read-write open fails, for example on storage that cannot be written, both
			// fields hold the same read-only connection, and SQLite refuses writes made through
			// it.
			chronica_connection_readwrite = SQLiteDatabase.openDatabase(sDatabase,
					null, SQLiteDatabase.OPEN_READWRITE);
		} catch (Exception e) {
			chronica_connection_readwrite = chronica_connection_read;
		}
		// The new DatabaseFunctions instance is not stored; it is given both connections, and
		// ZoomHandler gets the read connection.
		new DatabaseFunctions(chronica_connection_read, chronica_connection_readwrite);
		ZoomHandler.getInstance().setDbConnection(chronica_connection_read);
	}

	public static SQLiteDatabase getChronica_connection_read() {
		return chronica_connection_read;
	}

	public static String getStringResourceByName(String aString) {
		String infotext = "";
		try {
			// getIdentifier returns 0 for an unknown name and getString(0) then throws, so a
			// missing key yields the placeholder text instead of a crash. Callers build keys as a
			// base name plus the language, such as warten_ plus the app language.
			infotext = chronicBrowser.getString(chronicBrowser.getResources()
					.getIdentifier(aString, "string", chronicBrowser.getPackageName()));
		} catch (Exception e) {
			infotext = "String not found for'" + aString + "'";
		}
		return infotext;
	}

	public static int getResourceIdArray(String sName) {
		// Returns 0 when no array has that name; passing 0 on to getResourceStringArray would then
		// throw.
		return chronicBrowser.getResources().getIdentifier(sName, "array",
				chronicBrowser.getPackageName());
	}

	public static String[] getResourceStringArray(int iResourceId) {
		return chronicBrowser.getResources().getStringArray(iResourceId);
	}

	public static double getScreenInches() {
		return Layouts.getScreenInches();
	}

	/**
	 * The licence salt and key are not part of this code base; the licence check refuses
	 * without them.
	 */
	public static byte[] getSalt(String sPackage) {
		return new byte[0];
	}

	public static String getB64(String sPackage) {
		return "";
	}

	/**
	 * The article of a gallery item: summary cards (type 2) open the summary text.
	 */
	public static void showArticle(Event e) {
		// Goes through the activity's own helper instance rather than this one, so static callers
		// can use it without holding an instance.
		chronicBrowser.mainHelper.openTextViewer(e.getsWikiid(), e.getsEventTitle(),
				String.valueOf(e.getiType()), "", "");
	}

	public static void loadTextAndDelegate(ChronicBrowser cb, WikiText wikiText) {
		// Each call starts a new background task on the read connection; the text reaches cb
		// through LoadWikiTextInBackground, not as a return value.
		new LoadWikiTextInBackground(cb, appprop, getChronica_connection_read()).execute(wikiText);
	}

	public void showEventTextInQuickTextviewer(ChronicBrowser cb, String swikiid, String stitle) {
		// The loading flag is set before the task starts.
		cb.setQuickTextViewerLoading(true);
		loadTextAndDelegate(cb, new WikiText(swikiid, stitle, TextType.EVENTTEXT));
	}

	/**
	 * The summary of the year, or of its month unless that is 0, under the summary's own title.
	 */
	public void showSummaryTextInQuickTextviewer(ChronicBrowser cb, String sYear, String sMonth) {
		// Year 1789 with month 7 gives the id 1789_7; month 0 gives 1789.
		String swikiid = sMonth.equals("0") ? sYear : sYear + "_" + sMonth;
		Event e = HistoryData.getEvent(swikiid);
		cb.setQuickTextViewerLoading(true);
		// When no event has that id, the id itself becomes the title, so 1789_7 shows as 1789 7.
		loadTextAndDelegate(cb, new WikiText(swikiid, (e == null ? swikiid : e.getsEventTitle()).replace("_", " "),
				TextType.SUMMARY));
	}

	public void openTextViewer(String swikiid, String stitle, String stextType,
			String sposition, String ssection) {
		Intent intent = new Intent(chronicBrowser, TextViewerActivity.class);
		intent.putExtra("wikiid", swikiid);
		intent.putExtra("title", stitle);
		intent.putExtra("type", stextType);
		intent.putExtra("position", sposition);
		intent.putExtra("section", ssection);
		// Started for a result with request code 0; all five extras are strings, the empty ones
		// included.
		chronicBrowser.startActivityForResult(intent, 0);
	}

	/**
	 * Keeps view, date and map position for the next start; nothing before content is loaded.
	 */
	public void savepreferences(ViewType viewType) {
		// With no events loaded, the saved view and date keep their earlier values, so an exit
		// before loading does not overwrite them.
		if (HistoryData.getEventSize() == 0)
			return;
		ChronicaPreferences prefs = ChronicaApplication.getChronicapreferences();
		prefs.setPreferenceValue("lastview", viewType.toString());
		HistoryDate hd = ActualDate.value();
		// Saved as year;month;day, for example 1789;7;14, the format getStartDatefromPreferences
		// splits.
		prefs.setPreferenceValue("lastdate", hd.getYear() + ";" + hd.getMonth() + ";" + hd.getDay());
		if (appprop.isMapsEnabled()) {
			MapManager mm = MapManager.getInstance();
			// Scale and centre are joined in the order loadLastMapPosition reads them back.
			prefs.setPreferenceValue("lastmapposition", mm.getScalex() + ";"
					+ mm.getfXCenter() + ";" + mm.getfYCenter());
		}
	}

	public HistoryDate getStartDatefromPreferences() {
		String[] sDate = ChronicaApplication.getChronicapreferences()
				.getPreferenceValue("lastdate").split(";");
		// Any other number of parts, as on a first start, falls back to the start year with month
		// and day 0; a part that is not a number throws NumberFormatException.
		if (sDate.length == 3)
			return HistoryDate.from(Integer.parseInt(sDate[0]),
					Integer.parseInt(sDate[1]), Integer.parseInt(sDate[2]));
		return HistoryDate.from(appprop.getiStartYear(), 0, 0);
	}

	public MapPosition loadLastMapPosition() {
		String[] sPosition = ChronicaApplication.getChronicapreferences()
				.getPreferenceValue("lastmapposition").split(";");
		// Returns null when no position was saved in three parts, so callers must handle null.
		if (sPosition.length != 3)
			return null;
		return new MapPosition(Float.parseFloat(sPosition[0]),
				Float.parseFloat(sPosition[1]), Float.parseFloat(sPosition[2]));
	}

	public void setiVersionCode(int iVersionCode) {
		this.iVersionCode = iVersionCode;
	}

	public boolean doesVersionFileExists(AppProperties ap) {
		return new File(ap.getsHistoryBrowserPath() + ap.getsVersionenFile()).exists();
	}

	public boolean checkisdbwriteable() {
		return appprop.checkWrite(appprop.getsDatabasePath());
	}

	/**
	 * Versions file entries "name=version;": appversion is the newest app versionCode, every other
	 * name a file on the server with its content version.
	 */
	static LinkedHashMap<String, Integer> readVersions(String sVersions) {
		LinkedHashMap<String, Integer> hmVersions = new LinkedHashMap<String, Integer>();
		// Whitespace is removed first, so line breaks between entries do not matter:
		// appversion=42; db1.zip=3 gives appversion 42 and db1.zip 3, in that order. Entries
		// without exactly one = are skipped, a repeated name keeps its last value, and a version
		// that is not a number throws NumberFormatException.
		for (String sEntry : sVersions.replaceAll("\\s", "").split(";")) {
			String[] sNameVersion = sEntry.split("=");
			if (sNameVersion.length == 2)
				hmVersions.put(sNameVersion[0], Integer.valueOf(sNameVersion[1]));
		}
		return hmVersions;
	}

	/**
	 * Reads the server's versions file and lists every file newer than (or missing from) the local
	 * versions file. Update files need a database that can be changed in place. False when the
	 * server cannot be reached.
	 */
	public boolean checkforUpdates(List<String> operations, int iAppVersionCode,
			boolean bdbwriteable, MyInt latestVersionCode) {
		// An empty answer is taken as no connection, and operations is left unchanged.
		sServerVersions = HBFunctions.getTextfromFileonServer(appprop.getWebfilesURI()
				+ appprop.getsVersionenFile());
		if (sServerVersions.equals(""))
			return false;

		String sLocalVersions = "";
		// A missing local file leaves the text empty, so every server file counts as new.
		try {
			sLocalVersions = new String(Files.readAllBytes(new File(appprop.getsHistoryBrowserPath()
					+ appprop.getsVersionenFile()).toPath()), "UTF-8");
		} catch (IOException e) {
			// no local content yet
		}
		LinkedHashMap<String, Integer> hmLocal = readVersions(sLocalVersions);

		// The LinkedHashMap keeps the server's order, so operations are downloaded in the order of
		// the server file.
		for (java.util.Map.Entry<String, Integer> entry : readVersions(sServerVersions).entrySet()) {
			String sName = entry.getKey();
			// The app version goes back through the MyInt argument instead of the list. A local
			// db1.zip=2 against a server db1.zip=3 lists db1.zip, and equal versions are skipped.
			// A newer server name starting with update is listed only when bdbwriteable is true.
			if (sName.equals("appversion"))
				latestVersionCode.iValue = entry.getValue();
			else if ((!hmLocal.containsKey(sName) || hmLocal.get(sName) < entry.getValue())
					&& (bdbwriteable || !sName.startsWith("update")))
				operations.add(sName);
		}
		return true;
	}

	public boolean checkValidDataBase(String sPath) {
		try {
			// Opened separately from the shared connections and closed again; true only when the
			// file opens and has a historyevents table.
			SQLiteDatabase db = SQLiteDatabase.openDatabase(sPath, null, SQLiteDatabase.OPEN_READONLY);
			Cursor cr = db.rawQuery("select count(*) from historyevents;", null);
			cr.close();
			db.close();
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * A missing table makes rawQuery throw, which yields false.
	 */
	public boolean tableexists(String tableName) {
		try {
			// getPhasesfromDB_for_Timeline uses this to choose its query for content without
			// visualgroups.
			Cursor cr = chronica_connection_read.rawQuery("select count(*) from " + tableName + ";", null);
			cr.close();
			return true;
		} catch (SQLiteException e) {
			Log.v("SQLite Excetion", e.getMessage());
			return false;
		}
	}

	/**
	 * Loads zoom markers, events and phases in the background (from the eventphasecache, which is
	 * built on the first load), then signals "finished".
	 */
	public void loadData() {
		// Creates the dialog, so it must be called on the main thread; the work runs on the new
		// thread.
		showProgressDialog(getStringResourceByName("warten_" + appprop.getsAppLanguage()), false);
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Zoom markers are loaded before the events, whose rows read ZoomHandler's
				// fMaxZoom further on.
				ZoomHandler.getInstance().loadZoomMarkers();
				// When the cache is present, events and phases are read from it; otherwise they
				// are built from the tables and the cache is written for the next start.
				if (new EventPhaseCacher().checkEventCache(chronica_connection_read)) {
					loadEventsPhasesfromCache(true);
				} else {
					ArrayList<Event> alEvents = getEventsfromDB_for_Timeline();
					ArrayList<Phase> alPhases = getPhasesfromDB_for_Timeline();
					TimeLineFunctions tlfc = new TimeLineFunctions();
					// The timeline list is derived from the gallery list, and
					// arrangeObjects_Visualgrouping then lays out the phases and these events,
					// reporting through loadHandler.
					ArrayList<Event> alEventsintimeline = tlfc.getEventswithPhases(alEvents);
					tlfc.arrangeObjects_Visualgrouping(alPhases, alEventsintimeline, loadHandler);
					// The cache is written before HistoryData is filled, so HistoryData changes
					// only once everything is built.
					cacheEventsPhases(alEvents, alEventsintimeline, alPhases);
					HistoryData.getEvents().clear();
					HistoryData.getEvents().addAll(alEvents);
					HistoryData.setEventsinTimeline(alEventsintimeline);
					HistoryData.setAlPhases(alPhases);
				}
				// Sent on both paths; loadHandler then closes the dialog and tells the activity
				// finished.
				sendStatus("finish");
			}
		}).start();
	}

	/**
	 * All gallery items: the summaries of historydata (type 2) and the events (type 1), by date.
	 * In the demo only items of the demo range are clickable.
	 */
	ArrayList<Event> getEventsfromDB_for_Timeline() {
		ArrayList<Event> alEventslokal = new ArrayList<Event>();

		String sLocation = "lat,long,locationprecision";
		// Content without the lat column gets constant zero coordinates and an empty precision, so
		// the selected columns keep the same positions.
		if (!DatabaseFunctions.fieldexists(DatabaseFunctions.getFieldsofTable(
				"historyevents", chronica_connection_read), "lat"))
			sLocation = "0 lat, 0 long, '' locationprecision";

		// Summaries from historydata become type 2 with display 0, empty texts and rowid 0; events
		// from historyevents are type 1 and take their visual group from historygroups. Both
		// halves give 17 columns in the same order, read by index below: 0 wikiid, 1 title, 2
		// image, 3 to 5 date, 6 type, 7 display, 8 phase, 9 category, 10 group, 11 visual group,
		// 12 precision, 13 to 15 location, 16 rowid. An empty month or day becomes 0.
		String sbStatement = "select * from (\n"
				+ "select wikiid,eventtitle,image,year,case when month='' then 0 else month end month,case when day='' then 0 else day end day,2,0,'' phase,'' category,'' grouptext,'' visualgroup, '' precision, 0 lat, 0 long, '' locationprecision,0 from historydata \n"
				+ "union \n"
				+ "select wikiid,title,image,year,month,day,1,display,phase,category,grouptext,visualgroup, precision,lat,long,locationprecision,rowid from (\n"
				+ "select wikiid,title,image, "
				+ "\n (year-(rowid/5)+(rowid/2))  year,case when month='' then 0 else month end month,case when day='' then 0 else day end day,1,display,phase,category,grouptext,precision,"
				+ sLocation + ",rowid from historyevents \n"
				+ " ) a "
				+ " left join historygroups on a.grouptext=historygroups.groupname \n"
				+ " ) \n"
				+ "  where year<? and year>? and wikiid!='' order by year,month,day,wikiid asc;";

		// The bounds are widened by one because the query compares strictly: 1600 to 1800 asks for
		// year < 1801 and year > 1599, so both end years are included.
		Cursor cr = chronica_connection_read.rawQuery(sbStatement, new String[] {
				String.valueOf(appprop.getiYearto() + 1), String.valueOf(appprop.getiYearfrom() - 1) });

		ZoomHandler zh = ZoomHandler.getInstance();
		// An empty extension setting falls back to jpg for the category and group pictures.
		String sExtension = appprop.getsImageExtension().equals("") ? "jpg" : appprop.getsImageExtension();
		cr.moveToFirst();
		while (!cr.isAfterLast()) {
			Event eventtoadd = new Event();
			eventtoadd.setsWikiid(cr.getString(0));
			eventtoadd.setsEventTitle(cr.getString(1).replace("_", " "));
			String sImage = cr.getString(2) == null ? "" : cr.getString(2);
			String sCategory = cr.getString(9) == null ? "" : cr.getString(9);
			String sGroup = cr.getString(10) == null ? "" : cr.getString(10);
			String sVisualgroup = cr.getString(11) == null ? "" : cr.getString(11);

			// ohne eigenes Bild das Kategorie- oder Gruppenbild verwenden
			if (sImage.equals("") || sImage.equals("0")) {
				// The category picture wins over the group picture, and each is used only if its
				// file exists under the images path; category Science looks for
				// kategorien/Science.jpg once the name has gone through
				// sWegmitunerwuenschtenZeichen. With neither file the image stays empty, as does a
				// stored 0.
				String sCategoryImage = "kategorien/" + HBFunctions.sWegmitunerwuenschtenZeichen(sCategory) + "." + sExtension;
				String sGroupImage = "gruppen/" + HBFunctions.sWegmitunerwuenschtenZeichen(sGroup) + "." + sExtension;
				sImage = "";
				if (!sCategory.equals("") && new File(appprop.getsImagesPath() + sCategoryImage).exists())
					sImage = sCategoryImage;
				else if (!sGroup.equals("") && new File(appprop.getsImagesPath() + sGroupImage).exists())
					sImage = sGroupImage;
			}
			eventtoadd.setsImage(sImage);
			eventtoadd.setsCategory(sCategory);
			eventtoadd.setsGroup(sGroup);
			eventtoadd.setsVisualGroup(sVisualgroup);
			// Only the text ungenau gives precision 2; anything else, null included, gives 1.
			eventtoadd.setiPrecision("ungenau".equals(cr.getString(12)) ? 2 : 1);
			eventtoadd.setFlat(cr.getFloat(13));
			eventtoadd.setFlong(cr.getFloat(14));
			eventtoadd.setsLocationPrecision(cr.getString(15) == null ? "" : cr.getString(15));
			eventtoadd.setRowid(cr.getLong(16));

			int iMonth = cr.getInt(4);
			// A month above 12 is stored as 0.
			if (iMonth > 12)
				iMonth = 0;
			// Year and day are taken as stored; only the month is corrected by the check above.
			eventtoadd.getEventDate().setDate(cr.getInt(3), iMonth, cr.getInt(5));
			eventtoadd.setiType(cr.getInt(6));
			eventtoadd.setiDisplayed(cr.getInt(7));

			String sPhase = cr.getString(8) == null ? "" : cr.getString(8);
			eventtoadd.setsPhase(sPhase);
			if (!sPhase.equals(""))
				eventtoadd.setbShowPictureonMap(true);

			// ZoomHandler is shared, so setting landscape and this date changes its state for
			// later callers too. An fMaxZoom of 200 gives a spacing of 200 / 40 = 5 years.
			zh.setsOrientation("landscape");
			zh.setYear(eventtoadd.getEventDate());
			eventtoadd.fAbstandinJahre_Darstellung = zh.fMaxZoom / 40.0F;

			// Outside the demo the clickable flag keeps whatever value Event starts with.
			if (isDemoVersion())
				eventtoadd.setBclickable(isInDemoRange(eventtoadd));

			alEventslokal.add(eventtoadd);
			cr.moveToNext();
		}
		cr.close();
		return alEventslokal;
	}

	/**
	 * The phases, group by group in the order of the visual groups (without a visualgroups table
	 * all in 'demogroup'), each in a shade of its group colour, longest first.
	 */
	public ArrayList<Phase> getPhasesfromDB_for_Timeline() {
		ArrayList<Phase> alPhasen = new ArrayList<Phase>();

		// Adding 0 makes SQLite sort the text columns sortorder and displayorder as numbers, so 10
		// follows 9 rather than 1.
		String sbGroupsHeader = " select grouptext, colorr ,colorg ,colorb, visualgroups.visualgroup from "
				+ "  (select grouptext from historyphases group by grouptext) a "
				+ " left outer join historygroups on  a.grouptext=historygroups.groupname "
				+ " left outer join visualgroups on historygroups.visualgroup=visualgroups.visualgroup "
				+ " order by (visualgroups.sortorder+0), (historygroups.displayorder+0) asc  ";

		// Content without visualgroups puts every group into the single visual group demogroup and
		// orders by display order alone.
		if (!tableexists("visualgroups"))
			sbGroupsHeader = " select grouptext, colorr ,colorg ,colorb, "
					+ "'demogroup'"
					+ " visualgroup from "
					+ "  (select grouptext from historyphases group by grouptext) a "
					+ " left outer join historygroups on  a.grouptext=historygroups.groupname "
					+ " order by (historygroups.displayorder+0) asc ";

		Cursor crGroups = chronica_connection_read.rawQuery(sbGroupsHeader, null);
		crGroups.moveToFirst();
		while (!crGroups.isAfterLast()) {
			String sgroup = crGroups.getString(0);
			// A group without a visual group gets an empty name instead of null.
			String suntergroup = crGroups.getString(4) == null ? "" : crGroups.getString(4);
			int iRed = crGroups.getInt(1);
			int iGreen = crGroups.getInt(2);
			int iBlue = crGroups.getInt(3);

			// ohne Gruppenfarbe ein zufaelliges helles Grau
			if (iRed == 0 && iGreen == 0 && iBlue == 0) {
				// Each channel is drawn on its own from 151 to 200, so the shade can be slightly
				// tinted rather than pure grey.
				iRed = (int) (Math.random() * 50.0 + 1.0) + 150;
				iGreen = (int) (Math.random() * 50.0 + 1.0) + 150;
				iBlue = (int) (Math.random() * 50.0 + 1.0) + 150;
			}

			// Phases of one group, longest span first and ties by wikiid descending; image is
			// selected twice, and column 12 is the one used.
			Cursor cr2 = chronica_connection_read.rawQuery("SELECT grouptext, "
					+ " (year-(rowid/5)+(rowid/2))  year, "
					+ "month,day, (year_to-(rowid/5)+(rowid/2))  year_to,"
					+ "month_to,day_to,title ,image, "
					+ "precision, wikiid, category ,image FROM historyphases "
					+ " where grouptext = ? order by ( (year_to-(rowid/5)+(rowid/2)) "
					+ " - (year-(rowid/5)+(rowid/2)) ) desc, wikiid desc ",
					new String[] { sgroup });

			cr2.moveToFirst();
			while (!cr2.isAfterLast()) {
				Phase pk = new Phase();
				// Empty or null date parts become 0 through toInt.
				pk.getDateFrom().setDate(toInt(cr2.getString(1)), toInt(cr2.getString(2)), toInt(cr2.getString(3)));
				pk.getDateTo().setDate(toInt(cr2.getString(4)), toInt(cr2.getString(5)), toInt(cr2.getString(6)));

				String stextfieldtitle = cr2.getString(7);
				String sPrecision = cr2.getString(9) == null ? "" : cr2.getString(9);
				// The stored title keeps its underscores; only the local copy is cut down to one
				// word below, for the width estimate.
				pk.setsPhaseTitle(stextfieldtitle);
				pk.setsWikiID(cr2.getString(10));
				pk.setsCategory(cr2.getString(11));
				pk.setsGroup(sgroup);

				// jede Phase in einer Abwandlung der Gruppenfarbe
				int red = Math.min(255, (int) (Math.random() * 25.0 + 1.0) + iRed);
				int green = Math.min(255, (int) (Math.random() * 25.0 + 1.0) + iGreen);
				int blue = Math.min(255, (int) (Math.random() * 25.0 + 1.0) + iBlue);
				// Each channel has risen by 1 to 25 and is capped at 255: a group colour of 200,
				// 100, 50 gives red 201 to 225, green 101 to 125, blue 51 to 75.
				pk.setiColor(Color.rgb(red, green, blue));

				pk.setsVisualGroup(suntergroup);
				pk.setsImage(cr2.getString(12));

				// Any other text, null included, leaves the precision as Phase sets it.
				if (sPrecision.equals("genau"))
					pk.setIprecision(1);
				else if (sPrecision.equals("ungenau"))
					pk.setIprecision(2);
				else if (sPrecision.equals("lungenau"))
					pk.setIprecision(3);
				else if (sPrecision.equals("rungenau"))
					pk.setIprecision(4);

				// bei mehrteiligem Titel zaehlt das laengste Wort
				StringTokenizer st = new StringTokenizer(stextfieldtitle, "_");
				// Thirty_Years_War has three tokens, and Thirty with 6 letters is kept. With equal
				// lengths the first token wins, because only a longer one replaces it. A title
				// with a single token is kept whole.
				if (st.countTokens() > 1) {
					int iMaxTokenlength = 0;
					while (st.hasMoreElements()) {
						String stoken = st.nextToken();
						if (stoken.length() > iMaxTokenlength) {
							iMaxTokenlength = stoken.length();
							stextfieldtitle = stoken;
						}
					}
				}

				// Platzbedarf des Titels in Jahren um die Mitte der Phase
				float fBegin_Date = pk.getDateFrom().getYearsindecimal();
				// Half-way between the start and end years in decimal years; a phase from 1618.0
				// to 1649.0 centres on 1633.5.
				float fEnd_Date = pk.getDateTo().getYearsindecimal();
				float currentyear = (fBegin_Date + fEnd_Date) / 2;
				ZoomHandler zh = ZoomHandler.getInstance();
				zh.setsOrientation("landscape");
				// The month comes from the fraction of the middle year: 1633.5 gives (int)(0.5 *
				// 11) + 1 = 6, with day 1.
				zh.setYear(new HistoryDate((int) currentyear,
						(int) ((currentyear - (int) currentyear) * 11.0) + 1, 1));
				// Half the estimated width goes on each side: fMaxZoom 220 and a 6 letter word
				// give 220 / 220 * 6 / 2 = 3, so the title spans 1630.5 to 1636.5.
				float fBedarfDiff = zh.fMaxZoom / 220 * stextfieldtitle.length() / 2.0F;
				pk.setfDarstellungsGroesseBedarfJahrBis(currentyear + fBedarfDiff);
				pk.setfDarstellungsGroesseBedarfJahrVon(currentyear - fBedarfDiff);

				if (isDemoVersion())
					pk.setBclickable(isInDemoRange(pk));

				alPhasen.add(pk);
				cr2.moveToNext();
			}
			cr2.close();
			crGroups.moveToNext();
		}
		crGroups.close();
		return alPhasen;
	}

	private static int toInt(String s) {
		// Empty and null both give 0; a text that is not a number throws NumberFormatException.
		return (s == null || s.equals("")) ? 0 : Integer.valueOf(s);
	}

	/**
	 * Writes the gallery items, the events of the timeline and the phases into the eventphasecache.
	 */
	public void cacheEventsPhases(ArrayList events, ArrayList eventsintimeline, ArrayList phases) {
		EventPhaseCacher epc = new EventPhaseCacher();
		epc.setLoadHandler(loadHandler);
		// When creating the cache tables fails, deleting them is tried, and the method returns
		// without caching only when that fails too.
		if (!epc.createCacheTable(chronica_connection_readwrite))
			if (!epc.deleteCacheTable(chronica_connection_readwrite))
				return;
		// The same EventPhaseCacher, given loadHandler above, writes all three lists over the
		// read-write connection.
		epc.cacheEvents(events, chronica_connection_readwrite, "eventcache", 4);
		epc.cacheEvents(eventsintimeline, chronica_connection_readwrite, "eventtimelinecache", 0);
		epc.cachePhases(phases, chronica_connection_readwrite);
	}

	/**
	 * Fills HistoryData from the eventphasecache; with bStatus the progress shows what is read.
	 */
	public void loadEventsPhasesfromCache(boolean bStatus) {
		EventPhaseCacher epc = new EventPhaseCacher();
		epc.setLoadHandler(loadHandler);
		// Without bStatus the cacher gets an empty status text.
		String sStatus = bStatus ? getStringResourceByName("warten_" + appprop.getsAppLanguage()) : "";
		ArrayList<Event> alEvents = new ArrayList<Event>();
		ArrayList<Event> alEventsintimeline = new ArrayList<Event>();
		ArrayList<Phase> alPhases = new ArrayList<Phase>();
		epc.getEventsfromCache(chronica_connection_read, alEvents, "eventcache", sStatus);
		epc.getEventsfromCache(chronica_connection_read, alEventsintimeline, "eventtimelinecache", sStatus);
		epc.getPhasesfromCache(chronica_connection_read, alPhases, sStatus);
		// The gallery list is emptied and refilled in place, so holders of that list see the new
		// items, while the timeline events and phases are set as new lists.
		HistoryData.getEvents().clear();
		HistoryData.getEvents().addAll(alEvents);
		HistoryData.setEventsinTimeline(alEventsintimeline);
		HistoryData.setAlPhases(alPhases);
	}

	void sendStatus(String sStatus) {
		// Every status reaches the main thread through loadHandler, so this may be called from any
		// thread.
		Bundle b = new Bundle();
		b.putString("status", sStatus);
		Message msg = new Message();
		msg.setData(b);
		loadHandler.sendMessage(msg);
	}

	void showProgressDialog(String sTitle, boolean bHorizontal) {
		// Each call creates a new dialog in the field that loadHandler updates and dismisses.
		progressDialog = new ProgressDialog(chronicBrowser);
		progressDialog.setTitle(sTitle);
		progressDialog.setMessage(sTitle);
		progressDialog.setCancelable(false);
		// The horizontal style with maximum 100 fits the percentages sent by download; the spinner
		// style only shows texts.
		if (bHorizontal) {
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			progressDialog.setMax(100);
		}
		progressDialog.show();
	}

	void showMessageAndExit(String sMessage) {
		AlertDialog.Builder adb = new AlertDialog.Builder(chronicBrowser);
		adb.setMessage(sMessage);
		adb.setNeutralButton("Ok", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Killing the process after finishing also ends background threads, such as a
				// running download.
				chronicBrowser.finish();
				android.os.Process.killProcess(android.os.Process.myPid());
			}
		});
		adb.setCancelable(false);
		adb.show();
	}

	/**
	 * The content lacks the visualgroups table: it is downloaded anew.
	 */
	public void oldContentDialog() {
		AlertDialog.Builder adb = new AlertDialog.Builder(chronicBrowser);
		adb.setMessage(getStringResourceByName("oldcontent_" + appprop.getsAppLanguage()));
		adb.setNeutralButton("Ok", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Without the versions file, checkforUpdates treats every server file as new;
				// interact then receives loadModule.
				new File(appprop.getsHistoryBrowserPath() + appprop.getsVersionenFile()).delete();
				chronicBrowser.interact("loadModule", new ArrayList<Object>());
			}
		});
		adb.setCancelable(false);
		adb.show();
	}

	/**
	 * The content needs a newer app: offers the store page of the package, then ends.
	 */
	public void showNewestVersionDialog(final String sPackage) {
		AlertDialog.Builder adb = new AlertDialog.Builder(chronicBrowser);
		adb.setMessage(getStringResourceByName("newestversion_" + appprop.getsAppLanguage()));
		adb.setNeutralButton("Ok", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Asks callStore to end the app once the store page is open.
				callStore(sPackage, true);
			}
		});
		adb.setCancelable(false);
		adb.show();
	}

	/**
	 * Opens the store page of a package; a device without a store gets the code's toast.
	 */
	void callStore(String sPackage, boolean bfinish) {
		Intent myIntentBrowser = new Intent(Intent.ACTION_VIEW);
		myIntentBrowser.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		myIntentBrowser.setData(Uri.parse("market://details?id=" + sPackage));
		// resolveActivity gives null when nothing handles market links; the app then stays open
		// even when bfinish is set.
		if (myIntentBrowser.resolveActivity(chronicBrowser.getPackageManager()) != null) {
			chronicBrowser.startActivity(myIntentBrowser);
			if (bfinish) {
				chronicBrowser.finish();
				android.os.Process.killProcess(android.os.Process.myPid());
			}
		} else {
			Toast.makeText(chronicBrowser, "No Playstore found on Device ( Emulator ? )",
					Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * The download dialog with download size, space needed and free space; Start only when the
	 * space suffices, the language choice only before the first download.
	 */
	public void showUpdateDialog(boolean bversionfileexists, List<String> operations) {
		String sLanguage = appprop.getsAppLanguage();
		// Writeability is checked only when a versions file exists; on a first download false is
		// passed.
		SizeProperties sp = new SizeProperties().getSizeProperties(appprop, operations,
				bversionfileexists && checkisdbwriteable());
		String sText = String.format(getStringResourceByName("downloadsizes_" + sLanguage),
				String.valueOf(sp.downloadSize), String.valueOf(sp.spaceNeededDuringInstallation),
				String.valueOf(sp.spaceNeededAfterInstallation), String.valueOf(sp.freeSpace));
		String sTitle = getStringResourceByName((bversionfileexists ? "updatetitle_" : "downloadtitle_") + sLanguage);
		// Start depends only on space during installation: 500 free and 800 needed during
		// installation disables it even if 300 would suffice afterwards.
		new DownloadDialog(chronicBrowser, sLanguage, sTitle, sText, operations, chronicBrowser)
				.showDownloadDialog(sp.freeSpace > sp.spaceNeededDuringInstallation,
						!bversionfileexists,
						new DownloadStateManager(appprop.getsHistoryBrowserPath()).isWasinterrupted());
	}

	public void createDirsonSdCard() {
		// mkdirs leaves existing folders as they are, so repeated calls do not fail.
		new File(appprop.getsHistoryBrowserPath()).mkdirs();
		new File(appprop.getsDatabasePath()).mkdirs();
		new File(appprop.getsImagesPath()).mkdirs();
	}

	/**
	 * Downloads (resume continues partial files where the server allows it) and unpacks every
	 * listed file in the background, then the info file and the server's versions file, and
	 * signals "finished_downloading". The state on disk tells a later start of an interruption.
	 */
	public void doUpdates(final List<String> operations, final boolean bresume) {
		showProgressDialog(getStringResourceByName("warten_" + appprop.getsAppLanguage()), true);
		// migrationrunning stays true until every file and the versions file are written.
		chronicBrowser.migrationrunning = true;
		new Thread(new Runnable() {
			@Override
			public void run() {
				DownloadStateManager dsm = new DownloadStateManager(appprop.getsHistoryBrowserPath());
				try {
					// The full list is stored first and each entry is marked after it has been
					// unpacked, so the state on disk shows which files an interrupted run
					// finished.
					dsm.setAldownloading(operations);
					for (String sOperation : operations) {
						String sItem = sOperation;
						// Only the part before ; names the file, while setDownloaded still gets
						// the whole entry: db1.zip;x downloads db1.zip.
						if (sItem.contains(";"))
							sItem = sItem.substring(0, sItem.indexOf(";"));
						// Any name containing image goes to the images folder, everything else to
						// the database folder; the zip is saved there, unpacked in place and then
						// deleted.
						String sTargetPath = sItem.contains("image")
								? appprop.getsImagesPath() : appprop.getsDatabasePath();
						File fZip = new File(sTargetPath + sItem);
						download(appprop.getWebfilesURI() + sItem, fZip, bresume);
						unzip(fZip, sTargetPath);
						fZip.delete();
						dsm.setDownloaded(sOperation);
					}
					// The info file is always fetched whole, without resume.
					download(appprop.getWebfilesURI() + appprop.getsInfoFile(),
							new File(appprop.getsHistoryBrowserPath() + appprop.getsInfoFile()), false);
					// The versions file is written last, so after a failure the old file remains
					// and the next check lists the unfinished files again.
					FileOutputStream fos = new FileOutputStream(appprop.getsHistoryBrowserPath()
							+ appprop.getsVersionenFile());
					fos.write(sServerVersions.getBytes("UTF-8"));
					fos.close();
				} catch (IOException e) {
					// The failure goes to loadHandler as stop_transfer, which shows the error and
					// ends the app; finished_downloading is not sent.
					Log.v("doUpdates", e.toString());
					Bundle b = new Bundle();
					b.putString("status", "stop_transfer");
					b.putString("errormessage", e.toString());
					Message msg = new Message();
					msg.setData(b);
					loadHandler.sendMessage(msg);
					return;
				}
				chronicBrowser.migrationrunning = false;
				sendStatus("finished_downloading");
			}
		}).start();
	}

	void download(String sUrl, File fTarget, boolean bresume) throws IOException {
		HttpURLConnection con = (HttpURLConnection) new URL(sUrl).openConnection();
		// A resume starts after the bytes already on disk: 4000 bytes sends Range bytes=4000-.
		long lStart = bresume && fTarget.exists() ? fTarget.length() : 0;
		if (lStart > 0)
			con.setRequestProperty("Range", "bytes=" + lStart + "-");
		// Both 200 and 206 are accepted; any other code ends the download with an IOException
		// naming the URL and the code.
		if (con.getResponseCode() != HttpURLConnection.HTTP_OK
				&& con.getResponseCode() != HttpURLConnection.HTTP_PARTIAL)
			throw new IOException(sUrl + " : " + con.getResponseCode());
		// Only a 206 answer appends; a server that ignores Range answers 200, and the file is
		// written again from the start.
		boolean bappend = con.getResponseCode() == HttpURLConnection.HTTP_PARTIAL;
		// 4000 bytes on disk and 6000 sent with 206 give a total of 10000, so progress starts at
		// 40%.
		long lTotal = con.getContentLength() + (bappend ? lStart : 0);
		long lDone = bappend ? lStart : 0;
		sendStatus(fTarget.getName());
		InputStream in = new BufferedInputStream(con.getInputStream());
		FileOutputStream out = new FileOutputStream(fTarget, bappend);
		byte[] buffer = new byte[8192];
		int iRead;
		int iLastPercentage = -1;
		while ((iRead = in.read(buffer)) != -1) {
			out.write(buffer, 0, iRead);
			lDone += iRead;
			// When lTotal is not positive the percentage stays 0; a message is sent only when the
			// whole percentage changes, which keeps it to about one per percent.
			int iPercentage = lTotal > 0 ? (int) (lDone * 100 / lTotal) : 0;
			if (iPercentage != iLastPercentage) {
				Bundle b = new Bundle();
				b.putString("status", "progress");
				b.putInt("progress", iPercentage);
				Message msg = new Message();
				msg.setData(b);
				loadHandler.sendMessage(msg);
				iLastPercentage = iPercentage;
			}
		}
		out.close();
		in.close();
		con.disconnect();
	}

	/**
	 * Entries leading outside the target folder are skipped; folders are created as needed.
	 */
	void unzip(File fZip, String sOutPath) throws IOException {
		sendStatus("unzip " + fZip.getName());
		ZipFile zipFile = new ZipFile(fZip);
		// The trailing separator stops a sibling folder with the same prefix, such as images2 next
		// to images, from passing the check.
		String sBase = new File(sOutPath).getCanonicalPath() + File.separator;
		Enumeration<? extends ZipEntry> entries = zipFile.entries();
		while (entries.hasMoreElements()) {
			ZipEntry entry = entries.nextElement();
			// sOutPath is joined to the entry name as text, so it has to end with a separator.
			File fOut = new File(sOutPath + entry.getName());
			if (!fOut.getCanonicalPath().startsWith(sBase))
				continue;
			if (entry.isDirectory()) {
				fOut.mkdirs();
				continue;
			}
			// Parent folders are created for files whose folder entries are missing or come later
			// in the zip.
			fOut.getParentFile().mkdirs();
			InputStream is = new BufferedInputStream(zipFile.getInputStream(entry));
			BufferedOutputStream dest = new BufferedOutputStream(new FileOutputStream(fOut));
			byte[] buffer = new byte[8192];
			int iRead;
			while ((iRead = is.read(buffer)) != -1)
				dest.write(buffer, 0, iRead);
			dest.close();
			is.close();
		}
		zipFile.close();
	}

	/**
	 * Removes the old jpg pictures after the change to the jpa extension.
	 */
	public void delete_all_jpg() {
		deleteJpg(new File(appprop.getsImagesPath()));
	}

	private void deleteJpg(File dir) {
		// listFiles gives null for an unreadable folder or a plain file, which ends that branch.
		File[] files = dir.listFiles();
		if (files == null)
			return;
		for (File f : files) {
			// Goes down into subfolders; only names ending in .jpg are removed, so jpa files stay.
			if (f.isDirectory())
				deleteJpg(f);
			else if (f.getName().endsWith(".jpg"))
				f.delete();
		}
	}

	public void showErrorDialogBox(String sMessage) {
		AlertDialog.Builder adb = new AlertDialog.Builder(chronicBrowser);
		adb.setMessage(sMessage);
		adb.setNeutralButton("Ok", null);
		adb.show();
	}

	public void showAlertErrorLicenseCheck(Integer policyReason) {
		showMessageAndExit(getStringResourceByName("licenseerror_" + appprop.getsAppLanguage())
				+ " (" + policyReason + ")");
	}

	public void showAlertNotLicensed(String sPolicyReason) {
		showMessageAndExit(getStringResourceByName("notlicensed_" + appprop.getsAppLanguage())
				+ " (" + sPolicyReason + ")");
	}

	public void license_checked_and_ok() {
		ChronicaApplication.getChronicapreferences().setPreferenceValue("licensechecked", "ok");
	}

	public void license_checked_and_not_ok() {
		ChronicaApplication.getChronicapreferences().setPreferenceValue("licensechecked", "notok");
	}

	public void setsZusatzInfofuerError(String sZusatzInfo) {
		sZusatzInfofuerError = sZusatzInfo;
	}

	/**
	 * Stack trace, device and firmware, and the extra information about the database.
	 */
	public String getExceptionString(Throwable exception) {
		StringWriter stackTrace = new StringWriter();
		exception.printStackTrace(new PrintWriter(stackTrace));
		// The content part is whatever setsZusatzInfofuerError stored last, empty by default.
		return "************ CAUSE OF ERROR ************\n\n" + stackTrace
				+ "\n************ DEVICE INFORMATION ***********\n"
				+ "Brand: " + Build.BRAND + "\n"
				+ "Device: " + Build.DEVICE + "\n"
				+ "Model: " + Build.MODEL + "\n"
				+ "\n************ FIRMWARE ************\n"
				+ "SDK: " + Build.VERSION.SDK_INT + "\n"
				+ "Release: " + Build.VERSION.RELEASE + "\n"
				+ "\n************ CONTENT ************\n"
				+ sZusatzInfofuerError;
	}

	public void startactivityError(String sError) {
		Intent intent = new Intent(chronicBrowser, ShowGeneralError.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("error", sError);
		chronicBrowser.startActivity(intent);
	}

	public void showWaitDialog(String sTitle, String sMessage) {
		// Indeterminate; it stays open until handlerdismissWaitDialog gets a message.
		waitDialog = ProgressDialog.show(chronicBrowser, sTitle, sMessage, true);
	}

	/**
	 * A locked item of the demo: offers the full version in the store.
	 */
	public void showPurchaseAlertBox(boolean bLockedItem) {
		AlertDialog.Builder adb = new AlertDialog.Builder(chronicBrowser);
		adb.setMessage(getStringResourceByName("purchase_" + appprop.getsAppLanguage()));
		adb.setPositiveButton(getStringResourceByName("purchasebutton_" + appprop.getsAppLanguage()),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// false keeps the app running after the store opens.
						callStore("ixmetec.chronicbrowser_maps_en", false);
					}
				});
		adb.setNegativeButton(getStringResourceByName("cancel_" + appprop.getsAppLanguage()), null);
		adb.show();
	}

	public void eventdoubleClickedInWorldMap(Event e) {
		// The access history is cleared before a map item is opened, as in
		// countryDoubleclickedInWorldMap.
		appprop.alAccessHistory.clear();
		// Locked demo items get the purchase box instead of the article.
		if (e.isBclickable())
			showArticle(e);
		else
			showPurchaseAlertBox(true);
	}

	public void countryDoubleclickedInWorldMap(String sTheme) {
		appprop.alAccessHistory.clear();
		// A theme with no wikiid in the maps opens the article named like the theme, with
		// underscores shown as spaces in the title.
		openTextViewer(getWikireferenceFromTheme(sTheme), sTheme.replace("_", " "),
				TextType.EVENTTEXT.getId(), "", "");
	}

	/**
	 * The article of a map theme (country), the theme name itself when the maps name none.
	 */
	public String getWikireferenceFromTheme(String sTheme) {
		String sWikiid = sTheme;
		try {
			// Only the first row with a nonempty wikiid counts; a failed query, as when
			// chronica_maps is missing, is logged and the theme itself is used.
			Cursor cr = chronica_connection_read.rawQuery(
					"select wikiid from chronica_maps where theme=? and wikiid!='' limit 1",
					new String[] { sTheme });
			if (cr.moveToFirst())
				sWikiid = cr.getString(0);
			cr.close();
		} catch (Exception e) {
			Log.v("getWikireferenceFromTheme", e.toString());
		}
		return sWikiid;
	}

	public void showsearchdialog() {
		chronicBrowser.startActivityForResult(new Intent(chronicBrowser, SearchActivity.class), 0);
	}

	public void sendEmail(String sSubject, String sBody) {
		Intent emailIntent = new Intent(Intent.ACTION_SEND);
		emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[] { "developer@mail.example" });
		emailIntent.putExtra(Intent.EXTRA_SUBJECT, sSubject);
		emailIntent.putExtra(Intent.EXTRA_TEXT, sBody);
		// The chooser lets the user pick the mail app; when no app can send, the toast appears
		// instead.
		emailIntent.setType("plain/text");
		try {
			chronicBrowser.startActivity(Intent.createChooser(emailIntent, "Send mail..."));
		} catch (ActivityNotFoundException ex) {
			Toast.makeText(chronicBrowser, "There are no email clients installed.",
					Toast.LENGTH_SHORT).show();
		}
	}

	public void exitChronica(ViewType viewType) {
		// Preferences are saved first, since the process is killed right after finishing.
		savepreferences(viewType);
		chronicBrowser.finish();
		android.os.Process.killProcess(android.os.Process.myPid());
	}
}
