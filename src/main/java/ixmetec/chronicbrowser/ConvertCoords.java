package ixmetec.chronicbrowser;

import android.graphics.PointF;

// Converts longitude/latitude into pixel coordinates (Mercator projection)
public class ConvertCoords {

    /**
     * Globe size at zoom 0. It doubles per zoom level, for example 5000 × 4977 px at zoom 1.
     */
    private double PixelTileSize_X = 2500;
    private double PixelTileSize_Y = 2488.5;

    // Constants
    private double DegreesToRadiansRatio = 57.29577951308232;
    /**
     * Holds π/180, so multiplying degrees by it gives radians, as done with latitude below.
     */
    private double RadiansToDegreesRatio = 0.017453292519943295;

    // Calculated fields
    private double XPixelsToDegreesRatio;
    private double YPixelsToRadiansRatio;
    private PointF PixelGlobeCenter;

    public ConvertCoords(double zoom)
    {
        double PixelGlobeSize_X = PixelTileSize_X * Math.pow(2, zoom);
        double PixelGlobeSize_Y = PixelTileSize_Y * Math.pow(2, zoom);

        this.XPixelsToDegreesRatio = PixelGlobeSize_X / 360.0;
        this.YPixelsToRadiansRatio = PixelGlobeSize_Y / (2 * Math.PI);

        this.PixelGlobeCenter = new PointF((float) (PixelGlobeSize_X / 2), (float) (PixelGlobeSize_Y / 2));
    }

    /**
     * returns Pixel Values on Screen according to Longitude and latitude
     * @param lp longitude (x) and latitude (y)
     * @return pixel position
     */
    public PointF FromCoordinatesToPixel(PointF lp)
    {
        // Longitude 0 maps to the centre column. At zoom 0, 180° gives 1250 + 180 × 2500/360 =
        // 2500.
        float x = Math.round(this.PixelGlobeCenter.x + (lp.x * this.XPixelsToDegreesRatio));

        // Convert from geodesic to Mercator.
        double f = Math.min(Math.max(Math.sin(RadiansToDegreesRatio * lp.y), -0.9999), 0.9999);
        // Negated so northern latitudes get smaller y and appear above the centre. Latitude 0 maps
        // to the centre row.
        float y = Math.round(this.PixelGlobeCenter.y + .5*Math.log((1 +f) / (1 - f)) * -this.YPixelsToRadiansRatio);

        return new PointF(x,y);
    }

}
