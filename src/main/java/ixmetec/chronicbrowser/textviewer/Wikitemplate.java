package ixmetec.chronicbrowser.textviewer;

import java.util.HashMap;

/**
 * One wiki template rule: its name per language and what to do with it (sFunktion: delete,
 * replacewithvalues, formatierung, ersatz, datum, ersatzklammermitparameter, sprachverweis,
 * sprachverweis_fr).
 */
public class Wikitemplate {
    String sName;
    String sFunktion;
    String sErsatzvorne = "";
    String sErsatzhinten = "";
    String sErsatz = "";
    String sFormat = "";
    boolean bcasesensitive = false;
    HashMap<String, String> hmSprachen = new HashMap<String, String>();

    public Wikitemplate(String sName, String sFunktion) {
        this.sName = sName;
        this.sFunktion = sFunktion;
    }

    public Wikitemplate(String sName, String sFunktion, String sErsatzvorne, String sErsatzhinten) {
        this(sName, sFunktion);
        this.sErsatzvorne = sErsatzvorne;
        this.sErsatzhinten = sErsatzhinten;
    }

    public void addSprache(String sLanguage, String sSprachName) {
        hmSprachen.put(sLanguage, sSprachName);
    }

    /**
     * The template's name in that language, "" when it has none there.
     */
    public String getSprachName(String sLanguage) {
        String s = hmSprachen.get(sLanguage);
        return s == null ? "" : s;
    }

    public String getsErsatz() {
        return sErsatz;
    }

    public void setsErsatz(String sErsatz) {
        this.sErsatz = sErsatz;
    }

    public String getsFormat() {
        return sFormat;
    }

    public void setsFormat(String sFormat) {
        this.sFormat = sFormat;
    }

    public boolean isBcasesensitive() {
        return bcasesensitive;
    }

    public void setBcasesensitive(boolean bcasesensitive) {
        this.bcasesensitive = bcasesensitive;
    }
}
