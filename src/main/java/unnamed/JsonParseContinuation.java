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
        // The sign bit on label marks a call already started: the resume carries evaluate's
        // answer. Otherwise evaluate runs with the name, arguments and store kept in this frame.
        if ((this.label & Integer.MIN_VALUE) != 0) {
            kotlin.ResultKt.throwOnFailure(obj);
            return obj;
        }
        this.label |= Integer.MIN_VALUE;
        return this.owner.evaluate(this.jsonText, this.json, this.parser, this);
    }
}
