/*
 * Corrects one map text of the sovietrussia theme in place: a text with ID text91836-1_i16 that
 * ends in December 1991 gets its end date set to 7 November 1949; other themes are left unchanged.
 */
package ixmetec.chronicbrowser;

import java.util.Calendar;

public class SpecialCorrections 
{
	public static void specialTextDataCorrections(String sTheme, ThemeObjects themeobjects)
	{
		if(sTheme.equals("sovietrussia"))
		for(int i=0;i<themeobjects.alMapTexts.size();i++)
		{
			MapDef mdTemp = themeobjects.alMapTexts.get(i);
			int iYear = mdTemp.getDateTo().getYear();
			int iMonth = mdTemp.getDateTo().getMonth();
			
			if(mdTemp.sID.equals("text91836-1_i16") && iYear == 1991 && iMonth == 12)
			{
				// HistoryDate months count from 1, Calendar's from 0
				mdTemp.getDateTo().setDate(1949, Calendar.NOVEMBER + 1, 7);
			}
				
		}
	}
}
