/*
 * Resume frame for MediaProxySession.downloadToCache: its fields hold the locals of a suspended
 * call. invokeSuspend stores the result, sets the top bit of resultFlags and calls downloadToCache
 * again with null and zero arguments and this frame.
 */
package unnamed;

import java.util.List;
import java.util.Map;

public final class SuspendState extends SuspendStateMachineBase {
    public Object result;
    public int resultFlags;
    public final MediaProxySession owner;

    // fields saved from coroutine state machine
    public MutableBoolean target;
    public long timeStamp;
    public String key;
    public ManifestCounter cursor;
    public ActiveCall holderA;
    public BinaryTempStore requestA;
    public CatalogueHolder sourceB;
    public BinaryTempStore requestB;
    public Object configB;
    public CatalogueHolder sourceC;
    public ManifestCounter cursorB;
    public Object configA;
    public CatalogueHolder sourceA;
    public ScriptSession stateMachine;
    public int indexA, indexB, count;
    public long elapsed;
    public List items;
    public Map map;
    public String text;

    public SuspendState(MediaProxySession owner, SuspendStateMachineBase completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // OR leaves the state bits below the top bit unchanged.
        this.resultFlags |= Integer.MIN_VALUE;
        return owner.downloadToCache(null, null, 0L, this);
    }
}
