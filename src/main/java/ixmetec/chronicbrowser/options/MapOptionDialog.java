/*
 * Builds and shows the world-map options dialog. The constructor inflates the layout, binds its
 * views, fills labels, button texts and the event-count spinner in the app language, and then
 * copies the current values from the shared MapOptions into the controls. showDialog wraps the
 * inflated view in an AlertDialog. Cancel only dismisses it. Save writes the control states back
 * into the MapOptions object held by the OptionHandler, persists them, notifies the callback and
 * dismisses.
 */
package ixmetec.chronicbrowser.options;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import ixmetec.chronicbrowser.AppProperties;
import ixmetec.chronicbrowser.MainActivityHelperClass;
import ixmetec.chronicbrowser.R;

public class MapOptionDialog {

    Context context;
    OptionHandler optionHandler;
    /**
     * Inflated once per instance in assignResources, and every view field below is looked up
     * inside it, so it must exist before any other setup step.
     */
    View mView;
    OptionDialogPostProcess optionDialogPostProcess;

    Switch switchShowEvents = null;
    Switch switchShowGeo = null;
    Switch switchShowText = null;
    Switch switchShowCities = null;
    Switch switchShowRoutes = null;


    Spinner eventcountSpinner = null;

    Button cancelMapOptions;
    Button saveMapOptions;

    TextView tvlabelShowEvents;
    TextView tvlabelAmountofEvents;
    TextView tvlabelShowGeo;
    TextView tvlabelShowText;
    TextView tvlabelShowCities;
    TextView tvlabelShowRoutes;


    /**
     * The three steps must run in this order: the view fields stay null until assignResources
     * runs, and the spinner needs its adapter from assignLabelTexts before setControlValues can
     * select a position in it.
     */
    public MapOptionDialog(OptionDialogPostProcess optionDialogPostProcess, Context context, OptionHandler optionHandler) {
        this.context = context;
        this.optionHandler = optionHandler;
        this.optionDialogPostProcess = optionDialogPostProcess;

        assignResources();
        assignLabelTexts();
        setControlValues();
    }

    public void showDialog() {
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(context);
        mBuilder.setTitle(MainActivityHelperClass.getStringResourceByName("optionstitleworldmap_" + AppProperties.getInstance().getsAppLanguage()));


        mBuilder.setView(mView);
        final AlertDialog mDialog = mBuilder.create();
        mDialog.show();

        // Listeners are attached after the dialog is shown; Cancel leaves MapOptions untouched, so
        // switch changes made before cancelling are not stored.
        cancelMapOptions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        saveMapOptions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // getMapOptions returns the object the OptionHandler holds, so these setters
                // change the live options even before saveMapOptions writes them to preferences.
                MapOptions mo = optionHandler.getMapOptions();
                mo.setShowEvents(switchShowEvents.isChecked());
                mo.setShowTexts((switchShowText.isChecked()));
                mo.setShowGeo((switchShowGeo.isChecked()));
                mo.setShowCities(switchShowCities.isChecked());
                mo.setShowRoutes((switchShowRoutes.isChecked()));
                // The spinner position is turned into the enum by MapOptions.getEnumAmountEvents,
                // and setControlValues uses getAmountEvents for the reverse, so the entry order of
                // the spinner's array has to agree with that mapping.
                mo.setAmoutEvents(MapOptions.getEnumAmountEvents(eventcountSpinner.getSelectedItemPosition()));
                optionHandler.saveMapOptions();

                //Callback back to Map for notifing changes
                optionDialogPostProcess.optionDialogPostProcess();

                mDialog.dismiss();
            }
        });

    }

    /**
     * Each text is looked up by a resource name made of a base key, an underscore and the app
     * language, so every key needs one string per supported language.
     */
    public void assignLabelTexts() {
        String sLabel;
        String sLanguage = AppProperties.getInstance().getsAppLanguage();
        sLabel = MainActivityHelperClass.getStringResourceByName("labelShowEvents_" + sLanguage);
        String sLabelShowGeo = MainActivityHelperClass.getStringResourceByName("labelShowGeo_" + sLanguage);
        String sLabelAmountofEvents = MainActivityHelperClass.getStringResourceByName("labelAmountofEvents_" + sLanguage);
        String sShowText = MainActivityHelperClass.getStringResourceByName("labelShowText_" + sLanguage);
        String sShowCities = MainActivityHelperClass.getStringResourceByName("labelShowCities_" + sLanguage);
        String sShowRoutes = MainActivityHelperClass.getStringResourceByName("labelShowRoutes_" + sLanguage);


        tvlabelShowEvents.setText(sLabel);
        tvlabelShowGeo.setText(sLabelShowGeo);
        tvlabelShowText.setText(sShowText);
        tvlabelShowCities.setText(sShowCities);
        tvlabelShowRoutes.setText(sShowRoutes);
        tvlabelAmountofEvents.setText(sLabelAmountofEvents);

        String sButtonSave = MainActivityHelperClass.getStringResourceByName("saveMapOptions_" + sLanguage);
        String sbuttonCancel = MainActivityHelperClass.getStringResourceByName("cancelMapOptions_" + sLanguage);
        //init spinner for the amount of events

        int resourceIdArray = MainActivityHelperClass.getResourceIdArray("amountofevents_" + sLanguage);
        // The event-count choices come from a string array found by the same language-suffixed
        // naming, so they are localized too.
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(context, resourceIdArray, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        eventcountSpinner.setAdapter(adapter);
        cancelMapOptions.setText(sbuttonCancel);
        saveMapOptions.setText(sButtonSave);
    }


    public void assignResources() {

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent, so the view is not attached yet; the AlertDialog takes it in
        // showDialog through setView.
        mView = inflater.inflate(R.layout.mapoptiondialog, null);

        tvlabelShowEvents = mView.findViewById(R.id.labelShowEvents);
        tvlabelAmountofEvents = mView.findViewById(R.id.labelAmountofEvents);
        tvlabelShowGeo = mView.findViewById(R.id.labelShowGeo);
        tvlabelShowText = mView.findViewById(R.id.labelShowText);
        tvlabelShowCities = mView.findViewById(R.id.labelShowCities);
        tvlabelShowRoutes = mView.findViewById(R.id.labelShowRoutes);

        switchShowEvents = mView.findViewById(R.id.showEvents);
        switchShowGeo = mView.findViewById(R.id.showGeo);
        switchShowText = mView.findViewById(R.id.showText);
        switchShowCities = mView.findViewById(R.id.showCities);
        switchShowRoutes = mView.findViewById(R.id.showRoutes);

        eventcountSpinner = mView.findViewById(R.id.eventcountSpinner);
        cancelMapOptions = mView.findViewById(R.id.cancelMapOptions);
        saveMapOptions = mView.findViewById(R.id.saveMapOptions);

    }

    /**
     * getAmountEvents turns the stored enum into the list index that is used directly as the
     * spinner position.
     */
    public void setControlValues() {

        switchShowEvents.setChecked(optionHandler.getMapOptions().isShowEvents());
        switchShowGeo.setChecked(optionHandler.getMapOptions().isShowGeo());

        switchShowCities.setChecked(optionHandler.getMapOptions().isShowCities());
        switchShowRoutes.setChecked(optionHandler.getMapOptions().isShowRoutes());
        switchShowText.setChecked(optionHandler.getMapOptions().isShowTexts());

        int amountEvents = MapOptions.getAmountEvents(optionHandler.getMapOptions().getAmoutEvents());
        eventcountSpinner.setSelection(amountEvents);
    }


}
