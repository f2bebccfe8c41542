/*
 * Holds an x and a y as doubles, each starting at 0 and set separately through its setters.
 */
package ixmetec.chronicbrowser;

/** Point with double coordinates */
public class MyPoint {
	double dX, dY;

	public double getdX() {
		return dX;
	}

	public void setdX(double dX) {
		this.dX = dX;
	}

	public double getdY() {
		return dY;
	}

	public void setdY(double dY) {
		this.dY = dY;
	}
}
