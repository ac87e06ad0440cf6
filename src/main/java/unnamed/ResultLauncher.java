package unnamed;

import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.sequences.SequencesKt;

import androidx.activity.result.ActivityResult;

/**
 * The activity-result registry of a screen: each registered key gets a request code, launch
 * starts the contract's intent under that code, and the screen hands every result (and every
 * permission answer) back through deliverResult, which parses it with the key's contract and
 * gives it to the key's callback. A result for a key without a callback waits (pendingResults raw,
 * parsedPendingResults parsed) until the key is registered again. A launcher is the ConfigStore
 * that register returns.
 */
public final class ResultLauncher {
    public final BaseActivity2 activity;
    public final HashMap keyToRequestCode = new HashMap();
    public final HashMap requestCodeToKey = new HashMap();
    public final HashMap keyToCallback = new HashMap();
    public final HashMap keyToContract = new HashMap();
    public final ArrayList launchedKeys = new ArrayList();
    public final Bundle pendingResults = new Bundle();
    public final HashMap parsedPendingResults = new HashMap();

    public ResultLauncher(BaseActivity2 activity) {
        this.activity = activity;
    }

    /** One request code per key: the first of LazyFactory 0's random codes (65536 and up) that is not in use. */
    private int requestCodeFor(String key) {
        Integer existing = (Integer) this.keyToRequestCode.get(key);
        if (existing != null) {
            return existing;
        }
        LazyFactory codes = new LazyFactory((byte) 0);
        Function0<Integer> first = () -> (Integer) codes.run();
        Iterator candidates = SequencesKt.<Integer>generateSequence(first, (Function1) new CallbackDispatcher(codes, (byte) 18)).iterator();
        int code;
        do {
            code = (Integer) candidates.next();
        } while (this.requestCodeToKey.containsKey(code));
        this.keyToRequestCode.put(key, code);
        this.requestCodeToKey.put(code, key);
        return code;
    }

    public final ConfigStore register(String key, ResultProvider2 owner, Object contract, Object callback) {
        requestCodeFor(key);
        this.keyToCallback.put(key, callback);
        this.keyToContract.put(key, contract);
        if (this.parsedPendingResults.containsKey(key)) {
            ((Callback2) callback).invoke(this.parsedPendingResults.remove(key));
        }
        ActivityResult pending = (ActivityResult) this.pendingResults.getParcelable(key);
        if (pending != null) {
            this.pendingResults.remove(key);
            ((Callback2) callback).invoke(((ControlUtils) contract).parseResult(pending.getData(), pending.getResultCode()));
        }
        return new ConfigStore(this, key, contract, (byte) 0);
    }

    /** Starts the contract's intent: a permission request, an intent sender or an activity. */
    public final void onLaunch(int requestCode, Object contract, Object input) {
        Intent intent = ((ControlUtils) contract).createIntent(this.activity, (Serializable) input);
        String action = intent.getAction();
        if ("androidx.activity.result.contract.action.REQUEST_PERMISSIONS".equals(action)) {
            String[] permissions = intent.getStringArrayExtra("androidx.activity.result.contract.extra.PERMISSIONS");
            this.activity.requestPermissions(permissions == null ? new String[0] : permissions, requestCode);
        } else if ("androidx.activity.result.contract.action.INTENT_SENDER_REQUEST".equals(action)) {
            IntentSender sender = (IntentSender) intent.getParcelableExtra("androidx.activity.result.contract.extra.INTENT_SENDER_REQUEST");
            try {
                this.activity.startIntentSenderForResult(sender, requestCode, null, 0, 0, 0);
            } catch (IntentSender.SendIntentException e) {
                // Reported as a failed result once this launch has returned.
                new Handler(Looper.getMainLooper()).post(new DispatchTask2(this, requestCode, e, (byte) 1));
            }
        } else {
            this.activity.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * Hands a result to the callback of the key that launched requestCode. False when the code
     * belongs to no key of this registry, so the screen passes it on.
     */
    public final boolean deliverResult(int requestCode, int resultCode, Intent data) {
        String key = (String) this.requestCodeToKey.get(requestCode);
        if (key == null) {
            return false;
        }
        this.launchedKeys.remove(key);
        Object callback = this.keyToCallback.get(key);
        Object contract = this.keyToContract.get(key);
        if (callback != null && contract != null) {
            ((Callback2) callback).invoke(((ControlUtils) contract).parseResult(data, resultCode));
        } else {
            this.parsedPendingResults.remove(key);
            this.pendingResults.putParcelable(key, new ActivityResult(resultCode, data));
        }
        return true;
    }
}
