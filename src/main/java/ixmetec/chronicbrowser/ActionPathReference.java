package ixmetec.chronicbrowser;

import java.util.ArrayList;

/** A path knot (action type plus coordinates) and the ids of the paths sharing it. */
public class ActionPathReference {
	int index;
	int icount = 0;
	String sActionType;
	float x, y, x2, y2, x3, y3;
	ArrayList<String> alPathIDs = new ArrayList<String>();

	public ActionPathReference(int index, String sActionType, float x, float y, float x2, float y2,
			float x3, float y3, String sPathID) {
		this.index = index;
		this.sActionType = sActionType;
		this.x = x;
		this.y = y;
		this.x2 = x2;
		this.y2 = y2;
		this.x3 = x3;
		this.y3 = y3;
		addReference(sPathID);
	}

	public void addReference(String sPathID) {
		alPathIDs.add(sPathID);
		icount++;
	}
}
