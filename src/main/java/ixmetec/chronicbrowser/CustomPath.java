package ixmetec.chronicbrowser;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Serializable list of path commands. T is the native path (android.graphics.Path), built lazily
 * from the actions by ChronicaBuffer.convertToAndroidPath; it is transient, as Path is not
 * Serializable.
 */
public class CustomPath<T> implements Serializable
{
	private static final long serialVersionUID = 1L;

	List<PathAction> actions = new ArrayList<PathAction>();
	transient T androidpath;

	/** Starts a new contour at (x,y). */
	public void moveTo(float x, float y) {
		actions.add(new PathAction(PathAction.PathActionType.MOVE_TO, x, y, 0, 0, 0, 0));
	}

	/** Straight line to (x,y). */
	public void lineTo(float x, float y) {
		actions.add(new PathAction(PathAction.PathActionType.LINE_TO, x, y, 0, 0, 0, 0));
	}

	/** Quadratic curve: control point (x,y), end point (x2,y2). */
	public void quadTo(float x, float y, float x2, float y2) {
		actions.add(new PathAction(PathAction.PathActionType.QUAD_TO, x, y, x2, y2, 0, 0));
	}

	/** Cubic curve: control points (x,y) and (x2,y2), end point (x3,y3). */
	public void cubicTo(float x, float y, float x2, float y2, float x3, float y3) {
		actions.add(new PathAction(PathAction.PathActionType.CUBE_TO, x, y, x2, y2, x3, y3));
	}

	/** Closes the current contour. */
	public void close() {
		actions.add(new PathAction(PathAction.PathActionType.CLOSE, 0, 0, 0, 0, 0, 0));
	}
}
