/*
 * Two-argument function reference whose kind picks the bound call. Kind 0 passes an Integer and a
 * View to LibraryPanel.savePosition, and any other kind passes two strings to
 * JsonRequestClient.saveCookie. Both calls return Unit.
 */
package unnamed;

import kotlin.Unit;

import android.view.View;

public final class BoundMethodReference extends FunctionReference implements Function2 {
    public final byte kind;

    public BoundMethodReference(int arity, Object receiver, Class owner, String name, String signature, int flags, byte kind) {
        super(arity, receiver, owner, name, signature, flags);
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object first, Object second) {
        String value;
        byte currentKind = this.kind;
        Unit unit = Unit.INSTANCE;
        Object target = this.receiver;
        switch (currentKind) {
            case 0:
                // Arguments arrive as (position, view) but savePosition takes (view, position); a
                // receiver of the wrong type throws ClassCastException.
                int intValue = ((Number) first).intValue();
                View view = (View) second;
                view.getClass();
                ((LibraryPanel) target).savePosition(view, intValue);
                return unit;
            default:
                String key = (String) first;
                value = (String) second;
                key.getClass();
                value.getClass();
                ((JsonRequestClient) target).saveCookie(key, value);
                return unit;
        }
    }
}
