/*
 * Holds the style attributes of one drawn shape as strings and ints, together with two CustomPath
 * geometries: the main outline and a pattern outline. ChronicaBuffer.writeCPath and
 * readCPathWithoutAndroidPath move these fields to and from a binary stream in one fixed order.
 * readCPath then builds Android Paths from both geometries and clears their action lists.
 */
package ixmetec.chronicbrowser;

import java.io.Serializable;

public class Cpath<T> implements Serializable
{
    /**
     * Fixes the Java serialization identity; changing it makes previously serialized instances
     * unreadable.
     */
    private static final long serialVersionUID = -4313731137053603415L;
    /**
     * Starts as null, but ChronicaBuffer writes null as a zero length and reads it back as an
     * empty string, so a round trip turns null into "".
     */
    String SID;
    String sFadein="";
    String sFadeout="";
    String sText="";
    String sShader="";
    String sBlur="";
    String sPattern="";
    int iOpacity=255;
    boolean bclosed=false;
    /**
     * Not part of the binary format written by ChronicaBuffer, so a value set here is lost after a
     * write and read.
     */
    int iTextoffset=0;
    String sFill="notdefined";
    String sStyle="";
    String sStroke="";
    String sStrokewidth="";

    /**
     * Both geometries start empty because readCustomPath appends to the existing actions. Reading
     * into a used Cpath would add to the old actions.
     */
    CustomPath<T> path=new CustomPath<T>();
    CustomPath<T> pathpattern=new CustomPath<T>();

    public CustomPath<T> getPath()
    {
        return path;
    }

    public void setPath(CustomPath<T> path)
    {
        this.path = path;
    }

    public CustomPath<T> getPathpattern()
    {
        return pathpattern;
    }

    public void setPathpattern(CustomPath<T> pathpattern)
    {
        this.pathpattern = pathpattern;
    }

    public int getiOpacity()
    {
        return iOpacity;
    }

    public void setiOpacity(int iOpacity)
    {
        this.iOpacity = iOpacity;
    }

    public String getsPattern()
    {
        return sPattern;
    }

    public void setsPattern(String sPattern)
    {
        this.sPattern = sPattern;
    }

    public String getsBlur()
    {
        return sBlur;
    }

    public void setsBlur(String sBlur)
    {
        this.sBlur = sBlur;
    }

    public int getiTextoffset()
    {
        return iTextoffset;
    }

    public void setiTextoffset(int iTextoffset)
    {
        this.iTextoffset = iTextoffset;
    }

    public String getsShader()
    {
        return sShader;
    }

    public void setsShader(String sShader)
    {
        this.sShader = sShader;
    }

    public String getsFadein()
    {
        return sFadein;
    }

    public void setsFadein(String sFadein)
    {
        this.sFadein = sFadein;
    }

    public String getsFadeout()
    {
        return sFadeout;
    }

    public void setsFadeout(String sFadeout)
    {
        this.sFadeout = sFadeout;
    }

    public String getsText()
    {
        return sText;
    }

    public void setsText(String sText)
    {
        this.sText = sText;
    }



    public boolean isBclosed()
    {
        return bclosed;
    }

    public void setBclosed(boolean bclosed)
    {
        this.bclosed = bclosed;
    }

    public String getsFill()
    {
        return sFill;
    }

    public void setsFill(String sFill)
    {
        this.sFill = sFill;
    }




    public String getsStroke()
    {
        return sStroke;
    }

    public void setsStroke(String sStroke)
    {
        this.sStroke = sStroke;
    }

    public String getsStrokewidth()
    {
        return sStrokewidth;
    }

    public void setsStrokewidth(String sStrokewidth)
    {
        this.sStrokewidth = sStrokewidth;
    }

    public String getSID() {
        return SID;
    }

    public void setSID(String SID) {
        this.SID = SID;
    }

    public String getsStyle()
    {
        return sStyle;
    }

    public void setsStyle(String sStyle)
    {
        this.sStyle = sStyle;
    }

}
