/*
 * Mutable holder for one link's data: two strings, an excerpt string with an int start and end
 * position, an image string and a boolean flag, each reached only through its own getter and
 * setter.
 */
package ixmetec.chronicbrowser.textviewer;

public class TextLink {
    /**
     * Every string field starts as an empty string and every int at zero, so getters return
     * non-null values until a setter is passed null; no setter checks its argument, nor that the
     * start position lies before the end.
     */
    private String linkAnzeige="";

    private String linkValue="";
    private String ausschnitt="";
    private int ausschnittanfang=0;
    private int ausschnittende=0;
    private String sImage="";
    private boolean bChronicaArticelvorhanden=false;


    public void setbChronicaArticelvorhanden(boolean bChronicaArticelvorhanden) {
        this.bChronicaArticelvorhanden = bChronicaArticelvorhanden;
    }

    public boolean isbChronicaArticelvorhanden() {
        return bChronicaArticelvorhanden;
    }

    public String getLinkAnzeige() {
        return linkAnzeige;
    }

    public void setLinkAnzeige(String linkAnzeige) {
        this.linkAnzeige = linkAnzeige;
    }

    public String getLinkValue() {
        return linkValue;
    }

    public void setLinkValue(String linkValue) {
        this.linkValue = linkValue;
    }

    public String getAusschnitt() {
        return ausschnitt;
    }

    public void setAusschnitt(String ausschnitt) {
        this.ausschnitt = ausschnitt;
    }

    public int getAusschnittanfang() {
        return ausschnittanfang;
    }

    public void setAusschnittanfang(int ausschnittanfang) {
        this.ausschnittanfang = ausschnittanfang;
    }

    public int getAusschnittende() {
        return ausschnittende;
    }

    public void setAusschnittende(int ausschnittende) {
        this.ausschnittende = ausschnittende;
    }

    public String getsImage() {
        return sImage;
    }

    public void setsImage(String sImage) {
        this.sImage = sImage;
    }
}
