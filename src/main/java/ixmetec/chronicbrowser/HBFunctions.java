/*
 * Lays out timeline phases and events in display rows and colors phases by group, alongside
 * separate helpers for text cleanup, HTTP size and text fetches, span styling, image file lookup,
 * memory checks and month labels. arrangeObjects drives the grouped layout: it keeps the events
 * that name a phase and builds a row block for each run of same-group phases with
 * addObjecttoGroup. It merges each block through addGrouptoAll, which picks a start row with
 * checkinsertGroupintoAll and merges with insertGroupintoAll, then writes the row numbers. Overlap
 * is decided by the conflict overloads, which all reduce to conflict(Object, Object). The class
 * has no fields, and several methods change the lists and objects passed in.
 */
package ixmetec.chronicbrowser;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Debug;
import android.text.SpannableStringBuilder;
import android.text.style.CharacterStyle;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

public class HBFunctions {

	public ArrayList<Phase> arrangePhases(ArrayList<Phase> listphases) {

		// Arranges Phases in Rows and colors them by Group, with small
		// color variations inside a group

		int iRedDeltaGroup = 0;
		int iGreenDeltaGroup = 0;
		int iBlueDeltaGroup = 0;
		int iGroupR[] = { 176, 143, 100, 240, 188, 119, 205, 205, 120, 160 };
		int iGroupG[] = { 196, 188, 149, 230, 143, 136, 133, 192, 95, 210 };
		int iGroupB[] = { 222, 143, 237, 140, 143, 153, 63, 176, 170, 160 };

		ArrayList<Phase> listOrdered = new ArrayList<Phase>();

		// dMonthsTime[r] holds the end month index of the last phase placed in row r, and the
		// large negative start marks every row free. Phases are placed in list order, first fit,
		// so earlier phases take lower rows.
		double dMonthsTime[] = new double[200];
		for (int i = 0; i < dMonthsTime.length; i++)
			dMonthsTime[i] = -9999999;

		String currentGroup = "";
		int iColorGroup = -1;
		int iRedDirection = 1;
		int iGreenDirection = 1;
		int iBlueDirection = 1;

		for (int i = 0; i < listphases.size(); i++) {
			// Arrange the phases
			Phase phCurrent = listphases.get(i);
			int currentyearFrom = phCurrent.getDateFrom().getYear();
			int currentyearTo = phCurrent.getDateTo().getYear();
			int currentmonthFrom = phCurrent.getDateFrom().getMonth();
			int currentmonthTo = phCurrent.getDateTo().getMonth();
			String currentgroup = phCurrent.getsGroup();
			// A phase from year 2000 month 1 to year 2001 month 6 spans 24001..24018. A following
			// phase starting at 24015 finds row 0 still ending later and lands in row 1.
			double currentyear = currentyearFrom * 12 + currentmonthFrom;
			double currentyearto = currentyearTo * 12 + currentmonthTo;
			int iRow = 0;
			for (iRow = 0; iRow < dMonthsTime.length; iRow++) {

				// if current startyear is after wished position

				if (dMonthsTime[iRow] <= currentyear) {
					// there is space for it
					break;

				}
			}

			// Display rows are 1-based here, unlike getSpaces. A phase that fits none of the 200
			// rows leaves iRow at 200, and the store below throws ArrayIndexOutOfBoundsException.
			phCurrent.setiDisplayRow(iRow + 1);

			dMonthsTime[iRow] = currentyearto;

			// The first phase and each new non-empty group take the next of 10 base colors, cycling.
			if (iColorGroup < 0 || !currentgroup.equals(currentGroup) && !(currentgroup.equals(""))) {

				iColorGroup++;
				if (iColorGroup > 9)
					iColorGroup = 0;
				int iRGBHex = Color.rgb(iGroupR[iColorGroup],
						iGroupG[iColorGroup], iGroupB[iColorGroup]);
				phCurrent.setiColor(iRGBHex);
			} else {

				// Each later phase inside a group shifts the base color: red moves in steps of 2,
				// green in steps of 3 and blue in steps of 4, each reversing once it passes ±15,
				// so offsets stay within 18. The offsets are never reset, so a new group's later
				// members start from wherever the previous group left them.
				iRedDeltaGroup = iRedDeltaGroup - 2 * iRedDirection;
				if (iRedDeltaGroup > 15 || iRedDeltaGroup < -15)
					iRedDirection *= -1;
				iGreenDeltaGroup = iGreenDeltaGroup + 3 * iGreenDirection;
				if (iGreenDeltaGroup > 15 || iGreenDeltaGroup < -15)
					iGreenDirection *= -1;
				iBlueDeltaGroup = iBlueDeltaGroup - 4 * iBlueDirection;
				if (iBlueDeltaGroup > 15 || iBlueDeltaGroup < -15)
					iBlueDirection *= -1;
				// Needs a group color already chosen, which the first phase takes.
				int iRGBHex = Color.rgb(iGroupR[iColorGroup] + iRedDeltaGroup,
						iGroupG[iColorGroup] + iGreenDeltaGroup,
						iGroupB[iColorGroup] + iBlueDeltaGroup);

				phCurrent.setiColor(iRGBHex);

			}
			listOrdered.add(phCurrent);
			// The group of every phase, empty ones included, becomes the comparison value. So a
			// phase with an empty group between two phases of group X makes the second X phase
			// take a new base color.
			currentGroup = currentgroup;
		}

		return listOrdered;
	}

	public static String sWegmitunerwuenschtenZeichen(String wccontent) {
		String sdel[] = { "?", "\ufffd", "-", "\ufffd", "\ufffd", "\ufffd", "\ufffd", "\ufffd", "\ufffd", "?", "?",
				"'", "\ufffd", "\ufffd", "\ufffd", "\ufffd", "\ufffd", "?", "\ufffd", "?", "\ufffd", "\ufffd", "\ufffd" };
		// Each entry of sdel is replaced by an underscore across the whole string, in array order;
		// a null argument throws NullPointerException.
		for (int iCharacters = 0; iCharacters < sdel.length; iCharacters++) {
			wccontent = wccontent.replace(sdel[iCharacters], "_");

		}
		wccontent = wccontent.replace("\ufffd", "oe");
		wccontent = wccontent.replace("\ufffd", "ae");
		wccontent = wccontent.replace("\ufffd", "ue");
		return wccontent;
	}

	public ArrayList<Phase> getSpaces(ArrayList<Phase> listphases) {

		ArrayList<Phase> listOrdered = new ArrayList<Phase>();

		// Uses the same first-fit row search as arrangePhases, without coloring: a phase takes the
		// lowest row whose stored end month index is not after its start.
		double dMonthsTime[] = new double[200];
		for (int i = 0; i < dMonthsTime.length; i++)
			dMonthsTime[i] = -9999999;

		for (int i = 0; i < listphases.size(); i++) {

			// Arrange the phases inspace

			Phase phCurrent = listphases.get(i);
			int currentyearFrom = phCurrent.getDateFrom().getYear();
			int currentyearTo = phCurrent.getDateTo().getYear();
			int currentmonthFrom = phCurrent.getDateFrom().getMonth();
			int currentmonthTo = phCurrent.getDateTo().getMonth();
			double currentyear = currentyearFrom * 12 + currentmonthFrom;
			double currentyearto = currentyearTo * 12 + currentmonthTo;
			int iRow = 0;
			for (iRow = 0; iRow < dMonthsTime.length; iRow++) {

				// if current startyear is after wished position

				if (dMonthsTime[iRow] > currentyear) {
					// row is still occupied
				} else
					break;
			}

			// Rows are 0-based here, whereas arrangePhases adds 1.
			phCurrent.setiDisplayRow(iRow);

			dMonthsTime[iRow] = currentyearto;

			listOrdered.add(phCurrent);

		}

		return listOrdered;
	}

	public static boolean hasSpaceforEvent(ArrayList<ArrayList<SpaceHolder>> all,int iStartpos,
			int iPositionStart, int iPositionEnd) {
		try {
			ArrayList<SpaceHolder> alRow = all.get(iStartpos);
			boolean bhasSpace = true;

			// Every holder is checked with no early exit, and bhasSpace only ever goes from true
			// to false.
			for (int i = 0; i < alRow.size(); i++) {
				// Check out if there is an overlapping holder

				SpaceHolder sh = alRow.get(i);
				// Two spans per holder are tested: its real months (year*12+month) and the span
				// from getfDarstellungsGroesseBedarfJahrVon/Bis times 12, truncated. Either one
				// can block the proposed range.
				int iStart = sh.getiMonthfrom() + sh.getiYearfrom() * 12;
				int iEnd = sh.getiMonthto() + sh.getiYearto() * 12;
				int iPositionStartShould = (int)(sh
						.getfDarstellungsGroesseBedarfJahrVon() * 12);
				int iPositionEndShould = (int)(sh
						.getfDarstellungsGroesseBedarfJahrBis() * 12);

				// Blocks when the proposed start or end lies strictly inside the span; the next
				// test blocks when the proposed range covers it. For a holder at 100..120, both
				// 110..130 and 100..120 block, while 120..140 only touches it and passes.
				if (iPositionStart > iPositionStartShould
						&& iPositionStart < iPositionEndShould
						|| iPositionEnd > iPositionStartShould
						&& iPositionEnd < iPositionEndShould) {

					bhasSpace = false;
				}

				if (iPositionStart <= iPositionStartShould
						&& iPositionEnd >= iPositionEndShould)
					bhasSpace = false;
				if (iPositionStart > iStart && iPositionStart < iEnd
						|| iPositionEnd > iStart && iPositionEnd < iEnd) {

					bhasSpace = false;
				}

				if (iPositionStart <= iStart && iPositionEnd >= iEnd)
					bhasSpace = false;

			}

			
			//Check if there's Space over and under
			if (iStartpos-1>=0){
			alRow = all.get(iStartpos-1);
			
			for (int i=0;i<alRow.size();i++){
				
				SpaceHolder sh = alRow.get(i);
				// In the rows above and below, only holders of type 2 count, using the same four
				// tests.
				if (sh.getiType()==2){
				int iStart = sh.getiMonthfrom() + sh.getiYearfrom() * 12;
				int iEnd = sh.getiMonthto() + sh.getiYearto() * 12;
				int iPositionStartShould = (int)(sh
						.getfDarstellungsGroesseBedarfJahrVon() * 12);
				int iPositionEndShould = (int)(sh
						.getfDarstellungsGroesseBedarfJahrBis() * 12);
				
				if (iPositionStart > iPositionStartShould
						&& iPositionStart < iPositionEndShould
						|| iPositionEnd > iPositionStartShould
						&& iPositionEnd < iPositionEndShould) {

					bhasSpace = false;
				}

				if (iPositionStart <= iPositionStartShould
						&& iPositionEnd >= iPositionEndShould)
					bhasSpace = false;
				if (iPositionStart > iStart && iPositionStart < iEnd
						|| iPositionEnd > iStart && iPositionEnd < iEnd) {

					bhasSpace = false;
				}

				if (iPositionStart <= iStart && iPositionEnd >= iEnd)
					bhasSpace = false;
				}
			}
			}
			
			if (iStartpos+1<all.size()){
			alRow = all.get(iStartpos+1);
			
			for (int i=0;i<alRow.size();i++){
				
				SpaceHolder sh = alRow.get(i);
				if (sh.getiType()==2){
				int iStart = sh.getiMonthfrom() + sh.getiYearfrom() * 12;
				int iEnd = sh.getiMonthto() + sh.getiYearto() * 12;
				int iPositionStartShould = (int)(sh
						.getfDarstellungsGroesseBedarfJahrVon() * 12);
				int iPositionEndShould = (int)(sh
						.getfDarstellungsGroesseBedarfJahrBis() * 12);
				
				if (iPositionStart > iPositionStartShould
						&& iPositionStart < iPositionEndShould
						|| iPositionEnd > iPositionStartShould
						&& iPositionEnd < iPositionEndShould) {

					bhasSpace = false;
				}

				if (iPositionStart <= iPositionStartShould
						&& iPositionEnd >= iPositionEndShould)
					bhasSpace = false;
				if (iPositionStart > iStart && iPositionStart < iEnd
						|| iPositionEnd > iStart && iPositionEnd < iEnd) {

					bhasSpace = false;
				}

				if (iPositionStart <= iStart && iPositionEnd >= iEnd)
					bhasSpace = false;
				}
			}
			}
			
			return bhasSpace;
		} catch (Exception ex) {
			// Any exception, such as iStartpos lying outside the row list, reports no space.
			return false;
		}

	}

	
	/**
	 * Single-row form of hasSpaceforEvent: the same tests against one list, without looking at
	 * neighbouring rows.
	 */
	public boolean hasSpaceforEvent_old(ArrayList<SpaceHolder> shall,
			int iPositionStart, int iPositionEnd) {
		try {
			ArrayList<SpaceHolder> alRow = shall;
			boolean bhasSpace = true;

			for (int i = 0; i < alRow.size(); i++) {
				// Check out if there is an overlapping holder

				SpaceHolder sh = alRow.get(i);
				int iStart = sh.getiMonthfrom() + sh.getiYearfrom() * 12;
				int iEnd = sh.getiMonthto() + sh.getiYearto() * 12;
				int iPositionStartShould = (int)(sh
						.getfDarstellungsGroesseBedarfJahrVon() * 12);
				int iPositionEndShould = (int)(sh
						.getfDarstellungsGroesseBedarfJahrBis() * 12);

				if (iPositionStart > iPositionStartShould
						&& iPositionStart < iPositionEndShould
						|| iPositionEnd > iPositionStartShould
						&& iPositionEnd < iPositionEndShould) {

					bhasSpace = false;
				}

				if (iPositionStart <= iPositionStartShould
						&& iPositionEnd >= iPositionEndShould)
					bhasSpace = false;
				if (iPositionStart > iStart && iPositionStart < iEnd
						|| iPositionEnd > iStart && iPositionEnd < iEnd) {

					bhasSpace = false;
				}

				if (iPositionStart <= iStart && iPositionEnd >= iEnd)
					bhasSpace = false;

			}
			return bhasSpace;
		} catch (Exception ex) {
			return false;
		}

	}

	public  ArrayList arrangeEvents(ArrayList listEvents,
			ArrayList listPhases) {

		// Just Arrange Events with Phases to their Row

		for (int iEvents = 0; iEvents < listEvents.size(); iEvents++) {

			Event evCurrent = (Event) listEvents.get(iEvents);

			// Only events with display flag 1 and a non-empty phase ID move. Each takes the row of
			// the first phase whose getsWikiID equals that ID, and an event with no matching phase
			// keeps its row. The passed list is changed in place and returned.
			if (evCurrent.getiDisplayed() == 1) {

				String sWikiPhaseID = evCurrent.getsPhase();
				if (sWikiPhaseID == null)
					sWikiPhaseID = "";
				if (!sWikiPhaseID.equals("")) {
					// Event in Phase untergeordnet
					boolean bFound = false;

					for (int iPhases = 0; iPhases < listPhases.size()
							&& bFound == false; iPhases++) {
						Phase phCurrent = (Phase) listPhases.get(iPhases);
						if (phCurrent.getsWikiID().equals(sWikiPhaseID)) {
							// Setzte Position auf die der untenliegenden Phase

							evCurrent.setiDisplayRow(
									phCurrent.getiDisplayRow());
							bFound = true;
						}
					}

				}

			}

		}

		return listEvents;
	}

	
	public static ArrayList<Event> getEventsinYearrange(ArrayList<Event> listKEvents,int startyear, int endyear){
		
	ArrayList<Event> liste=new ArrayList<Event>() ;
	
		//Keep only the Events with a Phase inside the year range
		for (Event e:listKEvents){
			int eventdescribedDate = e.getEventDate().getYear();
			// Both year bounds are inclusive, and events without a phase are dropped.
			if (!e.getsPhase().equals("") && eventdescribedDate>=startyear && eventdescribedDate<=endyear) liste.add(e);
		
		}
		return liste;
	}
	
	public static float Round(double d, int decimal) {
		float fAccuracy = (float) Math.pow(10, decimal);
		// Round(3.14159, 2) scales by 100 to 314.159, rounds to 314 and divides back to 3.14 as a
		// float.
		return (float) (Math.round(d * fAccuracy) / fAccuracy);
	}

	public static int getFileSizeFromURL(String surl) {
		int iDataLength = -1;
		
		HttpURLConnection con=null;
	
		try {
			
			URL url = new URL(surl);
			con = (HttpURLConnection) url.openConnection();
			// A HEAD request fetches headers only. getInputStream makes the connection and throws
			// an IOException for error statuses, which yields -1, as does a malformed URL or a
			// missing Content-Length.
			con.setRequestMethod("HEAD");
			InputStream raw = con.getInputStream();			
			 iDataLength=con.getContentLength();
			 
		} catch (IOException ex) {
			return -1;
		}finally{if (con != null) con.disconnect();}
		return iDataLength;
	}

	public static int getFileSizeFromURL_old(String surl) {
		int iDataLength = 0;
		try {
			URL url = new URL(surl);
			URLConnection conexion;
			conexion = url.openConnection();
			iDataLength = conexion.getContentLength();
			// Returns -1 when the length is unknown and 0 when the URL is malformed, since
			// exceptions are only printed. The body stream is opened and closed only for a known
			// length.
			if (iDataLength >= 0)
				conexion.getInputStream().close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return iDataLength;
	}

	public static String getTextfromFileonServer(String sGetFilepath) {

		String sText = "";
		StringBuffer text = new StringBuffer();

		try {
			URL url3;
			url3 = new URL(sGetFilepath);

			InputStream input;
			input = url3.openStream();

			BufferedReader reader = new BufferedReader(new InputStreamReader(
					input, "UTF-8"));

			String strLine;
			// readLine drops line terminators, so lines are joined with no separator and "a\nb"
			// comes back as "ab". A failure prints the error and returns "", even after a partial
			// read, because sText is set only after the loop.
			while ((strLine = reader.readLine()) != null) {
				text.append(strLine);
			}

			sText = text.toString();
			reader.close();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return sText;
	}

	public static CharSequence setSpanBetweenTokens(CharSequence text,
			String token, CharacterStyle... cs) {
		final int tl = token.length();
		// Start and end refer to the points where the span will apply
		int iStart = text.toString().indexOf(token) + tl;

		int iEnd = text.toString().indexOf(token, iStart);

		if (iStart > -1 && iEnd > -1) {
			SpannableStringBuilder ssb = new SpannableStringBuilder(text);

			for (CharacterStyle c : cs)
				ssb.setSpan(c, iStart, iEnd, 0);

			// Delete the tokens before and after the span
			ssb.delete(iEnd, iEnd + tl);
			// The closing token was removed first, so iStart still points past the opening one.
			// For "a##b##c" with "##", the span covers "b" at 3..4; deleting 4..6 and then 1..3
			// leaves "abc" with b styled. Only the first token pair is handled.
			ssb.delete(iStart - tl, iStart);

			text = ssb;
		}

		return text;
	}

	/// Grouping routines

	public ArrayList insertGroupintoAll(ArrayList<ArrayList> alGroupEvents,
			ArrayList<ArrayList> aallEventsGroups, int iStartingGroup) {
		// Row i of the block is merged into row iStartingGroup+i of aallEventsGroups, and block
		// rows past its end are appended as new lists holding copies of the elements. With 3 rows,
		// a 2-row block and start 2, block row 0 joins row 2 and block row 1 becomes row 3.
		int iCountAll = aallEventsGroups.size();
		int iCountNew = alGroupEvents.size();
		int iCurrentAll = iStartingGroup;
		int iCurrentNew = 0;
		while (iCurrentAll < iCountAll && iCurrentNew < iCountNew) {
			ArrayList alCurrentNew = alGroupEvents.get(iCurrentNew);
			for (int i = 0; i < alCurrentNew.size(); i++) {
				aallEventsGroups.get(iCurrentAll).add(alCurrentNew.get(i));
			}
			iCurrentAll++;
			iCurrentNew++;
		}
		while (iCurrentNew < iCountNew) {
			ArrayList alCurrentNew = new ArrayList();
			ArrayList alAllCurrentNew = alGroupEvents.get(iCurrentNew);
			for (int i = 0; i < alAllCurrentNew.size(); i++)
				alCurrentNew.add(alAllCurrentNew.get(i));

			aallEventsGroups.add(alCurrentNew);
			iCurrentNew++;
		}

		return aallEventsGroups;
	}

	public boolean conflict(ArrayList<ArrayList> alGroupEvents,
			ArrayList<ArrayList> alEvents, int startingposition) {

		// Compares block row k with row startingposition+k and stops at the first overlap or when
		// either list ends. Block rows that would be appended are therefore never checked.
		int itEndEvents = alEvents.size();
		int itEndGroup = alGroupEvents.size();
		int iCurrentEvent = startingposition;
		int iCurrentGroup = 0;
		boolean bConflict = false;

		while (iCurrentEvent < itEndEvents && !bConflict
				&& iCurrentGroup < itEndGroup) {
			if (conflict(alGroupEvents.get(iCurrentGroup),
					alEvents.get(iCurrentEvent)))
				bConflict = true;
			iCurrentEvent = iCurrentEvent + 1;
			iCurrentGroup = iCurrentGroup + 1;

		}

		return bConflict;
	}

	public boolean conflict(ArrayList group, Object oObject) {
		int itEndGroup = group.size();
		int iCurrentGroup = 0;
		boolean bContinue = true;
		boolean bConflict = false;
		while (iCurrentGroup < itEndGroup && bContinue) {
			// Overload resolution picks conflict(Object, Object) here because the raw list yields
			// Object. Any single overlapping member makes the whole row conflict.
			if (conflict(group.get(iCurrentGroup), oObject)) {
				bConflict = true;
				bContinue = false;
			}
			iCurrentGroup = iCurrentGroup + 1;
		}
		return bConflict;
	}

	public ArrayList addObjecttoGroup(Object oToAdd, ArrayList alToGroup,
			boolean bAddatEnd) {

		int iPosinGroup = -1;
		boolean bToFit = true;

		// When adding at the end, rows are tried from the last to the first, so the object joins
		// the highest-index row without overlap; otherwise the search starts at row 0. At most one
		// row receives it.
		if (bAddatEnd) {
			int iCurrent = alToGroup.size();
			while (iCurrent > 0 && bToFit) {

				if (!conflict((ArrayList) alToGroup.get(iCurrent - 1), oToAdd)) {
					((ArrayList) alToGroup.get(iCurrent - 1)).add(oToAdd);
					bToFit = false;
					iPosinGroup = iCurrent - 1;

				}
				iCurrent--;
			}
		} else {
			int iCurrent = 0;
			int itEnd = alToGroup.size();

			while (iCurrent < itEnd && bToFit) {
				if (!conflict((ArrayList) alToGroup.get(iCurrent), oToAdd)) {
					((ArrayList) alToGroup.get(iCurrent)).add(oToAdd);
					bToFit = false;
					iPosinGroup = iCurrent;

				}
				iCurrent++;

			}
		}

		if (iPosinGroup == -1) {
			// No Group without conflict found, so a new one has to be created

			ArrayList alNew = new ArrayList();
			alNew.add(oToAdd);

			// A new row at index 0 shifts every existing row down by one. Row numbers are only
			// assigned at the end of arrangeObjects, so nothing stored so far depends on the old
			// indexes.
			if (bAddatEnd)
				alToGroup.add(alNew);
			else
				alToGroup.add(0, alNew);

		}

		return alToGroup;
	}

	public boolean conflict(ArrayList alGroupA, ArrayList alGroupB) {
		// Sort of Vector conflict
		int itGroupAEnd = alGroupA.size();
		int itGroupBEnd = alGroupB.size();
		int itGroupACurrent = 0;
		boolean bConflict = false;
		boolean bContinue = true;
		// Returns true as soon as any element of A overlaps any element of B under
		// conflict(Object, Object); an empty list never conflicts.
		while (itGroupACurrent < itGroupAEnd && bContinue) {
			int itGroupBCurrent = 0;
			while (itGroupBCurrent < itGroupBEnd && bContinue) {
				if (conflict(alGroupA.get(itGroupACurrent),
						alGroupB.get(itGroupBCurrent))) {
					bConflict = true;
					bContinue = false;
				}
				itGroupBCurrent = itGroupBCurrent + 1;
			}
			itGroupACurrent = itGroupACurrent + 1;

		}
		return bConflict;
	}

	/**
	 * Consecutive phases with the same group build one block of rows, which is merged into
	 * allEventsGroups when the group changes and after the last phase. The final row index is the
	 * index in allEventsGroups.
	 */
	public void arrangeObjects(ArrayList listPhases, ArrayList listEvents) {

		ArrayList<ArrayList> allEventsGroups = new ArrayList<ArrayList>();
		ArrayList alCurrentGroup = new ArrayList();

		// Only events tied to a phase are laid out, each within the block of its phase's group.
		ArrayList listEventsTemp = getEventswithPhases(listEvents);

		String sOldGroupName = "";
		boolean bAsc = true;

		for (int iPhases = 0; iPhases < listPhases.size(); iPhases++) {

			Phase phCurrent = (Phase) listPhases.get(iPhases);
			String sGroup = phCurrent.getsGroup();
			String sPhaseTitle = phCurrent.getsPhaseTitle();
			String sID = phCurrent.getsWikiID();

			if (sOldGroupName.equals(sGroup)) {

				addObjecttoGroup(phCurrent, alCurrentGroup, true);
				// add to allConflictgroups

				ArrayList<Event> listcontainedEvents = EventsfromPhase(sID,
						listEventsTemp);

				for (int iEvents = 0; iEvents < listcontainedEvents.size(); iEvents++) {
					Object objEventsCurrent = listcontainedEvents.get(iEvents);
					// bAsc flips after every event and is never reset, so successive events
					// alternate between the bottom-up and the top-down row search, across phases
					// and groups.
					addObjecttoGroup(objEventsCurrent, alCurrentGroup, bAsc);
					if (bAsc == true)
						bAsc = false;
					else
						bAsc = true;

				}

			} else {
				// new Group
				if (alCurrentGroup.size() > 0) {
					allEventsGroups = addGrouptoAll(alCurrentGroup,
							allEventsGroups);
				}

				// Clearing is possible because addGrouptoAll either adds the elements into rows of
				// allEventsGroups or copies them into new lists, keeping no reference to this
				// block's lists.
				alCurrentGroup.clear();

				// add phase
				addObjecttoGroup(phCurrent, alCurrentGroup, true);

				// find events
				ArrayList<Event> listcontainedEvents = EventsfromPhase(sID,
						listEventsTemp);

				for (int iEvents = 0; iEvents < listcontainedEvents.size(); iEvents++) {
					Object objEventsCurrent = listcontainedEvents.get(iEvents);
					addObjecttoGroup(objEventsCurrent, alCurrentGroup, bAsc);
					if (bAsc == true)
						bAsc = false;
					else
						bAsc = true;

				}

				sOldGroupName = phCurrent.getsGroup();

			}

		}
		if (alCurrentGroup.size() > 0)
			allEventsGroups = addGrouptoAll(alCurrentGroup, allEventsGroups);

		// finally write all arranged phases and events in allEventsGroup

		for (int iGroups = 0; iGroups < allEventsGroups.size(); iGroups++) {

			ArrayList alGroup = allEventsGroups.get(iGroups);
			for (int i = 0; i < alGroup.size(); i++) {
				Object o = alGroup.get(i);
				// Objects are told apart by a class name ending in "Phase"; anything else is cast
				// to Event.
				if (o.getClass().toString().endsWith("Phase"))
					((Phase) o).setiDisplayRow(iGroups);
				else
					((Event) o).setiDisplayRow(iGroups);

			}

		}

	}

	public ArrayList getEventswithPhases(ArrayList<Event> listEvents) {
		ArrayList alRetList = new ArrayList();
		for (int i = 0; i < listEvents.size(); i++) {
			Event ev = listEvents.get(i);
			if (!ev.getsPhase().equals(""))
				alRetList.add(ev);
		}
		return alRetList;
	}

	public ArrayList<Event> EventsfromPhase(String sIDPhase, ArrayList<Event> listEvents) {
		ArrayList<Event> alRetList = new ArrayList<Event>();
		for (int i = 0; i < listEvents.size(); i++) {
			String sPhaseofEvent = listEvents.get(i).getsPhase();
			// Null or empty phase IDs are skipped so they never match; matching uses exact string
			// equality.
			if (sPhaseofEvent == null || sPhaseofEvent.equals(""))
				continue;
			if (sPhaseofEvent.equals(sIDPhase))
				alRetList.add(listEvents.get(i));
		}

		return alRetList;
	}

	public ArrayList addGrouptoAll(ArrayList alGroup, ArrayList alAll) {
		// Finds a start row without overlaps, then merges the block there.
		int iInsertPos = checkinsertGroupintoAll(alGroup, alAll);
		return insertGroupintoAll(alGroup, alAll, iInsertPos);
	}

	public int checkinsertGroupintoAll(ArrayList<ArrayList> alToCheckGroup,
			ArrayList<ArrayList> alToCheckAll) {
		int iAlltSize = alToCheckAll.size();
		int iCurrentAll = iAlltSize - 1;
		int iStartingPos = -1;
		// Start 0 is only returned for an empty list. The loop runs downward and keeps
		// overwriting, so the lowest conflict-free start of 1 or more wins: with 4 rows where
		// starts 3 and 1 fit and 2 does not, the result is 1. If no start fits, the block goes
		// after the last row.
		while (iCurrentAll > 0) {

			if (!conflict(alToCheckGroup, alToCheckAll, iCurrentAll)) {
				iStartingPos = iCurrentAll;
			}
			iCurrentAll--;
		}

		if (iStartingPos == -1)
			return iAlltSize;
		else
			return iStartingPos;
	}

	public boolean conflict(Object oA, Object oB) {
		int dayidfromA = 0;
		int dayidfromB = 0;
		int dayidtoA = 0;
		int dayidtoB = 0;

		if (oA.getClass().toString().endsWith("Phase")) {
			dayidfromA = ((Phase) oA).getDayidFrom();
			dayidtoA = ((Phase) oA).getDayidTo();

		} else {
			// An event covers the 20 years around its year at 365 days each; year 1900 spans
			// 689850..697150, which is compared with a phase's day IDs.
			dayidfromA = (((Event) oA).getYear() - 10) * 365;
			dayidtoA = (((Event) oA).getYear() + 10) * 365;
		}

		if (oB.getClass().toString().endsWith("Phase")) {
			dayidfromB = ((Phase) oB).getDayidFrom();
			dayidtoB = ((Phase) oB).getDayidTo();
		} else {
			dayidfromB = (((Event) oB).getYear() - 10) * 365;
			dayidtoB = (((Event) oB).getYear() + 10) * 365;

		}

		// Closed intervals overlap when either end of one lies within the other. Shared endpoints
		// count, so 10..20 and 20..30 conflict.
		if (dayidfromA >= dayidfromB && dayidfromA <= dayidtoB
				|| dayidtoA >= dayidfromB && dayidtoA <= dayidtoB
				|| dayidfromB >= dayidfromA && dayidfromB <= dayidtoA
				|| dayidtoB >= dayidfromA && dayidtoB <= dayidtoA)
			return true;

		return false;
	}

	

	public static boolean isNumeric(String s) {
		try {
			// Whatever Float.parseFloat accepts counts as numeric, including "1e3", "NaN",
			// "Infinity" and surrounding whitespace; null and "" return false.
			Float.parseFloat(s);
		} catch (Exception e) {
			return false;
		}

		return true;
	}
	//Bilddatei auslesen
	/** Decodes the file with the options and closes the stream it opens. */
	public static Bitmap decodeStream(File file, BitmapFactory.Options options) throws IOException {
		try (FileInputStream in = new FileInputStream(file)) {
			// BitmapFactory returns null when the data cannot be decoded.
			return BitmapFactory.decodeStream(in, null, options);
		}
	}

	public static File getEventPictureFile(String sImageBasePath,String sImage){
		
		File fImage=null;
			//Lets define dif. possibilities where the images are inside the directories		
			ArrayList<String> sPossibleTargets=new ArrayList<String>();
			
			// Candidates are tried in order. Names containing "kategorien" or "gruppen", and names
			// of at most two characters, are used as given. Other names sit in a subfolder named
			// by their first two characters, lowercased with dots removed, so "Rome.jpg" becomes
			// "ro/Rome.jpg". That candidate is followed by the same lookup for the name after
			// sWegmitunerwuenschtenZeichen.
			if (sImage.contains("kategorien")||sImage.contains("gruppen")||sImage.length()<=2){
				//Category and group images and short names are used directly
				sPossibleTargets.add(sImage);
				}
			else{
				//Images stored per subfolder thats name is defined by the first two letters of the filename
				String sSubfolder=sImage.substring(0,2).toLowerCase();										
				sPossibleTargets.add(sSubfolder.replace(".","")+"/"+sImage);
				if (sImage.contains("ekli_tepe")) Log.v("DEBUG_IMAGE","sImage : "+sImage+" sImageBasePath : "+sImageBasePath);
				//Try again with unwanted characters (umlauts and such stuff) replaced in the filename
				String sImagetemp=HBFunctions.sWegmitunerwuenschtenZeichen(sImage);						
				sSubfolder=sImagetemp.substring(0,2).toLowerCase();
				sPossibleTargets.add(sSubfolder.replace(".","")+"/"+sImagetemp);
				if (sImage.contains("xi_ng y")) Log.v("DEBUG SENAT","sImagetemp : "+sImagetemp+" sImageBasePath : "+sImageBasePath);
				}
			
			
						
			boolean bFound=false;
			try {
			for (int i=0;i<sPossibleTargets.size()&&!bFound;i++){	
				String sFilename=sPossibleTargets.get(i);
				// The base path is prefixed with no separator, so it must end with one. The first
				// existing candidate is returned, otherwise null, and exceptions are swallowed.
				fImage=new File(sImageBasePath+sFilename);
				if (fImage.exists()) {
					bFound=true;
					if (sImage.contains("xi_ng y"))Log.v("DEBUG SENAT","exists sFilename : "+sFilename);}
				else fImage=null;
			}						
			} catch (Exception e) {
			}
		
		return fImage;
	}


	
	public static boolean checkBitmapFitsInMemory(long width, long height, int iBitmapBytesperpixel) {
		    // The bitmap's width*height*bytes, plus the native heap already allocated, plus a pad
		    // of 10% of the maximum Java heap (at least 4 MB), must stay below that maximum. With
		    // a 64 MB limit the pad is 6.4 MB, and a 1000x1000 bitmap at 4 bytes per pixel needs 4
		    // MB.
		    long requiredMemory = width * height*iBitmapBytesperpixel;
		    long allocNativeHeap = Debug.getNativeHeapAllocatedSize();
		    final int mb = 1024*1024;
		    double maxheapsize=Runtime.getRuntime().maxMemory();
		    long heapPad = (long) Math.max(4*mb,maxheapsize*0.1);
		    
		    Log.v("MEM","reqsize:"+requiredMemory+";allocNativeHeap:"+allocNativeHeap+";heapPad:"+heapPad+"->"+(int)(requiredMemory + allocNativeHeap + heapPad)+">="+Runtime.getRuntime().maxMemory());

		    if ((requiredMemory + allocNativeHeap + heapPad) >= Runtime.getRuntime().maxMemory()) {
		        return false;
		    }

		    return true;
		}
	public static String getMonthName(int iDisplayMonth){
		String sMorL="";
		// Months 1 to 12 map to abbreviated names, 0 maps to a separate label, and any other value
		// gives an empty string.
		switch (iDisplayMonth){
			case 1: sMorL="Jan.";break;
			case 2: sMorL="Feb.";break;
			case 3: sMorL="Mrz.";break;
			case 4: sMorL="Apr.";break;
			case 5: sMorL="Mai.";break;
			case 6: sMorL="Jun.";break;
			case 7: sMorL="Jul.";break;
			case 8: sMorL="Aug.";break;
			case 9: sMorL="Sept.";break;
			case 10: sMorL="Okt.";break;
			case 11: sMorL="Nov.";break;
			case 12: sMorL="Dez.";break;
			case 0: sMorL="Ueberblick";break;
		}
		
		return sMorL;
	}
	}
