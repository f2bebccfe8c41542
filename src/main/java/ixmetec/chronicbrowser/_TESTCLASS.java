/*
 * Holds one fixed static string and returns it through a static getter.
 */
package ixmetec.chronicbrowser;

public class _TESTCLASS {

	static String testString = "\ufffd\ufffd\ufffd";

	public static String getmyString () {
		return testString;
	}
}
