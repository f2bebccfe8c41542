/*
 * Callbacks a DownloadDialog invokes for its start, resume and cancel buttons and for a language
 * chosen in its spinner.
 */
package ixmetec.chronicbrowser.downloadDialog;

import java.util.List;

public interface IDownloadDialogPostProcess {
    void downloadDialogPostProcessStart(List<String> operations);
    void downloadDialogPostProcessResume(List<String> operations);
    void downloadDialogPostProcessCancel();

    void downloadDialogPostChooseLanguage(String inlang);
}
