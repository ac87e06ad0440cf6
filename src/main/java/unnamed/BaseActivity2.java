package unnamed;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import androidx.activity.OnBackPressedDispatcher;

import java.util.HashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Base of the app's screens, on top of BaseActivity's lifecycle: observers in lifecycleObservers
 * hear every lifecycle event of the screen; registerForResult hands out launchers whose results
 * (and permission answers) come back through resultRegistry; back presses go to
 * getOnBackPressedDispatcher() first. Each screen still checks the release clock itself in
 * onCreate.
 */
public abstract class BaseActivity2 extends BaseActivity implements ResultProvider2 {
    public final CopyOnWriteArrayList lifecycleObservers = new CopyOnWriteArrayList();
    public final ResultLauncher resultRegistry = new ResultLauncher(this);
    public final AtomicInteger nextResultKey = new AtomicInteger();
    private OnBackPressedDispatcher backDispatcher;
    public StateHolder fullyDrawnState;
    /** The screen's view-model objects by key, such as its holder of saved-state handles. */
    public final HashMap viewModelStore = new HashMap();

    /**
     * This screen's fully-drawn flag, made on first use.
     */
    public final Task stateHolder = new Task() {
        @Override
        public Object run() {
            synchronized (this) {
                if (BaseActivity2.this.fullyDrawnState == null) {
                    BaseActivity2.this.fullyDrawnState = new StateHolder((byte) 0);
                }
                return BaseActivity2.this.fullyDrawnState;
            }
        }
    };

    public BaseActivity2() {
        // On API 23 the input method manager keeps the last served view, and with it the
        // destroyed activity, until another view takes focus.
        if (Build.VERSION.SDK_INT <= 23) {
            this.lifecycleObservers.add(new InputMethodCleaner(this));
        }
    }

    @Override
    public final Lifecycle provide() {
        return this.lifecycleRegistry;
    }

    /**
     * A launcher for contract whose result goes to callback; each call gets its own key.
     */
    public final ConfigStore registerForResult(Object callback, Object contract) {
        return this.resultRegistry.register("activity_rq#" + this.nextResultKey.getAndIncrement(), this, contract, callback);
    }

    public final OnBackPressedDispatcher getOnBackPressedDispatcher() {
        if (this.backDispatcher == null) {
            // With no enabled callback, back falls through to the platform behaviour.
            this.backDispatcher = new OnBackPressedDispatcher(new Runnable() {
                @Override
                public void run() {
                    BaseActivity2.super.onBackPressed();
                }
            });
        }
        return this.backDispatcher;
    }

    @Override
    public void onBackPressed() {
        getOnBackPressedDispatcher().onBackPressed();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (!this.resultRegistry.deliverResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Intent answer = new Intent()
                .putExtra("androidx.activity.result.contract.extra.PERMISSIONS", permissions)
                .putExtra("androidx.activity.result.contract.extra.PERMISSION_GRANT_RESULTS", grantResults);
        if (!this.resultRegistry.deliverResult(requestCode, RESULT_OK, answer)) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dispatch(LifecycleEvent.ON_CREATE);
    }

    @Override
    public void onStart() {
        super.onStart();
        dispatch(LifecycleEvent.ON_START);
    }

    @Override
    public void onResume() {
        super.onResume();
        dispatch(LifecycleEvent.ON_RESUME);
    }

    @Override
    public void onPause() {
        dispatch(LifecycleEvent.ON_PAUSE);
        super.onPause();
    }

    @Override
    public void onStop() {
        dispatch(LifecycleEvent.ON_STOP);
        super.onStop();
    }

    @Override
    public void onDestroy() {
        dispatch(LifecycleEvent.ON_DESTROY);
        super.onDestroy();
    }

    private void dispatch(LifecycleEvent event) {
        for (Object observer : this.lifecycleObservers) {
            ((PairHandler) observer).handle(this, event);
        }
    }
}
