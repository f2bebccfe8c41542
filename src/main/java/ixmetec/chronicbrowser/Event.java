/*
 * Plain data holder for one item: the date getters delegate to eventDate, getTitle and getWikiId
 * serve the IEventPhase interface, and copy turns this object into a duplicate of another. Most
 * fields are read and written only through their getters and setters.
 */
package ixmetec.chronicbrowser;

import java.io.Serializable;

/**
 * One gallery/timeline item: a historyevents row (iType 1) or a historydata summary (iType 2).
 * Java-serialized inside EventsCache, so every field must be serializable. The class name must
 * not end in "Phase": HBFunctions and BalkenIndex tell events from phases by it.
 */
public class Event implements IEventPhase, Serializable {

	/**
	 * Strings start as "" rather than null, so the getters return "" until a setter changes them.
	 */
	String sWikiid = "";
	String sEventTitle = "";
	String sImage = "";
	/** wikiid of the parent phase, never null */
	String sPhase = "";
	String sGroup = "";
	String sCategory = "";
	String sVisualGroup = "";
	/**
	 * Owned by this event; getEventDate hands out this same object, so changes made through it
	 * change the event.
	 */
	HistoryDate eventDate = new HistoryDate();
	/** 1 event, 2 year/month summary card */
	int iType;
	int iDisplayed;
	int iDisplayRow;
	/** 2 = inexact (ungenau) */
	int iPrecision;
	/**
	 * New events start clickable.
	 */
	boolean bclickable = true;
	boolean bShowPictureonMap;
	long lRowid;
	float flat;
	float flong;
	String sLocationPrecision = "";
	float iEventPosX;
	float iEventPosY;
	LabelPosition labelposition;
	/**
	 * No accessor in this class; copy carries it over.
	 */
	float fAbstandinJahre_Darstellung;

	/**
	 * Copies every field; the date is copied, not shared.
	 */
	public void copy(Event e) {
		sWikiid = e.sWikiid;
		sEventTitle = e.sEventTitle;
		sImage = e.sImage;
		sPhase = e.sPhase;
		sGroup = e.sGroup;
		sCategory = e.sCategory;
		sVisualGroup = e.sVisualGroup;
		// Built from the source's year, month and day.
		eventDate = new HistoryDate(e.getYear(), e.getMonth(), e.getDay());
		iType = e.iType;
		iDisplayed = e.iDisplayed;
		iDisplayRow = e.iDisplayRow;
		iPrecision = e.iPrecision;
		bclickable = e.bclickable;
		bShowPictureonMap = e.bShowPictureonMap;
		lRowid = e.lRowid;
		flat = e.flat;
		flong = e.flong;
		sLocationPrecision = e.sLocationPrecision;
		iEventPosX = e.iEventPosX;
		iEventPosY = e.iEventPosY;
		// The same LabelPosition object is referenced by both events, not duplicated.
		labelposition = e.labelposition;
		fAbstandinJahre_Darstellung = e.fAbstandinJahre_Darstellung;
	}

	@Override
	public String getTitle() {
		return sEventTitle;
	}

	@Override
	public String getWikiId() {
		return sWikiid;
	}

	/**
	 * Returns the live date, not a copy.
	 */
	public HistoryDate getEventDate() {
		return eventDate;
	}

	public int getYear() {
		return eventDate.getYear();
	}

	public int getMonth() {
		return eventDate.getMonth();
	}

	public int getDay() {
		return eventDate.getDay();
	}

	/**
	 * Delegates to HistoryDate: a summary card dated 1650-0-0 counts as 1650-1-1, giving 1650*365
	 * = 602250.
	 */
	public int getDayId() {
		return eventDate.getDayId();
	}

	public String getsWikiid() {
		return sWikiid;
	}

	public void setsWikiid(String sWikiid) {
		this.sWikiid = sWikiid;
	}

	public String getsEventTitle() {
		return sEventTitle;
	}

	public void setsEventTitle(String sEventTitle) {
		this.sEventTitle = sEventTitle;
	}

	public String getsImage() {
		return sImage;
	}

	public void setsImage(String sImage) {
		this.sImage = sImage;
	}

	public String getsPhase() {
		return sPhase;
	}

	public void setsPhase(String sPhase) {
		this.sPhase = sPhase;
	}

	public String getsGroup() {
		return sGroup;
	}

	public void setsGroup(String sGroup) {
		this.sGroup = sGroup;
	}

	public void setsCategory(String sCategory) {
		this.sCategory = sCategory;
	}

	public String getsVisualGroup() {
		return sVisualGroup;
	}

	public void setsVisualGroup(String sVisualGroup) {
		this.sVisualGroup = sVisualGroup;
	}

	public int getiType() {
		return iType;
	}

	public void setiType(int iType) {
		this.iType = iType;
	}

	public int getiDisplayed() {
		return iDisplayed;
	}

	public void setiDisplayed(int iDisplayed) {
		this.iDisplayed = iDisplayed;
	}

	public int getiDisplayRow() {
		return iDisplayRow;
	}

	public void setiDisplayRow(int iDisplayRow) {
		this.iDisplayRow = iDisplayRow;
	}

	public int getiPrecision() {
		return iPrecision;
	}

	public void setiPrecision(int iPrecision) {
		this.iPrecision = iPrecision;
	}

	public boolean isBclickable() {
		return bclickable;
	}

	public void setBclickable(boolean bclickable) {
		this.bclickable = bclickable;
	}

	public boolean isbShowPictureonMap() {
		return bShowPictureonMap;
	}

	public void setbShowPictureonMap(boolean bShowPictureonMap) {
		this.bShowPictureonMap = bShowPictureonMap;
	}

	/**
	 * A historyevents row, not a summary card.
	 */
	public boolean isRealEvent() {
		// Any other value, including the default 0 of a new Event, counts as not real.
		return iType == 1;
	}

	public long getRowid() {
		return lRowid;
	}

	public void setRowid(long lRowid) {
		this.lRowid = lRowid;
	}

	/** 0 or 99999 means unknown */
	public float getFlat() {
		return flat;
	}

	public void setFlat(float flat) {
		this.flat = flat;
	}

	public float getFlong() {
		return flong;
	}

	public void setFlong(float flong) {
		this.flong = flong;
	}

	/** "1" means no connector line on the map */
	public String getsLocationPrecision() {
		return sLocationPrecision;
	}

	public void setsLocationPrecision(String sLocationPrecision) {
		this.sLocationPrecision = sLocationPrecision;
	}

	/** cached map pixel position; 0,0 means not computed */
	public float getiEventPosX() {
		return iEventPosX;
	}

	public void setiEventPosX(float iEventPosX) {
		this.iEventPosX = iEventPosX;
	}

	public float getiEventPosY() {
		return iEventPosY;
	}

	public void setiEventPosY(float iEventPosY) {
		this.iEventPosY = iEventPosY;
	}

	public LabelPosition getLabelposition() {
		return labelposition;
	}

	public void setLabelposition(LabelPosition labelposition) {
		this.labelposition = labelposition;
	}

	@Override
	public String toString() {
		// E.g. wikiid Foo dated 1650-7-2 gives "Foo 1650-7-2", via HistoryDate.toString.
		return sWikiid + " " + eventDate;
	}
}
