package unnamed;

import java.util.Map;

/**
 * The steps that turn resolved stream lines (StreamSource) into the play lines of a channel, for
 * PlaylistSelection.selectByName: kind 1 keeps the lines that have an address, kind 2 makes a
 * Channel line of one (its name, address and headers; no catch-up rule or archive), and kind 3
 * gives the key that duplicates share, the line name, since the player tells lines apart by name.
 */
public final class EntryFunction implements Callback2 {
    public final byte kind;

    public EntryFunction(byte kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object value) {
        switch (this.kind) {
            case 1:
                return !BlankText.isNullOrBlank(((StreamSource) value).url);
            case 2: {
                StreamSource source = (StreamSource) value;
                Map headers = source.headers != null ? source.headers : EmptyMap2.INSTANCE;
                return new Channel(source.name, source.url, headers, null, 0);
            }
            default:
                return ((Channel) value).name;
        }
    }
}
