/*
 * Refreshes a now/next programme label for one channel each time a value arrives; the value itself
 * is not used. It asks the activity's XMLTV cache for the programmes around the current time and
 * builds up to two lines from the current and next titles. The view is hidden when neither title
 * exists.
 */
package unnamed;

import kotlin.Unit;

import android.widget.TextView;

import dev.belsara.app.PlayerActivity;

public final class NowPlayingTextUpdater implements SuspendProcessor {
    public final PlayerActivity activity;
    public final M3uChannelRef channel;
    public final TextView nowNextView;

    public NowPlayingTextUpdater(PlayerActivity playerActivity, M3uChannelRef channel, TextView textView) {
        this.activity = playerActivity;
        this.channel = channel;
        this.nowNextView = textView;
    }

    @Override
    public final Object process(Object obj, kotlin.coroutines.Continuation continuation) {
        ((Number) obj).longValue();
        // The lookup uses the wall-clock time at this call, not the received number.
        ProgrammeWindow programmeBracket = ((XmltvProgrammeCache) this.activity.videoPrefsProvider.getValue()).lookupBracket(this.channel, System.currentTimeMillis());
        String text;
        if (programmeBracket == null) {
            text = null;
        } else {
            Episode current = programmeBracket.current;
            text = current != null ? "正在播 · ".concat(current.title) : null;
        }
        String text2 = null;
        if (programmeBracket != null) {
            Episode upcoming = programmeBracket.next;
            if (upcoming != null)
                text2 = "接下来 · ".concat(upcoming.title);
        }
        // Null lines are dropped before joining, so with only a next programme the text is that
        // single line; with both, the current title comes first.
        String joined = CollectionUtils.joinToString(CollectionUtils.listOfNotNull(new String[]{text, text2}), "\n", null, null, null, 62);
        TextView textView = this.nowNextView;
        textView.setText(joined);
        CharSequence text3 = textView.getText();
        text3.getClass();
        // 8 is View.GONE and 0 is View.VISIBLE, so an empty label takes no space.
        textView.setVisibility(text3.length() == 0 ? 8 : 0);
        return Unit.INSTANCE;
    }
}
