/*
 * Collects the features reported by the WebView provider factory into a static set, built once
 * when the class loads.
 */
package unnamed;

import java.util.Arrays;
import java.util.HashSet;

public abstract class KnownTypes {
    public static final HashSet types = new HashSet<>(Arrays.asList(
            WebViewProviderLoader.providerFactory.getFeatures()
    ));
}
