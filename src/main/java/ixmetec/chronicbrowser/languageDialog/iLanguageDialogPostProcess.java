/*
 * Callback contract that receives a language, optionally with a current subdirectory.
 */
package ixmetec.chronicbrowser.languageDialog;

public interface iLanguageDialogPostProcess {
    void languageDialogPostProcess(String language);
    void languageDialogPostProcessWithProdTestChooser(String language, String currentSubDir);
}
