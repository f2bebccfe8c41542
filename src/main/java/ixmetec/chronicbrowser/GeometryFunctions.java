/*
 * Static planar geometry helpers: distance between two FloatPoints, distance from a point to the
 * infinite line through two points, a touch hit test against a Cpath's Android path, and the
 * nearest distance from a point to a path found by sampling. The methods keep no state, and
 * distancePathPoint measures each sample with distance2points.
 */
package ixmetec.chronicbrowser;

import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.Region;

public class GeometryFunctions {

	public static double distance2points(FloatPoint ptStart, FloatPoint ptend) {
						
		//get distance between two points		
		return Math.hypot(ptStart.getX() - ptend.getX(), ptStart
				.getY()	- ptend.getY());

	}
	
	
	public static float pointToLineDistance(FloatPoint A, FloatPoint B, FloatPoint P) {
		// distance of P to the line through A and B
		double normalLength = Math.sqrt((B.getX() - A.getX()) * (B.getX() - A.getX())
				+ (B.getY() - A.getY()) * (B.getY() - A.getY()));
		// Cross-product magnitude divided by |AB|: for A=(0,0), B=(4,0) and P=(1,3) this gives
		// |1*0 - 3*4| / 4 = 3.
		return (float) (Math.abs((P.getX() - A.getX()) * (B.getY() - A.getY()) - (P.getY() - A.getY())
				* (B.getX() - A.getX()))
				/ normalLength);
	}

	
	public static boolean checkPathRegiotouched(Cpath<Path> cp, float xF, float yF) {

		if (cp != null) {
			
			Path touchedcp = cp.getPath().androidpath;
			
			Region r1=new Region();
			Region r2=new Region();

			r1.setPath(touchedcp, new Region(0, 0, 10000,
					10000));
				Path tr1=new Path();		
				// A radius-1 circle around the touch point is intersected with the path's filled
				// area, clipped to 0..10000, so any overlap at all counts as a hit.
				tr1.addCircle(xF, yF, 1, Path.Direction.CW);
				r2.setPath(tr1, new Region(0, 0, 10000,
						10000));
				if (r1.op(r2, Region.Op.INTERSECT)) {
					return true;
				}
		}
		return false;
	}
	
	
	public static double distancePathPoint(Path p, FloatPoint pf, double dDistanceAgainst){
				// sample the path and return the smallest distance of a sample point to pf
				PathMeasure pm=new PathMeasure(p, false);
				double pathLength=pm.getLength();			
				dDistanceAgainst=pathLength<dDistanceAgainst?pathLength:dDistanceAgainst;
				// Samples are evenly spaced from the path start and exclude its end: length 100
				// and spacing 30 give 3 samples at 0, 33.3 and 66.7. A path shorter than the
				// spacing gets one sample at its start, and a zero-length path returns -1.
				int iSamples=(int)(pathLength/dDistanceAgainst);
				double dStepLength=pathLength/iSamples;
				double dDistance=-1;
				
				for(int iSample=0;iSample<iSamples;iSample++){
					float[] points={0,0};
					pm.getPosTan((float)(iSample*dStepLength), points, null);
					FloatPoint fp=new FloatPoint(points[0], points[1]);
					double dCurrentDistance=distance2points(fp, pf);
					if (dDistance==-1||dCurrentDistance<dDistance) dDistance=dCurrentDistance;
				}			
				return dDistance;
				
	}
}
