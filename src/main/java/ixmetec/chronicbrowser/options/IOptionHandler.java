package ixmetec.chronicbrowser.options;

/**
 *
 * General interface for the OptionsHandler
 * Methods for getting and setting and saving the option values
 */
public interface IOptionHandler {

    /**
     * Save methods persist the current in-memory values to preferences.
     */
    MapOptions getMapOptions();
    void saveMapOptions();
    void saveGeneralOptions();
    void saveTimelineOptions();
    TimelineOptions getTimelineOptions();



}
