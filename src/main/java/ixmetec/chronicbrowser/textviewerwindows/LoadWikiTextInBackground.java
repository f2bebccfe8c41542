/*
 * Loads and formats the text for the quick text viewer on a background thread, then hands the
 * finished WikiText to ChronicBrowser on the UI thread. Event and phase texts are read from the
 * database when they have no sections yet. The selected section is then rendered to HTML once and
 * cached in its formatted text. Any other text type is treated as a summary: its id is split into
 * a base id and an optional extra id, and the summary HTML becomes a new section. The formatting
 * steps match FormatWikiTextInBackground, but the result is stored on the section instead of being
 * returned as a string.
 */
package ixmetec.chronicbrowser.textviewerwindows;

import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;

import ixmetec.chronicbrowser.AppProperties;
import ixmetec.chronicbrowser.ChronicBrowser;
import ixmetec.chronicbrowser.DatabaseFunctions;
import ixmetec.chronicbrowser.textviewer.HtmlManipulator;
import ixmetec.chronicbrowser.textviewer.TextType;
import ixmetec.chronicbrowser.textviewer.WikiSection;
import ixmetec.chronicbrowser.textviewer.WikiText;
import ixmetec.chronicbrowser.textviewer.WikiTextFunctions;
import ixmetec.chronicbrowser.textviewer.WikiTextVersionType;
import ixmetec.library.Layouts;

public class LoadWikiTextInBackground extends AsyncTask<WikiText, Void, WikiText> {

    private ChronicBrowser chronicBrowser;
    private int section;
    private SQLiteDatabase sqLiteDatabase;
    private final int magicFactor = 2;
    private AppProperties appprop;

    public LoadWikiTextInBackground(ChronicBrowser chronicBrowser, AppProperties appprop, SQLiteDatabase sqLiteDatabase) {
        this.appprop = appprop;
        this.sqLiteDatabase = sqLiteDatabase;
        this.chronicBrowser = chronicBrowser;
    }

    @Override
    protected WikiText doInBackground(WikiText... params) {
        WikiText resultWikiText;
        // Only the first argument is read, so execute must be given at least one WikiText.
        WikiText wikiText = params[0];
        String wikiid = wikiText.getWikiid();
        TextType textType = wikiText.getTextType();

        if (TextType.EVENTTEXT == textType || TextType.PHASETEXT == textType) {
            resultWikiText = getWikiText(wikiText, wikiid);
        } else {
            // A summary id may carry a suffix after the first underscore. "1987_5" gives base
            // "1987" and extra "5", while "1987" gives an empty extra id. Parts after a second
            // underscore are ignored.
            String[] splittedId = wikiid.split("_");
            String strippedWikiId = splittedId[0];
            String additionalId = "";
            if (splittedId.length > 1) additionalId = splittedId[1];
            resultWikiText = getSummaryText(wikiText, additionalId, strippedWikiId);

        }
        return resultWikiText;
    }

    private WikiText getSummaryText(WikiText wikiText, String additionalId, String wikiid) {
        String resultText = WikiTextFunctions.getSummaryHtml(wikiid, additionalId, appprop, sqLiteDatabase, getImageSize());
        WikiSection wikiSection = new WikiSection();
        wikiSection.setFormattedText(resultText);
        // The summary is appended as an extra section on the object passed in, so each run adds
        // one more section to it.
        wikiText.addSection(wikiSection);
        return wikiText;
    }

    private int getActualSortOrder(WikiText wikiText) {
        // Looks up the entry at the selected list position and returns its section number. In
        // getWikiText that number, not the position, then indexes getSection.
        WikiSection actualWikiSection = wikiText.getWikisections().get(wikiText.getSelectedSection());
        return actualWikiSection.getSectionNumber();
    }

    private WikiText getWikiText(WikiText wikiText, String wikiid) {
        String resultText = "";

        int actualSelectedSectionPosition = 0;
        // A text without sections has not been loaded yet. The copy from the database replaces the
        // local reference, keeping only the old title and forcing the type to EVENTTEXT, so the
        // returned object may differ from the one passed in.
        if (wikiText.getWikisections().size() == 0) {
            String title = wikiText.getTitle();
            wikiText = DatabaseFunctions.loadWikiTexts(wikiid, sqLiteDatabase);
            wikiText.setTextType(TextType.EVENTTEXT);
            wikiText.setTitle(title);
        }

        if (wikiText.getWikisections().size()>0) {
            actualSelectedSectionPosition = getActualSortOrder(wikiText);

            // Formatting is skipped when the section already has formatted text, so each section
            // is rendered at most once per WikiText unless its result was empty.
            boolean wasAlreadyFormated = isTextAlreadyFormatted(wikiText, actualSelectedSectionPosition);
            if (!wasAlreadyFormated) {

                String wikitext = getSectionText(wikiText, actualSelectedSectionPosition);

                resultText = HtmlManipulator.getMetaTag() + HtmlManipulator.getFirstPictureInQuickTextViewerasHtml(wikiid, TextType.EVENTTEXT, getMainImageSize());

                String normalwikitext;

                // Unlike FormatWikiTextInBackground, section names are rewritten for every text
                // version, not only for the old wiki-tag one.
                HtmlManipulator.modifyWikiSectionNames(wikiText);

                if (wikiText.getTextVersionType().equals(WikiTextVersionType.OLD_WIKITAGS)) {
                    String modifiedTextWithSectionLinks = WikiTextFunctions.modifyWikiText(wikiid, wikitext, TextType.EVENTTEXT, String.valueOf(actualSelectedSectionPosition), appprop.getsAppLanguage());
                    normalwikitext = HtmlManipulator.generatePictures(modifiedTextWithSectionLinks, appprop.getsImagesPath(), getImageSize());
                } else
                    normalwikitext = HtmlManipulator.generatePictures(wikitext, appprop.getsImagesPath(), getImageSize());

                resultText += normalwikitext;
                resultText = WikiTextFunctions.replaceWikiTagsToBoldText(resultText);


                // An empty body stores an empty string. isTextAlreadyFormatted treats that as not
                // yet formatted, so the section is formatted again on the next load.
                if (normalwikitext.isEmpty())
                    wikiText.getSection(actualSelectedSectionPosition).setFormattedText("");
                else
                    wikiText.getSection(actualSelectedSectionPosition).setFormattedText(resultText);
            }

        }
        return wikiText;

    }

    private boolean isTextAlreadyFormatted(WikiText wikiText, int actualSelectedSectionPosition) {
        return !wikiText.getSection(actualSelectedSectionPosition).getFormattedText().isEmpty();
    }

    /**
     * Same sizing as in FormatWikiTextInBackground: the lead picture is clamped to 1–1.5 cm after
     * halving, then halved again.
     */
    private int getMainImageSize() {
        int minimagewidth = Layouts.getPixelPerCm()*2/(magicFactor);
        int maximagewidth = Layouts.getPixelPerCm() * 3/(magicFactor);
        int imagewidth = (Layouts.getiScreenWidth()/3)/(magicFactor);
        if (imagewidth > maximagewidth) imagewidth = maximagewidth;
        if (imagewidth < minimagewidth) imagewidth = minimagewidth;
        return (imagewidth/magicFactor);
    }

    private int getImageSize() {
        return Layouts.getPixelPerCm()/(magicFactor);
    }


    /**
     * Runs on the UI thread, so the browser can update its views directly with the loaded text.
     */
    @Override
    protected void onPostExecute(WikiText wikiText) {
        chronicBrowser.receiveWikitextForQuickTextViewer(wikiText);
        super.onPostExecute(wikiText);
    }

    @Override
    protected void onProgressUpdate(Void... values) {
        super.onProgressUpdate(values);
    }

    private String getSectionOneText(WikiText wikiText) {
        return (wikiText.getWikisections().size()>0)	? wikiText.getSection(0).getWikitext() : "";
    }

    private String getSectionText(WikiText wikiText, int actualSelectedSectionPosition) {
        // Returns "" when the position lies past the last section.
        return (wikiText.getWikisections().size()>actualSelectedSectionPosition)	? wikiText.getSection(actualSelectedSectionPosition).getWikitext() : "";
    }
}
