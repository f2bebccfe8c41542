/*
 * Holds the on-screen rectangle of one drawn timeline element, given by the corners X1,Y1 and
 * X2,Y2, together with its TimelineObjectType and the IEventPhase it shows. The title and wiki id
 * are read through that phase. A clickable flag starts true.
 */
package ixmetec.chronicbrowser.timeline;

import ixmetec.chronicbrowser.IEventPhase;

public class DisplayedObject {

    private IEventPhase iEventPhase;
    private TimelineObjectType timelineObjectType;

    /**
     * @return the timelineOjectType
     */
    public TimelineObjectType getTimelineObjectType() {
        return timelineObjectType;
    }

    /**
     * The corners start at 0, and the constructor overwrites them through the setters. Nothing
     * here orders them, so X1 may be greater than X2.
     */
    private int X1 = 0;
    private int Y1 = 0;
    private int X2 = 0;
    private int Y2 = 0;
    /**
     * Stays true unless setBclickable(false) is called.
     */
    private boolean bclickable = true;

    /**
     *
     * @param timelineObjectType
     *            what type is the TimeLiineObject
     * @param X1
     * @param Y1
     * @param X2
     * @param Y2
     * @param iEventPhase
     */
    public DisplayedObject(TimelineObjectType timelineObjectType, int X1, int Y1, int X2, int Y2,
                           IEventPhase iEventPhase) {
        super();
        this.timelineObjectType = timelineObjectType;
        this.setX1(X1);
        this.setY1(Y1);
        this.setX2(X2);
        this.setY2(Y2);
        this.iEventPhase = iEventPhase;
    }

    public boolean isBclickable() {
        return bclickable;
    }

    public void setBclickable(boolean bclickable) {
        this.bclickable = bclickable;
    }

    public IEventPhase getiEventPhase() {
        return iEventPhase;
    }

    /**
     * Reads from the phase on each call, so a null phase given to the constructor makes this throw
     * NullPointerException.
     */
    public String getsWikiID() {
        return iEventPhase.getWikiId();
    }

    public String getsTitle() {
        return iEventPhase.getTitle();
    }

    public int getX1() {
        return X1;
    }

    public void setX1(int x1) {
        X1 = x1;
    }

    public int getY1() {
        return Y1;
    }

    public void setY1(int y1) {
        Y1 = y1;
    }

    public int getX2() {
        return X2;
    }

    public void setX2(int x2) {
        X2 = x2;
    }

    public int getY2() {
        return Y2;
    }

    public void setY2(int y2) {
        Y2 = y2;
    }

}
