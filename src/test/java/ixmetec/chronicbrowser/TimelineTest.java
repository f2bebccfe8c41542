package ixmetec.chronicbrowser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import ixmetec.chronicbrowser.timeline.DisplayedObject;
import ixmetec.library.Layouts;

/**
 * The gallery of event cards, the timeline, summary cards and the demo limits, on the
 * sample content after the first start.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h1280dp-mdpi")
public class TimelineTest {

	ChronicBrowser cb;
	TimelineNew timeline;

	@Before
	public void setUp() {
		new StartTest().setUp();
		cb = StartTest.launch().get();
		StartTest.pressStartAndWaitForLoad(cb);
		cb.switchViewMode(ViewType.TIMELINE);
		timeline = cb.timeline;
		idle();
	}

	/**
	 * Runs the queued work as the clock goes on in 20 ms steps. (The gallery's animation posts
	 * itself again at once until it is over, so idling without time passing would not end.)
	 */
	static void idle() {
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		for (int i = 0; i < 1000 && !looper.isIdle(); i++) {
			ShadowSystemClock.advanceBy(Duration.ofMillis(20));
			looper.runOneTask();
		}
	}

	/** Draws the timeline as the screen does and returns the texts written. */
	String draw() {
		final StringBuilder sb = new StringBuilder();
		timeline.draw(new Canvas(Bitmap.createBitmap(800, timeline.getHeight(), Bitmap.Config.ARGB_8888)) {
			@Override
			public void drawText(String text, float x, float y, Paint paint) {
				sb.append(text).append('|');
				super.drawText(text, x, y, paint);
			}
		});
		return sb.toString();
	}

	static MotionEvent event(long lDown, long lTime, int iAction, float... xy) {
		int n = xy.length / 2;
		MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
		for (int i = 0; i < n; i++) {
			props[i] = new MotionEvent.PointerProperties();
			props[i].id = i;
			props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xy[2 * i];
			coords[i].y = xy[2 * i + 1];
			coords[i].pressure = 1;
			coords[i].size = 1;
		}
		return MotionEvent.obtain(lDown, lTime, iAction, n, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
	}

	/** A finger from the first point over the others, one point every 10 ms. */
	static void swipe(View view, float... xy) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(event(t, t, MotionEvent.ACTION_DOWN, xy[0], xy[1]));
		for (int i = 2; i < xy.length; i += 2)
			view.dispatchTouchEvent(event(t, t + 5 * i, i < xy.length - 2 ? MotionEvent.ACTION_MOVE
					: MotionEvent.ACTION_UP, xy[i], xy[i + 1]));
		idle();
	}

	void tap(float x, float y) {
		draw();
		swipe(timeline, x, y, x, y);
	}

	void tap(TimeLineButton button) {
		tap(button.iX, button.iY);
	}

	/** Two fingers one above the other around (400, 500), their distance going from one span to the other. */
	void pinch(float fFromSpan, float fToSpan) {
		long t = SystemClock.uptimeMillis();
		timeline.dispatchTouchEvent(event(t, t, MotionEvent.ACTION_DOWN, 400, 500 - fFromSpan / 2));
		timeline.dispatchTouchEvent(event(t, t + 10, MotionEvent.ACTION_POINTER_DOWN
				| (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 400, 500 - fFromSpan / 2, 400, 500 + fFromSpan / 2));
		for (int i = 1; i <= 20; i++) {
			float fSpan = fFromSpan + (fToSpan - fFromSpan) * i / 20;
			timeline.dispatchTouchEvent(event(t, t + 10 + 20 * i, MotionEvent.ACTION_MOVE, 400, 500 - fSpan / 2, 400, 500 + fSpan / 2));
		}
		timeline.dispatchTouchEvent(event(t, t + 500, MotionEvent.ACTION_POINTER_UP
				| (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 400, 500 - fToSpan / 2, 400, 500 + fToSpan / 2));
		timeline.dispatchTouchEvent(event(t, t + 510, MotionEvent.ACTION_UP, 400, 500 - fToSpan / 2));
		idle();
	}

	static String texts(View view) {
		if (view instanceof TextView)
			return ((TextView) view).getText().toString() + "|";
		String s = "";
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				s += texts(((ViewGroup) view).getChildAt(i));
		return s;
	}

	static int position(String sWikiid) {
		for (int i = 0; i < HistoryData.getEventSize(); i++)
			if (HistoryData.getEvent(i).getsWikiid().equals(sWikiid))
				return i;
		throw new AssertionError(sWikiid);
	}

	void assertAtCard(String sWikiid) {
		int iPos = position(sWikiid);
		assertEquals(iPos, cb.historygallery.getSelectedItemPosition());
		assertEquals(iPos, HistoryGallery.getActualPosition());
		assertEquals(HistoryData.getEvent(iPos).getEventDate().getDayId(), ActualDate.getDayId());
	}

	/** The buttons, a swipe over the cards and a fling on the timeline move the cards; date and zoom year follow */
	@Test
	public void galleryMovesByButtonsSwipeAndFlingAndTheDateFollows() throws Exception {
		assertAtCard("1776");

		tap(timeline.buttonTimelineNext);
		assertAtCard("Declaration_of_Independence");
		tap(timeline.buttonTimelinePrevious);
		assertAtCard("1776");

		// a swipe to the left over the cards shows later ones
		swipe(cb.historygallery, 700, 90, 550, 90, 400, 90, 250, 90);
		int iAfterSwipe = HistoryGallery.getActualPosition();
		assertTrue(iAfterSwipe > position("1776"));
		assertEquals(HistoryData.getEvent(iAfterSwipe).getEventDate().getDayId(), ActualDate.getDayId());

		// a fling to the right on the timeline shows earlier ones
		swipe(timeline, 100, 600, 300, 600, 500, 600, 700, 600);
		assertTrue(HistoryGallery.getActualPosition() < iAfterSwipe);
		assertEquals(HistoryData.getEvent(HistoryGallery.getActualPosition()).getEventDate().getDayId(), ActualDate.getDayId());

		// a fling that scrolls up from a few pixels below the top stops at the top
		timeline.fTimelineYPosition = -25;
		swipe(timeline, 400, 600, 400, 610, 400, 620, 400, 630);
		for (int i = 0; i < 200 && timeline.getfTimelineYPosition() < 0; i++)
			Thread.sleep(10);
		assertEquals(0, timeline.getfTimelineYPosition(), 0);
	}

	/** Phases and events around the date; the year bar; the calendar's date selection */
	@Test
	public void timelineShowsPhasesAndEventsAndJumpsByYearBarAndCalendar() {
		// 1776 with 158 years shown: a label every 10 years, on round years
		assertTrue(draw().contains("|1750|1760|"));
		DisplayedObject event = null, phase = null;
		for (DisplayedObject o : timeline.alDisplayedObject) {
			if (o.getsWikiID().equals("Declaration_of_Independence"))
				event = o;
			if (o.getsWikiID().equals("American_Revolutionary_War"))
				phase = o;
		}
		assertNotNull(event);
		assertNotNull(phase);
		for (DisplayedObject o : timeline.alDisplayedObject)
			assertFalse(o.getsWikiID(), o.getsWikiID().equals("Voyage_of_Columbus"));

		// loading an event's picture leaves no file open
		int iFiles = new File("/proc/self/fd").list().length;
		for (int i = 0; i < 20; i++)
			timeline.getEventBitmap_experiment("declaration.jpg", 100, false);
		assertTrue(new File("/proc/self/fd").list().length < iFiles + 20);

		// the year bar: the right edge is half the shown range later
		float fRange = Layouts.getInstance().getfTimelineYearrange();
		tap(400 + 800 * (1789.6f - 1776) / fRange, 10);
		assertEquals(1789, ActualDate.getYear());

		// the calendar: +10 years goes to the card nearest 1799, leaving the mode goes back to the timeline
		tap(timeline.buttonTimelineCalendar);
		assertTrue(timeline.yearandselector.isDateSelectionMode());
		tap(timeline.yearandselector.buttonSelectDateDecadeplus);
		assertAtCard("Coup_of_18_Brumaire");
		assertTrue(timeline.yearandselector.isDateSelectionMode());
		tap(100, 600);
		assertFalse(timeline.yearandselector.isDateSelectionMode());
	}

	/** Phases and events that overlap in time never share a row, in any group (the served rows) */
	@Test
	public void overlappingItemsGetDifferentRows() {
		List<Object> items = new ArrayList<Object>(HistoryData.getPhases());
		items.addAll(HistoryData.getEventsintimeline());
		HBFunctions hbf = new HBFunctions();
		for (Object a : items)
			for (Object b : items)
				if (a != b && row(a) == row(b))
					assertFalse(a + " / " + b, hbf.conflict(a, b));
	}

	static int row(Object o) {
		return o instanceof Phase ? ((Phase) o).getiDisplayRow() : ((Event) o).getiDisplayRow();
	}

	/** The space check sees the rows next to a row, the index keeps spans from the earliest years, an ungrouped first phase is coloured */
	@Test
	public void rowChecksReachEveryRowAndYear() {
		ArrayList<ArrayList<SpaceHolder>> rows = new ArrayList<ArrayList<SpaceHolder>>();
		for (int i = 0; i < 3; i++)
			rows.add(new ArrayList<SpaceHolder>());
		rows.get(0).add(new SpaceHolder(1700, 1, 1710, 1, 2, 1700, 1710));
		rows.get(2).add(new SpaceHolder(1750, 1, 1760, 1, 2, 1750, 1760));
		assertFalse(HBFunctions.hasSpaceforEvent(rows, 1, 1705 * 12, 1706 * 12));
		assertFalse(HBFunctions.hasSpaceforEvent(rows, 1, 1755 * 12, 1756 * 12));

		Phase phase = new Phase();
		phase.getDateFrom().setDate(-12500, 1, 1);
		phase.getDateTo().setDate(-12000, 1, 1);
		phase.setfDarstellungsGroesseBedarfJahrVon(-13500);
		phase.setfDarstellungsGroesseBedarfJahrBis(-11000);
		BalkenIndex index = new BalkenIndex();
		index.addtoIndex(phase);
		assertTrue(index.getObjects(phase).contains(phase));

		assertEquals(1, new HBFunctions().arrangePhases(new ArrayList<Phase>(Arrays.asList(phase))).get(0).getiDisplayRow());
	}

	/** a message fires once the browsed date passes its own, also early in the next month and for the last message */
	@Test
	public void messagesFireWhenTheDatePassesThem() {
		MessageHandler mh = new MessageHandler();
		HistoryMessage hmJune = new HistoryMessage(), hmDecember = new HistoryMessage();
		hmJune.iYear = hmDecember.iYear = 1789;
		hmJune.iMonth = 6;
		hmJune.iDay = 28;
		hmDecember.iMonth = 12;
		hmDecember.iDay = 1;
		hmJune.iDirection = hmDecember.iDirection = 1;
		mh.addMessage(hmJune);
		mh.addMessage(hmDecember);
		mh.setPointer(1789, 6, 1);
		assertEquals(hmJune, mh.check_mustbedisplayed(true, 1789, 7, 2));
		mh.setPointer(1789, 8, 1);
		assertEquals(hmDecember, mh.check_mustbedisplayed(true, 1789, 12, 5));
	}

	/** Pinching apart zooms in step by step up to the zoom markers' narrowest range; together zooms out */
	@Test
	public void pinchZoomsWithinTheZoomMarkers() {
		ZoomHandler zh = ZoomHandler.getInstance();
		float fWidest = Layouts.getInstance().getfTimelineYearrange();
		pinch(200, 500);
		float fCloser = Layouts.getInstance().getfTimelineYearrange();
		assertTrue(fCloser < fWidest);

		pinch(100, 1000);
		assertEquals(8, zh.iZoomstufe);
		// 1776 lies between the markers 1500 (40-400 years) and 1800 (20-240): the narrowest range is 21.6
		// years, shortened for the upright screen
		assertEquals(21.6f * zh.getFportraitcorrection(), Layouts.getInstance().getfTimelineYearrange(), 0.1f);

		// pinching together steps back to the widest range and no further
		pinch(1000, 200);
		pinch(1000, 200);
		assertEquals(1, zh.iZoomstufe);
		assertEquals(fWidest, Layouts.getInstance().getfTimelineYearrange(), 0.1f);

		// from level 3 one more zoom-out step remains after the next
		zh.setZoom(3);
		assertTrue(zh.zoomOut());
		assertFalse(zh.zoomOut());
	}

	/** A summary card shows its year or month and opens the summary text of historydata */
	@Test
	public void summaryCardShowsItsDateAndOpensTheSummaryText() {
		assertEquals("1776|Overview|", texts(cb.historygallery.getSelectedView()));
		cb.historygallery.setSelection(position("1789_7"));
		idle();
		assertEquals("Jul 1789|Overview|", texts(cb.historygallery.getSelectedView()));

		cb.historygallery.performItemClick(cb.historygallery.getSelectedView(), position("1789_7"), 0);
		Intent intent = shadowOf(cb).getNextStartedActivity();
		assertEquals("2", intent.getStringExtra("type"));
		TextViewerActivity viewer = Robolectric.buildActivity(TextViewerActivity.class, intent).setup().get();
		String sHtml = shadowOf((WebView) viewer.findViewById(R.id.textviewerwebview)).getLastLoadDataWithBaseURL().data;
		assertTrue(sHtml, sHtml.contains("Storming of the Bastille"));
	}

	/** Outside 1600-1800 cards are locked, the timeline shows the demo message, a locked card offers the purchase */
	@Test
	public void outsideTheDemoRangeItemsAreLockedAndOfferThePurchase() {
		assertFalse(draw().contains(StartTest.text("demotext_en").substring(0, 20)));

		cb.historygallery.setSelection(position("Battle_of_Waterloo"));
		idle();
		assertEquals("?|", texts(cb.historygallery.getSelectedView()));
		assertTrue(draw().contains(StartTest.text("demotext_en").substring(0, 20)));

		cb.historygallery.performItemClick(cb.historygallery.getSelectedView(), position("Battle_of_Waterloo"), 0);
		idle();
		assertEquals(StartTest.text("purchase_en"), StartTest.message(StartTest.latestDialog()));
		assertEquals(null, shadowOf(cb).getNextStartedActivity());
	}

	/** the demo range includes its boundary years */
	@Test
	public void demoRangeBoundaries() {
		assertFalse(MainActivityHelperClass.isYearInDemoRange(1599));
		assertTrue(MainActivityHelperClass.isYearInDemoRange(1600));
		assertTrue(MainActivityHelperClass.isYearInDemoRange(1800));
		assertFalse(MainActivityHelperClass.isYearInDemoRange(1801));
	}
}
