package unnamed;

import kotlin.Unit;

import dev.belsara.app.MainActivity;

import java.util.ArrayList;

/**
 * The save job behind a live source's settings sheet: kind 0 stores value as the custom guide
 * address, kind 1 as the user agent. It runs under the store's lock, replaces the stored entry of
 * the source's id and returns the updated source.
 */
public final class SaveCallback extends AbstractLambda implements Callback2 {
    public final MainActivity activity;
    public final M3uSource source;
    public final String value;
    public final byte kind;

    public SaveCallback(MainActivity activity, M3uSource source, String value, Continuation completion, byte kind) {
        super(1, completion);
        this.activity = activity;
        this.source = source;
        this.value = value;
        this.kind = kind;
    }

    @Override
    public final Continuation create(Continuation completion) {
        return new SaveCallback(this.activity, this.source, this.value, completion, this.kind);
    }

    @Override
    public final Object invoke(Object obj) {
        return ((SaveCallback) create((Continuation) obj)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultUtils.throwOnFailure(result);
        PlaylistSourceStore store = this.activity.m3uStore;
        if (store == null) {
            StringUtils.throwUninitialized("m3uStore");
            throw null;
        }
        String id = this.source.id;
        synchronized (store) {
            M3uSource found = null;
            for (M3uSource candidate : store.sources) {
                if (StringUtils.areEqual(candidate.id, id)) {
                    found = candidate;
                    break;
                }
            }
            if (found == null) {
                throw new IllegalStateException("直播源已被移除");
            }
            // 0x860 takes only the custom guide address, 0x8c0 only the user agent.
            M3uSource updated = this.kind == 0
                    ? M3uSource.copy(found, null, null, this.value, false, 0x860)
                    : M3uSource.copy(found, this.value, null, null, false, 0x8c0);
            ArrayList list = new ArrayList(store.sources.size());
            for (M3uSource item : store.sources) {
                list.add(StringUtils.areEqual(item.id, id) ? updated : item);
            }
            store.saveAll(list);
            // Cached channels carry the old user agent in their headers, so they are read again.
            store.channelCache.remove(id);
            return updated;
        }
    }
}
