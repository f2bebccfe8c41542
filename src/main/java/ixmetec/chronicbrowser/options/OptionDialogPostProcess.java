package ixmetec.chronicbrowser.options;

import android.content.Context;

/**
 * Called back by the option dialogs after Save.
 */
public interface OptionDialogPostProcess {

    void optionDialogPostProcess();

    Context getContext();
}
