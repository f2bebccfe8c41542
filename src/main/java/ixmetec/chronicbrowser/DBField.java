package ixmetec.chronicbrowser;

/**
 * One column of a table, as PRAGMA table_info lists it.
 */
public class DBField {
	String sName;
	String sType;

	public String getsName() {
		return sName;
	}

	public void setsName(String sName) {
		this.sName = sName;
	}

	public String getsType() {
		return sType;
	}

	public void setsType(String sType) {
		this.sType = sType;
	}

}
