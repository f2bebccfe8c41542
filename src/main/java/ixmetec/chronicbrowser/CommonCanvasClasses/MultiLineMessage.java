/*
 * Breaks a space-separated message into lines that fit a given pixel width and draws them centred
 * on a canvas, one line below the other. reset measures each word with the same Paint that draw
 * later uses, so reset must run before draw, which the constructor ensures.
 */
package ixmetec.chronicbrowser.CommonCanvasClasses;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MultiLineMessage {

Paint paint;

String completeString = "";
List<String> lines = new ArrayList<>();

/*
constructor
 */
public MultiLineMessage(String s, float fontSize, float avaiLength){
    reset(s,fontSize,avaiLength);
}

/*
reset a message. Will break line based on avaiLength
 */
public void reset(String s, float fontSize, float avaiLength){
    paint = new Paint();
    lines.clear();
    List<String> items = Arrays.asList(s.split(" "));
    int currentLength = 0;
    String refString = "";
    for(String str: items){
        // The underscore makes the word's following space count toward the measured width; replace
        // turns it back into a space before the word is stored.
        str = str + "_";
        int extraLength = getTextWidth(str, fontSize);
        currentLength += extraLength;
        // Example: with avaiLength 100 and words measuring 60 and 50, the total reaches 110, so
        // the first word becomes a line and the second starts the next with length 50. The isEmpty
        // check stops an empty line being added when a single word is already wider than
        // avaiLength; that word then stands alone on a line and still overflows.
        if(currentLength > avaiLength && !refString.isEmpty()){
            lines.add(refString);
            refString = str.replace("_"," ");
            currentLength = extraLength;
        } else
            refString = refString + str.replace("_"," ");

    }
    // The last partial line is always added, so an empty message yields one line holding a single
    // space.
    lines.add(refString);
}


// write a multi line message, from y to down
public void draw(Canvas canvas, int forgroundColor, float x,float  y) {
    paint.setColor(forgroundColor);
    paint.setAlpha(200);
    paint.setTextAlign(Paint.Align.CENTER);

    //Line Feed
    for(String str: lines) {
        canvas.drawText(str, x, y, paint);
        // Line height comes from the font metrics after drawing, so y is the baseline of the first
        // line and moves down one line per entry.
        float fontheight=paint.descent() - paint.ascent();
        y+=fontheight;
    }
}

//--------------------------------------------------------------------------------------------------------------------------------------------------------------------
//                                                              getTextwidth
// Returns the width of a text
//--------------------------------------------------------------------------------------------------------------------------------------------------------------------
private int getTextWidth(String text, float newFontSize) {
    // Get the text bounds
    paint.setTextSize(newFontSize);
    Rect mTextBounds = new Rect();
    paint.getTextBounds(text, 0, text.length(), mTextBounds);
    // Return the text width
    return mTextBounds.width();
}

}
