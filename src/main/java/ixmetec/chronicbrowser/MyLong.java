/*
 * Wraps one long, starting at 0, that callers read and replace through its getter and setter.
 */
package ixmetec.chronicbrowser;

/** Mutable long holder */

public class MyLong {
	long lValue;

	public long getlValue() {
		return lValue;
	}

	public void setlValue(long lValue) {
		this.lValue = lValue;
	}

}
