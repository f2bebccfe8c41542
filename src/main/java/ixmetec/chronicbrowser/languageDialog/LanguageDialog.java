/*
 * Builds a dialog that cannot be cancelled, with two spinners: one lists the languages from the
 * "languages" resource array that appprop supports, the other chooses "Production" or "Production
 * Test". The language spinner starts on the current app language. Pressing Ok passes the chosen
 * language code and the chosen sub-directory name to postProcess.
 */
package ixmetec.chronicbrowser.languageDialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;

import java.util.ArrayList;

import ixmetec.chronicbrowser.AppProperties;
import ixmetec.chronicbrowser.MainActivityHelperClass;

/**
 * Test builds: choose the language and whether the production or the test content is used;
 * the choice goes to languageDialogPostProcessWithProdTestChooser.
 */
public class LanguageDialog {

	/**
	 * Receives the chosen code and sub-directory, but only when Ok is pressed.
	 */
	iLanguageDialogPostProcess postProcess;
	Context context;
	AppProperties appprop;

	public LanguageDialog(iLanguageDialogPostProcess postProcess, Context context, AppProperties appprop) {
		this.postProcess = postProcess;
		this.context = context;
		this.appprop = appprop;
	}

	public void showDialog() {
		// "Name;code" entries of the supported languages
		final ArrayList<String> alNames = new ArrayList<String>();
		final ArrayList<String> alCodes = new ArrayList<String>();
		for (String sLanguage : MainActivityHelperClass.getResourceStringArray(
				MainActivityHelperClass.getResourceIdArray("languages"))) {
			// Each entry has the form "Name;code". The name goes to the spinner list and the code
			// goes to alCodes at the same index, so one spinner position indexes both lists.
			String[] items = sLanguage.split(";");
			if (appprop.getSupportedLanguages().contains(items[1])) {
				alNames.add(items[0]);
				alCodes.add(items[1]);
			}
		}
		// These names are passed on unchanged as the sub-directory argument.
		final String[] sSubDirs = { "Production", "Production Test" };

		final Spinner languageSpinner = new Spinner(context);
		languageSpinner.setAdapter(new ArrayAdapter<String>(context,
				android.R.layout.simple_spinner_dropdown_item, alNames));
		// indexOf returns -1 when the current language is not supported, and Math.max turns that
		// into 0. For example, a current "fr" that is not listed selects the first entry.
		languageSpinner.setSelection(Math.max(0, alCodes.indexOf(appprop.getsAppLanguage())));
		final Spinner subDirSpinner = new Spinner(context);
		subDirSpinner.setAdapter(new ArrayAdapter<String>(context,
				android.R.layout.simple_spinner_dropdown_item, sSubDirs));

		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.addView(languageSpinner);
		layout.addView(subDirSpinner);

		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("Language");
		builder.setView(layout);
		// The back key and taps outside do not dismiss the dialog, and Ok is its only button.
		builder.setCancelable(false);
		builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The selected position maps back to a code through alCodes, because alNames was
				// filled in the same order.
				postProcess.languageDialogPostProcessWithProdTestChooser(
						alCodes.get(languageSpinner.getSelectedItemPosition()),
						sSubDirs[subDirSpinner.getSelectedItemPosition()]);
			}
		});
		builder.show();
	}
}
