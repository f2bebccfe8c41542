/*
 * Computes screen rectangles for the text box from the current display size and margins measured
 * in centimetres. The first getPosition maps a BoxPosition to a pixel Rect. The second picks a
 * BoxPosition from a touch point and the device orientation, then delegates to the first. Both
 * read the display size again on each call, so their results follow rotation.
 */
package ixmetec.chronicbrowser.textviewerwindows;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.Display;
import android.view.WindowManager;

import ixmetec.library.Layouts;

public class BoxPositionCalculator {

    /**
     * Both constants are set once, when the class is initialized, so Layouts must already report
     * its pixel density before this class is first used. At 150 px/cm the margin is 50 px and the
     * maximum side width is 900 px.
     */
    public static final int ABSTANDRAND = Layouts.getPixelPerCm()/3;
    public static final int MAXWIDTH = Layouts.getPixelPerCm()*6;


    public static Rect getPosition(Context context, BoxPosition boxPosition) {

        // Calculate position of textview
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        int height = size.y;


        int abstandunten = (int) (Layouts.getInstance().getTimeLineButtonsSizeinPixel()*3.5f);
        int abstandseiten = getCalculatedAbstandInPixel(width, height);

        int iminheight = 3*Layouts.getPixelPerCm();
        int unten = height-abstandunten;
        // Raises the top of the BOTTOM box so that it keeps at least 3 cm of height. Example at
        // 150 px/cm, height 1080 and abstandunten 350: unten is 730, the space below the middle is
        // 730-590=140, the correction is 450-140=310, and the box spans 280 to 730, exactly 450
        // px.
        int korrektur = 0;
        int placeformaingallery = unten -(height/2+ABSTANDRAND);
        if (iminheight > placeformaingallery)
            korrektur = iminheight-placeformaingallery;

        switch (boxPosition) {
            case BOTTOM : {
                return new Rect(ABSTANDRAND, height/2 + ABSTANDRAND -korrektur , width - abstandunten, unten);
            }
            case TOP : {
                return new Rect(ABSTANDRAND, ABSTANDRAND, width - ABSTANDRAND, height/2-ABSTANDRAND);
            }
            case FULL : {
                return new Rect(ABSTANDRAND, ABSTANDRAND, width - ABSTANDRAND, height-ABSTANDRAND);
            }
            case RIGHT : {
                return new Rect(width - abstandseiten - ABSTANDRAND-abstandunten, ABSTANDRAND, width-abstandunten, height - ABSTANDRAND);
            }
            case BELOWGALLERY : {
                return new Rect(ABSTANDRAND, height/2 + ABSTANDRAND, width - abstandunten, unten);
            }
            case TESTFULL : {
                return new Rect(0, 0, width, height);
            }

            case LEFT : {
                return new Rect(ABSTANDRAND, ABSTANDRAND, ABSTANDRAND + abstandseiten, height - ABSTANDRAND);
            }
            default:
                // Any position not listed above, such as SAMEASBEFORE, gets the full width and
                // ends at the timeline margin.
                return new Rect(ABSTANDRAND, ABSTANDRAND, width - ABSTANDRAND, unten);
        }
    }

    /**
     * Returns half the screen width minus two margins, capped at MAXWIDTH. With a 50 px margin,
     * width 1080 gives 440, while width 2400 gives 1100 and is capped to 900.
     */
    private static int getCalculatedAbstandInPixel(int width, int height) {
        int returnvalue = width/2 - 2 *ABSTANDRAND;
        return (returnvalue > MAXWIDTH) ? MAXWIDTH : returnvalue;
    }

    public static Rect getPosition(float x, float y, Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        int height = size.y;

        // In portrait, a touch in the upper half (smaller y) opens the box at the bottom and any
        // other touch opens it at the top. In landscape the box goes to the half opposite the
        // touch.
        boolean right = (x > width/2);
        boolean bottom = (y < height/2);

        int orientation = context.getResources().getConfiguration().orientation;

        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (bottom) return getPosition(context, BoxPosition.BOTTOM);
            else return getPosition(context, BoxPosition.TOP);
        }
        else {
            if (right ) return getPosition(context, BoxPosition.LEFT);
            else return getPosition(context, BoxPosition.RIGHT);

        }

    }
}
