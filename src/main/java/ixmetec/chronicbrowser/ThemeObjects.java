/*
 * Serializable container for a theme's map definitions, kept with the theme name in three lists:
 * alMapDefs, alMapDefsBorder and alMapTexts.
 */
package ixmetec.chronicbrowser;

import java.io.Serializable;
import java.util.ArrayList;

public class ThemeObjects implements Serializable 
{
	private static final long serialVersionUID = 1L;
	 String sTheme="";
	 ArrayList<MapDef> alMapDefs=new ArrayList<MapDef>();
	 ArrayList<MapDef> alMapDefsBorder=new ArrayList<MapDef>();
	 ArrayList<MapDef> alMapTexts=new ArrayList<MapDef>();
	 /**
	  * Transient, so size is not written out and reads back as 0 after deserialization until
	  * setSize is called.
	  */
	 private transient long size;
	 
	 public ThemeObjects()
	 {
		 sTheme="";
		 alMapDefs=new ArrayList<MapDef>();
		 alMapDefsBorder=new ArrayList<MapDef>();
		 alMapTexts=new ArrayList<MapDef>();
	 }



	public String getsTheme() {
		return sTheme;
	}

	public void setsTheme(String sTheme) {
		this.sTheme = sTheme;
	}

	public long getSize() {
		return size;
	}

	public void setSize(long size) {
		this.size = size;
	}

	public ArrayList<MapDef> getAlMapDefs() {
		return alMapDefs;
	}
	public ArrayList<MapDef> getAlMapTexts() {
		return alMapTexts;
	}
	

	
	/**
	 * True only when all three lists are empty; the theme name is not checked.
	 */
	public boolean isempty()
	{
		boolean ret=false;
		if ((alMapDefs.size()==0)&&(alMapDefsBorder.size()==0)&&(alMapTexts.size()==0))
			ret=true;
		return ret;
	}
}
