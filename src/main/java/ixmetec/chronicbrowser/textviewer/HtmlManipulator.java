/*
 * Converts between HTML entities and plain Unicode text, and builds HTML fragments that place
 * event pictures and chronica: links into article text. A static initializer parses the entity
 * table once, at class load, into two lookup maps. Nothing else writes to these maps:
 * replaceHtmlEntities reads the entity-to-character map and quoteHtml reads the character-to-name
 * map. The remaining methods share no state. The two picture methods build a single img tag sized
 * from the font size. generatePictures walks the links that WikiTextFunctions.getLinksFromText
 * finds and splices a link, a bold label or a link plus a floating picture into the text in place
 * of each one.
 */
package ixmetec.chronicbrowser.textviewer;

import android.support.annotation.NonNull;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ixmetec.chronicbrowser.DatabaseFunctions;
import ixmetec.chronicbrowser.Event;
import ixmetec.chronicbrowser.HBFunctions;
import ixmetec.chronicbrowser.HistoryData;

/**
 * Code for manipulating text contents to be displayed as HTML.
 */
public final class HtmlManipulator {
    /**
     * Table with HTML entities and their associated Unicode codes.
     * Each entry consists of the entity name, its decimal form and its hex code.
     */
    private static final String RAW_HTML_ENTITY_TABLE = "" +
                                           // ISO 8859-1 Symbols
                                           "nbsp   #160 00A0   " +
                                           "iexcl  #161 00A1   " +
                                           "cent   #162 00A2   " +
                                           "pound  #163 00A3   " +
                                           "curren #164 00A4   " +
                                           "yen    #165 00A5 " +
                                           "brvbar #166 00A6   " +
                                           "sect   #167 00A7   " +
                                           "uml    #168 00A8   " +
                                           "copy   #169 00A9   " +
                                           "ordf   #170 00AA   " +
                                           "laquo  #171 00AB " +
                                           "not    #172 00AC   " +
                                           "shy    #173 00AD   " +
                                           "reg    #174 00AE   " +
                                           "macr   #175 00AF   " +
                                           "deg    #176 00B0   " +
                                           "plusmn #177 00B1 " +
                                           "sup2   #178 00B2   " +
                                           "sup3   #179 00B3   " +
                                           "acute  #180 00B4   " +
                                           "micro  #181 00B5   " +
                                           "para   #182 00B6   " +
                                           "middot #183 00B7 " +
                                           "cedil  #184 00B8   " +
                                           "sup1   #185 00B9   " +
                                           "ordm   #186 00BA   " +
                                           "raquo  #187 00BB   " +
                                           "frac14 #188 00BC   " +
                                           "frac12 #189 00BD " +
                                           "frac34 #190 00BE   " +
                                           "iquest #191 00BF   " +
                                           "Agrave #192 00C0   " +
                                           "Aacute #193 00C1   " +
                                           "Acirc  #194 00C2   " +
                                           "Atilde #195 00C3 " +
                                           "Auml   #196 00C4   " +
                                           "Aring  #197 00C5   " +
                                           "AElig  #198 00C6   " +
                                           "Ccedil #199 00C7   " +
                                           "Egrave #200 00C8   " +
                                           "Eacute #201 00C9 " +
                                           "Ecirc  #202 00CA   " +
                                           "Euml   #203 00CB   " +
                                           "Igrave #204 00CC   " +
                                           "Iacute #205 00CD   " +
                                           "Icirc  #206 00CE   " +
                                           "Iuml   #207 00CF " +
                                           "ETH    #208 00D0   " +
                                           "Ntilde #209 00D1   " +
                                           "Ograve #210 00D2   " +
                                           "Oacute #211 00D3   " +
                                           "Ocirc  #212 00D4   " +
                                           "Otilde #213 00D5 " +
                                           "Ouml   #214 00D6   " +
                                           "times  #215 00D7   " +
                                           "Oslash #216 00D8   " +
                                           "Ugrave #217 00D9   " +
                                           "Uacute #218 00DA   " +
                                           "Ucirc  #219 00DB " +
                                           "Uuml   #220 00DC   " +
                                           "Yacute #221 00DD   " +
                                           "THORN  #222 00DE   " +
                                           "szlig  #223 00DF   " +
                                           "agrave #224 00E0   " +
                                           "aacute #225 00E1 " +
                                           "acirc  #226 00E2   " +
                                           "atilde #227 00E3   " +
                                           "auml   #228 00E4   " +
                                           "aring  #229 00E5   " +
                                           "aelig  #230 00E6   " +
                                           "ccedil #231 00E7 " +
                                           "egrave #232 00E8   " +
                                           "eacute #233 00E9   " +
                                           "ecirc  #234 00EA   " +
                                           "euml   #235 00EB   " +
                                           "igrave #236 00EC   " +
                                           "iacute #237 00ED " +
                                           "icirc  #238 00EE   " +
                                           "iuml   #239 00EF   " +
                                           "eth    #240 00F0   " +
                                           "ntilde #241 00F1   " +
                                           "ograve #242 00F2   " +
                                           "oacute #243 00F3 " +
                                           "ocirc  #244 00F4   " +
                                           "otilde #245 00F5   " +
                                           "ouml   #246 00F6   " +
                                           "divide #247 00F7   " +
                                           "oslash #248 00F8   " +
                                           "ugrave #249 00F9 " +
                                           "uacute #250 00FA   " +
                                           "ucirc  #251 00FB   " +
                                           "uuml   #252 00FC   " +
                                           "yacute #253 00FD   " +
                                           "thorn  #254 00FE   " +
                                           "yuml   #255 00FF " +
                                           // Latin Extended-B
                                           "fnof     #402 0192   " +
                                           // Greek
                                           "Alpha    #913 0391   " +
                                           "Beta     #914 0392   " +
                                           "Gamma    #915 0393   " +
                                           "Delta    #916 0394   " +
                                           "Epsilon  #917 0395 " +
                                           "Zeta     #918 0396   " +
                                           "Eta      #919 0397   " +
                                           "Theta    #920 0398   " +
                                           "Iota     #921 0399   " +
                                           "Kappa    #922 039A   " +
                                           "Lambda   #923 039B " +
                                           "Mu       #924 039C   " +
                                           "Nu       #925 039D   " +
                                           "Xi       #926 039E   " +
                                           "Omicron  #927 039F   " +
                                           "Pi       #928 03A0   " +
                                           "Rho      #929 03A1 " +
                                           "Sigma    #931 03A3   " +
                                           "Tau      #932 03A4   " +
                                           "Upsilon  #933 03A5   " +
                                           "Phi      #934 03A6   " +
                                           "Chi      #935 03A7   " +
                                           "Psi      #936 03A8 " +
                                           "Omega    #937 03A9   " +
                                           "alpha    #945 03B1   " +
                                           "beta     #946 03B2   " +
                                           "gamma    #947 03B3   " +
                                           "delta    #948 03B4   " +
                                           "epsilon  #949 03B5 " +
                                           "zeta     #950 03B6   " +
                                           "eta      #951 03B7   " +
                                           "theta    #952 03B8   " +
                                           "iota     #953 03B9   " +
                                           "kappa    #954 03BA   " +
                                           "lambda   #955 03BB " +
                                           "mu       #956 03BC   " +
                                           "nu       #957 03BD   " +
                                           "xi       #958 03BE   " +
                                           "omicron  #959 03BF   " +
                                           "pi       #960 03C0   " +
                                           "rho      #961 03C1 " +
                                           "sigmaf   #962 03C2   " +
                                           "sigma    #963 03C3   " +
                                           "tau      #964 03C4   " +
                                           "upsilon  #965 03C5   " +
                                           "phi      #966 03C6   " +
                                           "chi      #967 03C7 " +
                                           "psi      #968 03C8   " +
                                           "omega    #969 03C9   " +
                                           "thetasym #977 03D1   " +
                                           "upsih    #978 03D2   " +
                                           "piv      #982 03D6   " +
                                           // General Punctuation
                                           "bull     #8226 2022 " +
                                           "hellip   #8230 2026   " +
                                           "prime    #8242 2032   " +
                                           "Prime    #8243 2033   " +
                                           "oline    #8254 203E   " +
                                           "frasl    #8260 2044   " +
                                           // Letterlike Symbols
                                           "weierp   #8472 2118 " +
                                           "image    #8465 2111   " +
                                           "real     #8476 211C   " +
                                           "trade    #8482 2122   " +
                                           "alefsym  #8501 2135   " +
                                           // Arrows
                                           "larr     #8592 2190   " +
                                           "uarr     #8593 2191 " +
                                           "rarr     #8594 2192   " +
                                           "darr     #8595 2193   " +
                                           "harr     #8596 2194   " +
                                           "crarr    #8629 21B5   " +
                                           "lArr     #8656 21D0   " +
                                           "uArr     #8657 21D1 " +
                                           "rArr     #8658 21D2   " +
                                           "dArr     #8659 21D3   " +
                                           "hArr     #8660 21D4   " +
                                           // Mathematical Operators
                                           "forall   #8704 2200   " +
                                           "part     #8706 2202   " +
                                           "exist    #8707 2203 " +
                                           "empty    #8709 2205   " +
                                           "nabla    #8711 2207   " +
                                           "isin     #8712 2208   " +
                                           "notin    #8713 2209   " +
                                           "ni       #8715 220B   " +
                                           "prod     #8719 220F " +
                                           "sum      #8721 2211   " +
                                           "minus    #8722 2212   " +
                                           "lowast   #8727 2217   " +
                                           "radic    #8730 221A   " +
                                           "prop     #8733 221D   " +
                                           "infin    #8734 221E " +
                                           "ang      #8736 2220   " +
                                           "and      #8743 2227   " +
                                           "or       #8744 2228   " +
                                           "cap      #8745 2229   " +
                                           "cup      #8746 222A   " +
                                           "int      #8747 222B " +
                                           "there4   #8756 2234   " +
                                           "sim      #8764 223C   " +
                                           "cong     #8773 2245   " +
                                           "asymp    #8776 2248   " +
                                           "ne       #8800 2260   " +
                                           "equiv    #8801 2261 " +
                                           "le       #8804 2264   " +
                                           "ge       #8805 2265   " +
                                           "sub      #8834 2282   " +
                                           "sup      #8835 2283   " +
                                           "nsub     #8836 2284   " +
                                           "sube     #8838 2286 " +
                                           "supe     #8839 2287   " +
                                           "oplus    #8853 2295   " +
                                           "otimes   #8855 2297   " +
                                           "perp     #8869 22A5   " +
                                           "sdot     #8901 22C5   " +
                                           // Miscellaneous Technical
                                           "lceil    #8968 2308 " +
                                           "rceil    #8969 2309   " +
                                           "lfloor   #8970 230A   " +
                                           "rfloor   #8971 230B   " +
                                           "lang     #9001 2329   " +
                                           "rang     #9002 232A   " +
                                           // Geometric Shapes
                                           "loz      #9674 25CA " +
                                           // Miscellaneous Symbols
                                           "spades   #9824 2660   " +
                                           "clubs    #9827 2663   " +
                                           "hearts   #9829 2665   " +
                                           "diams    #9830 2666 " +
                                           // Special
                                           "quot    #34   0022   " +
                                           "amp     #38   0026   " +
                                           "lt      #60   003C   " +
                                           "gt      #62   003E   " +
                                           "OElig   #338  0152   " +
                                           "oelig   #339  0153 " +
                                           "Scaron  #352  0160   " +
                                           "Yuml    #376  0178   " +
                                           "circ    #710  02C6   " +
                                           "tilde   #732  02DC   " +
                                           "ensp    #8194 2002   " +
                                           "emsp    #8195 2003 " +
                                           "thinsp  #8201 2009   " +
                                           "zwnj    #8204 200C   " +
                                           "zwj     #8205 200D   " +
                                           "lrm     #8206 200E   " +
                                           "rlm     #8207 200F   " +
                                           "ndash   #8211 2013 " +
                                           "mdash   #8212 2014   " +
                                           "lsquo   #8216 2018   " +
                                           "rsquo   #8217 2019   " +
                                           "sbquo   #8218 201A   " +
                                           "ldquo   #8220 201C   " +
                                           "rdquo   #8221 201D " +
                                           "bdquo   #8222 201E   " +
                                           "dagger  #8224 2020   " +
                                           "Dagger  #8225 2021   " +
                                           "permil  #8240 2030   " +
                                           "lsaquo  #8249 2039   " +
                                           "rsaquo  #8250 203A " +
                                           "euro    #8364 20AC"; //$NON-NLS-1$

    /* End of Table */
    private static final int RAW_HTML_ENTITY_TABLE_HASHCODE =
            -301953893;

    /**
     * Map with HTML entities and their associated Unicode codes. Each entry has
     * an integer value and a name, and we allow both formats to match a single
     * character.
     */
    private static final Map<String, Character> HTML_ENTITY_TO_UNICODE_MAP = new HashMap<>();

    /**
     * Map with the inverse relation of {@code HTML_ENTITY_TO_UNICODE_MAP}.
     * This relation is not bijective, and we use the entity name.
     */
    private static final Map<Character, String> UNICODE_TO_HTML_ENTITY_MAP = new HashMap<>();

    static {
        // The table's hash code must equal the stored constant, otherwise class loading fails. Any
        // edit to the table, including whitespace inside a row, therefore also requires updating
        // RAW_HTML_ENTITY_TABLE_HASHCODE.
        if (RAW_HTML_ENTITY_TABLE.hashCode() != RAW_HTML_ENTITY_TABLE_HASHCODE) {
            throw new RuntimeException(
                    "(INTERNAL) Malformed HtmlManipulator.RAW_HTML_ENTITY_TABLE."); //$NON-NLS-1$
        }
        // Splitting on runs of whitespace turns the table into a flat token list, so the number of
        // spaces between columns and rows does not matter. The table starts directly with "nbsp",
        // so the first token is never empty.
        String[] entries = RAW_HTML_ENTITY_TABLE.split("[\\s]++");
        // Tokens are read as name, decimal and hex triples. The loop needs the token count to be a
        // multiple of three, or entries[i + 2] runs past the end of the array.
        for (int i = 0; i < entries.length; i += 3) {
            // Only the hex column is parsed, for example "00A0" gives 160. The largest code in the
            // table is 0x2666, so every value fits in one char. The decimal column is used only as
            // a map key.
            char unicode = (char) Integer.parseInt(entries[i + 2], 16);
            // Names are case-sensitive keys, so "Alpha" and "alpha" map to different characters.
            HTML_ENTITY_TO_UNICODE_MAP.put(entries[i], unicode); // Name
            // The decimal key keeps its '#', for example "#38", because lookups use the text
            // between '&' and ';'. This means "&#38;" matches while the hex form "&#x26;" does
            // not.
            HTML_ENTITY_TO_UNICODE_MAP.put(entries[i + 1], unicode); // Integer
            // Each character maps back to its name, so quoteHtml always writes the named form and
            // never the numeric one. If two rows shared a character, the later row's name would
            // replace the earlier one.
            UNICODE_TO_HTML_ENTITY_MAP.put(unicode, entries[i]); // Name
        }
    }

    /**
     * Replace HTML entities in a text with their plain Unicode value. Both the
     * named form (e.g. {@code &amp;}) and the decimal form (e.g. {@code &#38;})
     * of the entities in the table are recognised; unknown entities are left
     * unchanged.
     */
    public static String replaceHtmlEntities(String text) {
        // The text must not be null, because text.length() is called on it directly.
        StringBuilder builder = new StringBuilder();
        int length = text.length();
        // The loop index is also moved forward inside the body when an entity is decoded, so the
        // loop's own ++i then steps past the ';'.
        for (int i = 0; i < length; ++i) {
            char c = text.charAt(i);
            int semicolonIndex;
            // Because of short-circuit evaluation, indexOf runs and semicolonIndex is assigned
            // only when c is '&'. The search finds the first ';' anywhere after the '&', not just
            // a nearby one. In "& x; y" the candidate key is " x", which is not in the map, so the
            // '&' is copied as it is.
            if (c != '&' || (semicolonIndex = text.indexOf(';', i)) < 0) {
                builder.append(c);
            } else {
                // The key is the text between '&' and ';', for example "lt" for "&lt;" or "#169"
                // for "&#169;". An empty key, as in "&;", finds nothing.
                Character unicode = HTML_ENTITY_TO_UNICODE_MAP.get(text.substring(i + 1, semicolonIndex));
                if (unicode != null) {
                    builder.append(unicode.charValue());
                    // Worked example for "a&lt;b": at i = 1 the ';' is at index 4, '<' is
                    // appended, and i becomes 4. The loop then continues at 5 with 'b', giving
                    // "a<b".
                    i = semicolonIndex;
                } else {
                    // Only the '&' is emitted and scanning resumes at the next character, so an
                    // entity that follows an unknown one is still decoded: "&foo&amp;" becomes
                    // "&foo&".
                    builder.append(c);
                }
            }
        }
        return builder.toString();
    }

    /**
     * Replace plain Unicode characters with entities that represent them using
     * the named format. The set of characters that will be substituted is
     * currently hardcoded.
     */
    public static String quoteHtml(String text) {
        // Each UTF-16 unit is looked up on its own. Characters outside the table, including
        // surrogate pairs, are copied unchanged.
        StringBuilder builder = new StringBuilder();
        for (char c : text.toCharArray()) {
            // The table contains amp, lt, gt and quot, so "Tom & \"Jerry\"" becomes "Tom &amp;
            // &quot;Jerry&quot;". Characters such as the no-break space, 'é' or Greek letters also
            // become named entities.
            String entityName = UNICODE_TO_HTML_ENTITY_MAP.get(c);
            if (entityName == null) {
                builder.append(c);
            } else {
                builder.append('&');
                builder.append(entityName);
                builder.append(';');
            }
        }
        // Every '&' is encoded, so replaceHtmlEntities on this output returns the original text.
        // For example "&amp;" becomes "&amp;amp;", which decodes back to "&amp;".
        return builder.toString();
    }

    /**
     * Returns a square picture tag floated to the left with a 5px right margin, or an empty string
     * when the article has no picture. Callers can therefore prepend the result to article text
     * without checking it.
     */
    public static String getFirstPictureasHtml(String szWikiArticels, TextType textType, int dFontSize) {
        String retVal;
        // An empty path from DatabaseFunctions.getPicturePath is taken to mean that no picture
        // exists for this article and text type.
        String filePath = DatabaseFunctions.getPicturePath(szWikiArticels, textType);
        if (filePath.equals("")) retVal = ""; //$NON-NLS-1$
        else {
            // The picture is 1.2 times the font size, truncated to int and capped at 200 pixels.
            // For example, font size 17 gives 20 (from 20.4), and font size 180 gives 216, which
            // is capped to 200.
            int size = (int) (1.2d * dFontSize);
            if (size > 200) size = 200;

            // The path is inserted into src as returned, without the prefix stripping or '#'
            // encoding that generatePictures applies.
            retVal = "<img width=\"" + size + "\" height=\"" + size + "\"  src=\"" + filePath //$NON-NLS-1$
                    + "\"  style=\"float:left;margin:0 5px 0 0;\">"; //$NON-NLS-1$
        }
        return retVal;
    }

    /**
     * Variant for the quick text viewer. The picture is exactly the font size on each side and has
     * an equal margin on all four sides instead of the fixed 5px right margin.
     */
    public static String getFirstPictureInQuickTextViewerasHtml(String szWikiArticels, TextType textType, int dFontSize) {
        String retVal;
        String filePath = DatabaseFunctions.getPicturePath(szWikiArticels, textType);
        if (filePath.equals("")) retVal = ""; //$NON-NLS-1$
        else {
            // The margin is a tenth of the font size with integer division, so font size 35 gives
            // "3px" and any font size below 10 gives "0px".
            int offs = (dFontSize / 10);
            String imageMargin = String.valueOf(offs) + "px"; //$NON-NLS-1$
            String imageStyle = " style=\"float:left;margin:" + imageMargin + " " + //$NON-NLS-1$
                    imageMargin + " " + imageMargin + " " + imageMargin + ";\""; //$NON-NLS-1$
            // Width and height are both dFontSize with no upper cap, unlike getFirstPictureasHtml.
            retVal = "<img width=\"" + dFontSize + "\" height=\"" + dFontSize //$NON-NLS-1$
                    + "\"  src=\"" + filePath + "\" " + imageStyle + ">"; //$NON-NLS-1$
        }
        return retVal;
    }

    /**
     * Rebuilds szText with each link found by WikiTextFunctions.getLinksFromText replaced by HTML.
     * A known article with a picture gets a chronica: link followed by a floating picture, a known
     * article without a picture gets only the link, and a link without an article becomes bold
     * text. A picture is shown at most once per display text. Pictures alternate between the right
     * and left side, and each is fontSize pixels square.
     */
    public static String generatePictures(String szText, String imagePrefix, int fontSize) {
        // The event index is passed to getLinksFromText, which decides from it whether each link
        // has an article and a picture.
        Map<String, Event> eventsMap = HistoryData.getIndexEvents();
        // Holds the display texts whose picture has already been handled, so repeated links to the
        // same display text only get a link.
        ArrayList<String> vorhandeneBilder = new ArrayList<>();
        List<TextLink> links = WikiTextFunctions.getLinksFromText(szText, eventsMap);
        // The first picture floats right. The flag is toggled only when a picture tag is actually
        // emitted.
        boolean rechts = true;

        // Cursor into szText marking the end of the text already copied. The links must come in
        // text order and must not overlap, because substring throws when its start index exceeds
        // its end index.
        int nLetzenderfasstenZeichen = 0;
        // With no links, the loop does nothing and the result is a copy of szText.
        StringBuffer retVal = new StringBuffer(""); //$NON-NLS-1$

        for (int i = 0; i < links.size(); i++) {
            String replaceString;
            TextLink textLink = links.get(i);
            String szLinkAnzeige = textLink.getLinkAnzeige();
            String szLinkValue = textLink.getLinkValue();
            String sImage = textLink.getsImage();
            int nAusschnittanfang = textLink.getAusschnittanfang();
            int nAusschnittende = textLink.getAusschnittende();
            boolean bChronicaArticelvorhanden = textLink.isbChronicaArticelvorhanden();

            // Normalising null to "" lets the equals("") checks below run without a null check.
            if (sImage == null) sImage = ""; //$NON-NLS-1$

            // Articles without picture, or whose picture was already shown, only get a link
            if (bChronicaArticelvorhanden && sImage.equals("") || vorhandeneBilder.contains(szLinkAnzeige))
                replaceString = getChronicaLinkTag(szLinkAnzeige, szLinkValue);

            else if (!bChronicaArticelvorhanden)
                replaceString = "<b>" + szLinkAnzeige + "</b>";
            else if (!sImage.equals("")) {
                File imageFile;
                {
                    // The picture file is resolved from imagePrefix and the picture name. A null
                    // result is handled below as "no file".
                    imageFile = HBFunctions.getEventPictureFile(imagePrefix, sImage);
                }

                String filePath;
                if (imageFile != null) {
                    filePath = imageFile.getAbsolutePath();

                    // Every occurrence of imagePrefix is removed from the absolute path, so the
                    // src becomes relative to that prefix. For example, prefix "/data/pics" and
                    // file "/data/pics/a.png" give "/a.png".
                    filePath = filePath.replace(imagePrefix, ""); //$NON-NLS-1$
                    // In a URL a '#' starts a fragment, so it is replaced with its encoded form
                    // "%23" to keep it as part of the file path.
                    if (filePath.contains("#")) //$NON-NLS-1$
                        filePath = filePath.replace("#", URLEncoder.encode("#")); //$NON-NLS-1$
                } else filePath = ""; //$NON-NLS-1$

                // For font size 24 the picture is 24x24 pixels with a 2px margin.
                int offs = (fontSize / 10);
                String imageMargin = String.valueOf(offs) + "px"; //$NON-NLS-1$
                String imageStyle;
                // If no file was found, only the link is emitted. The display text is still
                // recorded below, so later links with the same display text do not try again.
                if (filePath.equals(""))
                    replaceString = getChronicaLinkTag(szLinkAnzeige, szLinkValue);

                else {
                    // Pictures alternate between the right and the left side
                    if (rechts)
                        imageStyle = " style=\"float:right;clear:right;margin:0 " + //$NON-NLS-1$
                                imageMargin + " 0 0" + ";\""; //$NON-NLS-1$
                    else imageStyle = " style=\"float:left;clear:left;margin:0 " + imageMargin //$NON-NLS-1$
                            + " 0 0;\"";
                    // Example: the first three pictures float right, left and right. The clear
                    // property keeps a picture below any earlier picture on the same side.
                    rechts = !rechts;

                    String pictureTag = "<img width=\"" + fontSize + "\" height=\"" + fontSize //$NON-NLS-1$
                            + "\"  src=\"" + filePath + "\" " + imageStyle + ">"; //$NON-NLS-1$

                    // The picture follows its link, so the link text stays at its place in the
                    // flowing text and the picture floats beside it.
                    replaceString = getChronicaLinkTag(szLinkAnzeige, szLinkValue) + pictureTag;
                }

                // The display text is recorded whether or not a picture tag was emitted.
                vorhandeneBilder.add(szLinkAnzeige);
            } else {
                replaceString = ""; //$NON-NLS-1$
            }
            // Copies the plain text between the previous link and this one, then the replacement
            // for this link.
            retVal.append(szText.substring(nLetzenderfasstenZeichen, nAusschnittanfang));
            retVal.append(replaceString);
            // Two characters beyond getAusschnittende are skipped, matching the length of the
            // closing "]]". For example, a link ending at 40 resumes copying at 42.
            nLetzenderfasstenZeichen = nAusschnittende + "]]".length(); //$NON-NLS-1$
        }
        // Appends whatever follows the last link, or the whole text when there are no links.
        retVal.append(szText.substring(nLetzenderfasstenZeichen, szText.length()));

        return retVal.toString();
    }

    @NonNull
    private static String getChronicaLinkTag(String szLinkAnzeige, String szLinkValue) {
        // The link value follows the "chronica:" prefix, and the display text becomes the anchor
        // text, both inserted as given. Value "Rome" with display "Roma" gives <a
        // href="chronica:Rome">Roma</a>.
        return "<a href=\"chronica:" //$NON-NLS-1$
                + szLinkValue + "\">" //$NON-NLS-1$
                + szLinkAnzeige + "</a>"; //$NON-NLS-1$
    }

    /**
     * Edits the section names in place.
     */
    public static void modifyWikiSectionNames(WikiText wikiText) {
        // The loop count comes from sectionSize() while the items are fetched from
        // getWikisections(), so the two must agree.
        for (int i = 0; i < wikiText.sectionSize(); i++) {
            String szSectionName = wikiText.getWikisections().get(i).getSectionName();
            // The literal text "&amp;amp;nbsp;" is replaced as a whole before underscores are
            // handled. For example "New_York&amp;amp;nbsp;City" becomes "New York City".
            szSectionName = szSectionName.replace("&amp;amp;nbsp;", " "); //$NON-NLS-1$ //$NON-NLS-2$
            szSectionName = szSectionName.replace("_", " "); //$NON-NLS-1$ //$NON-NLS-2$
            // The changed name is written back into the same section object, so the change is
            // visible through wikiText after this method returns.
            wikiText.getWikisections().get(i).setSectionName(szSectionName);
        }
    }

    /**
     * Returns a meta tag that declares the page as text/html in UTF-8.
     */
    public static String getMetaTag() {
        return "<meta " //$NON-NLS-1$
                + "http-equiv=\"content-type\"" //$NON-NLS-1$
                + "content=\"text/html; charset=utf-8\" " //$NON-NLS-1$
                + "/>"; //$NON-NLS-1$
    }
}
