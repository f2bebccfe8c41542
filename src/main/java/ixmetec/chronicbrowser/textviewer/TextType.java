/*
 * Three text kinds, each paired with a fixed string id from "0" to "2".
 */
package ixmetec.chronicbrowser.textviewer;

public enum TextType {
    SUMMARY("2"), EVENTTEXT("1"),PHASETEXT("0");
    private String id;

    TextType(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
