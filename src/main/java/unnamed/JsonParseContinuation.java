package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsonParseContinuation extends SuspendFrame {
    public String jsonText;
    public JSONObject json;
    public JsonStore2 store;
    public BinaryTempStore parser;
    public Object result;
    public int label;
    public final OwnerService owner;

    public JsonParseContinuation(OwnerService ownerVar, SuspendFrame continuation) {
        super(continuation);
        this.owner = ownerVar;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit on label marks a resume, and parse is re-entered with this frame, so the
        // null arguments are not used.
        this.label |= Integer.MIN_VALUE;
        return this.owner.parse(null, null, null, this);
    }
}
