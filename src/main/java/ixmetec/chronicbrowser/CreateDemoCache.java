/*
 * Builds a cached demo history database on the device. A zipped source database is extracted into
 * /sdcard/historybrowser/, its events and phases are read, reshaped and written back into cache
 * tables, and the result is copied and zipped. onCreate drives the whole run synchronously:
 * unzipDB, then the two connections, then loadEvents, which reads events through
 * getEventsfromDB_for_Timeline and phases through getPhasesfromDB_for_Timeline, blanks grouping
 * fields and calls cacheEvents. The read and read-write connections are fields opened on the same
 * file; they must be open before loadEvents and are closed before the file is copied. Progress and
 * status travel as Bundles to loadHandler, while the HistoryData and ZoomHandler singletons carry
 * shared state between the steps.
 */
package ixmetec.chronicbrowser;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Random;
import java.util.StringTokenizer;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import ixmetec.library.ChronicaPreferences;

public class CreateDemoCache extends Activity  {


	/**
	 * Process-wide settings singleton; it supplies the app type, image extension and image path,
	 * and decides whether location columns are read.
	 */
	static AppProperties appprop = AppProperties.getInstance();
	/**
	 * Events read straight from the database; loadEvents fills it and cacheEvents writes it into
	 * the eventcache table, apart from the timeline list held in HistoryData.
	 */
	ArrayList<Event> alEvents;
	/**
	 * Both connections point at the same nocache file; this one receives the cache tables and may
	 * end up read-only when connectWriter falls back.
	 */
	SQLiteDatabase chronica_connection_readwrite = null;
	SQLiteDatabase chronica_connection_read = null;
	/**
	 * Starts at 40 and is replaced by the zoom handler's bar width in loadEvents.
	 */
	float fBalkenbreite = 40f;
	ChronicaPreferences chronicapreferences;
	/**
	 * Supplies sWegmitunerwuenschtenZeichen, which turns category and group names into image file
	 * names.
	 */
	HBFunctions hbfunctions = new HBFunctions();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		alEvents = new ArrayList<Event>();

		// The language extra picks the database pair; when the extra is absent German is assumed.
		String language = getIntent().getStringExtra("language");
		if (language == null)
			language = "de";

		// wenn englisch, dann auch cachedb hier englisch
		String cachedb = "historydb11_" + language + "_nocache.db";
		String finaldb = "historydb11_" + language + ".db";

		// Example: "en" gives historydb11_en_nocache.db and historydb11_en.db, while "de" uses the
		// names without a language suffix.
		if (language.equals("de")){
			cachedb = "historydb11_nocache.db";
			finaldb = "historydb11.db";
		}

		String databasefilenamenocache = "/sdcard/historybrowser/" + cachedb;

		new File("demodb_for_create_cache_finished.zip").delete();
		// The archive is expected to hold the nocache database; unzipDB only logs an IOException,
		// so an absent archive surfaces when connectReader cannot open the file and openDatabase
		// throws.
		unzipDB("/sdcard/historybrowser/" + "demodb_for_create_cache.zip",
				"/sdcard/historybrowser/", loadHandler);

		// Both connections stay open through loadEvents and are closed before the file is copied
		// and zipped.
		connectReader(databasefilenamenocache);
		connectWriter(databasefilenamenocache);

		// The ZoomHandler singleton gets the read connection before loadEvents, which uses the
		// same singleton for the bar width and per-year zoom values.
		ZoomHandler zh = ZoomHandler.getInstance();
		zh.setDbConnection(chronica_connection_read);

		// Starts the phase list empty for this run.
		HistoryData.setAlPhases(new ArrayList<Phase>());

			loadEvents(); // Ereignisse und Phasen laden und in die Datenbank cachen
		disconnectReader();
		disconnectWriter();

		// After loading, nocache holds the filled cache tables; it is copied to the final name,
		// which is then zipped and deleted.
		File nocache = new File("/sdcard/historybrowser/" + cachedb);
		File cached = new File("/sdcard/historybrowser/" + finaldb);

		try {
			System.out.println("Kopiere File " + "/sdcard/historybrowser/"
					+ cachedb + " nach " + "/sdcard/historybrowser/"
					+ finaldb);
			// A failed copy ends onCreate before zipping, so no finished zip is written and the
			// source files stay on disk.
			copy(nocache, cached);
		} catch (IOException e) {
			e.printStackTrace();
			return;
		}

		try {
			// A zip failure also returns early, leaving the final database, the source zip and the
			// nocache file in place.
			zip("/sdcard/historybrowser/" + finaldb,
					"/sdcard/historybrowser/"
							+ "demodb_for_create_cache_finished.zip");
			System.out.println("Zippe File " + "/sdcard/historybrowser/"
					+ finaldb + " nach " + "/sdcard/historybrowser/"
					+ "demodb_for_create_cache_finished.zip");
		} catch (IOException e) {
			e.printStackTrace();
			return;
		}

		File tmp = new File("/sdcard/historybrowser/"
				+ "historydb11_cached4debug.db");
		try {
			System.out.println("Kopiere File " + "/sdcard/historybrowser/"
					+ cachedb + " nach " + "/sdcard/historybrowser/"
					+ "historydb11_cached4debug.db");
			// The debug copy is a second copy of the same nocache file; its failure is only logged
			// and the deletions still run.
			copy(nocache, tmp);
		} catch (IOException e) {
			e.printStackTrace();
		}

		// Once copy and zip succeeded, only the finished zip and the debug copy remain. The final
		// database, the source zip and the nocache file are deleted.
		System.out.println("Loesche File " + "/sdcard/historybrowser/"
				+ finaldb);
		cached.delete();
		System.out.println("Loesche File /sdcard/historybrowser/"
				+ "demodb_for_create_cache.zip");
		new File("/sdcard/historybrowser/" + "demodb_for_create_cache.zip")
				.delete();
		System.out.println("Loesche File " + "/sdcard/historybrowser/"
				+ cachedb);
		nocache.delete();
	}

	/**
	 * Streams the file in 1 KB chunks until read returns -1 at end of file; an existing dst is
	 * overwritten because FileOutputStream truncates it.
	 */
	public void copy(File src, File dst) throws IOException {
		InputStream in = new FileInputStream(src);
		OutputStream out = new FileOutputStream(dst);

		// Transfer bytes from in to out
		byte[] buf = new byte[1024];
		int len;
		while ((len = in.read(buf)) > 0) {
			out.write(buf, 0, len);
		}
		in.close();
		out.close();
	}

	private void finished() {

	}

	/**
	 * Runs the whole load on the calling thread. It clears the shared lists, loads zoom markers,
	 * and reads events and phases for years strictly between -20000 and 2050. It then builds the
	 * timeline list, runs visual grouping, blanks fields and caches everything. Its status
	 * messages are queued to loadHandler and handled only after onCreate returns, because the
	 * handler belongs to the same thread.
	 */
	private void loadEvents() {

		// Clearing first keeps leftovers of an earlier run in the same process out of the cache.
		HistoryData.getEventsintimeline().clear();
		alEvents.clear();
		HistoryData.getPhases().clear();

		Message msg = new Message();
		Bundle bundle = new Bundle();
		int shownr = 0;
		if (appprop.getsAppType().startsWith("WW2")) {
			Random rand = new Random();
			shownr = rand.nextInt(16);
		} else {
			Random rand = new Random();
			shownr = rand.nextInt(27);
		}

		// This first message carries an empty Bundle, so loadHandler reads every key as absent and
		// does nothing with it.
		msg.setData(bundle);
		loadHandler.sendMessage(msg);

		msg = new Message();
		bundle = new Bundle();
		// loadHandler's branch for "setTitle" is empty, so the title text is not shown by this
		// activity.
		bundle.putString("TitleText", "Warten");
		bundle.putString("status", "setTitle");
		msg.setData(bundle);
		loadHandler.sendMessage(msg);

		// ===ZoomMarker laden

		loadZoomMarkers();

		// ===Zoomstufe in HB-Balkenbreite ermitteln
		ZoomHandler zh = ZoomHandler.getInstance();
		fBalkenbreite = zh.getbalkenbreite();

		// ===Ereignisse mit Phasen aus DB holen
		int mindestyear = -20000;
		int maximumyear = 2050;

		alEvents = getEventsfromDB_for_Timeline(mindestyear, maximumyear);
		HistoryData.setAlPhases(getPhasesfromDB_for_Timeline(mindestyear, maximumyear));


		TimeLineFunctions tlfc = new TimeLineFunctions();
		System.out.println("Vor getEventswithPhases");
		// The timeline list comes from getEventswithPhases over alEvents and is stored in
		// HistoryData, apart from alEvents.
		HistoryData.setEventsinTimeline(tlfc.getEventswithPhases(alEvents));
		System.out.println("Nach getEventswithPhases");

		msg = new Message();
		bundle = new Bundle();
		bundle.putString("TitleText", "Kalkuliere");
		bundle.putString("status", "setTitle");
		msg.setData(bundle);
		loadHandler.sendMessage(msg);

		// Visuelle Gruppierung
		tlfc.arrangeObjects_Visualgrouping(HistoryData.getPhases(),
				HistoryData.getEventsintimeline(), loadHandler);
		// Bilder nur im Bereich 1600 bis 1800 darstellen
		for (Event event : alEvents) {
			// Blanking runs after arrangeObjects_Visualgrouping, so grouping still sees the group
			// fields, while the cached rows carry empty group, category and visual group. The year
			// bounds are inclusive, so 1600 and 1800 keep their images.
			int year = event.getYear();
			if (year < 1600 || year > 1800)
				event.setsImage("");
			// Category und Group entfernen
			event.setsGroup("");
			event.setsCategory("");
			event.setsVisualGroup("");
		}

		// The timeline list gets the same treatment, so both cache tables hold the same reduced
		// fields whichever objects the two lists share.
		for (Event event : HistoryData.getEventsintimeline()) {
			int year = event.getYear();
			if (year < 1600 || year > 1800)
				event.setsImage("");

			// Category und Group entfernen
			event.setsGroup("");
			event.setsCategory("");
			event.setsVisualGroup("");
		}


		// Phases keep their images and colours; only group, category and visual group are emptied,
		// through direct field access.
		List<Phase> listphases = HistoryData.getPhases();

		for (int i = 0; i < listphases.size(); i++) {
			listphases.get(i).sGroup = "";
			listphases.get(i).sCategory = "";
			listphases.get(i).sVisualGroup = "";
		}

		// Caching comes last so the tables hold the blanked data; its boolean result is ignored
		// here.
		cacheEvents();

	}

	/**
	 * Reads events for years strictly between startyear and maxyear from historydata (type 2) and
	 * historyevents (type 1) as one sorted result, and turns each row into an Event with date,
	 * image, precision and clickability. Rows from historyevents get a shifted year, year -
	 * rowid/5 + rowid/2 with integer division: rowid 10 gives year + 3 and rowid 7 gives year + 2.
	 * The year filter and the sort use the shifted value.
	 */
	public ArrayList<Event> getEventsfromDB_for_Timeline(int startyear,
			int maxyear) {
		Cursor cr = null;
		ArrayList<Event> alEventslokal = new ArrayList<Event>();

		new DatabaseFunctions(chronica_connection_read,
				chronica_connection_readwrite);

		// UNION merges both sources and drops exact duplicate rows; rows with an empty wikiid are
		// excluded and empty month or day become 0. historydata rows get blank phase, category,
		// group and location fields and rowid 0.
		String sbStatement = "select * from (\n"
				+ "select wikiid,eventtitle,image,year,case when month='' then 0 else month end month,case when day='' then 0 else day end day,2,0,'' phase,'' category,'' grouptext,'' visualgroup, '' precision, 0 lat, 0 long, '' locationprecision,0 from historydata \n"

				+ "union \n"
				+ "select wikiid,title,image,year,month,day,1,display,phase,category,grouptext,visualgroup, precision,lat,long,locationprecision,rowid from (\n"
				+ "select wikiid,title,image, "
				+ "\n (year-(rowid/5)+(rowid/2))  year,case when month='' then 0 else month end month,case when day='' then 0 else day end day,1,display,phase,category,grouptext,precision,lat,long,locationprecision,rowid from historyevents \n"
				+ " ) a "
				+ " left join historygroups on a.grouptext=historygroups.groupname \n"
				+ " ) \n"

				+ "  where  " + " year<" + maxyear + " and year>" + startyear
				+ " and wikiid!='' " + "order by year,month,day,wikiid asc;";

		// ohne Spalte lat die Abfrage ohne Ortsfelder
		if (!DatabaseFunctions.fieldexists(DatabaseFunctions.getFieldsofTable(
				"historyevents", chronica_connection_read), "lat"))
			sbStatement = "select * from (\n"
					+ "select wikiid,eventtitle,image,year,case when month='' then 0 else month end month,case when day='' then 0 else day end day,2,0,'' phase,'' category,'' grouptext,'' visualgroup, '' precision, 0 lat, 0 long, '' locationprecision,0 from historydata \n"

					+ "union \n"
					+ "select wikiid,title,image,year,month,day,1,display,phase,category,grouptext,visualgroup, precision,0 lat,0 long,'' locationprecision,rowid from (\n"
					+ "select wikiid,title,image, "
					+ "\n (year-(rowid/5)+(rowid/2))  year,case when month='' then 0 else month end month,case when day='' then 0 else day end day,1,display,phase,category,grouptext,precision,rowid from historyevents \n"
					+ " ) a "
					+ " left join historygroups on a.grouptext=historygroups.groupname \n"
					+ " ) \n"

					+ "  where  " + " year<" + maxyear + " and year>"
					+ startyear
					+ " and wikiid!='' " + "order by year,month,day,wikiid asc;";

		// Column order: 0 wikiid, 1 title, 2 image, 3 year, 4 month, 5 day, 6 type, 7 display, 8
		// phase, 9 category, 10 grouptext, 11 visualgroup, 12 precision, 13 lat, 14 long, 15
		// locationprecision, 16 rowid; without location fields 13 to 15 are 0, 0 and ''.
		int count = 0;

		try {
			// The count wraps the statement in a subquery once its semicolon is removed; the
			// number is only logged.
			String ncountstatement = "select count(*) from (" + sbStatement
					+ ");";
			ncountstatement = ncountstatement.replace(";", "");
			cr = chronica_connection_read.rawQuery(ncountstatement, null);

		} catch (SQLiteException e) {
			Log.v("SQLite Excetion", e.getMessage());
		}
		cr.moveToFirst();
		if (!cr.isAfterLast()) {
			count = cr.getInt(0);
		}
		cr.close();
		Log.v("Anzahl gezaehlt : ", String.valueOf(count));

		String extension = appprop.sImageExtension;


		cr = chronica_connection_read.rawQuery(sbStatement, null);

		String sWikiID, sImage, sPrecision, sCategory, sGroup, sVisualgroup, sPhase;

		cr.moveToFirst();
		while (!cr.isAfterLast()) {

			Event eventtoadd = new Event();
			sWikiID = cr.getString(0);
			System.out.println(" sWikiid : "+sWikiID);
			int iYear = cr.getInt(3);
			int iMonth = cr.getInt(4);
			int iDay = cr.getInt(5);
			sImage = cr.getString(2);
			sCategory = cr.getString(9);
			sGroup = cr.getString(10);
			sVisualgroup = cr.getString(11);
			sPrecision = cr.getString(12);

			eventtoadd.setsWikiid(sWikiID);
			// Underscores in titles become spaces, so the title checks further down match the
			// spaced form.
			eventtoadd.setsEventTitle(cr.getString(1).replace("_", " "));

			// Reads columns 13 to 16 (lat, long, locationprecision, rowid) of the query with
			// location fields.
			if (appprop.isMapsEnabled()) {
				// These columns are read only when maps are enabled; otherwise rowid, coordinates
				// and location precision keep Event's defaults. With the fallback query they come
				// back as 0, 0 and ''.
				eventtoadd.setRowid(cr.getLong(16));
				eventtoadd.setFlat(cr.getFloat(13));
				eventtoadd.setFlong(cr.getFloat(14));
				eventtoadd.setsLocationPrecision(cr.getString(15));
			}

			// Null columns, for example from the left join when no group matches, become empty
			// strings so the equals checks below work on them.
			if (sCategory == null)
				sCategory = "";

			if (sGroup == null)
				sGroup = "";

			if (sVisualgroup == null)
				sVisualgroup = "";

			eventtoadd.setsGroup(sGroup);
			eventtoadd.setsVisualGroup(sVisualgroup);

			if (sImage == null)
				sImage = "";

			if (sPrecision == null) {
				sPrecision = "";
			}

			// Only the exact text "ungenau" gives precision 2; anything else, including an empty
			// value, gives 1.
			if (sPrecision.equals("ungenau")) {
				eventtoadd.setiPrecision(2);
			} else
				eventtoadd.setiPrecision(1);

			// ohne eigenes Bild das Kategorie- oder Gruppenbild verwenden
			if (sImage.equals("") || sImage.equals("0")) {

				// An image of "" or "0" counts as absent. Candidates are files under the images
				// path, stored as paths relative to it, and one is used only when its category or
				// group name is not empty. sCategory is not stored on the event; it serves only
				// this lookup.
				String sCategoryasFilename = hbfunctions
						.sWegmitunerwuenschtenZeichen(sCategory);
				String sGroupasFilename = hbfunctions
						.sWegmitunerwuenschtenZeichen(sGroup);


				// With extension jpa the order is category .jpa, group .jpa, category .jpg, group
				// .jpg; otherwise only the two .jpg files are tried. When none exists the image
				// becomes empty.
				if (extension.equals("jpa")) {
					if (new File(appprop.getsImagesPath() + "kategorien/"
							+ sCategoryasFilename + ".jpa").exists()
							&& !sCategory.equals("")) {
						eventtoadd.setsImage("kategorien/"
								+ sCategoryasFilename + ".jpa");
					} else if (new File(appprop.getsImagesPath() + "gruppen/"
							+ sGroupasFilename + ".jpa").exists()
							&& !sGroup.equals("")) {
						eventtoadd.setsImage("gruppen/"
								+ sGroupasFilename + ".jpa");
					} else if (new File(appprop.getsImagesPath() + "kategorien/"
							+ sCategoryasFilename + ".jpg").exists()
							&& !sCategory.equals("")) {
						eventtoadd.setsImage("kategorien/"
								+ sCategoryasFilename + ".jpg");
					} else if (new File(appprop.getsImagesPath() + "gruppen/"
							+ sGroupasFilename + ".jpg").exists()
							&& !sGroup.equals("")) {
						eventtoadd.setsImage("gruppen/"
								+ sGroupasFilename + ".jpg");
					} else
						eventtoadd.setsImage("");

				} else {
					if (new File(appprop.getsImagesPath() + "kategorien/"
							+ sCategoryasFilename + ".jpg").exists()
							&& !sCategory.equals("")) {
						eventtoadd.setsImage("kategorien/"
								+ sCategoryasFilename + ".jpg");
					} else if (new File(appprop.getsImagesPath() + "gruppen/"
							+ sGroupasFilename + ".jpg").exists()
							&& !sGroup.equals("")) {
						eventtoadd.setsImage("gruppen/"
								+ sGroupasFilename + ".jpg");
					} else
						eventtoadd.setsImage("");

				}
			} else {
				eventtoadd.setsImage(sImage);

			}

			// A month above 12, such as 13, is treated as unknown (0) before the date is set.
			if (iMonth > 12)
				iMonth = 0;
			eventtoadd.getEventDate().setDate(iYear, iMonth, iDay);
			// Column 6 is the type literal from the query: 2 for historydata rows and 1 for
			// historyevents rows.
			eventtoadd.setiType(cr.getInt(6));
			eventtoadd.setiDisplayed(cr.getInt(7));

			sPhase = cr.getString(8);
			if (sPhase == null)
				sPhase = "";
			eventtoadd.setsPhase(sPhase);

			// Any non-empty phase name marks the event to show its picture on the map.
			if (!sPhase.equals(""))
				eventtoadd.setbShowPictureonMap(true);

			boolean bInclude = true;

			// The singleton is set to landscape and moved to this event's date before fMaxZoom is
			// read; for example, an fMaxZoom of 400 gives a spacing of 10 years.
			ZoomHandler zh = ZoomHandler.getInstance();
			zh.setsOrientation("landscape");
			zh.setYear(eventtoadd.getEventDate());

			eventtoadd.fAbstandinJahre_Darstellung = zh.fMaxZoom / 40.0F;

			// einzelne Ereignisse ohne Jahr nicht aufnehmen
			if (eventtoadd.getsEventTitle().contains("Ludwig")
					&& iYear == 0)
				bInclude = false;

			// Only rows with year 0 are dropped here: "Ludwig" and "Nikephoros" match anywhere in
			// the title, while "Theudebert" and "Weberaufstand" match only at its start.
			if (eventtoadd.getsEventTitle().contains("Nikephoros")
					&& iYear == 0) {
				bInclude = false;
				eventtoadd.getEventDate().setDate(757,
						eventtoadd.getMonth(), eventtoadd.getDay());
			}
			if (eventtoadd.getsEventTitle().startsWith("Theudebert")
					&& iYear == 0) {
				bInclude = false;
			}

			if (eventtoadd.getsEventTitle().startsWith("Weberaufstand")
					&& iYear == 0) {
				bInclude = false;
				eventtoadd.getEventDate().setDate(1844, 6, 4);
			}

			// ausserhalb von 1600 bis 1800 nicht anklickbar
			if (iYear < 1600) {
				// The query year is checked, so 1600 and 1800 themselves stay clickable.
				eventtoadd.setBclickable(false);
			} else if (iYear > 1800) {
				eventtoadd.setBclickable(false);
			}

			if (bInclude)
				alEventslokal.add(eventtoadd);

			cr.moveToNext();
		}
		cr.close();
		return alEventslokal;
	}

	/**
	 * Builds one Phase per historyphases row, taking the groups in visual-group and display order.
	 * Each phase gets a colour near its group's colour, a precision level, a display width in
	 * years around its midpoint and a clickable flag. Within a group, phases come longest first
	 * and then by wikiid descending, using the same rowid year shift as events.
	 */
	public ArrayList<Phase> getPhasesfromDB_for_Timeline(int mindest,
			int maximum) {

		String sbPhasestatement = "";
		ArrayList<Phase> alPhasenZurückgeben = new ArrayList<Phase>();

		// "+0" forces numeric ordering of sortorder and displayorder, so "10" sorts after "9". The
		// left outer joins keep groups that have no historygroups or visualgroups row.
		String sbGroupsHeader = " select grouptext, colorr ,colorg ,colorb, visualgroups.visualgroup from "
				+ "  (select grouptext from historyphases group by grouptext) a "
				+ " left outer join historygroups on  a.grouptext=historygroups.groupname "
				+ " left outer join visualgroups on historygroups.visualgroup=visualgroups.visualgroup "
				+ " order by (visualgroups.sortorder+0), (historygroups.displayorder+0) asc  ";

		// Without a visualgroups table every group gets the constant visual group 'demogroup', and
		// only displayorder decides the order.
		if (!tableexists("visualgroups", chronica_connection_read))
			sbGroupsHeader = " select grouptext, colorr ,colorg ,colorb, "
					+ "'demogroup'"
					+ " visualgroup from "
					+ "  (select grouptext from historyphases group by grouptext) a "
					+ " left outer join historygroups on  a.grouptext=historygroups.groupname "
					+ " order by (historygroups.displayorder+0) asc ";

		Cursor crGroups = null;
		crGroups = chronica_connection_read.rawQuery(sbGroupsHeader,
				null);

		String sgroup, suntergroup;

		crGroups.moveToFirst();
		while (!crGroups.isAfterLast()) {

			sgroup = crGroups.getString(0);
			suntergroup = crGroups.getString(4);

			int iRed = crGroups.getInt(1);
			int iGreen = crGroups.getInt(2);
			int iBlue = crGroups.getInt(3);

			// A group colour of all zeros is replaced by a random light grey: each channel is 150
			// plus 1 to 50, so 151 to 200.
			if (iRed == 0 && iGreen == 0 && iBlue == 0) {
				// ohne Gruppenfarbe ein zufaelliges helles Grau
				iRed = (int) (Math.random() * 50.0 + 1.0) + 150;
				iGreen = (int) (Math.random() * 50.0 + 1.0) + 150;
				iBlue = (int) (Math.random() * 50.0 + 1.0) + 150;

			}

			// The group name is placed in the SQL literal with single quotes doubled, so a name
			// containing ' stays one string. Ordering is by shifted year_to minus shifted year,
			// descending.
			String sPhaseStatementToExecute = "SELECT grouptext, "
					+ " (year-(rowid/5)+(rowid/2))  year, "
					+ "month,day, (year_to-(rowid/5)+(rowid/2))  year_to,"
					+ "month_to,day_to,title ,image, "
					+ "precision, wikiid, category ,image FROM historyphases "
					+ " "
					+ " where grouptext = '" + sgroup.replace("'", "''")
					+ "' " + " order by ( (year_to-(rowid/5)+(rowid/2)) "
					+ " - " + " (year-(rowid/5)+(rowid/2)) ) desc,"
					+ "wikiid desc ";

			Cursor cr2 = null;
			cr2 = chronica_connection_read.rawQuery(
					sPhaseStatementToExecute, null);

			cr2.moveToFirst();

			while (!cr2.isAfterLast()) {

				Phase pk = new Phase();

				String y1 = cr2.getString(1);
				String m1 = cr2.getString(2);
				String td1 = cr2.getString(3);
				String y2 = cr2.getString(4);
				String m2 = cr2.getString(5);
				String td2 = cr2.getString(6);

				String stextfieldtitle = cr2.getString(7);
				String sPrecision = cr2.getString(9);
				String sWikiID = cr2.getString(10);
				String sCategory = cr2.getString(11);
				String sImage = cr2.getString(12);

				System.out.println(" wikiid : "+sWikiID);

				if (sWikiID.contains("blica B")) {
					System.out.println();
				}

				// Empty date parts become "0" before Integer.valueOf; any other non-numeric text
				// throws NumberFormatException and ends the load.
				if (y1.equals(""))
					y1 = "0";
				if (m1.equals(""))
					m1 = "0";
				if (td1.equals(""))
					td1 = "0";

				pk.getDateFrom().setDate(Integer.valueOf(y1),
						Integer.valueOf(m1), Integer.valueOf(td1));

				if (y2.equals(""))
					y2 = "0";
				if (m2.equals(""))
					m2 = "0";
				if (td2.equals(""))
					td2 = "0";

				pk.getDateTo().setDate(Integer.valueOf(y2), Integer.valueOf(m2),
						Integer.valueOf(td2));

				pk.setsPhaseTitle(stextfieldtitle);
				pk.setsWikiID(sWikiID);
				pk.setsCategory(sCategory);
				pk.setsGroup(sgroup);

				// Each phase gets its own jitter of 1 to 25 per channel on top of the group
				// colour, capped at 255; for example, red 240 plus 25 gives 265, which is stored
				// as 255.
				int red = (int) (Math.random() * 25.0 + 1.0) + iRed;
				int green = (int) (Math.random() * 25.0 + 1.0) + iGreen;
				int blue = (int) (Math.random() * 25.0 + 1.0) + iBlue;

				if (red > 255)
					red = 255;
				if (green > 255)
					green = 255;
				if (blue > 255)
					blue = 255;

				if (red < 0)
					 red = 0;
				if (green < 0)
					green = 0;
				if (blue < 0)
					blue = 0;

				int icolor = Color.rgb( red, green, blue);
				pk.setiColor(icolor);

				pk.setsVisualGroup(suntergroup);
				pk.setsImage(sImage);

				// The four precision texts map to 1 to 4; any other value leaves Phase's default.
				if (sPrecision.equals("genau"))
					pk.setIprecision(1);
				else if (sPrecision.equals("ungenau"))
					pk.setIprecision(2);
				else if (sPrecision.equals("lungenau"))
					pk.setIprecision(3);
				else if (sPrecision.equals("rungenau"))
					pk.setIprecision(4);

				// bei mehrteiligem Titel zaehlt das laengste Wort
				StringTokenizer st = new StringTokenizer(pk.getsPhaseTitle(), "_");
				// Ties keep the first longest token because the comparison is strict; for example,
				// "A_Bcd_Efg" yields "Bcd". A title without "_" keeps its full length.
				int imaxNumberofTokens = st.countTokens();
				int iMaxTokenlength = 0;

				String sLongestToken = pk.getsPhaseTitle();
				if (imaxNumberofTokens > 1) {
					while (st.hasMoreElements()) {
						String stoken = st.nextToken();
						if (stoken.length() > iMaxTokenlength) {
							iMaxTokenlength = stoken.length();
							sLongestToken = stoken;
						}
					}
					stextfieldtitle = sLongestToken;
				}

				// The phase midpoint in decimal years positions the zoom, and its fraction becomes
				// a month; for positive years that month runs from 1 to 11. For example, 1650.5
				// gives month 6, since 0.5*11 = 5.5 truncates to 5, plus 1.
				float fBegin_Date = pk.getDateFrom().getYearsindecimal();
				float fEnd_Date = pk.getDateTo().getYearsindecimal();
				float currentyear = (fBegin_Date + fEnd_Date) / 2;

				ZoomHandler zh = ZoomHandler.getInstance();
				zh.setsOrientation("landscape");
				zh.setYear(new HistoryDate((int) currentyear,
						(int) ((currentyear - (int) currentyear) * 11.0) + 1,
						1));

				int iTitleLength = stextfieldtitle.length();

				// Platzbedarf des Titels in Jahren um die Mitte der Phase
				float fBedarfDiff = zh.fMaxZoom / 220 * iTitleLength / 2.0F;

				// The title needs half its space on each side of the midpoint; with fMaxZoom 440
				// and a ten-letter title, 440/220*10/2 = 10, so the span is the midpoint plus or
				// minus 10 years.
				float fYearto = currentyear + fBedarfDiff;
				float fYearfrom = currentyear - fBedarfDiff;

				pk.setfDarstellungsGroesseBedarfJahrBis(fYearto);
				pk.setfDarstellungsGroesseBedarfJahrVon(fYearfrom);

				// Clickability uses the shifted start and end years: a phase reaching into 1600 to
				// 1800 stays clickable, so 1550 to 1650 does and 1500 to 1599 does not.
				int iyearfrom = Integer.valueOf(y1);
				int iyearto = Integer.valueOf(y2);

				if (iyearto < 1600) {
					pk.setBclickable(false);
				} else if (iyearfrom > 1800) {
					pk.setBclickable(false);
				}
				alPhasenZurückgeben.add(pk);

				cr2.moveToNext();
			}

			cr2.close();

			crGroups.moveToNext();
		}

		crGroups.close();

		return alPhasenZurückgeben;
	}

	/**
	 * Probes a table by compiling a count query; rawQuery throws SQLiteException for an unknown
	 * table, which becomes false. The name is concatenated unquoted, so it must be a plain
	 * identifier.
	 */
	public boolean tableexists(String tableName, SQLiteDatabase sqldb) {

		try {
			Cursor cr;
			String sbStatement = "select count(*) from " + tableName + ";";

			cr = sqldb.rawQuery(sbStatement, null);

			cr.close();
			return true;
		} catch (SQLiteException e) {
			Log.v("SQLite Excetion", e.getMessage());
			return false;
		}

	}

	/**
	 * Creates the cache tables and fills them: alEvents into eventcache with 4, the timeline
	 * events into eventtimelinecache with 0, then the phases. When createCacheTable reports false,
	 * deleteCacheTable is tried; if that also fails nothing is written and false is returned.
	 * loadHandler is passed on so the cacher can post messages.
	 */
	private boolean cacheEvents() {
		// Cachetabellen anlegen und befuellen

		EventPhaseCacher epc = new EventPhaseCacher();
		epc.setLoadHandler(loadHandler);

		if (epc.createCacheTable(chronica_connection_readwrite) == false) {
			if (epc.deleteCacheTable(chronica_connection_readwrite) == false) {
				return false;
			} else {
				epc.cacheEvents(alEvents, chronica_connection_readwrite,
						"eventcache", 4);
				epc.cacheEvents(HistoryData.getEventsintimeline(),
						chronica_connection_readwrite, "eventtimelinecache", 0);
				epc.cachePhases(HistoryData.getPhases(),
						chronica_connection_readwrite);
			}

		} else {
			epc.cacheEvents(alEvents, chronica_connection_readwrite,
					"eventcache", 4);
			epc.cacheEvents(HistoryData.getEventsintimeline(),
					chronica_connection_readwrite, "eventtimelinecache", 0);
			epc.cachePhases(HistoryData.getPhases(),
					chronica_connection_readwrite);
		}
		return true;
	}

	/**
	 * SQLiteDatabase.openDatabase throws SQLiteException when the file cannot be opened; each
	 * connection gets a page size of 2048.
	 */
	public void connectReader(String sdatabasefilename) {
		chronica_connection_read = SQLiteDatabase.openDatabase(
				sdatabasefilename, null, SQLiteDatabase.OPEN_READONLY);
		chronica_connection_read.setPageSize(2048);
	}

	/**
	 * Requires connectReader to have run; the field keeps the closed connection afterwards.
	 */
	public void disconnectReader() {
		chronica_connection_read.close();
	}

	/**
	 * Any failure to open read-write falls back to read-only, so this field may be unable to take
	 * the cache tables; a failure of the fallback propagates to onCreate.
	 */
	public void connectWriter(String sdatabasefilename) {
		try {
			chronica_connection_readwrite = SQLiteDatabase.openDatabase(
					sdatabasefilename, null, SQLiteDatabase.OPEN_READWRITE);
			chronica_connection_readwrite.setPageSize(2048);
		} catch (Exception e) {
			chronica_connection_readwrite = SQLiteDatabase.openDatabase(
					sdatabasefilename, null, SQLiteDatabase.OPEN_READONLY);
			chronica_connection_readwrite.setPageSize(2048);

		}

	}

	public void disconnectWriter() {
		chronica_connection_readwrite.close();
	}

	/**
	 * Extracts each archive entry into outPathString, which must end with a separator because
	 * entry names are appended directly. Nested .zip entries and entries whose canonical path
	 * falls outside the folder are skipped. Progress messages go to loadhandler while bytes are
	 * written, and an IOException at any point is logged and stops the extraction, so later
	 * entries are not written.
	 */
	public void unzipDB(String zipFileString, String outPathString,
			Handler loadhandler) {

		try {
			ZipFile zipFile = new ZipFile(zipFileString);
			Enumeration<?> zipFileEntries = zipFile.entries();

			long lSumZipentries = 0;
			File zipfilepathname = new File(zipFileString);
			if (zipfilepathname.exists())
				lSumZipentries = (long) (zipfilepathname.length() * 3.0F);
			else
				lSumZipentries = 1;

			// Process each entry
			while (zipFileEntries.hasMoreElements()) {
				// grab a zip file entry
				ZipEntry entry = (ZipEntry) zipFileEntries.nextElement();
				String currentEntry = entry.getName();

				if (currentEntry.endsWith(".zip")) {
					// enthaltene Zip-Dateien werden nicht entpackt
				} else if (!isInsideFolder(outPathString, outPathString
						+ currentEntry)) {
					// Eintraege ausserhalb des Zielordners werden nicht entpackt
					Log.v("unzip uebersprungen : ", currentEntry);
				} else {
					BufferedInputStream is = new BufferedInputStream(
							zipFile.getInputStream(entry));
					int currentByte;
					// establish buffer for reading file
					byte[] buffer = new byte[2048];

					// set up the output stream
					FileOutputStream fos = new FileOutputStream(outPathString
							+ entry.getName());
					BufferedOutputStream dest = new BufferedOutputStream(fos,
							buffer.length);

					Log.v("vor unzip : ", entry.getName());

					// The byte counter restarts for each entry, so each entry's percentage is
					// measured against the estimate for the whole archive.
					long lBytesSumExtracted = 0;
					int iLastPercentage = -1;

					int iLastPercentage2 = -1;

					while ((currentByte = is.read(buffer, 0, buffer.length)) != -1) {
						dest.write(buffer, 0, currentByte);

						// The percentage uses the bytes written before the current chunk and is
						// capped at 100.
						float percentageextracted = (float) lBytesSumExtracted
								/ (float) lSumZipentries;
						int ipercentage1 = (int) (percentageextracted * 100.0);
						if (ipercentage1 > 100)
							ipercentage1 = 100;
						// Empty messages go out at 0, 50 and 100 percent, once each per entry;
						// loadHandler reads them as having no status.
						if (ipercentage1 % 50 == 0
								&& iLastPercentage2 != ipercentage1) {
							Bundle bundle = new Bundle();
							Message msg = new Message();
							msg.setData(bundle);

							loadhandler.sendMessage(msg);
							iLastPercentage2 = ipercentage1;
						}

						// x % 1 is always 0, so a status "unzip N %" is sent whenever the whole
						// percentage changes; loadHandler has no branch for that status.
						if (ipercentage1 % 1 == 0
								&& iLastPercentage != ipercentage1) {
							Bundle bundle = new Bundle();
							bundle.putString("status", "unzip "
									+ ipercentage1 + " %");
							Message msg = new Message();
							msg.setData(bundle);

							loadhandler.sendMessage(msg);
							iLastPercentage = ipercentage1;
						}

						lBytesSumExtracted += currentByte;
					}

					Log.v("nach unzip : ", entry.getName());

					// close the output streams
					dest.flush();
					dest.close();
					fos.close();
					is.close();

				}

			}
			zipFile.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		Log.v("unzip", " fertig ");
	}

	/**
	 * Canonical paths resolve ".." and symbolic links before the prefix test, and the appended
	 * separator keeps a sibling such as /sdcard/historybrowserX from passing for
	 * /sdcard/historybrowser. An entry "../x.db", for example, resolves outside and is rejected.
	 */
	private static boolean isInsideFolder(String folder, String path)
			throws IOException {
		String base = new File(folder).getCanonicalPath();
		String target = new File(path).getCanonicalPath();
		String prefix = base.endsWith(File.separator) ? base : base
				+ File.separator;
		return target.startsWith(prefix);
	}

	/**
	 * Reads year, minzoom and maxzoom rows through the read-write connection; any exception, such
	 * as an absent historyzoommarker table, is logged and loading continues.
	 */
	public void loadZoomMarkers() {

		ArrayList<Zoommarker> zoommarkers = new ArrayList<Zoommarker>();
		String sbStatement = "select year, minzoom, maxzoom from historyzoommarker;";

		try {

			Cursor cr = chronica_connection_readwrite
					.rawQuery(sbStatement, null);
			cr.moveToFirst();
			while (!cr.isAfterLast()) {
				zoommarkers.add(new Zoommarker(cr.getInt(0), cr.getInt(1), cr
						.getInt(2)));
				cr.moveToNext();
			}
			cr.close();

		} catch (Exception e) {
			Log.v("Debug SQL : ", e.getMessage());
		}

	}

	/**
	 * Writes one file as the single entry of a new zip, named after the part following the last
	 * "/"; for example, "/sdcard/historybrowser/historydb11.db" becomes "historydb11.db". The
	 * finally blocks close the input and the zip even when a read or write fails, and closing the
	 * zip stream writes its directory.
	 */
	public static void zip(String file, String nameofzippedfile)
			throws IOException {
		ZipOutputStream out = new ZipOutputStream(new BufferedOutputStream(
				new FileOutputStream(nameofzippedfile)));
		try {
			byte data[] = new byte[2048];

			FileInputStream fi = new FileInputStream(file);
			BufferedInputStream origin = new BufferedInputStream(fi,
					data.length);
			try {
				ZipEntry entry = new ZipEntry(file.substring(file
						.lastIndexOf("/") + 1));
				out.putNextEntry(entry);
				int count;
				while ((count = origin.read(data, 0, data.length)) != -1) {
					out.write(data, 0, count);
				}
			} finally {
				origin.close();
			}
		} finally {
			out.close();
		}
	}

	/**
	 * Created during construction on the activity's thread, so it handles messages on that thread
	 * once the current work returns. Absent status, background and small text are read as empty
	 * strings.
	 */
	private final Handler loadHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			Bundle bundle = msg.getData();
			String sStatus = bundle.getString("status");
			String sChangeBackground = bundle.getString("changebackground");
			String sTitelText = bundle.getString("TitleText");
			String sSmallText = bundle.getString("SmallText");
			String sErrorMessage = bundle.getString("errormessage");

			if (sStatus == null)
				sStatus = "";

			if (sChangeBackground == null)
				sChangeBackground = "";

			if (sSmallText == null)
				sSmallText = "";

			sChangeBackground.equals("");
			// "finish" calls finished(); "stop_transfer" with no small text closes the activity
			// and kills the whole process. The other named statuses, and any message with small
			// text, cause no action.
			if (sStatus.equals("finish")) {

				finished();

			} else if (sSmallText.equals("")) {
				if (sStatus.equals("stop_transfer")) {
					finish();
					android.os.Process.killProcess(android.os.Process.myPid());
				} else if (sStatus.equals("eventcachefinished")) {

				} else if (sStatus.equals("finished_downloading")) {

				} else if (sStatus.equals("setTitle")) {

				}
			}

		}

	};
}
