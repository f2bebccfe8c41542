/*
 * Records one drawing step as a type plus six coordinates, all fixed by the constructor and read
 * back through getters.
 */
package ixmetec.chronicbrowser;

import java.io.Serializable;

/** One command of a CustomPath: its type and up to three points (unused ones stay 0). */
public class PathAction implements Serializable
{
	/**
	 * Kept fixed so that serialized instances can still be read back; changing it makes data
	 * stored earlier fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;

	public enum PathActionType { MOVE_TO, LINE_TO, QUAD_TO, CUBE_TO, CLOSE }

	private PathActionType type;
	private float x, y, x2, y2, x3, y3;

	public PathAction(PathActionType type, float x, float y, float x2, float y2, float x3, float y3)
	{
		this.type = type;
		this.x = x;
		this.y = y;
		this.x2 = x2;
		this.y2 = y2;
		this.x3 = x3;
		this.y3 = y3;
	}

	public PathActionType getType() {
		return type;
	}
	public float getX() {
		return x;
	}
	public float getY() {
		return y;
	}
	public float getX2() {
		return x2;
	}
	public float getY2() {
		return y2;
	}
	public float getX3() {
		return x3;
	}
	public float getY3() {
		return y3;
	}
}
