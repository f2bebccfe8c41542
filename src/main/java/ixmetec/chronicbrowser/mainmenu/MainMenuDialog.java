/*
 * Shows a titled list dialog with six entries. Each entry is a localized string looked up by name
 * with the app language appended as a suffix, for example "mainmenuinfo_" + "en". A tap maps the
 * entry's index to one callback method, and only Options receives the stored viewType.
 */
package ixmetec.chronicbrowser.mainmenu;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import ixmetec.chronicbrowser.AppProperties;
import ixmetec.chronicbrowser.MainActivityHelperClass;
import ixmetec.chronicbrowser.R;
import ixmetec.chronicbrowser.ViewType;

/**
 * The main menu opened by the back key. Each entry is handed to the callback; Options gets the
 * view the menu was opened in.
 */
public class MainMenuDialog {

    private Context context;
    private IMainMenuCallBack mainMenuCallBack;
    /**
     * The view the menu was opened from, forwarded unchanged to mainMenuCallBackOptions.
     */
    private ViewType viewType;

    public MainMenuDialog(Context context, IMainMenuCallBack mainMenuCallBack, ViewType viewType) {
        this.context = context;
        this.mainMenuCallBack = mainMenuCallBack;
        this.viewType = viewType;
    }

    public void showDialog() {
        String sLanguage = AppProperties.getInstance().getsAppLanguage();
        // The order of the names is the order of the cases below.
        String[] menuItems = {"mainmenuinfo_", "mainmenuexit_", "mainmenucontact_", "mainmenuoptions_", "mainmenuhelp_", "mainmenubookmark_"};
        // Replaces each key in place with its resource text. For example, "mainmenuexit_" becomes
        // the text of "mainmenuexit_de" when the language is "de".
        for (int i = 0; i < menuItems.length; i++)
            menuItems[i] = MainActivityHelperClass.getStringResourceByName(menuItems[i] + sLanguage);

        new AlertDialog.Builder(context, R.style.MyAlertDialogTheme)
                .setTitle(MainActivityHelperClass.getStringResourceByName("mainmenutitle_" + sLanguage))
                .setItems(menuItems, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the index into menuItems. Index 5 falls to default, so
                        // reordering the array without reordering these cases sends taps to the
                        // wrong callback.
                        switch (which) {
                            case 0: mainMenuCallBack.mainMenuCallBackInfo(); break;
                            case 1: mainMenuCallBack.mainMenuCallBackExit(); break;
                            case 2: mainMenuCallBack.mainMenuCallBackContact(); break;
                            case 3: mainMenuCallBack.mainMenuCallBackOptions(viewType); break;
                            case 4: mainMenuCallBack.mainMenuCallBackHelp(); break;
                            default: mainMenuCallBack.mainMenuCallBackBookmark();
                        }
                    }
                })
                .show();
    }
}
