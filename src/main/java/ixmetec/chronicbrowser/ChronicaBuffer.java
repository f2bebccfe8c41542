package ixmetec.chronicbrowser;

import android.graphics.Path;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Static helpers that write and read the binary cache format. Nothing in the stream marks where
 * one field ends and the next begins. Each reader must therefore consume fields in exactly the
 * order and width its writer produced them. Changing one side without the other misaligns every
 * later read.
 */
public class ChronicaBuffer {

    /**
     * Only static methods are offered, so no instances are created.
     */
    private ChronicaBuffer() {}

    /**
     * will write sortable Binary Representation of the themecache to binary class
     * @param tc theme cache to write
     * @throws IOException
     */
    public static void writeThemeCache(ThemeCache<String> tc, DataOutputStream dout)throws IOException
    {
        // First the version, then the header values
        dout.writeInt(1);
        writeString(tc.sIdentifier,dout);
        dout.writeInt(tc.iminX);
        dout.writeInt(tc.imaxX);
        dout.writeInt(tc.iminY);
        dout.writeInt(tc.imaxY);
        dout.writeInt(tc.iYearFrom);
        dout.writeInt(tc.iYearTo);
        // after the header write the pathes
        dout.writeInt(tc.alPathes.size());
        // Each list is a count followed by that many records, and the reader loops over that
        // count. An empty list writes only the int 0.
        for (int i=0;i<tc.alPathes.size();i++)
        {
            writeCPath(tc.alPathes.get(i), dout);
        }
        // after the pathes write all the texts
        dout.writeInt(tc.alTexts.size());
        for (int i=0;i<tc.alTexts.size();i++)
        {
            writeCText(tc.alTexts.get(i), dout);
        }
    }

    /**
     * will write sortable Binary Representation of the Mapdefinitions to binary class
     * @param md map definition to write
     * @throws IOException
     */
    public static void writeMapDef(MapDef md, DataOutputStream dout)throws IOException
    {
        // Layout is the row id, then the from/to years, months and days interleaved, then the
        // bounds with fxmax before fxmin, then three strings and the flag. readMapDef reads the
        // same order.
        dout.writeLong(md.lRowid);
        HistoryDate hdfrom=md.getDateFrom();
        HistoryDate hdto=md.getDateTo();

        dout.writeInt(hdfrom.getYear());
        dout.writeInt(hdto.getYear());
        dout.writeInt(hdfrom.getMonth());
        dout.writeInt(hdto.getMonth());
        dout.writeInt(hdfrom.getDay());
        dout.writeInt(hdto.getDay());
        dout.writeFloat(md.fxmax);
        dout.writeFloat(md.fxmin);
        dout.writeFloat(md.fymin);
        dout.writeFloat(md.fymax);
        writeString(md.sWiki,dout);
        writeString(md.sType,dout);
        writeString(md.sID,dout);
        dout.writeBoolean(md.bispermanentloaded);
    }


    /**
     * will read sortable Binary Representation of the Mapdefinitions from binary class
     * @param md map definition to fill
     * @throws IOException
     */
    public static void readMapDef(MapDef md, DataInputStream din)throws IOException
    {
        md.lRowid=din.readLong();
        int yearfrom=din.readInt(), yearto=din.readInt(), mfrom=din.readInt(), mto=din.readInt(), dfrom=din.readInt(), dto=din.readInt();
        // An end date of exactly 2015-01-01 means open-ended. Only the year changes, so it is kept
        // as 2100-01-01. The from-date is never rewritten.
        if (ChronicaBuffer.isInfiniteDate(yearto, mto, dto))
            yearto = 2100;
        md.getDateFrom().setDate(yearfrom, mfrom, dfrom);
        md.getDateTo().setDate(yearto, mto, dto);
        md.fxmax=din.readFloat();
        md.fxmin=din.readFloat();
        md.fymin=din.readFloat();
        md.fymax=din.readFloat();
        md.sWiki=readString(din);
        md.sType=readString(din);
        md.sID=readString(din);
        md.bispermanentloaded=din.readBoolean();
    }

    /**
     * will write sortable Binary Representation of the ThemeObjects to binary class
     * @param to theme objects to write
     * @throws IOException
     */
    public static void writeThemeObjects(ThemeObjects to, DataOutputStream dout)throws IOException
    {
        // First the version, then the theme
        dout.writeInt(1);
        // The theme name is stored once here, not per MapDef. readThemeObjects copies it back into
        // every definition it reads.
        writeString(to.getsTheme(), dout);
        
        // map definitions
        dout.writeInt(to.alMapDefs.size());
        for (int i=0;i<to.alMapDefs.size();i++)
        {
            writeMapDef(to.alMapDefs.get(i), dout);
        }

        // border definitions
        dout.writeInt(to.alMapDefsBorder.size());
        for (int i=0;i<to.alMapDefsBorder.size();i++)
        {
            writeMapDef(to.alMapDefsBorder.get(i), dout);
        }

        // text definitions
        dout.writeInt(to.alMapTexts.size());
        for (int i=0;i<to.alMapTexts.size();i++)
        {
            writeMapDef(to.alMapTexts.get(i), dout);
        }
    }

    /**
     * will read sortable Binary Representation of the ThemeObjects from binary class
     * @throws IOException
     */
    public static ThemeObjects readThemeObjects(DataInputStream din)throws IOException
    {
        ThemeObjects to=new ThemeObjects();
        // The version is read and ignored, so any value is accepted.
        din.readInt(); // version
        String sTheme=readString(din);
        to.setsTheme(sTheme);

        int iMapDef=din.readInt();
        for (int i=0;i<iMapDef;i++)
        {
            MapDef md=new MapDef();
            readMapDef(md, din);
            // Restores the theme, which writeMapDef does not store.
            md.setsTheme(sTheme);
            to.alMapDefs.add(md);
        }

        int iMapBorder=din.readInt();
        for (int i=0;i<iMapBorder;i++)
        {
            MapDef md=new MapDef();

            readMapDef(md, din);
            md.setsTheme(sTheme);
            to.alMapDefsBorder.add(md);
        }

        // text definitions
        int iMapText=din.readInt();
        for (int i=0;i<iMapText;i++){

            MapDef md=new MapDef();

            readMapDef(md, din);
            md.setsTheme(sTheme);
            to.alMapTexts.add(md);
        }
       
        return to;
    }


    /**
     * will write sortable Binary Representation of the CPath to binary class
     * @param cPath path to write
     * @throws IOException
     */
    public static void writeCPath(Cpath cPath, DataOutputStream dout)throws IOException
    {
        // iTextoffset is not part of the format, so a path read back keeps its default 0. A null
        // SID is written with length 0 and comes back as "".
        writeString(cPath.SID,dout);
        writeString(cPath.sFadein,dout);
        writeString(cPath.sFadeout,dout);
        writeString(cPath.sText,dout);
        writeString(cPath.sShader,dout);
        writeString(cPath.sBlur,dout);
        writeString(cPath.sPattern,dout);
        dout.writeInt(cPath.iOpacity);
        dout.writeBoolean(cPath.bclosed);
        writeString(cPath.sFill,dout);
        writeString(cPath.sStyle,dout);
        writeString(cPath.sStroke,dout);
        writeString(cPath.sStrokewidth,dout);
        writeCustomPath(cPath.path,dout);
        writeCustomPath(cPath.pathpattern,dout);
    }

    /**
     * will read sortable Binary Representation of the Cpath from binary class
     * @param cPath path to fill
     * @throws IOException
     */
    public static void readCPathWithoutAndroidPath(Cpath cPath, DataInputStream din)throws IOException
    {
        cPath.setSID(readString(din));
        cPath.setsFadein(readString(din));
        cPath.setsFadeout(readString(din));
        cPath.setsText(readString(din));
        cPath.setsShader(readString(din));
        cPath.setsBlur(readString(din));
        cPath.setsPattern(readString(din));
        cPath.setiOpacity(din.readInt());
        cPath.setBclosed(din.readBoolean());
        cPath.setsFill(readString(din));
        cPath.setsStyle(readString(din));
        cPath.setsStroke(readString(din));
        cPath.setsStrokewidth(readString(din));
        // Actions are appended into the existing path and pathpattern objects.
        readCustomPath(cPath.path,din);
        readCustomPath(cPath.pathpattern,din);

    }

    public static void readCPath(Cpath<Path> cPath, DataInputStream din)throws IOException
    {
        readCPathWithoutAndroidPath(cPath, din);

        // Conversion clears the action lists. A Cpath read this way holds only Android paths, and
        // writing it again would store both paths with 0 actions.
        convertToAndroidPath(cPath.path);
        convertToAndroidPath(cPath.pathpattern);
    }

    /**
     * will write sortable Binary Representation of the Ctext to binary class
     * @param ctext text to write
     * @throws IOException
     */
    public static void writeCText(Ctext ctext, DataOutputStream dout)throws IOException
    {

        System.out.println("ctext.toString() : " + ctext.toString());

        // Layout must match readCTextWithoutAndroidPath field for field, ending with the text
        // path.
        writeString(ctext.sText,dout);
        writeString(ctext.sStyle,dout);
        writeString(ctext.sID,dout);
        writeString(ctext.sFontStyle,dout);
        dout.writeFloat(ctext.getfTextsize());
        dout.writeInt(ctext.iColor);
        dout.writeInt(ctext.iTranslateX);
        dout.writeInt(ctext.iTranslateY);
        dout.writeFloat(ctext.x);
        dout.writeFloat(ctext.y);
        dout.writeFloat(ctext.getXcenter());
        dout.writeFloat(ctext.getYcenter());
        dout.writeInt(ctext.iOpacity);
        dout.writeInt(ctext.iYearfrom);
        dout.writeInt(ctext.iMonthfrom);
        dout.writeInt(ctext.iDayfrom);
        dout.writeInt(ctext.iYearto);
        dout.writeInt(ctext.iMonthto);
        dout.writeInt(ctext.iDayto);
        writeCustomPath(ctext.path, dout);

    }


    /**
     * will read sortable Binary Representation of the ctext from binary class
     * @throws IOException
     */
    public static void readCTextWithoutAndroidPath(Ctext ctext, DataInputStream din)throws IOException
    {
        ctext.setsText(readString(din));
        ctext.setsStyle(readString(din));
        ctext.setsID(readString(din));
        ctext.setsFontStyle(readString(din));
        ctext.setfTextsize(din.readFloat());
        ctext.setiColor(din.readInt());
        ctext.setiTranslateX(din.readInt());
        ctext.setiTranslateY(din.readInt());
        ctext.setX(din.readFloat());
        ctext.setY(din.readFloat());
        ctext.setXcenter(din.readFloat());
        ctext.setYcenter(din.readFloat());
        ctext.setiOpacity(din.readInt());
        ctext.setiYearfrom(din.readInt());
        ctext.setiMonthfrom(din.readInt());
        ctext.setiDayfrom(din.readInt());
        ctext.setiYearto(din.readInt());
        ctext.setiMonthto(din.readInt());
        ctext.setiDayto(din.readInt());
        // The text gets a fresh CustomPath rather than filling the one it already holds.
        CustomPath<Path> cp2=new CustomPath<Path>();
        readCustomPath(cp2,din);
        ctext.setPath(cp2);

    }

    /**
     * will read sortable Binary Representation of the ctext from binary class and build the android path
     * @throws IOException
     */

      public static void readCText(Ctext ctext, DataInputStream din)throws IOException {
        readCTextWithoutAndroidPath(ctext, din);


        // No Android path is built for an absent or empty text path.
        if ((ctext.path != null) && (ctext.path.actions.size() > 0)) {
            convertToAndroidPath(ctext.path);
        }
    }


    /**
     * will write sortable Binary Representation of the customPath to binary class
     * @param customPath path to write, may be null
     * @throws IOException
     */
    public static void writeCustomPath(CustomPath customPath, DataOutputStream dout)throws IOException
    {
        int isize = 0;
        if (customPath != null)
            isize = customPath.actions.size();

        // Null and empty paths both write only the count 0. For example, moveTo plus lineTo writes
        // 4 + 2 × (2 + 8) = 24 bytes.
        if (isize == 0)
            dout.writeInt(0);
        else {
            dout.writeInt(customPath.actions.size());
            for (int i = 0; i < customPath.actions.size(); i++) {
                PathAction pa = (PathAction) customPath.actions.get(i);


                // Tags are 0 move, 1 line, 2 quad, 3 cubic and 4 close. Each short is followed by
                // 2, 2, 4, 6 or 0 floats, which readCustomPath must consume in the same order.
                if (pa.getType().equals(PathAction.PathActionType.MOVE_TO)) {
                    dout.writeShort(0);
                    dout.writeFloat(pa.getX());
                    dout.writeFloat(pa.getY());

                } else if (pa.getType().equals(PathAction.PathActionType.LINE_TO)) {
                    dout.writeShort(1);
                    dout.writeFloat(pa.getX());
                    dout.writeFloat(pa.getY());

                } else if (pa.getType().equals(PathAction.PathActionType.QUAD_TO)) {
                    dout.writeShort(2);
                    dout.writeFloat(pa.getX());
                    dout.writeFloat(pa.getY());
                    dout.writeFloat(pa.getX2());
                    dout.writeFloat(pa.getY2());

                } else if (pa.getType().equals(PathAction.PathActionType.CUBE_TO)) {
                    dout.writeShort(3);
                    dout.writeFloat(pa.getX());
                    dout.writeFloat(pa.getY());
                    dout.writeFloat(pa.getX2());
                    dout.writeFloat(pa.getY2());
                    dout.writeFloat(pa.getX3());
                    dout.writeFloat(pa.getY3());

                } else if (pa.getType().equals(PathAction.PathActionType.CLOSE)) {
                    dout.writeShort(4);
                }
            }
        }

    }


    /**
     * will read sortable Binary Representation of the customPath from binary class
     * @param cp path to fill
     * @throws IOException
     */
    public static void readCustomPath(CustomPath cp, DataInputStream din)throws IOException
    {
        int size=din.readInt();
        for (int i=0;i<size;i++)
        {
            short stype=din.readShort();
            // Java evaluates arguments left to right, so the floats land in x, y, x2, y2, x3, y3
            // order, as they were written.
            if (stype==3){
                // cubeto
                cp.cubicTo(din.readFloat(),din.readFloat(),din.readFloat(),din.readFloat(),din.readFloat(), din.readFloat());
            }
            else if (stype==1){
                // lineto
                cp.lineTo(din.readFloat(),din.readFloat());
            }
            else if (stype==0)
                 cp.moveTo(din.readFloat(),din.readFloat());
            else if (stype==2)
            {
                // quadTo(double x, double y, double x2, double y2)
                cp.quadTo(din.readFloat(),din.readFloat(),din.readFloat(),din.readFloat());
            }
            else if (stype==4)
            {
                // close
                cp.close();
            }
        }
    }

      /**
       * will read sortable Binary Representation of the ThemeCache from binary class
       * @param tc theme cache to fill
       * @throws IOException
       */
    public static void readThemeCache(ThemeCache<Path> tc, DataInputStream din)throws IOException
    {
        // The version is read but not checked.
        din.readInt(); // version, shall be 1
        tc.setsIdentifier(readString(din));
        tc.setIminX(din.readInt());
        tc.setImaxX(din.readInt());
        tc.setIminY(din.readInt());
        tc.setImaxY(din.readInt());
        tc.setiYearFrom(din.readInt());
        tc.setiYearTo(din.readInt());

        int iPathes=din.readInt();
        for (int i=0;i<iPathes;i++)
        {
            Cpath<Path> cp=new Cpath<Path>();
            // readCPath builds the Android paths and clears the decoded actions.
            readCPath(cp, din);

            tc.alPathes.add(cp);
        }
        int iTexts=din.readInt();
        for (int i=0;i<iTexts;i++)
        {
            Ctext<Path> ct=new Ctext<Path>();
            readCText(ct, din);
            tc.alTexts.add(ct);
        }
    }

    /**
     * Same layout as readThemeCache, but it keeps the decoded actions and builds no Android Path,
     * so it works for any path type T.
     */
    public static <T>   void readThemeCacheWithoutAndroidPath(ThemeCache<T> tc, DataInputStream din)throws IOException
    {
        din.readInt(); // version, shall be 1
        tc.setsIdentifier(readString(din));
        tc.setIminX(din.readInt());
        tc.setImaxX(din.readInt());
        tc.setIminY(din.readInt());
        tc.setImaxY(din.readInt());
        tc.setiYearFrom(din.readInt());
        tc.setiYearTo(din.readInt());

        int iPathes=din.readInt();
        for (int i=0;i<iPathes;i++)
        {
            Cpath<T> cp=new Cpath<T>();
            readCPathWithoutAndroidPath(cp, din);

            tc.alPathes.add(cp);
        }
        int iTexts=din.readInt();
        for (int i=0;i<iTexts;i++)
        {
            Ctext<T> ct=new Ctext<T>();
            readCTextWithoutAndroidPath(ct, din);
            tc.alTexts.add(ct);
        }
    }


       /**
     * writes a length-prefixed UTF-8 string; null is written as empty
     * @param sValue string to write
     * @throws IOException
     */
    public static void writeString(String sValue, DataOutputStream dout)throws IOException
    {
        // The prefix is the byte length, not the character count: "ä" writes length 2, then 2
        // bytes. Null writes length 0, so it reads back as "", never null.
        byte[] b=null;
        int i=0;
        if (sValue!= null) {
            b = sValue.getBytes("UTF8");
            i = b.length;
        }
        dout.writeInt(i);
        if (i>0)
            dout.write(b);
    }

    /**
     * reads a length-prefixed UTF-8 string
     * @throws IOException
     */
    public static String readString(DataInputStream din)throws IOException
    {
        String sret="";
        byte[] b;
        int i=din.readInt();
        // A length of 0 or less yields "". readFully throws EOFException if the stream ends before
        // i bytes.
        if (i>0)
        {
            b=new byte[i];
            din.readFully(b);
            sret=new String(b,"UTF8");
        }
        return sret;
    }



    public static void convertToAndroidPath(CustomPath<Path> cp)
    {
        // An existing androidpath is extended, not replaced.
        if (cp.androidpath == null)
            cp.androidpath = new Path();
        // Actions are cleared after this loop, so a second call finds none and adds nothing.
        for (int i = 0; i < cp.actions.size(); i++)
        {
            PathAction pa = cp.actions.get(i);
            if (pa.getType().equals(PathAction.PathActionType.MOVE_TO))
            {

                cp.androidpath.moveTo(pa.getX(),
                        pa.getY());
            } else if (pa.getType().equals(PathAction.PathActionType.LINE_TO))
            {
                cp.androidpath.lineTo(pa.getX(),
                        pa.getY());

            } else if (pa.getType().equals(PathAction.PathActionType.QUAD_TO))
            {
                cp.androidpath.quadTo(pa.getX(),
                        pa.getY(), pa.getX2(), pa.getY2());
            }
            else if (pa.getType().equals(PathAction.PathActionType.CUBE_TO))
            {
                cp.androidpath.cubicTo(pa.getX(),
                        pa.getY(), pa.getX2(), pa.getY2(),
                        pa.getX3(),
                        pa.getY3());                }

            else if (pa.getType().equals(PathAction.PathActionType.CLOSE))
            {
                cp.androidpath.close();
            }
        }

        // now we have generated the android Path, hence we can kill the Objects in CustomPath
        cp.actions.clear();
    }

    public static boolean isAndroidPathEmpty(CustomPath<Path> cp)
    {
        if (cp.androidpath == null)
            return true;
        else
            return cp.androidpath.isEmpty();
    }

    // 2015.01.01 marks an open-ended (infinite) date
    public static boolean isInfiniteDate(int year, int month, int day)
    {
        // Only this exact day matches, so 2015-01-02 is an ordinary date.
        if (year==2015 && month==1 && day==1)
            return true;
        else
            return false;
    }
}
