package unnamed;

import android.os.Bundle;
import android.text.TextUtils;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * A session command: a predefined one by its code, or a custom one (code 0) named by its action
 * with extras. Predefined codes: 40010 sets a rating; 50000 to 50006 are the library commands.
 */
public final class ConstraintId {
    public static final int CODE_CUSTOM = 0;
    public static final int CODE_SET_RATING = 40010;
    public static final List BASIC_IDS = Collections.unmodifiableList(Arrays.asList(CODE_SET_RATING));
    public static final List EXTRA_IDS = Collections.unmodifiableList(Arrays.asList(50000, 50001, 50002, 50003, 50004, 50005, 50006));
    /** The commands every controller may send, whatever it was granted. */
    public static final List STRICT_IDS = BASIC_IDS;
    public static final List STRICT_EXTRA_IDS = EXTRA_IDS;

    public static final String FIELD_COMMAND_CODE = Integer.toString(0, 36);
    public static final String FIELD_CUSTOM_ACTION = Integer.toString(1, 36);
    public static final String FIELD_CUSTOM_EXTRAS = Integer.toString(2, 36);

    public final int commandCode;
    public final String customAction;
    public final Bundle customExtras;

    /** A predefined command; code 0 is reserved for custom commands. */
    public ConstraintId(int commandCode) {
        Checks.checkArgument(commandCode != CODE_CUSTOM);
        this.commandCode = commandCode;
        this.customAction = "";
        this.customExtras = Bundle.EMPTY;
    }

    public ConstraintId(String action, Bundle extras) {
        this.commandCode = CODE_CUSTOM;
        this.customAction = action;
        this.customExtras = new Bundle(extras);
    }

    public final Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putInt(FIELD_COMMAND_CODE, this.commandCode);
        bundle.putString(FIELD_CUSTOM_ACTION, this.customAction);
        bundle.putBundle(FIELD_CUSTOM_EXTRAS, this.customExtras);
        return bundle;
    }

    public static ConstraintId fromBundle(Bundle bundle) {
        int code = bundle.getInt(FIELD_COMMAND_CODE, CODE_CUSTOM);
        if (code != CODE_CUSTOM) {
            return new ConstraintId(code);
        }
        String action = bundle.getString(FIELD_CUSTOM_ACTION);
        Bundle extras = bundle.getBundle(FIELD_CUSTOM_EXTRAS);
        return new ConstraintId(action == null ? "" : action, extras == null ? Bundle.EMPTY : extras);
    }

    /** Extras do not count: two custom commands with the same action are the same command. */
    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof ConstraintId)) {
            return false;
        }
        ConstraintId other = (ConstraintId) obj;
        return this.commandCode == other.commandCode && TextUtils.equals(this.customAction, other.customAction);
    }

    @Override
    public final int hashCode() {
        return Arrays.hashCode(new Object[]{this.customAction, this.commandCode});
    }
}
