/*
 * Draws a round button on a Canvas, showing either a centred bitmap or bold text, with a look that
 * depends on the button type and on whether the button is active. Drawing and touch checks use the
 * same centre, and activate and release only flip the flag that drawButton reads. A disabled
 * button draws nothing and never reports a touch.
 */
package ixmetec.chronicbrowser;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

public class TimeLineButton 
{
	int      iX,iY;
	/**
	 * The touch radius is 1.3 times the drawing radius, 28.6 for the default 22; setiRadius,
	 * initBitmapButton and the text constructor with a radius keep that ratio, while the two
	 * constructors without a radius keep both defaults.
	 */
	float    fRadius=22f,iSensitiveRadius=fRadius*1.3f,iButtonheight=1f;
	String    sButtonType="default";
	boolean  benabled=true;
	Bitmap   bm;
	/**
	 * Top-left corner that centres the bitmap on iX, iY: iX 100 and a bitmap 40 pixels wide give
	 * 80.
	 */
	int      iXBitmap=0,iYBitmap=0;
	String sText="";
	

	private boolean bactive = false;
	private float fTextsize=16f;

	/**
	 * Leaves bm null, so this button can draw only while its text is not empty.
	 */
	public TimeLineButton()
	{
		iX=0;
		iY=0;
		iButtonheight=5f;
		sText="noname";
	}
	
	public TimeLineButton(int iX,int iY,float iButtonheight, String sText)
	{
		this.iX=iX;
		this.iY=iY;
		this.iButtonheight=iButtonheight;
		this.sText=sText;
	}
	

	/**
	 * Calls initBitmapButton, as the six-argument form does. The
	 * five-argument form passes the field's value "default" as type.
	 */
	public TimeLineButton(int iRadius,int iX,int iY,float iButtonheight, Bitmap bm)
	{
		initBitmapButton(iRadius,iX,iY,iButtonheight,bm,sButtonType);	
	}

	public TimeLineButton(int iRadius,int iX,int iY,float iButtonheight, Bitmap bm, String sButtonType)
	{
		initBitmapButton(iRadius,iX,iY,iButtonheight,bm,sButtonType);	
	}

	

	public TimeLineButton(int iRadius,int iX,int iY,float iButtonheight, String sText)
	{
		this.fRadius=iRadius;
		this.iSensitiveRadius=fRadius*1.3f;
		this.iX=iX;
		this.iY=iY;
		this.iButtonheight=iButtonheight;
		this.sText=sText;
		// The text size is two thirds of the radius, so radius 30 gives 20.
		fTextsize=(fRadius/3f)*(2f);
	}

	public boolean isBactive() {
		return bactive;
	}

	public String getsText() {
		return sText;
	}

	public void setsText(String sText) {
		this.sText = sText;
	}

	public boolean isBenabled() {
		return benabled;
	}

	public void setBenabled(boolean benabled) {
		this.benabled = benabled;
	}

	public void setiRadius(float iRadius) {
		this.fRadius = iRadius;
		this.iSensitiveRadius=iRadius*1.3f;
	}
	
	/**
	 * bm must not be null, since its width and height set the offsets that centre it on the
	 * button.
	 */
	public void initBitmapButton(float iRadius,int iX,int iY,float iButtonheight, Bitmap bm, String sButtonType)
	{
		fRadius=iRadius;
		this.iSensitiveRadius=fRadius*1.3f;
		this.iX=iX;
		this.iY=iY;
		this.iButtonheight=iButtonheight;
		this.bm=bm;
		iXBitmap=iX-(bm.getWidth()/2);
		iYBitmap=iY-(bm.getHeight()/2);
		this.sButtonType=sButtonType;
	}
	
	public Bitmap getBm() {
		return bm;
	}
	public void setBm(Bitmap bm) {
		this.bm = bm;
	}
	

	/**
	 * Changes the given Paint's color, alpha, style and text settings, and those changes stay on
	 * it for the caller.
	 */
	public void drawButton(Canvas c,Paint paint)
	{
		if(benabled)
		{
			paint.setAlpha(10);
			if(sButtonType.equals("1"))
			{
				paint.setColor(Color.argb(150, 10, 10, 10));
				float breite=fRadius/6f;
				paint.setStyle(Paint.Style.STROKE);
				paint.setStrokeWidth(breite);
				c.drawCircle(iX, iY, fRadius+breite/2f, paint);
			
				if(bactive)
				{
					paint.setColor(Color.argb(250, 238, 221, 130));
					c.drawCircle(iX, iY, fRadius, paint);
				}
			}
			else
			{
				// Other types draw a circle shifted by iButtonheight in x and y; an inactive
				// button adds a white face at the true centre, while an active one shows only the
				// shifted highlight circle.
				if(bactive)
				{
					paint.setColor(Color.argb(250, 238, 221, 130));
					c.drawCircle(iX+iButtonheight, iY+iButtonheight, fRadius, paint);
				}
				else
				{
					paint.setColor(Color.argb(150, 10, 10, 10));
					c.drawCircle(iX+iButtonheight, iY+iButtonheight, fRadius, paint);
					
					paint.setColor(Color.argb(250, 250, 250, 250));
					c.drawCircle(iX, iY, fRadius, paint);
				}		
			}
				
			if (bactive)
			{
				// An empty text means bitmap mode: active bitmaps draw at full alpha, and those
				// not of type 1 one pixel right and down; inactive bitmaps draw at alpha 180.
				if (sText.equals(""))
				{
					paint.setAlpha(255);
			
					if(sButtonType.equals("1"))
						c.drawBitmap(bm, iXBitmap, iYBitmap,paint);
					else
						c.drawBitmap(bm, iXBitmap+1, iYBitmap+1,paint);
				}
				else
				{
					paint.setColor(Color.BLACK);
					paint.setTextSize(fTextsize);
					paint.setTypeface(Typeface.DEFAULT_BOLD);
					paint.setTextAlign(Paint.Align.CENTER);
					// The text is centred horizontally on iX, with its baseline half a text size
					// below iY.
					c.drawText(sText, iX, iY+fTextsize/2f, paint);
				}
			}
			else
			{
				if (sText.equals(""))
				{
					paint.setAlpha(180);
					c.drawBitmap(bm, iXBitmap, iYBitmap,paint);
				}
				else
				{
					paint.setTextSize(fTextsize);
					paint.setTypeface(Typeface.DEFAULT_BOLD);
					paint.setColor(Color.BLACK);
					paint.setTextAlign(Paint.Align.CENTER);
					c.drawText(sText, iX, iY+fTextsize/2f, paint);
				}
			}
				
		}
	}
	
	/**
	 * The hit area is a square with strict bounds, not a circle: iX 100 and touch radius 28.6
	 * accept x from 72 to 128.
	 */
	public boolean istouched(int iXX, int iYY)
	{
		boolean bTouched=false;
		if(benabled)
		{
			if(iXX>iX-iSensitiveRadius&&iXX<iX+iSensitiveRadius&&iYY>iY-iSensitiveRadius&&iYY<iY+iSensitiveRadius)
				bTouched=true;
		}
		return bTouched;
	}
	
	public boolean istouched(float iXX, float iYY)
	{
		// The cast truncates toward zero, so 71.9 becomes 71 and falls outside the 71.4 bound of
		// that example.
		return istouched((int)iXX,(int)iYY);
	}
	
	
	
	public void release()
	{
		bactive=false;
	}
	
	public void activate()
	{
		bactive=true;
	}
}
