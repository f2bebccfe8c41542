/*
 * Holds one section of a wiki text: its id, raw wiki text, a formatted rendering, its name, a
 * level and a section number, all set and read through plain accessors.
 */
package ixmetec.chronicbrowser.textviewer;

public class WikiSection {

    /**
     * These five fields have no access modifier, so code in the same package can read and write
     * them directly and bypass the setters; only sectionNumber is private.
     */
    String sWikiid="";
    String wikitext="";
    String formattedText="";
    String sectionName ="";
    int level=0;
    private int sectionNumber=0;

    public String getFormattedText() {
        return formattedText;
    }

    public void setFormattedText(String formattedText) {
        this.formattedText = formattedText;
    }

    public String getSectionName() {
        return sectionName;
    }

    public void setSectionName(String sectionName) {
        this.sectionName = sectionName;
    }

    public String getsWikiid() {
        return sWikiid;
    }

    public void setsWikiid(String sWikiid) {
        this.sWikiid = sWikiid;
    }



    public int getSectionNumber() {
        return sectionNumber;
    }

    public void setSectionNumber(int sectionNumber) {
        this.sectionNumber = sectionNumber;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getWikitext() {
        return wikitext;
    }

    public void setWikitext(String wikitext) {
        this.wikitext = wikitext;
    }
}
