package ixmetec.chronicbrowser.textviewerwindows;

import android.view.MotionEvent;

import java.util.List;

import ixmetec.chronicbrowser.IEventPhase;
import ixmetec.chronicbrowser.MapDef;
import ixmetec.chronicbrowser.ViewType;
import ixmetec.chronicbrowser.textviewer.WikiText;

/**
 * the interface is called by the quick text viewer dialogs
 */
public interface QuickTextViewerInterface {


    /**
     * Receives the loaded wiki text whose sections the previous and next buttons step through.
     */
    void receiveWikitextForQuickTextViewer(WikiText wikiText);

    void hideQuickTextViewer();

    /**
     * Called when the web view itself is clicked.
     */
    void openBookFromQuickTextViewerState();


    /**
     * the callback function is used when the user pressed the next button
     */
    void quickTextViewerNextSection();

    /**
     * the callback function is used when the user pressed the previous button
     */
    void quickTextViewerPreviousSection();

    /**
     * Opens the quick text for an event or phase at the touch position in the given view type.
     */
    void showWikiQuickText(IEventPhase eventPhase, MotionEvent positionOfTouch, ViewType viewType);

    /**
     * SAMEASBEFORE keeps the box where it was shown last.
     */
    void showWikiQuickText(IEventPhase eventPhase, BoxPosition boxPosition);

    /**
     * Shows the quick text for a country from its map definitions at the touch position.
     */
    void showWikiQuickTextForCountry(List<MapDef> mapDefsForCountry, String countryName, MotionEvent positionOfTouch);

    /**
     * the callback function is used when the user follows a link to an event
     */
    void showWikiQuickText(String sWikiId);


    /**
     * the callback function is used when the user follows a link to a summary event
     */
    void showSummeryQuickText(String sYear, String sMonth, BoxPosition boxPosition);

}
