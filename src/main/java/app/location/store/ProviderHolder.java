/*
 * Static holder for one shared LocationProvider. The volatile field makes a provider set on one
 * thread visible to the others.
 */
package app.location.store;

public final class ProviderHolder {
    public static boolean enabled = false;
    private static volatile LocationProvider provider = null;

    public static void reset() {
    }

    public static void setProvider(LocationProvider provider) {
        // A null provider is ignored, so once set the provider can be replaced but not cleared
        // here.
        if (provider != null) {
            ProviderHolder.provider = provider;
        }
    }

    public static LocationProvider getProvider() {
        return provider;
    }
}
