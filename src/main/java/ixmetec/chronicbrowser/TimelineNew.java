/*
 * Draws a scrollable, zoomable timeline and handles touch input on it. Phases appear as coloured
 * bars in rows, events as icons or question-mark boxes, with a year bar on top and bitmap buttons
 * at the lower right. onDraw derives the visible day window from ActualDate and the layout's year
 * range. It draws phases, then events, then phase titles, then the active event, and rebuilds
 * alDisplayedObject, the hit list that taps search. Touches are mostly forwarded to the hosting
 * activity as named interact commands. settimelinebuttons and yearandselector must be set up
 * before the first draw or touch. fTimelineYPosition is shared with background scroll threads.
 */
package ixmetec.chronicbrowser;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import ixmetec.chronicbrowser.helpers.ViewHelper;
import ixmetec.chronicbrowser.options.OptionHandler;
import ixmetec.chronicbrowser.options.TimelineOptionDialog;
import ixmetec.chronicbrowser.textviewerwindows.QuickTextViewerInterface;
import ixmetec.chronicbrowser.timeline.DisplayedObject;
import ixmetec.chronicbrowser.timeline.TimelineObjectType;
import ixmetec.library.ChronicaPreferences;
import ixmetec.library.Layouts;

public class TimelineNew extends View implements GestureDetector.OnGestureListener {
	Context context;

	/**
	 * The same object as context, cast in the constructor, so the hosting context has to implement
	 * InteractActivity.
	 */
	private InteractActivity interactivity;

	static AppProperties appprop = AppProperties.getInstance();

	/**
	 * Also cast from context in the constructor; the hosting context has to implement
	 * QuickTextViewerInterface as well.
	 */
	private QuickTextViewerInterface quickTextViewerInterface;

	private GestureDetector gestureDetector;
	/**
	 * Hit list rebuilt from scratch in every onDraw: drawPhase and drawEvent append one entry per
	 * drawn object, and getActiveDisplayedObject searches it with the coordinates of the last
	 * frame.
	 */
	ArrayList<DisplayedObject> alDisplayedObject;

	/**
	 * Object found under the last tap; onDraw highlights it, draws an event it names last, and
	 * draws start and end labels for a phase it names. A drag of more than 30 pixels clears it.
	 */
	DisplayedObject activeObject = null;

	/**
	 * Object of the previous tap. A second tap on the same wiki id opens it in onSingleTapUp, and
	 * getActiveDisplayedObject widens the touch tolerance for it.
	 */
	DisplayedObject lastselectedObject = null;

	OptionHandler optionHandler = null;

	/**
	 * Date picker overlay; it is assigned from outside and used by drawing and touch handling
	 * without a null check.
	 */
	public YearAndSelector yearandselector;

	Layouts layouts;

	ZoomHandler zoomhandler = ZoomHandler.getInstance();

	HBFunctions hbfunctions = new HBFunctions();

	/**
	 * Vertical scroll offset in pixels added to every row's y. It is 0 at the top and negative
	 * when scrolled down; the drag and scroll-up code never let it rise above 0.
	 */
	float fTimelineYPosition = 0f;

	Paint paint4event = new Paint();
	Paint paint4phase = new Paint();
	Paint paintstatus = new Paint();

	/**
	 * Highest display row among the phases drawn in the last frame; onDraw resets it to 0 before
	 * the phase pass, and the scroll code uses it to bound downward scrolling.
	 */
	int maxbalken = 0;

	/**
	 * Opacity in percent, exposed as getiAlpha and setiAlpha; onDraw divides it by 100 to get the
	 * alpha factor handed to every draw method.
	 */
	int iPercentVisible = 100;

	boolean timescalapressed = false;

	/**
	 * Raw screen coordinates of the last touch point. onDown sets them, and each ACTION_MOVE
	 * measures its delta against them and then moves them forward.
	 */
	float startX = 0, startY = 0;

	boolean bscrolldown = false;
	boolean bscrollup = false;

	/**
	 * True while a scroll thread runs, so that a second timelinescrollup or timelinescrolldown
	 * call does not start a competing animation.
	 */
	boolean bscrollingupdown = false;

	/**
	 * Per-move drag deltas in pixels, and the fling velocity divided by 50 that becomes the scroll
	 * step count.
	 */
	float scrollByX = 0, scrollByY = 0, flingByY = 0;

	/**
	 * Fallback that getEventBitmap_experiment returns when no image file is found, the decode
	 * gives nothing or the memory check fails.
	 */
	Bitmap bmna = null;

	/**
	 * Event icons already scaled to the current icon size, keyed by file name. A null value
	 * records a failed load so it is not retried every frame. Zoom changes clear it because icon
	 * size follows the bar width, and drawEvent recycles and removes entries whose event leaves
	 * the view.
	 */
	private Map<String, Bitmap> hmScaledBitmaps = new HashMap<String, Bitmap>();

	/**
	 * Number of equal gaps between the leftmost and rightmost button columns; settimelinebuttons
	 * places buttons at multiples of one gap from the left margin.
	 */
	public static final int ANZAHL_BUTTON_ABSTAENDE = 4;

	TimeLineButton buttonTimelineNext;
	TimeLineButton buttonTimelinePrevious;
	TimeLineButton buttonTimelineBook;
	TimeLineButton buttonTimelineCalendar;
	TimeLineButton buttonOptions;
	TimeLineButton buttonTimelineMap;
	TimeLineButton buttonTimelineSearch;
	TimeLineButton buttonTEST;

	public Bitmap bm_previous;
	public Bitmap bm_next;
	Bitmap bm_zoomin;
	Bitmap bm_zoomout;
	Bitmap bm_book;
	Bitmap bm_world;
	Bitmap bm_calendar;
	Bitmap bm_options;
	Bitmap bm_search;

	/**
	 * Holds the value passed to setTimescaladatemarker, -1 until then.
	 */
	private int timescaladatemarker = -1;

	/**
	 * Pinch factor accumulated across scale events and clamped to 1..9; its integer part is the
	 * zoom level.
	 */
	private float mScaleFactor = 1;
	private ScaleGestureDetector mScaleDetector;
	/**
	 * Created for the real-world current year; onDraw resizes it and sets its date before drawing
	 * it each frame.
	 */
	YearBar yearbar;

	ChronicaApplication chronicaApplication;

	public float getfTimelineYPosition() {
		return fTimelineYPosition;
	}

	public void setfTimelineYPosition(float fTimelineYPosition) {
		this.fTimelineYPosition = fTimelineYPosition;
	}

	public Map<String, Bitmap> getHmScaledBitmaps() {
		return hmScaledBitmaps;
	}

	public void setHmScaledBitmaps(Map<String, Bitmap> hmScaledBitmaps) {
		this.hmScaledBitmaps = hmScaledBitmaps;
	}

	public int getMaxbalken() {
		return maxbalken;
	}

	public void setMaxbalken(int maxbalken) {
		this.maxbalken = maxbalken;
	}

	public boolean isBscrollingupdown() {
		return bscrollingupdown;
	}

	public void setBscrollingupdown(boolean bscrollingupdown) {
		this.bscrollingupdown = bscrollingupdown;
	}

	public boolean isTimescalapressed() {
		return timescalapressed;
	}

	public void setTimescalapressed(boolean timescalapressed) {
		this.timescalapressed = timescalapressed;
	}

	public int getiAlpha() {
		return iPercentVisible;
	}

	public void setiAlpha(int iAlpha) {
		this.iPercentVisible = iAlpha;
	}

	/**
	 * Buttons and yearandselector are not created here, and the Layouts and ZoomHandler instances
	 * come from their getInstance methods.
	 */
	public TimelineNew(Context context, OptionHandler optionHandler) {
		super(context);
		this.context = context;
		interactivity = (InteractActivity) context;
		quickTextViewerInterface = (QuickTextViewerInterface) context;
		this.optionHandler = optionHandler;
		// This view is its own gesture listener, so tap, long-press and fling callbacks arrive in
		// the methods below.
		gestureDetector = new GestureDetector(this);
		mScaleDetector = new ScaleGestureDetector(context, new ScaleListener());
		layouts = Layouts.getInstance();
		yearbar = new YearBar(AppProperties.getInstance().getRealWorldActualYear());
		chronicaApplication = (ChronicaApplication) context.getApplicationContext();

		// paintstatus is only used by loadingText, which sets its colour, alpha and size each
		// time.
		paintstatus.setAlpha(255);
		paintstatus.setAntiAlias(false);
	}

	public void clearBitmapCache() {
		hmScaledBitmaps.clear();
	}

	/**
	 * Sets an absolute zoom level and copies the resulting bar width and visible year range into
	 * Layouts, where onDraw reads them. The icon cache is dropped because cached icon sizes derive
	 * from the bar width.
	 */
	public void setZoom(int iStufen) {

		zoomhandler.setZoom(iStufen);

		layouts.setfBalkenbreite(zoomhandler.getbalkenbreite());
		layouts.setfTimelineYearrange(zoomhandler.getfTimelineYearRange());

		hmScaledBitmaps.clear();
		invalidate();
	}

	/**
	 * Steps the zoom level up through ZoomHandler. invalidate only schedules a redraw, so clearing
	 * the cache after it still happens before the next onDraw runs.
	 */
	public void zoomin() {

		zoomhandler.zoomIn();

		layouts.setfBalkenbreite(zoomhandler.getbalkenbreite());
		layouts.setfTimelineYearrange(zoomhandler.getfTimelineYearRange());

		invalidate();
		hmScaledBitmaps.clear();
	}

	/**
	 * Steps the zoom level down, with the same Layouts update and cache clearing as zoomin.
	 */
	public void zoomout() {

		zoomhandler.zoomOut();

		layouts.setfBalkenbreite(zoomhandler.getbalkenbreite());
		layouts.setfTimelineYearrange(zoomhandler.getfTimelineYearRange());

		invalidate();
		hmScaledBitmaps.clear();
	}

	private class ScaleListener extends
			ScaleGestureDetector.SimpleOnScaleGestureListener {
		@Override
		public boolean onScale(ScaleGestureDetector detector) {
			// Example: a factor of 2.5 pinched by 1.3 gives 3.25, zoom level 3. If the level is
			// already 3, nothing is redrawn.
			mScaleFactor *= detector.getScaleFactor();

			mScaleFactor = Math.max(1, Math.min(mScaleFactor, 9.0f));
			int iZoom = (int) mScaleFactor;
			// Only a change of the integer level calls setZoom, so small pinch movements do not
			// clear the icon cache on every scale event.
			if (iZoom != zoomhandler.iZoomstufe) {
				setZoom(iZoom);
			}

			return true;
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	/**
	 * Releases nothing itself: ViewHelper updates the pressed state of the buttons under the
	 * finger, and the redraw shows it. Returning true makes onTouchEvent return true for
	 * ACTION_DOWN, so the view keeps receiving the rest of the gesture.
	 */
	@Override
	public boolean onDown(MotionEvent e) {

		Log.v("DEBUG ERROR onDraw Timeline", "onDown ....");

		// Raw screen coordinates are kept for the drag deltas, while the view-local x and y below
		// are used for button hit tests.
		startX = e.getRawX();
		startY = e.getRawY();

		TimeLineButton[] buttons = new TimeLineButton[] {
				buttonTimelinePrevious,
				buttonTimelineSearch,
				buttonTimelineMap,
				buttonTimelineBook,
				buttonTimelineCalendar,
				buttonOptions,
				buttonTimelineNext,
				buttonTEST,
		};

		int x = (int) e.getX();
		int y = (int) e.getY();

		ViewHelper.checkActivateButtons(x, y, buttons);

		invalidate();

		return true;
	}

	/**
	 * A long press on a button triggers its larger action: next and previous move the gallery by
	 * 10, search opens the search dialog, and map switches the view mode. Each hit button is
	 * released first. The checks are separate ifs rather than else-ifs, so every button that
	 * reports a hit fires.
	 */
	@Override
	public void onLongPress(MotionEvent e) {

		int x = (int) e.getX();
		int y = (int) e.getY();

		if (buttonTimelineNext.istouched(x, y)) {

			buttonTimelineNext.release();
			List<Object> parameters = new ArrayList<Object>();
			int iDelta = 10;
			parameters.add(new Integer(iDelta));
			((InteractActivity) context).interact("galleryright", parameters);

		}

		if (buttonTimelinePrevious.istouched(x, y)) {

			buttonTimelinePrevious.release();
			List<Object> parameters = new ArrayList<Object>();
			int iDelta = 10;
			parameters.add(new Integer(iDelta));
			((InteractActivity) context).interact("galleryleft", parameters);

		}

		if (buttonTimelineSearch.istouched(x, y)) {

			buttonTimelineSearch.release();
			((InteractActivity) context).interact("showsearchdialog", null);

		}

		if (buttonOptions.istouched(x, y)) {

			buttonOptions.release();
			invalidate();
		}

		if (buttonTimelineMap.istouched(x, y)) {

			buttonTimelineMap.release();
			List<Object> parameters = new ArrayList<Object>();
			String sView = "WorldMap";
			parameters.add(sView);
			((InteractActivity) context).interact("switchViewMode", parameters);

		}
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	/**
	 * Converts an x position on the year bar into a date on a 365-day-per-year scale. When the
	 * current date is within half the range of the real-world current year, the range is pinned to
	 * end at that year; otherwise it is centred on the current date. Example: yearRange 10, day id
	 * 500000 gives half 1825, range 498175..501825; x 250 of width 1000 maps to 3650 * 0.25 +
	 * 498175 = 499087.
	 */
	public HistoryDate getClickedYearinYearBar(HistoryDate clickedDate,
			float yearRange, float width, int x) {

		int iClickedDateID = clickedDate.getDayId();

		HistoryDate.getHistoryDateFromDayId(iClickedDateID);

		int iFirstDateID;
		int iLastDateID;

		if (clickedDate.getYear() > AppProperties.getInstance().getRealWorldActualYear() - yearRange / 2f) {
			iLastDateID = AppProperties.getInstance().getRealWorldActualYear() * 365;
			iFirstDateID = (AppProperties.getInstance().getRealWorldActualYear() - (int) yearRange) * 365;
		} else {
			int iHalfRange = (int) (yearRange * 365d / 2d);
			iFirstDateID = iClickedDateID - iHalfRange;
			iLastDateID = iClickedDateID + iHalfRange;
		}

		// Kept as float so the x / width ratio below is not cut to an integer.
		float fActualYearGesamtintage = iLastDateID - iFirstDateID;

		// map the x position linearly onto the displayed day range
		return HistoryDate.getHistoryDateFromDayId((int) (fActualYearGesamtintage * x / width + iFirstDateID));
	}

	/**
	 * Tries the year bar first, then the buttons, and either one hides the quick text viewer and
	 * ends the tap. Outside date selection the tap looks up the object under the finger. A second
	 * tap on the same wiki id opens it, or asks for the purchase alert if it is not clickable, and
	 * a first tap shows the quick preview. lastselectedObject becomes the tapped object, or null
	 * on a miss, so a miss resets the double-tap sequence.
	 */
	@Override
	public boolean onSingleTapUp(MotionEvent e) {

		// Clears the pressed look that onDown may have set before deciding what the tap means.
		deactivatealltimelinebuttons();

		int x = (int) e.getX();
		int y = (int) e.getY();

		if (yearBarPressed(x, y, Layouts.getYearBarHeighinPixel(), Layouts
				.getiScreenWidth(), layouts.getfTimelineYearrange())) {
			hideQuickTextViewer();
			return true;
		}

		if (checkButtons(x, y)) {
			hideQuickTextViewer();
			return true;
		}

		if (!yearandselector.isDateSelectionMode()) {

			this.activeObject = getActiveDisplayedObject(x, y);

			if (activeObject == null) {

				hideQuickTextViewer();

			} else if (lastselectedObject != null && activeObject != null) {

				// Same wiki id as the previous tap counts as a double tap, even if the two taps
				// were several frames apart.
				if (activeObject.getsWikiID().equals(lastselectedObject.getsWikiID())) {

					if (this.activeObject.isBclickable()) {
						doubleClicked(this.activeObject);
					} else {

						List<Object> paralist = new ArrayList<Object>();

						Boolean bTrue = new Boolean(true);

						paralist.add(bTrue);
						((InteractActivity) context).interact("showPurchaseAlertBox", paralist);
					}

				} else {

					if (this.activeObject != null) {
						showQuickViewer(activeObject.getiEventPhase(), e);
					}

					invalidate();
				}

			} else {

				if (this.activeObject != null) {
					showQuickViewer(activeObject.getiEventPhase(), e);
				}
			}

			lastselectedObject = activeObject;
		}

		Log.v("DEBUG_DATE", "ActualDate check 1" + ActualDate.value().toString());

		return true;
	}

	private void showQuickViewer(IEventPhase ieventphase, MotionEvent e) {

		// The preview only opens while the quick text option is on.
		boolean showQuickText = OptionHandler.isShowQuicktext();

		if (showQuickText) {
			quickTextViewerInterface.showWikiQuickText(ieventphase, e, ViewType.TIMELINE);
		}
	}

	private void hideQuickTextViewer() {
		quickTextViewerInterface.hideQuickTextViewer();
	}

	/**
	 * A y up to the year bar height plus a 3-pixel margin counts as a tap on the year bar.
	 */
	private boolean isYearBarPressed(int y, float yearBarHeight) {
		return y <= 3 + yearBarHeight;
	}

	/**
	 * Moves ActualDate to the tapped year-bar date, asks the activity to jump to the nearest year,
	 * and redraws.
	 */
	private boolean yearBarPressed(int x, int y, float yearBarHeight, float width, float yearRange) {
		if (isYearBarPressed(y, yearBarHeight)) {
			HistoryDate historyDate = getClickedYearinYearBar(
					ActualDate.value(), yearRange, width,
					x);
			ActualDate.setDate(historyDate);
			setToNearestYear(historyDate);
			this.invalidate();
			return true;
		}
		return false;
	}

	/**
	 * In date selection mode only the selector and the calendar respond. Otherwise the first
	 * button that reports a hit fires and true is returned. The calendar button instead turns
	 * selection mode on and returns false, so the object lookup that follows in onSingleTapUp is
	 * skipped because selection mode is now on.
	 */
	private boolean checkButtons(int x, int y) {
		if (yearandselector.isDateSelectionMode()) {
			if (handleDateSelection(x, y)) {
				return true;
			}
		} else {
			if (buttonTimelinePrevious.istouched(x, y)) {

				buttonTimelinePrevious.release();
				((InteractActivity) context).galleryLeft(500);
				return true;
			}

			if (buttonTimelineNext.istouched(x, y)) {

				buttonTimelineNext.release();
				((InteractActivity) context).galleryRight(500);
				return true;
			}

			if (buttonTimelineSearch.istouched(x, y)) {

				buttonTimelineSearch.release();
				((InteractActivity) context).interact("showsearchdialog", null);
				return true;
			}

			if (buttonOptions.istouched(x, y)) {

				buttonOptions.release();
				new TimelineOptionDialog((ChronicBrowser) context, optionHandler).showDialog();
				return true;
			}

			if (buttonTimelineBook.istouched(x, y)) {

				buttonTimelineBook.release();
				openBook(activeObject, lastselectedObject);
				return true;
			}

			if (buttonTimelineMap.istouched(x, y)) {
				InteractActivity interactActivity = (InteractActivity) context;
				interactActivity.switchView(ViewType.WORLDMAP);
				return true;
			}

			if (buttonTimelineCalendar.istouched(x, y)) {

				yearandselector.setDateSelectionMode(!yearandselector.isDateSelectionMode());
				invalidate();
			}

		}
		return false;
	}

	/**
	 * Applies the step named by yearandselector.buttontouched to ActualDate. Year steps are
	 * clamped to the app's year range; month steps are not clamped. After a step the gallery moves
	 * to the nearest date and false is returned. If no step name matched, selection mode closes
	 * and true is returned. A touch on the calendar button always closes selection mode and
	 * returns true.
	 */
	private boolean handleDateSelection(int x, int y) {
		// buttontouched must return a non-null string, since each branch below calls equals on it.
		String sWhattouched = yearandselector.buttontouched(x, y);

		Log.v("DEBUG yearandselector ", "sWhattouched : " + sWhattouched);
		boolean bupdate = false;
		if (sWhattouched.equals("Monthplus")) {
			bupdate = true;
			ActualDate.value().addMonth();

		} else if (sWhattouched.equals("Monthminus")) {
			bupdate = true;
			ActualDate.value().minusMonth();

		} else if (sWhattouched.equals("Milleniumplus")) {
			bupdate = true;
			ActualDate.value().add1000Year();
			// Example: from a year 30 below getiYearto, a millennium step overshoots, so the year
			// is set to getiYearto itself.
			if (ActualDate.getYear() > appprop.getiYearto()) {
				ActualDate.setYear(appprop.getiYearto());
			}

		} else if (sWhattouched.equals("Centuryplus")) {
			bupdate = true;

			ActualDate.value().add100Year();
			if (ActualDate.getYear() > appprop.getiYearto()) {
				ActualDate.setYear(appprop.getiYearto());
			}
		} else if (sWhattouched.equals("Decadeplus")) {
			bupdate = true;
			Log.v("DEBUG_SELECTDATE", ActualDate.value().toString());

			ActualDate.value().add10Year();
			Log.v("DEBUG_SELECTDATE", ActualDate.value().toString());

			if (ActualDate.getYear() > appprop.getiYearto()) {
				ActualDate.setYear(appprop.getiYearto());
			}
		} else if (sWhattouched.equals("Yearplus")) {
			bupdate = true;
			ActualDate.value().addYear();
			if (ActualDate.getYear() > appprop.getiYearto()) {
				ActualDate.setYear(appprop.getiYearto());
			}
		} else if (sWhattouched.equals("Milleniumminus")) {
			bupdate = true;
			ActualDate.value().minus1000Year();
			if (ActualDate.getYear() < appprop.getiYearfrom()) {
				ActualDate.setYear(appprop.getiYearfrom());
			}
		} else if (sWhattouched.equals("Centuryminus")) {
			bupdate = true;
			ActualDate.value().minus100Year();
			if (ActualDate.getYear() < appprop.getiYearfrom()) {
				ActualDate.setYear(appprop.getiYearfrom());
			}
		} else if (sWhattouched.equals("Decademinus")) {
			bupdate = true;
			Log.v("DEBUG_SELECTDATE", ActualDate.value().toString());

			ActualDate.value().minus10Year();
			Log.v("DEBUG_SELECTDATE", ActualDate.value().toString());

			if (ActualDate.getYear() < appprop.getiYearfrom()) {
				ActualDate.setYear(appprop.getiYearfrom());
			}
		} else if (sWhattouched.equals("Yearminus")) {
			bupdate = true;
			ActualDate.value().minusYear();
			if (ActualDate.getYear() < appprop.getiYearfrom()) {
				ActualDate.setYear(appprop.getiYearfrom());
			}

		}

		boolean bhandled;
		if (bupdate) {

			ChronicBrowser activity = (ChronicBrowser) context;
			// Keeps the gallery in step with the new date before the redraw.
			activity.historygallery.setTonearestDate(ActualDate.value());
			invalidate();
			bhandled = false;
		} else {
			yearandselector.setDateSelectionMode(false);
			invalidate();
			bhandled = true;
		}

		if (buttonTimelineCalendar.istouched(x, y)) {
			yearandselector.setDateSelectionMode(false);
			invalidate();
			bhandled = true;
		}

		return bhandled;
	}

	/**
	 * Ignored in date selection mode. A fling whose horizontal speed is larger in magnitude than
	 * its vertical speed is also forwarded to the gallery with both events and velocities. Every
	 * fling then scrolls the timeline vertically by velocityY / 50 steps.
	 */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float pVelocityX,
			float pVelocityY) {

		Log.v("DEBUG ERROR onDraw Timeline", "onFling ....");

		if (yearandselector.isDateSelectionMode())
			return true;

		// The two branches both reduce to |velocityY| < |velocityX|, split by the sign of
		// velocityX.
		if (pVelocityX >= 0) {

			if (pVelocityY < pVelocityX && -1 * pVelocityY < pVelocityX) {

				List<Object> paralist = new ArrayList<Object>();
				paralist.add(e1);
				paralist.add(e2);
				paralist.add(new Float(pVelocityX));
				paralist.add(new Float(pVelocityY));

				((InteractActivity) context).interact("galleryOnFling",
						paralist);

			}

		} else {
			if (pVelocityY > pVelocityX && -1 * pVelocityY > pVelocityX) {
				List<Object> paralist = new ArrayList<Object>();
				paralist.add(e1);
				paralist.add(e2);
				paralist.add(new Float(pVelocityX));
				paralist.add(new Float(pVelocityY));

				((InteractActivity) context).interact("galleryOnFling",
						paralist);

			}
		}

		// Example: velocityY -1200 gives -24, so timelinescrolldown gets 24 steps; a downward
		// fling with positive velocity scrolls up. A velocity of 0 takes the else branch with 0
		// steps.
		flingByY = pVelocityY / 50;

		if (flingByY > 0) {

			List<Object> paralist = new ArrayList<Object>();
			int iStufen = (int) flingByY;
			paralist.add(new Integer(iStufen));
			((InteractActivity) context).interact("timelinescrollup",
					paralist);
		} else {

			List<Object> paralist = new ArrayList<Object>();
			int iStufen = (int) (flingByY * (-1));
			paralist.add(new Integer(iStufen));
			((InteractActivity) context).interact("timelinescrolldown",
					paralist);

		}

		return true;
	}

	/**
	 * Handles drags itself on ACTION_MOVE, using raw deltas since the last event. Wide horizontal
	 * moves page the gallery, and vertical moves shift fTimelineYPosition within its bounds. Every
	 * event, including moves, is then fed to the scale detector and the gesture detector.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		Log.v("DEBUG ERROR onDraw Timeline", "onTouchEvent ....");

		if (event.getAction() == MotionEvent.ACTION_MOVE) {

			float currentX = event.getRawX();
			float currentY = event.getRawY();

			scrollByX = currentX - startX;
			scrollByY = currentY - startY;

			hideQuickTextViewer();

			// A mostly vertical move, with more than twice as much vertical travel, drops its
			// horizontal part so it does not page the gallery. Example: dx 20, dy 50 sets dx to 0.
			if (Math.abs(scrollByY) > Math.abs(scrollByX) * 2) {
				scrollByX = 0;
			}

			if (!yearandselector.isDateSelectionMode()) {

				// A horizontal move beyond 25 pixels in one event pages the gallery: a rightward
				// drag sends galleryleft, a leftward drag galleryright, each with delta 100.
				if (scrollByX > 25f || scrollByX < -25f) {

					if (scrollByX > 0) {

						List<Object> paralist = new ArrayList<Object>();

						int iDelta = 100;
						paralist.add(new Integer(iDelta));
						((InteractActivity) context).interact("galleryleft",
								paralist);
					}

					if (scrollByX < 0) {

						List<Object> paralist = new ArrayList<Object>();

						int iDelta = 100;
						paralist.add(new Integer(iDelta));
						((InteractActivity) context).interact("galleryright",
								paralist);

					}
				}
			}

			// Dragging down brings the top back into view. It only applies while scrolled, with
			// the position below 0, and clamps at 0.
			if (scrollByY > 1f && fTimelineYPosition < 0) {
				fTimelineYPosition = (int) (fTimelineYPosition + scrollByY);
				if (fTimelineYPosition > 0)
					fTimelineYPosition = 0;
			}

			// Dragging up is only allowed when the rows, year bar offset plus maxbalken + 1 bar
			// widths, are taller than the time table. The position is clamped at iMaxFlingDn,
			// which leaves about five spare rows below the last one. Example: height 800, offset
			// 60, bar 40, maxbalken 20 gives 900 > 800 and a minimum of 800 - (60 + 25 * 40) =
			// -260.
			if (scrollByY < -1f) {
				int iMaxFlingDn = (int) (layouts.getiTimeTableHeight()
						- (layouts.getfAbstandvonZeitskala()
						+ ((maxbalken + 5) * layouts.getfBalkenbreite())));

				if (layouts.getfAbstandvonZeitskala()
						+ (maxbalken + 1) * layouts.getfBalkenbreite() > layouts.getiTimeTableHeight()) {

					fTimelineYPosition = (int) (fTimelineYPosition + scrollByY);
					if (fTimelineYPosition < iMaxFlingDn)
						fTimelineYPosition = iMaxFlingDn;
				}

			}

			// Advancing the start point makes every delta relative to the previous move, not to
			// the original touch down.
			startX = currentX;
			startY = currentY;

			// A move over 30 pixels on either axis counts as a drag, so the selection is dropped
			// and the next tap starts a new double-tap sequence.
			if (scrollByY > 30f || scrollByX > 30f || scrollByY < -30f || scrollByX < -30f) {
				activeObject = null;
				lastselectedObject = null;
			}

			invalidate();

		}

		mScaleDetector.onTouchEvent(event);
		return gestureDetector.onTouchEvent(event);
	}

	/**
	 * Scrolling is handled from raw coordinates in onTouchEvent, so the detector's scroll callback
	 * does nothing and returns false.
	 */
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2,
			float distanceX, float distanceY) {
		return false;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		Log.v("DEBUG ERROR onDraw Timeline", "wird gezeichnet ....");

		// The event list is indexed with the gallery's current position below, so it has to hold
		// that position.
		List<Event> alEvents = HistoryData.getEvents();

		float fDeckkraft = iPercentVisible / 100f;

		// Date selection disables the navigation buttons. The calendar and options buttons keep
		// their state so selection can be closed again.
		if (yearandselector.isDateSelectionMode()) {
			buttonTimelineBook.benabled = false;
			buttonTimelineNext.benabled = false;
			buttonTimelinePrevious.benabled = false;
			buttonTimelineMap.benabled = false;
			buttonTimelineSearch.benabled = false;
		} else {
			// The book button is enabled when the gallery's current event is clickable, otherwise
			// when the tapped object is clickable.
			if (alEvents.get(HistoryGallery.getActualPosition()).isBclickable()) {

				buttonTimelineBook.benabled = true;
			}

			else {
				if (activeObject != null) {

					if (this.activeObject.isBclickable()) {
						buttonTimelineBook.benabled = true;
					} else {
						buttonTimelineBook.benabled = false;
					}
				} else {
					buttonTimelineBook.benabled = false;
				}
			}

			buttonTimelineNext.benabled = true;
			buttonTimelinePrevious.benabled = true;
			buttonTimelineSearch.benabled = true;

			if (appprop.isMapsEnabled()) {
				buttonTimelineMap.benabled = true;
			} else {
				buttonTimelineMap.benabled = false;
			}

			buttonTimelineCalendar.benabled = true;

		}

		// A fresh hit list for this frame; drawPhase and drawEvent append to it below, and taps
		// search it until the next draw.
		alDisplayedObject = new ArrayList<DisplayedObject>();

		Event actualEvent = null;

		Paint transparentPaint = new Paint();
		transparentPaint.setAntiAlias(true);
		transparentPaint.setStyle(Paint.Style.FILL);

		if (appprop.getsAppType().startsWith("WW2")) {
			transparentPaint.setTypeface(layouts.getTfww2());
		}

		if (layouts.isBnightreadingmode()) {
			transparentPaint.setColor(Color.rgb(164, 164, 164));
		} else {
			transparentPaint.setColor(Color.rgb(231, 252, 237));
		}

		// Fills the whole canvas first with the night-mode gray or the day colour; the same paint
		// is reused later for the buttons.
		canvas.drawPaint(transparentPaint);

		// Pixels per day over the visible range. Example: width 1080 and a 10-year range give 1080
		// / 3650, about 0.296 px per day.
		float fDayWidth = Layouts.getiScreenWidth() / (layouts.getfTimelineYearrange() * 365f);

		// The visible window spans half the year range on each side of ActualDate, in day ids.
		// Example: range 10 and date 700000 give 698175..701825.
		int iActualDate = ActualDate.getDayId();
		int iMax = iActualDate + (int) (layouts.getfTimelineYearrange() * 365d / 2);
		int iMin = iActualDate - (int) (layouts.getfTimelineYearrange() * 365d / 2);

		// Under these app-type conditions the window is shifted to end at getiYearto() * 365
		// rather than run past it, keeping its full width.
		if ((appprop.getDBProperty("demotype").equals("new") || (!appprop.getsAppType().startsWith("WGD")) && !appprop.getsAppType().startsWith("WGD_TEST"))
				&& iMax > (appprop.getiYearto() * 365)) {
			iMax = appprop.getiYearto() * 365;
			iMin = iMax - (int) (layouts.getfTimelineYearrange() * 365f);
		}

		transparentPaint.setTextSize(12f);

		// Rebuilt by the phase pass below from the display rows of visible phases.
		maxbalken = 0;
		float fBalkenbreite = zoomhandler.getbalkenbreite();

		layouts.setfBalkenbreite(fBalkenbreite);
		Phase phaseactive = null;

		// First pass draws the phase bars and flags each phase as displayed or not. A phase counts
		// as visible if it starts inside the window, ends inside it, or spans all of it.
		for (int iPosition = 0; iPosition < HistoryData.getPhases().size(); iPosition++) {

			Phase phase = HistoryData.getPhases().get(iPosition);

			if (phase.getsPhaseTitle().equals("Mercantilism")) {
				System.out.println("Debug ... ");
			}

			long iPhaseFrom = phase.getDateFrom().getDayId();
			long iPhaseTo = phase.getDateTo().getDayId();
			String sPhaseWikiID = phase.getsWikiID();

			if (!((iPhaseFrom >= iMin && iPhaseFrom < iMax)
					|| (iPhaseTo > iMin && iPhaseTo <= iMax) || (iPhaseFrom <= iMin && iPhaseTo >= iMax))) {

				phase.setbDISPLAY_Displayed(false);
				continue;
			}

			int iDisplayLine = phase.getiDisplayRow();

			if (activeObject != null) {
				String sTitle = activeObject.getsWikiID();

				if (activeObject.getTimelineObjectType() == TimelineObjectType.PHASE
						&& sTitle.equals(sPhaseWikiID)) {
					drawPhase(canvas, phase, true, layouts.getfBalkenbreite(),
							iMin, iMax, fDeckkraft);
					phaseactive = phase;
				} else {

					drawPhase(canvas, phase, false, layouts.getfBalkenbreite(),
							iMin, iMax, fDeckkraft);

				}
			} else
				drawPhase(canvas, phase, false, layouts.getfBalkenbreite(),
						iMin, iMax, fDeckkraft);

			if (iDisplayLine > maxbalken) {
				maxbalken = iDisplayLine;
			}
			phase.setbDISPLAY_Displayed(true);
		}

		// Second pass draws events; events with a display row of 0 or below are skipped, and the
		// active event is held back.
		List<Event> actualEvents = HistoryData.getEventsintimeline();

		for (int i = 0; i < actualEvents.size(); i++) {

			Event timelineEvent = actualEvents.get(i);

			int actualEventDisplayLine = timelineEvent.getiDisplayRow();
			String actualEventWikiID = timelineEvent.getsWikiid();

			if (actualEventDisplayLine <= 0) {
				continue;
			}

			if (activeObject != null) {

				String sTitle = activeObject.getsWikiID();

				if (activeObject.getTimelineObjectType() == TimelineObjectType.EVENT
						&& sTitle.equals(actualEventWikiID)) {

					// the active event is drawn last, on top of the phase texts
					actualEvent = timelineEvent;
				} else {
					drawEvent(canvas, timelineEvent, false, iMin, iMax,
							fDeckkraft);
				}
			} else {
				drawEvent(canvas, timelineEvent, false, iMin, iMax, fDeckkraft);
			}

		}

		// Third pass draws phase titles after the events so the text lies over the icons, using
		// the same visibility test as the first pass.
		for (int iPosition = 0; iPosition < HistoryData.getPhases().size(); iPosition++) {

			Phase phase = HistoryData.getPhases().get(iPosition);

			long iPhaseFrom = phase.getDateFrom().getDayId();
			long iPhaseTo = phase.getDateTo().getDayId();
			boolean bdisplayed = ((iPhaseFrom >= iMin && iPhaseFrom < iMax)
					|| (iPhaseTo > iMin && iPhaseTo <= iMax) || (iPhaseFrom <= iMin && iPhaseTo >= iMax));

			if (bdisplayed) {

				String sPhaseWikiID = phase.getsWikiID();

				if (activeObject != null) {
					String sTitle = activeObject.getsWikiID();

					if (activeObject.getTimelineObjectType() == TimelineObjectType.PHASE
							&& sTitle.equals(sPhaseWikiID)) {

						drawPhaseText(canvas, phase, true,
								layouts.getfBalkenbreite(), iMin, iMax,
								fDeckkraft);
					} else {
						drawPhaseText(canvas, phase, false,
								layouts.getfBalkenbreite(), iMin, iMax,
								fDeckkraft);

					}
				} else
					drawPhaseText(canvas, phase, false,
							layouts.getfBalkenbreite(), iMin, iMax,
							fDeckkraft);
			}
		}

		// The active event is drawn last, so its enlarged icon and title box cover everything
		// drawn before.
		if (actualEvent != null) {
			drawEvent(canvas, actualEvent, true, iMin, iMax, fDeckkraft);
		}

		// bisAD depends only on the zoom: true up to a 4-year range for WW2 app types, up to 3
		// years otherwise.
		boolean bisAD = true;

		if (appprop.sAppType.startsWith("WW2")) {

			if (layouts.getfTimelineYearrange() <= 4) {
				bisAD = true;
			} else {
				bisAD = false;
			}

		} else {

			if (layouts.getfTimelineYearrange() <= 3) {
				bisAD = true;
			} else {
				bisAD = false;
			}
		}

		Log.v("DEBUG_getfTimelineYearrange", layouts.getfTimelineYearrange() + "");

		// The year bar is resized every frame so it follows zoom and screen changes.
		yearbar.setDimension(Layouts.getiScreenWidth(), Layouts
				.getYearBarHeighinPixel(), layouts.getfTimelineYearrange(),
				layouts.getfJareszahlenabstaende());
		yearbar.setYear(ActualDate.value());
		yearbar.draw(fDeckkraft, bisAD, canvas);

		// Date labels: the active event gets one label at its x centred in the year bar. Otherwise
		// an active phase gets labels at its start and end, 10 pixels above the active object's
		// y1.
		if (actualEvent != null) {

			int iEventDayId = actualEvent.getEventDate().getDayId();
			int iPosX = (int) ((iEventDayId - iMin) * fDayWidth);

			boolean isexact = true;

			// precision 2: the date is not exact
			if (actualEvent.getiPrecision() == 2) {
				isexact = false;
			}

			this.drawYearLabel(actualEvent.getEventDate().getYear(),
					actualEvent.getEventDate().getMonth(),
					actualEvent.getEventDate().getDay(),
					iPosX, Layouts.getYearBarHeighinPixel() / 2f,
					canvas, Layouts.yearLabel, isexact, fDeckkraft);

		} else if (phaseactive != null) {

			int iScreenDays = (int) (layouts.getfTimelineYearrange() * 365);
			float fDayWidth1 = Layouts.getiScreenWidth() / (float) iScreenDays;

			HistoryDate dateto = phaseactive.getDateTo();
			HistoryDate datefrom = phaseactive.getDateFrom();
			int frompos = datefrom.getDayId() - iMin;
			int topos = dateto.getDayId() - iMin;

			int iPosX = (int) (frompos * fDayWidth1);

			// A start label within 25 pixels of the left edge is pushed to x 25; drawYearLabel
			// clamps further by label width.
			if (iPosX - 25 <= 0) {
				iPosX = 25;
			}

			boolean isexact = true;

			// precision 2: both dates inexact, 3: start date inexact
			if (phaseactive.getIprecision() == 2 || phaseactive.getIprecision() == 3) {
				isexact = false;
			}

			this.drawYearLabel(datefrom.getYear(), datefrom.getMonth(),
					datefrom.getDay(), iPosX,
					activeObject.getY1() - 10, canvas,
					Layouts.yearLabel, isexact, fDeckkraft);

			int toposition = (int) (topos * fDayWidth1);

			if (toposition + 25 >= Layouts.getiScreenWidth()) {
				toposition = Layouts.getiScreenWidth() - 25;
			}

			isexact = true;

			// precision 2: both dates inexact, 4: end date inexact
			if (phaseactive.getIprecision() == 2 || phaseactive.getIprecision() == 4) {
				isexact = false;
			}

			// An end label more than 40 pixels right of the start label sits on the same line; a
			// closer one moves down to the object's y2 so the two do not overlap. An end year
			// equal to AppProperties.futureYear is shown as "?".
			if ((toposition - iPosX) > 40) {

				if (dateto.getYear() == AppProperties.futureYear) {
					drawTextLabel("?", toposition, activeObject.getY1() - 10,
							canvas, Layouts.yearLabel, isexact, fDeckkraft);
				} else {
					drawYearLabel(dateto.getYear(), dateto.getMonth(), dateto.getDay(), toposition,
							activeObject.getY1() - 10, canvas, Layouts.yearLabel, isexact, fDeckkraft);
				}
			} else {

				if (dateto.getYear() == AppProperties.futureYear) {
					drawTextLabel("?", toposition, activeObject.getY2(), canvas, Layouts.yearLabel, isexact, fDeckkraft);
				} else {
					drawYearLabel(dateto.getYear(), dateto.getMonth(), dateto
							.getDay(), toposition, activeObject.getY2(), canvas,
							Layouts.yearLabel, isexact, fDeckkraft);
				}

			}

		}

		// The date overlay and buttons are drawn after all timeline content so they stay on top.
		yearandselector.drawYearAndSelector(canvas, appprop.sAppLanguage, ActualDate.value());

		buttonTimelineBook.drawButton(canvas, transparentPaint);
		buttonTimelineNext.drawButton(canvas, transparentPaint);
		buttonTimelinePrevious.drawButton(canvas, transparentPaint);

		buttonTimelineMap.drawButton(canvas, transparentPaint);
		buttonTimelineSearch.drawButton(canvas, transparentPaint);
		buttonTimelineCalendar.drawButton(canvas, transparentPaint);
		buttonOptions.drawButton(canvas, transparentPaint);
		timescalapressed = false;

		// Debug builds print the phase of the active event or the group of the active phase at the
		// upper left.
		if (appprop.bdebugversion) {
			if (this.activeObject != null) {

				String sGroup = "";
				String sTitle = activeObject.getsWikiID();

				if (activeObject.getTimelineObjectType() == TimelineObjectType.EVENT) {
					Event event = this.getEvent(sTitle);
					if (event != null) {
						sGroup = event.getsPhase();

						Paint p = new Paint();
						p.setTextSize(10.0f);

						canvas.drawText("Phase : " + sGroup, 10f, 100, p);

					}

				} else if (activeObject.getTimelineObjectType() == TimelineObjectType.PHASE) {
					Phase phase = this.getPhase(sTitle);
					sGroup = phase.getsGroup();

					Paint p = new Paint();
					p.setTextSize(10.0f);
					canvas.drawText("Group : " + sGroup, 10f, 100, p);
				}

			}
		}

		// In a demo version outside its allowed range, a red message is drawn over the centre.
		if (MainActivityHelperClass.isDemoVersion()) {
			if (!MainActivityHelperClass.isInDemoRange()) {
				MainActivityHelperClass.demoMessage.draw(canvas, Color.RED, Layouts.getiScreenWidth() / 2, Layouts.getiScreenHeight() / 2f);
			}
		}

		if (interactivity.isLoading()) {

			loadingText(canvas);

		}

	}

	/**
	 * Draws a translucent red "Loading" centred horizontally, raised by the gallery height from
	 * the screen middle, with WorldMapHelper.iPixelperCm as the text size.
	 */
	private void loadingText(Canvas canvas) {

		paintstatus.setColor(Color.RED);
		paintstatus.setAlpha(100);
		paintstatus.setTextAlign(Paint.Align.CENTER);
		paintstatus.setTextSize(WorldMapHelper.iPixelperCm);

		canvas.drawText("Loading", Layouts.getiScreenWidth() / 2, (Layouts
				.getiScreenHeight() / 2 - MainActivityHelperClass
				.getiGalleryHeight()), paintstatus);

	}

	/**
	 * Draws one phase bar and registers its hit rectangle. Rows wholly above the view or starting
	 * below the time table, and phases outside the window, are skipped without a hit entry. The x
	 * range is the phase's day range scaled to pixels and clipped to the screen. Inexact ends are
	 * shortened by a corner length and faded with drawboxout, while the hit rectangle keeps the
	 * full clipped range.
	 */
	public void drawPhase(Canvas canvas, Phase phase, boolean bactive,
			float fBalkenbreite, int iDateFrom, int iDateTo, float fAlpha) {

		HistoryDate dateto = phase.getDateTo();
		HistoryDate datefrom = phase.getDateFrom();
		int iDisplayRow = phase.getiDisplayRow();
		boolean bclickable = phase.isBclickable();

		int iPhaseFrom = datefrom.getDayId();
		int iPhaseTo = dateto.getDayId();

		int iScreenDays = (int) (layouts.getfTimelineYearrange() * 365);

		float fAbstandvonZeitskala;

		fAbstandvonZeitskala = layouts.getfAbstandvonZeitskala();
		fAbstandvonZeitskala += fTimelineYPosition;

		int iColor = phase.getiColor();

		int iprecision = phase.getIprecision();

		Rect rectangle = new Rect();
		RectF roundreactangle = new RectF();

		// Example: row 3, bar 40, offset 60 and scroll -100 give a bar from y 80 to 120.
		float y = iDisplayRow * fBalkenbreite + fAbstandvonZeitskala;

		int iY = (int) y;
		int iHeight = (int) (y + fBalkenbreite);

		if (iHeight < 0) {
			return;
		}

		if (iY > layouts.getiTimeTableHeight()) {
			return;
		}

		if (!(iPhaseFrom <= iDateTo && iPhaseTo >= iDateFrom)) {
			return;
		}

		float fDayWidth = (float) Layouts.getiScreenWidth() / iScreenDays;

		this.paint4phase.setAntiAlias(true);

		if (layouts.isBnightreadingmode()) {
			// Night mode draws phases more transparent, at 190 of 255 instead of 254.
			this.paint4phase.setAlpha((int) (fAlpha * 190D));
		} else {
			this.paint4phase.setAlpha((int) (fAlpha * 254D));
		}

		this.paint4phase.setStyle(Paint.Style.FILL);

		// Active phases turn green. Non-clickable ones use gray shifted by the last digit of their
		// years and a fixed 0.4 alpha, whatever fAlpha was. Example: from 1843 gives iRed 5 - 3 =
		// 2, and to 1917 gives iBlue 5 - 7 = -2.
		if (bactive) {
			iColor = Color.GREEN;
		} else if (!bclickable) {

			int iRed = 5 - datefrom.getYear() % 10;
			int iBlue = 5 - dateto.getYear() % 10;

			iColor = Color.rgb(Color.red(Color.GRAY) + iRed, Color.green(Color.GRAY) + iBlue,
					Color.blue(Color.GRAY) - iBlue);

			fAlpha = 0.4f;
		}

		this.paint4phase.setColor(iColor);

		// Defaults to the full canvas width; only ends that fall inside the window narrow it.
		int iXAnfang = 0;
		int iXEnde = canvas.getWidth();

		int iScreenWidth = canvas.getWidth();

		// precision 1: exact, 2: both dates inexact, 3: start inexact, 4: end inexact
		if (iprecision == 1) {

			// Example: window start 698175, phase start 699000 at 0.3 px per day gives x 825 * 0.3
			// = 247.
			if (iPhaseFrom > iDateFrom) {
				iXAnfang = (int) ((iPhaseFrom - iDateFrom) * fDayWidth);
			}

			if (iPhaseTo < iDateTo) {
				iXEnde = (int) (fDayWidth * (iPhaseTo - iDateFrom));
			}

			DisplayedObject OD = new DisplayedObject(
					TimelineObjectType.PHASE, iXAnfang, iY, iXEnde,
					iHeight, phase);
			alDisplayedObject.add(OD);

		} else {

			// an inexact date fades out over a fifth of the phase, at most half the screen
			float fCornerlength = (iPhaseTo - iPhaseFrom) * 0.2f;
			// The cap uses integer division, so an odd day count loses half a day.
			if (fCornerlength > iScreenDays / 2) {
				fCornerlength = iScreenDays / 2;
			}

			int iCornerFrom = (int) (iPhaseFrom + fCornerlength);
			int iCornerTo = (int) (iPhaseTo - fCornerlength);

			// Width of each of the 20 fade strips, so together they cover the corner length.
			// Example: a 500-day corner at 0.3 px per day is 150 px, 7.5 px per strip.
			float fCornerWidth = fCornerlength * fDayWidth / 20;
			int iCornerwith = 20;

			if (iprecision == 2) {

				if (iCornerFrom > iDateFrom) {
					iXAnfang = (int) ((iCornerFrom - iDateFrom) * fDayWidth);
				}

				if (iCornerTo < iDateTo) {
					iXEnde = (int) ((iCornerTo - iDateFrom) * fDayWidth);
				}

				// The hit range uses the true phase start and end, not the corner-shortened ones,
				// so taps on a faded end still hit the phase.
				int iObjectStart = iPhaseFrom > iDateFrom ? (int) ((iPhaseFrom - iDateFrom) * fDayWidth) : 0;
				int iObjectEnd = iPhaseTo < iDateTo ? (int) (fDayWidth * (iPhaseTo - iDateFrom)) : iScreenWidth;

				drawboxout(iXAnfang, iY, iHeight, iCornerwith, fCornerWidth, false, iColor, canvas, fAlpha);
				drawboxout(iXEnde, iY, iHeight, iCornerwith, fCornerWidth, true, iColor, canvas, fAlpha);

				DisplayedObject OD = new DisplayedObject(
						TimelineObjectType.PHASE, iObjectStart, iY, iObjectEnd,
						iHeight, phase);
				alDisplayedObject.add(OD);

			} else if (iprecision == 3) {

				if (iCornerFrom > iDateFrom) {
					iXAnfang = (int) ((iCornerFrom - iDateFrom) * fDayWidth);
				}

				if (iPhaseTo < iDateTo) {
					iXEnde = (int) ((iPhaseTo - iDateFrom) * fDayWidth);
				}

				int iObjectStart = iPhaseFrom > iDateFrom ? (int) (fDayWidth * (iPhaseFrom - iDateFrom)) : 0;

				drawboxout(iXAnfang, iY, iHeight, iCornerwith, fCornerWidth, false, iColor, canvas, fAlpha);

				DisplayedObject OD = new DisplayedObject(
						TimelineObjectType.PHASE, iObjectStart, iY, iXEnde,
						iHeight, phase);
				alDisplayedObject.add(OD);

			} else if (iprecision == 4) {

				if (iPhaseFrom > iDateFrom) {
					iXAnfang = (int) ((iPhaseFrom - iDateFrom) * fDayWidth);
				}

				if (iCornerTo < iDateTo) {
					iXEnde = (int) ((iCornerTo - iDateFrom) * fDayWidth);
				}

				int iObjectEnd = iPhaseTo < iDateTo ? (int) (fDayWidth * (iPhaseTo - iDateFrom)) : iScreenWidth;

				drawboxout(iXEnde, iY, iHeight, iCornerwith, fCornerWidth, true, iColor, canvas, fAlpha);

				DisplayedObject OD = new DisplayedObject(
						TimelineObjectType.PHASE, iXAnfang, iY, iObjectEnd,
						iHeight, phase);
				alDisplayedObject.add(OD);
			}
		}

		// The bar body uses fAlpha, which for non-clickable phases is already forced to 0.4.
		this.paint4phase.setStyle(Paint.Style.FILL_AND_STROKE);
		this.paint4phase.setAlpha((int) (fAlpha * 254D));

		// Precision 2 gets a plain rectangle between its two fades. Otherwise a rounded rectangle
		// is drawn, and a 6-pixel rectangle squares the corner off where the bar meets a screen
		// edge or a fade, at the start for 3 and the end for 4, so the join is flush.
		if (iprecision != 2) {

			roundreactangle.set(iXAnfang, iY, iXEnde, iHeight);

			canvas.drawRoundRect(roundreactangle, 6, 6, paint4phase);

			if (iXAnfang == 0) {

				rectangle.set(0, iY, 6, iHeight);

				canvas.drawRect(rectangle, paint4phase);
			} else if (iprecision == 3) {
				rectangle.set(iXAnfang, iY, iXAnfang + 6, iHeight);

				canvas.drawRect(rectangle, paint4phase);
			}

			if (iXEnde == Layouts.getiScreenWidth()) {

				rectangle.set(Layouts.getiScreenWidth() - 6, iY, Layouts
						.getiScreenWidth(), iHeight);

				canvas.drawRect(rectangle, paint4phase);

			} else if (iprecision == 4) {
				rectangle.set(iXEnde - 6, iY, iXEnde, iHeight);

				canvas.drawRect(rectangle, paint4phase);
			}

		} else {
			rectangle.set(iXAnfang, iY, iXEnde, iHeight);

			canvas.drawRect(rectangle, paint4phase);
		}
	}

	public void setTimescaladatemarker(int newdatemarker) {
		timescaladatemarker = newdatemarker;
	}

	/**
	 * Draws one event at its date and row and appends a point hit entry, with its centre in x1 and
	 * y1 and -1 for x2 and y2. Clickable events show their image, cached at 1.4 bar widths.
	 * Non-clickable ones show a gray box with "?". The active event is drawn at four bar widths
	 * with a yellow title box and does not touch the cache.
	 */
	public void drawEvent(Canvas canvas, Event event, boolean bactive,
			int iDateFrom, int iDateTo, float alpha) {
		HistoryDate eventdate = event.getEventDate();
		boolean bclickable = event.isBclickable();

		int iEventposition = eventdate.getDayId();
		int iDisplayRow = event.getiDisplayRow();

		String sFilename;

		// The icon file name comes from the event image with the extension swapped to .pna or .png
		// and dashes turned into underscores. All non-clickable events share the unknown.pna key.
		if (bclickable) {

			if (appprop.sImageExtension.equals("jpa")) {
				sFilename = event.getsImage().replace(".jpa", ".pna");
			} else {
				sFilename = event.getsImage().replace(".jpg", ".png");
			}

			sFilename = sFilename.replace("-", "_");
		} else {

			sFilename = "unknown.pna";
		}

		float fAbstandvonZeitskala;
		fAbstandvonZeitskala = layouts.getfAbstandvonZeitskala();

		fAbstandvonZeitskala += fTimelineYPosition;

		// Example: bar width 40 gives icon 56, bitmap 80 and active box 160 pixels.
		int iEventSize = (int) (layouts.getfBalkenbreite() * 1.4);

		int iBitmapSize = (int) (layouts.getfBalkenbreite() * 2);

		int iBitmapBoxSize = iBitmapSize * 2;

		float fHalfEventSize = iEventSize / 2;

		// The icon centre is half an icon above the bottom of its row. Example: offset 60, row 2,
		// bar 40 and icon 56 give 60 + 120 - 28 = 152.
		float fEventY = (fAbstandvonZeitskala + (iDisplayRow + 1)
				* layouts.getfBalkenbreite())
				- fHalfEventSize;

		// The date test excludes both window ends. Off-screen events free their cached icon, and a
		// cached null is just removed, so the icon is reloaded if the event comes back.
		if (iEventposition <= iDateFrom || iEventposition >= iDateTo
				|| fEventY + iBitmapBoxSize < 0
				|| fEventY - iBitmapBoxSize > layouts.getiTimeTableHeight()) {

			// not visible: release the cached bitmap
			if (hmScaledBitmaps.containsKey(sFilename)) {
				Bitmap bm = hmScaledBitmaps.get(sFilename);

				if (bm != null)
					bm.recycle();

				hmScaledBitmaps.remove(sFilename);
			}

			return;
		}

		String sTitle = event.getsEventTitle();

		float fPixelperTag = canvas.getWidth() / (layouts.getfTimelineYearrange() * 365f);
		int iDatediff = iEventposition - iDateFrom;

		float fEventX = (int) (fPixelperTag * iDatediff);

		this.paint4event.setAntiAlias(true);
		this.paint4event.setColor(Color.rgb(110, 44, 70));
		this.paint4event.setAlpha((int) (220f * alpha));
		this.paint4event.setAntiAlias(true);
		this.paint4event.setStyle(Paint.Style.FILL_AND_STROKE);

		boolean bDraw = false;
		Bitmap bm = null;
		float fBitmapX;
		float fBitmapY;

		if (bactive) {
			if (!event.isBclickable())
				sTitle = "?";

			// The active icon is decoded and scaled every frame without caching, so it does not
			// replace the smaller cached icon under the same key.
			Bitmap bmpInternal = getEventBitmap_experiment(sFilename,
					iBitmapBoxSize, false);
			if (bmpInternal != null) {

				bm = Bitmap.createScaledBitmap(bmpInternal,
						iBitmapBoxSize, iBitmapBoxSize, true);

				bDraw = true;
			}

			float fHalfBox = iBitmapBoxSize / 2;
			fBitmapX = fEventX - fHalfBox;
			fBitmapY = fEventY - fHalfBox;

			this.paint4event.setColor(Color.YELLOW);

			// Title size follows bar width times the phase text scale, plus 1. Example: bar 40 and
			// scale 0.33 give 14.
			int iTextsize = (int) ((layouts.getfBalkenbreite() * layouts
					.getfTextscalePhase()) + 1);

			this.paint4event.setTextSize(iTextsize);
			this.paint4event.setTextAlign(Paint.Align.CENTER);
			this.paint4event.setStyle(Paint.Style.FILL_AND_STROKE);

			float text_true_with = this.paint4event.measureText(sTitle);

			this.paint4event.setStyle(Paint.Style.FILL_AND_STROKE);
			if (appprop.getsAppType().startsWith("WW2"))
				this.paint4event.setTypeface(Typeface.create(layouts.getTfww2(), Typeface.BOLD));

			RectF re;

			// title above the bitmap in the lower half, below it in the upper half
			if (layouts.getiTimeTableHeight() / 2 < fEventY) {
				// A 37-pixel-high box ending 3 pixels above the bitmap, 10 pixels wider than the
				// text on each side.
				re = new RectF((int) (fEventX - text_true_with / 2) - 10, fBitmapY - 40,
						(int) (text_true_with / 2 + fEventX) + 10, fBitmapY - 3);
				paint4event.setAlpha((int) (220D * alpha));

				canvas.drawRoundRect(re, 10, 10, paint4event);

				this.paint4event.setColor(Color.BLACK);
				canvas.drawText(sTitle, fEventX,
						fBitmapY - 20 + iTextsize / 2 - 3f, this.paint4event);
			} else {
				float fBelow = fHalfBox + fEventY;
				re = new RectF((int) (fEventX - text_true_with / 2) - 10, fBelow + 3,
						(int) (text_true_with / 2 + fEventX) + 10, 40 + fBelow);
				paint4event.setAlpha((int) (220D * alpha));

				canvas.drawRoundRect(re, 10, 10, paint4event);

				this.paint4event.setColor(Color.BLACK);
				canvas.drawText(sTitle, fEventX,
						fBelow + 20 + iTextsize / 2 - 1f, this.paint4event);
			}

		} else {
			if (event.isBclickable()) {
				fBitmapX = fEventX - fHalfEventSize;
				fBitmapY = fEventY - fHalfEventSize;

				// A cached null means an earlier load failed, so nothing is drawn and no hit entry
				// is added for this event.
				if (hmScaledBitmaps.containsKey(sFilename)) {
					bm = hmScaledBitmaps.get(sFilename);

					if (bm != null)
						bDraw = true;
					else
						bDraw = false;
				} else {
					bm = getEventBitmap_experiment(sFilename, iEventSize, false);

					if (bm != null) {
						// Scaled once to the icon size and cached, so later frames only draw it.
						bm = Bitmap.createScaledBitmap(bm, iEventSize, iEventSize, true);
						hmScaledBitmaps.put(sFilename, bm);
						bDraw = true;
					} else
						hmScaledBitmaps.put(sFilename, null);
				}
			} else {

				RectF re = new RectF(fEventX - fHalfEventSize,
						fEventY - fHalfEventSize,
						fEventX + fHalfEventSize,
						fHalfEventSize + fEventY);
				this.paint4event.setAlpha((int) (220D * alpha));
				// The gray box uses a fixed alpha of 110, set after the colour so it holds
				// whatever the alpha parameter was.
				this.paint4event.setColor(Color.GRAY);
				this.paint4event.setAlpha(110);
				canvas.drawRoundRect(re, 10, 10, this.paint4event);

				this.paint4event.setColor(Color.WHITE);
				this.paint4event.setTextSize((iEventSize / 3) * 2);
				this.paint4event.setTextAlign(Paint.Align.CENTER);
				canvas.drawText("?", fEventX, iEventSize / 4 + fEventY,
						this.paint4event);

				// Non-clickable events are still hit-testable, so tapping one can lead to the
				// purchase alert.
				DisplayedObject OD = new DisplayedObject(
						TimelineObjectType.EVENT, (int) fEventX, (int) fEventY, -1,
						-1, event);

				alDisplayedObject.add(OD);

				return;

			}

		}

		// fBitmapX and fBitmapY are set in both branches that can turn bDraw on, and the hit entry
		// is added only when a bitmap was drawn.
		if (bDraw) {

			if (bactive) {
				this.paint4event.setAlpha((int) (255D * alpha));
			} else {
				this.paint4event.setAlpha((int) (220D * alpha));
			}

			canvas.drawBitmap(bm, fBitmapX, fBitmapY, paint4event);

			DisplayedObject OD = new DisplayedObject(
					TimelineObjectType.EVENT, (int) fEventX, (int) fEventY, -1,
					-1, event);

			alDisplayedObject.add(OD);

		}
	}

	/**
	 * Decodes the button drawables, scales each to twice the button size, and places the buttons.
	 * The bottom row runs previous, search, book, map and next at 0 to 4 gaps from the left
	 * margin; calendar and options stack above next, three button sizes apart. Example: width 1080
	 * and size 60 give margin 90, gap (1080 - 180) / 4 = 225, x = 90, 315, 540, 765, 990.
	 */
	public void settimelinebuttons() {

		int buttonsize = layouts.getTimeLineButtonsSizeinPixel();
		int iSecurityWidth_left = buttonsize + (buttonsize / 2);
		// The bottom row sits a margin plus a quarter button above the time table's bottom.
		// Example: size 60 gives height - 105.
		int iButtonY = layouts.getiTimeTableHeight() - (iSecurityWidth_left + buttonsize / 4);
		int iSeparateWidth = (Layouts.getiScreenWidth() - iSecurityWidth_left * 2)
				/ ANZAHL_BUTTON_ABSTAENDE;
		int iButtonDistanceY = (int) (buttonsize * 3f);

		Resources res = getResources();
		int id = res.getIdentifier("forward", "drawable", context
				.getPackageName());
		Bitmap bm_next;
		bm_next = BitmapFactory.decodeResource(context.getResources(), id);
		bm_next = Bitmap.createBitmap(bm_next);
		bm_next = Bitmap.createScaledBitmap(bm_next, 2 * buttonsize, 2 * buttonsize, true);

		buttonTimelineNext = new TimeLineButton(buttonsize, iSecurityWidth_left
				+ iSeparateWidth * 4, iButtonY, 1, bm_next, "1");

		bm_previous = BitmapFactory.decodeResource(res, getResources()
				.getIdentifier("backward", "drawable", context.getPackageName()));
		bm_previous = Bitmap.createBitmap(bm_previous);
		bm_previous = Bitmap.createScaledBitmap(bm_previous, 2 * buttonsize, 2 * buttonsize, true);

		buttonTimelinePrevious = new TimeLineButton(buttonsize,
				iSecurityWidth_left, iButtonY, 1,
				bm_previous, "1");

		bm_world = BitmapFactory.decodeResource(res, getResources()
				.getIdentifier("world", "drawable", context.getPackageName()));
		bm_world = Bitmap.createBitmap(bm_world);
		bm_world = Bitmap.createScaledBitmap(bm_world, 2 * buttonsize, 2 * buttonsize, true);

		buttonTimelineMap = new TimeLineButton(buttonsize, iSecurityWidth_left + iSeparateWidth * 3,
				iButtonY, 1, bm_world, "1");

		bm_search = BitmapFactory.decodeResource(res, getResources()
				.getIdentifier("binocular", "drawable", context.getPackageName()));
		bm_search = Bitmap.createBitmap(bm_search);
		bm_search = Bitmap.createScaledBitmap(bm_search, 2 * buttonsize, 2 * buttonsize, true);

		buttonTimelineSearch = new TimeLineButton(buttonsize, iSecurityWidth_left
				+ iSeparateWidth, iButtonY, 1, bm_search, "1");

		bm_book = BitmapFactory.decodeResource(res, getResources()
				.getIdentifier("newbook", "drawable", context.getPackageName()));
		bm_book = Bitmap.createBitmap(bm_book);
		bm_book = Bitmap.createScaledBitmap(bm_book, 2 * buttonsize, 2 * buttonsize, true);

		buttonTimelineBook = new TimeLineButton(buttonsize,
				iSecurityWidth_left + iSeparateWidth * 2, iButtonY, 1,
				bm_book, "1");

		bm_calendar = BitmapFactory.decodeResource(res, getResources()
				.getIdentifier("newcalendar", "drawable", context.getPackageName()));
		bm_calendar = Bitmap.createBitmap(bm_calendar);

		bm_calendar = Bitmap.createScaledBitmap(bm_calendar, 2 * buttonsize, 2 * buttonsize, true);

		buttonTimelineCalendar = new TimeLineButton(buttonsize,
				iSecurityWidth_left + iSeparateWidth * 4, iButtonY - iButtonDistanceY, 1,
				bm_calendar, "1");

		bm_options = BitmapFactory.decodeResource(res, getResources()
				.getIdentifier("newoptions", "drawable", context.getPackageName()));
		bm_options = Bitmap.createBitmap(bm_options);
		bm_options = Bitmap.createScaledBitmap(bm_options, 2 * buttonsize, 2 * buttonsize, true);

		buttonOptions = new TimeLineButton(buttonsize,
				iSecurityWidth_left + iSeparateWidth * 4, iButtonY - iButtonDistanceY * 2, 1,
				bm_options, "1");

		buttonTEST = new TimeLineButton(buttonsize,
				iSecurityWidth_left + iSeparateWidth * 2, layouts.getiTimeTableHeight()
						- 120, 1,
				bm_book);
	}

	/**
	 * Called at the start of every single tap to clear the pressed look that onDown set.
	 */
	public void deactivatealltimelinebuttons() {

		buttonTimelineBook.release();
		buttonTimelineNext.release();
		buttonTimelinePrevious.release();
		buttonTimelineSearch.release();
		buttonTimelineMap.release();
		buttonTimelineCalendar.release();

	}

	/**
	 * Events are tested first. Among event entries within fAbstandtouch of the touch on both axes,
	 * the closest wins. Only if no event is found are phase rectangles tested, and the first
	 * containing phase in list order is returned on the next loop pass or at the end. The
	 * activeObject field is written as a side effect.
	 */
	public DisplayedObject getActiveDisplayedObject(int x, int y) {

		activeObject = null;

		// Half the icon size from drawEvent, so a touch anywhere over an icon counts. Example: bar
		// 40 gives 28 pixels.
		float fAbstandtouch = (1.4f * layouts.getfBalkenbreite()) / 2;

		int iAbstandxold = 999;
		int iAbstandyold = 999;

		int iAbstandx = 0;
		int iAbstandy = 0;

		for (int i = 0; i < alDisplayedObject.size(); i++) {
			DisplayedObject displayobject = alDisplayedObject.get(i);

			if (displayobject.getTimelineObjectType() != TimelineObjectType.EVENT)
				continue;

			if ((lastselectedObject != null)
					&& (displayobject.getsWikiID()
							.equals(lastselectedObject.getsWikiID()))) {
				fAbstandtouch = 2 * fAbstandtouch;

			}

			if (x + fAbstandtouch > displayobject.getX1()
					&& x - fAbstandtouch < displayobject.getX1()) {
				if (y + fAbstandtouch > displayobject.getY1()
						&& y - fAbstandtouch < displayobject.getY1()) {

					iAbstandx = Math.abs(displayobject.getX1() - x);
					iAbstandy = Math.abs(displayobject.getY1() - y);

					// A candidate replaces the current one only if it is no farther on either
					// axis. Example: current (5, 10) is kept against (3, 12).
					if ((iAbstandx <= iAbstandxold)
							&& (iAbstandy <= iAbstandyold)) {
						activeObject = displayobject;
						iAbstandxold = iAbstandx;
						iAbstandyold = iAbstandy;

					}

				}
			}
		}

		for (int i = 0; i < alDisplayedObject.size(); i++) {
			DisplayedObject displayobject = alDisplayedObject.get(i);

			if (activeObject != null) {
				return activeObject;
			}
			if (displayobject.getTimelineObjectType() == TimelineObjectType.PHASE) {

				if (x > displayobject.getX1() && y > displayobject.getY1()
						&& x < displayobject.getX2()
						&& y < displayobject.getY2()) {

					activeObject = displayobject;

				}
			}
		}

		return activeObject;
	}

	/**
	 * Opens the text viewer with the wiki id, the title, the object type's name and two empty
	 * strings. Nothing happens when the object has no title.
	 */
	private void doubleClicked(DisplayedObject active) {
		String sWikiID = active.getsWikiID();
		String stitle = active.getsTitle();
		List<Object> paralist = null;

		if (stitle != null) {
			TimelineObjectType itype = active.getTimelineObjectType();

			paralist = new ArrayList<Object>();
			paralist.add(sWikiID);
			paralist.add(stitle);
			paralist.add(String.valueOf(itype));
			paralist.add("");
			paralist.add("");
			((InteractActivity) context).interact("openTextViewer", paralist);

		}

	}

	/**
	 * With a previous selection the tapped object is opened as if double-tapped; otherwise the
	 * activity opens the article at the current gallery index.
	 */
	private void openBook(DisplayedObject active,
			DisplayedObject lastselectedObject) {

		if (lastselectedObject != null) {
			doubleClicked(active);

		} else {

			((InteractActivity) context).interact("show_article_actual_galleryindex", null);
		}

	}

	/**
	 * Draws a phase title centred over the visible part of its bar, split at "_" into lines spread
	 * evenly over the bar height. Titles of non-clickable phases become "?" at 1.6 times the size,
	 * and active ones are 1.3 times larger.
	 */
	public void drawPhaseText(Canvas canvas, Phase phase, boolean bactive,
			float fBalkenbreite, int iDateFrom, int iDateTo, float fAlpha) {
		Paint p = new Paint();
		p.setAntiAlias(true);
		p.setStyle(Paint.Style.FILL);

		if (appprop.getsAppType().startsWith("WW2")) {

			p.setTypeface(Typeface.create(layouts.getTfww2(), Typeface.BOLD));

		}

		HistoryDate datefrom = phase.getDateFrom();
		// A copy of the end date, so capping it at the real-world current year below leaves the
		// phase untouched.
		HistoryDate dateto = new HistoryDate(phase.getDateTo().getYear(), phase.getDateTo().getMonth(), phase.getDateTo().getDay());

		if (dateto.getYear() > AppProperties.iRealWorldActualYear) {
			dateto.setYear(AppProperties.iRealWorldActualYear);
		}

		boolean bclickable = phase.isBclickable();

		float y = phase.getiDisplayRow() * fBalkenbreite;
		y += layouts.getfAbstandvonZeitskala() + fTimelineYPosition;
		y += (int) (fBalkenbreite * 0.1f);
		y = (int) y;

		if ((y - fBalkenbreite) > layouts.getiTimeTableHeight()) {
			return;
		}
		if ((y + fBalkenbreite) < 0) {
			return;
		}

		String sPhaseTitle;

		sPhaseTitle = phase.getsPhaseTitle();

		if (!bclickable)
			sPhaseTitle = "?";

		int iStart = datefrom.getDayId();
		int iEnd = dateto.getDayId();

		int iScreenDays = (int) (365F * layouts.getfTimelineYearrange());
		float fPixelperTag = canvas.getWidth() / (float) iScreenDays;

		// day on which the title is centered
		int iCenter;
		// A phase spanning the window is centred on the window, and one fully inside on its own
		// midpoint. One cut at the left is centred half a screen before its end if longer than a
		// screen, else on its midpoint; one cut at the right mirrors this. Example: window
		// 698175..701825 and phase 690000..700000 give 700000 - 1825 = 698175, x 0.
		if (iEnd > iDateTo && iStart < iDateFrom) {
			iCenter = (iDateTo - iDateFrom) / 2 + iDateFrom;
		} else if (iEnd <= iDateTo && iStart >= iDateFrom) {
			iCenter = (iEnd - iStart) / 2 + iStart;
		} else if (iEnd <= iDateTo && iStart <= iDateFrom) {
			int iLength = iEnd - iStart;
			iCenter = iLength > iScreenDays ? iEnd - iScreenDays / 2 : iEnd - iLength / 2;
		} else {
			int iLength = iEnd - iStart;
			iCenter = iLength > iScreenDays ? iStart + iScreenDays / 2 : iStart + iLength / 2;
		}

		float x = (int) ((iCenter - iDateFrom) * fPixelperTag);

		float fTextsize = layouts.getfTextscalePhase() * fBalkenbreite;

		if (!bclickable) {

			fTextsize = (int) (fTextsize * 1.6f);
		}

		if (bactive) {

			fTextsize = (int) (fTextsize * 1.3f);
			p.setTextSize(fTextsize);
			p.setColor(Color.BLACK);

		} else {
			p.setTextSize(fTextsize);
			p.setColor(Color.BLACK);

		}

		// The tokens are counted first, because the spacing between lines depends on how many
		// there are.
		StringTokenizer titleLines = new StringTokenizer(sPhaseTitle, "_");

		int itemcount = 0;
		while (titleLines.hasMoreElements()) {

			titleLines.nextToken();
			itemcount++;
		}

		titleLines = new StringTokenizer(sPhaseTitle, "_");

		int iLine = 0;
		while (titleLines.hasMoreElements()) {

			String sLine = titleLines.nextToken();

			float fLineTextsize = layouts.getfTextscalePhase() * fBalkenbreite;

			p.setColor(Color.BLACK);
			p.setAlpha((int) (float) (250.0D * fAlpha));
			p.setTextAlign(Paint.Align.CENTER);
			iLine++;

			// Lines are spaced a bar width divided by lines plus one apart. Example: bar 40 with
			// two lines gives steps of about 13.3 pixels from the row top.
			canvas.drawText(sLine, x, iLine * (fBalkenbreite / (itemcount + 1)) + y + fLineTextsize / 2 - fBalkenbreite / 3, p);

		}

	}

	public void setToNearestYear(HistoryDate position) {

		List<Object> paralist = new ArrayList<Object>();

		// Passes the year and month with 0 as the third value.
		paralist.add(new Integer(position.getYear()));
		paralist.add(new Integer(position.getMonth()));
		paralist.add(new Integer(0));

		((InteractActivity) context).interact("setToNearestYear", paralist);

	}

	/**
	 * Formats a year label: a negative year shows its absolute value with the BC string, years 1
	 * to 299 get the AD string, and others stay bare; an inexact date gets a "~". A second line
	 * shows the short month name and the day when they are above 0. The box is 1.3 times the wider
	 * line, kept on screen, and as tall as the year bar offset: black outline, then iBg fill 1
	 * pixel inside.
	 */
	public void drawYearLabel(int iYear, int imonth, int day, float x, float y, Canvas canvas, int iBg, boolean isexact, float alpha) {

		final int iWidth = Layouts.getiScreenWidth();

		String sBC = Layouts.getStringResourceByName("bc_" + appprop.getsAppLanguage());
		String sAD = Layouts.getStringResourceByName("ad_" + appprop.getsAppLanguage());

		String sText;

		if (iYear < 0) {
			// Example: -44 becomes "44" plus the BC string, while 0 takes the bare branch.
			sText = String.valueOf(iYear * -1) + " " + sBC;
		} else if (iYear < 300 && iYear > 0) {
			sText = String.valueOf(iYear) + " " + sAD;
		} else {
			sText = String.valueOf(iYear);
		}

		if (!isexact) {

			sText = "~" + sText;
		}

		String sMonth = "";

		if (imonth > 0) {

			sMonth = Layouts.getMonthShort(imonth);

			if (day > 0) {
				sMonth = sMonth + " " + String.valueOf(day);
			}

		}

		final Paint paint;

		paint = new Paint();
		paint.setAntiAlias(true);

		paint.setColor(Color.BLACK);
		paint.setAlpha((int) (240D * alpha));

		final float fAbstandvonZeitskala = layouts.getfAbstandvonZeitskala();
		paint.setTextSize(layouts.getfJahresZahlTextGroesse());
		float fWidth = paint.measureText(sText);

		int iWidth1 = (int) fWidth;

		paint.setTextSize(layouts.getfJahresZahlTextGroesse() / 5 * 4);
		float fWidthmonth = paint.measureText(sMonth);

		int iWidth2 = (int) fWidthmonth;

		if (iWidth2 > iWidth1) {
			iWidth1 = iWidth2;
		}

		// iWidth1 / 2 is integer division before scaling. Example: 85 becomes 42, then 54.6.
		float w = iWidth1 / 2 * 1.3f;

		// The label centre is moved so the whole box stays between 0 and the screen width.
		if ((x - w) < 0)
			x = w;
		if ((x + w) > iWidth)
			x = iWidth - w;

		final RectF r = new RectF(x - w, y - fAbstandvonZeitskala / 2, x + w, y
				+ fAbstandvonZeitskala / 2);

		canvas.drawRoundRect(r, 10, 10, paint);

		paint.setColor(iBg);

		paint.setAlpha((int) (240D * alpha));

		final RectF r3 = new RectF(x - (w - 1), y + 1 - fAbstandvonZeitskala
				/ 2, x + (w - 1), y + fAbstandvonZeitskala / 2 - 1);

		canvas.drawRoundRect(r3, 10, 10, paint);
		paint.setColor(Color.BLACK);

		paint.setTextAlign(Paint.Align.CENTER);

		paint.setAlpha((int) (220D * alpha));

		paint.setTextSize(layouts.getfJahresZahlTextGroesse());

		canvas.drawText(sText, x, y + 2, paint);

		paint.setTextSize(layouts.getfJahresZahlTextGroesse() / 5 * 4);
		canvas.drawText(sMonth, x, y + layouts.getfJahresZahlTextGroesse() / 5 * 4, paint);
	}

	/**
	 * Single-line variant of drawYearLabel for fixed text such as "?", with the same box, clamping
	 * and colours.
	 */
	public void drawTextLabel(String text, float x, float y, Canvas canvas, int iBg, boolean isexact, float alpha) {

		final int iWidth = Layouts.getiScreenWidth();

		String sText;

		sText = text;

		final Paint paint;

		paint = new Paint();
		paint.setAntiAlias(true);

		paint.setColor(Color.BLACK);
		paint.setAlpha((int) (240D * alpha));

		final float fAbstandvonZeitskala = layouts.getfAbstandvonZeitskala();
		paint.setTextSize(layouts.getfJahresZahlTextGroesse());
		float fWidth = paint.measureText(sText);

		int iWidth1 = (int) fWidth;

		float w = iWidth1 / 2 * 1.3f;

		if ((x - w) < 0)
			x = w;
		if ((x + w) > iWidth)
			x = iWidth - w;

		final RectF r = new RectF(x - w, y - fAbstandvonZeitskala / 2, x + w, y
				+ fAbstandvonZeitskala / 2);

		canvas.drawRoundRect(r, 10, 10, paint);

		paint.setColor(iBg);

		paint.setAlpha((int) (240D * alpha));

		final RectF r3 = new RectF(x - (w - 1), y + 1 - fAbstandvonZeitskala
				/ 2, x + (w - 1), y + fAbstandvonZeitskala / 2 - 1);

		canvas.drawRoundRect(r3, 10, 10, paint);
		paint.setColor(Color.BLACK);

		paint.setTextAlign(Paint.Align.CENTER);

		paint.setAlpha((int) (220D * alpha));

		paint.setTextSize(layouts.getfJahresZahlTextGroesse());

		canvas.drawText(sText, x, y + 2, paint);
	}

	/**
	 * Draws a fade of up to iCornerlength strips, each iCornerWidth wide, outward from x to the
	 * right or left. Alpha falls by 10 per strip from 240 and is scaled by falpha. Drawing stops
	 * at the screen edge. Example: 20 strips run from 240 down to 50.
	 */
	public void drawboxout(int x, int y, int y2, int iCornerlength, float iCornerWidth, boolean bToRight, int color, Canvas canvas, float falpha) {

		int iScreenWidth = canvas.getWidth();

		Paint p = new Paint();
		p.setAntiAlias(true);
		p.setStyle(Paint.Style.FILL);

		p.setColor(color);

		int iAlpha = 240;
		int iDelta = 10;
		if (bToRight) {
			float xt = x;

			while (xt < iScreenWidth && iCornerlength > 0) {

				int iX1 = (int) xt;
				xt = xt + iCornerWidth;
				int iX2 = (int) xt;

				// The last strip is cut at the screen edge instead of being drawn past it.
				if (iX2 > iScreenWidth) {
					iX2 = iScreenWidth;
				}

				p.setAlpha((int) (iAlpha * falpha));

				Rect r = new Rect();

				r.set(iX1, y, iX2, y2);
				p.setStyle(Paint.Style.FILL_AND_STROKE);
				canvas.drawRect(r, p);

				iAlpha = iAlpha - iDelta;
				iCornerlength--;
			}

		} else {

			float xt = x;

			while (xt > 0 && iCornerlength > 0) {

				int iX2 = (int) xt;
				xt = xt - iCornerWidth;

				int iX1 = (int) xt;

				if (iX1 < 0) {
					iX1 = 0;
				}

				p.setAlpha((int) (iAlpha * falpha));

				Rect r = new Rect();

				r.set(iX1, y, iX2, y2);
				p.setStyle(Paint.Style.FILL_AND_STROKE);
				canvas.drawRect(r, p);

				iAlpha = iAlpha - iDelta;
				iCornerlength--;
			}
		}
	}

	/**
	 * Scans all events and returns the last one whose wiki id matches, or null if none does.
	 */
	public Event getEvent(String SWikiID) {

		Event event = null;
		List<Event> alEvents = HistoryData.getEvents();

		String sWikiID;
		for (int i = 0; i < alEvents.size(); i++) {

			sWikiID = alEvents.get(i).getsWikiid();
			if (sWikiID.equals(SWikiID)) {
				event = alEvents.get(i);
			}
		}
		return event;
	}

	/**
	 * Scans all phases the same way and returns the last match, or null.
	 */
	public Phase getPhase(String SWikiID) {

		Phase phase = null;

		String sWikiID;
		Phase current = null;
		for (int i = 0; i < HistoryData.getPhaseSize(); i++) {

			current = HistoryData.getPhase(i);

			sWikiID = current.getsWikiID();
			if (sWikiID.equals(SWikiID)) {
				phase = HistoryData.getPhases().get(i);
			}
		}
		return phase;
	}

	/**
	 * Loads an event image at least iBitmapSize on both sides. Bounds are read first, and
	 * inSampleSize is the largest power of two that keeps both sides at or above that size.
	 * Example: 1000x800 for size 160 gives scale 4 and 250x200. A missing file or failed decode
	 * returns bmna, and an exception returns whatever bm holds.
	 */
	public Bitmap getEventBitmap_experiment(String sImage, int iBitmapSize, boolean blowres) {
		Bitmap bm = null;

		String standartnatype;
		if (appprop.sImageExtension.equals("")) {
			standartnatype = "na.jpg";
		} else {
			standartnatype = "na.jpa";
		}

		if (sImage == null) {
			sImage = standartnatype;
		}
		if (sImage.equals("")) {
			sImage = standartnatype;
		}

		try {

			String path = appprop.getsImagesPath();

			File f = HBFunctions.getEventPictureFile(path, sImage);

			if (f != null) {
				BitmapFactory.Options opts = new BitmapFactory.Options();
				opts.inJustDecodeBounds = true;

				HBFunctions.decodeStream(f, opts);

				int iscale = 1;
				while (opts.outWidth / iscale / 2 >= iBitmapSize && opts.outHeight / iscale / 2 >= iBitmapSize) {
					iscale *= 2;
				}

				if (blowres) {
					// In low-resolution mode the memory check comes before the full decode and
					// returns the fallback.
					if (!HBFunctions.checkBitmapFitsInMemory(iBitmapSize, iBitmapSize, 2)) {
						return (bmna);
					}
				}

				BitmapFactory.Options opts2 = new BitmapFactory.Options();
				opts2.inSampleSize = iscale;
				bm = HBFunctions.decodeStream(f, opts2);
				if (bm == null) {
					bm = bmna;

					if (appprop.getsAppType().equals("TEST")) {

						Log.v("getEventBitmap_experiment : ", "no Picture found: ");
					}
				}

			} else {

				bm = bmna;
			}
		} catch (Exception e) {

			if (appprop.getsAppType().equals("TEST")) {

				Log.v("getEventBitmap_experiment : ", "no Picture found: ");
			}

		}

		return bm;
	}

	/**
	 * Animates a downward scroll on a background thread. Every 30 ms the position moves up by i
	 * pixels, with i counting down from iStufen, so the motion slows and covers at most iStufen *
	 * (iStufen + 1) / 2 pixels. Example: 24 steps give up to 300. Redraws go through the supplied
	 * Handler rather than invalidate, which belongs on the UI thread.
	 */
	public void timelinescrolldown(final int iStufen, final Handler UpdateTimeline) {

		int itimelimeheight = layouts.getiTimeTableHeight();

		int iMaxbalken = getMaxbalken();
		float fTimelineYearsstart = (layouts.getfAbstandvonZeitskala() + ((iMaxbalken + 5) * layouts.getfBalkenbreite()));
		// Lowest position allowed, leaving about 4.5 spare rows below the last row. Example:
		// height 800, offset 60, bar 40, maxbalken 20 give 800 - 1060 + 20 = -240.
		final int igrenze = (int) (itimelimeheight - fTimelineYearsstart + (layouts.getfBalkenbreite() / 2f));

		// Skipped while another scroll thread runs; the flag is cleared when the loop ends.
		if (!isBscrollingupdown()) {

			setBscrollingupdown(true);

			new Thread() {
				public void run() {

					int i = iStufen;

					while (i > 0 && getfTimelineYPosition() > igrenze) {

						try {

							sleep(30);
						} catch (InterruptedException e) {

							e.printStackTrace();
						}

						setfTimelineYPosition(getfTimelineYPosition() - i);

						invalidateTimeline(UpdateTimeline);
						i--;

					}
					setBscrollingupdown(false);

				}

			}.start();
		}

	}

	/**
	 * Mirror of timelinescrolldown that moves toward 0 and stops as soon as the top is reached.
	 */
	public void timelinescrollup(final int iStufen, final Handler UpdateTimeline) {
		Log.v("DEBUG ERROR onDraw Timeline", "scrollup ....");

		if (!isBscrollingupdown()) {

			setBscrollingupdown(true);

			new Thread() {
				public void run() {

					int i = iStufen;

					// Same easing as timelinescrolldown, but it stops as soon as the top position
					// 0 is reached.
					while (i > 0 && getfTimelineYPosition() < 0) {

						try {
							sleep(30);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						// Clamped so the last step cannot overshoot past 0.
						setfTimelineYPosition(Math.min(getfTimelineYPosition() + i, 0));

						invalidateTimeline(UpdateTimeline);
						i--;

					}
					setBscrollingupdown(false);

				}

			}.start();
		}
	}

	/**
	 * Posts an empty message; the handler's owner decides how it redraws.
	 */
	public void invalidateTimeline(Handler UpdateTimeline) {

		Message m = new Message();

		UpdateTimeline.sendMessage(m);
	}

	/**
	 * Derives layout sizes from display density and stored preferences. It sets the year text
	 * size, year number spacing, year bar offset, night mode and phase text scale, and gives the
	 * zoom handler its base bar width. onDraw and the draw methods read these values.
	 */
	public void setTimelineProperties() {
		ChronicaPreferences cp = ChronicaPreferences.getInstance();
		DisplayMetrics metrics = new DisplayMetrics();

		((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metrics);

		double inch = Layouts.getScreenInches();

		// pixels per centimeter
		double fDensityinpixelcm = Layouts.getfDensityDpi() * 0.39370078f;

		layouts.setfJahresZahlTextGroesse(Layouts.getYearBarHeighinPixel() / 1.7f);

		// Rounded to whole pixels per centimetre. Example: 320 dpi gives 125.98, rounded to 126.
		float fPixelPerCm = (int) (fDensityinpixelcm + 0.5);

		layouts.setfJareszahlenabstaende(0.6f * fPixelPerCm);
		// The rows start one and one-eighth year bar heights below the top.
		layouts.setfAbstandvonZeitskala((Layouts.getYearBarHeighinPixel()) + (Layouts.getYearBarHeighinPixel()) / 8f);

		if (cp.getPreferenceValue("textcolor").equals("grayblack")) {
			layouts.setBnightreadingmode(true);

		} else {
			layouts.setBnightreadingmode(false);
		}
		// Text size choices "0", "1" and "2" give scales 0.28, 0.33 and 0.45; an empty or unknown
		// value gives 0.33.
		if (cp.getPreferenceValue("textsizetimeline").equals("")) {

			layouts.setfTextscalePhase(0.33f);

		} else if (cp.getPreferenceValue("textsizetimeline").equals("0")) {

			layouts.setfTextscalePhase(0.28f);

		} else if (cp.getPreferenceValue("textsizetimeline").equals("1")) {

			layouts.setfTextscalePhase(0.33f);

		} else if (cp.getPreferenceValue("textsizetimeline").equals("2")) {

			layouts.setfTextscalePhase(0.45f);

		} else {

			layouts.setfTextscalePhase(0.33f);
		}

		if (appprop.getsAppType().startsWith("WW2")) {
			layouts.setfTextscalePhase(layouts.getfTextscalePhase() * 1.25f);
		}

		int iPixelperCm;
		// The base bar width is a fraction of a centimetre that grows with screen size. Example:
		// 126 px per cm on a 6-inch screen gives 63; phase size "1" makes it 47, and WW2 app types
		// multiply by 1.2.
		if (inch < 5) {

			iPixelperCm = (int) (fPixelPerCm * 0.47);

		} else if (inch <= 7.1) {

			iPixelperCm = (int) (fPixelPerCm * 0.5);

		} else {

			iPixelperCm = (int) (fPixelPerCm * 0.53);
		}

		if (!cp.getPreferenceValue("phasesize").equals("")) {

			if (cp.getPreferenceValue("phasesize").equals("0")) {
				iPixelperCm = (int) (iPixelperCm * 0.55);

			} else if (cp.getPreferenceValue("phasesize").equals("1")) {
				iPixelperCm = (int) (iPixelperCm * 0.75);

			} else if (cp.getPreferenceValue("phasesize").equals("2")) {

			} else if (cp.getPreferenceValue("phasesize").equals("3")) {
				iPixelperCm = (int) (iPixelperCm * 1.25);

			} else if (cp.getPreferenceValue("phasesize").equals("4")) {
				iPixelperCm = (int) (iPixelperCm * 1.55);

			}
		}

		if (appprop.getsAppType().startsWith("WW2")) {

			iPixelperCm = (int) (1.2f * iPixelperCm);

		}

		zoomhandler.setFbalkenbasisbreite(iPixelperCm);

		if (yearandselector != null) {

			// The watermark setting is only applied once yearandselector exists.
			if (OptionHandler.isShowWaterMark()) {
				yearandselector.setShowwatermark(true);
			} else {
				yearandselector.setShowwatermark(false);
			}
		}

	}

}
