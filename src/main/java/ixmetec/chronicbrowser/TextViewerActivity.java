package ixmetec.chronicbrowser;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import java.net.URLDecoder;

import ixmetec.chronicbrowser.textviewer.HtmlManipulator;
import ixmetec.chronicbrowser.textviewer.TextType;
import ixmetec.chronicbrowser.textviewer.WikiSection;
import ixmetec.chronicbrowser.textviewer.WikiText;
import ixmetec.chronicbrowser.textviewer.WikiTextFunctions;
import ixmetec.chronicbrowser.textviewer.WikiTextVersionType;
import ixmetec.library.ChronicaPreferences;
import ixmetec.library.Layouts;

/**
 * The article viewer. Extras: wikiid, title, type (a TextType id, or EVENT/PHASE from the
 * timeline; "2" is the summary with the wikiid "year" or "year_month"), and optionally position
 * (scroll position) and section (index of the section to show). A chronica: link opens its text
 * here and puts the text left into the access history, so the back key of ChronicBrowser reopens
 * it.
 */
public class TextViewerActivity extends Activity {

    static AppProperties appprop = AppProperties.getInstance();
    WebView webView;
    TextView tvTitle;
    String sWikiid, sTitle, sType, sPosition, sSection;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.textviewer);
        tvTitle = findViewById(R.id.textviewertitle);
        webView = findViewById(R.id.textviewerwebview);
        webView.getSettings().setTextSize(Layouts.getWebSettingsTextSizeFromTextSize(getTextSize()));
        if (Layouts.getInstance().isBnightreadingmode())
            webView.setBackgroundColor(Color.BLACK);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                if (HBFunctions.isNumeric(sPosition))
                    view.scrollTo(0, Integer.parseInt(sPosition));
                else if (HBFunctions.isNumeric(sSection))
                    view.loadUrl("javascript:document.getElementById('s" + sSection + "').scrollIntoView()");
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Web links load in this view, source references are swallowed.
                if (!url.startsWith("chronica:"))
                    return url.startsWith("quellverweis:");
                Event clickedEvent = HistoryData.getEvent(URLDecoder.decode(url.replace("chronica:", "")));
                if (clickedEvent != null && clickedEvent.isBclickable()) {
                    appprop.alAccessHistory.add(new Bookmark("textbookmark", sWikiid, sType, String.valueOf(webView.getScrollY()), ""));
                    // the event type is the text type: 2 opens the summary of the year or month
                    showText(clickedEvent.getsWikiid(), clickedEvent.getsEventTitle(), String.valueOf(clickedEvent.getiType()), "", "");
                } else
                    Toast.makeText(TextViewerActivity.this, "No Data in this version.", Toast.LENGTH_LONG).show();
                return true;
            }
        });

        Button bbookmark = findViewById(R.id.textviewerbookmark);
        bbookmark.setText(Layouts.getStringResourceByName("mainmenubookmark_" + appprop.getsAppLanguage()));
        bbookmark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TextViewerActivity.this, BookmarkActivity.class);
                intent.putExtra("type", "textbookmark");
                intent.putExtra("wikiid", sWikiid);
                intent.putExtra("title", sTitle);
                intent.putExtra("texttype", sType);
                intent.putExtra("position", String.valueOf(webView.getScrollY()));
                startActivityForResult(intent, 1);
            }
        });

        Intent intent = getIntent();
        showText(intent.getStringExtra("wikiid"), intent.getStringExtra("title"), intent.getStringExtra("type"),
                intent.getStringExtra("position"), intent.getStringExtra("section"));
    }

    /**
     * A bookmark chosen here goes on to the activity that opened the text.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK, data);
            finish();
        }
    }

    int getTextSize() {
        return Integer.parseInt(ChronicaPreferences.getInstance().getPreferenceValue("textsize", "2"));
    }

    /**
     * Formats all sections as the quick text viewer formats one, each after its section name,
     * below the first picture of the article.
     */
    void showText(String wikiid, String title, String type, String position, String section) {
        sWikiid = wikiid;
        sTitle = title;
        sType = type;
        sPosition = position;
        sSection = section;
        int iImageSize = Layouts.getTextImageSizeFromTextSize(getTextSize());
        SQLiteDatabase db = MainActivityHelperClass.getChronica_connection_read();
        String sHtml;

        if (type.equals(TextType.SUMMARY.getId())) {
            String[] splittedId = wikiid.split("_");
            sHtml = WikiTextFunctions.getSummaryHtml(splittedId[0], splittedId.length > 1 ? splittedId[1] : "", appprop, db, iImageSize);
        } else {
            // Phases come as "0" (TextType) or "PHASE" (TimelineObjectType from the timeline).
            TextType textType = (type.equals(TextType.PHASETEXT.getId()) || type.equals("PHASE")) ? TextType.PHASETEXT : TextType.EVENTTEXT;
            WikiText wikiText = DatabaseFunctions.loadWikiTexts(wikiid, db);
            HtmlManipulator.modifyWikiSectionNames(wikiText);
            sHtml = HtmlManipulator.getMetaTag() + HtmlManipulator.getFirstPictureasHtml(wikiid, textType, iImageSize);
            for (int i = 0; i < wikiText.sectionSize(); i++) {
                WikiSection wikiSection = wikiText.getSection(i);
                String sText = wikiSection.getWikitext();
                if (wikiText.getTextVersionType().equals(WikiTextVersionType.OLD_WIKITAGS))
                    sText = WikiTextFunctions.modifyWikiText(wikiid, sText, TextType.EVENTTEXT, String.valueOf(wikiSection.getSectionNumber()), appprop.getsAppLanguage());
                if (i > 0)
                    sHtml += "<h2 id=\"s" + i + "\">" + wikiSection.getSectionName() + "</h2>";
                sHtml += HtmlManipulator.generatePictures(sText, appprop.getsImagesPath(), iImageSize);
            }
            sHtml = WikiTextFunctions.replaceWikiTagsToBoldText(sHtml);
        }
        if (Layouts.getInstance().isBnightreadingmode())
            sHtml = "<body style=\"color:gray\">" + sHtml;

        tvTitle.setText((title.equals("") ? wikiid : title).replace("_", " "));
        webView.loadDataWithBaseURL("file:///" + appprop.getsImagesPath(), sHtml, "text/html", "utf-8", "");
    }
}
