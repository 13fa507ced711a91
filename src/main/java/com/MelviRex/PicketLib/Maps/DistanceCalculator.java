/*
 * Pure spherical geometry with no state. The two delta methods turn a distance in kilometers into
 * a latitude or longitude span around a point, for bounding boxes. distance gives the haversine
 * distance between two points given longitude first.
 */
package com.MelviRex.PicketLib.Maps;

/**
 * Great-circle distances on a sphere of the Earth's mean radius, in kilometers. Points are given
 * longitude first.
 */
public class DistanceCalculator {
    static final double EARTH_RADIUS_KM = 6371.0;

    /**
     * Degrees of latitude that span km kilometers; 111.19 km is about one degree.
     */
    public double latitudeDelta(int km) {
        // Divides km by the radius to get radians, then converts to degrees. For example, 10 km
        // gives 10 / 6371 = 0.0015696 rad, which is 0.0899 degrees.
        return Math.toDegrees(km / EARTH_RADIUS_KM);
    }

    /**
     * Degrees of longitude that span km kilometers at the given latitude; the span grows towards
     * the poles, e.g. twice the latitude delta at 60 degrees.
     */
    public double longitudeDelta(double latitude, int km) {
        // At the equator cos is 1, so this equals latitudeDelta. As the latitude nears 90 degrees,
        // cos nears 0 and the result grows without bound.
        return Math.toDegrees(km / (EARTH_RADIUS_KM * Math.cos(Math.toRadians(latitude))));
    }

    /**
     * Haversine distance in kilometers between (lon1, lat1) and (lon2, lat2), in degrees.
     */
    public double distance(double lon1, double lat1, double lon2, double lat2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2))
                * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        // From (0, 0) to (1, 0), dLon is 0.017453 rad and a is 7.615e-5. The result is 2 * 6371 *
        // asin(0.0087265), which is about 111.19 km.
        return 2 * EARTH_RADIUS_KM * Math.asin(Math.sqrt(a));
    }
}
