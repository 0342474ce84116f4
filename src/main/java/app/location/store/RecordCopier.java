/*
 * Copies the position fields of source into target, while target takes the given record time and
 * timestamp instead of those of source.
 */
package app.location.store;

public final class RecordCopier {
    public static void copyState(LocationSnapshot target, LocationSnapshot source, long newRecordTime, long newTimestamp) {
        target.recordTime = newRecordTime;
        target.timestamp = newTimestamp;
        target.latitude = source.latitude;
        target.longitude = source.longitude;
        target.altitude = source.altitude;
        target.bearing = source.bearing;
        target.accuracy = source.accuracy;
        target.speed = source.speed;
    }
}
