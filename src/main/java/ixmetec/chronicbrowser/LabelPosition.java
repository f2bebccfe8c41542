/*
 * Holds one label's layout values in fields with plain getters and setters and no logic of its
 * own: a line end point, the Kasten size and middle, a radius, a position string, a text size, a
 * list of integer text delimiters and a flag.
 */
package ixmetec.chronicbrowser;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Every field is a primitive, a String or an ArrayList of Integer, so instances can be serialized
 * as a whole.
 */
public class LabelPosition implements Serializable {

    float fLineToX;
    float fLineToY;
    float fKastenWidth;
    float fKastenHeight;
    int iRadius;
    /**
     * Starts as an empty string, not null, so callers can compare it before a setter has run.
     */
    String sLineToPos = "";
    float fXKastenMitte = 0;
    float fYKastenMitte = 0;
    /**
     * Starts false until setBdefinitivset is called.
     */
    boolean bdefinitivset = false;
    ArrayList<Integer> alTextDelimiter = new ArrayList<Integer>();
    private float fTextsizeinPixel;

    public String getsLineToPos() {
        return sLineToPos;
    }

    public void setsLineToPos(String sPosition) {
        this.sLineToPos = sPosition;
    }

    public float getfXKastenMitte() {
        return fXKastenMitte;
    }

    public void setfXKastenMitte(float fXKastenMitte) {
        this.fXKastenMitte = fXKastenMitte;
    }

    public float getfYKastenMitte() {
        return fYKastenMitte;
    }

    public void setfYKastenMitte(float fYKastenMitte) {
        this.fYKastenMitte = fYKastenMitte;
    }

    public float getfTextsizeinPixel() {
        return fTextsizeinPixel;
    }

    public void setfTextsizeinPixel(float fTextsizeinPixel) {
        this.fTextsizeinPixel = fTextsizeinPixel;
    }

    public boolean isBdefinitivset() {
        return bdefinitivset;
    }

    public void setBdefinitivset(boolean bdefinitivset) {
        this.bdefinitivset = bdefinitivset;
    }

    public float getfLineToX() {
        return fLineToX;
    }

    public void setfLineToX(float fLineToX) {
        this.fLineToX = fLineToX;
    }

    public float getfLineToY() {
        return fLineToY;
    }

    public void setfLineToY(float fLineToY) {
        this.fLineToY = fLineToY;
    }

    /**
     * Returns the stored list itself, so a caller that adds to it changes this object.
     */
    public ArrayList<Integer> getAlTextDelimiter() {
        return alTextDelimiter;
    }

    /**
     * Keeps the given reference without copying it, and a null argument is stored as null.
     */
    public void setAlTextDelimiter(ArrayList<Integer> alTextDelimiter) {
        this.alTextDelimiter = alTextDelimiter;
    }

    public int getiRadius() {
        return iRadius;
    }

    public void setiRadius(int iRadius) {
        this.iRadius = iRadius;
    }

    public float getfKastenWidth() {
        return fKastenWidth;
    }

    public void setfKastenWidth(float fKastenWidth) {
        this.fKastenWidth = fKastenWidth;
    }

    public float getfKastenHeight() {
        return fKastenHeight;
    }

    public void setfKastenHeight(float fKastenHeight) {
        this.fKastenHeight = fKastenHeight;
    }


}
