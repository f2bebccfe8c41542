package ixmetec.chronicbrowser;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;
import java.util.List;

import ixmetec.chronicbrowser.options.OptionHandler;
import ixmetec.library.ChronicaPreferences;
import ixmetec.library.Layouts;

/**
 * The application (manifest): analytics tracker, preferences, options and the storage roots
 * that AppProperties searches.
 */
public class ChronicaApplication extends Application {

	private static ChronicaApplication instance;

	public static Tracker googleanalyticstracker;

	private static OptionHandler optionHandler;

	public List<String> externalStoragePathes = new ArrayList<String>();

	public static ChronicaApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		// AppProperties' storage search needs the roots before the first resetProperties.
		externalStoragePathes = AppProperties.getInstance().possibleExternalStoragePathes(this);
		// The tracking id is not part of the code base.
		googleanalyticstracker = GoogleAnalytics.getInstance(this).newTracker("");
	}

	/**
	 * One store per app language, so it is opened for the language set by the last resetProperties.
	 */
	public static ChronicaPreferences getChronicapreferences() {
		ChronicaPreferences.init(instance, AppProperties.getInstance().getsAppLanguage());
		return ChronicaPreferences.getInstance();
	}

	public static OptionHandler getOptionHandler() {
		if (optionHandler == null)
			optionHandler = new OptionHandler(getChronicapreferences(), Layouts.getScreenInches());
		return optionHandler;
	}
}
