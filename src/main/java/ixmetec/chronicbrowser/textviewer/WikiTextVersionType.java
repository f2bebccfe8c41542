package ixmetec.chronicbrowser.textviewer;

/**
 * NEW_HTMLSTYLE texts start with html tags, OLD_WIKITAGS are wiki markup.
 */
public enum WikiTextVersionType {
    NOT_RECOGNIZED, NEW_HTMLSTYLE, OLD_WIKITAGS
}
