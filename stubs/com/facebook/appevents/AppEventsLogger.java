package com.facebook.appevents;

import android.app.Application;
import android.content.Context;

/**
 * Stand-in for Facebook app events (com.facebook.appevents.AppEventsLogger), members the app
 * calls only. It logs nothing anywhere.
 */
public class AppEventsLogger {

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public static void activateApp(Application application) {
    }

    public void logEvent(String eventName) {
    }
}
