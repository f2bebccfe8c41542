package ixmetec.chronicbrowser;

/**
 * An entry of the access history or of the bookmark file: which text (wikiid, text type,
 * section) was open and where in it. sType tells the kind, e.g. "textbookmark".
 */
public class Bookmark {
	String sType;
	String sWikiid;
	String sTextType;
	String sTextPosition;
	String sSection;

	public Bookmark(String sType, String sWikiid, String sTextType, String sTextPosition, String sSection) {
		this.sType = sType;
		this.sWikiid = sWikiid;
		this.sTextType = sTextType;
		this.sTextPosition = sTextPosition;
		this.sSection = sSection;
	}

	public String getsWikiid() {
		return sWikiid;
	}

	public String getsTextType() {
		return sTextType;
	}

	public String getsTextPosition() {
		return sTextPosition;
	}

	public String getsSection() {
		return sSection;
	}
}
