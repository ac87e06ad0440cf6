package unnamed;

import android.os.Bundle;

/**
 * A predefined command that a controller sends as a custom session command: either a player
 * command (command, with an optional value: whether to play for play/pause, whether to shuffle
 * for shuffle) or a session command that it carries (bundledCommand, with its value in rating,
 * as for setting a rating). The custom action names which: PLAYER_COMMAND or SESSION_COMMAND,
 * with the command code under EXTRA_COMMAND and the value under EXTRA_VALUE.
 */
public final class RatingAction {
    public static final String PLAYER_COMMAND = "androidx.media3.session.command.PLAYER_COMMAND";
    public static final String SESSION_COMMAND = "androidx.media3.session.command.SESSION_COMMAND";
    public static final String EXTRA_COMMAND = "command";
    public static final String EXTRA_VALUE = "value";

    public final ConstraintId bundledCommand;
    public final int command;
    public final Object rating;

    public RatingAction(ConstraintId bundledCommand, int command, Object rating) {
        this.bundledCommand = bundledCommand;
        this.command = command;
        this.rating = rating;
    }

    /** The predefined command that custom stands for; a custom command that is none throws. */
    public static RatingAction fromCommand(ConstraintId custom) {
        Bundle extras = custom.customExtras;
        if (custom.customAction == null || extras == null || !extras.containsKey(EXTRA_COMMAND)) {
            throw new IllegalArgumentException("Not a predefined command: " + custom.customAction);
        }
        int code = extras.getInt(EXTRA_COMMAND);
        if (SESSION_COMMAND.equals(custom.customAction)) {
            Bundle value = extras.getBundle(EXTRA_VALUE);
            return new RatingAction(new ConstraintId(code), 0, value == null ? null : Rating.fromBundle(value));
        }
        if (PLAYER_COMMAND.equals(custom.customAction)) {
            return new RatingAction(null, code, extras.get(EXTRA_VALUE));
        }
        throw new IllegalArgumentException("Unknown predefined command: " + custom.customAction);
    }

    /** Whether this session can run it: a carried session command, or a player command that apply knows. */
    public final boolean isExecutable() {
        if (this.bundledCommand != null) {
            return true;
        }
        switch (this.command) {
            case 1: case 2: case 3: case 4: case 6: case 7: case 8: case 9: case 11: case 12: case 14:
                return true;
            default:
                return false;
        }
    }

    /** Runs the player command on player; play/pause plays when the value says so (else pauses). */
    public final void apply(ControllablePlayer player) {
        switch (this.command) {
            case 1:
                if (Boolean.TRUE.equals(this.rating)) {
                    player.W();
                } else {
                    player.e();
                }
                return;
            case 2:
                player.c();
                return;
            case 3:
                player.u();
                return;
            case 4:
                player.B();
                return;
            case 6:
            case 7:
                player.Q0();
                return;
            case 8:
            case 9:
                player.I0();
                return;
            case 11:
                player.L0();
                return;
            case 12:
                player.J0();
                return;
            case 14:
                player.g0(Boolean.TRUE.equals(this.rating));
                return;
            default:
                throw new IllegalStateException("Player command " + this.command + " is not run here");
        }
    }
}
