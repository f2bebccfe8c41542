package ixmetec.chronicbrowser;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

/**
 * Shows the error report of the "error" extra and offers to send it by e-mail. Lines may be
 * separated by "<br>" (ValidateActivity) or by line breaks (exception reports).
 */
public class ErrorActivity extends Activity {

    static AppProperties appprop = AppProperties.getInstance();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.errorlayout);

        final String sError = getIntent().getStringExtra("error").replace("<br>", "\n");
        String sLanguage = appprop.getsAppLanguage();

        ((TextView) findViewById(R.id.errortitle)).setText(getStringResourceByName("errortitle_" + sLanguage));
        ((TextView) findViewById(R.id.errortext)).setText(sError);

        Button bsend = findViewById(R.id.errorsend);
        bsend.setText(getStringResourceByName("errorsend_" + sLanguage));
        bsend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent emailIntent = new Intent(Intent.ACTION_SEND);
                emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[] { "support@app.example" });
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Chronica error report");
                emailIntent.setType("plain/text");
                emailIntent.putExtra(Intent.EXTRA_TEXT, sError);
                startActivity(Intent.createChooser(emailIntent, "Send mail..."));
            }
        });

        Button bclose = findViewById(R.id.errorclose);
        bclose.setText(getStringResourceByName("errorclose_" + sLanguage));
        bclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Looks the string up here, because after a crash this screen can run in a fresh process
     * where nothing else has been set up.
     */
    String getStringResourceByName(String aString) {
        try {
            return getString(getResources().getIdentifier(aString, "string", getPackageName()));
        } catch (Exception e) {
            return "String not found for'" + aString + "'";
        }
    }
}
