package ixmetec.chronicbrowser.mainmenu;

import ixmetec.chronicbrowser.ViewType;

/**
 * The entries of the main menu, answered by the activity that opened it.
 */
public interface IMainMenuCallBack {

    void mainMenuCallBackInfo();

    void mainMenuCallBackExit();

    void mainMenuCallBackContact();

    void mainMenuCallBackOptions(ViewType viewmode);

    void mainMenuCallBackHelp();

    void mainMenuCallBackBookmark();
}
