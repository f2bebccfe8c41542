/*
 * Shows a full-screen year picker: the user drags sideways to change the year, and the activity
 * returns the chosen year when the ok button is touched. The start year arrives as the "year"
 * intent extra. The result carries "year" and "function" = "setyear". Drag moves change iYear
 * directly. On release, a FlingScroller AsyncTask keeps stepping the year in the background and
 * posts each value to showYearHandler, which updates iYear and iEventspointer and redraws on the
 * UI thread. onDraw reads this shared state to draw fading phase boxes, the events around the year
 * on a circle, and the centered year label, and it prunes the bitmap cache.
 */
package ixmetec.chronicbrowser;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.StringTokenizer;

public class YearPickerActivity extends Activity
{
	/**
	 * Set in onCreate and read from both threads for the image path, the year bounds, the app type
	 * and the language.
	 */
	static AppProperties appprop;
	YearPicker yp;
	TimeLineButton tlbok;
	ArrayList<Bookmark> al;
	static String sBookmarkFile = "bookmarks.txt";
	static String sHistoryBrowserPath = "/sdcard/historybrowser/";

	private float startX = 0;
	private float startY = 0;

	private static final int MENU_CANCEL = 0;

	private static final int MENU_DELETE = 0;
	String[] DayOfWeek = { "Ein Eintrag" };
	String sProduct = android.os.Build.PRODUCT;
	String sDevice = android.os.Build.DEVICE;
	int iOrientation;
	final String sVersionType = "Demo";
	int iScreenHeight = 0;
	int iScreenWidth = 0;
	/**
	 * Fling speed in years per step: set on ACTION_UP, capped at 15, lowered by FlingScroller and
	 * written by both threads.
	 */
	float fScrollYears = 0;
	/**
	 * Fling direction: true moves towards later years.
	 */
	boolean bScrollup = false;
	/**
	 * Pixel distance of the latest move only, not of the whole drag; ACTION_UP derives the fling
	 * speed from it.
	 */
	float scrollByX = 0;
	float scrollByY = 0;
	int iYear = 1610;
	boolean bisdrawing = false;

	Runtime runtime = Runtime.getRuntime();

	Bitmap bmna = null;

	/**
	 * Bitmap cache keyed by wiki id, shared by events (unscaled images) and phases (32x32 icons).
	 * A phase without an image is stored as null so its file is not read again.
	 */
	HashMap<String, Bitmap> hmbitmaps = new HashMap<String, Bitmap>();
	/**
	 * Position chosen once per phase and kept for the life of the activity, so a phase box stays
	 * in place while the year changes.
	 */
	HashMap<String, ScreenPosition> hmphasepositions = new HashMap<String, ScreenPosition>();
	/**
	 * Positions of the phases drawn in the latest frame; new random positions are checked against
	 * these to avoid overlap.
	 */
	HashMap<String, ScreenPosition> hmactualphasepositions = new HashMap<String, ScreenPosition>();
	ArrayList<Event> alEventsDisplayed = new ArrayList<Event>();
	/**
	 * Index into HistoryData's timeline of the first event whose year is >= iYear, set by
	 * setEventspointer.
	 */
	int iEventspointer = 0;

	boolean bforward = true;
	/**
	 * True while a FlingScroller runs; ACTION_UP starts a new one only when this is false.
	 */
	boolean bScrolling = false;

	Context cRoot;

	public boolean isbScrolling()
	{
		return bScrolling;
	}

	public void setbScrolling(boolean bScrolling)
	{
		this.bScrolling = bScrolling;
	}

	/**
	 * Scans the timeline and keeps the first index whose year is >= iSelectedYear; the flag stops
	 * later matches from overwriting it. With years 1600, 1615, 1620, selecting 1610 gives 1. When
	 * no event matches or the list is empty, the pointer is 0.
	 */
	public void setEventspointer(int iSelectedYear)
	{
		List<Event> le = HistoryData.getEventsintimeline();

		int iEventpointerfound = 0;
		boolean eventpointerfound = true;
		for (int i = 0; i < le.size(); i++)
		{

			if (eventpointerfound)
			{
				Event e = le.get(i);
				int iCurrentYear = e.getYear();
				if (iSelectedYear <= iCurrentYear)
				{
					eventpointerfound = false;
					iEventpointerfound = i;
				}

			}

		}
		iEventspointer = iEventpointerfound;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)

	{
		super.onCreate(savedInstanceState);

		cRoot = this;
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		appprop = AppProperties.getInstance();

		// Needs a "year" extra holding an integer string; without the extras, or with a
		// non-numeric value, the activity fails here.
		iYear = Integer.valueOf(getIntent().getExtras().getString("year"));
		// Fallback image that getEventBitmap returns when an event image file cannot be decoded.
		bmna = BitmapFactory.decodeFile(appprop.getsImagesPath() + "/na/na.jpa");

		// Computed before the view exists so the first onDraw starts from the right event.
		setEventspointer(iYear);

		hmbitmaps = new HashMap<String, Bitmap>();

		// Window features must be requested before setContentView, which is called further down.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		requestWindowFeature(Window.FEATURE_PROGRESS);

		DisplayMetrics dmetrics = new DisplayMetrics();
		Display display = getWindowManager().getDefaultDisplay();
		display.getMetrics(dmetrics);

		// Raw display size; phase positions, event placement and the ok button all derive from
		// these, and reinit_sizes_after_config_changed refreshes them.
		iScreenHeight = dmetrics.heightPixels;
		iScreenWidth = dmetrics.widthPixels;

		 iOrientation=display.getOrientation();
		 
		RelativeLayout r = new RelativeLayout(this);

		yp = new YearPicker(this);
		r.addView(yp);

		setContentView(r);

		// Create Ok-Button
		tlbok = new TimeLineButton(iScreenWidth / 2, iScreenHeight - 60, 3, "ok");
		tlbok.setiRadius(28);

	}

	public void drawSchalter(Canvas c, int x, int y)
	{
		Paint p = new Paint();
		p.setAntiAlias(true);
		p.setStyle(Paint.Style.FILL);
		p.setColor(Color.rgb(127, 173, 157));

	}

	/**
	 * Draws the event image as a size x size square centered on x,y with alpha 250*fv, so fv 0.5
	 * gives 125. The title appears only when fv > 0.5: above the image in the lower half of the
	 * screen and below it in the upper half, so it faces the center. Its font is 15% of size, so
	 * 140 gives 21.
	 */
	public void drawEvent(Canvas c, Event e, boolean hilite, int x, int y, int size, float fv)
	{
		int iAlpha=(int) (250.0*fv);
		String sImageName = "", sTitle = "", sWikiID = "";
		// Maps the stored image name to the actual file: the extension is swapped according to the
		// configured extension and hyphens become underscores.
		if (appprop.sImageExtension.equals("jpa"))
		{
			sImageName = e.getsImage().replace(".jpa", ".pna");
		}

		else
		{
			sImageName = e.getsImage().replace(".jpg", ".png");
		}

		sImageName = sImageName.replace("-", "_");
		sTitle = e.getsEventTitle();
		sWikiID = e.getsWikiid();

		int iHiliteSize = size / 2;

		Paint p = new Paint();
		p.setAntiAlias(true);
		// color
		p.setColor(Color.rgb(110, 44, 70));

		Bitmap bmlocal = null;

		// get Bitmap from HashMap or from File if this was never used before
		if (hmbitmaps.containsKey(sWikiID))
		{
			bmlocal = hmbitmaps.get(sWikiID);
		}
		else
		{
			// The unscaled decoded bitmap is cached; a scaled copy is created on every draw below.
			bmlocal = getEventBitmap(sImageName, 50);
			if (bmlocal != null)
			{
				if (!bmlocal.isRecycled())
				{
					hmbitmaps.put(sWikiID, bmlocal);
				}
			}

		} // end else

		Bitmap bmresize = null;
		if (bmlocal != null)
		{
			bmresize = Bitmap.createScaledBitmap(bmlocal, size, size, true);
		}

		p.setAlpha(iAlpha);
		if (bmresize != null)
		{
			if (!bmresize.isRecycled())
			{
				c.drawBitmap(bmresize, x - iHiliteSize, y - iHiliteSize, p);
			}

		}
		if (fv > 0.5)
		{
			if (y > iScreenHeight / 2)
			{
				int iFontsize = (int) (size * 0.15f);
				p.measureText(sTitle);

				// color
				p.setAlpha(220);
				p.setColor(Color.BLACK);
				p.setTextSize(iFontsize);
				p.setTextAlign(Align.CENTER);
				p.setAlpha(iAlpha);
				c.drawText(sTitle, x, y - iHiliteSize - iFontsize / 2, p);
			}
			else
			{
				int iFontsize = (int) (size * 0.15f);
				p.measureText(sTitle);

				// color
				p.setAlpha(220);
				p.setColor(Color.BLACK);
				p.setTextSize(iFontsize);
				p.setTextAlign(Align.CENTER);
				p.setAlpha(iAlpha);
				c.drawText(sTitle, x, y + iHiliteSize + iFontsize / 2, p);
			}

		}

	}

	/**
	 * The subfolder is the lowercased first two characters of the name, so "Abc.png" resolves to
	 * "ab/Abc.png". A null or empty name becomes the na image. A name shorter than two characters
	 * throws before the try. A failed decode returns bmna; an exception returns null. Toasts
	 * appear only for app type "TEST".
	 */
	public Bitmap getEventBitmap(String sName)
	{
		String sLetter = "";
		Bitmap bmret = null;

		if (sName == null || sName.equals(""))
		{
			sName = "na.jpa";
		}

		// Calculate folderPath
		sLetter = sName.substring(0, 2);
		sLetter = sLetter.toLowerCase();
		sName = sLetter + "/" + sName;

		try
		{
			bmret = BitmapFactory.decodeFile(appprop.getsImagesPath() + sName);
			if (bmret == null)
			{
				bmret = bmna;

				if (appprop.getsAppType().equals("TEST"))
				{
					Toast.makeText(  cRoot, "no Picture found: " + sName, Toast.LENGTH_SHORT).show();
				}
			}
		}
		catch (Exception e)
		{
			if (appprop.getsAppType().equals("TEST"))
			{
				Toast.makeText(  cRoot, "no Picture found: " + sName, Toast.LENGTH_SHORT).show();
			}
		}
		return bmret;
	}

	public Bitmap getEventBitmap(String sName, int iSize)
	{
		String sLetter = "";
		Bitmap bmret = null;

		if (sName == null || sName.equals(""))
		{
			sName = "na.jpa";
		}

		// Calculate folderPath
		sLetter = sName.substring(0, 2);
		sLetter = sLetter.toLowerCase();
		sName = sLetter + "/" + sName;

		try
		{
			// Same folder rule as above, but decodes through getBitmap with a target edge of 40
			// pixels.
			bmret = getBitmap(appprop.getsImagesPath() + sName, 40);
			if (bmret == null)
			{
				bmret = bmna;

				if (appprop.getsAppType().equals("TEST"))
				{
					Toast.makeText(  cRoot, "no Picture found: " + sName, Toast.LENGTH_SHORT).show();
				}
			}
		}
		catch (Exception e)
		{
			if (appprop.getsAppType().equals("TEST"))
			{
				Toast.makeText(  cRoot, "no Picture found: " + sName, Toast.LENGTH_SHORT).show();
			}
		}
		return bmret;
	}

	/**
	 * Decodes twice: first only the bounds, then with a power-of-two inSampleSize, so a large
	 * image is never fully loaded. Example with 400x300 and target 40: halving stops at 100x75
	 * because 37 < 40, giving scale 4. A missing file or a runtime error returns null.
	 */
	public Bitmap getBitmap(String sPath, int iImageSize)
	{

		Bitmap bm = null;
		try
		{
			// decode image size
			BitmapFactory.Options o = new BitmapFactory.Options();
			o.inJustDecodeBounds = true;
			FileInputStream is = new FileInputStream(sPath);
			BitmapFactory.decodeStream(is, null, o);
			is.close();

			// Find the correct scale value. It should be the power of 2.
			final int REQUIRED_SIZE = iImageSize;
			int width_tmp = o.outWidth, height_tmp = o.outHeight;
			int scale = 1;
			while (true)
			{
				if (width_tmp / 2 < REQUIRED_SIZE || height_tmp / 2 < REQUIRED_SIZE)
				{
					break;
				}
				width_tmp /= 2;
				height_tmp /= 2;
				scale *= 2;
			}

			// decode with inSampleSize
			BitmapFactory.Options o2 = new BitmapFactory.Options();
			o2.inSampleSize = scale;
			is = new FileInputStream(sPath);
			bm = BitmapFactory.decodeStream(is, null, o2);
			is.close();

		}
		catch (FileNotFoundException eFNF)
		{
			eFNF.printStackTrace();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		catch (RuntimeException re)
		{

		}

		return bm;
	}

	/**
	 * Unlike getEventBitmap, a null or empty name returns null without touching the file system,
	 * and there is no fallback image; decoding targets 20 pixels.
	 */
	public Bitmap getPhaseBitmap(String sName)
	{
		String sLetter = "";
		Bitmap bmret = null;
		if (sName != null && !sName.equals(""))
		{

			// Calculate folderPath
			sLetter = sName.substring(0, 2);
			sLetter = sLetter.toLowerCase();
			sName = sLetter + "/" + sName;

			try
			{
				bmret = getBitmap(appprop.getsImagesPath() + sName, 20);
				if (bmret == null)
				{
					if (appprop.getsAppType().equals("TEST"))
					{
						Toast.makeText(  cRoot, "no Picture found: " + sName, Toast.LENGTH_SHORT).show();
					}
				}

			}
			catch (Exception e)
			{
				if (appprop.getsAppType().equals("TEST"))
				{
					Toast.makeText(  cRoot, "no Picture found: " + sName, Toast.LENGTH_SHORT).show();
				}
			}
		}

		return bmret;
	}

	/**
	 * Draws a rounded box in the phase color with alpha 190*fv. The title is split on underscores
	 * into one line per token, followed by a red line with the year range. The width comes from
	 * the longest token measured at text size size. Height is (tokens + 1) * (size + 5), at least
	 * 40; two tokens at size 12 give 51, so the half height is 25.
	 */
	public void drawPhase(Canvas c, Phase p, int x, int y, int size, float fv)
	{

		Paint pa = new Paint();
		pa.setAntiAlias(true);

		int iAlpha = (int) (190 * fv);
		String sTitle = p.getsPhaseTitle();
		String sWikiID = p.getsWikiID();
		String sOwnRowTitle = "";
		int iColor = p.getiColor();
		p.getIprecision();
		// space left of the text reserved for the phase image
		int iAdd = 40;

		Bitmap bmlocal = null;
		Bitmap bmresize = null;
		pa.setTextSize(size);

		StringTokenizer stTitle = new StringTokenizer(sTitle, "_");
		int iCountTokens = stTitle.countTokens();

		ArrayList<String> ar = new ArrayList<String>();
		for (int i = 0; i < iCountTokens; i++)
		{
			String sTemp = stTitle.nextToken();
			ar.add(sTemp);

			if (sTemp.length() > sOwnRowTitle.length())
			{
				sOwnRowTitle = sTemp;
			}
		}

		int iHalfWidth = (int) (pa.measureText(sOwnRowTitle) / 2);
		int iHalfHeight = (iCountTokens + 1) * (size + 5);
		if (iHalfHeight < 40)
		{
			iHalfHeight = 40;
		}
		iHalfHeight = iHalfHeight / 2;

		// The box reaches iAdd pixels left of the text to hold the 32x32 icon and 10 pixels to its
		// right.
		RectF rf = new RectF(x - iHalfWidth - iAdd, y - iHalfHeight, x + iHalfWidth + 10, y + iHalfHeight);
		pa.setColor(iColor);

		pa.setAlpha(iAlpha);
		c.drawRoundRect(rf, 10, 10, pa);

		// Draw phase image
		String sImageName = p.getsImage();

		// get Bitmap from HashMap or from File if this was never used before
		if (hmbitmaps.containsKey(sWikiID))
		{
			bmresize = hmbitmaps.get(sWikiID);
			pa.setAlpha(iAlpha);
			if (bmresize != null)
			{
				if (!bmresize.isRecycled())
				{
					c.drawBitmap(bmresize, x - iHalfWidth - iAdd + 5, y - iHalfHeight + 5, pa);
				}
			}

		}
		else
		{

			bmlocal = getPhaseBitmap(sImageName);
			if (bmlocal != null && !bmlocal.isRecycled())
			{
				// The phase icon is cached already scaled, so later frames draw it without
				// rescaling.
				bmresize = Bitmap.createScaledBitmap(bmlocal, 32, 32, true);
				hmbitmaps.put(sWikiID, bmresize);
				pa.setAlpha(iAlpha);
				if (bmlocal != null)
				{
					c.drawBitmap(bmresize, x - iHalfWidth - iAdd + 5, y - iHalfHeight + 5, pa);
				}

			}
			else
			{
				// Caching null marks the phase as having no image, so later frames skip the file
				// read and draw no icon.
				hmbitmaps.put(sWikiID, null);
			}

		}

		int iFontsize = size;

		// color
		pa.setColor(Color.BLACK);
		pa.setAlpha(iAlpha);

		for (int iTokens = 0; iTokens < ar.size(); iTokens++)
		{
			// Each title line sits (size + 3) pixels below the previous one; the year range takes
			// the next slot after the last token.
			c.drawText(ar.get(iTokens), x - iHalfWidth, y - iHalfHeight + (iFontsize + 3) * (iTokens + 1), pa);
		}
		pa.setColor(Color.RED);
		pa.setTextSize(size - 3);
		pa.setAlpha(iAlpha);

		c.drawText(
				sFormatYear(p.getYearfrom()) + " - " + sFormatYear(p.getYearto()),
				x - iHalfWidth,
				y - iHalfHeight + (iFontsize + 3) * (iCountTokens + 1),
				pa);

	}

	/**
	 * Makes up to 40 random tries with x in 70..width-71 and y in 30..height-31, rejecting any
	 * spot that collides with a drawn phase. After 40 failures it returns (-30, -70), off screen,
	 * and the caller stores that permanently. nextInt needs a width above 140 and a height above
	 * 60.
	 */
	private ScreenPosition getRandomPhasePosition()
	{
		int x, y;
		Random rn = new Random();

		ScreenPosition sp = null;
		boolean bnot_found = true;

		Object[] oa = hmactualphasepositions.values().toArray();

		for (int i = 0; i < 40 && bnot_found; i++)
		{
			x = rn.nextInt(iScreenWidth - 140) + 70;
			y = rn.nextInt(iScreenHeight - 60) + 30;

			if (!PhaseConflict(oa, x, y))
			{
				sp = new ScreenPosition(x, y);
				bnot_found = false;
			}

		}

		if (bnot_found)
		{
			return new ScreenPosition(-30, -70);
		}
		else
		{
			return sp;
		}

	}

	/**
	 * A candidate conflicts when it lies strictly within 70 px horizontally and 40 px vertically
	 * of any drawn phase. oa must be a snapshot of hmactualphasepositions values because the loop
	 * bound is that map's size.
	 */
	private boolean PhaseConflict(Object[] oa, int iCandidateX, int iCandidateY)
	{
		int x, y;
		boolean bfound = false;
		for (int i = 0; i < hmactualphasepositions.size(); i++)
		{

			x = ((ScreenPosition) oa[i]).x;
			y = ((ScreenPosition) oa[i]).y;

			if (((x + 70) > iCandidateX) && ((x - 70) < iCandidateX) && ((y + 40) > iCandidateY) && ((y - 40) < iCandidateY))
			{
				bfound = true;
			}
		}
		return bfound;
	}

	/**
	 * Negative years lose the sign and get a language-specific era suffix, and years 0..399 get
	 * the other suffix; so -44 gives "44 BC" and 300 gives "300 AC" outside "de". Years of 400 and
	 * above are shown as plain numbers.
	 */
	private String sFormatYear(int iYear)
	{
		String sRet = "";
		if (iYear < 0)
		{
			if (appprop.getsAppLanguage().equals("de"))
			{
				sRet = String.valueOf(iYear * -1) + " v. Chr.";
			}
			else
			{
				sRet = String.valueOf(iYear * -1) + " BC";
			}

		}
		else
		{
			if (iYear < 400)
			{
				if (appprop.getsAppLanguage().equals("de"))
				{
					sRet = String.valueOf(iYear) + " n. Chr.";
				}
				else
				{
					sRet = String.valueOf(iYear) + " AC";
				}
			}
			else
			{
				sRet = String.valueOf(iYear);
			}
		}

		return sRet;
	}

	/**
	 * Created on the UI thread, so FlingScroller's messages are handled there and the view can be
	 * invalidated safely; null or empty years are ignored.
	 */
	private final Handler showYearHandler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			bisdrawing = true;
			Bundle bundle = msg.getData();
			String sYear = bundle.getString("setyear");
			if (sYear != null)
			{
				if (!sYear.equals(""))
				{
					iYear = Integer.valueOf(sYear);
					setEventspointer(iYear);
					yp.invalidate();
				}
			}

			bisdrawing = false;

		}
	};

	class ScreenPosition
	{
		int x = 0;
		int y = 0;

		ScreenPosition(int x, int y)
		{
			this.x = x;
			this.y = y;

		}

	}

	private class YearPicker extends View
	{

		public YearPicker(Context context)
		{
			super(context);
		}

		@Override
		protected void onDraw(Canvas c)
		{
			Paint p = new Paint();
			p.setAntiAlias(true);
			p.setStyle(Paint.Style.FILL);

			int iCenterx = iScreenWidth / 2;
			int iCentery = iScreenHeight / 2;

			p.setColor(Color.rgb(231, 252, 237));
			c.drawPaint(p);

			// Display Phases
			int iYearSpan = 20;

			// Phases containing iYear are drawn at full opacity. Those within 20 years of their
			// start or end fade linearly; with an end of 1600 and iYear 1605, opacity is (20-5)/20
			// = 0.75. Others leave hmactualphasepositions, freeing their area, but keep their
			// stored position.
			for (int i = 0; i < HistoryData.getPhases().size(); i++)
			{
				Phase item = HistoryData.getPhases().get(i);
				String sWiki = item.getsWikiID();

				if ((item.getYearfrom() <= iYear) && (item.getYearto() >= iYear))
				{

					ScreenPosition sp = null;

					if (hmphasepositions.containsKey(sWiki))
					{
						sp = hmphasepositions.get(sWiki);
					}
					else
					{
						sp = getRandomPhasePosition();
						hmphasepositions.put(sWiki, sp);
					}

					drawPhase(c, item, sp.x, sp.y, 12, 1f);

					if (!hmactualphasepositions.containsKey(sWiki))
					{
						hmactualphasepositions.put(sWiki, sp);
					}

				}
				else if ((item.getYearfrom() - iYearSpan <= iYear) && (item.getYearto() + iYearSpan >= iYear))
				{
					ScreenPosition sp = null;

					if (hmphasepositions.containsKey(sWiki))
					{
						sp = hmphasepositions.get(sWiki);
					}
					else
					{
						sp = getRandomPhasePosition();
						hmphasepositions.put(sWiki, sp);
					}

					float fPhaseOpacity = 0f;
					if (iYear > item.getYearto())
					{
						fPhaseOpacity = (float) (iYearSpan - (iYear - item.getYearto())) / iYearSpan;
						drawPhase(c, item, sp.x, sp.y, 12, fPhaseOpacity);
					}
					else
					{

						fPhaseOpacity = (float) (iYearSpan - (item.getYearfrom() - iYear)) / iYearSpan;

						drawPhase(c, item, sp.x, sp.y, 12, fPhaseOpacity);
					}

					if (!hmactualphasepositions.containsKey(sWiki))
					{
						hmactualphasepositions.put(sWiki, sp);
					}

				}
				else
				{
					hmactualphasepositions.remove(sWiki);
				}

			}

			// Display selected years
			boolean bdraw = true;

			int iDraw_year = iYear - 10; // 10 years earlier
			// years shown on the event orbit
			int i = 0, iKreis = 70;
			double fFadePerYear = 0.1;
			float fPastOpacity = 10;
			// Starts at the first event of the ten years before, at most ten events back, as many as
			// the release below keeps.
			while ((i > -10) && (iEventspointer + i > 0) && (HistoryData.getEventsintimeline().get(iEventspointer + i - 1).getYear() >= iDraw_year))
			{
				i--;
			}
			while (bdraw)
			{
				int iActual_pointer = iEventspointer + i;

				if (iActual_pointer <= HistoryData.getEventsintimeline().size() - 1)
				{

					Event e = HistoryData.getEventsintimeline().get(iActual_pointer);
					int iYearpointer = e.getYear();

					if ((iYearpointer < iDraw_year + iKreis) && (iYearpointer >= iDraw_year))
					{

						int iXChange = 0;
						int iYChange = 0;

						int iYearOffset = iYearpointer - iDraw_year;

						// The year modulo 20 sets the direction in 18° steps, so events 20 years
						// apart share a direction. For 1615: 15/20*360 = 270°, sin -1, cos 0,
						// giving an offset of (-70, 0).
						int iAngle = (int) ((float) (iYearpointer % 20) / 20 * 360.0);

						double iSinus = Math.sin(Math.toRadians(iAngle));
						double icos = Math.cos(Math.toRadians(iAngle));

						int iMultSin = (int) (Math.round(iSinus * 100));
						int iMultcos = (int) (Math.round(icos * 100));

						int iSinX = (int) (iMultSin / 100.0 * iKreis);
						int iCosY = (int) (iMultcos / 100.0 * iKreis);

						iXChange = iSinX;
						iYChange = iCosY;

						// Calc pseudo angle
						int iAdditionfactor = 3;
						int iTempX = iXChange;
						int iTempY = iYChange;
						int iMaxScreenHeigth = iScreenHeight / 2;
						int iMaxScreenWidth = iScreenWidth / 2;

						// Extends the direction vector in thirds of its length until it leaves the
						// half-screen box; 90% of that point is the outer target used below.
						while ((iTempX < iMaxScreenWidth) && (iTempY < iMaxScreenHeigth) && (iTempX > -iMaxScreenWidth) && (iTempY > -iMaxScreenHeigth))
						{
							iTempX = iTempX + iXChange / iAdditionfactor;
							iTempY = iTempY + iYChange / iAdditionfactor;
						}

						float iPseudoAngleX = iTempX;
						float iPseudoAngleY = iTempY;

						// Moves the event from the circle towards the outer target by sin(iKreis -
						// offset) degrees. Offset 0 gives sin 70° ≈ 0.94, near the edge with size
						// ≈ 133; offset 69 gives sin 1°, on the circle with size ≈ 31.
						iSinus = Math.sin(Math.toRadians((1 * (iKreis - iYearOffset))));
						int iShiftX = (int) (iSinus * ((int) (iPseudoAngleX * 0.9) - iXChange));
						int iShiftY = (int) (iSinus * ((int) (iPseudoAngleY * 0.9) - iYChange));

						float fOpacity = (float) iSinus;
						// Future events take their opacity from the same sine; past events start
						// at fPastOpacity and lose fFadePerYear per year of distance.
						if (iYearpointer < iYear)
						{
							fOpacity = (float) (fPastOpacity - (iYear - iYearpointer) * fFadePerYear);
						}

						drawEvent(c, e, false, iCenterx + iXChange + iShiftX, iCentery + iYChange + iShiftY, (int) (iSinus * 110) + 30, fOpacity);

					}
					else
					{
						// Events are walked in list order, and the first one outside the window or
						// past the list end ends the loop.
						bdraw = false;
					}
				}
				else
				{
					bdraw = false;

				}

				i++;

			}

			// Release cached bitmaps of events outside the displayed range
			int iInactive = iEventspointer + iKreis + 1;
			while (iInactive < HistoryData.getEventsintimeline().size())
			{
				Event eTemp = HistoryData.getEventsintimeline().get(iInactive);
				String sTempwiki = eTemp.getsWikiid();
				hmbitmaps.remove(sTempwiki);
				iInactive++;
			}

			iInactive = (iEventspointer - 10 - 1);
			while (iInactive >= 0)
			{
				Event eTemp = HistoryData.getEventsintimeline().get(iInactive);
				String sTempwiki = eTemp.getsWikiid();
				hmbitmaps.remove(sTempwiki);
				iInactive--;
			}

			// Drawn after the events so the button stays on top; the year label comes last.
			tlbok.drawButton(c, p);

			// Draw center Year
			p.setColor(Color.rgb(140, 40, 79));
			p.setTextAlign(Align.CENTER);
			p.setTextSize(90);
			p.setTypeface(Typeface.DEFAULT);
			p.setAlpha(140);

			c.drawText(sFormatYear(iYear), iScreenWidth / 2, iScreenHeight / 2, p);

		}

		public void onLongPress(MotionEvent arg0)
		{
		}

		@Override
		public void onConfigurationChanged(Configuration newConfig)
		
		{
			// Sizes are re-read before the superclass call, and the view is redrawn with them.
			reinit_sizes_after_config_changed();
			super.onConfigurationChanged(newConfig);
		}

		private void reinit_sizes_after_config_changed()
		{
			DisplayMetrics dmetrics = new DisplayMetrics();
			Display display = getWindowManager().getDefaultDisplay();
			display.getMetrics(dmetrics);
			iScreenHeight = dmetrics.heightPixels;
			iScreenWidth = dmetrics.widthPixels;
			iOrientation = display.getOrientation();
		
			//Special treatment for Archos 70
			if ( sProduct.toLowerCase().contains("archos") && sProduct.contains("70")&& iOrientation==1)
			{
					iScreenWidth = iScreenWidth -32;
			}

			if ( sProduct.toLowerCase().contains("archos") && sProduct.contains("70") && iOrientation==2)
			{
					iScreenHeight = iScreenHeight -38;
			}
			
			yp.invalidate();
		}

		public boolean onTouchEvent(MotionEvent motionEvent)
		{
			if (motionEvent.getAction() == MotionEvent.ACTION_MOVE)
			{
				float y2 = motionEvent.getRawY();
				float x2 = motionEvent.getRawX();
				scrollByX = x2 - startX;
				scrollByY = y2 - startY;
				// startX is moved back by the part of the move that did not make a whole year; a
				// 10 px move gives 2 years and sets startX 2 px back.
				startX = x2 - scrollByX % 4;
				startY = y2;
				// Every 4 px of horizontal drag moves one year; the rest counts with the next move.
				// Dragging right goes back in time. The result is clamped to the app's year range.
				iYear = iYear - (int) (scrollByX / 4);

				if (iYear < appprop.getiYearfrom())
				{
					iYear = appprop.getiYearfrom();
				}

				if (iYear > appprop.getiYearto())
				{
					iYear = appprop.getiYearto();
				}

				yp.invalidate();
				// Runs after invalidate but before the redraw, which happens later on the UI
				// thread, so onDraw sees the new pointer.
				setEventspointer(iYear);
			}
			else if (motionEvent.getAction() == MotionEvent.ACTION_DOWN)
			{
				fScrollYears = 0;
				scrollByX = 0;
				scrollByY = 0;

				int x = (int) motionEvent.getRawX();
				int y = (int) motionEvent.getRawY();
				startX = x;
				startY = y;

				// Raw screen coordinates are tested, matching the button's position derived from
				// the display size.
				if (tlbok.istouched(x, y))
				{
					Intent myIntent = new Intent();
					myIntent.putExtra("year", String.valueOf(iYear));
					myIntent.putExtra("function", "setyear");
					setResult(RESULT_OK, myIntent);
					finish();
				}

			}
			else if (motionEvent.getAction() == MotionEvent.ACTION_UP)
			{
				// Speed comes from the last move only: a last move of +20 px gives -5, so the
				// fling runs 5 years per step towards earlier years. Moves under 4 px give speed
				// 0, so the fling stops at once.
				int iTempScrollYears = (int) (-scrollByX / 4);

				if (scrollByX > 0)
				{
					bScrollup = false;

					if (iTempScrollYears < -15)
					{
						fScrollYears = 15;
					}
					else
					{
						fScrollYears = iTempScrollYears * -1;
					}

				}
				else
				{
					bScrollup = true;

					if (iTempScrollYears > 15)
					{
						fScrollYears = 15;
					}
					else
					{
						fScrollYears = iTempScrollYears;
					}

				}

				scrollByX = 0;
				scrollByY = 0;

				// If a fling is already running, it picks up the new speed and direction through
				// the shared fields.
				if (!bScrolling)
				{
					bScrolling = true;
					FlingScroller ns = new FlingScroller();
					ns.execute();
				}

			}
			return true;
		}
	}

	private class FlingScroller extends AsyncTask
	{
		int iPause = 500;
		int iPausefastest = 60;
		int iPauseslowest = 200;

		/**
		 * 
		 * The system calls this to perform work in a worker thread and delivers it the parameters given to AsyncTask.execute()
		 */

		@Override
		protected Object doInBackground(Object... arg0)
		{

			// Each step moves by fScrollYears and then slows by 0.25 every 75 ms. Example: a speed
			// of 15 runs 60 steps, about 4.5 s. It also stops on reaching the year bound it moves to.
			while ((fScrollYears > 0) && (bScrollup ? iYear < appprop.getiYearto() : iYear > appprop.getiYearfrom()))

			{

				if (bScrollup)
				{
					// The int cast truncates, so a speed of 4.75 moves 4 years; below 1 it moves
					// none while the speed keeps falling to 0.
					iYear = iYear + (int) fScrollYears;
				}
				else
				{
					iYear = iYear - (int) fScrollYears;
				}

				if (iYear < appprop.getiYearfrom())
				{
					iYear = appprop.getiYearfrom();
				}

				if (iYear > appprop.getiYearto())
				{
					iYear = appprop.getiYearto();
				}

				// send the year to the UI thread for redrawing
				Message message = new Message();
				Bundle bundle = new Bundle();
				bundle.putString("setyear", String.valueOf(iYear));
				message.setData(bundle);
				showYearHandler.sendMessage(message);

				try
				{
					Thread.currentThread();
					Thread.sleep(75);

				}
				catch (InterruptedException e1)
				{
					e1.printStackTrace();
				}

				fScrollYears = (float) (fScrollYears - 0.25);
			}

			// Clearing bScrolling lets the next ACTION_UP start a new fling.
			fScrollYears = 0;
			bScrolling = false;

			return arg0;
		}

		protected void onPostExecute(Long result)
		{

		}

		protected void onProgressUpdate(Integer... values)
		{

		}
	}
}
