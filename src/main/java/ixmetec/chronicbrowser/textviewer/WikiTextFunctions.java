/*
 * Converts raw wiki markup from article texts into simple HTML for display, with one pipeline per
 * language. modifyWikiText and correctMonthes pick modifyWikiText_DE, _ES, _EN or _Others by
 * language code and by whether a summary or a full text is wanted. Each pipeline is a fixed chain
 * of string passes: balanced-block removers (removeText2, removeUmklammerung, getEnd), template
 * converters for dates, language templates and parameter templates, link flattening, and header,
 * bold and bullet conversion. Order matters, because catch-all passes such as deleting every
 * remaining "{{...}}" block would otherwise wipe out templates that earlier passes turn into text.
 * The Others pipeline is driven by WikiTemplates entries and first cuts out unlisted templates,
 * tables, some tags and namespace links with remove_meta_strings, while getLinksFromText and
 * replaceWikiTagsToBoldText separately extract or bold "[[...]]" links.
 */
package ixmetec.chronicbrowser.textviewer;

import android.database.sqlite.SQLiteDatabase;
import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ixmetec.chronicbrowser.AppProperties;
import ixmetec.chronicbrowser.DatabaseFunctions;
import ixmetec.chronicbrowser.Event;

public class WikiTextFunctions {
    /**
     * Tag for level-two "==Title==" headers in the German, Spanish and English pipelines; deeper
     * levels get HEADERSMALLTAG, and modifyWikiText_Others uses HEADERSMALLTAG for every level,
     * "==" included.
     */
    public final static String HEADERTAG = "H2";
    public final static String HEADERSMALLTAG = "H3";


    /**
     * Turns each "<marks>text<marks>" pair into "<tag>text</tag>", where the text may not contain
     * '='. The matcher keeps scanning the unchanged input while str.replace swaps every identical
     * copy in the result. sBracetype goes into the regex unescaped, so it must hold only
     * characters without regex meaning, such as '='. Example with "==" and "H2": "==History=="
     * becomes "<H2>History</H2>".
     */
    public static String replaceTitel(String str, String sBracetype, String sConvert_to_tag) {
        // Because '=' is excluded from the captured text, running "==" on "===A===" matches the
        // inner "==A==" and leaves "=<H2>A</H2>=". This is why replaceHeaders goes from the
        // longest run of marks down to the shortest.
        Pattern pattern = Pattern.compile(sBracetype + "([^=]+)" + sBracetype);
        Matcher m = pattern.matcher(str);
        while (m.find()) {
            String what = m.group(1);
            String toSearchFor = sBracetype + what + sBracetype;
            String replaceWith = "<" + sConvert_to_tag + ">" + what + "</" + sConvert_to_tag + ">";
            str = str.replace(toSearchFor, replaceWith);
        }
        return str;
    }

    /**
     * Replaces each "{{name|day|month|year}}" template with "day.month.year". The span runs from
     * the template start to the first "}}" after it. Example: "{{JULGREGDATUM|5|3|1820}}" becomes
     * "5.3.1820".
     */
    public static String convert_greg_dates(String sInput, String sDateTemplate) {
        String sTest = "{{" + sDateTemplate + "|", sFound = "";
        boolean bDok = true;
        while (bDok) {
            // The search restarts from the beginning after each replacement. The loop ends when no
            // further template is found or when a template has no closing "}}". Because replace
            // swaps every identical copy, duplicates are handled in one round.
            int iStart = sInput.indexOf(sTest);
            if (iStart > 0) {
                int iEnde = sInput.indexOf("}}", iStart);
                if (iEnde > -1) {
                    iEnde += "}}".length();
                    sFound = sInput.substring(iStart, iEnde);
                    String sOnlySearch = sFound;
                    sOnlySearch = sOnlySearch.replace(sTest, "");
                    sOnlySearch = sOnlySearch.replace("}}", "");
                    // StringTokenizer skips empty fields, so "{{X|5||1820}}" yields only the
                    // tokens 5 and 1820, and the result is "5.1820.".
                    StringTokenizer stk = new StringTokenizer(sOnlySearch, "|");
                    String sTag = "";
                    if (stk.hasMoreTokens()) {
                        sTag = stk.nextToken();
                    }
                    String sMonat = "";
                    if (stk.hasMoreTokens()) {
                        sMonat = stk.nextToken();
                    }

                    String sJahr = "";
                    if (stk.hasMoreTokens()) {
                        sJahr = stk.nextToken();
                    }

                    String sNew = sTag + "." + sMonat + "." + sJahr;
                    sInput = sInput.replace(sFound, sNew);
                } else {
                    bDok = false;
                }
            } else {
                bDok = false;
            }
        }

        return sInput;
    }

    /**
     * Turns "{{name|a|b}}" into its parameters joined by ", ", here "a, b", dropping the template
     * name and the braces. modifyWikiText_Others uses it for templates whose function is
     * "ersatzklammermitparameter".
     */
    public static String convertKlammermitParameter(String sInput, String sSearchTemplate) {
        String sTest = "{{" + sSearchTemplate + "|";
        String sFound = "";
        boolean bDok = true;
        while (bDok) {
            int iStart = sInput.indexOf(sTest);
            if (iStart > 0) {
                int iEnde = sInput.indexOf("}}", iStart);
                if (iEnde > -1) {
                    iEnde += "}}".length();
                    // The span ends at the first "}}" after the start, so the replace calls below
                    // act on this one template only.
                    sFound = sInput.substring(iStart, iEnde);
                    String sOnlySearch = sFound;
                    sOnlySearch = sOnlySearch.replace(sTest, "");
                    sOnlySearch = sOnlySearch.replace("}}", "");
                    // Every "|" inside the template becomes a separator, so "{{name|a|b|c}}" gives
                    // "a, b, c".
                    sOnlySearch = sOnlySearch.replace("|", ", ");
                    sInput = sInput.replace(sFound, sOnlySearch);

                } else {
                    bDok = false;
                }
            } else {
                bDok = false;
            }
        }

        return sInput;
    }

    // Removes every block that starts with sOpen + sFollowing and ends with the matching sClose,
    // counting nested sOpen openings.
    public static String removeText2(String str, String sOpen, String sFollowing, String sClose) {
        // sOpen + sFollowing marks only the start of a block; inside it any bare sOpen counts as a
        // nested opening. So "{{Infobox x {{b}} y}}" is removed whole even though the inner
        // template has a different name.
        String sTemp = sOpen + sFollowing;
        boolean bDone = true;
        while (bDone) {
            int iStart = str.indexOf(sTemp);
            // iAnzahl counts the openings seen, including the first one, and iAnzhalEnde counts
            // the closings. When the two become equal, the block ends at iLetzteStelle, just past
            // the balancing close.
            int iAnzahl = 1;
            int iAnzhalEnde = 0;
            boolean bTagfound = true;
            int iLetzteStelle = iStart + sTemp.length();
            if (iStart > -1) {
                bDone = true;
                while (bTagfound) {
                    int iAuf = str.indexOf(sOpen, iLetzteStelle);
                    int iZu = str.indexOf(sClose, iLetzteStelle);
                    // If no close remains after the current position, the whole method stops,
                    // leaving this block and everything after it unchanged.
                    if (iZu == -1) {
                        bTagfound = false;
                        bDone = false;
                    } else {
                        if (iAuf < iZu && iAuf != -1) {
                            iAnzahl++;
                            iLetzteStelle = iAuf + sOpen.length();
                        } else if (iAuf > iZu && iZu != -1 || iAuf == -1 && iZu != -1) {
                            iAnzhalEnde++;
                            iLetzteStelle = iZu + sClose.length();
                        } else if (iAuf < 0) {
                            bTagfound = false;
                        }
                    }

                    // Example: in "a{{Infobox x {{b}} y}}c" with "{{", "Infobox" and "}}", both
                    // counters reach 2 at the final "}}", and the text becomes "ac". After a cut,
                    // the outer loop searches again from the start of the text.
                    if (iAnzhalEnde == iAnzahl) {
                        str = str.substring(0, iStart) + str.substring(iLetzteStelle, str.length());
                        bTagfound = false;
                    }
                }
            } else {
                bDone = false;
            }
        }
        return str;
    }

    // Replaces a template like {{name|word|...}} by its first word.
    private static String EinWort_aus_geschweifter_Klammer(String str, String string) {
        boolean bContinue = true;
        while (bContinue) {
            try {
                int iStart = str.indexOf(string);
                int iEnde = str.indexOf("}}", iStart + string.length());
                // The first "|" after the template name ends the kept word. When there is none
                // before "}}", everything up to "}}" is kept. Example: "{{nihongo|Tokyo|x|y}}" and
                // "{{nihongo|Tokyo}}" both become "Tokyo".
                int iZwischen = str.indexOf("|", iStart + string.length());
                if (iZwischen <= 0 || iZwischen >= iEnde) {
                    iZwischen = iEnde;
                }
                // When the name no longer occurs, iStart is -1 and the loop ends. With a missing
                // "}}", iEnde is -1, iZwischen follows it to -1, and the loop ends as well. Any
                // exception from substring also ends it.
                if (iStart >= 0 && iZwischen >= 0) {
                    String sGef = str.substring(iStart + string.length(), iZwischen);
                    String sGesamt = str.substring(iStart, iEnde + "}}".length());
                    str = str.replace(sGesamt, sGef);
                } else {
                    bContinue = false;
                }
            } catch (Exception ex) {
                bContinue = false;
            }
        }
        return str;
    }

    /**
     * Collects each span from open to the next close, with the close included, and deletes every
     * collected span afterwards with replace. Collecting first keeps the positions valid during
     * the scan. The next search begins just after each open, not after its close, and an open with
     * no close after it is kept.
     */
    public static String removeText(String cleantext, String open, String close) {
        ArrayList<String> list = new ArrayList<String>();
        boolean bDone = true;
        int iStart = 0;
        int iEnde = 0;

        while (bDone) {
            iStart = cleantext.indexOf(open, iEnde);


            if (iStart > -1) {
                iEnde = iStart + open.length();
                int iClose = cleantext.indexOf(close, iEnde);

                if (iClose > -1) {
                    String sFound = cleantext.substring(iStart, iClose + close.length());
                    list.add(sFound);
                }
            } else bDone = false;
        }

        for (int i = 0; i < list.size(); i++) {
            String sG = list.get(i).toString();
            cleantext = cleantext.replace(sG, "");
        }

        return cleantext;
    }

    /**
     * English pipeline; bIsSummary chooses how bullets are broken and whether the first letter is
     * enlarged. The text goes through replaceHtmlEntities three times. The markup passes run only
     * when the original input is not empty, while the final "[]" and brace clean-up run in either
     * case.
     */
    public static String modifyWikiText_EN(String strtext, boolean bIsSummary) {
        HtmlManipulator mp = new HtmlManipulator();
        String sInput = strtext;
        strtext = mp.replaceHtmlEntities(strtext);
        strtext = mp.replaceHtmlEntities(strtext);
        strtext = mp.replaceHtmlEntities(strtext);
        if (sInput.equals("") == false) {

            strtext = strtext.replace("{CR}", "<br>");

            // Tables "{|...|}" and templates in parentheses "({{...}})" are removed first, so that
            // templates inside them are dropped with them instead of being converted into text by
            // the passes below.
            strtext = removeText2(strtext, "{|", "", "|}");
            strtext = removeText2(strtext, "({{", "", "}})");

            // Language templates are reduced to their third "|" field before the catch-all pass
            // further down would delete them.
            strtext = behandle_sprachverweise(strtext, "lang");
            strtext = EinWort_aus_geschweifter_Klammer(strtext, "{{nihongo|");
            strtext = EinWort_aus_geschweifter_Klammer(strtext, "{{Nihongo|");
            strtext = removeText2(strtext, "<gallery", "", "</gallery>");
            strtext = convert_greg_dates(strtext, "JULGREGDATUM");
            // Anchors are flattened here, before the balanced removers, so that link texts inside
            // removed blocks go with them and link texts outside are kept.
            strtext = hreflinks2textonly(strtext);

            strtext = removeText2(strtext, "{{", "Dablink", "}}");
            strtext = removeText2(strtext, "{{", "Linkbox", "}}");
            strtext = removeText2(strtext, "{{", "Infobox", "}}");

            // Also removes infobox blocks whose closing "}}" stands on a line of its own between
            // CRLF line breaks.
            strtext = removeText(strtext, "{{Infobox", "\r\n}}\r\n");

            // Image, file and category links are dropped whole, including any caption after "|".
            strtext = removeText2(strtext, "[[", "Image:", "]]");
            strtext = removeText2(strtext, "[[", "File:", "]]");
            strtext = removeText2(strtext, "[[", "Category:", "]]");

            // Drops every "<ref...>" element together with its content.
            strtext = removeTag(strtext, "ref");

            // Quote templates become HTML around their content. This must happen before the
            // catch-all pass, which would otherwise delete the quoted text.
            strtext = removeUmklammerung(strtext, "{{quote|", "}}", "<br><br>\"<i>", "\"</i><br><br>");
            strtext = removeUmklammerung(strtext, "{{blockquote|", "}}", "<br><br>", "<br><br>");

            // Catch-all: every remaining balanced "{{...}}" block is deleted, so any template
            // meant to leave text must be handled above this line.
            strtext = removeText2(strtext, "{{", "", "}}");
            strtext = removeText2(strtext, "<!--", "", "-->");
            strtext = strtext.replace("<nowiki>", "");
            strtext = strtext.replace("</nowiki>", "");
            // Header conversion comes after the template passes, so '=' signs inside template
            // parameters are already gone when the header regex runs.
            strtext = replaceHeaders(strtext);
            strtext = strtext.replace("::''", "''");
            strtext = strtext.replace("&amp;amp;nbsp;", " ");
            // Removes four single quotes in a row, which the "''" pass of replaceAussenText would
            // otherwise turn into an empty "<b></b>".
            strtext = strtext.replace("''''", "");
            // In summaries every "*" becomes a line break, and the "(*" pair is hidden behind a
            // placeholder first so it survives. Example: "(*1820) * Rome" becomes "(*1820) <br>
            // Rome". Full texts break only on "* " with a space, so a "*" directly before other
            // text stays.
            if (bIsSummary) {
                strtext = strtext.replace(":Kategorie:", "");
                strtext = strtext.replace("(*", "(_)(_)");
                strtext = strtext.replace("*", "<br>");
                strtext = strtext.replace("(_)(_)", "(*");
            } else {
                strtext = strtext.replace("(*", "_-_-_-_");
                strtext = strtext.replace("* ", "<br> ");
                strtext = strtext.replace("_-_-_-_", "(*");
            }

            strtext = clearTagWithValue(strtext, "onlyinclude");
            // Only full texts get an enlarged first letter; the method leaves summaries unchanged.
            strtext = firstCharacterUpperCase(bIsSummary, strtext);
            // Longer marks go first. Run on "'''Rome'''", the "''" pass would take "'Rome" as the
            // content and give "<b>'Rome</b>'", while the "'''" pass gives "<b>Rome</b>". Two
            // single quotes are also turned into bold here.
            strtext = replaceAussenText(strtext, "\"\"\"", "\"\"\"", "<b>", "</b>");
            strtext = replaceAussenText(strtext, "\"\"", "\"\"", "\"", "\"");
            strtext = replaceAussenText(strtext, "'''", "'''", "<b>", "</b>");
            strtext = replaceAussenText(strtext, "''", "''", "<b>", "</b>");
            // Leftover escaped angle brackets are dropped, not decoded into '<' and '>'.
            strtext = strtext.replace("&lt;", "");
            strtext = strtext.replace("&gt;", "");
            strtext = strtext.replace("&amp;quot;", "\"");
            strtext = strtext.replace("&quot;", "\"");
            strtext = strtext.replace("(;", "");
            strtext = strtext.replace("&amp;amp;ndash;", "-");
            strtext = strtext.replace("__NOTOC__", "");
        }
        // Both final passes run even for empty input: "[]" pairs are removed first, then any "{{"
        // or "}}" that is still present.
        strtext = modifyWikiTextForAllPost(strtext);
        strtext = bastelkorrekturenPost(strtext);
        return strtext;
    }

    /**
     * Runs from eight marks down to two so that each header is matched with its full run of marks,
     * as traced at replaceTitel. Only "==" gives HEADERTAG; all deeper levels get HEADERSMALLTAG.
     */
    private static String replaceHeaders(String strtext) {
        strtext = replaceTitel(strtext, "========", HEADERSMALLTAG);
        strtext = replaceTitel(strtext, "=======", HEADERSMALLTAG);
        strtext = replaceTitel(strtext, "======", HEADERSMALLTAG);
        strtext = replaceTitel(strtext, "=====", HEADERSMALLTAG);
        strtext = replaceTitel(strtext, "====", HEADERSMALLTAG);
        strtext = replaceTitel(strtext, "===", HEADERSMALLTAG);
        strtext = replaceTitel(strtext, "==", HEADERTAG);
        return strtext;
    }

    /**
     * Removes only the opening tag, in its escaped and its plain form; a closing tag is left in
     * place.
     */
    private static String clearTagWithValue(String strtext, String sTag) {
        strtext = strtext.replace("&amp;lt;" + sTag + "&amp;gt;", "");
        strtext = strtext.replace("<" + sTag + ">", "");
        return strtext;
    }

    /**
     * Builds the summary page for a title. DatabaseFunctions.getSummary loads the wiki text from
     * db, and correctMonthes converts it for the app language. The converted text, the images path
     * and iBildhöhe are then handed to HtmlManipulator.generatePictures, whose result follows a
     * UTF-8 content-type meta tag.
     */
    @NonNull
    public static String getSummaryHtml(String title, String chronica, AppProperties cProps, SQLiteDatabase db, int iBildhöhe) {
        String strSummary = "<meta http-equiv=\"content-type\"" +
                "content=\"text/html; charset=utf-8\" />";
        String res, sImages = "";
        res = correctMonthes(DatabaseFunctions.getSummary(title, chronica, db),cProps.getsAppLanguage());
        sImages = HtmlManipulator.generatePictures(res, cProps.getsImagesPath(), iBildhöhe);
        strSummary = strSummary + sImages;
        return strSummary;
    }

    private static String correctMonthes(String aktArticletext,String sLanguage) {
        String strtext = "";
        // For English, a text starting with a month header that has two marks in front and three
        // behind is changed to three marks on both sides. replace changes every copy of that
        // header in the text, not just the first one. Example: "==March===" would match
        // "==March==" and give "<H2>March</H2>=", while "===March===" becomes "<H3>March</H3>".
        if (sLanguage.equals("en")){
            if (aktArticletext.startsWith("==January===") ){
                strtext = aktArticletext.replace("==January===", "===January===");
                aktArticletext=strtext;
            }
            if (aktArticletext.startsWith("==February===") ){
                strtext =  aktArticletext.replace("==February===", "===February===");
                aktArticletext=strtext;
            }
            if (aktArticletext.startsWith("==March===") ){
                strtext =  aktArticletext.replace("==March===", "===March===");
                aktArticletext=strtext;
            }
            if (aktArticletext.startsWith("==April===") ){
                strtext =  aktArticletext.replace("==April===", "===April===");
                aktArticletext=strtext;
            }
            if (aktArticletext.startsWith("==May===") ){
                strtext =  aktArticletext.replace("==May===", "===May===");
                aktArticletext=strtext;
            }
            if (aktArticletext.startsWith("==June===") ){
                strtext =  aktArticletext.replace("==June===", "===June===");
                aktArticletext=strtext;
            }
            if (aktArticletext.startsWith("==July===") ){
                strtext = aktArticletext.replace("==July===", "===July===");
                aktArticletext=strtext;
            }
            if (aktArticletext.startsWith("==August===") ){
                strtext = aktArticletext.replace("==August===", "===August===");
                aktArticletext=strtext;
            }
            if (aktArticletext.startsWith("==September===") ){
                strtext = aktArticletext.replace("==September===", "===September===");
                aktArticletext=strtext;
            }
            if (aktArticletext.startsWith("==October===") ){
                strtext = aktArticletext.replace("==October===", "===October===");
                aktArticletext=strtext;
            }
            if (aktArticletext.startsWith("==November===") ){
                strtext = aktArticletext.replace("==November===", "===November===");
                aktArticletext=strtext;
            }
            if (aktArticletext.startsWith("==December===") ){
                strtext = aktArticletext.replace("==December===", "===December===");
                aktArticletext=strtext;
            }
            // The checks run one after another on the updated text, so at most the month the text
            // starts with is changed before the English summary pipeline runs.
            strtext = aktArticletext;
            strtext = modifyWikiText_EN(strtext, true);
        }else if(sLanguage.equals("de")){
            // German and Spanish summaries use their own pipelines with bIsSummary true.
            strtext = modifyWikiText_DE(aktArticletext, true);
        }else if(sLanguage.equals("es")){
            strtext = modifyWikiText_ES(aktArticletext, true);
        }else   if(sLanguage.equals("fr")){
            // French goes to the template-driven pipeline, which has no summary flag. Unlike
            // modifyWikiText, the final branch below sends all other languages to the German
            // pipeline.
            strtext = modifyWikiText_Others(aktArticletext, sLanguage);

        }else{
            // Any language other than en, de, es and fr is converted with the German pipeline here.
            strtext = modifyWikiText_DE(aktArticletext, true);
        }
        return strtext;
    }


    /**
     * Deletes every "{{" and "}}" marker still present while keeping the text between them. The
     * English and Spanish pipelines call it, the German one does not.
     */
    private static String bastelkorrekturenPost(String strtext) {
        strtext = strtext.replace("}}", "");
        strtext = strtext.replace("{{", "");
        return strtext;
    }

    /**
     * Page-specific correction for German: for one fixed title at page number "0", a doubled table
     * opening "{|{|" is reduced to "{|", so that removeText2 counts one opening instead of two.
     */
    private static String bastelkorrekturenPre(String sPageTitle, String strtext, String sPageNumber, String sLanguage) {

        if (sLanguage.equalsIgnoreCase("de") && sPageTitle.equalsIgnoreCase("V\ufffdlkerbund") && sPageNumber.equalsIgnoreCase("0")) {
            strtext = strtext.replace("{|{|", "{|");
        }
        return strtext;
    }


    /**
     * Collects each element that starts with "<" + sTagType and ends at the next "</tag>", or at a
     * "/>" when it lies before that closing tag. It then removes every collected span with
     * replace. Example: "x<ref name=a/>y<ref>z</ref>" becomes "xy".
     */
    public static String removeTag(String strInput, String sTagType) {
        String sFound = "<" + sTagType;
        String sEndKlammer = "</" + sTagType + ">";

        ArrayList<String> list = new ArrayList<String>();
        boolean bDone = true;
        int iStart = 0;
        int iEnde = 0;

        while (bDone) {
            iStart = strInput.indexOf(sFound, iEnde);
            if (iStart > -1) {
                // The next search starts just after the tag name, so an element nested inside a
                // collected one is collected as well.
                iEnde = iStart + sFound.length();
                int iEnde_end = strInput.indexOf(sEndKlammer, iEnde);
                String sSpecialEnd = "/>";
                int iEnde_special = strInput.indexOf(sSpecialEnd, iEnde);

                String sTmpEnde = "";
                int iTmpEnde = -1;
                if (iEnde_end != -1) {
                    sTmpEnde = sEndKlammer;
                    iTmpEnde = iEnde_end;
                }

                if (!(iEnde_special == -1) && iEnde_special < iEnde_end) {
                    sTmpEnde = sSpecialEnd;
                    iTmpEnde = iEnde_special;
                }

                if (iTmpEnde > -1) {
                    String sFound_key = strInput.substring(iStart, iTmpEnde + sTmpEnde.length());
                    list.add(sFound_key);
                }
            } else
                bDone = false;
        }


        for (int i = 0; i < list.size(); i++) {
            String sG = list.get(i).toString();
            strInput = strInput.replace(sG, "");
        }
        return strInput;
    }

    /**
     * Spanish pipeline, in the same order as the English one but without the nihongo pass. Further
     * Spanish template and namespace names are added to the removal lists. Leftover braces are
     * stripped before "[]" is removed.
     */
    public static String modifyWikiText_ES(String strtext, boolean bIsSummary) {

        HtmlManipulator mp = new HtmlManipulator();
        String sInput = strtext;
        strtext = mp.replaceHtmlEntities(strtext);
        strtext = mp.replaceHtmlEntities(strtext);
        strtext = mp.replaceHtmlEntities(strtext);
        if (sInput.equals("") == false) {

            strtext = strtext.replace("{CR}", "<br>");

            strtext = removeText2(strtext, "{|", "", "|}");
            strtext = removeText2(strtext, "({{", "", "}})");



            strtext = behandle_sprachverweise(strtext, "lang");
            strtext = removeText2(strtext, "<gallery", "", "</gallery>");
            strtext = convert_greg_dates(strtext, "JULGREGDATUM");
            strtext = hreflinks2textonly(strtext);

            strtext = removeText2(strtext, "{{", "Dablink", "}}");
            strtext = removeText2(strtext, "{{", "Sucesi\ufffdn", "}}");
            strtext = removeText2(strtext, "{{", "commons", "}}");
            strtext = removeText2(strtext, "{{", "wikiquote", "}}");
            strtext = removeText2(strtext, "{{", "Linkbox", "}}");
            strtext = removeText2(strtext, "{{", "Infobox", "}}");
            strtext = removeText2(strtext, "{{", "otrosusos", "}}");
            strtext = removeText2(strtext, "{{", "Ficha de", "}}");

            strtext = removeText(strtext, "{{Infobox", "\r\n}}\r\n");


            strtext = removeText2(strtext, "[[", "Archivo:", "]]");
            strtext = removeText2(strtext, "[[", "File:", "]]");
            strtext = removeText2(strtext, "[[", "Categor\ufffda:", "]]");

            strtext = removeText2(strtext, "[[", "Image:", "]]");
            // Prefixes without a colon, such as "Imagen" and "Archivo", match every link text that
            // starts with these letters, with or without a colon.
            strtext = removeText2(strtext, "[[", "Imagen", "]]");
            strtext = removeText2(strtext, "[[", "Archivo", "]]");

            strtext = removeTag(strtext, "ref");

            strtext = removeUmklammerung(strtext, "{{quote|", "}}", "<br><br>\"<i>", "\"</i><br><br>");
            strtext = removeUmklammerung(strtext, "{{blockquote|", "}}", "<br><br>", "<br><br>");

            // Catch-all removal of remaining templates; the quote conversions above must stay
            // before it.
            strtext = removeText2(strtext, "{{", "", "}}");
            strtext = removeText2(strtext, "<!--", "", "-->");
            strtext = strtext.replace("<nowiki>", "");
            strtext = strtext.replace("</nowiki>", "");
            strtext = replaceHeaders(strtext);
            strtext = strtext.replace("::''", "''");
            strtext = strtext.replace("&amp;amp;nbsp;", " ");
            strtext = strtext.replace("''''", "");
            if (bIsSummary) {
                strtext = strtext.replace(":Kategorie:", "");
                strtext = strtext.replace("(*", "(_)(_)");
                strtext = strtext.replace("*", "<br>");
                strtext = strtext.replace("(_)(_)", "(*");
            } else {
                strtext = strtext.replace("(*", "_-_-_-_");
                strtext = strtext.replace("* ", "<br> ");
                strtext = strtext.replace("_-_-_-_", "(*");
            }

            strtext = clearTagWithValue(strtext, "onlyinclude");
            strtext = firstCharacterUpperCase(bIsSummary, strtext);
            strtext = replaceAussenText(strtext, "\"\"\"", "\"\"\"", "<b>", "</b>");
            strtext = replaceAussenText(strtext, "\"\"", "\"\"", "\"", "\"");
            strtext = replaceAussenText(strtext, "'''", "'''", "<b>", "</b>");
            strtext = replaceAussenText(strtext, "''", "''", "<b>", "</b>");
            strtext = strtext.replace("&lt;", "");
            strtext = strtext.replace("&gt;", "");
            strtext = strtext.replace("&amp;quot;", "\"");
            strtext = strtext.replace("&quot;", "\"");
            strtext = strtext.replace("(;", "");
            strtext = strtext.replace("&amp;amp;ndash;", "-");
            strtext = strtext.replace("__NOTOC__", "");
        }
        strtext = bastelkorrekturenPost(strtext);

        strtext = modifyWikiTextForAllPost(strtext);
        return strtext;
    }


    // Removes interlanguage links such as [[xx:...]].
    public static String removeSprachverweise(String sText) {
        int iStart=0;
        int iEnd=0;
        boolean bDone = true;
        while (bDone) {
            iStart = sText.indexOf("[[",iEnd);
            // Only a "[[" after position 0 is considered. Example: in "x [[en:Paris]] y", the
            // third character after "[[" is ':', so the link through "]]" is cut, while
            // "[[Paris]]" stays. A three-letter prefix such as "als:" has its colon one place
            // later and is not caught here; modifyWikiText_DE removes "[[als:" links with
            // removeText2.
            if(iStart>0) {
                iEnd=iStart+"[[".length();
                // The loop ends once a "[[" lies within the last three characters of the text, so
                // later links are not checked.
                if(iEnd+2<sText.length()) {
                    if(sText.substring(iEnd+2, iEnd+":".length()+2).equals(":")) {
                        int iNextEnd = sText.indexOf("]]", iEnd);
                        if (iNextEnd > 0) {
                            String sStart = sText.substring(0, iStart);
                            String sNew = sText.substring(iNextEnd+"]]".length(), sText.length());
                            sText = sStart + sNew;
                            // After a cut, the search resumes at the cut position, so a link that
                            // now starts there is checked too. A colon link without a closing "]]"
                            // ends the method.
                            iEnd=iStart;
                        } else bDone=false;
                    }
                } else bDone=false;
            } else bDone = false;
        }
        return  sText;
    }

    /**
     * Special case for one title and one page string: strips remaining "<!--" markers.
     * modifyWikiText calls it after modifyWikiText_DE, whose comment pass leaves a "<!--" in place
     * when no "-->" follows it.
     */
    public static String modifyTextSpecial(String sTitle, String sPagenumbers, String strtxt) {
        if (sTitle.equals("Friedrich II. (Preu_en)")) {
            if (sPagenumbers.equals("Am Rand der Niederlage (1758?1760)"))
                strtxt = strtxt.replace("<!--", "");
        }
        return strtxt;
    }

    /**
     * Common last step of every pipeline: removes empty "[]" pairs.
     */
    public static String modifyWikiTextForAllPost(String strtext) {

        strtext = strtext.replace("[]", "");
        return strtext;
    }

    /**
     * German pipeline. Unlike the English one, it drops language templates with their content,
     * removes interlanguage links, converts only the "Zitat" quote template, and does not strip
     * leftover braces at the end.
     */
    public static String modifyWikiText_DE(String strtext, boolean bIsSummary) {
        HtmlManipulator mp = new HtmlManipulator();
        String sInput = strtext;
        strtext = mp.replaceHtmlEntities(strtext);
        strtext = mp.replaceHtmlEntities(strtext);
        strtext = mp.replaceHtmlEntities(strtext);

        if (sInput.equals("") == false) {
            strtext = strtext.replace("{CR}", "<br>");

            strtext = removeText2(strtext, "{|", "", "|}");
            strtext = removeText2(strtext, "({{", "", "}})");



            strtext = removeText2(strtext, "<gallery", "", "</gallery>");
            strtext = convert_greg_dates(strtext, "JULGREGDATUM");
            strtext = hreflinks2textonly(strtext);

            strtext = removeText2(strtext, "{{", "Dablink", "}}");
            strtext = removeText2(strtext, "{{", "Dieser Artikel", "}}");

            strtext = removeText2(strtext, "{{", "Begriffserkl", "}}");
            strtext = removeText2(strtext, "{{", "Linkbox", "}}");


            // Here the CRLF infobox form is removed before the balanced infobox pass, the reverse
            // of the English order.
            strtext = removeText(strtext, "{{Infobox", "\r\n}}\r\n");
            strtext = removeText2(strtext, "{{", "Infobox", "}}");


            strtext = removeText2(strtext, "[[", "Datei:", "]]");
            strtext = removeText2(strtext, "[[", "Bild:", "]]");
            strtext = removeText2(strtext, "[[", "Image:", "]]");
            strtext = removeText2(strtext, "[[", "File:", "]]");
            strtext = removeText2(strtext, "[[", "Kategorie:", "]]");
            strtext = removeText2(strtext, "[[", "Benutzer:", "]]");
            // The prefix "Latein" has no colon, so any link whose text starts with it is removed.
            strtext = removeText2(strtext, "[[", "Latein", "]]");

            // German language templates are deleted with all their content instead of being
            // reduced to their text.
            strtext = removeText2(strtext, "{{", "lang", "}}");
            if (strtext.contains("Die Welt wird niemals")) {
                System.out.println("noch da");
            }
            // Two-letter interlanguage links are cut here; three-letter ones follow in the next
            // step.
            strtext = removeSprachverweise(strtext);

            strtext = removeText2(strtext, "[[", "als:", "]]");

            strtext = removeTag(strtext, "ref");

            strtext = removeUmklammerung(strtext, "{{Zitat|", "}}", "<br><br>\"<i>", "\"</i><br><br>");

            // Catch-all removal of remaining templates, which must follow the "Zitat" conversion
            // above.
            strtext = removeText2(strtext, "{{", "", "}}");
            strtext = removeText2(strtext, "<!--", "", "-->");
            strtext = strtext.replace("<nowiki>", "");
            strtext = strtext.replace("</nowiki>", "");
            strtext = replaceHeaders(strtext);
            strtext = strtext.replace("&amp;amp;nbsp;", " ");
            strtext = strtext.replace("''''", "");

            if (bIsSummary) {
                strtext = strtext.replace(":Kategorie:", "");
                strtext = strtext.replace("(*", "(_)(_)");
                strtext = strtext.replace("*", "<br>");
                strtext = strtext.replace("(_)(_)", "(*");
            } else {
                strtext = strtext.replace("(*", "_-_-_-_");
                strtext = strtext.replace("* ", "<br> ");
                strtext = strtext.replace("_-_-_-_", "(*");
            }

            strtext = clearTagWithValue(strtext, "onlyinclude");

            strtext = firstCharacterUpperCase(bIsSummary, strtext);

            strtext = replaceAussenText(strtext, "\"\"\"", "\"\"\"", "<b>", "</b>");
            strtext = replaceAussenText(strtext, "\"\"", "\"\"", "\"", "\"");
            strtext = replaceAussenText(strtext, "'''", "'''", "<b>", "</b>");
            strtext = replaceAussenText(strtext, "''", "''", "<b>", "</b>");
            strtext = strtext.replace("&lt;", "");
            strtext = strtext.replace("&gt;", "");
            strtext = strtext.replace("&amp;quot;", "\"");
            strtext = strtext.replace("&quot;", "\"");

            strtext = strtext.replace("(;", "");
            strtext = strtext.replace("&amp;amp;ndash;", "-");

            strtext = strtext.replace("__NOTOC__", "");
        }
        strtext = modifyWikiTextForAllPost(strtext);
        return strtext;
    }

    // Enlarges the first letter or digit of the article text.
    private static String firstCharacterUpperCase(boolean bIsSummary, String strtext) {
        // Summaries and texts starting with lowercase "<h" are left alone. Headers from
        // replaceHeaders start with uppercase "<H", so they pass this test but are then stopped by
        // the '<' check below.
        if (!bIsSummary && !strtext.startsWith("<h")) {
            int iPosition = 0;
            if (strtext.indexOf("<h2>") == 0) {
                iPosition = strtext.indexOf("</h2>");
                iPosition += "</h2>".length();
            }
            if (iPosition == -1)
                iPosition = 0;
            // At most 40 characters from iPosition are examined, and never the last character of
            // the text.
            int iPositionende = iPosition + 40;
            boolean bisDone = true;
            int iVertschiebung = 0;
            String sVor = "", sGefundenerBuchstabe = "", sNach = "";
            // Texts shorter than three characters, and texts whose first examined character is
            // '<', are left unchanged.
            if (iPosition + 1 < strtext.length() - 1) {
                String sTest = strtext.substring(iPosition, iPosition + 1);
                if (!sTest.equals("<")) {
                    for (int i = iPosition; i < iPositionende; i++) {
                        if (bisDone && i < strtext.length() - 1) {
                            String sBuchstabe = strtext.substring(i, i + 1);
                            // iVertschiebung counts the skipped characters, so iPosition +
                            // iVertschiebung equals i and sVor is everything before the found
                            // character. Example: "  Rome was" becomes "
                            // <big><big><b>R</b></big></big>ome was". bisDone then stops further
                            // wrapping.
                            if (sBuchstabe.matches("[a-zA-Z]")
                                    || sBuchstabe.matches("[0-9]")
                                    || sBuchstabe.equals("?")
                                    || sBuchstabe.equals("?")
                                    || sBuchstabe.equals("?")
                            ) {
                                sGefundenerBuchstabe = strtext.substring(i, i + 1);
                                sVor = strtext.substring(0, iPosition + iVertschiebung);
                                sNach = strtext.substring(i + 1, strtext.length());
                                strtext = sVor + "<big><big><b>" + sGefundenerBuchstabe + "</b></big></big>" + sNach;
                                bisDone = false;
                            } else
                                iVertschiebung++;
                        }
                    }
                }
            }
        }
        return strtext;
    }


    /**
     * Pipeline driven by WikiTemplates entries. wt.init fills alTemplates, and remove_meta_strings
     * then cuts everything except the listed templates. Each template that has a name for
     * sLanguage is then applied according to its sFunktion. After that come line breaks, quote
     * handling and headers.
     */
    public static String modifyWikiText_Others(String strtext, String sLanguage) {
        WikiTemplates wt = new WikiTemplates();
        wt.init();
        String sFunktion = "", sErsatz = "", sErsatzvorne = "", sErsatzhinten = "";
        if (strtext.equals("") == false) {
            strtext = remove_meta_strings(strtext, false, wt, sLanguage);

            for (int i = 0; i < wt.alTemplates.size(); i++) {
                Wikitemplate w = wt.alTemplates.get(i);
                sFunktion = w.sFunktion;
                // For a name like "lang", sSprachnameGr is "Lang" and sSprachnameKl is "lang".
                // Templates not marked bcasesensitive are handled in both spellings.
                String sSprachname = w.getSprachName(sLanguage), sSprachnameGr = "", sSprachnameKl = "";
                if(sSprachname.equals("")==false)
                {
                    Character cErsterBuchstabe =sSprachname.charAt(0);
                    sSprachnameGr=Character.toUpperCase(cErsterBuchstabe) + sSprachname.substring(1, sSprachname.length());
                    sSprachnameKl=Character.toLowerCase(cErsterBuchstabe) + sSprachname.substring(1, sSprachname.length());
                }
                if (sSprachname != null && sSprachname.equals("") == false) {
                    // Formatting templates keep their content and get sErsatzvorne in front and
                    // sErsatzhinten behind, with balanced nesting handled by removeUmklammerung.
                    if (sFunktion.equals("formatierung")) {
                        sErsatzvorne = w.sErsatzvorne;
                        sErsatzhinten = w.sErsatzhinten;
                        if (w.bcasesensitive)
                            strtext = removeUmklammerung(strtext, "{{" + sSprachname + "|", "}}", sErsatzvorne, sErsatzhinten);
                        else {
                            strtext = removeUmklammerung(strtext, "{{" + sSprachnameGr + "|", "}}", sErsatzvorne, sErsatzhinten);
                            strtext = removeUmklammerung(strtext, "{{" + sSprachnameKl + "|", "}}", sErsatzvorne, sErsatzhinten);

                        }
                    } else if (sFunktion.equals("datum")) {
                        // Date templates are converted in both spellings, whatever bcasesensitive
                        // says.
                        strtext = convert_dates(strtext, sSprachnameGr);
                        strtext = convert_dates(strtext, sSprachnameKl);
                    } else if (sFunktion.equals("ersatz")) {

                        // The whole template is replaced by the fixed text from getsErsatz.
                        sErsatz = w.getsErsatz();

                        if (w.bcasesensitive)
                            strtext = ersetze(strtext, sSprachname, sErsatz);
                        else {
                            strtext = ersetze(strtext, sSprachnameGr, sErsatz);
                            strtext = ersetze(strtext, sSprachnameKl, sErsatz);

                        }
                    } else if (sFunktion.equals("ersatzklammermitparameter")) {
                        strtext = convertKlammermitParameter(strtext, sSprachname);
                    } else if (sFunktion.equals("replacewithvalues")) {
                        // Parameters are filled into the format string from getsFormat, as shown
                        // at replacetemplate_with_values.
                        if (w.bcasesensitive)
                            strtext = replacetemplate_with_values(strtext, sSprachname, w.getsFormat());
                        else {
                            strtext = replacetemplate_with_values(strtext, sSprachnameGr, w.getsFormat());
                            strtext = replacetemplate_with_values(strtext, sSprachnameKl, w.getsFormat());

                        }
                    } else if (sFunktion.equals("JULGREGDATUM"))
                        strtext = convert_greg_dates(strtext, sSprachname);
                    else if (sFunktion.equals("sprachverweis")) {
                        // Language templates are reduced to their third "|" field, in both
                        // spellings.
                        strtext = behandle_sprachverweise(strtext, sSprachnameGr);
                        strtext = behandle_sprachverweise(strtext, sSprachnameKl);
                    } else if (sFunktion.equals("sprachverweis_fr")) {

                        // French-style language templates keep their second field, prefixed by any
                        // suffix of the template name.
                        strtext = behandle_sprachverweise_fr(strtext, sSprachnameGr);
                        strtext = behandle_sprachverweise_fr(strtext, sSprachnameKl);
                    }

                }
            }

            // Anchors are flattened once all templates are handled. A newline directly after "=="
            // is dropped first so that a header stays glued to its text, and every other newline
            // becomes "<br>".
            strtext = hreflinks2textonly(strtext);
            strtext = strtext.replace("{CR}", "<br>");
            strtext = strtext.replace("==\n\n","==");
            strtext = strtext.replace("==\n","==");
            strtext = strtext.replace("\n","<br>");
            // Runs of double quotes are reduced step by step, "''" becomes a single "'", and
            // finally every double quote becomes "'".
            strtext = strtext.replace("\"\"\"\"", "'\"\"\"");
            strtext = strtext.replace("\"\"\"", "\"");
            strtext = strtext.replace("''", "'");
            strtext = strtext.replace("\"", "'");



            // Every header level, "==" included, becomes HEADERSMALLTAG here.
            strtext = replaceTitel(strtext, "========", HEADERSMALLTAG);
            strtext = replaceTitel(strtext, "=======", HEADERSMALLTAG);
            strtext = replaceTitel(strtext, "======", HEADERSMALLTAG);
            strtext = replaceTitel(strtext, "=====", HEADERSMALLTAG);
            strtext = replaceTitel(strtext, "====", HEADERSMALLTAG);
            strtext = replaceTitel(strtext, "===", HEADERSMALLTAG);
            strtext = replaceTitel(strtext, "==", HEADERSMALLTAG);

            strtext = replaceAussenText(strtext, "\"\"\"", "\"\"\"", "<b>", "</b>");
            strtext = replaceAussenText(strtext, "\"\"", "\"\"", "\"", "\"");




        }

        strtext = modifyWikiTextForAllPost(strtext);
        return strtext;
    }

    /**
     * Finds the first sSearchString1 and the next sSearchString2 after it, then swaps every copy
     * of that exact marked span for sSpecial1 + content + sSpecial2. It repeats from the start of
     * the text until no pair remains. The content may be empty, in which case the pair becomes
     * sSpecial1 + sSpecial2.
     */
    private static String replaceAussenText(String str, String sSearchString1, String sSearchString2, String sSpecial1, String sSpecial2) {

        boolean bDone = true;
        while (bDone) {
            int iStart = str.indexOf(sSearchString1);
            int iEnd = str.indexOf(sSearchString2, iStart + sSearchString1.length());
            // The loop ends when no opening is left or the opening has no partner after it.
            if (iStart < iEnd && iStart != -1 && iEnd != -1) {
                String sFound = str.substring(iStart + sSearchString1.length(), iEnd);
                String sOld = sSearchString1 + sFound + sSearchString2;
                String sNew = sSpecial1 + sFound + sSpecial2;
                str = str.replace(sOld, sNew);
            } else bDone = false;
        }

        return str;
    }

    // Collects the ranges of templates, tables, tags and namespace links and returns the text outside of them.
    public static String remove_meta_strings(String strContent, boolean bBreakWithData, WikiTemplates wt, String sLanguage) {

        // alExceptions holds names of listed templates to keep, and alExceptionsToDelete holds
        // names of templates marked "delete". alStart and alEnd hold the ranges to cut, inclusive
        // at both ends, in the order found.
        ArrayList<String> alExceptions = new ArrayList<String>();
        ArrayList<String> alExceptionsToDelete = new ArrayList<String>();
        ArrayList<Integer> alStart = new ArrayList<Integer>();
        ArrayList<Integer> alEnd = new ArrayList<Integer>();
        String sFunktion = "";
        String sSprachname = "";
        for (int i = 0; i < wt.alTemplates.size(); i++) {
            Wikitemplate w = wt.alTemplates.get(i);
            sFunktion = w.sFunktion;
            sSprachname = w.getSprachName(sLanguage);
            if (sSprachname.equals("") == false) {
                Character cErsterBuchstabe = sSprachname.charAt(0);
                String sSprachnameGr = Character.toUpperCase(cErsterBuchstabe) + sSprachname.substring(1, sSprachname.length());
                String sSprachnameKl = Character.toLowerCase(cErsterBuchstabe) + sSprachname.substring(1, sSprachname.length());

                // Templates without a name for sLanguage are skipped entirely, so such templates
                // are cut like any unlisted one.
                if (sFunktion.equals("delete") == true) {

                    if (sSprachname.equals("") == false) {
                        if (w.isBcasesensitive() == true) {
                            alExceptionsToDelete.add(sSprachname);
                        } else {
                            alExceptionsToDelete.add(sSprachnameGr);
                            alExceptionsToDelete.add(sSprachnameKl);
                        }

                    }
                } else {
                    if (sSprachname.equals("") == false) {
                        if (w.isBcasesensitive() == true) {
                            alExceptions.add(sSprachname);
                        } else {
                            alExceptions.add(sSprachnameGr);
                            alExceptions.add(sSprachnameKl);
                        }

                    }
                }
            }
        }
        boolean bContinue = true;
        ArrayList<String> alKeys = new ArrayList<String>();
        // Elements with these three tag names are cut along with their content.
        alKeys.add("ref");
        alKeys.add("gallery");
        alKeys.add("center");

        int iEnde = 0, iEndeWiki = 0, iStart = 0, iStartWiki = 0;
        String sFound = "", sSearchPattern = "";

        while (bContinue) {
            // With bBreakWithData, the scan stops once the two most recent ranges are separated by
            // text that is not whitespace. The most recent range is still cut, but nothing after
            // it is collected.
            if (bBreakWithData) {
                if (alEnd.size() > 1) {
                    int iTestLast = alEnd.get(alEnd.size() - 2);
                    int iTestLastStart = alStart.get(alStart.size() - 1);
                    if (iTestLast != -1 && iTestLastStart != -1) {
                        iTestLast++;
                        if (iTestLast < iTestLastStart) {
                            String sTest = strContent.substring(iTestLast, iTestLastStart);
                            sTest = sTest.trim();
                            if (!sTest.equals(""))
                                bContinue = false;
                        }
                    }
                }
            }

            int iEndeAll = 0;
            // Candidate positions are the first "{{" that getStart does not skip, then "{|", "[["
            // and the three tags. The earliest one wins, and sSearchPattern records which kind it
            // is.
            iStartWiki = getStart("{{", strContent, alExceptions, alExceptionsToDelete, iEnde);
            iStart = -1;
            sSearchPattern = "";
            if (iStartWiki != -1) {
                sSearchPattern = "{{";
                iStart = iStartWiki;
            }
            int iStartPre = strContent.indexOf("{|", iEnde);
            if (iStartPre != -1) {
                if (iStart == -1 || iStartPre < iStart) {
                    iStart = iStartPre;
                    sSearchPattern = "{|";
                }
            }
            int iStartLink = strContent.indexOf("[[", iEnde);
            if (iStartLink != -1) {
                if (iStart == -1 || iStartLink < iStart) {
                    iStart = iStartLink;
                    sSearchPattern = "[[";
                }
            }
            sFound = "";
            String sTag = "", sSuche = "", sOpen = "";
            for (int w = 0; w < alKeys.size(); w++) {
                sTag = alKeys.get(w);
                sSuche = "<" + sTag;
                int iStartTmp = strContent.indexOf(sSuche, iEnde);
                if (iStartTmp != -1) {
                    if (iStart == -1 || iStartTmp < iStart) {
                        iStart = iStartTmp;
                        sSearchPattern = sSuche;
                        sFound = sTag;
                        // For tags, sFound keeps the bare name for getEndTag, and sOpen is the
                        // length to step over before looking for the end.
                        sOpen = sSuche;
                    }
                }
            }
            if (sSearchPattern.equals("")) {
                bContinue = false;
            } else {
                if (sSearchPattern.equals("{{"))
                {
                    // getEnd starts after the two opening characters with one opening already
                    // counted. It returns the index of the last character of the balancing close,
                    // so each range is inclusive at both ends.
                    iEndeWiki = getEnd("{{", "}}", strContent, iStart + 2);
                    iEndeAll = iEndeWiki;
                    if (iStart != -1 && iEndeWiki != -1) {
                        alStart.add(iStart);
                        alEnd.add(iEndeAll);
                    }

                    // Without a balancing end nothing is recorded, and the scan moves on by a
                    // single character.
                    if (iEndeAll == -1) {
                        System.out.println("ibis==-1");
                        // Because the next search starts after a range's end, templates nested
                        // inside a recorded range are never recorded on their own.
                        iEnde = iStart + 1;
                    } else iEnde = iEndeAll + 1;

                } else if (sSearchPattern.startsWith("{|"))
                {
                    iEndeWiki = getEnd("{|", "|}", strContent, iStart + 2);
                    iEndeAll = iEndeWiki;
                    if (iStart != -1 && iEndeWiki != -1) {
                        alStart.add(iStart);
                        alEnd.add(iEndeAll);
                    }
                    if (iEndeAll == -1) {
                        System.out.println("ibis==-1");
                        iEnde = iStart + 1;
                    } else iEnde = iEndeAll + 1;
                } else if (sSearchPattern.startsWith("<"))
                {
                    iEndeAll = getEndTag(sFound, strContent, iStart + sOpen.length());
                    if (iStart != -1 && iEndeAll != -1) {
                        alStart.add(iStart);
                        alEnd.add(iEndeAll);
                    }
                    if (iEndeAll == -1) {
                        System.out.println("ibis==-1");
                        iEnde = iStart + 1;
                    } else iEnde = iEndeAll + 1;
                } else if (sSearchPattern.startsWith("[["))
                {
                    // Example: "[[Datei:X.jpg|thumb]]" has its first ':' at index 7 with no space
                    // before it, so it is cut. "[[Paris]]" has no colon and "[[:de:Paris]]" has it
                    // at index 2, so both stay, as does a link whose text before the colon
                    // contains a space.
                    int iTest = -1;
                    iEndeWiki = getEnd("[[", "]]", strContent, iStart + 2);
                    if (iEndeWiki != -1) {
                        String sLink = strContent.substring(iStart, iEndeWiki + 1);
                        iTest = sLink.indexOf(":");

                        if (iTest != -1) {
                            if (iTest == 2 || sLink.substring(0, iTest).contains(" ")) {
                                iTest = -1;
                            }
                        }
                    }
                    if (iTest != -1) {
                        iEndeAll = iEndeWiki;

                        if (iStart != -1 && iEndeWiki != -1) {
                            alStart.add(iStart);
                            alEnd.add(iEndeAll);
                        }
                    }
                    if (iEndeWiki == -1) {
                        System.out.println("ibis==-1");
                        iEnde = iStart + 1;
                    } else iEnde = iEndeWiki + 1;
                } else bContinue = false;
            }
        }


        // Rebuilds the text from the pieces between the ranges. Example: "ab{{x}}cd" has the range
        // 2..6, so alStartReal becomes [0, 7] and alEndReal [2, 9], and the kept pieces "ab" and
        // "cd" give "abcd".
        if (alStart.size() > 0) {
            int iMindestStart = 0;
            String sText = "";
            ArrayList<Integer> alStartReal = new ArrayList<Integer>();
            ArrayList<Integer> alEndReal = new ArrayList<Integer>();

            alStartReal.add(iMindestStart);
            for (int n = 0; n < alEnd.size(); n++) {
                int iBereichStart = alStart.get(n);
                int iRealEnde = alEnd.get(n);
                // A range whose start equals its end is not cut.
                if (iBereichStart != iRealEnde) {

                    if (iBereichStart == 0)
                        alEndReal.add(iMindestStart);
                    else alEndReal.add(iBereichStart);

                    iRealEnde++;
                    // The piece after a range starts one past its inclusive end, capped at the
                    // text length.
                    if (iRealEnde > strContent.length()) {
                        alStartReal.add(strContent.length());

                    } else {
                        alStartReal.add(iRealEnde);

                    }
                }
            }

            alEndReal.add(strContent.length());

            sText = "";
            for (int i = 0; i < alStartReal.size(); i++) {
                if (alStartReal.get(i) != alEndReal.get(i)) {
                    sText = sText + strContent.substring(alStartReal.get(i), alEndReal.get(i));
                }
            }
            // The joined pieces are trimmed; without any ranges the input is only trimmed.
            sText = sText.trim();
            strContent = sText;
        } else
            strContent = strContent.trim();

        return strContent;
    }


    /**
     * Returns the first position of sSearch_For from iStart whose following name is not a kept
     * exception, or -1. Example with exceptions "Lang" and "lang": in "{{lang|fr|x}} {{cite}}",
     * the first hit is skipped and the position of "{{cite" is returned.
     */
    public static int getStart(String sSearch_For, String strContent, ArrayList<String> sExceptons,ArrayList<String> sExceptonsToDelete, int iStart) {

        int iEnd = -1;
        boolean bContinue = true;
        int iStartPosition = iStart;
        while (bContinue) {
            int iStartTmp = strContent.indexOf(sSearch_For, iStartPosition);
            if (iStartTmp != -1) {
                bContinue = false;
                boolean bOk = false,bDelete=false;
                int iStartTmp_begin = iStartTmp + sSearch_For.length();

                // The delete list is checked before the keep list, so a name that starts with an
                // entry from both lists is returned for cutting.
                for(int i=0;i<sExceptonsToDelete.size();i++){
                   String sContent_begin = sExceptonsToDelete.get(i);
                    if(strContent.startsWith(sContent_begin, iStartTmp_begin)){
                        bDelete=true;
                    }
                }
                if(bDelete==false){
                    iEnd=iStartTmp;
                    for (int i = 0; i < sExceptons.size() && bOk == false; i++) {
                        String sContent_begin = sExceptons.get(i);
                        if (strContent.startsWith(sContent_begin, iStartTmp_begin)) {
                            bOk = true;
                            iEnd=-1;
                        }
                    }
                }else{
                    iEnd=iStartTmp;
                }

                // A kept template is skipped by resuming right after its opening, so its
                // parameters are still searched for further openings.
                if (bOk) {
                    iStartPosition = iStartTmp + sSearch_For.length();
                    bContinue = true;
                }
            }else bContinue=false;
        }
        return iEnd;
    }

    /**
     * Same search as getStart but without a delete list, with exceptions compared in lower case.
     * It returns the position of the last hit it examined, or -1 when sSearch_For never occurs
     * from iStart.
     */
    public static int getStart_old(String sSearch_For, String strContent, ArrayList<String> sExceptons, int iStart) {

        int iEnd = -1;
        boolean bContinue = true;
        int iStartPosition = iStart;
        while (bContinue) {
            int iStartTmp = strContent.indexOf(sSearch_For, iStartPosition);
            if (iStartTmp != -1) {
                bContinue = false;
                boolean bOk = false;
                int iStartTmp_begin = iStartTmp + sSearch_For.length();

                for (int i = 0; i < sExceptons.size() && bOk == false; i++) {
                    String sContent_begin = sExceptons.get(i).toLowerCase();
                    if (strContent.startsWith(sContent_begin, iStartTmp_begin)) {
                        bOk = true;
                    }
                }
                if (bOk) {
                    iStartPosition += sSearch_For.length();
                    bContinue = true;
                }
                iEnd = iStartTmp;
            } else bContinue = false;
        }
        return iEnd;
    }

    // Returns the index of the last character of the closing tag or of "/>", or -1.
    public static int getEndTag(String sTag, String strContent, int iStart) {
        String sEndSearch = "</" + sTag + ">";

        int iEnde_end = strContent.indexOf(sEndSearch, iStart);
        String sSpecialEnd = "/>";
        int iEnde_special = strContent.indexOf(sSpecialEnd, iStart);
        // A "/>" counts only when no other "<" starts before it, so a "/>" belonging to a later
        // tag is not taken for this one. When no "<" follows at all, iStartnew is -1 and the "/>"
        // is dropped too.
        int iStartnew = strContent.indexOf("<", iStart);
        String sTmpEnde = "";
        int iTmpEnde = -1;
        if (iStartnew < iEnde_special)
            iEnde_special = -1;

        if (iEnde_special != -1 && iEnde_end != -1) {
            if (iEnde_special < iEnde_end) {
                sTmpEnde = sSpecialEnd;
                iTmpEnde = iEnde_special;
            } else {
                sTmpEnde = sEndSearch;
                iTmpEnde = iEnde_end;
            }
        } else if (iEnde_special != -1) {
            sTmpEnde = sSpecialEnd;
            iTmpEnde = iEnde_special;
        } else if (iEnde_end != -1) {
            sTmpEnde = sEndSearch;
            iTmpEnde = iEnde_end;
        } else {
            sTmpEnde = "";
            iTmpEnde = -1;
        }

        iEnde_end = iTmpEnde;




        // Example: for "<ref name=a/> see <b>" with iStart 4, the "/>" at 11 lies before the "<"
        // at 18, and 12 is returned, the index of '>'.
        return !sTmpEnde.equals("") ? iEnde_end + sTmpEnde.length() - 1 : -1;
    }

    // Returns the index of the last character of the closing string that balances the opening before iStart, or -1.
    public static int getEnd(String sSearchString1, String sSearchString2, String str, int iStart) {

        int iStartneu, iEndeneu, iEnde = -1;
        // iAnzahl starts at 1 for the opening the caller has already stepped over. Example: for
        // "{{a{{b}}c}}" with iStart 2, the inner opening raises it to 2, the closes at 6 and 9
        // balance it, and 10 is returned.
        int iAnzhalEnde = 0, iAnzahl = 1;
        boolean bDone = true;


        while (bDone) {

            iStartneu = str.indexOf(sSearchString1, iStart);
            iEndeneu = str.indexOf(sSearchString2, iStart);
            if (!(iStartneu == -1 && iEndeneu == -1)) {
                if (iStartneu != -1)
                {
                    if (iEndeneu == -1) {
                        iAnzahl++;
                        iStart = iStartneu + sSearchString1.length();
                    } else if (iStartneu < iEndeneu) {
                        iAnzahl++;
                        iStart = iStartneu + sSearchString1.length();
                    } else if (iEndeneu < iStartneu) {
                        iStart = iEndeneu + sSearchString2.length();
                        iAnzhalEnde++;
                        if (iAnzhalEnde == iAnzahl) {
                            bDone = false;
                            iEnde = iStart - 1;
                        }
                    } else bDone = true;
                } else
                {
                    // With no further openings left, each close is counted until the count
                    // balances or the closes run out, which gives -1.
                    iStart = iEndeneu + sSearchString2.length();
                    iAnzhalEnde++;
                    if (iAnzhalEnde == iAnzahl) {
                        bDone = false;
                        iEnde = iStart - 1;
                    }
                }
            } else {
                bDone = false;
            }
        }

        return iEnde;
    }

    // Replaces the outer opening and closing strings of each balanced block by the given replacements.
    public static String removeUmklammerung(String strcontent, String sSearchString1, String sSearchString2, String sErsatzvorne, String sErsatzhinten) {

        // Within a balanced block, every copy of sSearchString1 and sSearchString2 is replaced,
        // nested ones included, so a "}}" of an inner template also gets sErsatzhinten. Example:
        // "{{quote|Veni}}" with the English quote replacements becomes
        // "<br><br>\"<i>Veni\"</i><br><br>".
        String sNew = strcontent;
        boolean bDone = true;
        while (bDone) {

            // Each round restarts at the first sSearchString1, so the method ends only when no
            // copy remains or a block lacks its close. It therefore relies on sErsatzvorne not
            // containing sSearchString1.
            int iStart = sNew.indexOf(sSearchString1);
            int iLetzteStelle = iStart + sSearchString1.length();
            if (iStart > -1)
            {
                int iAnzahl = 1;
                int iAnzhalEnde = 0;
                boolean bTagfound = true;
                while (bTagfound) {
                    int iStartneu = sNew.indexOf(sSearchString1, iLetzteStelle);
                    int iEndeneu = sNew.indexOf(sSearchString2, iLetzteStelle);
                    if (iEndeneu == -1) {
                        bTagfound = false;
                        bDone = false;
                    } else {
                        if (iStartneu < iEndeneu && iStartneu != -1) {
                            iAnzahl++;
                            iLetzteStelle = iStartneu + sSearchString1.length();
                        } else if (iStartneu > iEndeneu && iEndeneu != -1 || iStartneu == -1 && iEndeneu != -1) {
                            iAnzhalEnde++;
                            iLetzteStelle = iEndeneu + sSearchString2.length();
                        } else if (iStartneu < 0) {
                            bTagfound = false;
                        }

                    }
                    // Once balanced, the block from iStart to just past its last close is
                    // rewritten and spliced back, and the outer loop searches again.
                    if (iAnzhalEnde == iAnzahl) {
                        String sNeuerTxt = sNew.substring(iStart, iLetzteStelle).replace(sSearchString1, sErsatzvorne);

                        sNeuerTxt = sNeuerTxt.replace(sSearchString2, sErsatzhinten);
                        sNew = sNew.substring(0, iStart) + sNeuerTxt + sNew.substring(iLetzteStelle, sNew.length());
                        bTagfound = false;
                    }

                }
            } else {
                bDone = false;
            }

        }
        return sNew;
    }

    /**
     * Replaces each '<a href="...">text</a>' anchor with its text. Example: '<a href="x">Rome</a>'
     * becomes "Rome". Anchors are collected first and replaced afterwards, so identical anchors
     * are all handled by one replace.
     */
    public static String hreflinks2textonly(String strtxt) {
        ArrayList<String> alAnchors = new ArrayList<String>();
        ArrayList<String> alAnchorTexts = new ArrayList<String>();

        int iEnde = 0, iEndeTmp = 0, iStart = 0;
        boolean bDone = true;
        while (bDone) {

            iStart = strtxt.indexOf("<a href=\"", iEnde);
            if (iStart > -1) {
                iEnde = iStart + "<a href=\"".length();
                iEndeTmp = strtxt.indexOf("</a>", iEnde);

                if (iEndeTmp > -1) {
                    String sFound = strtxt.substring(iStart, iEndeTmp + "</a>".length());

                    // The link text starts after the first "\">" inside the anchor and ends just
                    // before "</a>".
                    int iCut = sFound.indexOf("\">");
                    String sFoundnew = sFound.substring(iCut + 2, sFound.length() - "</a>".length());
                    alAnchors.add(sFound);
                    alAnchorTexts.add(sFoundnew);
                }
            } else bDone = false;
        }

        for (int i = 0; i < alAnchors.size(); i++) {
            String sG = alAnchors.get(i).toString();
            String sGnew = alAnchorTexts.get(i).toString();
            strtxt = strtxt.replace(sG, sGnew);
        }

        return strtxt;

    }

    /**
     * Converts date templates whose name starts with sDateTemplate; no "|" is required after the
     * name. The first token is the name and is skipped, and the next three are day, month and
     * year.
     */
    public static String convert_dates(String sInput, String sDateTemplate) {
        String sTest = "{{" + sDateTemplate, sFound = "";

        boolean bDok = true;
        while (bDok) {
            int iStart = sInput.indexOf(sTest);
            if (iStart > 0) {
                int iEnde = sInput.indexOf("}}", iStart);
                if (iEnde > 0) {
                    iEnde += "}}".length();
                    sFound = sInput.substring(iStart, iEnde);
                    String sOnlySearch = sFound;
                    sOnlySearch = sOnlySearch.replace("{{", "");
                    sOnlySearch = sOnlySearch.replace("}}", "");
                    StringTokenizer stk = new StringTokenizer(sOnlySearch, "|");
                    // the first token is the template name
                    if (stk.hasMoreTokens())
                        stk.nextToken();
                    String sTag = "";
                    if (stk.hasMoreTokens())
                        sTag = stk.nextToken();
                    String sMonat = "";
                    if (stk.hasMoreTokens())
                        sMonat = stk.nextToken();
                    String sJahr = "";
                    if (stk.hasMoreTokens())
                        sJahr = stk.nextToken();
                    String sNew = "";
                    // A numeric day gets a dot. A numeric month also gets a dot, while a word
                    // month is set off by spaces. Example: "{{date|5|March|1820}}" becomes "5.
                    // March 1820", and "{{date|5|3|1820}}" becomes "5.3.1820".
                    if (sTag.equals("") == false) {
                        if (isNumeric(sTag))
                            sNew = sTag + ".";
                        else sNew = sTag;
                    }
                    if (sMonat.equals("") == false) {
                        if (isNumeric(sMonat))
                            sNew = sNew + sMonat + ".";
                        else sNew = sNew + " " + sMonat + " ";
                    }
                    if (sJahr.equals("") == false)
                        sNew = sNew + sJahr;
                    sInput = sInput.replace(sFound, sNew);
                } else bDok = false;
            } else bDok = false;
        }

        return sInput;
    }

    /**
     * Fills a template's parameters into sFormat. Token 0 is the template name, so "$0" gives the
     * name. Example: with "$1 ($2)", "{{life|1800|1850}}" becomes "1800 (1850)".
     */
    public static String replacetemplate_with_values(String sInput, String sTTemplate, String sFormat) {

        String sTest = "{{" + sTTemplate, sFound = "", sTmp = "", sTmp2 = "";
        ArrayList<String> alParameterValues = new ArrayList<String>();
        ArrayList<String> alParameterNames = new ArrayList<String>();
        boolean bDok = true;
        while (bDok) {
            int iStart = sInput.indexOf(sTest);
            if (iStart > 0) {
                int iEnde = sInput.indexOf("}}", iStart);
                if (iEnde > 0) {
                    iEnde += "}}".length();
                    sFound = sInput.substring(iStart, iEnde);
                    String sOnlySearch = sFound;
                    sOnlySearch = sOnlySearch.replace("{{", "");
                    sOnlySearch = sOnlySearch.replace("}}", "");
                    StringTokenizer stk = new StringTokenizer(sOnlySearch, "|");
                    alParameterValues.clear();
                    alParameterNames.clear();

                    while (stk.hasMoreElements()) {
                        sTmp = stk.nextToken();
                        sTmp2 = "";
                        // A "name=value" token is split at its first '='. For
                        // "{{life|born=1800}}", "%1" becomes "born" and "%born" becomes "1800".
                        if (sTmp.contains("=")) {
                            int iPos = sTmp.indexOf("=");
                            sTmp2 = sTmp.substring(0, iPos);
                            sTmp = sTmp.substring(iPos + 1, sTmp.length());
                        }
                        alParameterValues.add(sTmp);
                        alParameterNames.add(sTmp2);
                    }
                    sTmp = sFormat;
                    for (int i = 0; i < alParameterValues.size(); i++) {
                        // Placeholders are replaced in index order, and the same format string is
                        // used afresh for each template found.
                        sTmp = sTmp.replace("$" + i, alParameterValues.get(i));
                        if (alParameterNames.get(i).equals("") == false) {
                            sTmp = sTmp.replace("%" + i, alParameterNames.get(i));
                            sTmp = sTmp.replace("%" + alParameterNames.get(i), alParameterValues.get(i));
                        }


                    }
                    sInput = sInput.replace(sFound, sTmp);

                } else bDok = false;
            } else bDok = false;
        }

        return sInput;
    }

    /**
     * Replaces each template starting with "{{" + sTemplateName by its third "|" field. Example:
     * "{{lang|fr|bonjour}}" becomes "bonjour".
     */
    private static String behandle_sprachverweise(String str, String sTemplateName) {
        String sTemp = "{{" + sTemplateName;
        boolean bContinue = true;
        String sGesamt = "", sGef = "";
        int iStart, iEnde;
        while (bContinue) {
            try {
                iStart = str.indexOf(sTemp);
                iEnde = str.indexOf("}}", iStart + sTemp.length());
                if (iStart >= 0 && iEnde >= 0) {
                    sGef = str.substring(iStart + "{{".length(), iEnde);
                    sGesamt = str.substring(iStart, iEnde + "}}".length());
                    StringTokenizer stk = new StringTokenizer(sGef, "|");
                    // With fewer than three fields nextToken throws, the catch ends the loop, and
                    // this template and any later ones stay as they are.
                    sGef = stk.nextToken();
                    sGef = stk.nextToken();
                    sGef = stk.nextToken();

                    str = str.replace(sGesamt, sGef);
                } else bContinue = false;
            } catch (Exception ex1) {
                bContinue = false;
            }
        }
        return str;
    }

    /**
     * Replaces each template starting with "{{" + sTemplateName, up to its first "}}", by the
     * fixed text sErsatz. Each round restarts at the first match, so sErsatz must not itself
     * contain that opening.
     */
    private static String ersetze(String str, String sTemplateName, String sErsatz) {
        String sTemp = "{{" + sTemplateName;
        boolean bContinue = true;
        String sGesamt = "";
        int iStart, iEnde;
        while (bContinue) {
            try {
                iStart = str.indexOf(sTemp);
                iEnde = str.indexOf("}}", iStart + sTemp.length());
                if (iStart >= 0 && iEnde >= 0) {
                    sGesamt = str.substring(iStart, iEnde + "}}".length());
                    str = str.replace(sGesamt, sErsatz);
                } else bContinue = false;
            } catch (Exception ex1) {
                bContinue = false;
            }
        }
        return str;
    }


    /**
     * Keeps the second field, prefixed by whatever the first field holds besides the template
     * name. Example with name "T": "{{T|a|b}}" becomes "a" and "{{Tx|a}}" becomes "x a". A
     * template with a single field makes nextToken throw and ends the loop.
     */
    private static String behandle_sprachverweise_fr(String str, String sTemplateName) {
        String sTemp = "{{" + sTemplateName;
        boolean bContinue = true;
        String sGesamt = "", sGef = "";
        int iStart, iEnde;
        while (bContinue) {
            try {
                iStart = str.indexOf(sTemp);
                iEnde = str.indexOf("}}", iStart + sTemp.length());
                if (iStart >= 0 && iEnde >= 0) {
                    sGef = str.substring(iStart + "{{".length(), iEnde);
                    sGesamt = str.substring(iStart, iEnde + "}}".length());
                    StringTokenizer stk = new StringTokenizer(sGef, "|");
                    String s1 = stk.nextToken();
                    String s2 = stk.nextToken();

                    s1 = s1.replace(sTemplateName, "");
                    if (s1.length() > 0)
                        s2 = s1 + " " + s2;


                    str = str.replace(sGesamt, s2);
                } else bContinue = false;
            } catch (Exception ex1) {
                bContinue = false;
            }
        }
        return str;
    }

    /**
     * Uses Double.parseDouble, so "1820", "-3", "2.5" and "1e3" all count as numeric, while
     * "March" does not.
     */
    public static boolean isNumeric(String str) {
        try {
            Double.parseDouble(str);
        } catch (NumberFormatException nfe) {
            return false;
        }
        return true;
    }


    /**
     * Main entry: applies the page-specific pre-correction, then picks the pipeline by language
     * and text type. French and all unlisted languages go to modifyWikiText_Others, which ignores
     * the summary flag.
     */
    public static String modifyWikiText(String sPageTitle, String strtext, TextType enTextType, String sPageNumber, String sLanguage) {

        strtext = bastelkorrekturenPre(sPageTitle, strtext, sPageNumber, sLanguage);
        if (enTextType.equals(TextType.SUMMARY)) {
            if (sLanguage.equals("de")) {
                strtext = modifyWikiText_DE(strtext, true);
                // Only German summaries get the title-specific modifyTextSpecial step.
                strtext = modifyTextSpecial(sPageTitle, sPageNumber, strtext);
            } else if (sLanguage.equals("es")) {
                strtext = modifyWikiText_ES(strtext, true);
            } else if(sLanguage.equals("fr")){
								strtext = modifyWikiText_Others(strtext, sLanguage);
                                 
            }
            else if(sLanguage.equals("en")){
                strtext = modifyWikiText_EN(strtext, true);
            }
            else {
                strtext = modifyWikiText_Others(strtext, sLanguage);
            }
        } else {
            if (sLanguage.equals("de")) {
                strtext = modifyWikiText_DE(strtext, false);
            } else if (sLanguage.equals("es")) {
                strtext = modifyWikiText_ES(strtext, false);
            } else if(sLanguage.equals("fr"))
            {
								strtext = modifyWikiText_Others(strtext, sLanguage);
            }
            else if(sLanguage.equals("en"))
            {
                strtext = modifyWikiText_EN(strtext, false);
            }
            else {
                strtext = modifyWikiText_Others(strtext, sLanguage);
            }
        }
        return strtext;
    }

    /**
     * Replaces each "[[...]]" link with its display text in bold. Example: "[[Rome|the city]]"
     * becomes "<b>the city</b>". The search string is rebuilt from the stored section, so it
     * matches the exact original markup.
     */
    public static String replaceWikiTagsToBoldText(String strtext) {
        List<TextLink> alLinkList = getLinksFromText(strtext);
        for (int i = 0; i < alLinkList.size(); i++) {
            String strold = "[[" + alLinkList.get(i).getAusschnitt() + "]]";
            String strnew = "<b>" + alLinkList.get(i).getLinkAnzeige() + "</b>";
            strtext = strtext.replace(strold, strnew);
        }
        return strtext;

    }

    /**
     * Scans "[[...]]" links from left to right and returns one TextLink per link, holding the
     * section text, the display text, the target value and the positions of "[[" and "]]".
     */
    public static List<TextLink> getLinksFromText(String strtext) {
        List<TextLink> aklist = new ArrayList<TextLink>();

        boolean bhref = true;
        int iStart = 0, iEnd = 0;
        while (bhref) {
            iStart = strtext.indexOf("[[", iEnd);
            // The "]]" search starts at the "[[" just found, and the next "[[" search starts at
            // that "]]". The loop stops when either one is missing.
            iEnd = strtext.indexOf("]]", iStart);
            String sName = "", sValue = "";
            if (iStart < iEnd && iStart != -1 && iEnd != -1) {

                String strsectiontext = strtext.substring(iStart + 2, iEnd);

                // "</" is removed before this test, so the slash of a closing HTML tag inside the
                // link does not mark a separator by itself. Example: "[[Rome|the city]]" gives the
                // value "Rome" and the display "the city", and "[[AC/DC]]" gives "AC" and "DC".
                if (strsectiontext.replace("</", "").contains("|")
                        || strsectiontext.replace("</", "").contains("/")
                ) {
                    int iSeparator = strsectiontext.indexOf("|");
                    // When "|" is missing or at index 0, the first "/" is used as the separator
                    // instead.
                    if (iSeparator <= 0)
                        iSeparator = strsectiontext.indexOf("/");
                    sValue = strsectiontext.substring(0, iSeparator);
                    sName = strsectiontext.substring(iSeparator + 1, strsectiontext.length());
                } else {
                    sName = strsectiontext;
                    sValue = sName;
                }

                TextLink cLink = new TextLink();
                cLink.setLinkAnzeige(sName);
                cLink.setLinkValue(sValue);
                cLink.setAusschnitt(strsectiontext);
                cLink.setAusschnittanfang(iStart);
								cLink.setAusschnittende(iEnd);
                aklist.add(cLink);


            } else bhref = false;

        }

        return aklist;

    }

    /**
     * Same scan as the single-argument getLinksFromText, and each link is also looked up in
     * mapAllArticles to attach the article image and mark that the article exists.
     */
    public static List<TextLink> getLinksFromText(String strtext, Map<String, Event> mapAllArticles) {
        List<TextLink> aklist = new ArrayList<TextLink>();

        boolean bhref = true;
        int iStart = 0, iEnd = 0;
        while (bhref) {
            iStart = strtext.indexOf("[[", iEnd);
            iEnd = strtext.indexOf("]]", iStart);
            String sName = "", sValue = "";
            if (iStart < iEnd && iStart != -1 && iEnd != -1) {

                String strsectiontext = strtext.substring(iStart + 2, iEnd);

                if (strsectiontext.replace("</", "").contains("|")
                        || strsectiontext.replace("</", "").contains("/")
                ) {
                    int iSeparator = strsectiontext.indexOf("|");
                    if (iSeparator <= 0)
                        iSeparator = strsectiontext.indexOf("/");
                    sValue = strsectiontext.substring(0, iSeparator);
                    sName = strsectiontext.substring(iSeparator + 1, strsectiontext.length());
                } else {
                    sName = strsectiontext;
                    sValue = sName;
                }

                TextLink cLink = new TextLink();
                cLink.setLinkAnzeige(sName);
                cLink.setLinkValue(sValue);
                cLink.setAusschnitt(strsectiontext);
                cLink.setAusschnittanfang(iStart);
								cLink.setAusschnittende(iEnd);

                // The display text is checked first. When it matches, it also becomes the link
                // value, so the link points to the article that was found.
                if (mapAllArticles.containsKey(cLink.getLinkAnzeige())) {
                    cLink.setsImage(mapAllArticles.get(cLink.getLinkAnzeige()).getsImage());
                    cLink.setLinkValue(cLink.getLinkAnzeige());
                    cLink.setbChronicaArticelvorhanden(true);
                } else if (mapAllArticles.containsKey(cLink.getLinkValue())) {
                    cLink.setsImage(mapAllArticles.get(cLink.getLinkValue()).getsImage());
                    cLink.setbChronicaArticelvorhanden(true);
                }
                aklist.add(cLink);
            } else bhref = false;

        }

        return aklist;

    }


}
