/*
 * Exposes two fixed int constants named firstId and secondId.
 */
package app.resources;

public final class StringIds {

    public static final int firstId = 2131623936;

    public static final int secondId = 2131623937;
}
