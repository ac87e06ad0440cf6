/*
 * Delivers a result to a web rule or a module. Type 0 takes a MediaEntry and opens web episodes or
 * the module, while any other type takes an Integer and shows the web wall or applies source
 * settings. The rule is used whenever it is non-null.
 */
package unnamed;

import kotlin.Unit;
import dev.belsara.app.MainActivity;

public final class MainActivityCallback2 implements Callback2 {

    public final byte type;
    public final MainActivity activity;
    public final ActivityHolder module;
    public final WebRule rule;
    public MainActivityCallback2(WebRule webRule, MainActivity mainActivity, ActivityHolder moduleDetail, byte type) {
        this.type = type;
        this.rule = webRule;
        this.activity = mainActivity;
        this.module = moduleDetail;
    }

    @Override
    public final Object invoke(Object obj) {
        int rowSpacingDp;
        if (this.type != 0) {
            int event2 = (Integer) obj;
            rowSpacingDp = MainActivity.ROW_SPACING_DP;
            if (this.rule != null) {
                this.activity.showWebWall(this.rule, event2);
            } else {
                // getClass throws NullPointerException here when module is null, so a null rule
                // needs a non-null module.
                this.module.getClass();
                this.activity.applySourceSettings(event2, this.module.manifest.id, "", "");
            }
            return Unit.INSTANCE;
        } else {
            MediaEntry searchResult = (MediaEntry) obj;
            rowSpacingDp = MainActivity.ROW_SPACING_DP;
            // A null entry also fails at getClass.
            searchResult.getClass();
            if (this.rule != null) {
                this.activity.openWebEpisodes(this.rule, searchResult);
            } else {
                this.module.getClass();
                this.activity.openModule(searchResult, this.module.manifest.id);
            }
            return Unit.INSTANCE;
        }
    }
}
