package unnamed;

import android.os.Bundle;

import java.util.List;

/**
 * A button that a session offers its controllers (custom layout and media button preferences):
 * either a session command or a player command (playerCommand, -1 when it has a session command),
 * its icon and label, extras, whether it can be pressed now, and the slots it prefers in order
 * (1 central, 2 back, 3 forward, 6 overflow).
 */
public final class MediaItemCodec {
    public static final int SLOT_CENTRAL = 1;
    public static final int SLOT_BACK = 2;
    public static final int SLOT_FORWARD = 3;
    public static final int SLOT_OVERFLOW = 6;

    public static final String FIELD_SESSION_COMMAND = Integer.toString(0, 36);
    public static final String FIELD_PLAYER_COMMAND = Integer.toString(1, 36);
    public static final String FIELD_ICON_RES_ID = Integer.toString(2, 36);
    public static final String FIELD_DISPLAY_NAME = Integer.toString(3, 36);
    public static final String FIELD_EXTRAS = Integer.toString(4, 36);
    public static final String FIELD_ENABLED = Integer.toString(5, 36);
    public static final String FIELD_SLOTS = Integer.toString(6, 36);

    public final ConstraintId sessionCommand;
    public final int playerCommand;
    public final int iconResId;
    public final CharSequence displayName;
    public final Bundle extras;
    public final boolean enabled;
    public final int[] slots;

    public MediaItemCodec(ConstraintId sessionCommand, int playerCommand, int iconResId, CharSequence displayName,
            Bundle extras, boolean enabled, int[] slots) {
        this.sessionCommand = sessionCommand;
        this.playerCommand = playerCommand;
        this.iconResId = iconResId;
        this.displayName = displayName;
        this.extras = extras;
        this.enabled = enabled;
        this.slots = slots;
    }

    public final MediaItemCodec copyWithEnabled(boolean enabled) {
        if (enabled == this.enabled) {
            return this;
        }
        return new MediaItemCodec(this.sessionCommand, this.playerCommand, this.iconResId, this.displayName, this.extras, enabled, this.slots);
    }

    /** Whether the command behind the button is among the commands a controller holds. */
    public final boolean isAvailable(ConstraintSet sessionCommands, Commands playerCommands) {
        if (this.sessionCommand != null) {
            return sessionCommands.contains(this.sessionCommand);
        }
        return this.playerCommand != -1 && playerCommands.contains(this.playerCommand);
    }

    /** The slot that the button takes first. */
    public final int firstSlot() {
        return this.slots.length == 0 ? SLOT_OVERFLOW : this.slots[0];
    }

    public final Bundle toBundle(int libraryVersion) {
        Bundle bundle = new Bundle();
        if (this.sessionCommand != null) {
            bundle.putBundle(FIELD_SESSION_COMMAND, this.sessionCommand.toBundle());
        }
        bundle.putInt(FIELD_PLAYER_COMMAND, this.playerCommand);
        bundle.putInt(FIELD_ICON_RES_ID, this.iconResId);
        bundle.putCharSequence(FIELD_DISPLAY_NAME, this.displayName);
        bundle.putBundle(FIELD_EXTRAS, this.extras);
        bundle.putBoolean(FIELD_ENABLED, this.enabled);
        // Slots came with library version 7; older readers take every button as an overflow one.
        if (libraryVersion >= 7) {
            bundle.putIntArray(FIELD_SLOTS, this.slots);
        }
        return bundle;
    }

    public static MediaItemCodec fromBundle(int sessionInterfaceVersion, Bundle bundle) {
        Bundle commandBundle = bundle.getBundle(FIELD_SESSION_COMMAND);
        ConstraintId sessionCommand = commandBundle == null ? null : ConstraintId.fromBundle(commandBundle);
        Bundle extras = bundle.getBundle(FIELD_EXTRAS);
        int[] slots = bundle.getIntArray(FIELD_SLOTS);
        return new MediaItemCodec(sessionCommand, bundle.getInt(FIELD_PLAYER_COMMAND, -1), bundle.getInt(FIELD_ICON_RES_ID, 0),
                bundle.getCharSequence(FIELD_DISPLAY_NAME, ""), extras == null ? Bundle.EMPTY : extras,
                // A session before interface version 3 did not say whether a button is enabled.
                sessionInterfaceVersion < 3 || bundle.getBoolean(FIELD_ENABLED, true),
                slots == null ? new int[]{SLOT_OVERFLOW} : slots);
    }

    /**
     * The custom layout that an older controller understands, made from media button preferences:
     * the first back button (when backSlot) and the first forward button (when forwardSlot) lead,
     * then the overflow buttons, at most maxButtons in all. Central buttons are left out, since a
     * controller draws play and pause itself.
     */
    public static ImmutableArrayList legacyLayout(int maxButtons, List buttons, boolean backSlot, boolean forwardSlot) {
        MediaItemCodec back = null;
        MediaItemCodec forward = null;
        RenderBuilder overflow = ImmutableList.builder();
        for (Object item : buttons) {
            MediaItemCodec button = (MediaItemCodec) item;
            int slot = button.firstSlot();
            if (slot == SLOT_BACK && backSlot && back == null) {
                back = button;
            } else if (slot == SLOT_FORWARD && forwardSlot && forward == null) {
                forward = button;
            } else if (slot != SLOT_CENTRAL) {
                overflow.add(button);
            }
        }
        RenderBuilder layout = ImmutableList.builder();
        if (back != null) {
            layout.add(back);
        }
        if (forward != null) {
            layout.add(forward);
        }
        ImmutableArrayList rest = overflow.build();
        for (int i = 0; i < rest.size() && layout.size < maxButtons; i++) {
            layout.add(rest.get(i));
        }
        return layout.build();
    }
}
