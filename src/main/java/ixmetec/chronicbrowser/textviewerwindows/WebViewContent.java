/*
 * Static builders for HTML fragments and fixed German sample text meant to be loaded into a
 * WebView.
 */
package ixmetec.chronicbrowser.textviewerwindows;

public class WebViewContent {

    public static String getMetaTag() {
        // Makes the page lay out in device pixels instead of scaling to the default density.
        return "<meta name=\"viewport\" content=\"target-densitydpi=device-dpi\" />";
    }
    public static String getImageTag(int iconSize) {
        // The relative src is resolved against whatever base URL the HTML is loaded with, and
        // width and height are both set to iconSize.
        return "<img width=\""+iconSize+"\" height=\""+iconSize+"\"  src=\"bridge.jpg\">";
    }

    public static String getText() {
        String text = "Hier kommen die situationsbezogenen Textualitätskriterien ins Spiel: Texte sind auch dadurch bestimmt, dass ein Sender sie mit einer bestimmten Absicht (Intention) produziert und/oder ein Empfänger sie als solche akzeptiert. Ob ein Text für einen bestimmten Empfänger akzeptabel ist, hängt wiederum stark davon ab, ob dieser einen Zusammenhang der empfangenen Äußerung mit seiner Situation herstellen, den Text also in seine Vorstellungswelt „einbauen“ kann (Situationalität), und ob der Text für ihn informativ ist, also in einem bestimmten Verhältnis erwartete und unerwartete";


        // Doubles the paragraph to get a longer sample.
        text = text + text;

        return text;

    }

    public static String getSmallText() {
        String smallText;

        smallText = "Hier kommen die situationsbezogenen Textualitätskriterien ins Spiel.";

        // Doubled the same way, giving two copies of the sentence.
        smallText = smallText+ smallText;
        return smallText;
    }
}
