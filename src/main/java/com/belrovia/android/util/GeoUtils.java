/*
 * Converts degrees to and from a fixed-point long, degrees times 3600 times 256. It measures the
 * straight-line distance between two encoded points by projecting each onto an ellipsoid in
 * Earth-centered Cartesian coordinates. The result is the chord through the ellipsoid, not a
 * distance along the surface.
 */
package com.belrovia.android.util;

import com.bolaa.ichehi.R;
import com.belrovia.android.BaseApplication;

public final class GeoUtils {
	
	public static double decodeCoordinate( long v ) {
		return v / 3600.00 / 256.00;
	}
	
	public static long encodeCoordinate( double v ) {
		// The cast truncates toward zero, so 1.5 encodes to 1382400, and any value under 1/921600
		// degree in magnitude encodes to 0.
		return (long)( v * 3600 * 256 );
	}
	
    public static double distanceBetweenDegrees( double lon1, double lat1, double lon2, double lat2 ) {
        long a1 = GeoUtils.encodeCoordinate( lon1 );
        long b1 = GeoUtils.encodeCoordinate( lat1 );
        long a2 = GeoUtils.encodeCoordinate( lon2 );
        long b2 = GeoUtils.encodeCoordinate( lat2 );
        return GeoUtils.distanceBetween( a1, b1, a2, b2 );
    }
	
    private static double[] toCartesian( long lon, long lat ) {
        //编码坐标换算为弧度
        double lambda = lon * 1.8938034e-08;
        double phi = lat * 1.8938034e-08;
        
        double[] n = new double[] { 0.0f, 0.0f, 0.0f };
        
        final double square_twice_earth_excentricity = 6.69342162297e-3;
        final double one_minus_square_twice_earth_excentricity = 0.99330657837703;
        final double earth_major_axis_meters = 6378245.0;
        
        double latitude_in_rad_2 = Math.pow( Math.sin( phi ), 2 );
        // This is the geodetic-to-Cartesian conversion at zero height. The prime vertical radius
        // is N = a/sqrt(1 - e²·sin²φ); x and y scale N by cos φ times cos λ or sin λ, and z uses
        // N(1 - e²)·sin φ.
        double prime_vertical_radius_in_meters = earth_major_axis_meters / Math.sqrt( 1.0f - square_twice_earth_excentricity * latitude_in_rad_2 );
        n[ 0 ] += ( prime_vertical_radius_in_meters ) * Math.cos( phi ) * Math.cos( lambda );
        n[ 1 ] += ( prime_vertical_radius_in_meters ) * Math.cos( phi ) * Math.sin( lambda );
        n[ 2 ] += ( prime_vertical_radius_in_meters * one_minus_square_twice_earth_excentricity ) * Math.sin( phi );
        return n;
    }
    
    public static String accuracyDescription( int accuracy ) {
    	String noPosition = BaseApplication.getInstance().getString( R.string.locmode_noposition );
    	return ( accuracy > 0 ? "精度" + IdParser.formatDistanceMeters( accuracy ) : noPosition );
    }
    
    public static double distanceBetween( long uLon45, long uLat45, long uLon90, long uLat90 ) {
        
        // Any encoded coordinate equal to 0 returns the sentinel -1 instead of a distance.
        if ( 0 == uLon45 || 0 == uLat45 
                || 0 == uLon90 || 0 == uLat90 ) {
            return -1;
        }

        double[] n1 = toCartesian( uLon45, uLat45 );
        double[] n2 = toCartesian( uLon90, uLat90 );

        return Math.sqrt( Math.pow( n2[ 0 ] - n1[ 0 ], 2 ) + Math.pow( n2[ 1 ] - n1[ 1 ], 2 ) + Math.pow( n2[ 2 ] - n1[ 2 ], 2 ) );

    }

}
