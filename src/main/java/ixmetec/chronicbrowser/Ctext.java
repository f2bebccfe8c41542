package ixmetec.chronicbrowser;

import java.io.Serializable;

/**
 * A map label: text, style, position, date range and an optional text path. T is the native path
 * type. The order of fields in ChronicaBuffer.writeCText defines its binary format.
 */
public class Ctext<T> implements Serializable
{
	private static final long serialVersionUID = 1L;

	String sText = "";
	String sStyle = "";
	/** key of the label in the LRU cache (chronica_maps.id) */
	String sID = "";
	String sFontStyle = "";
	private float fTextsize = 0;
	int iColor = 0;
	int iTranslateX = 0;
	int iTranslateY = 0;
	/** text origin (lower left of the text) in map pixels */
	float x = 0, y = 0;
	private float xcenter = 0, ycenter = 0;
	int iOpacity = 255;
	int iYearfrom = 0, iMonthfrom = 0, iDayfrom = 0;
	int iYearto = 0, iMonthto = 0, iDayto = 0;
	/** text along a path; null when the label is placed at x,y */
	CustomPath<T> path;

	public String getsText() {
		return sText;
	}
	public void setsText(String sText) {
		this.sText = sText;
	}
	public String getsStyle() {
		return sStyle;
	}
	public void setsStyle(String sStyle) {
		this.sStyle = sStyle;
	}
	public String getsID() {
		return sID;
	}
	public void setsID(String sID) {
		this.sID = sID;
	}
	public String getsFontStyle() {
		return sFontStyle;
	}
	public void setsFontStyle(String sFontStyle) {
		this.sFontStyle = sFontStyle;
	}
	public float getfTextsize() {
		return fTextsize;
	}
	public void setfTextsize(float fTextsize) {
		this.fTextsize = fTextsize;
	}
	public int getiColor() {
		return iColor;
	}
	public void setiColor(int iColor) {
		this.iColor = iColor;
	}
	public int getiTranslateX() {
		return iTranslateX;
	}
	public void setiTranslateX(int iTranslateX) {
		this.iTranslateX = iTranslateX;
	}
	public int getiTranslateY() {
		return iTranslateY;
	}
	public void setiTranslateY(int iTranslateY) {
		this.iTranslateY = iTranslateY;
	}
	public float getX() {
		return x;
	}
	public void setX(float x) {
		this.x = x;
	}
	public float getY() {
		return y;
	}
	public void setY(float y) {
		this.y = y;
	}
	/** centre of the text, set by the cache builder from the text bounds */
	public float getXcenter() {
		return xcenter;
	}
	public void setXcenter(float xcenter) {
		this.xcenter = xcenter;
	}
	public float getYcenter() {
		return ycenter;
	}
	public void setYcenter(float ycenter) {
		this.ycenter = ycenter;
	}
	public int getiOpacity() {
		return iOpacity;
	}
	public void setiOpacity(int iOpacity) {
		this.iOpacity = iOpacity;
	}
	public int getiYearfrom() {
		return iYearfrom;
	}
	public void setiYearfrom(int iYearfrom) {
		this.iYearfrom = iYearfrom;
	}
	public int getiMonthfrom() {
		return iMonthfrom;
	}
	public void setiMonthfrom(int iMonthfrom) {
		this.iMonthfrom = iMonthfrom;
	}
	public int getiDayfrom() {
		return iDayfrom;
	}
	public void setiDayfrom(int iDayfrom) {
		this.iDayfrom = iDayfrom;
	}
	public int getiYearto() {
		return iYearto;
	}
	public void setiYearto(int iYearto) {
		this.iYearto = iYearto;
	}
	public int getiMonthto() {
		return iMonthto;
	}
	public void setiMonthto(int iMonthto) {
		this.iMonthto = iMonthto;
	}
	public int getiDayto() {
		return iDayto;
	}
	public void setiDayto(int iDayto) {
		this.iDayto = iDayto;
	}
	public CustomPath<T> getPath() {
		return path;
	}
	public void setPath(CustomPath<T> path) {
		this.path = path;
	}
}
