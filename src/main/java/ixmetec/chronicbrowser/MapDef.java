/*
 * Serializable record of a map definition: its date range, database row, type, wiki and theme
 * text, identifier, float bounds and a flag for permanent loading.
 */
package ixmetec.chronicbrowser;

import java.io.Serializable;

public class MapDef implements Serializable {

    private static final long serialVersionUID = 1L;
    HistoryDate dateFrom = new HistoryDate();
    HistoryDate dateTo = new HistoryDate();
    /**
     * Stays -1 until a row id is assigned.
     */
    public long lRowid = -1;
    public String sType;
    public String sWiki = "";
    public String sID = "";

    public String sTheme = "";

    public float fxmax;
    public float fxmin;
    public float fymax;
    public float fymin;
    /**
     * Read through ispermanentloaded and set through setBispermanentloaded.
     */
    boolean bispermanentloaded = false;

    public HistoryDate getDateFrom() {
        return dateFrom;
    }

    public HistoryDate getDateTo() {
        return dateTo;
    }

    public String getsTheme() {
        return sTheme;
    }

    public void setsTheme(String sTheme) {
        this.sTheme = sTheme;
    }

    public String getsID() {
        return sID;
    }

    public void setsID(String sID) {
        this.sID = sID;
    }

    public boolean ispermanentloaded() {
        return bispermanentloaded;
    }

    public void setBispermanentloaded(boolean bispermanentloaded) {
        this.bispermanentloaded = bispermanentloaded;
    }
}
