package ixmetec.chronicbrowser.helpers;

import java.util.Locale;

/**
 * The device language, which a simulated language (chosen for testing) overrides.
 */
public class LanguageHelper {

    static String sSimulatedDeviceLanguage = null;

    /**
     * The simulated language if one is set, otherwise the default Locale's language code ("de", "en", ...).
     */
    public static String getDeviceLanguage() {
        if (sSimulatedDeviceLanguage != null)
            return sSimulatedDeviceLanguage;
        return Locale.getDefault().getLanguage();
    }

    public static void setSimulatedDeviceLanguage(String sLanguage) {
        sSimulatedDeviceLanguage = sLanguage;
    }
}
