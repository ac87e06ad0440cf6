package unnamed;

import android.view.View;

import java.util.HashSet;
import java.util.List;

/**
 * A small holder that several parts share, kind telling which use it serves:
 * a box around one object (value; the callers also read it as payload, owner, store or k), such
 * as a script handler, a messenger, a player or a builder's uri; kind 14, the shared WebView
 * profile store, kept in instance once made; kind 18, a set of ids being collected with addIds;
 * and, made from a window's decor view, the keyboard control of that window (keyboardHelper).
 */
public final class BundleHolder {
    public static BundleHolder instance;

    public final byte kind;
    public final Object value;
    public final Object payload;
    public final Object owner;
    public final Object store;
    public final Object k;
    public final Object keyboardHelper;
    public final HashSet ids = new HashSet();

    public BundleHolder(Object value, byte kind) {
        this.kind = kind;
        this.value = value;
        this.payload = value;
        this.owner = value;
        this.store = value;
        this.k = value;
        this.keyboardHelper = null;
    }

    public BundleHolder(byte kind) {
        this(null, kind);
    }

    public BundleHolder(View decorView) {
        this.kind = 0;
        this.value = decorView;
        this.payload = decorView;
        this.owner = decorView;
        this.store = decorView;
        this.k = decorView;
        this.keyboardHelper = new KeyboardHelper(decorView);
    }

    public final void addIds(List list) {
        this.ids.addAll(list);
    }
}
