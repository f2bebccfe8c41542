/*
 * Shows a non-cancelable download dialog with a start button, an optional resume button, a cancel
 * button and a language spinner, and passes each user choice to an IDownloadDialogPostProcess. The
 * constructor first works out which languages can be offered, then inflates the layout and finds
 * its views, then fills the texts and the spinner. assignTexts relies on the views found by
 * assignResources and on supportedLanguages being set. showDownloadDialog builds the AlertDialog
 * around the inflated view; the spinner listener dismisses that dialog after reporting a language,
 * so it expects dialog to have been set by then.
 */
package ixmetec.chronicbrowser.downloadDialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import ixmetec.chronicbrowser.AppProperties;
import ixmetec.chronicbrowser.MainActivityHelperClass;
import ixmetec.chronicbrowser.R;
import ixmetec.chronicbrowser.helpers.LanguageHelper;

public class DownloadDialog{

    Context context;
    private final List<String> operations;
    private IDownloadDialogPostProcess idownloadDialogPostProcess;
    AlertDialog dialog;
    String[] spinnerArray;
    HashMap<String, String> spinnerMap;
    View downloadDialogView;
    TextView tvMessage,languageLabel;
    Spinner languageSpinner;
    String okButtonText = "",resumeButtonText="",negativButtonText = "",dialogTitle="";
    private String[] mLanguageArray = {};
    private List<String> supportedLanguages = new ArrayList<>();
    /**
     * Starts true and is cleared by the first spinner callback, whatever caused it, so only later
     * callbacks count as a user choice.
     */
    boolean initializing = true;

    public DownloadDialog(Context mContext,final String devicelang,String dialogTitleTxt,CharSequence downloadDialogText,List<String> doperations, IDownloadDialogPostProcess inidownloadDialogPostProcess ){
        // constructor
        supportedLanguages = supportedLanguages(LanguageHelper.getDeviceLanguage());
        context = mContext;
        operations = doperations;
        idownloadDialogPostProcess = inidownloadDialogPostProcess;
        // The views must exist before assignTexts sets their text and adapter.
        assignResources();
        assignTexts(downloadDialogText, devicelang,dialogTitleTxt);
    }

    public void showDownloadDialog(boolean enableStart, boolean visabilityLanguage,boolean showResume) {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context,R.style.MyAlertDialogTheme);

        // Icon depending on Api Level
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT_WATCH) {
            alertDialogBuilder.setIcon(R.drawable.dialogicon);
            tvMessage.setTextColor(Color.WHITE);
        } else {
            alertDialogBuilder.setIcon(R.drawable.icon);
        }
        alertDialogBuilder.setTitle(dialogTitle);
        alertDialogBuilder.setView(downloadDialogView);
        alertDialogBuilder.setPositiveButton(okButtonText, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                idownloadDialogPostProcess.downloadDialogPostProcessStart(operations);
            }
        });
        if (showResume){
            alertDialogBuilder.setNeutralButton(resumeButtonText, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    idownloadDialogPostProcess.downloadDialogPostProcessResume(operations);
                }
            });
        }
        alertDialogBuilder.setNegativeButton(negativButtonText, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                idownloadDialogPostProcess.downloadDialogPostProcessCancel();
            }
        });

        // create alert dialog
        dialog = alertDialogBuilder.create();

        // show it
        dialog.show();
        // The buttons are looked up only after show, once the dialog exists. INVISIBLE hides the
        // start button but keeps its place in the button row.
        if (!enableStart) {
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setVisibility(View.INVISIBLE);
        }
        // With one language or none there is nothing to switch to, so the spinner is hidden
        // whatever the caller asked.
        if (supportedLanguages.size()<=1)
            visabilityLanguage = false;
        if (!visabilityLanguage) {
            languageLabel.setVisibility(View.INVISIBLE);
            languageSpinner.setVisibility(View.INVISIBLE);
        }
        // Without cancel on back press, the dialog only closes through its buttons or a language
        // change.
        dialog.setCancelable(false);

    }
    public void assignResources() {
        LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        downloadDialogView = li.inflate(R.layout.downloaddialog, null);

        // investigate the layout elements
        tvMessage = downloadDialogView.findViewById(R.id.downloaddialogmessage);
        languageLabel = downloadDialogView.findViewById(R.id.chooselanguagelabel);
        languageSpinner = downloadDialogView.findViewById(R.id.languageSpinner);
        // A real selection maps the shown name back to its language code, reports it and closes
        // the dialog.
        languageSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int tposition, long id) {
                // The first selection event comes from the initial setup and is ignored
                if (!initializing) {
                    String selectedItem = spinnerArray[tposition];
                    String inlang = spinnerMap.get(selectedItem);
                    idownloadDialogPostProcess.downloadDialogPostChooseLanguage(inlang);
                    dialog.dismiss();
                }
                initializing = false;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // Do nothing.

            }

        });


    }


    /**
     * Returns an empty list for "en" and "de", so the spinner stays hidden. Otherwise, for a
     * language the app has translations for, e.g. "fr", it returns ["fr", "en"], two entries so
     * the spinner is shown; for any other language it returns only ["en"], which hides the
     * spinner.
     */
    public List<String> supportedLanguages(String devicelang) {
        List<String> possiblelanguages = new ArrayList<>(Arrays.asList("en","de","fr","it","es","ru"));

        // if device language is english or german return empty list
        if (devicelang.equals("en") || devicelang.equals("de"))
            return new ArrayList<>();
        else {
            // Is a language supported where the translation is available?
            if (AppProperties.getInstance().getSupportedLanguages().contains(devicelang))
                return new ArrayList<>(Arrays.asList(devicelang,"en"));
            else
                return new ArrayList<>(Arrays.asList("en"));
        }
    }

    /*
     * assign correct language to download dialog and drop down box. Also setting
     * button text
     */
    public void assignTexts(CharSequence downloadDialogText, String chosenLang, String dialogTitleTxt) {

        // assign text according to the language
        String languageTxt = MainActivityHelperClass.getStringResourceByName("contentlanguage_" + chosenLang);
        // Each text is looked up by name with the language code as suffix, e.g. "cancel_fr".
        String cancelText = MainActivityHelperClass.getStringResourceByName("cancel_" + chosenLang);
        String resumeText = MainActivityHelperClass.getStringResourceByName("antwortresume_" + chosenLang);

        tvMessage.setText(downloadDialogText);
        tvMessage.setTextAppearance(context, R.style.smallText);
        languageLabel.setText(languageTxt);
        languageLabel.setTextAppearance(context, R.style.largeText);

        // Downloaddialog buttons
        okButtonText = "start";
        negativButtonText = cancelText;
        resumeButtonText = resumeText;
        dialogTitle = dialogTitleTxt;

        // Languages
        int spinnerdefault = 0;
        // Each array entry holds a display name and a language code separated by ";".
        mLanguageArray = MainActivityHelperClass.getResourceStringArray(MainActivityHelperClass.getResourceIdArray("languages"));
        // If either list is empty, no adapter is set and spinnerArray and spinnerMap stay null.
        if (mLanguageArray.length >0 && supportedLanguages.size()>0) {
            List<String> languages = Arrays.asList(mLanguageArray);

            spinnerMap = new HashMap<>();
            // Sized by the number of offered languages and filled in the order of the resource
            // array; a code not found there leaves a null slot.
            spinnerArray = new String[supportedLanguages.size()];
            int i = 0;
            for (String lang : languages) {
                String[] items = lang.split(";");
                String langString = items[0];
                String langCode = items[1];
                if (supportedLanguages.contains(langCode)) {
                    spinnerMap.put(langString, langCode);
                    spinnerArray[i] = langString;
                    // spinnerdefault is the index of chosenLang among the added entries, or 0 when
                    // it is not offered.
                    if (langCode.equals(chosenLang))
                        spinnerdefault = i;
                    i++;
                }
            }
            ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(
                    context, android.R.layout.simple_spinner_item, spinnerArray);
            spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

            languageSpinner.setAdapter(spinnerArrayAdapter);
            languageSpinner.setSelection(spinnerdefault);
        }
    }

}
