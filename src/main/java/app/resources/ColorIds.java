/*
 * Exposes two fixed int constants named firstId and secondId.
 */
package app.resources;

public final class ColorIds {

    public static final int firstId = 2131230882;

    public static final int secondId = 2131230884;
}
