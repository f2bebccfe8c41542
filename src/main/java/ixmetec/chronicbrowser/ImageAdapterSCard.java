/*
 * Builds the card views of a gallery, one per event from HistoryData, in event-list order. The
 * constructor loads two placeholder bitmaps, looks up localized labels and stores each event's
 * image name in FileList at the event's index. init_Sizes sets the card size and the three
 * LayoutParams that every built view shares. getView picks one of three layouts per event: a
 * summary card with a date for type 2, a '?' tile for non-clickable events, and otherwise a
 * picture with a title strip. The picture comes from getEventBitmapforGallery, which caches its
 * sample scale between calls.
 */
package ixmetec.chronicbrowser;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import ixmetec.library.Layouts;

public class ImageAdapterSCard extends BaseAdapter {

    /**
     * Text size for the type-2 summary card. It is passed to setTextSize without a unit, so it
     * counts as scaled pixels, while the event cards use pixel sizes from iTextsizeGalleryEvent.
     */
    private static float iTextsizeUebersicht = 14;
    // Tatsächliche Ansichten
    RelativeLayout.LayoutParams quadrat;
    /**
     * Every built view shares these objects: quadrat covers the whole card, sechszehntel the top
     * six tenths and vierzehntel the bottom four tenths, the last placed by a top margin in
     * getView. Because one object is reused, getView resets its margins before each addView.
     */
    RelativeLayout.LayoutParams sechszehntel;
    RelativeLayout.LayoutParams vierzehntel;
    // Ersatzbilder für Darstellung, wenn keine Bilder vorhanden sind
    Bitmap bmleer = null;
    /**
     * bmleer backs the type-2 summary card. bmna is returned by getEventBitmapforGallery whenever
     * no picture can be decoded. Either stays null when neither its .jpg nor its .jpa file
     * decodes.
     */
    Bitmap bmna = null;
    int iImageSize = 14;
    int iTextsizeGalleryEvent = 0;
    int R_layout_roundedback = 0;
    /**
     * Cache for getEventBitmapforGallery: the last width whose scale was computed, and that scale.
     * A call with the same width reuses the scale without reading the new file's bounds, so images
     * of different sizes share it.
     */
    int ioldsize_EventBitmapforGallery = 0;
    int ioldscale_EventBitmapforGallery = 0;
    AppProperties appprop;
    Layouts layouts;
    Context context;
    private String summaryText, sBC, sAD;
    Context mContext;
    /**
     * One image name per event, at the same index as in HistoryData.getEvents(). Names shorter
     * than two characters are stored as empty strings, which getView treats as no picture.
     */
    List<String> FileList;

    // Konstruktor
    public ImageAdapterSCard(Context c, AppProperties a, Layouts l, int iImageSize, int r_layout_roundedback) {

        appprop = a;
        layouts = l;
        context = c;
        R_layout_roundedback = r_layout_roundedback;
        // The .jpg file wins when it exists; otherwise the .jpa variant is decoded.
        if (new File(appprop.getsImagesPath() + "/le/leer.jpg").exists()) {
            bmleer = BitmapFactory.decodeFile(appprop.getsImagesPath() + "/le/leer.jpg");
        } else {
            bmleer = BitmapFactory.decodeFile(appprop.getsImagesPath() + "/le/leer.jpa");
        }
        if (new File(appprop.getsImagesPath() + "/na/na.jpg").exists()) {
            bmna = BitmapFactory.decodeFile(appprop.getsImagesPath() + "/na/na.jpg");
        } else {
            bmna = BitmapFactory.decodeFile(appprop.getsImagesPath() + "/na/na.jpa");
        }

        // Galleryansicht
        init_Sizes(iImageSize);


        mContext = c;
        FileList = new ArrayList<String>();
        // Labels are found by name with the app language as suffix, e.g. language de gives
        // uebersicht_de. A missing resource yields the fallback text from getStringResourceByName.
        summaryText = getStringResourceByName("uebersicht_" + appprop.getsAppLanguage(), context);
        sBC = getStringResourceByName("bc_" + appprop.getsAppLanguage(), context);
        sAD = getStringResourceByName("ad_" + appprop.getsAppLanguage(), context);

        // Built once from the current event list. getView's FileList.get(position) matches the
        // events only while the list keeps the order and length it had here.
        List<Event> myevents = HistoryData.getEvents();
        String fname;
        for (int count = 0; count < myevents.size(); count++) {
            fname = myevents.get(count).getsImage();
            // Every branch that adds fname needs at least two characters. So 'gruppen/x.jpg' is
            // kept as is, while '' or a single character is stored as an empty name.
            if (fname.startsWith("gruppen/")) {
                FileList.add(fname);
            } else if (fname.startsWith("kategorien/")) {
                FileList.add(fname);
            } else if (!fname.equals("") && fname.length() >= 2) {
                FileList.add(fname);
            } else
                FileList.add("");

        }


    }

    /**
     * Can be called again to resize: it replaces all three shared LayoutParams, so views built
     * later use the new size. Integer division rounds down to tenths first: for 250 the strips are
     * 150 and 100 high and the event text size is 100 / 4 = 25. An input of 255 gives the same
     * values.
     */
    public void init_Sizes(int iImageSize) {
        this.iImageSize = iImageSize;
        iTextsizeGalleryEvent = (int) (((iImageSize / 10 * 4) / 4f));
        quadrat = new RelativeLayout.LayoutParams(this.iImageSize, this.iImageSize);
        sechszehntel = new RelativeLayout.LayoutParams(this.iImageSize, this.iImageSize / 10 * 6);
        vierzehntel = new RelativeLayout.LayoutParams(this.iImageSize, this.iImageSize / 10 * 4);

    }

    /**
     * Finds a string resource by its name. getIdentifier gives 0 for an unknown name and getString
     * then throws, so the caught exception becomes a fallback text that names the key instead of a
     * crash.
     */
    String getStringResourceByName(String aString, Context context) {
        String packageName = context.getPackageName();
        int resId;
        String sret;
        try {
            resId = context.getResources().getIdentifier(aString, "string", packageName);
            sret = context.getString(resId);
        } catch (Exception e) {
            sret = "String not found for'" + aString + "'";
        }
        return sret;
    }

    // Zeigt Anzahl der Items an
    public int getCount() {
        // Read live from HistoryData, while FileList stays as it was at construction.
        return HistoryData.getEvents().size();
    }

    public Object getItem(int position) {
        // Item and id are both just the position; the event itself must be fetched from
        // HistoryData by that index.
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * Builds a new view on every call and ignores convertView. The event type and the clickable
     * flag choose the layout.
     */
    public View getView(int position, View convertView, ViewGroup parent) {

        ImageView pictureview;
        RelativeLayout rellayout;
        //Übersicht

        Event temptimelineevent = HistoryData.getEvents().get(position);

        // Mastereventansicht bei Kategorie/Gruppe
        if (temptimelineevent.getiType() == 2) {

            rellayout = new RelativeLayout(mContext);
            // leerer Rahmen als Hintergrund
            pictureview = new ImageView(mContext);
            pictureview.setImageBitmap(bmleer);
            quadrat.leftMargin = 0;
            quadrat.topMargin = 0;
            rellayout.addView(pictureview, quadrat);

            // Masterevent hat Jahr,Monat,Text
            String sDate = String.valueOf(temptimelineevent.getYear());
            TextView tv = new TextView(mContext);

            if (appprop.getsAppType().startsWith("WW2")) {
                tv.setTypeface(layouts.getTfww2());
            } else {
                tv.setTypeface(Typeface.SERIF);
            }
            tv.setTextSize(iTextsizeUebersicht);
            tv.setGravity(Gravity.CENTER);
            tv.setBackgroundColor(Color.argb(120, 250, 250, 250));
            tv.setTextColor(Color.BLACK);


            // Negative years show as their absolute value with the BC label, years 0 to 299 with
            // the AD label, and later years plainly. A later year gets a short month name in front
            // when the month is a non-zero number. So -44 gives 44 plus sBC, 150 gives 150 plus
            // sAD, and 1945 with month 5 gives the Layouts short name for 5, then 1945.
            if (Integer.parseInt(sDate) < 0) {
                tv.setText(Html.fromHtml("<big>" + String.valueOf(Integer.parseInt(sDate) * -1) + "</big> " + sBC));

            } else {
                if (Integer.parseInt(sDate) < 300) {
                    tv.setText(Html.fromHtml("<big>" + Integer.parseInt(sDate) + "</big> " + sAD));

                } else {
                    String sMonth = String.valueOf(temptimelineevent.getMonth());
                    if (HBFunctions.isNumeric(sMonth) && !sMonth.equals("0")) {
                        sDate = Layouts.getMonthShort(Integer.parseInt(sMonth)) + " " + sDate;
                        tv.setText(Html.fromHtml("<big>" + sDate + "</big>"));
                    } else {
                        tv.setText(Html.fromHtml("<big>" + sDate + "</big>"));
                    }
                }

            }
            sechszehntel.leftMargin = 0;
            sechszehntel.topMargin = 0;
            rellayout.addView(tv, sechszehntel);

            TextView tvtext = new TextView(mContext);
            tvtext.setText(Html.fromHtml(summaryText));
            tvtext.setTextSize(iTextsizeUebersicht);
            tvtext.setTypeface(null, Typeface.BOLD);
            tvtext.setWidth(iImageSize);
            tvtext.setBackgroundColor(Color.argb(120, 250, 250, 250));
            tvtext.setTextColor(Color.BLACK);

            tvtext.setGravity(Gravity.CENTER);

            vierzehntel.leftMargin = 0;
            // Moves the strip to the bottom: for a size of 250 the top margin is 250 - 100 = 150,
            // right below the date strip.
            vierzehntel.topMargin = iImageSize - (iImageSize / 10 * 4);

            rellayout.addView(tvtext, vierzehntel);

            // Gallery.LayoutParams makes the card an iImageSize square inside the gallery that
            // holds it.
            rellayout.setLayoutParams(new Gallery.LayoutParams(iImageSize, iImageSize));

            return rellayout;

        } else {

            // Event nicht klickbar
            if (!(temptimelineevent.isBclickable())) {


                // Non-clickable events show only a '?' on the rounded background, at four times
                // the event text size, e.g. 100 px for a card of 250.
                rellayout = new RelativeLayout(mContext);

                TextView tvtext = new TextView(mContext);
                tvtext.setText("?");
                tvtext.setTextSize(TypedValue.COMPLEX_UNIT_PX, iTextsizeGalleryEvent * 4);
                tvtext.setWidth(iImageSize);
                tvtext.setLineSpacing(-3, 1);
                tvtext.setTextColor(Color.WHITE);
                tvtext.setTypeface(null, Typeface.BOLD);
                tvtext.setGravity(Gravity.CENTER);
                quadrat.leftMargin = 0;
                quadrat.topMargin = 0;
                tvtext.setBackgroundResource(R_layout_roundedback);
                rellayout.addView(tvtext, quadrat);

                return rellayout;

            } else {

                // Always true here, because type 2 returned above.
                if (temptimelineevent.getiType() != 2) {

                    rellayout = new RelativeLayout(mContext);
                    String sImg = temptimelineevent.getsImage();
                    // Events whose image is the n/a picture get no ImageView, only the title
                    // strip.
                    if (sImg.endsWith("/na.jpa") || sImg.endsWith("/na.jpg")) {
                        pictureview = null;

                    } else {

                        pictureview = new ImageView(mContext);
                        Bitmap bm = null;
                        // An empty stored name skips decoding and leaves an empty ImageView. A
                        // name that fails to load yields bmna from getEventBitmapforGallery.
                        String sPictureFile = FileList.get(position).toString();
                        if (sPictureFile != null) {
                            if (!sPictureFile.equals("")) {
                                bm = getEventBitmapforGallery(sPictureFile, iImageSize, false);
                            }
                        }
                        if (bm != null) {
                            pictureview.setImageBitmap(bm);
                        }

                        // Added without LayoutParams, so it takes the layout's default params
                        // instead of the shared square.
                        rellayout.addView(pictureview);
                    }

                    TextView tvtext = new TextView(mContext);
                    // Tightens spacing inside parentheses before HTML parsing, e.g. '( 1945 )'
                    // becomes '(1945)'.
                    tvtext.setText(Html.fromHtml(temptimelineevent.getsEventTitle().toString().replace("( ", "(").replace(" )", ")")));
                    // The pixel unit keeps the title at a tenth of the card size, e.g. 25 px for a
                    // card of 250.
                    tvtext.setTextSize(TypedValue.COMPLEX_UNIT_PX, iTextsizeGalleryEvent);
                    tvtext.setWidth(iImageSize);
                    tvtext.setBackgroundColor(Color.argb(120, 250, 250, 250));
                    tvtext.setLineSpacing(-3, 1);
                    tvtext.setTextColor(Color.BLACK);
                    if (appprop.getsAppType().startsWith("WW2")) {
                        tvtext.setTypeface(layouts.getTfww2(), Typeface.BOLD);
                    } else {
                        tvtext.setTypeface(null, Typeface.BOLD);
                    }

                    tvtext.setGravity(Gravity.CENTER);
                    vierzehntel.leftMargin = 0;
                    vierzehntel.topMargin = iImageSize - (iImageSize / 10 * 4);

                    rellayout.addView(tvtext, vierzehntel);

                    rellayout.setLayoutParams(new Gallery.LayoutParams(iImageSize, iImageSize));

                    return rellayout;

                }


            }

        }

        return null;

    }

    /**
     * Decodes pictureLocation for a square of iWidth and falls back to bmna on any failure. The
     * sample size is the largest power of two that keeps both sides at least iWidth. A 1000x800
     * image at width 200 steps from 1 to 2 (500x400) to 4 (250x200) and stops, since one more
     * halving gives 125 wide. Above width 200 the result is stretched to exactly iWidth square,
     * ignoring the aspect ratio; at 200 or less it keeps the sampled size.
     */
    public Bitmap getEventBitmapforGallery(String pictureLocation, int iWidth, boolean bSetBMtoNull) {

        Bitmap returnBitmap = null;
        String sImageIntern = "na.jpg";
        // An empty image extension selects the .jpg n/a file and any other extension the .jpa one.
        // That name is used when no location is given.
        if (appprop.sImageExtension.equals("")) {
            sImageIntern = "na.jpg";
        } else {
            sImageIntern = "na.jpa";
        }
        if (pictureLocation == null)
            pictureLocation = sImageIntern;
        if (pictureLocation.equals(""))
            pictureLocation = sImageIntern;
        try {
            File f = HBFunctions.getEventPictureFile(appprop.getsImagesPath(), pictureLocation);
            if (f != null) {
                // when size is changing reasculate Scaling factor
                int iScale = 1;

                // Bounds are read only when the width changed since the last call; otherwise the
                // stored scale is applied to this file too.
                if (ioldsize_EventBitmapforGallery != iWidth) {
                    //Decode image size only
                    BitmapFactory.Options o = new BitmapFactory.Options();
                    // inJustDecodeBounds fills outWidth and outHeight without allocating pixels.
                    o.inJustDecodeBounds = true;
                    HBFunctions.decodeStream(f, o);

                    while ((o.outWidth / iScale / 2 >= iWidth) && (o.outHeight / iScale / 2 >= iWidth)) {
                        iScale *= 2;
                    }
                    ioldscale_EventBitmapforGallery = iScale;
                    ioldsize_EventBitmapforGallery = iWidth;
                } else {
                    iScale = ioldscale_EventBitmapforGallery;
                }

                //Decode with inSampleSize
                if (bSetBMtoNull) {
                    // When bSetBMtoNull is set and the HBFunctions memory check fails for an
                    // iWidth square, bmna is returned before the full decode.
                    if (!HBFunctions.checkBitmapFitsInMemory(iWidth, iWidth, 2)) {
                        return bmna;
                    }
                }
                BitmapFactory.Options o2 = new BitmapFactory.Options();
                o2.inSampleSize = iScale;
                returnBitmap = HBFunctions.decodeStream(f, o2);


                if (iWidth > 200 && returnBitmap != null) {
                    returnBitmap = Bitmap.createScaledBitmap(returnBitmap, iWidth, iWidth, true);
                }
                // A null decode, e.g. from unreadable data, yields bmna. Only the TEST app type
                // shows a toast naming the file.
                if (returnBitmap == null) {
                    returnBitmap = bmna;
                    if (appprop.getsAppType().equals("TEST")) {
                        doMessage("no Picture found: " + pictureLocation);
                    }
                }
            } else {
                // When HBFunctions finds no file, the result is also bmna, with no message.
                returnBitmap = bmna;
            }
        } catch (Exception e) {
            // Any exception during lookup or decoding ends the same way, with bmna.
            returnBitmap = bmna;
            if (appprop.getsAppType().equals("TEST")) {
                doMessage("no Picture found: " + pictureLocation);
            }
        }


        return returnBitmap;
    }

    private void doMessage(String sText) {
        // Uses the context given to the constructor and shows a short toast.
        Toast.makeText(context, sText, Toast.LENGTH_SHORT).show();
    }
}
