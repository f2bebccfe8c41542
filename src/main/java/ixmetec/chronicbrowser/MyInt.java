/*
 * Wraps an int in an object whose value can be changed.
 */
package ixmetec.chronicbrowser;

/** Mutable int holder */

public class MyInt {
	int iValue;

	public int getiValue() {
		return iValue;
	}

	public void setiValue(int iValue) {
		this.iValue = iValue;
	}
	
}
