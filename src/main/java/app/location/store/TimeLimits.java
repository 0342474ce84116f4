/*
 * Public mutable constants; MINUTE_MILLIS is computed once at class load as 60000.
 */
package app.location.store;

public final class TimeLimits {
    public static int TWO_MINUTES_MILLIS = 120000;
    public static int MINUTE_MILLIS = TWO_MINUTES_MILLIS / 2;
    public static int SECOND_MILLIS = 1000;
    public static int MAX_COUNT = 100;
}
