/*
 * Shows HTML text in a non-modal dialog pinned to the right edge whose WebView reports its
 * rendered size back through a JavaScript bridge, so the dialog grows to fit its content up to a
 * height cap. The constructor wires up the layout, link handling and buttons, and forwards clicks,
 * "chronica:" links and next/previous presses to the QuickTextViewerInterface callback. Callers
 * load content with setText. When the page finishes loading, onPageFinished calls resize through
 * the "MyApp" bridge, which recomputes the panel height on the UI thread, calls setDialogSize and
 * then invalidate. invalidate only shows the dialog after setVisible(true), and resize reuses the
 * width last stored by setDialogSize, so that must be called first.
 */
package ixmetec.chronicbrowser.textviewerwindows;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.net.URLDecoder;

import ixmetec.chronicbrowser.AppProperties;
import ixmetec.chronicbrowser.ChronicBrowser;
import ixmetec.chronicbrowser.Event;
import ixmetec.chronicbrowser.HistoryData;
import ixmetec.chronicbrowser.R;
import ixmetec.library.Layouts;

/**
 * Dieses Fenster wird zum anzeigen von schnellen Textzusammenfassungen aus Wikipedia verwendet
 */
public class QuickTextViewer2 {

    /**
     * Pixels added to the panel height in resize before setDialogSize is called.
     */
    public static final int IMAGESIZE = 80;
    /**
     * Static and shared by all instances, and overwritten by each constructor; resize caps the
     * panel height at this value.
     */
    public static int  MAXHEIGHT = 900;
    private WebView webView;
    private Dialog dialog;
    /**
     * Remembers the last size passed to setDialogSize; resize reads width back from here.
     */
    private int width, height;
    private ChronicBrowser mainActivity;
    private Button previousButton;
    private Button nextButton;
    private LinearLayout buttonLeiste;
    private LinearLayout headerlayout, viewlayout;
    private AppProperties appProperties = AppProperties.getInstance();
    /**
     * Gates invalidate, so a resize after hideDialog does not reopen the dialog.
     */
    private boolean visible = false;
    private TextView title;
    private int iconSizeTop;
    /**
     * 20 dp converted to pixels, for example 40 px at density 2.
     */
    private final float padding;
    private Context context;


    /**
     * The context is cast to ChronicBrowser, so passing any other Context throws
     * ClassCastException.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public QuickTextViewer2(final Context context, final QuickTextViewerInterface qci) {
        this.context = context;
        mainActivity = ((ChronicBrowser) context);

        padding = 20 * context.getResources().getDisplayMetrics().density;
        // Half the long screen side, for example 960 for a 1920 px screen.
        MAXHEIGHT = Layouts.getScreenSizeLongSide() / 2;


        dialog = new Dialog(context);
        dialog.setContentView(R.layout.quicktextviewerlayout);

        webView = dialog.findViewById(R.id.mywebview);

        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        webView.getSettings().setTextSize(WebSettings.TextSize.NORMAL);

        previousButton = dialog.findViewById(R.id.previous);
        nextButton = dialog.findViewById(R.id.next);
        buttonLeiste = dialog.findViewById(R.id.buttonleiste);
        headerlayout = dialog.findViewById(R.id.headerlayout);
        viewlayout = dialog.findViewById(R.id.viewlayout);

        title = dialog.findViewById(R.id.title);


        webView = dialog.findViewById(R.id.mywebview);
        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.loadData("No Text", "text/html", "utf-8");
        webView.setWebViewClient(new WebViewClient() {

            // After each load, the page measures its body in CSS pixels and passes the size to
            // resize through the "MyApp" object registered below; this relies on JavaScript being
            // enabled.
            public void onPageFinished(WebView view, final String url) {
                view.loadUrl("javascript:MyApp.resize(document.body.getBoundingClientRect().width, document.body.getBoundingClientRect().height)");
                super.onPageFinished(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // http and https links open inside this same WebView instead of an external
                // browser.
                if (url.startsWith("http")) {
                    view.loadUrl(url);
                    return true;
                }

                // The prefix is stripped and the rest URL-decoded before the lookup, so
                // "chronica:A%20B" looks up "A B". Type 2 events open a summary for their year and
                // month, other events open by wiki id, and unknown or unclickable events show a
                // toast.
                if (url.startsWith("chronica:")) {
                    Event event = HistoryData.getEvent(URLDecoder.decode(url.replace("chronica:", "")));

                    if (event != null && event.isBclickable()) {
                        if (event.getiType() == 2) {
                            qci.showSummeryQuickText(String.valueOf(event.getYear()), String.valueOf(event.getMonth()), BoxPosition.SAMEASBEFORE);
                        } else {
                            qci.showWikiQuickText(event.getsWikiid());
                        }
                    } else {
                        Toast.makeText(context, "No Data in this version.", Toast.LENGTH_LONG).show();
                    }
                    return true;
                }

                // These links are consumed with no action, because control falls through to the
                // return true below.
                if (url.startsWith("quellverweis:")) {
                }

                else {
                    Log.v("testURL", url);
                    // Any other scheme falls back to the default WebViewClient handling.
                    return super.shouldOverrideUrlLoading(view, url);
                }
                return true;
            }

        });

        // Exposes this object to page scripts as "MyApp"; only methods marked
        // @JavascriptInterface, here resize, can be called.
        webView.addJavascriptInterface(this, "MyApp");


        webView.getSettings().setJavaScriptEnabled(true);
        webView.setBackgroundColor(Color.WHITE);



        Window window = dialog.getWindow();
        // Touches outside the dialog pass through to the activity behind it, and clearing the dim
        // keeps that activity fully visible.
        window.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.setGravity(Gravity.RIGHT);

        dialog.getWindow().setGravity(Gravity.END);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        ImageView closeButton = dialog.findViewById(R.id.closebutton);

        // One third of a centimetre in pixels.
        iconSizeTop = Layouts.getPixelPerCm() / 3;

        // Set the size of the close button
        closeButton.getLayoutParams().width = iconSizeTop;
        closeButton.getLayoutParams().height = Layouts.getPixelPerCm() / 3;

        closeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // A click on the text asks the callback to open the full book view.
        webView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                qci.openBookFromQuickTextViewerState();
            }
        });

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               qci.quickTextViewerNextSection();
            }
        });

        previousButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                qci.quickTextViewerPreviousSection();
            }
        });


    }

    public void setTextSize() {

        webView.getSettings().setTextSize(WebSettings.TextSize.NORMAL);

    }

    public void setVisible(boolean b) {

        visible = b;

    }

    public void invalidate() {
        if (visible)
            showDialog();

    }

    private void showDialog() {

        dialog.show();
        // Re-applies the window's current width and height after showing it.
        refreshWindowLayout();
    }

    public void hideDialog() {

        visible = false;
        dialog.dismiss();

    }

    public void close() {
        dialog.cancel();
    }

    private void refreshWindowLayout() {

        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        dialog.getWindow().setLayout(lp.width, lp.height);

    }

    /**
     * Keeps the width but uses a fixed height of 50 px, to which setDialogSize then adds padding.
     */
    public void setDialogSizeMinimizeHeight(int width, int height) {

        setDialogSize(width, 50);


    }

    public void setDialogSize(int width, int height) {

        Window w = dialog.getWindow();

        // Padding is added to both sides of the size: 600×400 with 40 px padding becomes a 640×440
        // window.
        w.setLayout((int) (width + padding), (int) (height + padding));

        // Adjust Width Dialogbox View
        int headerLayoutHeight = Layouts.getPixelPerCm() / 2;

        // The header is half a centimetre tall and the button bar two thirds of one.
        int buttonLayoutHeight = (int) (Layouts.getPixelPerCm() / 1.5F);

        int webviewpadding = (int) (10 * context.getResources().getDisplayMetrics().density);

        // The bar is as wide as width minus 10 dp on each side plus padding; at density 2 a width
        // of 600 gives 600 - 40 + 40 = 600.
        buttonLeiste.setLayoutParams(new LinearLayout.LayoutParams((int) ((width - 2 * webviewpadding) + padding), buttonLayoutHeight));

        headerlayout.setLayoutParams(new LinearLayout.LayoutParams((int) ((width - 2 * webviewpadding) + padding), headerLayoutHeight));

        this.width = width;
        this.height = height;

    }

    /**
     * Changes the window attributes object in place; the new gravity and offset take effect when
     * the attributes are next pushed to the window, for example by the setLayout call in
     * refreshWindowLayout.
     */
    public void setPosition(float x, float y) {

        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();

        lp.gravity = Gravity.TOP | Gravity.LEFT;
        lp.x = (int) x;
        lp.y = (int) y;

    }

    public void setText(String text, String mwtitle) {


        // Relative image sources in the HTML resolve against the images folder, because that
        // folder is the base URL.
        webView.loadDataWithBaseURL("file:///" + appProperties.getsImagesPath(), text, "text/html", "utf-8", "");

        // Resets the scroll position so new text starts at the top.
        webView.scrollTo(0, 0);
        webView.computeScroll();

        webView.scrollTo(0, 0);
        webView.computeScroll();
        title.setText(mwtitle);

    }


    /**
     * Called from page script on a WebView bridge thread, not the UI thread, so all view work is
     * posted through runOnUiThread.
     */
    @JavascriptInterface
    public void resize(final float webViewWidth, final float webViewHeight) {

        System.out.println(webViewHeight);

        mainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                Resources r = context.getResources();

                webView.getSettings().setTextSize(WebSettings.TextSize.NORMAL);

                // The CSS height is converted to pixels and padding is added: 300 × 2 + 40 = 640
                // at density 2, then capped at MAXHEIGHT.
                int panelHeight = (int) (((webViewHeight * (r.getDisplayMetrics().density)) + padding));

                if (panelHeight > MAXHEIGHT) {
                    panelHeight = MAXHEIGHT;
                }

                webView.setLayoutParams(new LinearLayout.LayoutParams(
                        width, panelHeight));

                // Continuing the example, 640 + 80 + 80 = 800 is passed in, and setDialogSize adds
                // padding again for an 840 px window.
                setDialogSize(width, (int) (panelHeight + IMAGESIZE + padding * 2));

                invalidate();
            }
        });

    }



    public void setPreviousButtonTexts(String titleOfText) {

        previousButton.setText(titleOfText);

    }

    public void setNextButtonTexts(String titleOfText) {

        nextButton.setText(titleOfText);

    }

    public void enablePreviousButtons(boolean visible) {
        // INVISIBLE rather than GONE keeps the button's space, so the button bar layout does not
        // shift.
        int visibility = visible ? View.VISIBLE : View.INVISIBLE;
        previousButton.setVisibility(visibility);
    }

    public void enableNextButtons(boolean visible) {

        int visibility = visible ? View.VISIBLE : View.INVISIBLE;
        nextButton.setVisibility(visibility);
    }
}
