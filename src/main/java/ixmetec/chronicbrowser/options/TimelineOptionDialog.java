/*
 * Builds and shows the dialog for timeline and text-viewer options. The constructor takes its
 * Context from the callback, inflates and binds the views, fills labels, spinner entries and
 * button texts in the app language, and then sets the controls from the current options. Spinner
 * positions are the option values themselves: a stored value is selected as an index, and the
 * selected index is saved as the value. Save writes the controls into the OptionHandler's static
 * general options and the shared TimelineOptions, persists both groups, notifies the callback and
 * dismisses; Cancel only dismisses.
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

public class TimelineOptionDialog
{
    private TextView labelDefaultTextSize;
    private TextView labelTextSizeTimeline;
    private TextView labelPhaseSize;
    private TextView labelWatermark;
    private TextView labelQuickviewer;
    private Spinner defaultTextSizeSpinner;
    private Spinner textSizeTimelineSpinner;
    private Spinner phaseSizeSpinner;
    View mView;
    Context context;
    OptionHandler optionHandler;
    OptionDialogPostProcess optionDialogPostProcess ;
    private Switch watermarkSwitch;
    private Switch quicktextSwitch;
    Button cancelTimelineOptions;
    Button saveTimelineOptions;

    public TimelineOptionDialog(OptionDialogPostProcess optionDialogPostProcess, OptionHandler optionHandler)
    {
        this.optionHandler = optionHandler;
        // The callback supplies the Context, so it is read before assignResources inflates the
        // layout.
        this.context = optionDialogPostProcess.getContext();
        this.optionDialogPostProcess = optionDialogPostProcess;
        // Views must exist before labelling, and the spinners need adapters before
        // setControlValues selects positions in them.
        assignResources();
        assignLabelTexts();
        setControlValues();
    }

    /**
     * binds the control elements to variables
     */
    public void assignResources()
    {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mView = inflater.inflate(R.layout.timelineoptiondialog, null);
        labelDefaultTextSize = mView.findViewById(R.id.labelDefaultTextSize);
        labelTextSizeTimeline= mView.findViewById(R.id.labelTextSizeTimeline);
        labelPhaseSize = mView.findViewById(R.id.labelPhaseSize);
        labelWatermark=mView.findViewById(R.id.labelWatermark);
        labelQuickviewer = mView.findViewById(R.id.labelQuickviewer);

        defaultTextSizeSpinner =mView.findViewById(R.id.defaultTextSizeSpinner);
        textSizeTimelineSpinner =mView.findViewById(R.id.textSizeTimelineSpinner);
        phaseSizeSpinner =mView.findViewById(R.id.phaseSizeSpinner);
        watermarkSwitch =mView.findViewById(R.id.watermarkSwitch);
        quicktextSwitch =mView.findViewById(R.id.quicktextViewerSwitch);

        cancelTimelineOptions =mView.findViewById(R.id.cancelTimelineOptions);
        saveTimelineOptions =mView.findViewById(R.id.saveTimelineOptions);
    }

    /**
     * Sets the text for the GUI elements of label controls
     */
    public void assignLabelTexts()
    {
        String sLanguage = AppProperties.getInstance().getsAppLanguage();
        String sdefaultTextSize=MainActivityHelperClass.getStringResourceByName("textsizeintextview_" + sLanguage);
        String stextSizeTimeline = MainActivityHelperClass.getStringResourceByName("textsizeintimeline_" + sLanguage);
        String sphaseSize = MainActivityHelperClass.getStringResourceByName("phasesizeintimeline_" + sLanguage);
        String swatermark = MainActivityHelperClass.getStringResourceByName("optionwatermark_" + sLanguage);
        String squickviewer = MainActivityHelperClass.getStringResourceByName("optionquicktext_" + sLanguage);

        labelDefaultTextSize.setText(sdefaultTextSize);
        labelTextSizeTimeline.setText(stextSizeTimeline);
        labelPhaseSize.setText(sphaseSize);
        labelWatermark.setText(swatermark);
        labelQuickviewer.setText(squickviewer);

        // Two localized string arrays feed the spinners: size5array is used for the text-viewer
        // size and phase size spinners, and size3array for the timeline text size spinner.
        int size5 = MainActivityHelperClass.getResourceIdArray("size5array_" + sLanguage);
        int size3 = MainActivityHelperClass.getResourceIdArray("size3array_" + sLanguage);

        ArrayAdapter<CharSequence> adapter5 = ArrayAdapter.createFromResource(context, size5, android.R.layout.simple_spinner_item);
        ArrayAdapter<CharSequence> adapter3 = ArrayAdapter.createFromResource(context, size3, android.R.layout.simple_spinner_item);


        adapter5.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        adapter3.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        defaultTextSizeSpinner.setAdapter(adapter5);
        // One adapter instance backs two spinners, so both list the same entries.
        phaseSizeSpinner.setAdapter(adapter5);
        textSizeTimelineSpinner.setAdapter(adapter3);

        // The save and cancel labels reuse the map dialog's string keys.
        String sButtonSave = MainActivityHelperClass.getStringResourceByName("saveMapOptions_" + sLanguage);
        String sbuttonCancel = MainActivityHelperClass.getStringResourceByName("cancelMapOptions_" + sLanguage);
        cancelTimelineOptions.setText(sbuttonCancel);
        saveTimelineOptions.setText(sButtonSave);
    }

    public void setControlValues( )
    {
        watermarkSwitch.setChecked(OptionHandler.isShowWaterMark());
        quicktextSwitch.setChecked(OptionHandler.isShowQuicktext());
        int tvDefaultSize = OptionHandler.getTextSizeTextViewer();
        // The stored value is used directly as the position, so a text size of 2 selects the third
        // entry, and the value has to lie within the spinner's entry count.
        defaultTextSizeSpinner.setSelection(tvDefaultSize);
        optionHandler.getTimelineOptions();
        // TimelineOptions keeps its values in static fields, so they are read through the class
        // and not through the returned object.
        int tlTextSizeTimeline = TimelineOptions.getTextSizeTimeline();
        textSizeTimelineSpinner.setSelection(tlTextSizeTimeline);
        optionHandler.getTimelineOptions();
        int phasesize = TimelineOptions.getPhaseSize();
        phaseSizeSpinner.setSelection(phasesize);
    }

    public void showDialog()
    {
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(context);
        mBuilder.setTitle(MainActivityHelperClass.getStringResourceByName("optionstitletimeline_" + AppProperties.getInstance().getsAppLanguage()));
        mBuilder.setView(mView);
        final AlertDialog mDialog = mBuilder.create();
        mDialog.show();

        // Cancel handler
        cancelTimelineOptions.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                mDialog.dismiss();
            }
        });
        // Save Button handler
        saveTimelineOptions.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {

                // The values are set before the save calls because saveGeneralOptions and
                // saveTimelineOptions read the static fields written here.
                TimelineOptions to = optionHandler.getTimelineOptions();
                optionHandler.setTextSizeTextViewer(defaultTextSizeSpinner.getSelectedItemPosition());
                optionHandler.setShowWaterMark(watermarkSwitch.isChecked());
                OptionHandler.setShowQuicktext(quicktextSwitch.isChecked());
                // The TimelineOptions setters clip the position: timeline text size to at most 2
                // and phase size to at most 4, so picking index 4 for phase size stores 4.
                to.setTextSizeTimeline(textSizeTimelineSpinner.getSelectedItemPosition());
                to.setPhaseSize(phaseSizeSpinner.getSelectedItemPosition());
                optionHandler.saveGeneralOptions();
                optionHandler.saveTimelineOptions();
                // The callback runs after both groups are persisted, so the listener sees the
                // saved values.
                optionDialogPostProcess.optionDialogPostProcess();
                mDialog.dismiss();
            }
        });

    }


}
