/*
 * Main activity of a history browser with a date gallery, a timeline and an optional world map. At
 * startup it sets the app language and properties and stores the installed version code.
 * LoadModule then picks a path: offer an update download, run a licence check, show a first-start
 * notice, or load the local database. Helpers and dialogs report back through interact, whose
 * finished and finished_downloading signals run init_GUI to build the screen. switchViewMode swaps
 * views inside one LinearLayout and updates viewMode, which the back key, bookmarks, menus and
 * onPause read. The quick text popup pages sections through the shared QuickTextViewerState.
 */
package ixmetec.chronicbrowser;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.analytics.HitBuilders;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import ixmetec.chronicbrowser.downloadDialog.IDownloadDialogPostProcess;
import ixmetec.chronicbrowser.helpers.LanguageHelper;
import ixmetec.chronicbrowser.languageDialog.LanguageDialog;
import ixmetec.chronicbrowser.languageDialog.iLanguageDialogPostProcess;
import ixmetec.chronicbrowser.mainmenu.IMainMenuCallBack;
import ixmetec.chronicbrowser.mainmenu.MainMenuDialog;
import ixmetec.chronicbrowser.options.MapOptionDialog;
import ixmetec.chronicbrowser.options.OptionDialogPostProcess;
import ixmetec.chronicbrowser.options.OptionHandler;
import ixmetec.chronicbrowser.options.TimelineOptionDialog;
import ixmetec.chronicbrowser.textviewer.WikiSection;
import ixmetec.chronicbrowser.textviewer.WikiText;
import ixmetec.chronicbrowser.textviewerwindows.BoxPosition;
import ixmetec.chronicbrowser.textviewerwindows.BoxPositionCalculator;
import ixmetec.chronicbrowser.textviewerwindows.QuickTextViewer;
import ixmetec.chronicbrowser.textviewerwindows.QuickTextViewerHelper;
import ixmetec.chronicbrowser.textviewerwindows.QuickTextViewerInterface;
import ixmetec.chronicbrowser.textviewerwindows.QuickTextViewerState;
import ixmetec.library.ChronicaPreferences;
import ixmetec.library.Layouts;


/**
 * One activity instance serves as the callback target for the option, menu, language and download
 * dialogs, the quick text viewer and the helper classes, so each of them calls back into the same
 * fields and views.
 */
public class ChronicBrowser extends Activity implements InteractActivity,
		OptionDialogPostProcess, IMainMenuCallBack, iLanguageDialogPostProcess,
		IDownloadDialogPostProcess, QuickTextViewerInterface {


	/**
	 * Compared with the policy reason carried by a licenceCheckfinished signal;
	 * license_checked_and_ok is called only when the result is Allow and the reason equals this
	 * value.
	 */
	private static final int LICENCED = 0x0100;
	/**
	 * Counterpart of LICENCED: license_checked_and_not_ok is called only when the result is Deny
	 * and the reason equals this value, before the not-licensed alert.
	 */
	private static final int NOT_LICENSED = 0x0231;


	/**
	 * While true, the back key is not handled here and falls through to the default Activity
	 * handling.
	 */
	public boolean migrationrunning = false;
	/**
	 * Set at the end of init_GUI; onConfigurationChanged skips resizing until then because the
	 * gallery, timeline and screen layout it touches are not yet built.
	 */
	private boolean viewsinitialized = false;
	/**
	 * Current screen, changed only inside switchViewMode; it decides which YearAndSelector the
	 * back key and the resize code use, and what kind of bookmark is stored.
	 */
	ViewType viewMode = ViewType.TIMELINE;
	/**
	 * Version code stored by the previous run under appversioncode, or 0 when none was stored;
	 * onCreate reads it before the current code overwrites the preference.
	 */
	int iPreviousVersionCode;

	ChronicaApplication chronicaApplication;

	LinearLayout linearLayoutScreen;
	ImageAdapterSCard imageAdapter;
	HistoryGallery historygallery;
	TimelineNew timeline;

	/**
	 * Static singleton shared with the helper class; resetProperties reloads it whenever the app
	 * ID or the language changes.
	 */
	static AppProperties appprop = AppProperties.getInstance();
	Layouts layouts;

	private WorldMap worldmap;
	ChronicaMap chronicamap;
	private QuickTextViewer quickTextViewer;
	/**
	 * Shared by the quick text methods: it holds the WikiText being paged and the loading flag
	 * that isLoading reports.
	 */
	QuickTextViewerState quickTextViewerState = new QuickTextViewerState();

	/**
	 * Installed version code from the package manager; it stays 0 if the lookup fails, and it is
	 * passed to checkforUpdates for comparison with the latest available version.
	 */
	int iVersionCode; 

	ChronicaPreferences chronicapreferences;

	OptionHandler optionHandler;

	AppEventsLogger facebooklogger;

	MainActivityHelperClass mainHelper;

	public WorldMap getWorldmap() {
		return worldmap;
	}

	@Override
	public void startActivity(Intent intent) {
		super.startActivity(intent);
	}
 
	/**
	 * When the system reports low memory, the shared LRU cache is trimmed, but only if the manager
	 * and its cache exist. The timeline's map of scaled bitmaps is then emptied, and the
	 * superclass is called last.
	 */
	@Override
	public void onLowMemory () {
		Log.v("DEBUG MEMORY", "reduce Cache");
		LRUCacheManager lrm = LRUCacheManager.getInstance();
		if (lrm != null)
			if (lrm.lrucache != null)
				lrm.reduceCache();
		
		if (timeline != null && timeline.getHmScaledBitmaps()!=null)
			timeline.getHmScaledBitmaps().clear();
		
		Log.v("DEBUG MEMORY", "Cache reduced ...");
		super.onLowMemory();
		
	}
	
	/**
	 * Each pause hands the current view mode to the helper's preference saving, so the state
	 * written reflects whichever view was showing at that moment.
	 */
	@Override
	public void onPause() {
		super.onPause();

		mainHelper.savepreferences(viewMode);

	}

	/**
	 * Startup order matters here. The language and properties are set before Layouts, which takes
	 * the language. mainHelper is created before the crash handler that uses it. Window features
	 * are requested before init_GUI later calls setContentView. The method ends with either the
	 * language dialog on test builds, whose callbacks run LoadModule, or a direct call to
	 * LoadModule.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		String sAppLanguage = "";
		// The language is resolved from the build's app ID first, so resetProperties and every
		// later lookup keyed on appprop's language see the same value.
		sAppLanguage = MainActivityHelperClass.evalAppLanguage(
				BuildConfig.appID, appprop);
		appprop.resetProperties(BuildConfig.appID, sAppLanguage);


		chronicaApplication = ChronicaApplication.getInstance();
		layouts = Layouts.getInstance(getWindowManager().getDefaultDisplay(),
				getResources(), getPackageName(),
				appprop.getsAppLanguage());


		// The start screen is reported to the analytics tracker, with setNewSession opening a new
		// analytics session for this hit.
		ChronicaApplication.googleanalyticstracker.setScreenName("START CHRONICA");


		ChronicaApplication.googleanalyticstracker
				.send(new HitBuilders.AppViewBuilder().setNewSession().build());
		
		 // Kept as a field so loading_after_finished_downloading can later log the finished
		 // download event with it.
		 facebooklogger = AppEventsLogger.newLogger(this);

		mainHelper = new MainActivityHelperClass(this, appprop);
		// Installs a process-wide handler for exceptions not caught on any thread. It formats the
		// throwable through the helper and reports it as a fatal exception. It then starts the
		// helper's error activity with that description and exits the process with status 0.
		Thread
				.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
					@Override
					public void uncaughtException(Thread thread,
							Throwable e) {
						Log.e("ERROR", "OMG! Uncaught Exception!");

						String descr = mainHelper.getExceptionString(e);

						ChronicaApplication.googleanalyticstracker.send(
								new HitBuilders.ExceptionBuilder().setDescription(descr)
										.setFatal(true).build());

						mainHelper.startactivityError(descr);


						System.exit(0);
					}
				});

		AppEventsLogger.activateApp(getApplication());

		// ChronicaMap receives the screen density from Layouts, so Layouts has to be initialized
		// before this line.
		chronicamap = new ChronicaMap(layouts.getfDensityDpi());

		// The main thread's policy is set to permit all operations, so disk or network work done
		// on it does not trigger StrictMode penalties.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
				.permitAll().build();
		StrictMode.setThreadPolicy(policy);

		// Window features can only be requested before content is set; setContentView runs later,
		// inside init_GUI.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		requestWindowFeature(Window.FEATURE_PROGRESS);

		chronicapreferences = ChronicaApplication.getChronicapreferences();
		optionHandler = ChronicaApplication.getOptionHandler();


			// An empty stored value means no earlier run recorded a version, which gives 0. A
			// non-empty value has to parse as a decimal integer for Integer.valueOf.
			String sversioncode = chronicapreferences.getPreferenceValue("appversioncode");
			if (!(sversioncode.equals("")))
				iPreviousVersionCode = Integer.valueOf(sversioncode);
			else 
				iPreviousVersionCode = 0;

			// The current version code is written back at once, so the next launch sees it as the
			// previous version. If the package lookup throws, neither the preference nor the
			// helper is updated and iVersionCode stays 0.
			try {
				iVersionCode = getPackageManager().getPackageInfo(
						getPackageName(), 0).versionCode;

					chronicapreferences.setPreferenceValue("appversioncode", String.valueOf(iVersionCode));

					mainHelper.setiVersionCode(iVersionCode);
 
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
		
		// Screen size in pixels is stored in Layouts here so that code reading
		// Layouts.getiScreenWidth and getiScreenHeight, such as switchViewMode, has values before
		// any view exists.
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);

		int iHeight = metrics.heightPixels;
		int iWidth = metrics.widthPixels;
		layouts.setiScreenHeight(iHeight);
		layouts.setiScreenWidth(iWidth);

		// Test builds first ask for the language and data source, and the dialog's post-process
		// callbacks run LoadModule. LoadModule is therefore reached on both paths.
		if (MainActivityHelperClass.isTestVersion()) {
			LanguageDialog languageDialog = new LanguageDialog(this, getContext(), appprop);
			languageDialog.showDialog();
		} else {
			LoadModule();
		}

	}

	public ChronicBrowser() {
	}

	/**
	 * The handler is created together with the activity, so it is bound to the looper of the
	 * constructing thread. The timeline scroll calls receive it, and every message it handles just
	 * redraws the timeline.
	 */
	private Handler UpdateTimeline = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			invalidateTimeLine();

		}
	};

	/**
	 * Recomputes every size-dependent setting after a configuration change: screen size, gallery
	 * height clamped to a physical range, timetable height, zoom orientation and year, and view
	 * layout params. It also builds a new YearAndSelector for the visible view. It runs only after
	 * init_GUI, since it uses timeline, historygallery and the screen layout directly.
	 */
	private void reinit_sizes_after_config_changed() {

		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);

		int iHeight = metrics.heightPixels;
		int iWidth = metrics.widthPixels;
		layouts.setiScreenHeight(iHeight);
		layouts.setiScreenWidth(iWidth);

		Log.v("DEBUG RESIZE", "iScreenHeight : " + iHeight + " iScreenWidth : " + iWidth+"");

		// Gallery height is a number of tenths of the screen height, and the division comes first,
		// so the remainder is dropped. Example: a height of 1925 with 2 tenths gives 192 * 2 =
		// 384.
		int iTempGalleryHeight = iHeight / 10 * layouts.getiAnzahlZehntelGalleryHeight();
		mainHelper.setiGalleryHeight(iTempGalleryHeight);
		// pixels per centimeter, rounded
		float fPixelPerCm = (int) (layouts.getfDensityDpi() * 0.39370078f + 0.5);
		// The gallery height is clamped to between 1.8 cm and 3 cm of screen. Example at 480 dpi:
		// 480 * 0.3937 + 0.5 = 189.47, truncated to 189 px per cm. That gives a minimum of
		// (int)(189 * 1.8) = 340 and a maximum of 567, so a height of 384 stays unchanged.
		int imageheightmin = (int) (fPixelPerCm * 1.8);
		int imageheightmax = (int) (fPixelPerCm * 3.0f);
		if (MainActivityHelperClass.getiGalleryHeight() < imageheightmin)
			mainHelper.setiGalleryHeight(imageheightmin);
		if (MainActivityHelperClass.getiGalleryHeight() > imageheightmax)
			mainHelper.setiGalleryHeight(imageheightmax);

 
		// The timetable gets whatever height the gallery leaves: with a 1920 px screen and a 384
		// px gallery that is 1536.
		layouts.setiTimeTableHeight(iHeight - MainActivityHelperClass.getiGalleryHeight());

		// Timeline buttons and adapter item sizes are derived again once the new heights are in
		// place. The adapter is skipped until the finished signal has created it.
		timeline.settimelinebuttons();
 
		if (imageAdapter != null)
			imageAdapter.init_Sizes(MainActivityHelperClass.getiGalleryHeight());

		ZoomHandler zoomhandler;
		zoomhandler = ZoomHandler.getInstance();


		// Orientation comes from the pixel dimensions alone: taller than wide counts as portrait,
		// and a square screen counts as landscape.
		if (iHeight > iWidth)
			zoomhandler.setsOrientation("portrait");
		else
			zoomhandler.setsOrientation("landscape");

		// The zoom handler is set back to the date currently shown, so the new orientation applies
		// to the same year.
		zoomhandler.setYear(ActualDate.value());

		// The gallery takes the full screen width and the clamped height; notifyDataSetChanged
		// makes the adapter rebuild its items at the new size.
		LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(iWidth,
				MainActivityHelperClass.getiGalleryHeight());

		historygallery.setLayoutParams(params2);
		if (historygallery.getAdapter() != null)
			((BaseAdapter) historygallery.getAdapter()).notifyDataSetChanged();
		historygallery.invalidate();

		if (timeline != null) {
			// In this path the timeline is given the full screen height as its layout height.
			int ibreite = LinearLayout.LayoutParams.WRAP_CONTENT;
			int ihoehe = layouts.getiScreenHeight();

			LinearLayout.LayoutParams paramstimeline = new LinearLayout.LayoutParams(
					ibreite, ihoehe);

			timeline.setLayoutParams(paramstimeline);
		}

		// The screen layout is looked up again through the id named main before it is redrawn.
		linearLayoutScreen = findViewById(getResourceId(
				"main", "id"));

		linearLayoutScreen.invalidate();
		invalidateTimeLine();
		linearLayoutScreen.refreshDrawableState();

		
		int ibuttonsize = layouts.getTimeLineButtonsSizeinPixel();
		timeline.yearandselector.isShowwatermark();
		// Each new YearAndSelector is sized to the view that owns it: the full screen for the
		// world map, and only the timetable height below the gallery for the timeline.
		int iytoplimit =layouts.getiTimeTableHeight();
		OptionHandler optionhandler = ChronicaApplication.getOptionHandler();
		
		// With maps enabled, the world map is resized and its buttons rebuilt whichever view is
		// showing, but only the selector of the visible view is replaced. Without maps, the
		// timeline's selector is always replaced.
		if (appprop.isMapsEnabled()) {
			
			worldmap.init_screensizes(iWidth,iHeight);
			worldmap.initButtons();
			
			if (viewMode == ViewType.WORLDMAP) {
				worldmap.yearandselector = null;
				worldmap.yearandselector = new YearAndSelector(iWidth, iHeight,appprop.getiYearfrom(), appprop.getiYearto(), appprop.sAppType,ibuttonsize,optionhandler);
			} else { 
 
			timeline.yearandselector = null;
			timeline.yearandselector = new YearAndSelector(iWidth, iytoplimit,appprop.getiYearfrom(), appprop.getiYearto(), appprop.sAppType,ibuttonsize,optionhandler);
			
			timeline.setTimelineProperties();
			}
		}
		else
		{

			timeline.yearandselector = null;
			timeline.yearandselector = new YearAndSelector(iWidth, iytoplimit,appprop.getiYearfrom(), appprop.getiYearto(), appprop.sAppType,ibuttonsize,optionhandler);
			
			timeline.setTimelineProperties();
 			
		}
	
		MainActivityHelperClass.initDemoText();
		
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	/**
	 * Child activities started for a result report back through a function extra. bookmark replays
	 * a saved bookmark, setyear moves the gallery to a year, and readoptions reapplies options.
	 * jumpmap and jumptimeline locate an article, and finish ends the process. Results that are
	 * not RESULT_OK, or that carry request code 42, go only to the superclass.
	 */
	@SuppressLint("NewApi")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK && requestCode != 42) {
			Bundle bundle = null;
			// An OK result is expected to carry an Intent, since its extras are read directly.
			bundle = data.getExtras();
			if (bundle != null) {

				String sfunktion = bundle.getString("function");

				if (sfunktion == null) sfunktion ="";
				
				if ((sfunktion == null) || (sfunktion.equals(""))) {

					// A wiki id that is missing, empty or equal to the sentinel nichts is skipped;
					// other ids lead to no further action in this branch.
					String swikiid = bundle.getString("wikiid");
					if (!((swikiid == null) || (swikiid.equals("")
							|| (swikiid.equals("nichts"))))) {
						if (swikiid.equals("addbookmark")) {
						}
					}

				} else if (sfunktion.equals("bookmark")) {

					bookmark(bundle);

				} else if (sfunktion.equals("setyear")) {
					String sYear = bundle.getString("year");
					// The year extra has to parse as an integer. Month and day are passed as 0,
					// and the gallery moves to the event nearest that date.
					historygallery.setTonearestDate( HistoryDate.from( Integer.valueOf(sYear),0,0 ));

				} else if (sfunktion.equals("readoptions")) {
					// The cached scaled bitmaps are dropped before the properties are reapplied,
					// so no bitmap drawn with the old settings is reused.
					timeline.getHmScaledBitmaps().clear();
					timeline.setTimelineProperties();

				} else if (sfunktion.equals("jumpmap")) {
					if (worldmap != null) {
						if (appprop.isMapsEnabled()) {
							String sWikiid = bundle.getString("wikiid");
							if (!((sWikiid == null) || (sWikiid.equals("")) || (sWikiid
									.equals("nichts")))) {
								// Linear search over all events for the first one whose wiki id
								// matches; the map moves to it and the search stops there. If no
								// event matches, the map keeps its position, but the view still
								// switches to the world map.
								int z = 0;
								boolean bsearching = true;

								while ((z < HistoryData.getEventSize()) && bsearching) {

									Event event = HistoryData.getEvent(z);
									if (sWikiid.equals(event.getsWikiid())) {

										worldmap.setMapforEvent(event);
										invalidateWorldMap();
										bsearching = false;
									}
									z++;
								}
								switchViewMode(ViewType.WORLDMAP);
							}
						}
					}

				} else if (sfunktion.equals("jumptimeline")) {
					String sWikiid = bundle.getString("wikiid");

					jumptotimelinewithwikiid(sWikiid);

				} else if (sfunktion.equals("finish")) {
					// The activity is finished and the whole process is killed, so nothing else
					// running in the app's process survives.
					ChronicBrowser.this.finish();
					android.os.Process.killProcess(android.os.Process.myPid());
				}

			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Resizing runs before the superclass call and is skipped until init_GUI has built the views.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		Log.v("Debug orientchange", "in onConfigurationChanged");
		if (viewsinitialized)
			reinit_sizes_after_config_changed();


		super.onConfigurationChanged(newConfig);


	}

	/**
	 * Menu opens the options screen and Search opens the search screen, both with request code 0.
	 * The centre D-pad key opens the year picker, seeded with the current year as a string. These
	 * keys, and a back key not consumed below, still reach the superclass.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (keyCode) {

			case KeyEvent.KEYCODE_MENU:
				startActivityForResult(new Intent(this, OptionsActivity.class), 0);
				break; 
			case KeyEvent.KEYCODE_SEARCH:
				Intent intent = new Intent(this, SearchActivity.class);
				startActivityForResult(intent, 0);
				break;
			case KeyEvent.KEYCODE_BACK:


				// Back first replays text history. If the last access-history entry is a
				// textbookmark, that entry is removed and its text reopened at the stored position
				// and section. Otherwise back leaves the visible view's date selection mode if it
				// is active, or opens the main menu. Only those two view branches return true;
				// after a text bookmark is reopened, the key still reaches the superclass.
				if (!migrationrunning) {
					boolean btextviewer = false;

					if (appprop.alAccessHistory.size() > 0) {

						Bookmark bkm;
						bkm = appprop.alAccessHistory.get(appprop.alAccessHistory
								.size() - 1);
						if ((bkm.sType != null)
								&& (bkm.sType.equals("textbookmark"))) {
							btextviewer = true;
						}
					}

					if (btextviewer) {

						Bookmark bkm = appprop.alAccessHistory
								.get(appprop.alAccessHistory.size() - 1);
						appprop.alAccessHistory.remove(bkm);
						mainHelper
								.openTextViewer(bkm.getsWikiid(), "", bkm
								.getsTextType(), bkm.getsTextPosition(),
										bkm.getsSection());

					} else
					{

						// Any view mode other than TIMELINE is handled as the world map, using the
						// world map's own selector.
						if (viewMode == ViewType.TIMELINE) {

							boolean bDateSelectionMode = false;
							if (timeline != null)
								if (timeline.yearandselector != null)
									bDateSelectionMode = timeline.yearandselector
									.isDateSelectionMode();

							Log.v("KEYCODE_BACK", " in  Timeline");
							if (bDateSelectionMode) {
								Log.v("KEYCODE_BACK", " DateSelection Mode");

								timeline.yearandselector
										.setDateSelectionMode(false);
								invalidateTimeLine();
								Log.v("KEYCODE_BACK",
										" DateSelection Mode nach invalidate");

								return true;
							} else {
								showMainMenu();
								Log.v("KEYCODE_BACK", " MainMenu.isBactive()");

								return true;
							}

						} else {
							if (worldmap.yearandselector.isDateSelectionMode()) {
								Log.v("KEYCODE_BACK", "switchViewMode Timeline");

								worldmap.yearandselector
										.setDateSelectionMode(false);
								invalidateWorldMap();
							} else {
								Log.v("KEYCODE_BACK", "show Menu in Worldmap");
								showMainMenu();
							}
							return true;
						}
					}


				}
				break;

			case KeyEvent.KEYCODE_DPAD_CENTER:
				startActivityForResult(new Intent(this, YearPickerActivity.class).putExtra("year", "" + ActualDate.getYear()), 0);
				break;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Builds the main screen. It is called from the finished and finished_downloading signals once
	 * the data is in place. It inflates the main layout by name and adds the gallery. It creates
	 * the timeline with a YearAndSelector sized to the space below the gallery and applies stored
	 * layout settings. When maps are enabled it also configures the MapManager singleton and
	 * creates the world map.
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	private void init_GUI() {
		// The viewer starts as a fixed 100 by 100 box; setQuickTextViewerPosition resizes and
		// moves it before each display.
		quickTextViewer = new QuickTextViewer(this, this);
		quickTextViewer.setPosition(100f, 100f);
		quickTextViewer.setSize(100, 100);

		// The special font is loaded only for app types starting with WW2, while the menu font is
		// loaded for every type.
		if (appprop.getsAppType().startsWith("WW2"))
			layouts.setTfww2(Typeface.createFromAsset(getAssets(),
					"fonts/Rem-Blick.ttf"));

		layouts.setMenutypeface(Typeface.createFromAsset(getAssets(),
				"fonts/Old English.ttf"));


		// Fullscreen flags are applied before the content view is inflated.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);


		String packagename = getPackageName();

		// The layout is chosen by resource name at run time; getIdentifier returns 0 when no
		// resource of that name exists.
		int layoutid = getResources().getIdentifier("main", "layout",
				packagename );
		setContentView(layoutid);

		linearLayoutScreen = findViewById(getResourceId(
				"main", "id"));

		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);

		int iHeight = metrics.heightPixels;
		int iWidth = metrics.widthPixels;

		ZoomHandler zoomhandler = ZoomHandler.getInstance();

		// The portrait correction is always the short side divided by the long side, whatever the
		// orientation. Example: 1080 / 1920 = 0.5625.
		if (iHeight > iWidth)
			zoomhandler.setFportraitcorrection(iWidth / (float) iHeight);
		else
			zoomhandler.setFportraitcorrection(iHeight / (float) iWidth);

		// Spacing 0 puts gallery items edge to edge.
		historygallery = new HistoryGallery(this);
		linearLayoutScreen.addView(historygallery);
		historygallery.setSpacing(0);

		OptionHandler optionHandler = ChronicaApplication.getOptionHandler();

		timeline = new TimelineNew(this,  optionHandler);

		timeline.setTimelineProperties();

		// The helper computes the gallery height first. The timetable height is what remains of
		// the screen, and both the timeline buttons and the selector depend on it.
		mainHelper.setGalleryHeight();
		int iTableHeight = iHeight - MainActivityHelperClass.getiGalleryHeight();
		layouts.setiTimeTableHeight(iTableHeight);

		timeline.settimelinebuttons();


		timeline.yearandselector = new YearAndSelector(iWidth, iTableHeight,
				appprop.getiYearfrom(), appprop.getiYearto(), appprop
						.sAppType, layouts.getTimeLineButtonsSizeinPixel(),
						optionHandler );

		
		// Properties are applied again now that the timeline has its selector.
		timeline.setTimelineProperties();

		layouts.setfTimelineYearrange(appprop.getiInitYearRange());
		layouts.setfBalkenbreite(appprop.getiBalkenbreite());
		// Night reading mode is on only when the textcolor preference is exactly grayblack; any
		// other value, including an empty one, turns it off.
		if (chronicapreferences.getPreferenceValue("textcolor").equals(
				"grayblack"))
			layouts.setBnightreadingmode(true);
		else
			layouts.setBnightreadingmode(false);

		invalidateTimeLine();

		// Map setup runs in this order: screen size, a default scale of 2.8 on both axes,
		// historical names, density, and centring on the configured latitude and longitude. A
		// saved MapPosition, if one exists, then overrides the scale and centre, using its single
		// scale for both axes.
		if (appprop.isMapsEnabled()) {
			MapManager mapmanager = MapManager.getInstance();
			mapmanager.setiScreenHeight(metrics.heightPixels);
			mapmanager.setiScreenWidth(metrics.widthPixels);
			mapmanager.setScalex(2.8f); 
			mapmanager.setScaley(2.8f); 

			mapmanager.setShowhistoricalnames(true);
	 
			mapmanager.setFpixelperinch(layouts.getfDensityDpi());
			mapmanager.centerToLatLong(appprop.getLaltidude(),appprop.getLongidude());

			worldmap = new WorldMap(this,  optionHandler);
			MapPosition mp = mainHelper.loadLastMapPosition();
			if (mp != null) {
				mapmanager.setScalex(mp.getScale());
				mapmanager.setScaley(mp.getScale());
				mapmanager.centerTo(mp.getX(), mp.getY());
			}

			// A software layer type turns off hardware acceleration for drawing the world map
			// view.
			worldmap.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}

		// The timeline gets the timetable height computed above but is not added to the layout
		// here; the finished signal appends it when findViewById cannot locate it.
		timeline.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, iTableHeight));

		linearLayoutScreen.refreshDrawableState();

		linearLayoutScreen.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				System.out.println();
			}

		});

		

		// From here on, configuration changes are allowed to resize the views.
		viewsinitialized = true;
		MainActivityHelperClass.initDemoText();
		
	}



	/**
	 * Chooses the startup path from three checks: whether the local version file exists, whether
	 * checkforUpdates reports an update, and whether the database is valid. checkforUpdates also
	 * fills the update material list and the latest version code. The outcome is a dialog, a
	 * licence check or a data load, and the method returns true in every case.
	 */
	public boolean LoadModule() {

		ChronicaApplication.googleanalyticstracker.send(new HitBuilders.EventBuilder()
		.setCategory("LoadModule")
		.setAction("start")
		.setLabel("start LoadModule "+appprop.sAppType)
		.build());
		
		Log.v("Debug Start : ", "vor Check Updates");
		List<String> lupdatematerial = new ArrayList<String>();

		// The version file's presence marks an installed data set. The writeability check runs
		// only in that case; otherwise bisdbwriteable stays false.
		Boolean bildoesversionfileexists = mainHelper.doesVersionFileExists(appprop);

		Log.v("Debug Start : ", "vor Check Updates");

		boolean bisdbwriteable = false;

		if (bildoesversionfileexists)
			bisdbwriteable = mainHelper.checkisdbwriteable();

		// MyInt serves as an out parameter: checkforUpdates writes the latest available version
		// code into it.
		MyInt updateversion = new MyInt();
		updateversion.iValue = 0;
		final boolean bupdateexists = mainHelper.checkforUpdates(lupdatematerial,
				iVersionCode, bisdbwriteable, updateversion);
		int iSLatestVersionCode = updateversion.iValue;

		boolean bvaliddatabase = true;

		// With maps enabled, a missing version file marks the database invalid without checking
		// it. Without maps, the database file is checked either way.
		if (appprop.isMapsEnabled()) {
			if (!bildoesversionfileexists)
				bvaliddatabase = false;
			else {
				bvaliddatabase = mainHelper
						.checkValidDataBase(appprop.getsDatabasePath()
								+ appprop.getsDatabasename());
			}
		} else {
			bvaliddatabase = mainHelper.checkValidDataBase(appprop
					.getsDatabasePath()
					+ appprop.getsDatabasename());
		}

		if (bupdateexists) {
			// If a newer app version exists and no data is installed yet, the newest-version
			// dialog is shown instead of a data download. Any _test in the package name is removed
			// before the name is passed on.
			if ((iSLatestVersionCode > iVersionCode) && !bildoesversionfileexists) {

				String packagen = appprop.getsPackageName();
				if (packagen.contains("_test")) {
					packagen = packagen.replace("_test", "");
				}
				mainHelper.showNewestVersionDialog(packagen);

			} else if (lupdatematerial.size() > 0) {
					if (appprop.isBsipro() && !MainActivityHelperClass.isDemoVersion()) {
						try {
							String sArt = "S";

							InteractActivity activity = this;

							String as = getApplicationContext().getPackageName();

							// The salt and the encoded string are both derived from the
							// application's package name.
							byte[] salt = MainActivityHelperClass.getSalt(as);
							String sauthentifizierung = MainActivityHelperClass
									.getB64(as);

							Sipro.CheckLicense(sArt, activity, ChronicBrowser.this,
									false, bildoesversionfileexists,
									lupdatematerial, salt, sauthentifizierung);

						} catch (Exception e) {
							// Any exception thrown while starting the check shows an error dialog.
							// It holds a localized prefix, the exception text and at most its
							// first five stack frames.
							String sck = mainHelper.getStringResourceByName(
									"sipro_error_" + appprop.getsAppLanguage())
									+ "\n\n";
							sck += e.toString() + "\n";

							for (int i = 0; i < e.getStackTrace().length; i++) {
								if (i >= 5) break;
								sck += e.getStackTrace()[i] + "\n";
							}


							mainHelper.showErrorDialogBox(sck);
 
						}
					} else
						mainHelper.showUpdateDialog(bildoesversionfileexists,
								lupdatematerial);
				} else if (bvaliddatabase) {


					// With a valid database and no pending material, the diagnostic text is
					// recorded, the database is connected and the data loaded. App types starting
					// with WGD load directly. Other types load only if a visualgroups table
					// exists, and otherwise get the old-content dialog.
					createZusatzInfofuerError();

					MainActivityHelperClass.connectDatabase();

					if (appprop.getsAppType().startsWith("WGD")
							|| appprop.getsAppType().startsWith("WGD_TEST"))
						mainHelper.loadData();
					else {
						if (mainHelper.tableexists("visualgroups")) {
							mainHelper.loadData();
						} else {
							mainHelper.oldContentDialog();
						}
					}

				} else {
					// An update was reported but the database is invalid and there is no material
					// to fetch, so the user is sent to the newest version.
					String packagen = appprop.getsPackageName();
					if (packagen.contains("_test")) {
						packagen = packagen.replace("_test", "");
					}

					mainHelper.showNewestVersionDialog(packagen);
				}
		} else {

				// With no update reported, an installed data set is loaded the same way, but
				// without the diagnostic step. Without one, a dialog explains the situation, and
				// its Ok button finishes the activity and kills the process.
				if (bildoesversionfileexists) {

					MainActivityHelperClass.connectDatabase();

					if (appprop.getsAppType().startsWith("WGD")
							|| appprop.getsAppType().startsWith("WGD_TEST"))
						mainHelper.loadData();
					else {
						if (mainHelper.tableexists("visualgroups")) {
							mainHelper.loadData();
						} else {
							mainHelper.oldContentDialog();
						}
					}

				} else {

					// DownloadStateManager on the browser path reports whether an earlier download
					// was interrupted. That choice selects the interrupted-download message
					// instead of the first-start message.
					if (!new DownloadStateManager(appprop.sHistoryBrowserPath).isWasinterrupted()) {

						AlertDialog.Builder adb = new AlertDialog.Builder(this);

						adb.setMessage(mainHelper.getStringResourceByName("erststart_"
								+ appprop.getsAppLanguage()));
						adb.setNeutralButton("Ok",
								new android.content.DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {

										ChronicBrowser.this.finish();
										android.os.Process
												.killProcess(android.os.Process
														.myPid());
									}

								});
						adb.show();
					} else {

						AlertDialog.Builder adb = new AlertDialog.Builder(this);


						adb.setMessage(mainHelper.getStringResourceByName("downloadinterrupted_"
								+ appprop.getsAppLanguage()));

						adb.setNeutralButton("Ok",
								new android.content.DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {

										ChronicBrowser.this.finish();
										android.os.Process
												.killProcess(android.os.Process
														.myPid());
									}

								});
						adb.show();
					}

				}
		}

		return true;

	}

	/**
	 * Builds one diagnostic line for error reports. It says whether the database directory and the
	 * database file exist and are writable, and gives the file size in megabytes rounded to one
	 * decimal. Example: 5,767,168 bytes / 1,048,576 = 5.5. The line ends with CR LF and is handed
	 * to the helper.
	 */
	public void createZusatzInfofuerError() {
		String sDir = appprop.getsDatabasePath()
				+ appprop.getsDatabasename();
		String sDir2 = appprop.getsDatabasePath();

		String sResult = "";

		File f2 = new File(sDir2);

		if (f2.exists()) {
			sResult += ("READ WRITE CHECK : " + sDir2 + " exists ");
		} else {
			sResult += ("READ WRITE CHECK : " + sDir2 + " not exists ");
		}

		if (f2.canWrite()) {
			sResult += (sDir2 + " readwrite ");
		} else {
			sResult += (sDir2 + " read ");
		}

		f2 = new File(sDir);

		if (f2.exists()) {
			sResult += (sDir + " exists ");
			float fsize = f2.length() / (float) (1024 * 1024);

			sResult += (" Size : " + HBFunctions.Round(fsize, 1));

		} else {
			sResult += (sDir + " not exists ");

		}

		// This writability check applies to the database file itself, since f2 now points at it
		// rather than at the directory.
		if (f2.canWrite()) {
			sResult += (sDir + " readwrite ");
		} else {
			sResult += (sDir + " read ");

		}
		sResult += "\r" + "\n";

		mainHelper.setsZusatzInfofuerError(sResult);
	}

	/**
	 * Logs the finished download, then connects the database and loads the data. On any exception
	 * the version file is deleted, so a later LoadModule treats the data as missing. A dialog then
	 * lets the user leave, which finishes the activity and kills the process.
	 */
	private void loading_after_finished_downloading() {
		facebooklogger.logEvent("DOWNLOAD_FINISHED");
		try {
			MainActivityHelperClass.connectDatabase();

			mainHelper.loadData();
		} catch (Exception e) {

			File f = new File(appprop.getsHistoryBrowserPath()
					+ appprop.getsVersionenFile());
			f.delete();
			AlertDialog.Builder adb = new AlertDialog.Builder(this);
			adb.setMessage(mainHelper.getStringResourceByName("m4_"
					+ appprop.getsAppLanguage()));
			adb.setNeutralButton("Ok",
					new android.content.DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							ChronicBrowser.this.finish();
							android.os.Process
									.killProcess(android.os.Process
											.myPid());
						}

					});
			adb.show();

		}
	}
 

 

	/**
	 * Swaps the content of the screen layout between gallery plus timeline and the world map,
	 * under a wait dialog that is dismissed through the helper's handler. Nothing happens when the
	 * target equals viewMode, or when the world map is requested with maps disabled. The world map
	 * is shown only when the worldmap object exists.
	 */
	public void switchViewMode(ViewType sMode) {
		int iScreenwidth = Layouts.getiScreenWidth();
		Log.v("KEYCODE_BACK", "in switchViewMode : sMode : "+ sMode + " - viewType : "+sMode.toString());

		boolean dorender = true;

		if (!appprop.isMapsEnabled())
			if (sMode == ViewType.WORLDMAP)
				dorender = false;

		String sWaitnachricht = mainHelper.getStringResourceByName("warten_"
				+ appprop.getsAppLanguage());

		if (dorender && (sMode != viewMode)) {
			if (sMode.equals(ViewType.WORLDMAP)) {
				
				if (worldmap!=null)
				{
				mainHelper.showWaitDialog(sWaitnachricht, sWaitnachricht);

				Log.v("KEYCODE_BACK", "vor remove all views");

				// All views are removed and the timeline and gallery hidden before the map is
				// attached, so only the map remains in the layout.
				linearLayoutScreen.removeAllViews();
				timeline.setVisibility(View.GONE);
				historygallery.setVisibility(View.GONE);
				Log.v("KEYCODE_BACK", "nach remove all views");
 

				// The timeline's scaled bitmaps are dropped while it is hidden, which frees their
				// memory for the map.
				timeline.getHmScaledBitmaps().clear();

				// Site labels are reset and the map GUI rebuilt before the map is attached and
				// made visible.
				worldmap.setAllSiteLabelsDefault();
				worldmap.initGui();
				linearLayoutScreen.addView(worldmap);
				worldmap.setVisibility(View.VISIBLE);
				invalidateWorldMap();

				mainHelper.handlerdismissWaitDialog.sendEmptyMessage(0);

				}

			}

			Log.v("KEYCODE_BACK", "sMode.equals");
			if (sMode.equals(ViewType.TIMELINE))

			{
				mainHelper.showWaitDialog(sWaitnachricht, sWaitnachricht);
				Log.v("KEYCODE_BACK", "vor remove all views");

				linearLayoutScreen.removeAllViews();
				if (worldmap != null)
					worldmap.setVisibility(View.GONE);
				Log.v("KEYCODE_BACK", "nach remove all views");

				Log.v("KEYCODE_BACK", "tbl.addView");
				// The gallery is added before the timeline, the same order init_GUI uses.
				linearLayoutScreen.addView(historygallery);
				linearLayoutScreen.addView(this.timeline);
				Log.v("KEYCODE_BACK", "invalidate");
				linearLayoutScreen.invalidate();
				Log.v("KEYCODE_BACK", "invalidate 2");
				historygallery.invalidate();

				Log.v("KEYCODE_BACK", "tm.invalidate");

				// A fresh selector for the timeline uses the current screen width and the stored
				// timetable height, then the properties are applied to it.
				timeline.yearandselector = new YearAndSelector(iScreenwidth,
						layouts.getiTimeTableHeight(), appprop.getiYearfrom(),
						appprop.getiYearto(), appprop.sAppType, layouts
								.getTimeLineButtonsSizeinPixel(),
								optionHandler );

				timeline.setTimelineProperties();

				timeline.setVisibility(View.VISIBLE);
				historygallery.setVisibility(View.VISIBLE);
				invalidateTimeLine();

				Log.v("KEYCODE_BACK", "nach tm.invalidate");

				mainHelper.handlerdismissWaitDialog.sendEmptyMessage(0);

			}
			// viewMode changes only when the requested mode differed and rendering was allowed.
			viewMode = sMode;

			Log.v("KEYCODE_BACK", "nach sViewMode = sMode");

		}

	}






	/**
	 * Central dispatcher for string signals sent by views, helpers and dialogs. params is
	 * positional, and each branch casts its entries to fixed types, so callers have to pass them
	 * in that order and type. Otherwise a ClassCastException or IndexOutOfBoundsException follows.
	 * Signals that match no branch are ignored.
	 */
	@Override
	public void interact(String signalClass, List<Object> params) {


		if (signalClass.equals("switchToTimeline")) {
			// params holds year, month and day as Integers; the gallery moves to the nearest event
			// before the view switches to the timeline.
			int year = (Integer) params.get(0);
			int month = (Integer) params.get(1);
			int date = (Integer) params.get(2);

			HistoryDate vdate = HistoryDate.from(year, month, date);
			historygallery.setTonearestDate( vdate);

			switchViewMode(ViewType.TIMELINE);
		}
		
		else if (signalClass.equals("Eventdoubleclicked_inWorldMap")) {
			Event e =(Event)params.get(0);
			mainHelper.eventdoubleClickedInWorldMap(e);
		}
		
		else if (signalClass.equals("showsearchdialog")) {
			mainHelper.showsearchdialog();
		}
		
		else if (signalClass.equals("sendEmail")) {
			String s = (String)params.get(0);
			mainHelper.sendEmail("Tabelle mit Corrections",s);
		}
		
		else if (signalClass.equals("exitChronica")) {
			mainHelper.exitChronica(viewMode);
		}
		
		else if (signalClass.equals("contact")) {
			Intent it = new Intent(Intent.ACTION_SEND);
			String[] tos = { "developer@mail.example" };
			it.putExtra(Intent.EXTRA_EMAIL, tos);
			it.putExtra(Intent.EXTRA_SUBJECT, "Hello Developer");
			it.setType("plain/text");
			it.putExtra(Intent.EXTRA_TEXT, "");
			startActivity(it);
		} 

		else if (signalClass.equals("help")) {
			Intent intent = new Intent(this, HelpActivity.class);
			startActivityForResult(intent, 0);
		} 

		else if (signalClass.equals("options")) {
			showTimelineOptions();
		} 

		else if (signalClass.equals("bookmark")) {
			bookmark();
		} 

		else if (signalClass.equals("info")) {
			showInfo();
		} 

		else if (signalClass.equals("setToNearestYear")) {
			
			int year = (Integer) params.get(0);
			int month = (Integer) params.get(1);
			int date = (Integer) params.get(2);
			
			historygallery.setTonearestDate(HistoryDate.from(year, month, date));
		}
		 
		else if(signalClass.equals("show_article_actual_galleryindex"))
		{
				// The selected item id is turned into an int through its string form and used as
				// the event index.
				int ipos = Integer.parseInt(String.valueOf(historygallery
					.getSelectedItemId()));
				Event e = HistoryData.getEvent(ipos);
			 
			 	// Clearing the access history means the back key no longer reopens earlier text
			 	// bookmarks once this article is shown.
			 	appprop.alAccessHistory.clear();
				MainActivityHelperClass.showArticle(e);
		}
		else if (signalClass.equals("openTextViewer")) {
			String sWikiID = (String)params.get(0);
			String sTitle = (String)params.get(1);
			String sTextType = (String)params.get(2);
			mainHelper.openTextViewer(sWikiID, sTitle, String.valueOf(sTextType), "", "");
		}

		else if (signalClass.equals("showPurchaseAlertBox")) {
			Boolean b = (Boolean) params.get(0);
			mainHelper.showPurchaseAlertBox(b);
		} 
 
		else if (signalClass.equals("galleryOnFling")) {
			// Both float parameters are multiplied by 3 before the gallery's onFling receives
			// them; for example 200 becomes 600.
			MotionEvent e1 = (MotionEvent)params.get(0);
			MotionEvent e2 = (MotionEvent)params.get(1);
			float distanceX = (Float)params.get(2);
			float distanceY = (Float)params.get(3);
			historygallery.onFling(e1, e2, distanceX*3, distanceY*3);
		} 
	
		else if (signalClass.equals("galleryleft"))
			galleryLeft((Integer) params.get(0));

		else if (signalClass.equals("galleryright"))
			galleryRight((Integer) params.get(0));

		else if (signalClass.equals("switchViewMode"))
			switchViewMode(ViewType.valueOf(((String) params.get(0)).toUpperCase()));

		else if (signalClass.equals("timelinescrolldown")) {
			int i = (Integer)params.get(0);
			// The scroll calls receive UpdateTimeline so they can request redraws of the timeline
			// through it.
			timeline.timelinescrolldown(i,UpdateTimeline);
		}
		
		else if (signalClass.equals("timelinescrollup")) {
			int i = (Integer)params.get(0);
			timeline.timelinescrollup(i,UpdateTimeline);
		} 
		
		else if (signalClass.equals("licenceCheckfinished")) {
			// Parameters are the result type, the policy reason, the update flag and the material
			// list. Error and unknown types show the licence error alert. Allow marks the licence
			// ok only for LICENCED, then shows the update dialog whatever the reason. Deny marks
			// it not ok only for NOT_LICENSED, then shows the not-licensed alert. ApplicationError
			// still shows the update dialog.
			String sreturn_type = (String)params.get(0);
			java.lang.Integer policyReason = (Integer)params.get(1);
			Boolean bupdateexists = (Boolean)params.get(2);
			List<String> lupdatematerial = (List<String>)params.get(3);
			
			System.out.println("licenceCheckfinished Received");
			if (sreturn_type.equals("Error"))
				mainHelper.showAlertErrorLicenseCheck(policyReason);
			else {
			if (sreturn_type.equals("Allow")) {
				// policyReason is unboxed for this comparison, so it has to be non-null for Allow
				// and Deny results.
				if ( policyReason == LICENCED ) {
					mainHelper.license_checked_and_ok();
				}
			mainHelper.showUpdateDialog(bupdateexists,lupdatematerial);
			}

			else {
			if (sreturn_type.equals("Deny"))
			{
				if ( policyReason == NOT_LICENSED ) {
					mainHelper.license_checked_and_not_ok();
				}

				mainHelper.showAlertNotLicensed(String.valueOf(policyReason));
			}
			else {
				if (sreturn_type.equals("ApplicationError"))
				{
					mainHelper.showUpdateDialog(bupdateexists,lupdatematerial);

				}
			else {
					 mainHelper.showAlertErrorLicenseCheck(policyReason);
					}
				}
				}
			}
		} 
		
		else if (signalClass.equals("finished_downloading")) {

			// The GUI is built and the database properties re-read. If the image extension was
			// empty before and is jpa afterwards, all jpg files are deleted through the helper
			// before the data is loaded.
			init_GUI();

			String sOldImageExtension = appprop.sImageExtension;
			
			appprop.readDBProps();

			String sNewImageExtension = appprop.sImageExtension;


			if (sOldImageExtension.equals("")) {
				if (sNewImageExtension.equals("jpa"))
					mainHelper.delete_all_jpg();

			}

			loading_after_finished_downloading();
	
		}
		
		else if (signalClass.equals("finished")) {

				// After the GUI is built, a new image adapter using the current gallery height
				// backs the gallery. The start date is taken from preferences and applied to both
				// ActualDate and the gallery. With maps enabled, the map follows that date and
				// opens first when the last view was worldmap or the build is a demo.
				init_GUI();
				timeline.getHmScaledBitmaps().clear();
			

				// The adapter's item design is the layout resource named roundedback.
				int idesign = getResourceId("roundedback", "layout");

				imageAdapter = new ImageAdapterSCard(this, appprop,
						layouts,
						MainActivityHelperClass.getiGalleryHeight(), idesign);

				historygallery.setAdapter(imageAdapter);

				
				String sviewmode = chronicapreferences.getPreferenceValue("lastview");
				
				
				HistoryDate vDate = mainHelper.getStartDatefromPreferences();
				
				
				ActualDate.setDate(vDate);
				
				historygallery.setTonearestDate(vDate );
				
				
				if (appprop.isMapsEnabled())
				{
					MapManager mapmanager = MapManager.getInstance();			
					
					mapmanager.gotoEventIndex(ActualDate.value());
					
					// equalsIgnoreCase lets any capitalisation of worldmap restore the map view;
					// screen coordinates are set before the switch.
					if (sviewmode.equalsIgnoreCase("worldmap")) {
						mapmanager.setscreencoords();
						switchViewMode(ViewType.WORLDMAP);
					}
					
					if (MainActivityHelperClass.isDemoVersion())
					{
							mapmanager.setscreencoords();
							switchViewMode(ViewType.WORLDMAP);
							
					}
					
				}
				
				int iScreenWidth = Layouts.getiScreenWidth();
				int iScreenheight = Layouts.getiScreenHeight();

				ZoomHandler zoomhandler = ZoomHandler.getInstance();

				if (iScreenheight > iScreenWidth)
					zoomhandler.setsOrientation("portrait");
				else
					zoomhandler.setsOrientation("landscape");

				// findViewById returns null while the timeline is not part of the content view,
				// and only then is it appended to the screen layout.
				if (findViewById(timeline.getId()) == null) {
					linearLayoutScreen.addView(timeline);
				}
				

				invalidateTimeLine();

		}
		
	 
		else if (signalClass.equals("loadModule")) {
		 
			LoadModule();
		}
		
	}


	
		
		
		/**
		 * On the timeline, the touch y is shifted down by the gallery height before positioning,
		 * because timeline coordinates start below the gallery. Example: y 100 with a 384 px
		 * gallery becomes 484. The event object itself is changed in place.
		 */
		@Override
	public void showWikiQuickText(IEventPhase e,MotionEvent event , ViewType viewType) {
		 
		 if (viewType.equals(  ViewType.TIMELINE )) {
			 float eventx = event.getX();
			 float eventy = event.getY() + MainActivityHelperClass.getiGalleryHeight();
			event.setLocation(eventx, eventy);
		 }
		
		 setQuickTextViewerPosition(event);
		 showWikiQuickText(e);
	}

	/**
	 * Demo builds show text only for items inside the demo range. Underscores in the title become
	 * spaces, and the helper is asked for the event text before the viewer is made visible.
	 */
	private void showWikiQuickText(IEventPhase ob) { 
		
		if (( !MainActivityHelperClass.isDemoVersion() ) || (MainActivityHelperClass.isInDemoRange(ob)))
		{
			
		
		String s = ob.getTitle();
		s = s.replace("_", " ");
		mainHelper.showEventTextInQuickTextviewer(this, ob.getWikiId(), s);
		quickTextViewer.setVisible(true);
		}
	}

	@Override
	public void showWikiQuickText(IEventPhase e, BoxPosition position) {
		 
		setQuickTextViewerPosition(position);
		showWikiQuickText(e);
	}

	/**
	 * The box is positioned first, even when nothing is shown afterwards. Full builds always show
	 * the summary. Demo builds read a numeric wiki id as a year and show it only inside the demo
	 * range, while non-numeric ids are always shown.
	 */
	@Override
	public void showSummeryQuickText(String wikiid, String sTitle, BoxPosition position) {
		setQuickTextViewerPosition(position);

		if ( !MainActivityHelperClass.isDemoVersion())
		{
		mainHelper.showSummaryTextInQuickTextviewer(this, wikiid, sTitle);
		quickTextViewer.setVisible(true);
		}
		else
		{
			if (HBFunctions.isNumeric(wikiid))
			{
			if (MainActivityHelperClass.isYearInDemoRange(Integer.parseInt(wikiid)))
				{
				mainHelper.showSummaryTextInQuickTextviewer(this, wikiid, sTitle);
				quickTextViewer.setVisible(true);	
				}
			}
			else
			{
				mainHelper.showSummaryTextInQuickTextviewer(this, wikiid, sTitle);
				quickTextViewer.setVisible(true);	
			}
		}
	}

	/**
	 * Opens the full text viewer at the section selected in the quick viewer, passing the section
	 * name as the title and the section index as the last argument.
	 */
	@Override
	public void openBookFromQuickTextViewerState() {
		WikiText wikiText = quickTextViewerState.getWikiText();
		WikiSection wikiSection = wikiText.getWikisections().get( wikiText.getSelectedSection());
		String sectionTitle = wikiSection.getSectionName();
		int summarySection = wikiText.getSelectedSection();
	mainHelper.openTextViewer(wikiText.getWikiid(), sectionTitle, wikiText.getTextType().getId(), "", String.valueOf(summarySection));
	 
	}

	@Override
	public void quickTextViewerNextSection() {
		quickTextViewerSwitchSection(1);
		
	}

	/**
	 * Moves the selected section by iSwitch, which is 1 or -1. The ends are kept by
	 * updateQuickTextViewer, which disables the previous or next button when no section exists in
	 * that direction. A section without formatted text is handed to loadTextAndDelegate with this
	 * activity; otherwise it is displayed and redrawn at once.
	 */
	private void quickTextViewerSwitchSection(int iSwitch) {
		WikiText wikiText = quickTextViewerState.getWikiText();
		wikiText.setSelectedSection(wikiText.getSelectedSection() +iSwitch);

		if (wikiText.getWikisections().get( wikiText.getSelectedSection()).getFormattedText().isEmpty()) {
			MainActivityHelperClass.loadTextAndDelegate(this, wikiText);
		} else {
			updateQuickTextViewer(wikiText);
			quickTextViewer.invalidate();
		}
	}

	@Override
	public void quickTextViewerPreviousSection() {
		quickTextViewerSwitchSection(-1);
		
	}

	/**
	 * Uses the viewer's current position and size, with an empty title.
	 */
	@Override
	public void showWikiQuickText(String swikiid) {
		mainHelper.showEventTextInQuickTextviewer(this, swikiid, "");
		quickTextViewer.setVisible(true);
	}
	
	/**
	 * The wiki reference comes from the theme of the first map area only, so maparea has to hold
	 * at least one entry.
	 */
	@Override
	public void showWikiQuickTextForCountry(List<MapDef> maparea,
			String countrytext,MotionEvent event) {
		  
		setQuickTextViewerPosition(event);
		
		String wikiid = mainHelper.getWikireferenceFromTheme(maparea.get(0).getsTheme());
		
		mainHelper.showEventTextInQuickTextviewer(this, wikiid, countrytext);
		invalidateWorldMap();
		quickTextViewer.setVisible(true);
		
		
	}
	
	@Override
	public void countryDoubleClicked(List<MapDef> maparea, MotionEvent event) {
		// Like the single-click case, only the first map area's theme is passed on.
		mainHelper.countryDoubleclickedInWorldMap(maparea.get(0).getsTheme());
	}

	/**
	 * BoxPositionCalculator turns the touch point into a rectangle. The viewer takes the
	 * rectangle's width and height, for example left 50 and right 650 give a width of 600, and
	 * then its top-left corner.
	 */
	private void setQuickTextViewerPosition(MotionEvent event){
		
		float xPos = event.getX();
		float yPos = event.getY();

		
		Rect boxposition = BoxPositionCalculator.getPosition(xPos, yPos, this);

		quickTextViewer.setSize(	 boxposition.right -  boxposition.left,  boxposition.bottom -  boxposition.top);
		quickTextViewer.setPosition(boxposition.left,  boxposition.top);
 
	}

	
	/**
	 * SAMEASBEFORE keeps the current box unchanged; any other value is turned into a rectangle for
	 * the viewer's size and position.
	 */
	private void setQuickTextViewerPosition(BoxPosition boxposition_enl) {
		if (boxposition_enl != BoxPosition.SAMEASBEFORE) {


			Rect boxposition = BoxPositionCalculator.getPosition(this, boxposition_enl);

			quickTextViewer.setSize(  (boxposition.right - boxposition.left), (boxposition.bottom -boxposition.top));
			quickTextViewer.setPosition(  boxposition.left , boxposition.top);

		}
	}

	@Override
	public void hideQuickTextViewer() {

			quickTextViewer.hideDialog();
		
	}

 
	/**
	 * getIdentifier returns 0 for an unknown name; -1 comes back only when the lookup itself
	 * throws.
	 */
	@Override
	public int getResourceId ( String name , String type)
	{
		int id = -1;
		try {
		id = getResources().getIdentifier(name, type ,	getPackageName());
		}
		catch ( Exception e) {
		e.printStackTrace();
		}
		
		
		return id; 
	}

	@Override
	public Bitmap getBitMapResource(String name, String type) {
		int rid = getResourceId(name, type);
	
			Bitmap mapbmp = BitmapFactory.decodeResource(getResources(),
			   rid);
	 
	 
		return mapbmp;
	}


	/**
	 * Redraws both main views. Each helper skips a view that does not exist, and the map is
	 * redrawn only when maps are enabled.
	 */
	@Override
	public void invalidate() {
		 invalidateTimeLine();
		invalidateWorldMap();
	}

	private void invalidateTimeLine() {
		if (timeline!=null)
			timeline.invalidate();
		
	}

	private void invalidateWorldMap() {
		if (worldmap!=null)
			if (appprop.isMapsEnabled())
			worldmap.invalidate();
			
		
	}

	/**
	 * The text and title are set and the loading state ended before the viewer and the main views
	 * are redrawn.
	 */
	public void textForQuicktextviewer(String ssummaryText, String stitel) {

		quickTextViewer.setText(ssummaryText,stitel);
		setQuickTextViewerLoading(false);
		quickTextViewer.invalidate();
		invalidate();
	}

	public void setQuickTextViewerLoading(boolean quickTextViewerLoading) {
		this.quickTextViewerState.setQuickTextViewerLoading(quickTextViewerLoading);
	}

	/**
	 * The text is stored in the shared state first, so paging works on it. An empty text ends the
	 * loading state and hides the viewer instead of showing it.
	 */
	@Override
	public void receiveWikitextForQuickTextViewer(WikiText wt) {

		quickTextViewerState.setWikiText(wt);
		
		if (!wt.isEmpty())
		{

			updateQuickTextViewer(wt);
			invalidate();
		} else {
			setQuickTextViewerLoading(false);
			invalidate();

		hideQuickTextViewer();
		}
	}

	/**
	 * Shows the selected section and sets the article title. Each paging button is disabled when
	 * QuickTextViewerHelper finds no section in that direction; otherwise it is labelled with that
	 * section's name and enabled.
	 */
	private void updateQuickTextViewer(WikiText wikiText) {
		WikiSection wikiSection = wikiText.getSection(wikiText.getSelectedSection());
		
		textForQuicktextviewer(wikiSection.getFormattedText(), wikiSection.getSectionName());

		WikiSection previousWikiSection = QuickTextViewerHelper.getPreviousSection(wikiText);
		WikiSection nextWikiSection = QuickTextViewerHelper.getNextSection(wikiText);
		
		
		quickTextViewer.setTitle(wikiText.getTitle());

	

		if (previousWikiSection == null) {
			quickTextViewer.enablePreviousButtons(false);
		} else {
			String previousButtonTexts = previousWikiSection.getSectionName();

			// With section 1 selected, the previous section is section 0, which is labelled with
			// the localized einleitung string instead of its own name.
			if (wikiText.getSelectedSection() == 1) {
				previousButtonTexts = getStringResourceByName("einleitung_"
						+ appprop.getsAppLanguage());
			}

			quickTextViewer.setPreviousButtonTexts(previousButtonTexts);
			quickTextViewer.enablePreviousButtons(true);
		}

		if (nextWikiSection == null) {
			quickTextViewer.enableNextButtons(false);
		} else {
			String nextButtonTexts = nextWikiSection.getSectionName();
			

			quickTextViewer.setNextButtonTexts(nextButtonTexts);
			quickTextViewer.enableNextButtons(true);
		}
	}
 
	/**
	 * Scrolls one item left by passing a simulated left D-pad key to the gallery; iSpeed sets the
	 * animation duration used for that step.
	 */
	@Override
	public void galleryLeft(int iSpeed) {

		historygallery.setAnimationDuration(iSpeed);
		historygallery.onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, new KeyEvent(
				KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_UNKNOWN));

	}

	/**
	 * Mirror of galleryLeft, using the right D-pad key.
	 */
	@Override
	public void galleryRight(int iSpeed) {
		historygallery.setAnimationDuration(iSpeed);
		historygallery.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(
				KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_UNKNOWN));
		
	}

	@Override
	public boolean isLoading() {
		return this.quickTextViewerState.isQuickTextViewerLoading();
	}

	/**
	 * Clears the access history, then opens the article for clickable events and shows the
	 * purchase alert for all others.
	 */
	@Override
	public void galleryOnItemClickListener(int iPosition) {


				Event eTemp = HistoryData.getEvent(iPosition);

				appprop.alAccessHistory.clear();
				
			
				if (eTemp.isBclickable())
					MainActivityHelperClass.showArticle(eTemp);
				else
				{
					mainHelper.showPurchaseAlertBox(true);
				}

		
		
	}

	/**
	 * The selected event's date becomes ActualDate. With maps enabled, the map follows the event
	 * and its index. The zoom handler is then updated, and the timeline's year range is taken from
	 * it before the redraw.
	 */
	@Override
	public void galleryOnItemSelected(int pos) {

			Event eTemp = HistoryData.getEvent(pos);
			ActualDate.setDate(eTemp.getEventDate());
			
			if (appprop.isMapsEnabled())
				worldmap.setMapforEvent(eTemp,pos);
			
			ZoomHandler zoomhandler = ZoomHandler.getInstance();
			zoomhandler.setYear(ActualDate.value());

			layouts.setfTimelineYearrange(zoomhandler.getfTimelineYearRange());

			invalidateTimeLine();
			
		}
			
	
	

	@Override
	public void switchView(ViewType sTablebackview) {
		switchViewMode(sTablebackview);
	}


	/**
	 * Replays a bookmark carried in a result bundle. Missing title, type, text type and position
	 * become empty strings. The type selects timeline, textbookmark or worldmap, and any other
	 * type does nothing.
	 */
	public void bookmark(final Bundle bundle) {

		String swikiid = bundle.getString("wikiid");
		String stype = bundle.getString("type");

		String stexttype = bundle.getString("texttype");
		if (stexttype == null)
			stexttype = "";
		String stitle = bundle.getString("title");
		String sposition = bundle.getString("position");
		String ssection = bundle.getString("section");

		if (stitle == null)
			stitle = "";
		if (stype == null)
			stype = "";

		if (sposition == null)
			sposition = "";


		// The view switches to the timeline first. The vertical position is restored only if
		// timelinepos is numeric, and then the view jumps to the wiki id.
		if (stype.equals("timeline")) {
			switchViewMode(ViewType.TIMELINE);

			String sYPos = bundle.getString("timelinepos");

			if (HBFunctions.isNumeric(sYPos)) {
				float fypos = Float.parseFloat(sYPos);
				timeline.fTimelineYPosition = fypos;
			}

			jumptotimelinewithwikiid(swikiid);
		} else if (stype.equals("textbookmark")) {

			mainHelper.openTextViewer(swikiid,stitle,stexttype,sposition,ssection);

		} else if (stype.equals("worldmap")) {

			String sPosX = bundle.getString("posx");
			String sPosY = bundle.getString("posy");
			String sScale = bundle.getString("scale");

			String sYear = bundle.getString("year");
			String sMonth = bundle.getString("month");

			// The map position is restored only when x, y and scale are all numeric, and the one
			// scale is used for both axes. The date is set only when both year and month are
			// numeric.
			if (HBFunctions.isNumeric(sPosX) && HBFunctions.isNumeric(sPosY)
					&& HBFunctions.isNumeric(sScale)) {
				int iaktposx = Integer.parseInt(sPosX);
				int iaktposy = Integer.parseInt(sPosY);
				float fScale = Float.parseFloat(sScale);

				Log.v("DEBUG BOOKMARK", "Setze Mapprops : " + iaktposx + " / "
						+ iaktposy + " / " + fScale);

				MapManager.getInstance().setScalex(fScale);
				MapManager.getInstance().setScaley(fScale);
				MapManager.getInstance().centerTo(iaktposx, iaktposy);

			}

			if (HBFunctions.isNumeric(sYear) && HBFunctions.isNumeric(sMonth)) {

				ActualDate.setDate(Integer.parseInt(sYear), Integer
						.parseInt(sMonth) );
				MapManager.getInstance().gotoEventIndex(ActualDate.value());

			}

			switchViewMode(ViewType.WORLDMAP);
			invalidateWorldMap();
		}


	}

	/**
	 * Diagnostic routine that logs date arithmetic, a directory check and date round trips. It
	 * also logs whether a cached map path loaded from the database is empty, and then terminates
	 * the process.
	 */
	public void unittest() {
		HistoryDate hd = new HistoryDate(500, 1, 1);
		Log.v("DEBUG_DATE", "vorher" + hd);
		hd.add10Year();
		Log.v("DEBUG_DATE", "nachher" + hd);

		String sFilesDir = getFilesDir().getAbsolutePath();
		File testdir = new File(sFilesDir + "/mydir");
		testdir.mkdir();
		testdir.mkdirs();
		if (testdir.exists())
			Log.v("DEBUG_FOLDER", "exists");
		else
			Log.v("DEBUG_FOLDER", "does not exist");

		long lMillis = HistoryDate.getGregCal(1943, 12, 15).getTimeInMillis();
		Log.v("DEBUG_HD", "inew : " + (lMillis / 14L + 6L));
		int iDayId = new HistoryDate(1943, 12, 15).getDayId();
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(lMillis);
		cal.get(Calendar.YEAR);
		cal.get(Calendar.MONTH);
		cal.get(Calendar.DAY_OF_MONTH);

		HistoryDate hd1 = new HistoryDate(1943, 12, 15);
		Log.v("DEBUG_HD", "hd : " + hd1);
		System.out.println(hd1);
		HistoryDate newhd = HistoryDate.getHistoryDateFromDayId(iDayId);
		System.out.println(newhd);
		Log.v("DEBUG_HD", "newhd : " + newhd);

		String sImageExtension = appprop.getsImageExtension();
		System.out.println(sImageExtension);
		String sTest = _TESTCLASS.getmyString();
		System.out.println(sTest);
		String sResult = HBFunctions.sWegmitunerwuenschtenZeichen("\u00f6\u00e4\u00fc");
		System.out.println("sResult : " + sResult);

		HistoryDate hd2 = new HistoryDate();
		hd2.setDate(-3000, 1, 1);
		Log.v("DEBUGDATE", "Orig Date" + hd2.getYear());
		hd2.minus100Year();
		Log.v("DEBUGDATE", "New Date" + hd2.getYear());

		getApplicationContext().getPackageName();

		MyLong ml = new MyLong();
		MainActivityHelperClass.connectDatabase();
		Object cachefromDb = DatabaseFunctions.getCachefromDb("world_kontinente_1650_-50_2500_800", ml);
		if (cachefromDb != null) {
			WorldCache cache = (WorldCache) cachefromDb;
			ChronicaBuffer.convertToAndroidPath(((Cpath) cache.getAlPathes().get(0)).path);
			if (cache != null) {
				Log.v("DEBUG PATH", "Path geladen : " + ((Cpath) cache.getAlPathes().get(0)).getSID());
				if (ChronicaBuffer.isAndroidPathEmpty(((Cpath) cache.getAlPathes().get(0)).path)) {
					Log.v("DEBUG PATH", "Path is empty : ");
				} else {
					Log.v("DEBUG PATH", "Path is NOT empty : ");
					Log.v("DEBUG PATH", "Path is NOT empty size : "
							+ ((Cpath) cache.getAlPathes().get(0)).path.actions.size());
				}
			}
		}
		Log.v("DEBUG PATH", "fertig unittest ! ");
		System.exit(0);

		GregorianCalendar gcal = new GregorianCalendar();
		gcal.set(Calendar.YEAR, 70);
		gcal.set(Calendar.MONTH, Calendar.DECEMBER);
		gcal.set(Calendar.DAY_OF_MONTH, 1);
		gcal.set(Calendar.ERA, GregorianCalendar.BC);
		System.out.println(gcal.toString());
		gcal.add(Calendar.YEAR, -2);
		System.out.println(gcal.toString());

		mainHelper = new MainActivityHelperClass(this, appprop);
		appprop.resetProperties("WGD", "en");
		MainActivityHelperClass.connectDatabase();
		ArrayList phases = mainHelper.getPhasesfromDB_for_Timeline();
		Log.v("UNITTEST loadphases", "Anzahl Phasen : " + phases.size());
		Log.v("UNITTEST loadphases", "Anzahl Phasen : " + ((Phase) phases.get(0)).toString());
		mainHelper.cacheEventsPhases(new ArrayList<>(), new ArrayList<>(), phases);
		Log.v("UNITTEST chachephases", "Phases gecached : ");
		mainHelper.loadEventsPhasesfromCache(true);
		System.exit(0);
	}

	/**
	 * Opens BookmarkActivity with request code 1 for the event selected in the gallery. In map
	 * view it stores the map centre, the scale and the current date. Otherwise it stores the
	 * timeline's vertical position and the event's date. All values travel as strings, in the form
	 * bookmark(Bundle) parses.
	 */
	public void bookmark() {
		Intent intent = new Intent(this, BookmarkActivity.class);

		int ipos = historygallery.getSelectedItemPosition();

		Event eTemp = HistoryData.getEvent(ipos);

		intent.putExtra("wikiid", eTemp.getsWikiid());
		intent.putExtra("title", eTemp.getsEventTitle());

		if (appprop.isMapsEnabled()) {
			if (viewMode == ViewType.WORLDMAP) {

				MapManager mapmanager = MapManager.getInstance();
				intent.putExtra("type", "worldmap");
				intent.putExtra("posx", "" + mapmanager.getiXCenter());
				intent.putExtra("posy", "" + mapmanager.getiYCenter());
				intent.putExtra("scale", "" + mapmanager.getScalex());

				HistoryDate evdate = ActualDate.value();

				intent.putExtra("year", "" + evdate.getYear());
				intent.putExtra("month", "" + evdate.getMonth());
				intent.putExtra("date", evdate.getDateLabelShort());

			} else {
				intent.putExtra("type", "timeline");
				intent.putExtra("timelinepos", timeline.fTimelineYPosition
						+ "");

				HistoryDate evdate = eTemp.getEventDate();

				intent.putExtra("year", "" + evdate.getYear());
				intent.putExtra("month", "" + evdate.getMonth());
				intent.putExtra("date", evdate.getDateLabelShort());

			}
		} else {
			intent.putExtra("type", "timeline");
			intent.putExtra("timelinepos", timeline.fTimelineYPosition + "");

			HistoryDate evdate = eTemp.getEventDate();

			intent.putExtra("year", "" + evdate.getYear());
			intent.putExtra("month", "" + evdate.getMonth());
			intent.putExtra("date", evdate.getDateLabelShort());
		}

		startActivityForResult(intent, 1);

	}

	/**
	 * The id is looked up among events first. If none matches, the first phase with that id moves
	 * the gallery to the phase's middle year, for example 1939 to 1945 gives 1939 + 6 / 2 = 1942,
	 * and a toast names the year and the phase. A map view then switches to the timeline, which is
	 * redrawn even when nothing matched.
	 */
	public void jumptotimelinewithwikiid(String sWikiid) {

		int ilist = -1;
		ilist = HistoryData.getEventIndex(sWikiid);

		boolean bfound = false;

		if (ilist != -1) {
			bfound = true;
			historygallery.setiActualPosition(ilist);
		}

			if (!bfound) {
				int z = 0;
				while ((z < HistoryData.getPhases().size()) && !(bfound)) {

					Phase phase = HistoryData.getPhases().get(z);
					if (phase.sWikiID.equals(sWikiid)) {

						int iEvYear = phase.getYearfrom()
								+ (phase.getYearto() - phase.getYearfrom()) / 2;

						historygallery.setTonearestDate( HistoryDate.from(iEvYear,0,0));

						bfound = true;
						String smessage = MainActivityHelperClass.getStringResourceByName("yearsetaraound_"
								+ appprop.getsAppLanguage())
								+ String.valueOf(iEvYear)
								+ " (Phase "
								+ HistoryData.getPhases().get(z).sPhaseTitle
								+ ")";

						Toast.makeText(this, smessage, Toast.LENGTH_LONG)
								.show();

					}

					z++;
				}
			}

		if (appprop.isMapsEnabled())
			if (viewMode == ViewType.WORLDMAP)
				switchViewMode(ViewType.TIMELINE);

		invalidateTimeLine();

	}

	public void showTimelineOptions() {

		  new TimelineOptionDialog(this, optionHandler).showDialog(); 

	}

	/**
	 * After the timeline options dialog, the properties are reapplied, the timeline redrawn and
	 * its bitmap cache cleared.
	 */
	@Override
	public void optionDialogPostProcess() {
		timeline.setTimelineProperties();
		invalidateTimeLine();
		timeline.clearBitmapCache();
	}

	public void showInfo() {
		Intent i = new Intent(this, InfoActivity.class);
		startActivityForResult(i, 1);

	}

	public void showMainMenu() {
		 new MainMenuDialog(this,this ,viewMode).showDialog(); 
	}

	public void showHelp() {
		Intent i = new Intent(this, HelpActivity.class);
		startActivityForResult(i, 1);
	}

	/**
	 * The send intent is wrapped in a chooser; when no activity can handle it, a short toast
	 * appears instead.
	 */
	public void showContact() {

		final Intent emailIntent = new Intent(
				android.content.Intent.ACTION_SEND);
		emailIntent.putExtra(Intent.EXTRA_EMAIL,
				new String[] { "developer@mail.example" });
		emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Hello Developer");
		emailIntent.setType("plain/text");
		emailIntent.putExtra(Intent.EXTRA_TEXT, "");
		Intent.createChooser(emailIntent, "Send mail...");

		try {
			startActivity(Intent.createChooser(emailIntent, "Send mail..."));
		} catch (ActivityNotFoundException ex) {
			Toast.makeText(this, "There are no email clients installed.",
					Toast.LENGTH_SHORT).show();
		}

	}

	@Override
	public void mainMenuCallBackInfo() {
		showInfo();
		
	}



	@Override
	public void mainMenuCallBackExit() {
		
		mainHelper.exitChronica(viewMode);
		
	}



	@Override
	public void mainMenuCallBackContact() {
 
		showContact();
		
	}



	/**
	 * TIMELINE gets the timeline options dialog, and any other mode gets the map options dialog
	 * built on the world map.
	 */
	@Override
	public void mainMenuCallBackOptions(ViewType viewmode) {

		if (viewmode == ViewType.TIMELINE)
		{
		new TimelineOptionDialog(this, optionHandler).showDialog(); 
		} else
		{
		new MapOptionDialog(worldmap,this ,optionHandler).showDialog(); 
		}
	}

	
	

  
	@Override
	public void mainMenuCallBackHelp() {
	
		showHelp();
	}



	@Override
	public void mainMenuCallBackBookmark() {
		bookmark();
		
	}



	/**
	 * Language strings are reinitialized and the properties reset for the chosen language before
	 * startup runs again.
	 */
	@Override
	public void languageDialogPostProcess(String sAppLanguage) {
		Layouts.initLanguage(getResources(), getPackageName(),
				sAppLanguage);
		appprop.resetProperties(BuildConfig.appID, sAppLanguage);

		LoadModule();
		
	}
	
	/**
	 * The device language is simulated as the chosen one. Any _TEST is stripped from the app ID
	 * and added back only when Production Test is chosen, ignoring case. For example X_TEST
	 * becomes X, then X_TEST again. Startup then runs again.
	 */
	@Override
	public void languageDialogPostProcessWithProdTestChooser(String sAppLanguage, String sSubDir) {
		 
	 
			LanguageHelper.setSimulatedDeviceLanguage(sAppLanguage);
			Log.v("DEBUG_resetProperties", " BuildConfig.appID:" + BuildConfig.appID);
			String appID = BuildConfig.appID;

			appID = appID.replace("_TEST", "");


			Layouts.initLanguage(getResources(), getPackageName(),
					sAppLanguage);
			if ((sSubDir.equalsIgnoreCase("Production Test")))
				appprop.resetProperties(appID + "_TEST", sAppLanguage);
			else
				appprop.resetProperties(appID, sAppLanguage);

			LoadModule();
		
	 
	}



	/**
	 * getIdentifier gives 0 for an unknown name and getString then throws, so a missing string
	 * returns a readable fallback message instead.
	 */
	String getStringResourceByName(String aString) {

		String infotext = "";
		try {
			infotext = getString(getResources().getIdentifier(aString,
					"string", getPackageName()));
		} catch (Exception e) {
			infotext = "String not found for'" + aString + "'";
		}

		return infotext;
	}

	/**
	 * The start is logged, directories are created, and the updates run with the resume flag
	 * false.
	 */
	@Override
	public void downloadDialogPostProcessStart(List<String> data) {

        ChronicaApplication.googleanalyticstracker.send(new HitBuilders.EventBuilder()
        .setCategory("UpdateDialog")
        .setAction("start")
        .setLabel("start Button im UpdateDialog")
        .build());

		mainHelper.createDirsonSdCard();

		mainHelper.doUpdates(data,false); 
		
	}

	/**
	 * Cancelling the download dialog ends the process immediately.
	 */
	@Override
	public void downloadDialogPostProcessCancel() {
		System.exit(0);
	}

	/**
	 * The properties are reset to the chosen language and startup runs again.
	 */
	@Override
	public void downloadDialogPostChooseLanguage(String sAppLanguage) {
		appprop.resetProperties(BuildConfig.appID, sAppLanguage);
 
		LoadModule();

	}

	/**
	 * Same steps as the start button, but doUpdates receives true so the download resumes.
	 */
	@Override
	public void downloadDialogPostProcessResume(List<String> data) {
 
        ChronicaApplication.googleanalyticstracker.send(new HitBuilders.EventBuilder()
        .setCategory("UpdateDialog")
        .setAction("start")
        .setLabel("start Button im UpdateDialog")
        .build());

		mainHelper.createDirsonSdCard();

		mainHelper.doUpdates(data,true); 
		
	}

	/**
	 * The activity itself serves as the Context handed to dialogs and helpers.
	 */
	@Override
	public Context getContext() {
		return this;
	}
	 
}
