/*
 * Chooses which history events to show on a map canvas, places a label box for each so that boxes
 * do not overlap, and draws the boxes. getEventsToShow walks backwards from a start event and
 * collects the indices of visible events, within separate limits for text labels and for pictures.
 * For each event, freeSpace tries directions from a 36-entry unit circle through createLabel, and
 * keeps the first position that conflictWithLabels reports as free. createLabel sizes the box from
 * the wrapped title or from the picture size, and stores the point where a connector leaves the
 * box. drawEvent later draws a rounded text box or a scaled bitmap, plus a wedge that points at
 * the event. setEventbehaviour(float, …) sets the canvas scale, the text size and the picture
 * size, which the placement code reads.
 */
package ixmetec.chronicbrowser;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import ixmetec.chronicbrowser.options.MapOptions;
import ixmetec.library.Layouts;

public class EventsOnMapManager {

	float fAbstand = 80f;
	/**
	 * Unit direction vectors every 10 degrees (36 entries), clockwise from straight up in screen
	 * coordinates where y grows downward: index 0 is (0,-1) and index 9 is (1,0). Label positions
	 * are chosen by index into this list.
	 */
	public ArrayList<MyPoint> alPointsinCircle = new ArrayList<MyPoint>();
	/**
	 * Static, so one value is shared by every instance; setEventbehaviour overwrites it with the
	 * picture size times pixels per centimetre.
	 */
	static float fPictureSize = 80f;
	/**
	 * Look-back windows in years for text labels and for pictures; getEventsToShow multiplies them
	 * by 365 and compares them with day differences.
	 */
	float fYearBackNormal;
	float fYearBackPictures;
	int iPixelperCm;
	int screenHeight;
	int screenWidth;
	/**
	 * Character limit handed to getGroessteZeile when the title is wrapped into lines.
	 */
	int iZeichenproZeile = 15;
	/**
	 * Zoom factor of the map canvas; it shrinks picture boxes and picks the per-zoom event limits.
	 */
	float canvasScale;
	float fTextsizeinPixel = 15f;
	/**
	 * Suffix passed to getDateLabelFull when the date line is drawn; initParameters builds it with
	 * a leading space.
	 */
	String bcString = "";

	/**
	 * Shared converter from longitude/latitude to map pixels, used by getcoords for every
	 * instance.
	 */
	static ConvertCoords convertcoords = new ConvertCoords(1.0);
	/**
	 * Reused by createLabel for text measurement and by DrawEventPictureTitle for drawing, so each
	 * one sets its own text size before use.
	 */
	Paint paint = new Paint();
	MapOptions mapOptions;

	/**
	 * Starts with 15 characters per line, look-back windows of 2 and 4 years and a distance of 50;
	 * the screen size and pixel density come from the caller.
	 */
	public EventsOnMapManager(MapOptions mapOptions, int iPixelperCm, int screenHeight,
							  int screenWidth) {
		this.mapOptions = mapOptions;
		calculatePointsinCircle();

		initParameters(15, 2, 4, 50f, iPixelperCm, screenHeight, screenWidth);
	}

	public static float getfPictureSize() {
		return fPictureSize;
	}

	/**
	 * The year windows arrive as ints and are stored as floats. The direction list is rebuilt, and
	 * it is cleared first, so repeated calls never duplicate entries.
	 */
	public void initParameters(int iZeichenproZeile, int fYearBackNormal, int fYearBackPictures,
			float fAbstand, int iPixelperCm, int screenHeight, int screenWidth) {
		this.screenHeight = screenHeight;
		this.screenWidth = screenWidth;
		this.iZeichenproZeile = iZeichenproZeile;
		this.fYearBackNormal = fYearBackNormal;
		this.fYearBackPictures = fYearBackPictures;
		this.fAbstand = fAbstand;
		this.iPixelperCm = iPixelperCm;
		bcString = " " + Layouts.getBC();
		calculatePointsinCircle();
	}

	/**
	 * Sizes the label box and places its centre at the event position plus direction ie times
	 * fDistanceCorrectur. For text the factor is scaled by the box height; for pictures it is
	 * scaled by half the picture size over the canvas scale. The centre is then shifted so that
	 * the box edge facing the event, not the centre, lies at that distance. Always leaves a
	 * LabelPosition on the event, so a failed placement attempt still overwrites the previous box.
	 */
	public void createLabel(Event event, int ie, float fDistanceCorrectur) {
		float fXKastenMitte = 0;
		float fYKastenMitte = 0;
		float fMaxTextBreite = 0;
		float fGesamtHoehe = 0;

		boolean bShowPictureonMap = event.isbShowPictureonMap();

		LabelPosition labelposition = event.getLabelposition();

		if (labelposition == null) {
			event.setLabelposition(new LabelPosition());
			labelposition = event.getLabelposition();
		}

		String eventtitle = event.getsEventTitle();
		
		if (!bShowPictureonMap) {
			if (event.getsEventTitle().contains("escartes")) {
				System.out.println();
			}
			ArrayList<String> alTexte = new ArrayList<String>();

			String sTitle = event.getsEventTitle();
			if (sTitle.contains("Roman")){
				Log.v("DEBUG Poltava", "Poltava : " + sTitle);
			}
			String sGroessteZeile = getGroessteZeile(alTexte, sTitle, iZeichenproZeile);

			Rect bounds = new Rect();
			// The shared paint may still hold the 1.5x title size from DrawEventPictureTitle, so
			// the label size is set again before measuring.
			paint.setTextSize(fTextsizeinPixel);
			paint.getTextBounds(sGroessteZeile, 0, sGroessteZeile.length(), bounds);
			fMaxTextBreite = bounds.width();
			float fHoeheproZeile = bounds.height();

			float fhoehezwischenZeile = 0.25f * fHoeheproZeile;
			// A line with zero measured height would give a zero gap, so a small fixed gap is used
			// instead.
			if (fhoehezwischenZeile == 0) {
				fhoehezwischenZeile = 0.3f;
			}
			// Widens the box by 10% for padding and truncates it to whole pixels.
			fMaxTextBreite = (int) (fMaxTextBreite * 1.1f);
			// One text-size slot per line, gaps between lines, plus one more gap and one more
			// text-size slot, which leave room for the date line that drawEvent prints above the
			// title. Example: 2 lines, size 15, line height 10, gap 2.5 gives 30 + 2.5 + 2.5 + 15
			// = 50.
			fGesamtHoehe = fTextsizeinPixel * (alTexte.size())
					+ fhoehezwischenZeile * (alTexte.size() - 1)
					+ fhoehezwischenZeile + fTextsizeinPixel;
			// A one-line title gets an extra gap, because the between-lines term adds nothing.
			if (alTexte.size()==1){
				fGesamtHoehe+=fhoehezwischenZeile;
			}

			if (sTitle.contains("Poltava")){
				Log.v("DEBUG Poltava", "Poltava : "+ alTexte.size()+ " / " + fHoeheproZeile+ " / " + fhoehezwischenZeile  );
			}

			// Makes the distance proportional to the box height: with height 50 and factor 0.5,
			// the centre goes 25 pixels along the direction.
			fDistanceCorrectur *= fGesamtHoehe;

			// The offset is truncated to int, so small offsets along a nearly axis-aligned
			// direction can become 0.
			fXKastenMitte = event.getiEventPosX() + (int) (alPointsinCircle.get(ie).getdX() * fDistanceCorrectur);
			fYKastenMitte = event.getiEventPosY() + (int) (alPointsinCircle.get(ie).getdY() * fDistanceCorrectur);

			labelposition.setfKastenWidth(fMaxTextBreite);
			labelposition.setfKastenHeight(fGesamtHoehe);
			labelposition.setfXKastenMitte(fXKastenMitte);
			labelposition.setfYKastenMitte(fYKastenMitte);
			labelposition.setfTextsizeinPixel(fTextsizeinPixel);
			if (event.getsEventTitle().contains("Roman")) {
				if (event.getsEventTitle().contains("War")){
					Log.v("DEBUG Roman","Roman : " + event.getsEventTitle());
				}
			}

			// Cumulative end offsets of the lines within the title; the +1 covers the separating
			// space. For "The Fall of the Western Roman Empire" (36 chars) the lines "The Fall of
			// the Western" and "Roman Empire" give 24 and 37, and drawEvent clamps the last one to
			// the title length.
			ArrayList<Integer> alTextDelimiter = labelposition
					.getAlTextDelimiter();

			// end index of each line within the title
			int index = 0;
			alTextDelimiter.clear();
			for (int z = 0; z < alTexte.size(); z++) {
				index += alTexte.get(z).length() + 1;
				alTextDelimiter.add(index);
			}

		}
		else {
			// Picture boxes are square with this side. Example: picture size 80 and scale 2 give
			// 20, and a factor of 0.5 puts the centre 10 pixels out.
			float fAbstand = fPictureSize / this.canvasScale / 2;
			fXKastenMitte = event.getiEventPosX() + (float) (alPointsinCircle.get(ie).getdX()
					* (fAbstand * fDistanceCorrectur));
			fYKastenMitte = event.getiEventPosY() + (float) (alPointsinCircle.get(ie).getdY()
					* (fAbstand * fDistanceCorrectur));
			labelposition.setfKastenWidth(fAbstand);
			labelposition.setfKastenHeight(fAbstand);
			labelposition.setfXKastenMitte(fXKastenMitte);
			labelposition.setfYKastenMitte(fYKastenMitte);
			labelposition.setfTextsizeinPixel(fTextsizeinPixel);

		}

		if (eventtitle.contains("Alaric") && eventtitle.contains("Visigoths")) {
			Log.v("DEBUG EURIC", "createLabel fXKastenMitte" + labelposition.getfXKastenMitte()
					+ " fYKastenMitte " + labelposition.getfYKastenMitte() + "PosX " + event.getiEventPosX()
					+ " PosY " + event.getiEventPosY());
		}
		// Delta is one tenth of the box height, so the clamp of 2*delta keeps the connector one
		// fifth of the height from the corners; that matches the corner radius that drawEvent
		// uses.
		PointF PointAmKasten = setPointamKasten(labelposition, ie,
				labelposition.getfKastenHeight() / 5f / 2, event);

		labelposition.setBdefinitivset(true);
		// The border point is relative to the box centre and points toward the event, so
		// subtracting it moves the box outward by that amount; the result is truncated to whole
		// pixels.
		fXKastenMitte -= (int) PointAmKasten.x;
		fYKastenMitte -= (int) PointAmKasten.y;
		labelposition.setfXKastenMitte((int) fXKastenMitte);
		labelposition.setfYKastenMitte((int) fYKastenMitte);
	}

	// Splits the text into lines of at most iZeichenproZeile characters and returns the longest line.
	public String getGroessteZeile(ArrayList<String> alTexte, String sText, int iZeichenproZeile) {
		// Titles with no space (or empty titles) skip wrapping and become a single line, even if
		// longer than the limit.
		StringTokenizer tokenizer = new StringTokenizer(sText, " ");
		if (tokenizer.countTokens() > 1) {
			String sZeile = "";
			String sGroessteZeile = "";
			int iGroessteLaenge = 0;
			while (tokenizer.hasMoreElements()) {
				String sWort = tokenizer.nextToken();
				// The word that overflows is appended to the current line rather than starting a
				// new one, so lines can exceed the limit. Example with limit 15: "The Fall of the"
				// (15) plus "Western" gives the line "The Fall of the Western" (23). When the
				// current line is empty, the new line starts with a space; alTexte gets it
				// trimmed, but the returned longest line keeps the space and it counts toward the
				// length.
				if (sZeile.length() + sWort.length() + 1 > iZeichenproZeile) {
					// Zeile ist voll: mit dem aktuellen Wort abschliessen
					String sNeueZeile = sZeile + " " + sWort;
					alTexte.add(sNeueZeile.trim());
					if (iGroessteLaenge < sNeueZeile.length()) {
						iGroessteLaenge = sNeueZeile.length();
						sGroessteZeile = sNeueZeile;
					}
					sZeile = "";
					continue;
				}
				if (sZeile.equals("")) {
					sZeile = sWort;
					continue;
				}
				sZeile = sZeile + " " + sWort;
			}
			// The trailing partial line is added, and it is returned only if strictly longer than
			// the longest full line, so ties keep the earlier line.
			if (sZeile.length() > 0) {
				alTexte.add(sZeile.trim());
				if (iGroessteLaenge < sZeile.length()) {
					return sZeile;
				}
			}
			return sGroessteZeile;
		}
		alTexte.add(sText);
		return sText;
	}

	/**
	 * Treats both labels as axis-aligned boxes built from centre and size. Returns false when
	 * either event has no label or both arguments are the same object, so a list containing the
	 * event itself is harmless.
	 */
	public boolean conflictWithLabels(Event event, Event event2) {

		LabelPosition lpMine = event.getLabelposition();
		LabelPosition lpOther = event2.getLabelposition();
		if (lpMine == null || lpOther == null || event == event2) {
			return false;
		}

		float lpMineBreiteHalbe = lpMine.getfKastenWidth() / 2;
		float lpOtherBreiteHalbe = lpOther.getfKastenWidth() / 2;
		float lpMineHoeheHalbe = lpMine.getfKastenHeight() / 2;
		float lpOtherHoeheHalbe = lpOther.getfKastenHeight() / 2;

		// lp Mine
		float l1 = lpMine.getfXKastenMitte() - lpMineBreiteHalbe, o1 = lpMine
				.getfYKastenMitte() - lpMineHoeheHalbe, r1 = lpMineBreiteHalbe
				+ lpMine.getfXKastenMitte(), u1 = lpMine.getfYKastenMitte()
				+ lpMineHoeheHalbe;

		// lp Other
		float l2 = lpOther.getfXKastenMitte() - lpOtherBreiteHalbe, o2 = lpOther
				.getfYKastenMitte() - lpOtherHoeheHalbe, r2 = lpOtherBreiteHalbe
				+ lpOther.getfXKastenMitte(), u2 = lpOther.getfYKastenMitte()
				+ lpOtherHoeheHalbe;

		// Besides box overlap, a conflict also exists when either event's own map point lies
		// inside the other's box, so labels never cover another event marker.
		boolean conflict = intersection2(l1, o1, r1, u1, l2, o2, r2, u2);
		if (!conflict) {
			conflict = pointinsquare(l2, o2, r2, u2, event.getiEventPosX(),
					event.getiEventPosY());
		}
		if (!conflict) {
			conflict = pointinsquare(l1, o1, r1, u1, event2.getiEventPosX(),
					event2.getiEventPosY());
		}

		return conflict;
	}

	/**
	 * Strict comparisons, so a point exactly on an edge is outside; o is the top and u the bottom,
	 * with y growing downward.
	 */
	public static boolean pointinsquare(float l, float o, float r, float u, float x, float y) {
		if ((x > l)  
				&& (x < r)
				&& (y > o)
				&& (y < u)) {
			return true;
		}
		return false;

	}

	/**
	 * The overlap along x is checked first, then along y; both must be strictly positive. Boxes
	 * that only touch, such as r1 = 10 and l2 = 10, do not conflict.
	 */
	private static boolean intersection2(float l1, float o1, float r1, float u1, float l2, float o2, float r2,
			float u2) {

		float olap = Math.max(0.0f, Math.min(r1, r2) - Math.max(l1, l2));

		if (olap > 0) {

			olap = Math.max(0, Math.min(u1, u2) - Math.max(o1, o2));
			if (olap > 0) {
				return true;
			}

		}

		return false;

	}

	/**
	 * With a 10-degree step, the loop yields exactly 36 points, at 0 through 350 degrees.
	 */
	private void calculatePointsinCircle() {
		int iStepDegree = 10;
		this.alPointsinCircle.clear();
		for (float fDegree = 0; fDegree < 360; fDegree += iStepDegree) {

			// Sine for x and negative cosine for y start at the top and turn clockwise on screen.
			// Rounding to three decimals gives, at 10 degrees, (0.174, -0.985).
			double dX = Math.sin((fDegree / 360f) * 2 * Math.PI);
			double dY = -Math.cos((fDegree / 360f) * 2 * Math.PI);

			// runden, so dass drei Stellen nach dem Komma bleiben.
			dX = Math.round(dX * 1000);
			dY = Math.round(dY * 1000);
			MyPoint myPoint = new MyPoint();
			myPoint.setdX(dX / 1000);
			myPoint.setdY(dY / 1000);
			this.alPointsinCircle.add(myPoint);
		}
	}

	/**
	 * Works in coordinates relative to the box centre. The vector toward the event is multiplied
	 * by twice the sum of height and width so that the segment from the origin surely reaches past
	 * the border. Example: a 40x20 box with the event 30 to the right gives (3600,0); this hits
	 * the right edge at (20,0) and is stored as the line-to offsets.
	 */
	public PointF setPointamKasten(LabelPosition labelPosition, int iPointnummer,
			float delta, Event event) {

		PointF nullpunkt = new PointF(0, 0);

		// Verlaengerung Richtung Event
		int iVerlaengerung = (int) (labelPosition.getfKastenHeight() + labelPosition
				.getfKastenWidth());
		// The differences are truncated to int before scaling; an event closer than one pixel on
		// both axes yields a zero-length segment, which meets no edge.
		float dXdiff = event.getiEventPosX() - labelPosition.getfXKastenMitte();
		float dYdiff = event.getiEventPosY() - labelPosition.getfYKastenMitte();
		int dXZeichnen = (int) dXdiff;
		dXZeichnen *= iVerlaengerung;
		dXZeichnen *= 2;
		int dYZeichnen = (int) dYdiff;
		dYZeichnen *= iVerlaengerung;
		dYZeichnen *= 2;

		// Schnittpunkt zwischen Nullpunkt und Event und labelposition
		PointF schnittpunkt = getIntersectionPoint_line_and_labelposition(nullpunkt,
				new PointF(dXZeichnen, dYZeichnen), labelPosition, delta);
		if (schnittpunkt != null) {
			labelPosition.setfLineToX(schnittpunkt.x);
			labelPosition.setfLineToY(schnittpunkt.y);
		}
		return schnittpunkt;

	}

	/**
	 * Edges are tested in the order top, bottom, left, right, and the first hit wins, so a line
	 * through a corner counts as top or bottom. The hit is clamped 2*delta away from the corners
	 * along its edge, and the side letter o/u/l/r is stored for drawEvent.
	 */
	public PointF getIntersectionPoint_line_and_labelposition(PointF line1,
			PointF line2, LabelPosition labelposition,
			float delta) {

		float fKastenHoehe = labelposition.getfKastenHeight();
		float fKastenBreite = labelposition.getfKastenWidth();

		float fXKastenMitte = labelposition.getfXKastenMitte();
		float fYKastenMitte = labelposition.getfYKastenMitte();

		// Kastenecken relativ zur Kastenmitte
		float fXUntenLinks = -fKastenBreite / 2;
		// With y growing downward, UntenLinks is the bottom-left corner (-w/2, +h/2) and
		// ObenRechts the top-right corner (w/2, -h/2).
		float fYUntenLinks = fKastenHoehe / 2;
		float fXObenRechts = fKastenBreite / 2;
		float fYObenRechts = -fKastenHoehe / 2;

		if (fXKastenMitte == 2532.3713 && fYKastenMitte == 1809.8572) {
			Log.v("DEBUG EURIC",
					"getIntersectionPoint_line_and_labelposition "
							);

		}

		// oben
		PointF scheitpunkt = getIntersectionPoint_2Lines(line1, line2,
				new PointF(fXUntenLinks, fYObenRechts), new PointF(fXObenRechts,
						fYObenRechts));

		// Example from a 40x20 box with the hit on the right edge: top and bottom are parallel to
		// the segment and return null, left lies behind the origin, and right gives (20,0). With
		// delta 2, y is clamped to [-6,6], so 0 stays.
		if (scheitpunkt == null) {// unten
			scheitpunkt = getIntersectionPoint_2Lines(line1, line2,
					new PointF(fXUntenLinks, fYUntenLinks), new PointF(
							fXObenRechts, fYUntenLinks));
			if (scheitpunkt == null) {// links
				scheitpunkt = getIntersectionPoint_2Lines(line1, line2,
						new PointF(fXUntenLinks, fYObenRechts), new PointF(
								fXUntenLinks, fYUntenLinks));
				if (scheitpunkt == null) {// rechts
					scheitpunkt = getIntersectionPoint_2Lines(line1, line2,
							new PointF(fXObenRechts, fYObenRechts), new PointF(
									fXObenRechts, fYUntenLinks));
					if (scheitpunkt != null) {
						// Schnittpunkt liegt rechts
						labelposition.setsLineToPos("r");

						if (scheitpunkt.y > fYUntenLinks - 2 * delta) {
							scheitpunkt.y = fYUntenLinks - 2 * delta;

						}
						if (scheitpunkt.y < fYObenRechts + 2 * delta) {
							scheitpunkt.y = fYObenRechts + 2 * delta;

						}

					}
				} else {
					// Schnittpunkt liegt links
					labelposition.setsLineToPos("l");
					if (scheitpunkt.y > fYUntenLinks - 2 * delta) {
						scheitpunkt.y = fYUntenLinks - 2 * delta;

					}
					if (scheitpunkt.y < fYObenRechts + 2 * delta) {
						scheitpunkt.y = fYObenRechts + 2 * delta;

					}
				}
			} else {
				labelposition.setsLineToPos("u");
				if (scheitpunkt.x > fXObenRechts - 2 * delta) {
					scheitpunkt.x = fXObenRechts - 2 * delta;

				}
				if (scheitpunkt.x < fXUntenLinks + 2 * delta) {
					scheitpunkt.x = fXUntenLinks + 2 * delta;

				}
			}
		} else {
			labelposition.setsLineToPos("o");
			if (scheitpunkt.x > fXObenRechts - 2 * delta) {
				scheitpunkt.x = fXObenRechts - 2 * delta;

			}
			if (scheitpunkt.x < fXUntenLinks + 2 * delta) {
				scheitpunkt.x = fXUntenLinks + 2 * delta;

			}
		}

		// When no edge is hit, the centre of the bottom edge is used; the side letter is not
		// updated here and keeps its previous value.
		if (scheitpunkt == null) {
			Log.v("Error in getIntersectionPoint_line_and_labelposition",
					"no Interesection found");
			scheitpunkt = new PointF();
			scheitpunkt.x = 0;
			scheitpunkt.y = fKastenHoehe / 2f;
		}

		return scheitpunkt;

	}

	/**
	 * Parametric segment intersection: t runs along segment A and s along segment B. Both must lie
	 * in [0,1]. Parallel segments give a zero float denominator, so s and t become infinite or
	 * NaN; the range test then fails and null comes back.
	 */
	public PointF getIntersectionPoint_2Lines(PointF lineA1,
			PointF lineA2, PointF lineB1, PointF lineB2) {

		double a1 = lineA1.x;
		double a2 = lineA1.y;

		double a3 = lineA2.x;
		double a4 = lineA2.y;

		double b1 = lineB1.x;
		double b2 = lineB1.y;

		double b3 = lineB2.x;
		double b4 = lineB2.y;

		float s1_x = (float) (a3 - a1);
		float s1_y = (float) (a4 - a2);

		float s2_x = (float) (b3 - b1);
		float s2_y = (float) (b4 - b2);

		float s, t;
		s = (float) ((-s1_y * (a1 - b1) + s1_x * (a2 - b2))
				/ (-s2_x * s1_y + s1_x * s2_y));
		t = (float) ((s2_x * (a2 - b2) - s2_y * (a1 - b1))
				/ (-s2_x * s1_y + s1_x * s2_y));

		PointF result = null;
		// The point is taken from segment A at parameter t; it lies on both segments because both
		// parameters are within range.
		if (s >= 0 && s <= 1 && t >= 0 && t <= 1) {
			// Collision detected
			result = new PointF();
			result.x = (float) (a1 + (s1_x * t));
			result.y = (float) (a2 + (t * s1_y));
		}

		return result; // No collision

	}

	/**
	 * A missing label, or one centred exactly at (0,0), counts as a conflict, so unplaced events
	 * are never accepted. Otherwise the event is checked against every listed index into
	 * gesamtlisteevents, stopping at the first conflict.
	 */
	public boolean conflictWithLabels(Event event, List<Integer> texteventsmitlabelpositionen,
			List<Event> gesamtlisteevents) {
		LabelPosition labelposition = event.getLabelposition();
		boolean conflict = true;
		if (labelposition != null
				&& (labelposition.getfXKastenMitte() != 0 || labelposition.getfYKastenMitte() != 0)) {
			conflict = false;
			for (int i = 0; i < texteventsmitlabelpositionen.size() && !conflict; i++) {
				if (conflictWithLabels(event, gesamtlisteevents.get(texteventsmitlabelpositionen.get(i)))) {
					conflict = true;
				}
			}
		}
		return conflict;
	}

	public void freeSpace(Event event, List<Integer> texteventsmitlabelpositionen, List<Event> gesamtlisteevents) {
		// The start direction comes from the row id, so the same event picks the same first
		// direction on every frame; for row id 40 it is 4.
		int ipointnummer = (int) (event.getRowid() % this.alPointsinCircle.size());
		boolean gescheitert = true;

		// zuerst nahe am Ereignis probieren
		for (int s = 0; gescheitert && s < 8; s++) {
			createLabel(event, ipointnummer, 0.5f);
			if (!conflictWithLabels(event, texteventsmitlabelpositionen, gesamtlisteevents)) {
				gescheitert = false;
			}
			// The step is 24 positions times the loop counter, taken after that counter's attempt,
			// so the offsets tried are 0, 0, 24, 12, 0, 24, 12, 0; for row id 40 that means 4, 4,
			// 28, 16, 4, 28, 16, 4.
			ipointnummer = (int) ((event.getRowid() + this.alPointsinCircle.size() / 3 * 2 * s)
					% this.alPointsinCircle.size());
		}
		// Only after a failed near phase does the far phase restart at the row-id direction;
		// success skips the far phase entirely.
		if (gescheitert) {
			ipointnummer = (int) (event.getRowid() % this.alPointsinCircle.size());
		}

		// dann weiter entfernt probieren
		int s2 = 0;
		// Steps of 20 positions, with the counter raised first, give offsets 0, 20, 4, 24, 8, 28,
		// 12, 32, eight distinct directions at three times the near distance. If every attempt
		// fails, the box from the last attempt stays on the event.
		while (gescheitert && s2 < 8) {
			createLabel(event, ipointnummer, 1.5f);
			if (!conflictWithLabels(event, texteventsmitlabelpositionen, gesamtlisteevents)) {
				gescheitert = false;
			}
			s2++;
			ipointnummer = (int) ((event.getRowid() + this.alPointsinCircle.size() / 8 * 5 * s2)
					% this.alPointsinCircle.size());
		}
	}

	/**
	 * Returns indices into gesamtlisteevents, newest first, of the events to label. The start
	 * index is clamped into the list range, and its date is the reference for the look-back
	 * windows.
	 */
	public ArrayList<Integer> getEventsToShow(List<Event> gesamtlisteevents, int iStartAtEvent,
			MapManager mapManager) {

		int screen_ymin = mapManager.iscreen_ymin;
		int screen_ymax = mapManager.iscreen_ymax;
		int screen_xmin = mapManager.screenXMin;
		int screen_xmax = mapManager.screenXMax;
		
		ArrayList<Integer> texteventsmitlabelpositionen = new ArrayList<>();

		Event event;
		if (iStartAtEvent >= gesamtlisteevents.size()) {
			iStartAtEvent = gesamtlisteevents.size() - 1;
		}
		if (iStartAtEvent < 0) {
			iStartAtEvent = 0;
		}
		HistoryDate hs = gesamtlisteevents.get(iStartAtEvent)
				.getEventDate();

		int iMaxText = anzahlEvents2ShowTextOnly();
		int iMaxPictures = anzahlEvents2ShowPictures();

		int iPictures = 0;
		int iText = 0;
		boolean max = true;

		// vom Startereignis rueckwaerts, bis Text- und Bildlimit erreicht sind
		for (int j = 0; max; j++) {
			if ((iStartAtEvent - j < 0)) {
				max = false;
				break;

			}
			event = gesamtlisteevents.get(iStartAtEvent - j);

			// eventAnzeigen also fills in the pixel position from latitude/longitude as a side
			// effect. The start event is taken even when off screen, but only real events are ever
			// counted.
			if ((eventAnzeigen(event, screen_xmin, screen_xmax, screen_ymin, screen_ymax) || iStartAtEvent - j == iStartAtEvent)
					&& event.isRealEvent()) {

				float fDifferenceInDays = (hs.getDayId() - event.getDayId());

				// A window in years becomes days by multiplying by 365. Example: year 1700 gives 6
				// years for text, so text events more than 2190 days older than the start event
				// are skipped.
				boolean bTextoverMax = fDifferenceInDays > (this.fYearBackNormal * 365) || iText >= iMaxText;
				boolean bPictureoverMax = fDifferenceInDays > (this.fYearBackPictures * 365) || iPictures >= iMaxPictures;
				if (!event.isbShowPictureonMap()) {
					if (!bTextoverMax) {
						texteventsmitlabelpositionen.add(iStartAtEvent - j);
						iText++;
					}
				}
				if (event.isbShowPictureonMap()) {
					if (!bPictureoverMax) {
						texteventsmitlabelpositionen.add(iStartAtEvent - j);
						iPictures++;
					}

				}
				// The walk ends at the first accepted event for which both the text and the
				// picture limits are exceeded. Off-screen events never end it, so the walk can
				// reach the start of the list.
				if ((bTextoverMax && bPictureoverMax)) {
					max = false;
					break;
				}
				
				
			}
		}

		return texteventsmitlabelpositionen;

	}

	/**
	 * The base count per zoom band times the user amount; an amount of 0 yields 1. Example: scale
	 * 2 and amount 3 give 14 * 3 = 42 text labels.
	 */
	private int anzahlEvents2ShowTextOnly() {
		int iAmount = MapOptions.getAmountEvents(mapOptions.getAmoutEvents());
		if (iAmount == 0) {
			return 1;
		}
		int iSaveFlatEvents;

		if (this.canvasScale < 1.5) {
			iSaveFlatEvents = 24;
		} else if (this.canvasScale < 4) {
			iSaveFlatEvents = 14;
		} else if (this.canvasScale < 8) {
			iSaveFlatEvents = 8;
		} else {
			iSaveFlatEvents = 24;
		}
		return iSaveFlatEvents * iAmount;
	}

	/**
	 * The same banding as for text but with far smaller bases; scale 2 and amount 3 allow 3
	 * pictures.
	 */
	private int anzahlEvents2ShowPictures() {
		int iAmount = MapOptions.getAmountEvents(mapOptions.getAmoutEvents());
		if (iAmount == 0) {
			return 1;
		}
		int iSaveFlatEvents;

		if (this.canvasScale < 1.5) {
			iSaveFlatEvents = 2;
		} else if (this.canvasScale < 4) {
			iSaveFlatEvents = 1;
		} else if (this.canvasScale < 8) {
			iSaveFlatEvents = 1;
		} else {
			iSaveFlatEvents = 2;
		}
		return iSaveFlatEvents * iAmount;
	}

	/**
	 * The constants use int division, so 3500/20 is exactly 175 and 30f/20 is 1.5. Years of 2100
	 * or later match no band and keep the previous windows.
	 */
	public void setEventbehaviour(int iCurrentYear) {
		// how many years back events are shown, depending on the current year

		if (iCurrentYear < -5000) {
			this.fYearBackNormal = 3500 / 20;
			this.fYearBackPictures = 10000 / 20;
		} else if (iCurrentYear < -3000) {
			this.fYearBackNormal = 2000 / 20;
			this.fYearBackPictures = 6000 / 20;
		} else if (iCurrentYear < -1000) {
			this.fYearBackNormal = 1000 / 20;
			this.fYearBackPictures = 3000 / 20;
		} else if (iCurrentYear < -500) {
			this.fYearBackNormal = 600 / 20;
			this.fYearBackPictures = 2000 / 20;
		} else if (iCurrentYear < 0) {
			this.fYearBackNormal = 400 / 20;
			this.fYearBackPictures = 1600 / 20;
		} else if (iCurrentYear < 1000) {
			this.fYearBackNormal = 200 / 20;
			this.fYearBackPictures = 800 / 20;
		} else if (iCurrentYear < 1500) {
			this.fYearBackNormal = 160 / 20;
			this.fYearBackPictures = 560 / 20;
		} else if (iCurrentYear < 1800) {
			this.fYearBackNormal = 120 / 20;
			this.fYearBackPictures = 400 / 20;
		} else if (iCurrentYear < 1900) {
			this.fYearBackNormal = 80 / 20;
			this.fYearBackPictures = 300 / 20;
		} else if (iCurrentYear < 1939) {
			this.fYearBackNormal = 60 / 20;
			this.fYearBackPictures = 200 / 20;
		} else if (iCurrentYear < 2100) {
			this.fYearBackNormal = 30f / 20;
			this.fYearBackPictures = 200 / 20;
		}
	}

	/**
	 * Must run before placement, since createLabel and the event limits read the canvas scale,
	 * text size and picture size it sets.
	 */
	public void setEventbehaviour(float fCanvasScale, int iCurrentYear, float fTextSize, float fPictureSize,
			float fAbstand) {
		this.canvasScale = fCanvasScale;
		// The base size shrinks with zoom, then grows by a ninth per scale unit above 1. Example:
		// 0.3 cm at 100 px/cm and scale 2 gives 15, then 15 + 15/9 ≈ 16.67; at scale 1 nothing is
		// added.
		this.fTextsizeinPixel = fTextSize * this.iPixelperCm 
				/ fCanvasScale;
		this.fTextsizeinPixel += this.fTextsizeinPixel / 9f
				* (fCanvasScale - 1);
		// The picture size is not divided by the scale here; createLabel does that when it sizes
		// the box.
		EventsOnMapManager.fPictureSize = fPictureSize* this.iPixelperCm;
		this.fAbstand = fAbstand * this.iPixelperCm / fCanvasScale;

		setEventbehaviour(iCurrentYear);
	}

	/**
	 * Reports whether the event's pixel position lies strictly inside the given bounds.
	 */
	public boolean eventAnzeigen(Event event, int xmin, int xmax, int ymin,
			int ymax) {

		float ix = event.getiEventPosX();
		float iy = event.getiEventPosY();

		// A position of (0,0) means it was not computed yet. It is derived from the geo
		// coordinates unless both are 0 or both are 99999, and it is written back to the event so
		// later calls reuse it.
		if (ix == 0 && iy == 0 ) {
			float lat = event.getFlat();
			float longl = event.getFlong();
			if ((lat != 0 || longl != 0) && (lat != 99999 || longl != 99999)) {
				PointF ptf = getcoords(longl, lat);
				ix = ptf.x;
				iy = ptf.y;
				event.setiEventPosX(ix);
				event.setiEventPosY(iy);
			}

		
		}
		if (ix > xmin
				&& (ix < xmax)
				&& (iy > ymin)
				&& (iy < ymax)) {
			return true;
		}

		return false;

	}

	/**
	 * Longitude goes in as x and latitude as y before conversion through the shared converter.
	 */
	public static PointF getcoords(float longl, float lat) {
		PointF ptf = new PointF(longl, lat);
		ptf = convertcoords.FromCoordinatesToPixel(ptf);
		return ptf;
	}

	public void drawEvent(Canvas canvas, Event event, Paint paintlinien, Paint paintTextFont,
						  Bitmap bitmap, float fCanvasScale, boolean bHighlighted,
						  boolean bReiter0Gewaehlt, boolean bLoadtext, MapManager mapManager) {

		int screen_xmax = mapManager.screenXMax;
		int screen_xmin = mapManager.screenXMin;
		int screen_ymin = mapManager.iscreen_ymin;
		int screen_ymax = mapManager.iscreen_ymax;

		LabelPosition labelposition = event.getLabelposition();
		if (bReiter0Gewaehlt){
			System.out.println();
		}

		// Events without a placed label are not drawn at all.
		if (labelposition == null) {
			return;
		}

		int ixy1 = (int) event.getiEventPosX();
		int ixy2 = (int) event.getiEventPosY();

		float cx = labelposition.getfXKastenMitte();
		float cy = labelposition.getfYKastenMitte();

		boolean bEreignisSichtbar = true;
		// When bReiter0Gewaehlt is set and the event is off screen, the box moves to the screen
		// margin along the line toward the screen centre. The top margin is pushed down by the
		// year bar height (divided by the map scale) plus the box height.
		if (bReiter0Gewaehlt) {

			bEreignisSichtbar = eventAnzeigen(event, screen_xmin, screen_xmax, screen_ymin, screen_ymax);

			if (!bEreignisSichtbar) {
				// Label an den Bildrand verschieben
				int y1 = (int) (screen_ymin + Layouts.getInstance().getYearBarHeighinPixel() / mapManager.getScalex())
						+ (int) labelposition.getfKastenHeight();
				int y2 = screen_ymax;

				MyPoint Pmyval = getPointatMargin(event, screen_xmin, screen_xmax, y1, y2);
				if (Pmyval != null) {
					cx = (int) Pmyval.getdX();
					cy = (int) Pmyval.getdY();
				}

			}

		}
		float labelwidth = labelposition.getfKastenWidth();
		float labelheight = labelposition.getfKastenHeight();
		float fCornersize = labelheight / 5f;
		boolean bHasBild = false;
		// In the demo version outside its range, the text branch is used even with a bitmap, and
		// the caption is masked.
		if (MainActivityHelperClass.isDemoVersion()) {
			if (!MainActivityHelperClass
					.isInDemoRange()) {
				bHasBild = true;
			}

		}

		if (bitmap == null || bHasBild) {

			// Without text loading, only a one-pixel red dot marks the event.
			if (!bLoadtext) {
				paintlinien.setColor(Color.RED);
				canvas.drawCircle(ixy1, ixy2, 1f, paintlinien);
				return;
			}

			float lineX = labelposition.getfLineToX();
			float lineY = labelposition.getfLineToY();
			paintlinien.setColor(Color.GRAY);
			paintlinien.setAlpha(150);
			paintlinien.setStyle(Paint.Style.STROKE);

			float fKastenOben = cy - labelheight / 2;
			RectF rect = new RectF(cx - labelwidth / 2, fKastenOben,
					labelwidth / 2 + cx, cy + labelheight / 2);
			// A gray outline first, then the same rounded box filled in green (highlighted),
			// yellow (bReiter0Gewaehlt) or white; the corner radius is one fifth of the height.
			canvas.drawRoundRect(rect, fCornersize, fCornersize, paintlinien);

			if (bHighlighted) {
				paintlinien.setColor(Color.GREEN);
			} else if (bReiter0Gewaehlt) {
				paintlinien.setColor(Color.YELLOW);
			} else {
				paintlinien.setColor(Color.WHITE);
			}
			paintlinien.setStyle(Paint.Style.FILL);
			paintlinien.setAlpha(220);

			canvas.drawRoundRect(rect, fCornersize, fCornersize, paintlinien);

			paintTextFont.setAlpha(255);
			paintTextFont.setTextAlign(Paint.Align.CENTER);

			float fPaintLineRadius = fCornersize / 2f;
			// The wedge is a thin triangle from the event point to a base of one corner radius,
			// centred on the stored connector point. It is horizontal for top/bottom exits and
			// vertical for left/right exits, and is drawn only for visible events whose location
			// precision is not "1".
			if (!event.getsLocationPrecision().equals("1") && bEreignisSichtbar) {
				if (labelposition.getsLineToPos().equals("u")
						|| labelposition.getsLineToPos().equals("o")) {

					Path path = new Path();
					path.moveTo(ixy1, ixy2);

					path.lineTo(cx + lineX - fPaintLineRadius, cy + lineY);
					path.lineTo(cx + lineX + fPaintLineRadius, cy + lineY);
					path.lineTo(ixy1, ixy2);
					path.close();
					canvas.drawPath(path, paintlinien);
					paintlinien.setColor(Color.GRAY);

					paintlinien.setAlpha(150);
					paintlinien.setStyle(Paint.Style.STROKE);

					Path pathflipped = new Path();
					pathflipped.moveTo(cx + lineX - fPaintLineRadius, cy
							+ lineY);
					pathflipped.lineTo(ixy1, ixy2);
					pathflipped.lineTo(cx + lineX + fPaintLineRadius, cy
							+ lineY);
				} else {
					Path path = new Path();
					path.moveTo(ixy1, ixy2);

					path.lineTo(cx + lineX, cy + lineY - fPaintLineRadius);
					path.lineTo(cx + lineX, cy + lineY + fPaintLineRadius);
					path.lineTo(ixy1, ixy2);
					path.close();
					canvas.drawPath(path, paintlinien);

					paintlinien.setColor(Color.GRAY);
					paintlinien.setAlpha(150);
					paintlinien.setStyle(Paint.Style.STROKE);

					Path pathflipped = new Path();
					pathflipped.moveTo(cx + lineX, cy + lineY
							- fPaintLineRadius);
					pathflipped.lineTo(ixy1, ixy2);
					pathflipped.lineTo(cx + lineX, cy + lineY
							+ fPaintLineRadius);
				}

			}

			float fTextSize = labelposition.getfTextsizeinPixel();
			// The corner size is reused as the line gap, now 15% of the text size and truncated to
			// whole pixels.
			fCornersize = (int) (0.15 * fTextSize);

			// The first baseline sits half a gap plus one text height below the box top; each
			// later line goes down by one text size plus one gap.
			float fTopSafeBottom = fKastenOben + fCornersize / 2 + fTextSize;

			ArrayList<Integer> alTextDelimiter = labelposition
					.getAlTextDelimiter();

			String sCaption = event.getsEventTitle();
			if (bHasBild) {
				// The argument is a regular expression where "." matches every character, so the
				// caption becomes all '?' of the same length and the line offsets still fit.
				sCaption = sCaption.replaceAll(".", "?");
			}

			paintTextFont.setTextAlign(Paint.Align.CENTER);
			paintTextFont.setColor(Color.BLACK);
			paintTextFont.setAlpha(250);
			paintTextFont.setTextSize(fTextSize);
			String sCurrentText ="";
			int iTextStart = 0;
			int iTextEnd = 0;

			// Datum in rot ueber dem Titel
			sCurrentText = event.getEventDate().getDateLabelFull(bcString);

			paintTextFont.setColor(Color.RED);
			canvas.drawText(sCurrentText, cx, fTopSafeBottom,
					paintTextFont);

			paintTextFont.setColor(Color.BLACK);
			fTopSafeBottom += fCornersize;
			fTopSafeBottom += fTextSize;

			// Each line is the substring between consecutive offsets; the last end is clamped
			// because the offsets count a trailing space that the title lacks.
			for (int i = 0; i < alTextDelimiter.size(); i++) {
				iTextStart = i > 0 ? alTextDelimiter.get(i - 1) : 0;
				iTextEnd = alTextDelimiter.get(i);
				if (iTextEnd > sCaption.length()) {
					iTextEnd = sCaption.length();
				}

				sCurrentText = sCaption.substring(iTextStart, iTextEnd);

				canvas.drawText(sCurrentText, cx, fTopSafeBottom,
						paintTextFont);

				fTopSafeBottom += fCornersize;
				fTopSafeBottom += fTextSize;

			}

		} else {
			paintlinien.setStyle(Paint.Style.FILL_AND_STROKE);
			paintlinien.setAlpha(240);

			float fcorrectur;
			int bitmaphoehe4;
			// A normal picture is drawn at 1/(2*scale). A highlighted one, or a visible one with
			// bReiter0Gewaehlt, is drawn at 1/scale and shifted up-left by a quarter of the bitmap
			// height.
			if (!bHighlighted && (!bEreignisSichtbar || !bReiter0Gewaehlt)) {
				bitmaphoehe4 = 0;
				fcorrectur = 1f / fCanvasScale /2;
				if (event.getsEventTitle().contains("Heinrich")) {
					Log.v("DEBUG IMAGESIZE",
							"fCanvasScale : " + fCanvasScale + " fcorrectur : "
									+ fcorrectur + " fBreite : " + labelwidth
									+ " fPictureSize : " + fPictureSize + " ("
									+ event.getsEventTitle() + ")");
				}

			} else {

				fcorrectur = 1f / fCanvasScale;
				bitmaphoehe4 = bitmap.getHeight() / 4;
				if (event.getsEventTitle().contains("Heinrich")) {
					Log.v("DEBUG IMAGESIZE",
							"fCanvasScale : " + fCanvasScale + " fcorrectur : "
									+ fcorrectur + " fBreite : " + labelwidth
									+ " fPictureSize : " + fPictureSize + " ("
									+ event.getsEventTitle() + ")");
				}
			}

			float fcorrecturnenner = 1f / fcorrectur;
			// The canvas is scaled down, so the box position is multiplied by the inverse to land
			// in the same map spot; scaling by the inverse afterwards restores the canvas for
			// later drawing.
			canvas.scale(fcorrectur, fcorrectur);
			canvas.drawBitmap(bitmap, (cx - labelwidth / 2)
							* fcorrecturnenner - bitmaphoehe4,
					(cy - labelheight / 2) * fcorrecturnenner
							- bitmaphoehe4, paintlinien);
			canvas.scale(fcorrecturnenner, fcorrecturnenner);

			// && binds tighter than ||, so the title shows when highlighted, or when visible with
			// bReiter0Gewaehlt set.
			if (bHighlighted || bEreignisSichtbar && bReiter0Gewaehlt) {
				DrawEventPictureTitle(canvas, event, screen_ymin, screen_ymax);
			}

			if (!event.getsLocationPrecision().equals("1")
					&& !bHighlighted && bEreignisSichtbar) {

				float fLinientiefe = labelposition.getfLineToX();
				float fLinienmitte = labelposition.getfLineToY();

				paintlinien.setAlpha(220);

				float fPaintLineRadius = fCornersize / 4f;

				// The wedge takes its colour from the bitmap pixel at the middle of the edge
				// facing the event: bottom for "u", top for "o", right for "r", left otherwise.
				if (labelposition.getsLineToPos().equals("u")
						|| labelposition.getsLineToPos().equals("o")) {
					Path path = new Path();
					path.moveTo(ixy1, ixy2);

					path.lineTo(cx + fLinientiefe - fPaintLineRadius,
							cy + fLinienmitte);
					path.lineTo(cx + fLinientiefe + fPaintLineRadius,
							cy + fLinienmitte);
					path.lineTo(ixy1, ixy2);
					path.close();

					// Farbe vom Bildrand uebernehmen
					if (labelposition.getsLineToPos().equals("u")) {
						int PrefColor = bitmap.getPixel(
								(bitmap.getWidth() - 1) / 2,
								bitmap.getHeight() - 1);
						int R = Color.red(PrefColor);
						int B = Color.blue(PrefColor);
						int G = Color.green(PrefColor);
						paintlinien.setColor(Color.rgb(R, G, B));

					} else {
						int PrefColor = bitmap
								.getPixel(
										(bitmap.getWidth() - 1) / 2,
										0);
						int R = Color.red(PrefColor);
						int B = Color.blue(PrefColor);
						int G = Color.green(PrefColor);
						paintlinien.setColor(Color.rgb(R, G, B));

					}
					canvas.drawPath(path, paintlinien);

				} else {
					Path path = new Path();
					path.moveTo(ixy1, ixy2);

					path.lineTo(cx + fLinientiefe, cy + fLinienmitte
							- fPaintLineRadius);
					path.lineTo(cx + fLinientiefe, cy + fLinienmitte
							+ fPaintLineRadius);
					path.lineTo(ixy1, ixy2);
					path.close();

					// Farbe vom Bildrand uebernehmen
					if (labelposition.getsLineToPos().equals("r")) {

						int PrefColor = bitmap.getPixel(
								bitmap.getWidth() - 1,
								(bitmap.getHeight() - 1) / 2);
						int R = Color.red(PrefColor);
						int B = Color.blue(PrefColor);
						int G = Color.green(PrefColor);
						paintlinien.setColor(Color.rgb(R, G, B));
					} else {
						int PrefColor = bitmap.getPixel(0,
								(bitmap.getHeight() - 1) / 2);
						int R = Color.red(PrefColor);
						int B = Color.blue(PrefColor);
						int G = Color.green(PrefColor);
						paintlinien.setColor(Color.rgb(R, G, B));

					}

					canvas.drawPath(path, paintlinien);
				}
			}

		}
	}

	/**
	 * Draws the event title on a yellow rounded box next to its picture; the text is 1.5 times the
	 * label text size.
	 */
	public void DrawEventPictureTitle(Canvas canvas, Event event, int iscreen_ymin,
			int iscreen_ymax) {

		float labeltextsize = 1.5f * event.getLabelposition()
				.getfTextsizeinPixel();

		paint.setTextSize(labeltextsize);
		paint.setColor(Color.YELLOW);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.FILL_AND_STROKE);

		String sCaption = event.getsEventTitle();

		Rect bounds = new Rect();
		// Underscores around the title are measured only to add a character of padding on each
		// side; the height is then enlarged by 40%.
		String sPadded = "_" + sCaption + "_";
		paint.getTextBounds(sPadded, 0, sPadded.length(), bounds);
		float gesamtbreite = bounds.width();
		float geshoehe = bounds.height();
		geshoehe *= 1.4f;

		paint.setStyle(Paint.Style.FILL_AND_STROKE);

		float fY = event.getLabelposition().getfYKastenMitte();
		float fX = event.getLabelposition().getfXKastenMitte();
		float fkastenhoehe = event.getLabelposition().getfKastenHeight();

		int tp_y = (iscreen_ymax - iscreen_ymin) / 2 + iscreen_ymin;
		// A picture below the vertical middle of the screen gets its title above it, otherwise
		// below; the offset is the full box height from the centre. The baseline is the middle of
		// the title box plus half the text size.
		if (tp_y < fY) {
			// Titel oberhalb des Bildes
			float fYUnten = fY - fkastenhoehe;
			RectF rect5 = new RectF((int) (fX - gesamtbreite / 2f), fYUnten - geshoehe,
					(int) (fX + gesamtbreite / 2f), fYUnten);
			paint.setAlpha(220);

			canvas.drawRoundRect(rect5, 8f / this.canvasScale,
					8f / this.canvasScale, paint);

			paint.setColor(Color.BLACK);
			canvas.drawText(sCaption, fX, fYUnten - geshoehe / 2f + labeltextsize / 2f, paint);

		} else {
			// Titel unterhalb des Bildes
			float fYOben = fY + fkastenhoehe;
			RectF rect5 = new RectF((int) (fX - gesamtbreite / 2f), fYOben,
					(int) (fX + gesamtbreite / 2f), fYOben + geshoehe);
			paint.setAlpha(220);
			canvas.drawRoundRect(rect5, 8f / this.canvasScale,
					8f / this.canvasScale, paint);

			paint.setColor(Color.BLACK);

			canvas.drawText(sCaption, fX, fYOben + geshoehe / 2f + labeltextsize / 2f, paint);
		}

	}

	/**
	 * Intersects the line from the event to the screen centre with the top, right, bottom and left
	 * edges, in that order. The first edge hit within its span is used. Hits on the right, bottom
	 * and left edges are pulled inward by five sixths of the box size so the box stays on screen.
	 * Returns null when no edge qualifies.
	 */
	public MyPoint getPointatMargin(Event event, int l, int r, int o, int u) {

		// Schnittpunkt der Linie vom Ereignis zur Bildmitte mit dem Bildrand
		// suchen und Punkt returnieren.

		MyPoint Pmyval = null;
		int ixLabelPos = (int) event.getiEventPosX();
		int iyLabelPos = (int) event.getiEventPosY();

		int cxLabel = l + (r - l) / 2;
		int cyLabel = o + (u - o) / 2;

		if (event.getsEventTitle().contains("kiloyear")) {
			System.out.println("kiloyear Event");
		}
		// top

		if (o >= iyLabelPos) {

			Pmyval = getIntersectionPoint(l, o, r, o, ixLabelPos, iyLabelPos,
					cxLabel, cyLabel);

			if (Pmyval.getdX() >= l && Pmyval.getdX() <= r) {

				return Pmyval;
			}

		}
		// right
		if (l <= ixLabelPos) {

			Pmyval = getIntersectionPoint(r, o, r, u, ixLabelPos, iyLabelPos,
					cxLabel, cyLabel);

			if (Pmyval != null && (Pmyval.getdY() >= o && Pmyval.getdY() <= u)) {
				// The point is moved left by 5/6 of the box width; for a box 60 wide that is 50
				// pixels.
				Pmyval.setdX(Pmyval.getdX()
						- (event.getLabelposition().getfKastenWidth() / 6f * 5f));
				return Pmyval;
			}

		}

		// bottom

		if (u <= iyLabelPos) {
			Pmyval = getIntersectionPoint(l, u, r, u, ixLabelPos, iyLabelPos,
					cxLabel, cyLabel);

			if (Pmyval != null && (Pmyval.getdX() >= l && Pmyval.getdX() <= r)) {

				Pmyval.setdY(Pmyval.getdY()
						- (event.getLabelposition().getfKastenHeight() / 6f * 5f));

				return Pmyval;
			}

		}

		// left
		Pmyval = getIntersectionPoint(l, o, l, u, ixLabelPos, iyLabelPos,
				cxLabel, cyLabel);
		// The left edge is tried without a position precondition, as the last option.
		if (Pmyval != null && (Pmyval.getdY() >= o && Pmyval.getdY() <= u)) {
			Pmyval.setdX(Pmyval.getdX()
					+ (event.getLabelposition().getfKastenWidth() / 6f * 5f));
			return Pmyval;
		}

		return null;

	}
	
	/**
	 * The lines are treated as infinite, so the point may lie outside both given segments; the
	 * caller checks the edge span. Example: top edge (0,100)-(200,100), event (100,0), centre
	 * (100,150) gives denom 30000, and both numerators are 3,000,000, so the result is (100,100).
	 */
	public MyPoint getIntersectionPoint(int l, int o, int r, int u, int ixLabelPos, int iyLabelPos , int cxLabel , int cyLabel){
		// returns the intersection point of the border line (l,o)-(r,u) with the
		// line through the event and the label center, or null if they are parallel.
		MyPoint myval = new MyPoint();
		
				// The denominator is the cross product of the two direction vectors; it is zero
				// exactly when the lines are parallel.
				int denom = ((l - r) * (iyLabelPos - cyLabel) - (o - u)
						* (ixLabelPos - cxLabel));
				if (denom == 0) {
					return null;
				} else {
					double numeratorX = (l * u - o * r) * (ixLabelPos - cxLabel)
							- (l - r) * (ixLabelPos * cyLabel - iyLabelPos * cxLabel);
					double x = numeratorX / denom;

					double y = (double) ((l * u - o * r)
							* (iyLabelPos - cyLabel) - (o - u)
							* (ixLabelPos * cyLabel - iyLabelPos * cxLabel)) / denom;

					myval.setdX(x);
					myval.setdY(y);
					return myval;
				}

			}
}
