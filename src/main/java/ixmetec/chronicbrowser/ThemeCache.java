/*
 * Serializable holder for one cached theme slice: an identifier, integer bounds, a year range and
 * lists of Cpath and Ctext objects typed by T. The list getters and setters hand over the list
 * objects themselves, so changes a caller makes to a list show in the cache.
 */
package ixmetec.chronicbrowser;

import java.io.Serializable;
import java.util.ArrayList;

public class ThemeCache <T> implements Serializable
{
    private static final long serialVersionUID = 1L;
    
	String sIdentifier="";
	int iCacheSize=0,iminX=0,iminY=0,imaxX=0,imaxY=0;
	/**
	 * Both years start at -99999 until a setter replaces them.
	 */
	int iYearFrom=-99999;
	int iYearTo=-99999;
	/**
	 * Serializing the cache also writes every Cpath and Ctext element, so each of them and
	 * everything they hold must be serializable for writeObject to succeed.
	 */
	ArrayList<Cpath<T>> alPathes=new ArrayList<Cpath<T>>(); 
	ArrayList<Ctext<T>> alTexts=new ArrayList<Ctext<T>>();
    
    public ThemeCache()
    {
    	
    }
    @Override
	public String toString() {
		// Leaves out iCacheSize and both lists.
		return "ThemeCache [sIdentifier=" + sIdentifier + ", iminX=" + iminX
				+ ", iminY=" + iminY + ", imaxX=" + imaxX + ", imaxY=" + imaxY
				+ ", iYearFrom=" + iYearFrom + ", iYearTo=" + iYearTo + "]";
	}
    
	public int getIminX() {
		return iminX;
	}
	public void setIminX(int iminX) {
		this.iminX = iminX;
	}
	public int getIminY() {
		return iminY;
	}
	public void setIminY(int iminY) {
		this.iminY = iminY;
	}
	public int getImaxX() {
		return imaxX;
	}
	public void setImaxX(int imaxX) {
		this.imaxX = imaxX;
	}
	public int getImaxY() {
		return imaxY;
	}
	public void setImaxY(int imaxY) {
		this.imaxY = imaxY;
	}
	public int getiYearFrom() {
		return iYearFrom;
	}
	public void setiYearFrom(int iYearFrom) {
		this.iYearFrom = iYearFrom;
	}

	
	public int getiYearTo() {
		return iYearTo;
	}
	public void setiYearTo(int iYearTo) {
		this.iYearTo = iYearTo;
	}
	public ArrayList<Ctext<T>> getAlTexts() {
		return alTexts;
	}
	public void setAlTexts(ArrayList<Ctext<T>> alTexts) {
		this.alTexts = alTexts;
	}
	public String getsIdentifier() {
		return sIdentifier;
	}
	public void setsIdentifier(String sIdentifier) {
		this.sIdentifier = sIdentifier;
	}
	public ArrayList<Cpath<T>> getAlPathes() {
		return alPathes;
	}
	public void setAlPathes(ArrayList<Cpath<T>> alPathes) {
		this.alPathes = alPathes;
	}
    
    
    
}
