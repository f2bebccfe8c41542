package ixmetec.chronicbrowser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import ixmetec.chronicbrowser.helpers.LanguageHelper;
import ixmetec.chronicbrowser.languageDialog.LanguageDialog;
import ixmetec.chronicbrowser.textviewerwindows.BoxPosition;
import ixmetec.chronicbrowser.timeline.DisplayedObject;
import ixmetec.library.ChronicaPreferences;

/**
 * The texts, menus, dialogs and other screens, after the app's first
 * start with the sample content (the demo build opens on the world map at 1770).
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

	StartTest startTest = new StartTest();
	AppProperties appprop = AppProperties.getInstance();
	ChronicBrowser cb;

	void start() {
		startTest.setUp();
		cb = StartTest.launch().get();
		StartTest.pressStartAndWaitForLoad(cb);
	}

	@After
	public void tearDown() {
		if (cb != null)
			startTest.tearDown();
	}

	void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** the activity started last by the given one, built and shown */
	static <T extends Activity> T next(Activity from, Class<T> c) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(c.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(c, intent).setup().get();
	}

	/** the finished activity's result, handed back to ChronicBrowser */
	void giveResult(Activity a) {
		assertTrue(a.isFinishing());
		cb.onActivityResult(0, shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
		idle();
	}

	void back() {
		cb.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		idle();
	}

	/** the back key's main menu; picks the entry */
	void menu(String sEntry) {
		back();
		AlertDialog menu = StartTest.latestDialog();
		ListView items = menu.getListView();
		for (int i = 0; i < items.getCount(); i++)
			if (items.getItemAtPosition(i).equals(StartTest.text("mainmenu" + sEntry + "_en"))) {
				shadowOf(items).performItemClick(i);
				idle();
				return;
			}
		throw new AssertionError("no menu entry " + sEntry);
	}

	static String html(WebView webView) {
		return shadowOf(webView).getLastLoadDataWithBaseURL().data;
	}

	/** the timeline at the date, drawn so that its buttons and objects have their places */
	TimelineNew timelineAt(int iYear, int iMonth, int iDay) {
		cb.interact("switchToTimeline", new ArrayList<Object>(Arrays.asList(iYear, iMonth, iDay)));
		idle();
		TimelineNew tl = cb.timeline;
		tl.draw(new Canvas(Bitmap.createBitmap(tl.getWidth(), tl.getHeight(), Bitmap.Config.ARGB_8888)));
		return tl;
	}

	static void touch(View view, int iAction, float x, float y) {
		long t = SystemClock.uptimeMillis();
		view.onTouchEvent(MotionEvent.obtain(t, t, iAction, x, y, 0));
	}

	static void tap(View view, float x, float y) {
		touch(view, MotionEvent.ACTION_DOWN, x, y);
		touch(view, MotionEvent.ACTION_UP, x, y);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
	}

	String preference(String sKey) {
		return ChronicaPreferences.getInstance().getPreferenceValue(sKey);
	}

	/** A tap on a timeline event, its sections, a link, and the text opening the article */
	@Test
	public void tappedTimelineEventShowsItsQuickTextWhoseTextOpensTheArticle() {
		start();
		TimelineNew tl = timelineAt(1648, 10, 24);
		DisplayedObject westphalia = null;
		for (DisplayedObject o : tl.alDisplayedObject)
			if (o.getsWikiID().equals("Peace_of_Westphalia"))
				westphalia = o;
		tap(tl, westphalia.getX1(), westphalia.getY1());
		StartTest.waitFor(() -> cb.quickTextViewerState.getWikiText() != null && !cb.isLoading());
		Dialog box = ShadowDialog.getLatestDialog();
		WebView webView = box.findViewById(R.id.mywebview);
		assertTrue(box.isShowing());
		assertTrue(html(webView), html(webView).contains("Osnabrück"));

		box.findViewById(R.id.next).performClick();
		StartTest.waitFor(() -> html(webView).contains("sovereign"));
		shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "chronica:Battle_of_Waterloo");
		assertEquals("No Data in this version.", ShadowToast.getTextOfLatestToast());

		webView.performClick();
		Intent article = shadowOf(cb).getNextStartedActivity();
		assertEquals("Peace_of_Westphalia", article.getStringExtra("wikiid"));
		assertEquals("1", article.getStringExtra("section"));
	}

	/** A link to a month summary in the quick text shows that summary, as its card does */
	@Test
	public void summaryLinkInTheQuickTextShowsTheSummary() {
		start();
		cb.showWikiQuickText(HistoryData.getEvent("Peace_of_Westphalia"), BoxPosition.SAMEASBEFORE);
		StartTest.waitFor(() -> cb.quickTextViewerState.getWikiText() != null && !cb.isLoading());
		Dialog box = ShadowDialog.getLatestDialog();
		WebView webView = box.findViewById(R.id.mywebview);
		shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "chronica:1789_7");
		StartTest.waitFor(() -> html(webView).contains("Storming of the Bastille"));
		assertEquals("July 1789", ((TextView) box.findViewById(R.id.title)).getText().toString());
	}

	/** A French month summary is converted as the French texts are */
	@Test
	public void frenchSummaryIsConvertedAsTheFrenchTexts() {
		LanguageHelper.setSimulatedDeviceLanguage("fr");
		start();
		cb.showSummeryQuickText("1789", "7", BoxPosition.SAMEASBEFORE);
		StartTest.waitFor(() -> cb.quickTextViewerState.getWikiText() != null && !cb.isLoading());
		String sHtml = html(ShadowDialog.getLatestDialog().findViewById(R.id.mywebview));
		assertTrue(sHtml, sHtml.contains("<H3>Juillet</H3>* 14 juillet"));
	}

	/** The article of a gallery card, a link in it, and the back key back to the first text */
	@Test
	public void articleShowsSectionsPicturesAndLinksAndBackReopensThePreviousText() {
		start();
		int iCard = HistoryData.getEventIndex("Storming_of_the_Bastille");
		cb.historygallery.performItemClick(null, iCard, iCard);
		TextViewerActivity viewer = next(cb, TextViewerActivity.class);
		String sHtml = html(viewer.webView);
		assertEquals("Storming of the Bastille", viewer.tvTitle.getText().toString());
		assertTrue(sHtml, sHtml.contains("stormed the <b>Bastille</b>") && sHtml.contains(">Aftermath</h2>"));
		assertTrue(sHtml, sHtml.contains("src=\"ba/bastille.jpg\"") && sHtml.contains("href=\"chronica:Coup of 18 Brumaire\""));

		// a link to an item outside the demo is refused, a link inside opens its text
		WebView webView = viewer.webView;
		assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "chronica:Battle_of_Waterloo"));
		assertEquals("No Data in this version.", ShadowToast.getTextOfLatestToast());
		shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "chronica:Coup%20of%2018%20Brumaire");
		assertTrue(html(webView).contains("overthrew the Directory"));

		viewer.finish();
		back();
		TextViewerActivity previous = next(cb, TextViewerActivity.class);
		assertTrue(html(previous.webView).contains("stormed the <b>Bastille</b>"));
		back();
		assertNotNull(StartTest.latestDialog().getListView());
	}

	/** The back key's menu; Contact hands an e-mail to the chooser, Options and Exit */
	@Test
	public void backKeyOpensTheMainMenuWithItsSixEntries() {
		start();
		back();
		ListView items = StartTest.latestDialog().getListView();
		String[] entries = { "info", "exit", "contact", "options", "help", "bookmark" };
		assertEquals(entries.length, items.getCount());
		for (int i = 0; i < entries.length; i++)
			assertEquals(StartTest.text("mainmenu" + entries[i] + "_en"), items.getItemAtPosition(i));
		StartTest.latestDialog().dismiss();

		menu("contact");
		Intent mail = shadowOf(cb).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("developer@mail.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

		// on the map the options are the map's
		menu("options");
		assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.saveMapOptions));
		ShadowDialog.getLatestDialog().dismiss();

		menu("exit");
		assertTrue(cb.isFinishing());
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
		assertEquals("worldmap", preference("lastview").toLowerCase());
	}

	/** The timeline's options button; sizes saved, the timeline takes them */
	@Test
	public void timelineOptionsAreSavedAndTheTimelineTakesThem() {
		start();
		TimelineNew tl = timelineAt(1648, 10, 24);
		tap(tl, tl.buttonOptions.iX, tl.buttonOptions.iY);
		Dialog options = ShadowDialog.getLatestDialog();
		((Spinner) options.findViewById(R.id.textSizeTimelineSpinner)).setSelection(2);
		((Spinner) options.findViewById(R.id.defaultTextSizeSpinner)).setSelection(4);
		options.findViewById(R.id.saveTimelineOptions).performClick();

		assertFalse(options.isShowing());
		assertEquals("2", preference("textsizetimeline"));
		assertEquals("4", preference("textsize"));
		assertEquals(0.45f, cb.layouts.getfTextscalePhase(), 0.001f);
	}

	/** The timeline's search button; nothing found, then a title found and jumped to */
	@Test
	public void searchFindsATitleAndJumpsTheTimelineNothingFoundShowsItsMessage() {
		start();
		TimelineNew tl = timelineAt(1648, 10, 24);
		tap(tl, tl.buttonTimelineSearch.iX, tl.buttonTimelineSearch.iY);
		SearchActivity search = next(cb, SearchActivity.class);
		AutoCompleteTextView filter = search.findViewById(R.id.filter);
		filter.setText("Atlantis");
		search.findViewById(R.id.suchbutton).performClick();
		StartTest.waitFor(() -> StartTest.text("nichtsgefunden_en").equals(ShadowToast.getTextOfLatestToast()));

		((RadioButton) search.findViewById(R.id.searchtitleonly)).setChecked(true);
		filter.setText("bastille");
		search.findViewById(R.id.suchbutton).performClick();
		StartTest.waitFor(() -> search.lvResults.getCount() > 0);
		assertEquals(Arrays.asList("Storming_of_the_Bastille"), Arrays.asList(search.sWikiidResults));
		// the result's context menu entry "jump to timeline"
		search.jumpTimelinefromEvent(0);
		giveResult(search);
		assertEquals(HistoryData.getEvent("Storming_of_the_Bastille").getYear(), ActualDate.getYear());
	}

	/** a downloaded event without its own picture whose group has one */
	void addEventWithOnlyAGroupPicture() throws Exception {
		SQLiteDatabase db = SQLiteDatabase.openDatabase(appprop.getsDatabasePath() + appprop.getsDatabasename(), null, SQLiteDatabase.OPEN_READWRITE);
		db.execSQL("insert into historyevents (wikiid,title,image,year,month,day,display,phase,category,grouptext,precision,lat,long,locationprecision)"
				+ " values ('Festival_of_the_Federation','Festival_of_the_Federation','',1790,7,14,1,'French_Revolution','','revolutions','',48.86,2.29,'')");
		db.close();
		File group = new File(appprop.getsImagesPath() + "gruppen/revolutions.jpg");
		group.getParentFile().mkdirs();
		Files.copy(new File(appprop.getsImagesPath() + "ba/bastille.jpg").toPath(), group.toPath());
	}

	static String icon(View row) {
		return shadowOf(((BitmapDrawable) ((ImageView) row.findViewById(R.id.icon)).getDrawable()).getBitmap()).getDescription();
	}

	/** A result row shows the group picture of an event without its own, a reused row its own world icon */
	@Test
	public void searchRowsShowTheGroupPictureAndTheirOwnWorldIcon() throws Exception {
		start();
		addEventWithOnlyAGroupPicture();
		SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
		((RadioButton) search.findViewById(R.id.searchtitleonly)).setChecked(true);
		((AutoCompleteTextView) search.findViewById(R.id.filter)).setText("of");
		search.findViewById(R.id.suchbutton).performClick();
		StartTest.waitFor(() -> search.lvResults.getCount() > 0);
		View row = search.lvResults.getAdapter().getView(search.lstwikiid.indexOf("Festival_of_the_Federation"), null, search.lvResults);
		assertTrue(icon(row), icon(row).contains(appprop.getsImagesPath() + "gruppen/revolutions.jpg"));
		// the row reused for a phase, which has no place on the map
		row = search.lvResults.getAdapter().getView(search.lstValidLocation.indexOf(false), row, search.lvResults);
		assertEquals(View.INVISIBLE, row.findViewById(R.id.worldicon).getVisibility());
	}

	/** Until a second search's results show, a tap opens the row shown */
	@Test
	public void aTapDuringASecondSearchOpensTheRowShown() throws Exception {
		start();
		SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
		((RadioButton) search.findViewById(R.id.searchtitleonly)).setChecked(true);
		AutoCompleteTextView filter = search.findViewById(R.id.filter);
		filter.setText("war");
		search.findViewById(R.id.suchbutton).performClick();
		StartTest.waitFor(() -> search.lvResults.getCount() > 0);
		filter.setText("bastille");
		search.findViewById(R.id.suchbutton).performClick();
		// the search's thread has ended, the screen has not yet taken its results
		for (Thread thread : Thread.getAllStackTraces().keySet())
			if (thread.getClass().getEnclosingClass() == SearchActivity.class)
				thread.join();
		shadowOf(search.lvResults).performItemClick(0);
		assertEquals("Thirty_Years_War", shadowOf(search).getNextStartedActivity().getStringExtra("wikiid"));
		idle();
		assertEquals(Arrays.asList("Storming_of_the_Bastille"), Arrays.asList(search.sWikiidResults));
	}

	/** The year picker; a drag past the last year stops there, the chosen year is set */
	@Test
	public void yearPickerSetsTheChosenYear() {
		start();
		cb.switchViewMode(ViewType.TIMELINE); // the gallery that takes the year shows with the timeline
		idle();
		cb.onKeyDown(KeyEvent.KEYCODE_DPAD_CENTER, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
		YearPickerActivity picker = next(cb, YearPickerActivity.class);
		assertEquals(ActualDate.getYear(), picker.iYear);
		View yp = ((ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
		touch(yp, MotionEvent.ACTION_DOWN, 300, 300);
		touch(yp, MotionEvent.ACTION_MOVE, -100000, 300);
		assertEquals(appprop.getiYearto(), picker.iYear);
		touch(yp, MotionEvent.ACTION_MOVE, -100000 + 4 * (appprop.getiYearto() - 1700), 300);
		assertEquals(1700, picker.iYear);

		touch(yp, MotionEvent.ACTION_DOWN, picker.tlbok.iX, picker.tlbok.iY);
		giveResult(picker);
		assertEquals(1700, ActualDate.getYear(), 3);
	}

	/** The year picker shows the events around the year, drops those left behind; a fling goes on */
	@Test
	public void yearPickerShowsTheEventsAroundTheYearAndAFlingGoesOn() {
		start();
		cb.switchViewMode(ViewType.TIMELINE);
		idle();
		cb.onKeyDown(KeyEvent.KEYCODE_DPAD_CENTER, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
		YearPickerActivity picker = next(cb, YearPickerActivity.class);
		View yp = ((ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
		Canvas canvas = new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888));
		int iOpened = picker.iYear;
		touch(yp, MotionEvent.ACTION_DOWN, 0, 300);
		touch(yp, MotionEvent.ACTION_MOVE, 4 * (iOpened - 1770), 300);
		yp.draw(canvas);
		// the first event from 1770 on, and one of the ten years before
		assertTrue(picker.hmbitmaps.keySet().toString(), picker.hmbitmaps.containsKey("Declaration_of_Independence")
				&& picker.hmbitmaps.containsKey("Treaty_of_Paris_1763"));
		touch(yp, MotionEvent.ACTION_MOVE, 4 * (iOpened - 1618), 300);
		yp.draw(canvas);
		touch(yp, MotionEvent.ACTION_MOVE, 4 * (iOpened - 1800), 300);
		yp.draw(canvas);
		assertFalse(picker.hmbitmaps.keySet().toString(), picker.hmbitmaps.containsKey("Defenestration_of_Prague"));

		// a short drag to later years, lifted: it goes on, slowing down
		touch(yp, MotionEvent.ACTION_DOWN, 0, 300);
		touch(yp, MotionEvent.ACTION_MOVE, -8, 300);
		touch(yp, MotionEvent.ACTION_UP, -8, 300);
		StartTest.waitFor(() -> !picker.isbScrolling());
		idle();
		assertEquals(1808, picker.iYear);
	}

	/** No bookmark yet, keep the map view, open it again from the timeline at another date */
	@Test
	public void bookmarkKeepsTheMapViewAndOpensItAgain() {
		start();
		MapManager mm = MapManager.getInstance();
		int iX = mm.getiXCenter(), iY = mm.getiYCenter(), iYear = ActualDate.getYear();
		float fScale = mm.getScalex();
		menu("bookmark");
		BookmarkActivity bookmarks = next(cb, BookmarkActivity.class);
		assertEquals(View.VISIBLE, bookmarks.findViewById(R.id.bookmarkempty).getVisibility());
		assertEquals(StartTest.text("nobookmark_en"), ((TextView) bookmarks.findViewById(R.id.bookmarkempty)).getText().toString());

		bookmarks.findViewById(R.id.bookmarkadd).performClick();
		assertEquals(1, bookmarks.lvBookmarks.getCount());
		assertEquals(HistoryData.getEvent(cb.historygallery.getSelectedItemPosition()).getsEventTitle(),
				bookmarks.lvBookmarks.getItemAtPosition(0));
		timelineAt(1648, 10, 24);
		mm.setScalex(fScale * 2);
		mm.centerTo(iX + 300, iY + 200);

		menu("bookmark");
		bookmarks = next(cb, BookmarkActivity.class);
		shadowOf(bookmarks.lvBookmarks).performItemClick(0);
		giveResult(bookmarks);
		assertEquals(ViewType.WORLDMAP, cb.viewMode);
		assertEquals(iYear, ActualDate.getYear());
		assertEquals(fScale, mm.getScalex(), 0.0001f);
		assertEquals(iX, mm.getiXCenter(), 1);
		assertEquals(iY, mm.getiYCenter(), 1);
	}

	/** A bookmark of an event without its own picture shows its group's */
	@Test
	public void bookmarkRowShowsTheGroupPicture() throws Exception {
		start();
		addEventWithOnlyAGroupPicture();
		Intent intent = new Intent().putExtra("wikiid", "Festival_of_the_Federation").putExtra("title", "Festival_of_the_Federation");
		BookmarkActivity bookmarks = Robolectric.buildActivity(BookmarkActivity.class, intent).setup().get();
		bookmarks.findViewById(R.id.bookmarkadd).performClick();
		View row = bookmarks.lvBookmarks.getAdapter().getView(0, null, bookmarks.lvBookmarks);
		assertTrue(icon(row), icon(row).contains(appprop.getsImagesPath() + "gruppen/revolutions.jpg"));
	}

	/** The main menu's Info: version and info file; a store link without a store */
	@Test
	public void infoShowsTheVersionAndTheInfoFile() {
		start();
		menu("info");
		InfoActivity info = next(cb, InfoActivity.class);
		String sPage = shadowOf(info.wvinfo).getLastLoadData().data;
		assertTrue(sPage, sPage.contains("Application Version") && sPage.contains("Chronica sample content"));
		// a page's form to send again is not sent, and the screen stays
		shadowOf(info.wvinfo).getWebViewClient().onFormResubmission(info.wvinfo, Message.obtain(new Handler(Looper.getMainLooper())), null);
		assertFalse(info.isFinishing());

		shadowOf(info.wvinfo).getWebViewClient().shouldOverrideUrlLoading(info.wvinfo, "market://details?id=ixmetec.chronicbrowser_wg_en");
		assertEquals("No Playstore found on Device ( Emulator ? )", ShadowToast.getTextOfLatestToast());
	}

	/** The main menu's Help */
	@Test
	public void helpShowsTheHelpText() {
		start();
		menu("help");
		HelpActivity help = next(cb, HelpActivity.class);
		WebView webView = help.findViewById(R.id.helpwebview);
		assertEquals(StartTest.text("helptext_en"), html(webView));
		help.findViewById(R.id.helpbackbutton).performClick();
		assertTrue(help.isFinishing());
	}

	/** The menu key's options screen; a watermark stored by the options dialog is read */
	@Test
	public void optionsScreenSavesItsSettingsAndTheTimelineTakesThem() {
		start();
		timelineAt(1648, 10, 24);
		ChronicaPreferences.getInstance().setPreferenceValue("watermark", "TRUE");
		cb.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		OptionsActivity options = next(cb, OptionsActivity.class);
		assertEquals(1, options.spwatermark.getSelectedItemPosition());

		options.sptextsizetimeline.setSelection(0);
		options.spwatermark.setSelection(0);
		idle();
		options.bok.performClick();
		assertEquals("0", preference("textsizetimeline"));
		assertEquals("FALSE", preference("watermark"));
		giveResult(options);
		assertEquals(0.28f, cb.layouts.getfTextscalePhase(), 0.001f);
	}

	/** An uncaught exception's report is shown and can be sent */
	@Test
	public void anUncaughtExceptionShowsTheReportAndOffersToSendIt() {
		start();
		new ExceptionHandler(cb).uncaughtException(Thread.currentThread(), new IllegalStateException("broken card"));
		ShowGeneralError error = next(cb, ShowGeneralError.class);
		String sReport = ((TextView) error.findViewById(R.id.errortext)).getText().toString();
		assertTrue(sReport, sReport.contains("IllegalStateException: broken card") && sReport.contains("DEVICE INFORMATION"));
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));

		error.findViewById(R.id.errorsend).performClick();
		Intent chooser = shadowOf(error).getNextStartedActivity();
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals(sReport, mail.getStringExtra(Intent.EXTRA_TEXT));
	}

	/** The language dialog of test builds starts over in the chosen language */
	@Test
	public void languageDialogStartsOverInTheChosenLanguage() {
		startTest.setUp();
		cb = StartTest.launch().get();
		new LanguageDialog(cb, cb, appprop).showDialog();
		AlertDialog dialog = StartTest.latestDialog();
		Spinner language = (Spinner) ((LinearLayout) shadowOf(dialog).getView()).getChildAt(0);
		language.setSelection(0);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("de", appprop.getsAppLanguage());
		assertEquals(StartTest.text("downloadtitle_de"), shadowOf(StartTest.latestDialog()).getTitle().toString());
	}

	/** A full build with content to download asks the licence service, which refuses */
	@Test
	public void fullBuildChecksTheLicenceAndShowsTheRefusal() throws Exception {
		startTest.setUp();
		cb = StartTest.launch().get();
		File served = new File("target/server/voll/fullversionsmaps_en.txt");
		served.getParentFile().mkdirs();
		Files.copy(new File("target/server/demo/demoversionsmaps_en.txt").toPath(), served.toPath());
		try {
			appprop.resetProperties("WG_MAPS", "en");
			cb.interact("loadModule", null);
			StartTest.waitFor(() -> StartTest.message(StartTest.latestDialog()).startsWith(StartTest.text("notlicensed_en")));
		} finally {
			served.delete();
			served.getParentFile().delete();
		}
	}

	/** The validator lists the events whose picture is missing on the error screen */
	@Test
	public void validatorReportsTheEventWhosePictureIsMissing() {
		start();
		assertTrue(new File(appprop.getsImagesPath() + "ba/bastille.jpg").delete());
		SQLiteDatabase db = SQLiteDatabase.openDatabase(appprop.getsDatabasePath() + appprop.getsDatabasename(), null, SQLiteDatabase.OPEN_READWRITE);
		db.execSQL("update historyevents set image=null where wikiid='Battle_of_Vienna'");
		db.close();
		ValidateActivity validate = Robolectric.buildActivity(ValidateActivity.class).setup().get();
		StartTest.waitFor(() -> shadowOf(validate).peekNextStartedActivity() != null);
		ErrorActivity error = next(validate, ErrorActivity.class);
		String sReport = ((TextView) error.findViewById(R.id.errortext)).getText().toString();
		assertTrue(sReport, sReport.contains("Storming_of_the_Bastille;ba/bastille.jpg"));
		assertFalse(sReport, sReport.contains("Peace_of_Westphalia"));
		// an event without a picture name is listed as missing
		assertTrue(sReport, sReport.contains("Battle_of_Vienna;;Great_Turkish_War"));
	}
}
