/*
 * Keeps a list of text labels and draws them as a column on a canvas, starting at a fixed position
 * and using one shared Paint. Line spacing comes from the text height measured in setfTextSize, so
 * that method should run before draw.
 */
package ixmetec.chronicbrowser;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import java.util.ArrayList;

public class MapLegend {
    ArrayList<MapLegend_Label> alLabels = new ArrayList<MapLegend_Label>();
    int iPosX = 0;
    int iPosY = 0;
    int iTextHeightinPixel = 0;
    float fTextSize=0;
    Paint p;

    public MapLegend(int iPosX, int iPosY, Paint p) {
        this.iPosX = iPosX;
        this.iPosY = iPosY;
        this.p = p;
    }

    public float getfTextSize() {
        return fTextSize;
    }

    /**
     * Removes the labels; position, paint and text size stay unchanged.
     */
    public void clear() {
        alLabels.clear();
    }

    /**
     * Sets the size on the shared Paint and measures the height of a digit string at that size for
     * line spacing.
     */
    public void setfTextSize(float fTextSize) {
        Rect bounds = new Rect();
        p.setTextSize(fTextSize);
        String text = "1234567890";
        p.getTextBounds(text, 0, text.length(), bounds);
        this.iTextHeightinPixel=bounds.height();
        this.fTextSize=fTextSize;
    }

    public void addLabel(String sLabel, int iColor) {
        MapLegend_Label label = new MapLegend_Label(sLabel, iColor);
        alLabels.add(label);
    }

    public void draw(Canvas canvas) {
        /*
                 * draw all labels
                 */

        int labelx = iPosX;
        int labely = iPosY;
        for (int i = 0; i < alLabels.size(); i++) {

            canvas.drawText(alLabels.get(i).getsLabel(), labelx, labely, p);
            // Moves down 1.5 text heights in integer arithmetic; height 20 gives steps of 30,
            // height 15 gives 22. With height 0 every label lands on the same line.
            labely = labely + iTextHeightinPixel+iTextHeightinPixel/2;
        }
    }
}
