/*
 * Finds the sections before and after a WikiText's selected section index without changing the
 * selection, returning null when there is no such neighbour.
 */
package ixmetec.chronicbrowser.textviewerwindows;

import java.util.List;

import ixmetec.chronicbrowser.textviewer.WikiSection;
import ixmetec.chronicbrowser.textviewer.WikiText;

public class QuickTextViewerHelper {

    public static WikiSection getPreviousSection(WikiText wikiText) {

        int selectedSection = wikiText.getSelectedSection();
        if (selectedSection == 0)
            return null;

        List<WikiSection> wikisections = wikiText.getWikisections();
        // Pre-decrement, so a selection of 3 returns section 2.
        return wikisections.get(--selectedSection);
    }

    public static WikiSection getNextSection(WikiText wikiText){

        int selectedSection = wikiText.getSelectedSection();

        int endIndexOfWikiSectionsList = wikiText.getWikisections().size();

        selectedSection++;
        // With 5 sections and a selection of 4, the index becomes 5, which is at least the size,
        // so the result is null.
        if (selectedSection >= endIndexOfWikiSectionsList)
            return null;

        return wikiText.getWikisections().get(selectedSection);
    }
}
