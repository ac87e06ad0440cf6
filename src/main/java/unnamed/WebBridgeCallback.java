/*
 * A listener that forwards a name, a catalog and a parameter map, together with the key fixed at
 * construction, to the activity's openAudioSection, then returns Unit.
 */
package unnamed;

import kotlin.Unit;
import dev.belsara.app.MainActivity;

import java.util.Map;

public final class WebBridgeCallback implements Listener3 {
    public final MainActivity activity;
    public final String key;

    public WebBridgeCallback(MainActivity activity, String key) {
        this.activity = activity;
        this.key = key;
    }

    @Override
    public final Object handleEvent(Object nameArg, Object catalogArg, Object paramsArg) {
        String name = (String) nameArg;
        Catalog catalog = (Catalog) catalogArg;
        Map params = (Map) paramsArg;
        int i = MainActivity.BASE_MARGIN_DP;
        // Each argument is null-checked through getClass(), so a null argument throws before the
        // activity is called.
        name.getClass();
        catalog.getClass();
        params.getClass();

        activity.openAudioSection(key, name, catalog, params);
        return Unit.INSTANCE;
    }
}
