/*
 * Checks that every image the history events need exists on disk and reports the missing ones.
 * onCreate resets the app properties, shows a status text view and starts ReadPictures in the
 * background. ReadPictures queries every event with a non-empty phase, looks for each image in a
 * subfolder named after the file's first two characters, and retries once with characters
 * replaced. Each miss is stored in alFehlendeBilder as "wikiid;path;phase". generateReport joins
 * the misses and the text is handed to ErrorActivity. Progress messages pass through loadHandler,
 * which writes them to the text view with the app version appended.
 */
package ixmetec.chronicbrowser;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;

public class ValidateActivity extends Activity {

    TextView tv;
    static AppProperties appprop = AppProperties.getInstance();

    SQLiteDatabase chronica_connection_read = null;
    PackageInfo pInfo;
    String version;
    ArrayList<String> alFehlendeBilder = new ArrayList<String>();

    /*
       Diese Klasse ist zum Prüfen, ob alle benötigten Bilder vorhanden sind.
       Dieses Validierungsprogramm nutzt die AppLanguage.
     */

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Resets the properties with a fixed key and the current app language before the task
        // reads the database path and the images path from them.
        appprop.resetProperties("WG_MAPS_EN",appprop.getsAppLanguage());

        try {
            pInfo = this.getPackageManager().getPackageInfo(this.getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            }
        // The version name is appended to every status line that loadHandler shows.
        version = pInfo.versionName;
        setContentView(this.getResources().getIdentifier("createcachelayout", "layout", this.getPackageName()));
        tv = this.findViewById(this.getResources().getIdentifier("createcachetextview", "id", this.getPackageName()));
        tv.setText(" Validator started ...");
        // The query and the file checks run off the main thread; doInBackground does not read the
        // "starte" argument.
        new ReadPictures().execute("starte");
    }

    private class ReadPictures extends AsyncTask<String, Void, Boolean> {

        @Override
        protected Boolean doInBackground(String... values) {

            sendMessagetoHandler("Lese alle Bilder, die angezeigt werden sollen ... ", loadHandler);
            // The database is opened read-only and is closed both on the query-failure path and
            // after the loop.
            chronica_connection_read = SQLiteDatabase.openDatabase(appprop.sDatabasePath + appprop.sDatabasename, null, SQLiteDatabase.OPEN_READONLY);

            Cursor CurTempAllEvents = null;

            try {
                // In SQL, a NULL phase also fails the <> comparison, so only rows with a real,
                // non-empty phase are checked.
                CurTempAllEvents = chronica_connection_read.rawQuery("select wikiid,image,phase from historyevents where phase<>\'\' ", null);
            } catch (SQLiteException se) {
                Log.v("SQLite Excetion", se.getMessage());
                chronica_connection_read.close();
                // Returning false ends the task without opening ErrorActivity.
                return false;
            }
            String sImageFileName, sWikiId, sImageSubfolder, sPhase;
            boolean bImageExists = false;
            // On an empty result, moveToFirst leaves the cursor after the last row, so the loop is
            // skipped and the report is empty.
            CurTempAllEvents.moveToFirst();

            while (!(CurTempAllEvents.isAfterLast())) {
                bImageExists = false;
                sWikiId = CurTempAllEvents.getString(0);
                sImageFileName = CurTempAllEvents.getString(1);
                // A NULL image name is treated as empty, counts as missing and is reported with an
                // empty path.
                if (sImageFileName == null) sImageFileName = "";
                sPhase = CurTempAllEvents.getString(2);
                sendMessagetoHandler("Checke Bild : " + sWikiId, loadHandler);
                if (!sImageFileName.equals("")) {
                    // Example: "Ab.jpg" gives subfolder "ab" and path "ab/Ab.jpg"; "A.jpg" gives
                    // "a." with the dot removed, so the path is "a/A.jpg".
                    sImageSubfolder = sImageFileName.substring(0, 2).toLowerCase().replace(".", "");
                    sImageFileName = sImageSubfolder + "/" + sImageFileName;

                    if (new File(appprop.getsImagesPath() + sImageFileName).exists()) bImageExists = true;
                    else {
                        // Unerwünschte Zeichen im Dateinamen ersetzen und erneut prüfen
                        sImageFileName = sWegmitunerwuenschtenZeichen(sImageFileName);

                        if (new File(appprop.getsImagesPath() + sImageFileName).exists()) {
                            bImageExists = true;
                            }
                        }
                    }
                if (!bImageExists) {

                    String sFehlendesBild = sWikiId + ";" + sImageFileName + ";" + sPhase;

                    alFehlendeBilder.add(sFehlendesBild);
                    }
                CurTempAllEvents.moveToNext();
                }
            CurTempAllEvents.close();
            chronica_connection_read.close();

            String sFehlerImages = generateReport();


            // The report is passed under the key "error", even when no image is missing.
            Intent intent = new Intent(ValidateActivity.this, ErrorActivity.class);
            intent.putExtra("error", sFehlerImages);
            startActivity(intent);
            return true;
            }
        }

    /**
     * The no-argument Handler binds to the looper of the thread that creates the activity, so
     * handleMessage runs on the UI thread and may touch tv.
     */
    private final Handler loadHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            Bundle data = msg.getData();
            String sStatus = data.getString("status");
            if (sStatus == null) sStatus = "undefiniert";
            // Joining the Spanned with a String keeps only its plain text, so the HTML markup is
            // interpreted but the styling is dropped.
            ValidateActivity.this.tv.setText(Html.fromHtml(sStatus) + " Version : " + version);
            }
        };

    public String sWegmitunerwuenschtenZeichen(String image) {

        // Each entry in turn is replaced by an underscore throughout the name.
        String[] sArrayFragezeichen = {"?", "\uFFFD", "-", "\uFFFD", "\uFFFD", "\uFFFD", "\uFFFD", "\uFFFD", "\uFFFD", "?", "?", "\'", "\uFFFD", "\uFFFD", "\uFFFD", "\uFFFD", "\uFFFD", "?", "\uFFFD", "?", "\uFFFD", "\uFFFD", "\uFFFD"};
        for (int i = 0; i < sArrayFragezeichen.length; i++) {
            image = image.replace(sArrayFragezeichen[i], "_");
            }
        image = image.replace("\uFFFD", "oe").replace("\uFFFD", "ae").replace("\uFFFD", "ue");
        return image;
        }

    public void sendMessagetoHandler(String sMsg, Handler localHandler) {

        Bundle b = new Bundle();
        b.putString("status", sMsg);
        // A new Bundle and Message are built per call; sendMessage only queues it, so the text
        // view updates later on the handler's thread.
        Message msg = new Message();
        msg.setData(b);
        localHandler.sendMessage(msg);
        }

    public String generateReport() {
        String sErrorMessage = "";

        // Each entry is followed by a "<br>" tag; an empty list yields an empty string.
        for (int x = 0; x < alFehlendeBilder.size(); x++) {
            sErrorMessage += alFehlendeBilder.get(x) + "<br>";
            }
        return sErrorMessage;
        }
    }
