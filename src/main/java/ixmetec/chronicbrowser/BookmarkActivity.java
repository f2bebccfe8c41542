/*
 * Runs a list screen over the bookmark file. onCreate wires the add button and the row clicks,
 * then calls showBookmarks. Adding appends one line to the file and then rereads the whole file,
 * so the list always mirrors the file. A row's position indexes alBookmarks, and a click hands
 * that row's stored pairs back to the caller and closes the screen.
 */
package ixmetec.chronicbrowser;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;

import ixmetec.library.Layouts;

/**
 * Keeps the bookmarks in the bookmark file of the content folder, one line per bookmark made of
 * tab-separated key=value pairs. The view handed over in the extras (timeline, world map or text)
 * can be added; a chosen bookmark goes back to the caller with function "bookmark".
 */
public class BookmarkActivity extends Activity {

    /**
     * Supplies the language suffix for string resource names and the folder paths for the bookmark
     * file, images and database.
     */
    static AppProperties appprop = AppProperties.getInstance();
    /**
     * Parsed bookmarks in file order; the row click handler relies on a row's position being its
     * index here.
     */
    ArrayList<Bundle> alBookmarks = new ArrayList<Bundle>();
    ListView lvBookmarks;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bookmarks);
        String sLanguage = appprop.getsAppLanguage();

        lvBookmarks = findViewById(R.id.bookmarklist);
        TextView tvEmpty = findViewById(R.id.bookmarkempty);
        // Resource names are built as a key plus "_" plus the app language, so each language needs
        // its own string entry.
        tvEmpty.setText(Layouts.getStringResourceByName("nobookmark_" + sLanguage));
        lvBookmarks.setEmptyView(tvEmpty);

        Button badd = findViewById(R.id.bookmarkadd);
        badd.setText(Layouts.getStringResourceByName("bookmarkadd_" + sLanguage));
        badd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Appends first, then rereads so the new line shows up as a row.
                addBookmark(getIntent().getExtras());
                showBookmarks();
            }
        });

        lvBookmarks.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // The row position fits this list because showBookmarks fills it and the adapter's
                // lists in the same loop.
                intent.putExtras(alBookmarks.get(position));
                // Put after putExtras, so it overrides any "function" key stored in the bookmark
                // itself.
                intent.putExtra("function", "bookmark");
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        showBookmarks();
    }

    /**
     * The file name is appended to the folder path as is, with no separator added.
     */
    String getBookmarkFile() {
        return appprop.getsHistoryBrowserPath() + appprop.getsBookmarkFile();
    }

    void addBookmark(Bundle bundle) {
        String sLine = "";
        // Each extra becomes key=value plus a tab, in keySet order; e.g. wikiid=X and title=Y give
        // "wikiid=X\ttitle=Y\t".
        for (String sKey : bundle.keySet())
            sLine += sKey + "=" + bundle.getString(sKey) + "\t";
        try {
            // Append mode adds the line at the end, creating the file if needed; a failure is only
            // printed.
            FileWriter fw = new FileWriter(getBookmarkFile(), true);
            fw.write(sLine + "\n");
            fw.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the bookmark file into the list. Without a file the list stays empty and shows the
     * "no bookmark" text.
     */
    void showBookmarks() {
        // Cleared first so repeated calls do not list the same bookmarks twice.
        alBookmarks.clear();
        ArrayList<String> names = new ArrayList<String>();
        ArrayList<String> wikiids = new ArrayList<String>();
        ArrayList<String> datum = new ArrayList<String>();
        try {
            BufferedReader br = new BufferedReader(new FileReader(getBookmarkFile()));
            String line;
            while ((line = br.readLine()) != null) {
                Bundle bundle = new Bundle();
                // Splits at the first "=", so "a=b=c" gives key a with value "b=c"; fields without
                // "=" are skipped.
                for (String sField : line.split("\t"))
                    if (sField.contains("="))
                        bundle.putString(sField.substring(0, sField.indexOf("=")), sField.substring(sField.indexOf("=") + 1));
                alBookmarks.add(bundle);
                // Missing keys become "", which keeps the three lists as long as alBookmarks.
                names.add(bundle.getString("title", ""));
                wikiids.add(bundle.getString("wikiid", ""));
                datum.add(bundle.getString("date", ""));
            }
            br.close();
        } catch (IOException e) {
        }
        lvBookmarks.setAdapter(new EventsAdapter(this, names, wikiids, datum, appprop.getsImagesPath(),
                appprop.getsDatabasePath(), appprop.getsDatabasename(),
                BitmapFactory.decodeResource(getResources(), R.drawable.binocular),
                R.layout.bookmarkrow, R.id.eventyear, R.id.eventtext, R.id.icon));
    }
}
