/*
 * Pairs one legend label's text with its color value for MapLegend.
 */
package ixmetec.chronicbrowser;

class MapLegend_Label {
    String sLabel = "";
    int iColor = 0;

    public MapLegend_Label(String sLabel, int iColor) {
        this.sLabel = sLabel;
        this.iColor = iColor;
    }

    public String getsLabel() {
        return sLabel;
    }

    public void setsLabel(String sLabel) {
        this.sLabel = sLabel;
    }

    public int getiColor() {
        return iColor;
    }

    public void setiColor(int iColor) {
        this.iColor = iColor;
    }

}
