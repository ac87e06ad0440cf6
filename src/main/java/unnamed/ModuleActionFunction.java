/*
 * One callback class whose behavior is picked by the actionType byte given at construction; each
 * case casts the argument to the type it expects and returns Unit. It ties a module's
 * ActivityHolder to actions on MainActivity: saving settings, opening entries and reacting to an
 * update.
 */
package unnamed;

import kotlin.Unit;

import dev.belsara.app.MainActivity;

import java.util.Map;

public final class ModuleActionFunction implements Callback2 {
    public final byte actionType;
    public final MainActivity activity;
    public final ActivityHolder moduleState;

    public ModuleActionFunction(MainActivity activityHolder, ActivityHolder activityHolder2, byte b) {
        this.actionType = b;
        this.activity = activityHolder;
        this.moduleState = activityHolder2;
    }

    @Override
    public final Object invoke(Object obj) {
        Unit unit = Unit.INSTANCE;
        ActivityHolder activityHolder = this.moduleState;
        MainActivity mainActivity = this.activity;
        switch (this.actionType) {
            // Case 0 expects a settings map: it saves it under the module's id, drops cached data
            // keyed "module:" plus that id, then reloads home; an unset repository throws before
            // anything is saved.
            case 0:
                WidgetManifest widgetManifest = activityHolder.manifest;
                Map map = (Map) obj;
                ModuleManager moduleManager = mainActivity.repository;
                if (moduleManager == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("repository");
                    throw null;
                }
                moduleManager.saveModuleConfig(widgetManifest.id, map);
                mainActivity.removeSourceData("module:" + widgetManifest.id);
                mainActivity.loadHome();
                return unit;
            case 1:
                MediaEntry mediaEntry = (MediaEntry) obj;
                mainActivity.openModule(mediaEntry, activityHolder.manifest.id);
                return unit;
            // Case 2 expects the updated module's holder: its cached data is dropped, the source
            // menu reopens for the captured module's category, and a toast shows the new version.
            case 2:
                ActivityHolder activityHolder2 = (ActivityHolder) obj;
                WidgetManifest widgetManifest2 = activityHolder2.manifest;
                mainActivity.removeSourceData("module:" + widgetManifest2.id);
                String sourceCategory = activityHolder.manifest.getSourceCategory();
                mainActivity.showSourceMenu(sourceCategory);
                mainActivity.showToast("已更新至 ".concat(widgetManifest2.version));
                return unit;
            // Any other value behaves like case 1.
            default:
                MediaEntry mediaEntry2 = (MediaEntry) obj;
                mainActivity.openModule(mediaEntry2, activityHolder.manifest.id);
                return unit;
        }
    }
}
