package ixmetec.chronicbrowser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.Spinner;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;

import ixmetec.chronicbrowser.helpers.LanguageHelper;

/**
 * The start of the app from the launcher, against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	AppProperties appprop = AppProperties.getInstance();
	/**
	 * Holds the server URL read in setUp, so tearDown can restore it after a test points
	 * WebfilesURIMain elsewhere.
	 */
	String sServer;

	@Before
	public void setUp() {
		TestServer.ensureRunning();
		// as on a device, a spinner or gallery reports a selection on layout, not at once
		System.setProperty("robolectric.useRealSpinnerSelection", "true");
		sServer = appprop.WebfilesURIMain;
		// storage roots of earlier tests are gone; free space for the download dialog
		appprop.setAlPathes(new ArrayList<String>());
		Context context = RuntimeEnvironment.getApplication();
		// Registers 100000 total, free and available blocks for the app's external files folder,
		// so the download dialog finds room for the content.
		ShadowStatFs.registerStats(context.getExternalFilesDir(null), 100000, 100000, 100000);
	}

	@After
	public void tearDown() {
		// Several tests rewrite the server URL and the simulated language; both are reset so the
		// next test starts from defaults.
		appprop.WebfilesURIMain = sServer;
		LanguageHelper.setSimulatedDeviceLanguage(null);
		System.clearProperty("robolectric.useRealSpinnerSelection");
	}

	/** Launches ChronicBrowser the way the launcher does. */
	static ActivityController<ChronicBrowser> launch() {
		Context context = RuntimeEnvironment.getApplication();
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// setup() drives the activity through create, start and resume, so the first dialog is
		// already shown when this returns.
		return Robolectric.buildActivity(ChronicBrowser.class, intent).setup();
	}

	/** Runs the main looper while background threads work, until the condition holds. */
	static void waitFor(BooleanSupplier condition) {
		// Allows 120 s; once that passes, the assertion fails the test instead of looping forever.
		long lEnd = System.currentTimeMillis() + 120000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < lEnd);
			// Runs the tasks queued on the main looper, including results posted by background
			// threads. The sleep between checks gives those threads time to work.
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	static AlertDialog latestDialog() {
		// The cast expects the newest dialog to be an AlertDialog.
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	static String message(AlertDialog dialog) {
		return shadowOf(dialog).getMessage().toString();
	}

	/** The download dialog's Start, then the download and the load until the screen is built. */
	static void pressStartAndWaitForLoad(ChronicBrowser cb) {
		final AlertDialog downloadDialog = latestDialog();
		// The positive button is Start.
		downloadDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Done when a dialog other than the download dialog is now the latest and has closed, and
		// the gallery has its adapter.
		waitFor(() -> ShadowDialog.getLatestDialog() != downloadDialog
				&& !ShadowDialog.getLatestDialog().isShowing() && cb.historygallery != null
				&& cb.historygallery.getAdapter() != null);
	}

	static String text(String sName) {
		Context context = RuntimeEnvironment.getApplication();
		// Looks up a string resource by name at runtime. An unknown name gives id 0, and getString
		// then throws.
		return context.getString(context.getResources().getIdentifier(sName, "string", context.getPackageName()));
	}

	@Test
	public void firstStartDownloadsEnglishContentAndShowsTheWorldMapAt1770() {
		ChronicBrowser cb = launch().get();
		assertEquals(text("downloadtitle_en"), shadowOf(latestDialog()).getTitle().toString());
		// low memory while the dialog shows, before the views are built
		cb.onLowMemory();

		pressStartAndWaitForLoad(cb);

		assertTrue(new File(appprop.getsDatabasePath() + "historydb11_maps_en.db").exists());
		assertTrue(new File(appprop.getsHistoryBrowserPath() + "demoversionsmaps_en.txt").exists());
		assertFalse(new DownloadStateManager(appprop.getsHistoryBrowserPath()).isWasinterrupted());
		assertTrue(HistoryData.getEventSize() > 0);
		assertEquals(1770, ActualDate.getYear());
		assertEquals(ViewType.WORLDMAP, cb.viewMode);
		assertNotNull(cb.getWorldmap().getParent());
	}

	@Test
	public void secondStartLoadsWithoutDownloadAndOpensWhereTheFirstStopped() {
		ActivityController<ChronicBrowser> first = launch();
		pressStartAndWaitForLoad(first.get());
		// Records the database file's time stamp now, so the second start can prove the file was
		// not rewritten.
		File db = new File(appprop.getsDatabasePath() + appprop.getsDatabasename());
		long lModified = db.lastModified();
		// Moves to 14 July 1789 so the second launch has a saved date to restore.
		first.get().interact("switchToTimeline", new ArrayList<Object>(Arrays.asList(1789, 7, 14)));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1789, ActualDate.getYear());
		first.pause().stop().destroy();
		// Resets the date to 1 January of year 1 and clears the events, so the restored 1789 and
		// events must come from the second launch.
		ActualDate.setDate(HistoryDate.from(1, 1, 1));
		HistoryData.getEvents().clear();
		ShadowDialog.reset();

		ChronicBrowser cb = launch().get();
		waitFor(() -> cb.historygallery != null && cb.historygallery.getAdapter() != null);

		// No shown dialog may have a positive button labelled "start", meaning no download was
		// offered.
		for (Dialog dialog : ShadowDialog.getShownDialogs())
			assertFalse(dialog instanceof AlertDialog
					&& ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE) != null
					&& "start".equals(((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).getText()));
		// neither downloaded again nor its cache rebuilt: the load read the eventphasecache
		assertEquals(lModified, db.lastModified());
		assertTrue(HistoryData.getEventSize() > 0);
		assertEquals(1789, ActualDate.getYear());
	}

	@Test
	public void newerContentOnTheServerShowsTheUpdateDialogAndReloads() throws Exception {
		ActivityController<ChronicBrowser> first = launch();
		pressStartAndWaitForLoad(first.get());
		first.pause().stop().destroy();
		// the installed content is older than the server's
		File versions = new File(appprop.getsHistoryBrowserPath() + appprop.getsVersionenFile());
		String sServerVersions = new String(Files.readAllBytes(versions.toPath()), "UTF-8");
		// Writes versions older than the server's (maps at 0), which makes the launch offer an
		// update.
		Files.write(versions.toPath(), "appversion=1;historydb11_maps_en.zip=0;images_en.zip=1;".getBytes("UTF-8"));
		HistoryData.getEvents().clear();

		ChronicBrowser cb = launch().get();
		assertEquals(text("updatetitle_en"), shadowOf(latestDialog()).getTitle().toString());
		pressStartAndWaitForLoad(cb);

		// The update replaces the local versions file with the server's copy.
		assertEquals(sServerVersions, new String(Files.readAllBytes(versions.toPath()), "UTF-8"));
		assertTrue(HistoryData.getEventSize() > 0);
	}

	@Test
	public void contentForANewerAppShowsTheNewestVersionDialog() throws Exception {
		// a server folder whose versions file needs app version 2 (this build is 1)
		File folder = new File("target/server/newerapp/demo");
		folder.mkdirs();
		// This versions file requires app version 2, and the URL points at its folder.
		Files.write(new File(folder, "demoversionsmaps_en.txt").toPath(),
				"appversion=2;historydb11_maps_en.zip=1;".getBytes("UTF-8"));
		appprop.WebfilesURIMain = sServer + "newerapp/";
		launch();
		assertEquals(text("newestversion_en"), message(latestDialog()));
	}

	@Test
	public void noServerAndNoContentShowsTheFirstStartMessageAnInterruptedDownloadTheResumeOffer() throws Exception {
		// Points the server URL at port 9 on the loopback address, where the test expects nothing
		// to answer.
		appprop.WebfilesURIMain = "http://127.0.0.1:9/";
		launch();
		assertEquals(text("erststart_en"), message(latestDialog()));

		// an interrupted download
		new DownloadStateManager(appprop.getsHistoryBrowserPath()).setAldownloading(Arrays.asList("images_en.zip"));
		launch();
		assertEquals(text("downloadinterrupted_en"), message(latestDialog()));

		// with the server back, the download dialog offers Resume, which completes the download
		appprop.WebfilesURIMain = sServer;
		ChronicBrowser cb = launch().get();
		AlertDialog downloadDialog = latestDialog();
		// The neutral button is Resume.
		downloadDialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		waitFor(() -> cb.historygallery != null && cb.historygallery.getAdapter() != null);
		assertFalse(new DownloadStateManager(appprop.getsHistoryBrowserPath()).isWasinterrupted());
		assertTrue(HistoryData.getEventSize() > 0);
	}

	@Test
	public void languageChosenInTheDownloadDialogGivesContentOfThatLanguage() {
		// Simulates a French device, so the first dialog appears in French.
		LanguageHelper.setSimulatedDeviceLanguage("fr");
		ChronicBrowser cb = launch().get();
		AlertDialog frenchDialog = latestDialog();
		assertEquals(text("downloadtitle_fr"), shadowOf(frenchDialog).getTitle().toString());

		Spinner languageSpinner = frenchDialog.findViewById(R.id.languageSpinner);
		// Selects English in the language spinner.
		for (int i = 0; i < languageSpinner.getCount(); i++)
			if (languageSpinner.getItemAtPosition(i).equals("English"))
				languageSpinner.setSelection(i);
		// The setting from setUp makes the spinner report its selection only on layout. Idling 100
		// ms lets that happen and replaces the dialog.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertNotEquals(frenchDialog, latestDialog());
		assertEquals(text("downloadtitle_en"), shadowOf(latestDialog()).getTitle().toString());
		pressStartAndWaitForLoad(cb);

		// The download follows the language chosen in the dialog, not the device's French, so no
		// French database appears.
		assertEquals("en", appprop.getsAppLanguage());
		assertTrue(new File(appprop.getsDatabasePath() + "historydb11_maps_en.db").exists());
		assertFalse(new File(appprop.getsDatabasePath() + "historydb11_maps_fr.db").exists());
	}
}
