/*
 * Holds an x,y pair fixed by the constructor; the getters only read it.
 */
package ixmetec.chronicbrowser;

/** Point with float coordinates */
public class FloatPoint {
	private float x, y;

	public FloatPoint(float x, float y) {
		this.x = x;
		this.y = y;
	}

	public float getX() {
		return x;
	}

	public float getY() {
		return y;
	}
}
