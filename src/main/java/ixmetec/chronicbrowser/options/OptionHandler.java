/*
 * Loads, holds and saves the app's option values through ChronicaPreferences, storing each value
 * as a string. The constructor records the screen size and then loads the map, timeline and
 * general options. The values live in static fields, so every instance and the static getters
 * share the same MapOptions, TimelineOptions and general settings, and creating a new instance
 * reloads them all. The dialogs change these objects or fields and then call the matching save
 * method. Booleans are stored as the exact strings TRUE and FALSE, and numbers as decimal strings.
 */
package ixmetec.chronicbrowser.options;

import android.util.Log;

import java.io.Serializable;

import ixmetec.chronicbrowser.HBFunctions;
import ixmetec.chronicbrowser.MainActivityHelperClass;
import ixmetec.library.ChronicaPreferences;

/**
 *
 * loads and save all options in the Chronicabrowser
 * is serializable
 *
 */
public class OptionHandler implements IOptionHandler, Serializable
{

    /**
     * The static getters and setters let code read the general options without an instance; the
     * instance setters below write the same static fields.
     */
    public static boolean isShowQuicktext() {
        return showQuicktext;
    }

    public static void setShowQuicktext(boolean showQuicktext) {
        OptionHandler.showQuicktext = showQuicktext;
    }

    public static boolean isShowWaterMark() {
        return showWaterMark;
    }

    public void setShowWaterMark(boolean showWaterMark) {
        OptionHandler.showWaterMark = showWaterMark;
    }

    public static int getTextSizeTextViewer() {
        return textSizeTextViewer;
    }

    public void setTextSizeTextViewer(int textSizeTextViewer) {
        OptionHandler.textSizeTextViewer = textSizeTextViewer;
    }

    static boolean showQuicktext = true;
    static boolean showWaterMark = false;
    static int textSizeTextViewer=2;

    /**
     * Static so that getDefaultTextSize can read it; the constructor assigns it before
     * loadGeneralOptions needs it.
     */
    private static double screenInches;
    ChronicaPreferences chronicaPreferences;
    private static MapOptions mapOptions = new MapOptions();
    private static TimelineOptions timelineOptions = new TimelineOptions();

    public OptionHandler(ChronicaPreferences chronicaPreferences, double screenInches) {
        OptionHandler.screenInches=screenInches;
        this.chronicaPreferences = chronicaPreferences;
        loadMapOptions();
        loadTimelineOptions();
        loadGeneralOptions();
    }

    @Override
    public MapOptions getMapOptions()
    {
        return mapOptions;
    }

    @Override
    public void saveMapOptions()
    {
        chronicaPreferences.setPreferenceValue("mapoptionShowEvents", convertBoolean2String(mapOptions.isShowEvents()));
        chronicaPreferences.setPreferenceValue("mapoptionShowGeo", convertBoolean2String(mapOptions.isShowGeo()));
        chronicaPreferences.setPreferenceValue("mapoptionShowCities", convertBoolean2String(mapOptions.isShowCities()));
        chronicaPreferences.setPreferenceValue("mapoptionShowRoutes", convertBoolean2String(mapOptions.isShowRoutes()));
        chronicaPreferences.setPreferenceValue("mapoptionShowTexts", convertBoolean2String(mapOptions.isShowTexts()));
        // The amount is stored as its list index, the same number loadMapOptions parses back into
        // the enum.
        chronicaPreferences.setPreferenceValue("mapamountofEvents", String.valueOf(MapOptions.getAmountEvents(mapOptions.getAmoutEvents())));
        Log.v("DEBUG_O : mapOptions ",mapOptions.toString());
    }
    @Override
    public void saveGeneralOptions()
    {
        // Saves the current static values, so callers set them first, as the timeline dialog's
        // Save handler does.
        chronicaPreferences.setPreferenceValue("textsize", String.valueOf(textSizeTextViewer));
        chronicaPreferences.setPreferenceValue("watermark",convertBoolean2String(showWaterMark));
        chronicaPreferences.setPreferenceValue("quicktext",convertBoolean2String(showQuicktext));
    }
    @Override
    public void saveTimelineOptions()
    {
        // Reads the static TimelineOptions values, which its setters already limit to at most 2
        // and 4.
        chronicaPreferences.setPreferenceValue("textsizetimeline", String.valueOf(TimelineOptions.getTextSizeTimeline()));
        chronicaPreferences.setPreferenceValue("phasesize", String.valueOf(TimelineOptions.getPhaseSize()));


    }
    @Override
    public TimelineOptions getTimelineOptions()
    {
        return timelineOptions;

    }

    /**
     * Empty input keeps the default; otherwise only the exact uppercase TRUE gives true, so "true"
     * or "yes" give false. sBool must not be null, since equals is called on it.
     */
    public boolean convertString2Boolean(String sBool, boolean defaultValue)
    {
        boolean returnValue=defaultValue;
        if(!sBool.equals("")) {
            if(sBool.equals("TRUE")) {
                returnValue = true;
            }else returnValue=false;
        }
        return returnValue;

    }


    // Bei mittleren und kleinen Tablets sollte die Default TextView Schriftgröße niedriger sein
    private String getDefaultTextSize() {
        // mehr Fläche -> höherer default
        if (screenInches >= 7.0) return "3";
        // wenig Fläche -> niedrigerer default
        return "2";
    }

    /**
     * load general values from preferences, else load defaults
     * default for Text Size depends on size
     */
    private void loadGeneralOptions()
    {
        String sTextSize = chronicaPreferences.getPreferenceValue("textsize");
        String sShowWaterMark = chronicaPreferences.getPreferenceValue("watermark", "FALSE");
        String sShowQuicktext = chronicaPreferences.getPreferenceValue("quicktext", "TRUE");
        // A missing or non-numeric stored value falls back to the screen-size default: 3 for 7 inches or
        // more, else 2. For example, 8.0 inches gives 3.
        textSizeTextViewer = getIntegerFromString(sTextSize, getDefaultTextSize(), 4);

        // With nothing stored, the fallback strings FALSE and TRUE make the watermark start off
        // and the quick text start on.
        showWaterMark = convertString2Boolean(sShowWaterMark, false);
        showQuicktext = convertString2Boolean(sShowQuicktext, true);
    }

    private void loadTimelineOptions()
    {
        String sTextsizetimeline = chronicaPreferences.getPreferenceValue("textsizetimeline", "1");
        String sPhasesize = chronicaPreferences.getPreferenceValue("phasesize", "2");

        // The TimelineOptions setters clip stored values: a stored phase size of 7 becomes 4 and a
        // timeline text size of 5 becomes 2, while non-numeric values fall back to 2 and 1.
        timelineOptions.setPhaseSize(getIntegerFromString(sPhasesize,"2",4));
        timelineOptions.setTextSizeTimeline(getIntegerFromString(sTextsizetimeline,"1",2));
    }
    private int defaultTextSize(){
        double screenInches = MainActivityHelperClass.getScreenInches();
        if (screenInches < 5.0)   {
            return 2;
        }else if (screenInches <= 7.0){
            return 3;
        }else if (screenInches <= 11.0){
            return 4;
        }
        return 3; // tablet
    }
    private void loadMapOptions()
    {

        String sShowEvents = chronicaPreferences.getPreferenceValue("mapoptionShowEvents");
        String sShowGeo= chronicaPreferences.getPreferenceValue("mapoptionShowGeo");
        String sShowCities = chronicaPreferences.getPreferenceValue("mapoptionShowCities");
        String sShowRoutes = chronicaPreferences.getPreferenceValue("mapoptionShowRoutes");
        String sShowText = chronicaPreferences.getPreferenceValue("mapoptionShowTexts");
        String samountofEvents = chronicaPreferences.getPreferenceValue("mapamountofEvents", "2");

        // An empty stored value leaves each of the five map layers at its default of true.
        mapOptions.setShowEvents(convertString2Boolean(sShowEvents, true));
        mapOptions.setShowGeo(convertString2Boolean(sShowGeo, true));
        mapOptions.setShowCities(convertString2Boolean(sShowCities, true));
        mapOptions.setShowRoutes(convertString2Boolean(sShowRoutes, true));
        mapOptions.setShowTexts(convertString2Boolean(sShowText,true));

        // The stored index is parsed directly by Integer.valueOf, so it must be a decimal integer
        // string; the fallback is index 2.
        mapOptions.setAmoutEvents(MapOptions.getEnumAmountEvents(Integer.valueOf(samountofEvents)));
    }
    /**
     * Returns sNumber as an int when HBFunctions.isNumeric accepts it, else sDefault when that is
     * numeric, else 0; for example ("abc", "2") gives 2 and ("abc", "x") gives 0.
     */
    private Integer getIntegerFromString(String sNumber, String sDefault, int maxValue){

        if (HBFunctions.isNumeric(sNumber)){
               return Integer.valueOf(sNumber);
        }else
        {
            if (HBFunctions.isNumeric(sDefault)){
               return Integer.valueOf(sDefault);
            }else return 0;
        }
    }

    /**
     * The counterpart of convertString2Boolean; the uppercase TRUE it writes is the only string
     * read back as true.
     */
    public String convertBoolean2String(boolean bBool)
    {
        if(bBool)
            return "TRUE";
        return "FALSE";
    }

}
