/*
 * Shows the app's information screen in a WebView and handles taps on its links. onCreate logs the
 * screen to analytics, reads the package version, makes the window full-screen without a title,
 * and finds the layout and views by resource name. It then builds one HTML string: the version, a
 * privacy link, store links chosen by app type and language, an extra store link for German, and
 * the contents of the info file. After entity replacement that string is loaded into the WebView.
 * Store links open through call_googleplay_app, which closes the screen and ends the process once
 * a store app takes the link.
 */
package ixmetec.chronicbrowser;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.Toast;

import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.analytics.HitBuilders;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;

import ixmetec.chronicbrowser.textviewer.HtmlManipulator;

public class InfoActivity extends Activity {

    private static final int MENU_DELETE = Menu.NONE;
    private static final int MENU_CANCEL = Menu.NONE;
    /**
     * Set when the class loads and read again from AppProperties.getInstance() in onCreate before
     * the page is built.
     */
    static AppProperties appprop = AppProperties.getInstance();
    AppEventsLogger facebooklogger;
    WebView wvinfo ;
    Button bback;
    /**
     * Applied to the label strings and to the whole page before it is loaded.
     */
    HtmlManipulator htmlmanip = new HtmlManipulator();

    String[] DayOfWeek= {"Ein Eintrag"};

    ArrayList<Bookmark> al;
    int iScreenHeight = 0;
    int iScreenWidth = 0;
    int iOrientation;

    ChronicaApplication chronicaApplication;

    public void onCreate(Bundle savedInstanceState)
    {

        super.onCreate(savedInstanceState);

        // Must come first: the analytics calls below and the link handler use its tracker.
        chronicaApplication = ChronicaApplication.getInstance();


        // Google Analytics
        chronicaApplication.googleanalyticstracker.setScreenName("INFO ACTIVITY");
        chronicaApplication.googleanalyticstracker.send( new HitBuilders.EventBuilder()
                .setCategory("LoadModule")
                .setAction("start")
                .setLabel("start LoadModule " + appprop.sAppType)
                .build());

        // Facebook Analytics
        facebooklogger = AppEventsLogger.newLogger(this);

        facebooklogger.logEvent("INFO ACTIVITY");

        appprop = AppProperties.getInstance();
        String sappversion = "";
        int iappversion = 0;
        // If the package lookup fails, the page shows an empty version name and code 0.
        try {
            PackageInfo pInfo = this.getPackageManager().getPackageInfo(this.getPackageName(), 0);
            sappversion = pInfo.versionName;
            iappversion =  pInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Titlebar entfernen
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Window features must be requested before setContentView, which follows below; the
        // framework throws if they come later.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        requestWindowFeature(Window.FEATURE_PROGRESS);
        DisplayMetrics metrics = new DisplayMetrics();
        Display display = getWindowManager().getDefaultDisplay();
        display.getMetrics(metrics);
        iScreenHeight = metrics.heightPixels;
        iScreenWidth = metrics.widthPixels;
        iOrientation = display.getOrientation();
        // Layout and view ids are looked up by name at runtime, so the names info, backbutton and
        // webviewinfo must exist in the package resources.
        int resourceId = getResources().getIdentifier("info", "layout", getPackageName());
        setContentView(resourceId);
        resourceId = getResources().getIdentifier("backbutton", "id", getPackageName());
        bback = findViewById(resourceId);
        resourceId = getResources().getIdentifier("webviewinfo", "id", getPackageName());
        wvinfo = findViewById(resourceId);

        wvinfo.setWebViewClient(new WebViewClient(){

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Also matches https. Such links open inside this WebView, and returning true
                // stops the default handling.
                if (url.startsWith("http")) {
                    view.loadUrl(url);
                } else if (url.startsWith("market:")) {
                    // The analytics label only separates map store links, those containing _maps,
                    // from the other store links; both kinds then open the store.
                    if(url.contains("_maps")){
                        // Google Analytics
                        chronicaApplication.googleanalyticstracker.send( new HitBuilders.EventBuilder()
                                .setCategory("INFO ACTIVITY")
                                .setAction("market link")
                                .setLabel("market link MAPS " + appprop.sAppType)
                                .build());

                    }else {
                        // Google Analytics
                        chronicaApplication.googleanalyticstracker.send( new HitBuilders.EventBuilder()
                                .setCategory("INFO ACTIVITY")
                                .setAction("market link")
                                .setLabel("market link TIMELINE  " + appprop.sAppType)
                                .build());
                    }
                    call_googleplay_app(url,true);
                    // Runs even when no store app handled the link, so the info screen closes
                    // either way.
                    finish();

                }else if (url.startsWith("quellverweis:")){
                    // Source-reference links are consumed: nothing loads and nothing else happens.
                    return true;
                } else {
                    Log.v("testURL",url);
                    // Other schemes are logged and left to the default WebViewClient decision.
                    return super.shouldOverrideUrlLoading(view, url);
                }
                return true;
            }
            @Override
            public void onFormResubmission(WebView view, Message dontResend,
                                           Message resend) {
                super.onFormResubmission(view, dontResend, resend);
            }

        });

        String htmltext = "";



        htmltext += "<b>Application Version : </b><br>";
        htmltext += "Name : " + sappversion + " VersionsCode : " + iappversion + "<br><br>";

        htmltext +=  getDataPolicyText() + "<br><br>";

        String sFullversionshort = getStringResourceByName("infolinklabel_fullverion_" + appprop.getsAppLanguage());
        String sFullMaps = getStringResourceByName("infolinklabel_fullMapverion_" + appprop.getsAppLanguage());
        String sMapExpansion = getStringResourceByName("infolinklabel_Mapexpansion_" + appprop.getsAppLanguage());

        String sIosmessage = getStringResourceByName("iosmessage_" + appprop.getsAppLanguage());
        sFullversionshort = htmlmanip.replaceHtmlEntities(sFullversionshort);
        sFullMaps = htmlmanip.replaceHtmlEntities(sFullMaps);
        sMapExpansion = htmlmanip.replaceHtmlEntities(sMapExpansion);

        String sLinkWGFull ="";
        // Types starting with WGD get two store links. Every language branch appends the same two,
        // and only the labels looked up by language above differ.
        if (appprop.sAppType.startsWith("WGD")) {

            if (appprop.sAppLanguage.equals("de")) {

                sLinkWGFull = "<a href=\"market://details?id=ixmetec.chronicbrowser_wg_en\">" + sFullversionshort + "</a>";
                htmltext += sLinkWGFull + "<br><br>";


                sLinkWGFull = "<a href=\"market://details?id=ixmetec.chronicbrowser_maps_en\">" +  sFullMaps + "</a>";
                htmltext += sLinkWGFull + "<br><br>";

            } else if (appprop.sAppLanguage.equals("es")) {
                sLinkWGFull = "<a href=\"market://details?id=ixmetec.chronicbrowser_wg_en\">" + sFullversionshort + "</a>";
                htmltext += sLinkWGFull + "<br><br>";
                sLinkWGFull = "<a href=\"market://details?id=ixmetec.chronicbrowser_maps_en\">" +  sFullMaps + "</a>";
                htmltext += sLinkWGFull + "<br><br>";
            } else if (appprop.sAppLanguage.equals("fr")) {
                sLinkWGFull = "<a href=\"market://details?id=ixmetec.chronicbrowser_wg_en\">" + sFullversionshort + "</a>";
                htmltext += sLinkWGFull + "<br><br>";
                sLinkWGFull = "<a href=\"market://details?id=ixmetec.chronicbrowser_maps_en\">" +  sFullMaps + "</a>";
                htmltext += sLinkWGFull + "<br><br>";
            } else if (appprop.sAppLanguage.equals("it")) {
                sLinkWGFull = "<a href=\"market://details?id=ixmetec.chronicbrowser_wg_en\">" + sFullversionshort + "</a>";
                htmltext += sLinkWGFull + "<br><br>";
                sLinkWGFull = "<a href=\"market://details?id=ixmetec.chronicbrowser_maps_en\">" +  sFullMaps + "</a>";
                htmltext += sLinkWGFull + "<br><br>";
            } else {
                sLinkWGFull = "<a href=\"market://details?id=ixmetec.chronicbrowser_wg_en\">" + sFullversionshort + "</a>";
                htmltext += sLinkWGFull + "<br><br>";
                sLinkWGFull = "<a href=\"market://details?id=ixmetec.chronicbrowser_maps_en\">" +  sFullMaps + "</a>";
                htmltext += sLinkWGFull + "<br><br>";
            }
        }else if(appprop.sAppType.equals("WG_DE")
                ||
                appprop.sAppType.equals("WG_EN")
                ||
                appprop.sAppType.equals("WG_FR")
                ||
                appprop.sAppType.equals("WG_ES")
                ){
            // The listed WG_ types, and below them the WG_TEST_ types, get only the map expansion
            // link; any other app type gets no store link.
            sLinkWGFull = "<a href=\"market://details?id=ixmetec.chronicbrowser_maps_en\">" + sMapExpansion + "</a>";
            htmltext += sLinkWGFull + "<br><br>";

        }else if(appprop.sAppType.equals("WG_TEST_DE")
                 ||
                 appprop.sAppType.equals("WG_TEST_EN")
                 ||
                 appprop.sAppType.equals("WG_TEST_FR")
                 ||
                 appprop.sAppType.equals("WG_TEST_ES")
                ){
                sLinkWGFull = "<a href=\"market://details?id=ixmetec.chronicbrowser_maps_en\">" + sMapExpansion + "</a>";
                htmltext += sLinkWGFull + "<br><br>";

            }




        // Only German adds the message about the other platform with its store page link.
        if(appprop.sAppLanguage.equals("de")){
            htmltext +=  sIosmessage + " <a href=\"https://itunes.apple.com/de/app/weltgeschichte-atlas/id1078891695?mt=8\">AppStore Page</a><br><br>";
        }



        // Reads the info file whose path joins the two AppProperties values directly, with no
        // separator added.
        StringBuilder sb = new StringBuilder();
        try (
            BufferedReader br = new BufferedReader(new FileReader(appprop.getsHistoryBrowserPath() + appprop.getsInfoFile()))) {
            String line;

            while ((line = br.readLine()) != null) {
                // Underscores become spaces. Lines are appended without a line break, so words at
                // a line break run together unless the file supplies spacing or tags.
                line = line.replace("_", " ");
                sb.append(line);
            }
            htmltext += sb.toString();
        } catch (IOException e) {
            // A missing or unreadable file only drops the info text; the rest of the page still
            // loads.
            e.printStackTrace();
        }

        // Entity replacement runs over the whole page, including the labels already processed
        // above.
        String content = htmlmanip.replaceHtmlEntities(htmltext);
        wvinfo.loadData(content, "text/html; charset=UTF-8", null);

        // Klick auf Back Button
        bback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back only closes this screen.
                finish();
            }


        });

    }
    /**
     * Same lookup as in the gallery adapter: an unknown name gives id 0, getString throws, and a
     * text naming the key is returned.
     */
    String getStringResourceByName(String aString){
        String packageName = getPackageName();
        int resId;
        String sret;
        try {
            resId = getResources().getIdentifier(aString, "string", packageName);
            sret = getString(resId);
        }catch (Exception e){
            sret="String not found for'"+aString+"'";
        }
        return sret;
    }


    /**
     * Opens uriinternet with an ACTION_VIEW intent only if some app resolves it; otherwise a long
     * toast appears and nothing else happens. With finish set, the screen closes and the whole
     * process is killed right after the start.
     */
    public void call_googleplay_app(String uriinternet, boolean finish)
    {
        Intent myIntentBrowser = new Intent(Intent.ACTION_VIEW);
        myIntentBrowser.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        myIntentBrowser.setData(Uri.parse(uriinternet));
        if(myIntentBrowser.resolveActivity(getPackageManager()) != null) {
            startActivity(myIntentBrowser);
            if(finish) {
                finish();
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        }else{
            Toast.makeText(this,"No Playstore found on Device ( Emulator ? )", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Returns the privacy link as an HTML fragment followed by two line breaks, placed after the
     * version block.
     */
    private String getDataPolicyText(){
        String htmltext = "";
        // Datenschutztext
        htmltext += " <a style=\"text-decoration:none\" href=\"https://www.policy-site.example/privacy-policy\">Privacy Policy</a><br><br>";
        return htmltext;




    }



}
