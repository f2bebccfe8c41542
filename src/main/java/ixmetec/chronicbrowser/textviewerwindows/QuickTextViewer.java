/*
 * Shows wiki HTML in a floating, non-modal dialog with a title bar, a close icon and previous/next
 * buttons, and forwards user actions to a QuickTextViewerInterface. The constructor wires up the
 * layout, the WebView and all listeners. Callers then use setText, the button setters, setSize and
 * setPosition, and the dialog is shown through invalidate while the visible flag is set. Links in
 * the page are routed by scheme: web links load in place, chronica links open another event or a
 * summary through the interface, and source-reference links are swallowed. The object registers
 * itself as the JavaScript bridge MyApp, so the page can report its height after loading.
 */
package ixmetec.chronicbrowser.textviewerwindows;

import android.app.Dialog;
import android.content.Context;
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
import ixmetec.chronicbrowser.Event;
import ixmetec.chronicbrowser.HistoryData;
import ixmetec.chronicbrowser.R;
import ixmetec.library.Layouts;

public class QuickTextViewer {

    private Context context;
    private WebView webView;
    private TextView title;
    private Dialog dialog;

    /**
     * Shared properties; the images path serves as the base URL for HTML loaded in setText.
     */
    private AppProperties appProperties = AppProperties.getInstance();
    /**
     * Set by setVisible and cleared by hideDialog; invalidate shows the dialog only while it is
     * true.
     */
    private boolean visible = false;
    private LinearLayout buttonLeiste;
    private LinearLayout headerlayout;
    private int heighttitle;
    private int heightbuttons;
    private Button previousButton, nextButton;

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public QuickTextViewer(final Context context, final QuickTextViewerInterface quickTextViewerInterface) {
        this.context = context;
        // The title bar is half a centimetre high and the button bar about 0.77 cm, for example 75
        // px and 115 px at 150 px/cm; setSize applies these heights.
        heighttitle = Layouts.getPixelPerCm()/2;
        heightbuttons = (int) (Layouts.getPixelPerCm()/1.3f);

        dialog = new Dialog(context);
        dialog.setContentView(R.layout.quicktextviewerlayout);

        webView = dialog.findViewById(R.id.mywebview);

        previousButton =  dialog.findViewById(R.id.previous);
        nextButton =  dialog.findViewById(R.id.next);
        buttonLeiste = dialog.findViewById(R.id.buttonleiste);
        headerlayout = dialog.findViewById(R.id.headerlayout);
        title = dialog.findViewById(R.id.title);
        webView = dialog.findViewById(R.id.mywebview);
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);

        setWebViewTextSize();

        // Placeholder content shown until setText supplies real HTML.
        webView.loadData("No Text", "text/html", "utf-8");
        webView.setWebViewClient(new WebViewClient(){

            public void onPageFinished(WebView view, String url) {
                // Asks the page for its body height and passes it to resize through the MyApp
                // bridge, then scrolls back to the top so that a new text starts at its beginning.
                view.loadUrl("javascript:MyApp.resize(document.body.getBoundingClientRect().height)");
                view.scrollTo(0, 0);

                super.onPageFinished(view, url);
            }
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                if (url.startsWith("http")) {
                    view.loadUrl(url);
                    return true;
                }else if (url.startsWith("chronica:") ) {
                    // The rest of the link after the scheme is a URL-encoded event id, looked up
                    // in HistoryData. Unknown or non-clickable events only show a toast.
                    String id = URLDecoder.decode(url.replace("chronica:",""));
                    Event clickedEvent = HistoryData.getEvent(id);
                    if (clickedEvent != null && clickedEvent.isBclickable() ) {
                        // type 2 events open the summary of their year and month
                        if (clickedEvent.getiType() == 2) {
                            quickTextViewerInterface.showSummeryQuickText(String.valueOf(clickedEvent.getYear()), String.valueOf(clickedEvent.getMonth()), BoxPosition.SAMEASBEFORE);
                        }
                        else {
                            quickTextViewerInterface.showWikiQuickText(clickedEvent.getsWikiid());
                        }
                    }
                    else Toast.makeText(context,"No Data in this version." ,Toast.LENGTH_LONG).show();


                    return true;
                }
                else if (url.startsWith("quellverweis:")) {
                    // Returning true stops the WebView from navigating, so source-reference links
                    // do nothing.
                    return true;
                }
                else
                    Log.v("testURL", url);
                // Any other scheme is logged and left to the default handling.
                return super.shouldOverrideUrlLoading(view, url);

            }
        });

        // Exposes this object to page scripts as MyApp. Only methods marked @JavascriptInterface,
        // here resize, can be called from the page.
        webView.addJavascriptInterface(this, "MyApp");
        webView.setBackgroundColor(Color.WHITE);

        Window window = dialog.getWindow();
        // Because the window is not touch-modal and not dimmed, touches outside the dialog go to
        // the windows behind it and the screen stays undarkened.
        window.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        //noinspection WrongConstant
        window.setGravity(Gravity.RIGHT);

        dialog.getWindow().setGravity(Gravity.END);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        // A transparent window background leaves the layout's own background to define the
        // dialog's look.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        ImageView buttonclose = dialog.findViewById(R.id.closebutton);
        // The close icon is a square one third of a centimetre wide.
        buttonclose.getLayoutParams().width = Layouts.getPixelPerCm() / 3;
        buttonclose.getLayoutParams().height = Layouts.getPixelPerCm() / 3;

        buttonclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        webView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                quickTextViewerInterface.openBookFromQuickTextViewerState();
            }
        });
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                quickTextViewerInterface.quickTextViewerNextSection();
            }
        });
        previousButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                quickTextViewerInterface.quickTextViewerPreviousSection();
            }
        });


    }
    /**
     * Only records the flag; the dialog appears on the next invalidate.
     */
    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    private void setWebViewTextSize() {
        WebSettings settings = webView.getSettings();
        settings.setTextSize(WebSettings.TextSize.NORMAL);
    }

    public void setPosition(float xposition, float yposition) {
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // Coordinates are measured from the top-left corner. The values are written into the
        // window's attribute object and take effect when the attributes are next pushed, for
        // instance by setLayout in refreshWindowLayout.
        lp.gravity = Gravity.TOP | Gravity.LEFT;
        lp.x = (int) xposition;
        lp.y = (int) yposition;
    }

    public void setText(String message, String title) {
        // Using the images folder as the base URL lets relative picture paths in the HTML resolve
        // to local files.
        webView.loadDataWithBaseURL("file:///" + appProperties.getsImagesPath(), message, "text/html", "utf-8", "");
        this.title.setText(title);
    }

    public void setPreviousButtonTexts(String text) {
        previousButton.setText(text);
    }
    public void setNextButtonTexts(String text) {
        nextButton.setText(text);
    }
    public void enablePreviousButtons(boolean b) {
        // INVISIBLE, not GONE, keeps the button's space, so the bar does not shift when a button
        // disappears.
        int visibility = 	(b) ? View.VISIBLE : View.INVISIBLE;
        previousButton.setVisibility(visibility);
    }

    public void enableNextButtons(boolean b) {
        int visibility = 	(b) ? View.VISIBLE : View.INVISIBLE;
        nextButton.setVisibility(visibility);
    }
    public void setTitle(String title) {
        this.title.setText(title);
    }
    private void showDialog() {
        dialog.show();
        refreshWindowLayout();
    }
    public void hideDialog() {
        visible = false;
        dialog.dismiss();
    }
    public void close() {
        // Cancels instead of dismissing and, unlike hideDialog, leaves visible as it was.
        dialog.cancel();
    }
    //The below line is for refreshing a window layout instantly
    private void refreshWindowLayout() {
        WindowManager.LayoutParams wm = dialog.getWindow().getAttributes();
        dialog.getWindow().setLayout(wm.width, wm.height);
    }

    public void invalidate() {
        // Does nothing while the dialog is hidden, so it can be called after every content change.
        if (visible) showDialog();
    }

    public void setSize(int width, int height) {
        dialog.getWindow().setLayout(width, height);
        float scale = context.getResources().getDisplayMetrics().density;
        // Ten density-independent pixels, subtracted on both sides of the bars. At density 2 that
        // is 20 px, so an 800 px window gets header and button bars 760 px wide.
        int dpAsPixels = (int) (10*scale);
        buttonLeiste.setLayoutParams(new LinearLayout.LayoutParams(width-dpAsPixels*2, heightbuttons));
        headerlayout.setLayoutParams(new LinearLayout.LayoutParams(width-dpAsPixels*2, heighttitle));
    }

    @JavascriptInterface
    public void resize(final float height) {


    }
}
