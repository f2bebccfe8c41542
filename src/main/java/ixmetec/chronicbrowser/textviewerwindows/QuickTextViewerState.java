/*
 * Holds the WikiText shown in the quick text viewer and a flag for whether it is loading. Both are
 * set and read through plain accessors without checks.
 */
package ixmetec.chronicbrowser.textviewerwindows;

import ixmetec.chronicbrowser.textviewer.WikiText;

/**
 * The text shown or being loaded in the quick text viewer.
 */
public class QuickTextViewerState {
    WikiText wikiText;
    boolean quickTextViewerLoading;

    public WikiText getWikiText() {
        return wikiText;
    }

    public void setWikiText(WikiText wikiText) {
        this.wikiText = wikiText;
    }

    public boolean isQuickTextViewerLoading() {
        return quickTextViewerLoading;
    }

    public void setQuickTextViewerLoading(boolean quickTextViewerLoading) {
        this.quickTextViewerLoading = quickTextViewerLoading;
    }
}
