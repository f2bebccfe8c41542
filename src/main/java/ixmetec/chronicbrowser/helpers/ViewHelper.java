/*
 * Activates the first of several touch zones that contains a touch point, and releases a group of
 * zones.
 */
package ixmetec.chronicbrowser.helpers;

import ixmetec.chronicbrowser.TimeLineButton;

/**
 * Class to handle the activation and release of touch zones, most often Iconbuttons
 */
public class ViewHelper
{
    public static boolean checkActivateButtons(int x, int y, TimeLineButton... buttons)
    {
        // Buttons are tested in argument order and the loop returns at the first hit, so where
        // zones overlap only the earliest listed one is activated.
        for (TimeLineButton btn : buttons)
        {
            if (btn.istouched(x, y))
            {
                btn.activate();
                return true;
            }
        }
        return false;
    }

    public static boolean checkActivateButtons(float fx, float fy, TimeLineButton... buttons)
    {
        // The casts drop the fractions, so the point (12.9f, 3.2f) is tested as (12, 3).
        return checkActivateButtons((int) fx, (int) fy, buttons);
    }

    public static void releaseButtons(TimeLineButton... buttons)
    {
        for (TimeLineButton btn : buttons)
        {
            btn.release();
        }
    }


}
