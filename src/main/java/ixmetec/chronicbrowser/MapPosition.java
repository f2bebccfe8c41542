/*
 * Bundles a scale with an x and y centre, set by the constructor and read back through three
 * getters.
 */
package ixmetec.chronicbrowser;

/**
 * A saved map view: scale and centre.
 */
public class MapPosition {
	float fScale;
	float fX;
	float fY;

	public MapPosition(float fScale, float fX, float fY) {
		this.fScale = fScale;
		this.fX = fX;
		this.fY = fY;
	}

	public float getScale() {
		return fScale;
	}

	public float getX() {
		return fX;
	}

	public float getY() {
		return fY;
	}
}
