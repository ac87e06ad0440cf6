/*
 * Value pair of a Config callback and an optional owner, equal when both parts are equal;
 * Intrinsics.areEqual lets either side's owner be null.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class OnBackPressedCallbackInfo {
    public final Config callback;
    public final ResultProvider2 owner;

    /**
     * The owner is stored as a ResultProvider2, so BaseActivity2 must be one of its subtypes;
     * callback must be non-null for hashCode, which calls callback.hashCode directly.
     */
    public OnBackPressedCallbackInfo(BaseActivity2 owner, Config callback) {
        this.callback = callback;
        this.owner = owner;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof OnBackPressedCallbackInfo)) {
            return false;
        } else {
            OnBackPressedCallbackInfo info = (OnBackPressedCallbackInfo) other;
            if (!Intrinsics.areEqual(this.callback, info.callback)) {
                return false;
            } else {
                return Intrinsics.areEqual(this.owner, info.owner);
            }
        }
    }

    @Override
    public final int hashCode() {
        int result = this.callback.hashCode() * 31;
        ResultProvider2 owner = this.owner;
        return result + (owner == null ? 0 : owner.hashCode());
    }

    @Override
    public final String toString() {
        return "OnBackPressedCallbackInfo(callback=" + this.callback + ", owner=" + this.owner + ")";
    }
}
