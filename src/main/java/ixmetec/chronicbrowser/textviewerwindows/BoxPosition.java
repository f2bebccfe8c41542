package ixmetec.chronicbrowser.textviewerwindows;

/**
 * Where the quick text box is placed on the screen.
 */
public enum BoxPosition {
    TOP, BOTTOM, LEFT, RIGHT, FULL, BELOWGALLERY, TESTFULL, SAMEASBEFORE
}
