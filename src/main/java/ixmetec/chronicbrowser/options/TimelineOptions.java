package ixmetec.chronicbrowser.options;

/**
 * handles the options for the timelineviewer
 */

public class TimelineOptions {

    ///Getter and setter for timeline text size
    public static int getTextSizeTimeline() {
        return textSizeTimeline;
    }

    /**
     * Caps at 2, so 5 becomes 2, while negatives pass through. The field is static and shared.
     */
    public void setTextSizeTimeline(int phaseTextSize) {
        if (phaseTextSize > 2)
        {
            phaseTextSize = 2;
        }
        TimelineOptions.textSizeTimeline = phaseTextSize;
    }


    ////// Getter and Setter for phase size
    public static int getPhaseSize() {
        return phaseSize;
    }

    /**
     * Caps at 4, with the same static sharing.
     */
    public void setPhaseSize(int phaseSize) {
        if (phaseSize > 4)
            phaseSize = 4;
        TimelineOptions.phaseSize = phaseSize;
    }

    static int phaseSize = 2;
    static int textSizeTimeline = 1;

}
