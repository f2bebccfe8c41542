/*
 * Draws the current year, and optionally its month, centred on a canvas. It draws either a faint
 * watermark or a translucent box with plus and minus buttons for stepping the date, and it maps
 * touches on those buttons to action strings. The constructor sizes the year text from the shorter
 * screen side, calls setBoxSize to lay out the box and two button rows, and then places the
 * buttons on that layout. The layout has three step columns when sAppType starts with "WW2" and
 * four otherwise. drawYearAndSelector sets the enabled flag of each range-checked button from
 * iYearmin and iYearmax on every call, and buttontouched only reports enabled buttons, so touches
 * should be tested against the most recently drawn state.
 */
package ixmetec.chronicbrowser;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.Log;

import ixmetec.chronicbrowser.options.OptionHandler;
import ixmetec.library.Layouts;

public class YearAndSelector {

    /**
     * When true, drawYearAndSelector draws the selection box and buttons and enables or disables
     * them; when false only the watermark year can appear.
     */
    boolean dateSelectionMode = false;


    /**
     * Starts from OptionHandler in the constructor; with dateSelectionMode off, the year is drawn
     * only while this is true.
     */
    boolean showwatermark=true;
    int iScreenWidth, iScreenHeight;
    private int iBoxtop;

    /**
     * Set in setBoxSize to one and a half button sizes; it is both the horizontal inset of the
     * first button column and the vertical padding between each button row and the box edge.
     */
    int iRandDateselectionButtons;
    /**
     * Horizontal step between button columns: a third of the box width left after removing both
     * insets.
     */
    int iAbstandDateselectionButtons;
    Canvas canvas=null;
    String sLanguage = "en";
    /**
     * Watermark opacity factor read in drawYearAndSelector: below 0.9 it makes the watermark
     * darker, otherwise alpha stays at 30.
     */
    float fPercent=1;

    /**
     * iReiheoben and iReiheunten are the y positions of the plus and minus rows;
     * iYearinTimelineTextsize is a third of the shorter screen side.
     */
    int iAbstandersterButtonvonBoxLinks=0,iReiheoben,iReiheunten,iYearinTimelineTextsize;
    /**
     * Bounds of "9999" at the year text size, used only to size the box; drawing measures the real
     * year string separately.
     */
    int iTextHeight, iTextWidth;

    /**
     * When true, the year is drawn at 70% size and, for year 0 or years from 300 upward, a month
     * label is added below it.
     */
    boolean bMonateanzeigen=false;



    /**
     * Inclusive-looking bounds are used strictly: a step button is enabled only if the stepped
     * year stays strictly inside iYearmin and iYearmax.
     */
    private int iYearmin;
    private int iYearmax;
    String sAppType = "";

    /**
     * Shared by every drawing step, so colour, alpha, style, size and alignment carry over from
     * one call to the next unless reset.
     */
    Paint mypaint=new Paint();

    /////////Timebuttons
    TimeLineButton buttonSelectDateMilleniumplus,buttonSelectDateCenturyplus,buttonSelectDateDecadeplus,buttonSelectDateYearplus,buttonSelectDateMonthplus;
    TimeLineButton buttonSelectDateMilleniumminus,buttonSelectDateCenturyminus,buttonSelectDateDecademinus,buttonSelectDateYearminus,buttonSelectDateMonthminus;

    /**
     * Order matters here: the text size must be set before setBoxSize measures text, and
     * setBoxSize must run before the buttons are built from its positions.
     */
    public YearAndSelector(int iScreenWidth,int iScreenHeight,int iYearmin,int iYearmax,String sAppType,int iButtonsize ,OptionHandler optionhandler){
        this.iScreenWidth = iScreenWidth;
        this.iScreenHeight = iScreenHeight;

        setShowwatermark(OptionHandler.isShowWaterMark());
        Log.v("DEBUG RESIZE","YearAndSelector iScreenHeight : "+this.iScreenHeight+" iScreenWidth : "+this.iScreenWidth);
        setiYearmin(iYearmin);
        setiYearmax(iYearmax);

        this.sAppType = sAppType;

        mypaint.setAntiAlias(true);
        mypaint.setTypeface(Typeface.DEFAULT);

        iYearinTimelineTextsize=0;

        // The text size comes from the shorter side, e.g. a 1080x1920 portrait screen gives 1080/3
        // = 360.
        if (iScreenWidth>iScreenHeight){
            iYearinTimelineTextsize=iScreenHeight/3;
        }else{
            iYearinTimelineTextsize=iScreenWidth/3;
        }

        // The layout is always measured on the string "9999", whatever year is passed, so the box
        // fits any four-digit year.
        setBoxSize(9999, iButtonsize);

        Log.v("DEBUG_BOX","iBoxtop : "+getIBoxtop());


        // WW2 layout uses columns 1 to 3, leaving column 0 empty; the unused millennium and
        // century fields get placeholder buttons so later code never meets null.
        if(sAppType.startsWith("WW2")){

            buttonSelectDateDecadeplus = new TimeLineButton(iButtonsize, (iBoxleft + iRandDateselectionButtons) + (iAbstandDateselectionButtons * 1), iReiheoben, 1, "+D");
            buttonSelectDateYearplus=new TimeLineButton(iButtonsize, (iBoxleft+iRandDateselectionButtons)+(iAbstandDateselectionButtons*2),iReiheoben,1,"+Y");
            buttonSelectDateMonthplus=new TimeLineButton(iButtonsize, (iBoxleft+iRandDateselectionButtons)+(iAbstandDateselectionButtons*3),iReiheoben,1,"+M");

            buttonSelectDateDecademinus=new TimeLineButton(iButtonsize,(iBoxleft+iRandDateselectionButtons)+(iAbstandDateselectionButtons*1),iReiheunten,1,"-D");
            buttonSelectDateYearminus=new TimeLineButton(iButtonsize,(iBoxleft+iRandDateselectionButtons)+(iAbstandDateselectionButtons*2),iReiheunten,1,"-Y");
            buttonSelectDateMonthminus=new TimeLineButton(iButtonsize,(iBoxleft+iRandDateselectionButtons)+(iAbstandDateselectionButtons*3),iReiheunten,1,"-M");

            buttonSelectDateCenturyplus= new TimeLineButton();
            buttonSelectDateMilleniumplus= new TimeLineButton();
            buttonSelectDateCenturyminus= new TimeLineButton();
            buttonSelectDateMilleniumminus= new TimeLineButton();
        }else{

            // Default layout fills columns 0 to 3, with the plus row at iReiheoben and the minus
            // row at iReiheunten.
            buttonSelectDateMilleniumplus= new TimeLineButton(iButtonsize, (iBoxleft + iRandDateselectionButtons) + (iAbstandDateselectionButtons * 0), iReiheoben, 1, "+M");
            buttonSelectDateCenturyplus = new TimeLineButton(iButtonsize, (iBoxleft + iRandDateselectionButtons) + (iAbstandDateselectionButtons * 1), iReiheoben, 1, "+C");
            buttonSelectDateDecadeplus = new TimeLineButton(iButtonsize, (iBoxleft + iRandDateselectionButtons) + (iAbstandDateselectionButtons * 2), iReiheoben, 1, "+D");
            buttonSelectDateYearplus=new TimeLineButton(iButtonsize, (iBoxleft+iRandDateselectionButtons)+(iAbstandDateselectionButtons*3),iReiheoben,1,"+Y");

            buttonSelectDateMilleniumminus=new TimeLineButton(iButtonsize,(iBoxleft+iRandDateselectionButtons)+(iAbstandDateselectionButtons*0),iReiheunten,1,"-M");
            buttonSelectDateCenturyminus= new TimeLineButton(iButtonsize, (iBoxleft+iRandDateselectionButtons)+(iAbstandDateselectionButtons*1),iReiheunten,1,"-C");
            buttonSelectDateDecademinus=new TimeLineButton(iButtonsize,(iBoxleft+iRandDateselectionButtons)+(iAbstandDateselectionButtons*2),iReiheunten,1,"-D");
            buttonSelectDateYearminus=new TimeLineButton(iButtonsize,(iBoxleft+iRandDateselectionButtons)+(iAbstandDateselectionButtons*3),iReiheunten,1,"-Y");

        }

    }

    public boolean isShowwatermark() {
        return showwatermark;
    }

    public void setShowwatermark(boolean showwatermark) {
        this.showwatermark = showwatermark;
    }

    public boolean isDateSelectionMode() {
        return dateSelectionMode;
    }

    public void setDateSelectionMode(boolean dateSelectionMode) {
        this.dateSelectionMode = dateSelectionMode;
    }

    ////////////////////////////////Box for Year selector
    int iBoxleft, iBoxright, iBoxbottom;

    /**
     * Changing screen size here does not redo the layout; setBoxSize must be called again and the
     * buttons keep their old positions.
     */
    public int getiScreenWidth() {
        return iScreenWidth;
    }

    public void setiScreenWidth(int iScreenWidth) {
        this.iScreenWidth = iScreenWidth;
    }

    public int getiScreenHeight() {
        return iScreenHeight;
    }

    public void setiScreenHeight(int iScreenHeight) {
        this.iScreenHeight = iScreenHeight;
    }

    public int getIBoxtop() {
        return iBoxtop;
    }

    /**
     * Worked example: with button size 40 and a measured "9999" of 640x260 on 1080x1920, the
     * margin is 20+40=60 and the row offset is 130+65+40=235. That gives rows at 725 and 1195, a
     * box from x 180 to 900 and y 665 to 1255, and spacing (900-180-120)/3 = 200, so the columns
     * sit at x 240, 440, 640 and 840.
     */
    public void setBoxSize(int iLastyear, int iButtonsize) {
        Paint p=new Paint();
        p.setTextSize(iYearinTimelineTextsize);
        Rect bounds = new Rect();
        p.getTextBounds("9999", 0, 4, bounds);
        this.iTextHeight = bounds.height();
        this.iTextWidth = bounds.width();
        // iButtonsize/2 uses integer division, so an odd size loses half a pixel.
        this.iRandDateselectionButtons = iButtonsize/2+iButtonsize;
        iReiheunten=iScreenHeight/2 + (iTextHeight/2+ iTextHeight/4+iButtonsize);
        iReiheoben=(iScreenHeight/2) - ((iTextHeight/2+ iTextHeight/4+iButtonsize));
        iBoxleft=(iScreenWidth/2)-(iTextWidth/2)-iButtonsize;
        iBoxright=(iScreenWidth/2)+(iTextWidth/2)+iButtonsize;
        iBoxtop=iReiheoben-iRandDateselectionButtons;
        iBoxbottom=iReiheunten+iRandDateselectionButtons;

        Log.v("DEBUG_BOX","iBoxtop : "+iBoxtop);



        // Divided by 3 because four columns have three gaps; the WW2 layout reuses the same
        // spacing from column 1.
        this.iAbstandDateselectionButtons = (iBoxright-iBoxleft-(iRandDateselectionButtons*2))/3;
    }


    /**
     * Every button is tested in turn and a later match overwrites an earlier one, so overlapping
     * buttons resolve to the last one checked; the empty string means no enabled button was hit.
     */
    public String buttontouched(int x, int y){
        String ausgabe="";

        // Month buttons are tested only in WW2 mode and millennium and century buttons only
        // otherwise, matching the buttons that were actually laid out.
        if(sAppType.startsWith("WW2")){
            if (buttonSelectDateMonthplus.istouched(x,y)&&buttonSelectDateMonthplus.isBenabled()){ausgabe="Monthplus";}
            if (buttonSelectDateMonthminus.istouched(x,y)&&buttonSelectDateMonthminus.isBenabled()){ausgabe="Monthminus";}

        }else {

            if (buttonSelectDateMilleniumplus.istouched(x, y) && buttonSelectDateMilleniumplus.isBenabled()) {
                ausgabe = "Milleniumplus";
            }
            if (buttonSelectDateCenturyplus.istouched(x, y) && buttonSelectDateCenturyplus.isBenabled()) {
                ausgabe = "Centuryplus";
            }
            if (buttonSelectDateMilleniumminus.istouched(x, y)&&buttonSelectDateMilleniumminus.isBenabled()) {
                ausgabe = "Milleniumminus";
            }
            if (buttonSelectDateCenturyminus.istouched(x, y)&&buttonSelectDateCenturyminus.isBenabled()) {
                ausgabe = "Centuryminus";
            }

        }
            // Decade and year buttons exist in both layouts, so they are tested after either
            // branch.
            if (buttonSelectDateDecadeplus.istouched(x, y)&&buttonSelectDateDecadeplus.isBenabled()) {
                ausgabe = "Decadeplus";
            }

            if (buttonSelectDateYearplus.istouched(x, y)&&buttonSelectDateYearplus.isBenabled()) {
                ausgabe = "Yearplus";
            }
            if (buttonSelectDateDecademinus.istouched(x, y)&&buttonSelectDateDecademinus.isBenabled()) {
                ausgabe = "Decademinus";
            }
            if (buttonSelectDateYearminus.istouched(x, y)&&buttonSelectDateYearminus.isBenabled()) {
                ausgabe = "Yearminus";
            }



        return ausgabe;
    }

    /**
     * Reads year and month from actualHistoryDate. With dateSelectionMode on, it first draws the
     * box, legend and buttons, updating each range-checked button's enabled flag. Otherwise it
     * only picks the watermark opacity. It then draws the year, with a BC, AD or month label
     * chosen by the year's value.
     */
    public void drawYearAndSelector(Canvas canvas,String sLang, HistoryDate actualHistoryDate){
        int year = actualHistoryDate.getYear();
        int month = actualHistoryDate.getMonth();

        // With neither mode active, nothing is drawn and the enabled flags keep their previous
        // values.
        if (dateSelectionMode || showwatermark){

            if (dateSelectionMode) {

                RectF BoxToSelectDate = new RectF();
                BoxToSelectDate.set(iBoxleft, iBoxtop, iBoxright, iBoxbottom);

                mypaint.setAntiAlias(true);
                mypaint.setColor(Color.WHITE);
                mypaint.setAlpha(140);
                mypaint.setTypeface(Typeface.DEFAULT);

                // The same rounded rectangle is drawn twice, first filled in translucent white and
                // then outlined in faint black; the style is then set to FILL_AND_STROKE so the
                // text that follows is solid.
                canvas.drawRoundRect(BoxToSelectDate, 20, 20, mypaint);
                mypaint.setStyle(Paint.Style.STROKE);
                mypaint.setColor(Color.BLACK);
                mypaint.setAlpha(80);
                canvas.drawRoundRect(BoxToSelectDate, 20, 20, mypaint);
                mypaint.setStyle(Paint.Style.FILL_AND_STROKE);

                mypaint.setColor(Color.BLACK);

                mypaint.setAlpha(250);
                // The legend is drawn at a fixed size of 14, centred 5 pixels above the box
                // bottom.
                mypaint.setTextSize(14);
                mypaint.setTextAlign(Paint.Align.CENTER);

                if (sAppType.startsWith("WW2")) {
                    canvas.drawText("D=Decade   Y=Year   M=Month",iScreenWidth/2,iBoxbottom-5,mypaint);

                }else{
                    canvas.drawText("M=Millenium  C=Century  D=Decade  Y=Year",iScreenWidth/2,iBoxbottom-5,mypaint);
                }

                mypaint.setColor(Color.rgb( 130, 131, 178));
                mypaint.setAlpha(220);

                if (sAppType.startsWith("WW2")) {


                    // In WW2 mode the month buttons are drawn without a range check, so their
                    // enabled state is whatever the button already holds.
                    buttonSelectDateMonthminus.drawButton(canvas, mypaint);
                    buttonSelectDateMonthplus.drawButton(canvas, mypaint);


                }else {
                    // Strict comparison: with iYearmax 2000 and year 1000, 2000 < 2000 is false,
                    // so the button is disabled. Disabled buttons are also not drawn.
                    if ((year + 1000) < getiYearmax()) {

                        buttonSelectDateMilleniumplus.setBenabled(true);

                        buttonSelectDateMilleniumplus.drawButton(canvas, mypaint);

                    } else {
                        buttonSelectDateMilleniumplus.setBenabled(false);

                    }

                    if ((year + 100) < getiYearmax()) {
                        buttonSelectDateCenturyplus.setBenabled(true);
                        buttonSelectDateCenturyplus.drawButton(canvas, mypaint);
                    } else {
                        buttonSelectDateCenturyplus.setBenabled(false);
                    }

                    // Mirror of the plus checks: with iYearmin -3000, year -2000 fails because
                    // -3000 > -3000 is false.
                    if ((year - 1000) > getiYearmin()) {
                        buttonSelectDateMilleniumminus.setBenabled(true);
                        buttonSelectDateMilleniumminus.drawButton(canvas, mypaint);
                    } else {
                        buttonSelectDateMilleniumminus.setBenabled(false);
                    }

                    if ((year - 100) > getiYearmin()) {
                        buttonSelectDateCenturyminus.setBenabled(true);
                        buttonSelectDateCenturyminus.drawButton(canvas, mypaint);
                    } else {
                        buttonSelectDateCenturyminus.setBenabled(false);
                    }


                }




                // Decade and year checks run in both layouts, e.g. year 1999 with iYearmax 2000
                // disables plus-year because 2000 < 2000 is false.
                if ((year + 10) < getiYearmax()) {
                    buttonSelectDateDecadeplus.setBenabled(true);
                    buttonSelectDateDecadeplus.drawButton(canvas, mypaint);
                }else{
                    buttonSelectDateDecadeplus.setBenabled(false);
                }


                if ((year + 1) < getiYearmax()) {
                    buttonSelectDateYearplus.setBenabled(true);
                    buttonSelectDateYearplus.drawButton(canvas, mypaint);
                }else{
                    buttonSelectDateYearplus.setBenabled(false);
                }



                if ((year - 10) > getiYearmin()) {

                    buttonSelectDateDecademinus.setBenabled(true);
                    buttonSelectDateDecademinus.drawButton(canvas, mypaint);

                }else{
                    buttonSelectDateDecademinus.setBenabled(false);
                }



                if ((year - 1) > getiYearmin()) {

                    buttonSelectDateYearminus.setBenabled(true);
                    buttonSelectDateYearminus.drawButton(canvas, mypaint);
                }else{
                    buttonSelectDateYearminus.setBenabled(false);
                }


            } else {
                mypaint.setColor(Color.BLACK);


                // The watermark fades in as fPercent drops, e.g. 0.5 gives alpha 30 + 50 = 80, and
                // 0.89 gives about 41.
                if (fPercent < 0.9) {
                    mypaint.setAlpha((int) (30 + (1 - fPercent) * 100));
                } else {
                    mypaint.setAlpha(30);
                }
            }



            if(bMonateanzeigen){
                // 140/200 is 70%, e.g. text size 360 becomes 252 when months are shown.
                mypaint.setTextSize((iYearinTimelineTextsize*140)/200);} else
            {mypaint.setTextSize(iYearinTimelineTextsize);}

            mypaint.setTextAlign(Paint.Align.CENTER);

            String sYear;
            // Negative years are shown by absolute value, with the BC label below marking the era.
            if(year<0){sYear=String.valueOf(year*-1);}else{sYear=String.valueOf(year);}
            Rect bounds1 = new Rect();
            mypaint.getTextBounds(sYear, 0, sYear.length(), bounds1);
            // A local that hides the field: it measures the actual year string at the current
            // size, so vertical centring follows the real digits.
            int iTextHeight = bounds1.height();

            int iXpos=iScreenWidth/2;
            // Adding half the text height to the screen centre puts the baseline so the digits sit
            // vertically centred.
            int iYpos=(iScreenHeight/2)+(iTextHeight/2);

            mypaint.setTypeface(Typeface.DEFAULT);
            String bc =Layouts.getBC();
            String ad =Layouts.getAd();

            // For BC years the number is lifted by a fifth of its height, and the label, at a
            // quarter of the base size, sits a sixth of the height below centre.
            if (year<0) {

                canvas.drawText((sYear), iXpos , iYpos+(-iTextHeight/5), mypaint);
                mypaint.setTextSize((int)(iYearinTimelineTextsize*0.25));
                mypaint.setTextAlign(Paint.Align.CENTER);
                String sBC=" "+bc+" ";
                canvas.drawText(sBC, iXpos , iYpos+(iTextHeight/6), mypaint);
            } else if (year<300&&year>0) {
                canvas.drawText((sYear), iXpos, iYpos + (-iTextHeight / 5), mypaint);
                mypaint.setTextSize((int)(iYearinTimelineTextsize*0.25));
                mypaint.setTextAlign(Paint.Align.CENTER);
                String sAD = " " + ad +" ";
                canvas.drawText(sAD, iXpos, iYpos + (iTextHeight / 6), mypaint);
            }else if (bMonateanzeigen){

                // Month mode shifts the year up by a fixed 40 pixels and draws the month 20 pixels
                // below centre at the base size minus 60, so these offsets do not scale with the
                // screen.
                canvas.drawText(

                        "" + sYear + "", iXpos, iYpos - 40, mypaint);

                mypaint.setTextSize(iYearinTimelineTextsize - 60);

                canvas.drawText("" + getMonthLabel(month,sLang), iXpos, 20+iYpos, mypaint);


            }else{
                canvas.drawText((sYear), iXpos , iYpos, mypaint);

            }



        }

    }

    /**
     * Month 1 and any number outside 2 to 12 return "Jan". sLang must not be null, because equals
     * is called on it. Only "de" gives the German labels, which differ from the English ones in
     * May, October and December.
     */
    public String getMonthLabel(int iMonth,String sLang){
        String sEnde="Jan";
        boolean bGerman= sLang.equals("de");

        if(bGerman){


            switch (iMonth){
                case 2:
                    sEnde="Feb";
                    break;
                case 3:
                    sEnde="Mar";
                    break;
                case 4:
                    sEnde="Apr";
                    break;
                case 5:
                    sEnde="Mai";
                    break;
                case 6:
                    sEnde="Jun";
                    break;
                case 7:
                    sEnde="Jul";
                    break;
                case 8:
                    sEnde="Aug";
                    break;
                case 9:
                    sEnde="Sept";
                    break;
                case 10:
                    sEnde="Okt";
                    break;
                case 11:
                    sEnde="Nov";
                    break;
                case 12:
                    sEnde="Dez";
                    break;
            }

        }else{

            switch (iMonth){
                case 2:
                    sEnde="Feb";
                    break;
                case 3:
                    sEnde="Mar";
                    break;
                case 4:
                    sEnde="Apr";
                    break;
                case 5:
                    sEnde="May";
                    break;
                case 6:
                    sEnde="Jun";
                    break;
                case 7:
                    sEnde="Jul";
                    break;
                case 8:
                    sEnde="Aug";
                    break;
                case 9:
                    sEnde="Sept";
                    break;
                case 10:
                    sEnde="Oct";
                    break;
                case 11:
                    sEnde="Nov";
                    break;
                case 12:
                    sEnde="Dec";
                    break;
            }

        }

        return sEnde;
    }

    public int getiYearmin() {
        return iYearmin;
    }

    /**
     * New bounds take effect on the next draw, when the enabled flags are recomputed.
     */
    public void setiYearmin(int iYearmin) {
        this.iYearmin = iYearmin;
    }

    public int getiYearmax() {
        return iYearmax;
    }

    public void setiYearmax(int iYearmax) {
        this.iYearmax = iYearmax;
    }


}
