/*
 * Shows the help layout: a back button that finishes the activity and a web view filled with HTML
 * from a string resource.
 */
package ixmetec.chronicbrowser;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import ixmetec.library.Layouts;

/**
 * Shows the help text of the app language; the back button closes it.
 */
public class HelpActivity extends Activity {

    static AppProperties appprop = AppProperties.getInstance();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.help);

        Button bback = findViewById(R.id.helpbackbutton);
        // The label comes from helpback_ plus the app language, like the help text below.
        bback.setText(Layouts.getStringResourceByName("helpback_" + appprop.getsAppLanguage()));
        bback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        WebView wvhelp = findViewById(R.id.helpwebview);
        // The HTML is loaded inline with no base URL and no history URL.
        wvhelp.loadDataWithBaseURL(null, Layouts.getStringResourceByName("helptext_" + appprop.getsAppLanguage()), "text/html", "utf-8", null);
    }
}
