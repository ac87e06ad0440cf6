package unnamed;

/**
 * A player command or a listener event that carries one boolean. As a command (accept) kind 3
 * sets play-when-ready, kind 4 shuffle mode and any other kind device mute; as an event (invoke)
 * kind 1 reports skip silence and any other kind shuffle mode.
 */
public final class BooleanConsumer implements Action2, Callback {
    public final byte kind;
    public final boolean value;

    public BooleanConsumer(byte kind, boolean value) {
        this.kind = kind;
        this.value = value;
    }

    @Override
    public void accept(Object obj) {
        byte b = kind;
        boolean value = this.value;
        ControllablePlayer player = (ControllablePlayer) obj;
        // Kinds 3 and 4 call m and g0; every other kind, including the kinds used by invoke, calls
        // D.
        switch (b) {
            case 3:
                player.m(value);
                return;
            case 4:
                player.g0(value);
                return;
            default:
                player.D(value);
                return;
        }
    }

    @Override
    public Object invoke(Object obj) {
        byte b = kind;
        boolean z = this.value;
        PlayerEventListener2 listener = (PlayerEventListener2) obj;
        // Kind 0 and every unlisted kind report shuffle mode; only kind 1 reports skip silence.
        switch (b) {
            case 0:
                listener.onShuffleModeEnabledChanged(z);
                return null;
            case 1:
                listener.onSkipSilenceEnabledChanged(z);
                return null;
            default:
                listener.onShuffleModeEnabledChanged(z);
                return null;
        }
    }
}
