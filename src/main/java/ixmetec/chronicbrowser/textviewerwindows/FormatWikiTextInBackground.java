/*
 * Builds the HTML for one section of a wiki text on a background thread. The HTML is a meta tag,
 * the lead picture, then the section body with pictures expanded and wiki tags turned into bold
 * text. Texts in the old wiki-tag version first get their section names and section links
 * rewritten. doInBackground returns the result, and onPostExecute here only calls the base class.
 */
package ixmetec.chronicbrowser.textviewerwindows;

import android.os.AsyncTask;

import ixmetec.chronicbrowser.AppProperties;
import ixmetec.chronicbrowser.ChronicBrowser;
import ixmetec.chronicbrowser.textviewer.HtmlManipulator;
import ixmetec.chronicbrowser.textviewer.TextType;
import ixmetec.chronicbrowser.textviewer.WikiText;
import ixmetec.chronicbrowser.textviewer.WikiTextFunctions;
import ixmetec.chronicbrowser.textviewer.WikiTextVersionType;
import ixmetec.library.Layouts;

public class FormatWikiTextInBackground extends AsyncTask<Void, Void, String> {

    private WikiText wikiText;
    /**
     * Index of the section to format; it is also passed, as a string, to modifyWikiText.
     */
    private int section;
    private final int magicFactor = 2;
    private AppProperties appprop;

    public FormatWikiTextInBackground(ChronicBrowser chronicBrowser, AppProperties appprop, WikiText wikitext, int actualSelectedSectionPosition) {
        this.section = actualSelectedSectionPosition;
        this.wikiText = wikitext;
        this.appprop = appprop;
    }

    @Override
    protected String doInBackground(Void... strings) {
        String resultText = "";
        String wikitext = wikiText.getSection(section).getWikitext();
        String wikiid = wikiText.getWikiid();

        resultText = HtmlManipulator.getMetaTag() + HtmlManipulator.getFirstPictureInQuickTextViewerasHtml(wikiid, TextType.EVENTTEXT, getMainImageSize());

        String normalwikitext;
        if (wikiText.getTextVersionType().equals(WikiTextVersionType.OLD_WIKITAGS)) {
            HtmlManipulator.modifyWikiSectionNames(wikiText);
            String modifiedTextWithSectionLinks = WikiTextFunctions.modifyWikiText(wikiid, wikitext, TextType.EVENTTEXT, String.valueOf(section), appprop.getsAppLanguage());
            normalwikitext = HtmlManipulator.generatePictures(modifiedTextWithSectionLinks, appprop.getsImagesPath(), getImageSize());
        } else
            normalwikitext = HtmlManipulator.generatePictures(wikitext, appprop.getsImagesPath(), getImageSize());

        resultText += normalwikitext;
        resultText = WikiTextFunctions.replaceWikiTagsToBoldText(resultText);

        // An empty body yields an empty string, even though the meta tag and picture were already
        // built, so "" stands for a section without text.
        return (normalwikitext.isEmpty()) ? "" : resultText;
    }

    /**
     * Takes a third of the screen width, halves it, clamps it to 1–1.5 cm, then halves it once
     * more. At 150 px/cm on a 1080 px screen the range is 150–225, the width 360/2=180 stays, and
     * the result is 90.
     */
    private int getMainImageSize() {
        int minimagewidth = Layouts.getPixelPerCm()*2/(magicFactor);
        int maximagewidth = Layouts.getPixelPerCm() * 3/(magicFactor);
        int imagewidth = (Layouts.getiScreenWidth()/3)/(magicFactor);
        if (imagewidth > maximagewidth) imagewidth = maximagewidth;
        if (imagewidth < minimagewidth) imagewidth = minimagewidth;
        return (imagewidth/magicFactor);
    }

    /**
     * Inline pictures are half a centimetre wide, for example 75 px at 150 px/cm.
     */
    private int getImageSize() {
        return Layouts.getPixelPerCm()/(magicFactor);
    }


    @Override
    protected void onPostExecute(String s) {

        super.onPostExecute(s);
    }

    @Override
    protected void onProgressUpdate(Void... values) {
        super.onProgressUpdate(values);
    }

    private String getSectionOneText(WikiText wikiText) {
        // Returns the raw text of the first section, or "" when the text has no sections.
        return (wikiText.getWikisections().size()>0)	? wikiText.getSection(0).getWikitext() : "";
    }

}
