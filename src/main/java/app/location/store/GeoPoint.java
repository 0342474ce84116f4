/*
 * Holds one position reading as public fields that start at zero, and measures the distance to
 * another reading by latitude and longitude only.
 */
package app.location.store;

public class GeoPoint {
    public long timestamp = 0;
    public double longitude = 0.0;
    public double latitude = 0.0;
    public double altitude = 0.0;
    public float accuracy = 0.0f;
    public float speed = 0.0f;
    public float bearing = 0.0f;

    public GeoPoint(String provider) {
    }

    public final double distanceTo(GeoPoint other) {
        // A null argument yields 0.0 rather than an exception.
        if (other != null) {
            return GeoMath.distance(this.latitude, this.longitude, other.latitude, other.longitude);
        }
        return 0.0d;
    }
}
