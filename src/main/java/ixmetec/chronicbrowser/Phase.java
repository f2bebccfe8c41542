/*
 * Carries one phase of the timeline data: wiki id, title, group, category, visual group and image
 * name as strings, a from/to date pair, an ARGB colour, a precision code and placement values. It
 * serves IEventPhase through getTitle and getWikiId, and the other accessors read or replace
 * single fields. Because it is Java-serialized with its fields, the two HistoryDate objects are
 * written out with it and must themselves be serializable. copy makes this phase equal to another
 * one without sharing that phase's dates.
 */
package ixmetec.chronicbrowser;

import java.io.Serializable;

/**
 * A bar of the timeline (historyphases row). Java-serialized inside PhasesCache. The class name
 * must end in "Phase": HBFunctions and BalkenIndex tell phases from events by it.
 */
public class Phase implements IEventPhase, Serializable {

	/**
	 * Every string starts empty rather than null, so a freshly built phase returns empty strings,
	 * not null, from its getters.
	 */
	String sWikiID = "";
	String sPhaseTitle = "";
	String sGroup = "";
	String sCategory = "";
	String sVisualGroup = "";
	String sImage = "";
	/**
	 * Each phase owns its own date objects from construction on; getDateFrom and getDateTo hand
	 * out these same objects, so changing a returned date changes the phase.
	 */
	HistoryDate dateFrom = new HistoryDate();
	HistoryDate dateTo = new HistoryDate();
	/** ARGB */
	int iColor;
	/** 1 genau, 2 ungenau, 3 lungenau (start inexact), 4 rungenau (end inexact) */
	int iprecision;
	int iDisplayRow;
	boolean bclickable = true;
	boolean bDISPLAY_Displayed;
	/** the years the title needs around the middle of the phase */
	float fDarstellungsGroesseBedarfJahrVon;
	float fDarstellungsGroesseBedarfJahrBis;

	/**
	 * Copies every field; the dates are copied, not shared.
	 */
	public void copy(Phase p) {
		sWikiID = p.sWikiID;
		sPhaseTitle = p.sPhaseTitle;
		sGroup = p.sGroup;
		sCategory = p.sCategory;
		sVisualGroup = p.sVisualGroup;
		sImage = p.sImage;
		// The new dates are built from year, month and day alone.
		dateFrom = new HistoryDate(p.dateFrom.getYear(), p.dateFrom.getMonth(), p.dateFrom.getDay());
		dateTo = new HistoryDate(p.dateTo.getYear(), p.dateTo.getMonth(), p.dateTo.getDay());
		iColor = p.iColor;
		iprecision = p.iprecision;
		iDisplayRow = p.iDisplayRow;
		bclickable = p.bclickable;
		bDISPLAY_Displayed = p.bDISPLAY_Displayed;
		fDarstellungsGroesseBedarfJahrVon = p.fDarstellungsGroesseBedarfJahrVon;
		fDarstellungsGroesseBedarfJahrBis = p.fDarstellungsGroesseBedarfJahrBis;
	}

	@Override
	public String getTitle() {
		return sPhaseTitle;
	}

	@Override
	public String getWikiId() {
		return sWikiID;
	}

	public HistoryDate getDateFrom() {
		return dateFrom;
	}

	public HistoryDate getDateTo() {
		return dateTo;
	}

	/**
	 * These year and day-id shortcuts read the current date objects on each call, so they follow
	 * any change made to those dates.
	 */
	public int getYearfrom() {
		return dateFrom.getYear();
	}

	public int getYearto() {
		return dateTo.getYear();
	}

	public int getDayidFrom() {
		return dateFrom.getDayId();
	}

	public int getDayidTo() {
		return dateTo.getDayId();
	}

	public String getsPhaseTitle() {
		return sPhaseTitle;
	}

	public void setsPhaseTitle(String sPhaseTitle) {
		this.sPhaseTitle = sPhaseTitle;
	}

	public String getsWikiID() {
		return sWikiID;
	}

	public void setsWikiID(String sWikiID) {
		this.sWikiID = sWikiID;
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

	public String getsImage() {
		return sImage;
	}

	public void setsImage(String sImage) {
		this.sImage = sImage;
	}

	public int getiColor() {
		return iColor;
	}

	public void setiColor(int iColor) {
		this.iColor = iColor;
	}

	public int getIprecision() {
		return iprecision;
	}

	public void setIprecision(int iprecision) {
		this.iprecision = iprecision;
	}

	public int getiDisplayRow() {
		return iDisplayRow;
	}

	public void setiDisplayRow(int iDisplayRow) {
		this.iDisplayRow = iDisplayRow;
	}

	public boolean isBclickable() {
		return bclickable;
	}

	public void setBclickable(boolean bclickable) {
		this.bclickable = bclickable;
	}

	public void setbDISPLAY_Displayed(boolean bDISPLAY_Displayed) {
		this.bDISPLAY_Displayed = bDISPLAY_Displayed;
	}

	public float getfDarstellungsGroesseBedarfJahrVon() {
		return fDarstellungsGroesseBedarfJahrVon;
	}

	public void setfDarstellungsGroesseBedarfJahrVon(float f) {
		this.fDarstellungsGroesseBedarfJahrVon = f;
	}

	public float getfDarstellungsGroesseBedarfJahrBis() {
		return fDarstellungsGroesseBedarfJahrBis;
	}

	public void setfDarstellungsGroesseBedarfJahrBis(float f) {
		this.fDarstellungsGroesseBedarfJahrBis = f;
	}

	/**
	 * The dates go through HistoryDate's own toString, so the output format follows that class.
	 */
	@Override
	public String toString() {
		return sWikiID + " " + dateFrom + " - " + dateTo;
	}
}
