/*
 * Holds a wiki text as an ordered list of sections together with its id, title, text type and a
 * selected section index, and classifies the markup style by looking only at the first section's
 * raw text.
 */
package ixmetec.chronicbrowser.textviewer;

import java.util.ArrayList;
import java.util.List;

public class WikiText {

    private TextType textType;
    /**
     * Index into the section list; setSelectedSection does not check it against sectionSize.
     */
    private int selectedSection=0;

    private String  wikiid="";

    private List<WikiSection> wikisections=new ArrayList<WikiSection>();
    private String title;

    public WikiText(){

    }
    public WikiText(String wikiid, String title,TextType textType){
        this.setWikiid(wikiid);
        this.setTextType(textType);
        this.title = title;
    }


    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getSelectedSection() {
        return selectedSection;
    }

    public void setSelectedSection(int selectedSection) {
        this.selectedSection = selectedSection;
    }

    /**
     * Returns the internal list itself, so a caller that changes it also changes this object's
     * sections.
     */
    public List<WikiSection> getWikisections() {
        return wikisections;
    }



    public String getWikiid() {
        return wikiid;
    }

    public void setWikiid(String wikiid) {
        this.wikiid = wikiid;
    }

    public void addSection(WikiSection ws){
        wikisections.add(ws);
    }
    /**
     * Indexes straight into the list, so any i outside 0 to sectionSize()-1 throws
     * IndexOutOfBoundsException; getSectionName behaves the same way.
     */
    public WikiSection getSection (int i){
        return wikisections.get(i);
    }

    /**
     * Gibt die Anzahl der Sections zurück
     */
    public int sectionSize(){
        return wikisections.size();
    }

    /**
     * Only the first section decides: an empty list gives NOT_RECOGNIZED, a recognised HTML
     * opening gives NEW_HTMLSTYLE and anything else gives OLD_WIKITAGS.
     */
    public WikiTextVersionType getTextVersionType (){
        if (wikisections.size()==0) return WikiTextVersionType.NOT_RECOGNIZED;
        if (isHTMLType(wikisections.get(0).getWikitext()))
            return WikiTextVersionType.NEW_HTMLSTYLE; else
            return WikiTextVersionType.OLD_WIKITAGS;
    }

    public TextType getTextType() {
        return textType;
    }

    public void setTextType(TextType textType) {
        this.textType = textType;
        this.textType=textType;
    }


    public String getSectionName(int i){
        return wikisections.get(i).getSectionName();

    }
    /**
     * Prüfen ob der Text Wikitags enthält oder HTML style ist
     * @param sOriginalwikitext
     * @return true = HTMLstyle
     */
    private boolean isHTMLType (String sOriginalwikitext){
        // The prefixes must match case-sensitively at the very first character, so leading
        // whitespace or an upper-case tag yields false, and a null text throws
        // NullPointerException.
        if (sOriginalwikitext.startsWith("<b>" )) return true;
        if (sOriginalwikitext.startsWith("<bl" )) return true;
        if (sOriginalwikitext.startsWith("<dl" )) return true;
        if (sOriginalwikitext.startsWith("<h2" )) return true;
        if (sOriginalwikitext.startsWith("<p>" )) return true;
        if (sOriginalwikitext.startsWith("<ul" )) return true;


        return false;
    }

    public boolean isEmpty(){
        return wikisections.size()==0;

    }


}
