/*
 * Keeps a list of menu buttons, places them on a grid that fits the view, draws each one as a
 * circle with an optional bitmap and its name curved around it, and maps a touch point back to a
 * button's function string. Callers add points, then call arrangeButtons with the view size before
 * drawMenu or sgetFunction, because centers and hit boxes stay zero until then. setMenuPointTouch
 * and setMenuPointunTouch only flip a flag that drawMenu reads to pick the circle color.
 */
package ixmetec.chronicbrowser;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.util.Log;

import java.util.ArrayList;

/** Manages a menu overlay */

public class MenuManager {

	/**
	 * List order sets both the grid order in arrangeButtons and which button wins an overlapping
	 * hit in sgetFunction.
	 */
	ArrayList<MenuPoint> alMenuPoint  = new ArrayList<MenuPoint>();
	/**
	 * Button diameter in pixels; it also sets the hit-box side, the circle radius and the label
	 * text size.
	 */
	int iMenuPictureSize=70;
	int  backgroundcolor =  Color.argb(170, 210, 220, 240);
	int  touchedbackgroundcolor =  Color.YELLOW;
	int  textcolor       =  Color.BLACK;
	boolean bactive=false;
	boolean twocols;
	
	public void removeAllMenuPoints()
	{
		alMenuPoint.clear();
	}
	
	/** Size of a menu button */
	public int getiMenuPictureSize() {
		return iMenuPictureSize;
	}

	public void setiMenuPictureSize(int iMenuPictureSize) {
		this.iMenuPictureSize = iMenuPictureSize;
	}

	public boolean isTwocols() {
		return twocols;
	}

	public void setTwocols(boolean twocols) {
		this.twocols = twocols;
	}

	/** Whether a menu is showed  */
	public boolean isBactive() {
		return bactive;
	}

	public void setBactive(boolean bactive) {
		this.bactive = bactive;
	}

	
	public void addMenuPoint(String sMenuName, String sMenuFunction)
	{
		alMenuPoint.add(new MenuPoint(sMenuName, sMenuFunction));	
	}
	
	public void addMenuPoint(String sMenuName, String sMenuFunction, Bitmap bm)
	{
		alMenuPoint.add(new MenuPoint(sMenuName, sMenuFunction, bm));	
	}
	
	/** Set a menu point to the touched color */
	public void setMenuPointTouch(String menuFunction)
	{
		for (int i=0;i<alMenuPoint.size();i++)
		{
			MenuPoint m = alMenuPoint.get(i);
			// Every point with an equal function string changes, so duplicate functions highlight
			// together.
			if (m.getsMenuFunction().equals(menuFunction))
				m.setBistouched(true);
		}
	}
	
	/** Set a menu point to the normal color */
	public void setMenuPointunTouch(String menuFunction)
	{
		for (int i=0;i<alMenuPoint.size();i++)
		{
			MenuPoint m = alMenuPoint.get(i);
			if (m.getsMenuFunction().equals(menuFunction))
				m.setBistouched(false);
		}	
	}
	
	
	public void activateMenu()
	{
		bactive=true;
	}
	
	public void deactivateMenu()
	{
		bactive=false;
	}

	
	/** Calculates the position of a menu button */
	public void arrangeButtons(int iWidth, int iHeight)
	{
		int iColumns=3;
		int iRows=2;
		int iNumber = alMenuPoint.size();
		
		Log.v("DEBUG arrangeButtons", "iWidth: " + iWidth + " iHeight:" + iHeight );	
		// Grid size by count: up to 6 gives 3x2, up to 12 gives 4x3, up to 15 gives 5x3, and more
		// gives 0x0.
		if (iNumber <= 6)
		{
			iColumns=3;iRows=2;
		}
		else if (iNumber <= 12)		
		{
			iColumns=4;iRows=3;
		}
		else if (iNumber <= 15)		
		{
			iColumns=5;iRows=3;
		}
		else
		{
			iColumns=0;iRows=0;
		}
			
		// In portrait, lines hold iRows buttons. For 6 buttons at 1080x1920: spacing 1080/3=360
		// and 1920/4=480, so two per line at x 360 and 720, on y 480, 960 and 1440.
		int iAbstandX=iWidth/(iRows+1);	
		int iAbstandY=iHeight/(iColumns+1);
		boolean browfirst =false;
		
		// In landscape, lines hold iColumns buttons. For 1920x1080: spacing 1920/4=480 and
		// 1080/3=360, so x 480, 960, 1440 on y 360 and 720.
		if (iWidth>iHeight)
		{
			browfirst=true;
			iAbstandX=iWidth/(iColumns+1);	
			iAbstandY=iHeight/(iRows+1);
		}
			
		Log.v("DEBUG arrangeButtons", "iAbstandX: " + iAbstandX +  "iAbstandY:" + iAbstandY);
		int iX=iAbstandX;
		int iY=iAbstandY;
		int irow=1;
		for (int i=0;i<iNumber;i++)
		{

			MenuPoint m = alMenuPoint.get(i);
			m.setiCenterX(iX);
			m.setiCenterY(iY);
			// The hit box is a square around the center using integer halving: size 70 gives
			// center ±35.
			m.setiX1(iX-iMenuPictureSize/2);
			m.setiY1(iY-iMenuPictureSize/2);
			m.setiX2(iX+iMenuPictureSize/2);
			m.setiY2(iY+iMenuPictureSize/2);
			Log.v("DEBUG arrangeButtons", "iX: " + iX +  "iY:" + iY);
	        // irow is the 1-based slot in the current line; once it passes the per-line count, x
	        // resets to the first spacing and y moves down one step.
	        irow++;
	        if (browfirst)
	        {
	        	if (irow > iColumns)
	        	{irow=1;
	        	 iX=iAbstandX;
	        	 iY=iY+iAbstandY;} 
	       	    else
	       	       iX=iX+iAbstandX;
	        }
	        else
	        {
	        	if (irow > iRows)
	        	{irow=1;
	        	 iX=iAbstandX;
	        	 iY=iY+iAbstandY;} 
	       	    else
	       	       iX=iX+iAbstandX;
	        }
			
		}
	}
	
	/** Draws a menu */
	public void drawMenu(Canvas can, Typeface tf)
	{
		Paint p = new Paint();
		p.setAntiAlias(true);
		// A size of 0 would give zero-radius circles and zero text size, so it falls back to 70.
		if (iMenuPictureSize==0) iMenuPictureSize=70;
		
		int iNumber = alMenuPoint.size();
		for (int i=0;i<iNumber;i++)
		{
			MenuPoint m = alMenuPoint.get(i);
			Bitmap bm =m.bm;
			int iCX = m.getiCenterX();
			int iCY = m.getiCenterY();
				// The radius is computed after integer halving: 70/2*1.05 = 36.75.
				p.setColor(m.isBistouched() ? touchedbackgroundcolor : Color.DKGRAY);
				  can.drawCircle(iCX, iCY, iMenuPictureSize/2*1.05f, p);
				 
				if (bm != null)
					can.drawBitmap(bm, iCX- iMenuPictureSize/2, iCY-iMenuPictureSize/2, p);
			
			Path path = new Path();
    		// For size 70 this is about 439.8, which gives a text offset of about 61 pixels along
    		// the label path.
    		double dcircumference = Math.PI*2*iMenuPictureSize;
    		
    		// Menu name is written along a circle around the button
    		path.addCircle(iCX, iCY, iMenuPictureSize/2*1.1f, Path.Direction.CW);
    		p.setTextAlign(Paint.Align.CENTER);
    		// Integer division: size 70 gives text size 17.
    		p.setTextSize(iMenuPictureSize/4);
    		can.drawTextOnPath(m.getsMenuName(), path, (int)(dcircumference/2/3.6f) , 0, p);
		}
		
	
	}
	
	/** Returns the string-functionname for a given x,y position*/
	public  String sgetFunction(int iX, int iY )
	{
		// The result stays empty when no box contains the point.
		String s="";
		int iNumber = alMenuPoint.size();
		for (int i=0;i<iNumber;i++)
		{
			MenuPoint m = alMenuPoint.get(i);
			int iX1=m.getiX1();
			int iY1=m.getiY1();
			int iX2=m.getiX2();
			int iY2=m.getiY2();
			// Strict comparisons exclude the box edges. Center (360,480) at size 70 spans x
			// 325–395 and y 445–515, so (330,500) hits. A later match overwrites an earlier one.
			if (iX < iX2 && iX > iX1 && iY < iY2 && iY > iY1)
			{
				s=m.getsMenuFunction();
			}
		}

		return s;
	}
	
	
	
	/** Class for holding the Menu points */
   private class MenuPoint {
   	
   	   // Center of the button
	   int iCenterX;
	   int	iCenterY;
	   /** whether the button is touched*/
	   public  boolean bistouched = false;
	   /** The left upper corner of the button*/
	   int iX1,iY1;
	   /** The right bottom corner of the button*/
	   int iX2,iY2;
	   
	   /**
	    * When this stays null, drawMenu draws only the circle and the name.
	    */
	   Bitmap bm=null;
	   
	   public MenuPoint(String sMenuName, String sMenuFunction, Bitmap bm)
	   {
		   this.sMenuName = sMenuName;
		   this.sMenuFunction = sMenuFunction;
		   this.bm = bm;
	   }
	   
	   public MenuPoint(String sMenuName, String sMenuFunction)
	   {
		   this.sMenuName = sMenuName;
		   this.sMenuFunction = sMenuFunction;
	   }
	   
	   public int getiCenterX() {
			return iCenterX;
		}

		public void setiCenterX(int iCenterX) {
			this.iCenterX = iCenterX;
		}

		public int getiCenterY() {
			return iCenterY;
		}

		public void setiCenterY(int iCenterY) {
			this.iCenterY = iCenterY;
		}

		public boolean isBistouched() {
			return bistouched;
		}

		public void setBistouched(boolean bistouched) {
			this.bistouched = bistouched;
		}

		/** Name of the menu */
		public String getsMenuName() {
			return sMenuName;
		}

		public void setsMenuName(String sMenuName) {
			this.sMenuName = sMenuName;
		}

		/** Function of the menu*/
		public String getsMenuFunction() {
			return sMenuFunction;
		}

		public void setsMenuFunction(String sMenuFunction) {
			this.sMenuFunction = sMenuFunction;
		}

		public int getiX1() {
			return iX1;
		}

		public void setiX1(int iX1) {
			this.iX1 = iX1;
		}

		public int getiY1() {
			return iY1;
		}

		public void setiY1(int iY1) {
			this.iY1 = iY1;
		}

		public int getiX2() {
			return iX2;
		}

		public void setiX2(int iX2) {
			this.iX2 = iX2;
		}

		public int getiY2() {
			return iY2;
		}

		public void setiY2(int iY2) {
			this.iY2 = iY2;
		}

		String sMenuName= "";
		String sMenuFunction= "";
   }
	
}
