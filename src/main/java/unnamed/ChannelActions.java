/*
 * Callback bound to the main activity and a string key, with kind choosing the action for the
 * value it receives. Kind 0 opens a media entry's module detail, and 3 and any higher kind open
 * its module. Kind 1 navigates to an audio route and puts a new loader, made from the given list,
 * into the activity body. Kind 2 deletes the given sources and runs a follow-up task built with
 * the same key.
 */
package unnamed;

import kotlin.Unit;

import android.view.ViewGroup;
import android.widget.LinearLayout;

import dev.belsara.app.MainActivity;

import java.util.List;

public final class ChannelActions implements Callback {
    public final byte kind;
    public final MainActivity activity;
    public final String key;

    public ChannelActions(MainActivity activity, String key, byte kind) {
        this.kind = kind;
        this.activity = activity;
        this.key = key;
    }

    @Override
    public final Object invoke(Object obj) {
        MainActivity mainActivity = this.activity;
        String str = this.key;
        switch (this.kind) {
            case 0:
                MediaEntry entry = (MediaEntry) obj;
                mainActivity.openModuleDetail(entry, str);
                return Unit.INSTANCE;
            case 1:
                List list = (List) obj;
                // The route key is "__audio:" followed by the bound key, so each key gets its own
                // audio route.
                MainActivity.navigate(mainActivity, "\u8fd1\u671f\u64ad\u653e", "__audio:" + str, false, false, 12);
                BrowseHomeView loader = MainActivity.createLoader(mainActivity, str, null, list, null, null, 26);
                // The loader is stored as the activity's audioSection before it is added to the
                // body.
                mainActivity.audioSection = loader;
                ViewGroup viewGroup = mainActivity.body;
                if (viewGroup != null) {
                    // -1 for both width and height is MATCH_PARENT, so the loader fills the body.
                    viewGroup.addView(loader, new LinearLayout.LayoutParams(-1, -1));
                    return Unit.INSTANCE;
                }
                // A body that is not yet set ends here, because throwUninitialized throws, and the
                // throw after it is never reached.
                StringUtils.throwUninitialized("body");
                throw null;
            case 2:
                List list2 = (List) obj;
                // The follow-up task gets the same activity and key, with kind 4.
                mainActivity.deleteSources(list2, new MainActivityTask(mainActivity, str, (byte) 4));
                return Unit.INSTANCE;
            case 3:
                MediaEntry entry2 = (MediaEntry) obj;
                mainActivity.openModule(entry2, str);
                return Unit.INSTANCE;
            case 4:
                MediaEntry entry3 = (MediaEntry) obj;
                mainActivity.openModule(entry3, str);
                return Unit.INSTANCE;
            default:
                MediaEntry entry4 = (MediaEntry) obj;
                mainActivity.openModule(entry4, str);
                return Unit.INSTANCE;
        }
    }
}
