/*
 * Forwards each invoke argument to one of six static handlers, chosen by the kind byte. Each
 * handler also receives the QuickJs instance and scope fixed at construction. Kinds 0 and 1 go to
 * the binding helpers, and kinds 2 to 4 go to QuickJs_jniKt. Every other value, negative bytes
 * included, takes the default branch. The instance keeps only its three final fields, so it can be
 * invoked repeatedly.
 */
package unnamed;

import com.dokar.quickjs.QuickJs;
import com.dokar.quickjs.QuickJs_jniKt;
import com.dokar.quickjs.binding.Bindings_reflectKt$define$binding$1;

public final class BindingDispatcher implements Callback {
    public final byte kind;
    public final QuickJs quickJs;
    public final Scope scope;

    public BindingDispatcher(QuickJs quickJs, Scope scope, byte kind) {
        this.kind = kind;
        this.quickJs = quickJs;
        this.scope = scope;
    }

    @Override
    public final Object invoke(Object obj) {
        byte kind = this.kind;
        Scope scope = this.scope;
        QuickJs quickJs = this.quickJs;
        switch (kind) {
            case 0:
                return Bindings_reflectKt$define$binding$1.b(quickJs, scope, obj);
            case 1:
                return Bindings_reflectKt$define$binding$1.a(quickJs, scope, obj);
            case 2:
                return QuickJs_jniKt.a(quickJs, scope, obj);
            case 3:
                return QuickJs_jniKt.d(quickJs, scope, obj);
            case 4:
                return QuickJs_jniKt.b(quickJs, scope, obj);
            default:
                return QuickJs_jniKt.c(quickJs, scope, obj);
        }
    }
}
