package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;

import java.util.List;

/**
 * Shared empty arrays, null-first comparison, the panels' rounded and ripple backgrounds (the
 * ones PlaybackUtils draws), finding the episode to show in a line, and taking a continuation
 * through its context's dispatcher.
 */
public final class ArrayConstants {
    public static final int[] EMPTY_INTS = new int[0];
    public static final Object[] EMPTY_OBJECTS = new Object[0];

    private ArrayConstants() {
    }

    // Null sorts before any value; otherwise the values' natural order.
    public static int compareValues(Comparable first, Comparable second) {
        if (first == second) {
            return 0;
        }
        if (first == null) {
            return -1;
        }
        if (second == null) {
            return 1;
        }
        return first.compareTo(second);
    }

    // ---- backgrounds ----

    // The rounded fill of an option row, highlighted when selected.
    public static GradientDrawable backgroundFor(Context context, boolean selected) {
        return PlaybackUtils.createRoundedBackground(context, selected, false);
    }

    public static Drawable createRipple(Context context, boolean selected) {
        return PlaybackUtils.createRippleBackground(context, selected);
    }

    public static Drawable selectableBackground(Context context, boolean selected) {
        return PlaybackUtils.createRippleBackground(context, selected);
    }

    // A dimmed round-cornered plate for buttons drawn over the video.
    public static GradientDrawable roundedRect(int radiusDp, Context context) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(AppHelpers.dpToPx(context, radiusDp));
        drawable.setColor(0x66000000);
        return drawable;
    }

    // ---- episodes ----

    /**
     * The episode of a line that has the given name. When there is none and the item is a single
     * feature (every line holds one episode), the line's only episode stands for it.
     */
    public static Category findEpisode(List episodes, String name, boolean feature) {
        for (Object episode : episodes) {
            if (((Category) episode).name.equals(name)) {
                return (Category) episode;
            }
        }
        return feature && !episodes.isEmpty() ? (Category) episodes.get(0) : null;
    }

    // ---- parcels ----

    // Sets the class loader that reads the app's parcelables, and unparcels the bundle at once.
    public static Bundle unparcel(Bundle bundle) {
        if (bundle != null) {
            bundle.setClassLoader(ArrayConstants.class.getClassLoader());
            bundle.isEmpty();
        }
        return bundle;
    }

    // ---- MP4 family files ----

    // The ftyp brands of the MP4 family that the extractors read ("3gp" brands are matched by
    // prefix).
    static final String[] COMPATIBLE_BRANDS = {"isom", "iso2", "iso3", "iso4", "iso5", "iso6", "iso8", "avc1", "hvc1", "hev1", "av01", "mp41", "mp42", "3g2a", "3g2b", "3gr6", "3gs6", "3ge6", "3gg6", "M4V ", "M4A ", "f4v ", "kddi", "M4VP", "qt  ", "MSNV", "dby1", "isml", "piff"};

    /**
     * Peeks the top-level boxes of an unfragmented MP4 family file (up to 4 KiB past any moov
     * box): true when an ftyp box names a compatible brand ("heic" too when acceptHeic is set)
     * and no moof or mvex box shows that the file is fragmented. Only the peek position moves.
     */
    public static boolean sniff(StreamInput input, boolean acceptHeic) {
        long inputLength = input.getLength();
        int bytesToSearch = (int) (inputLength == -1L || inputLength > 4096L ? 4096L : inputLength);
        BitReader buffer = new BitReader(64);
        int bytesSearched = 0;
        boolean foundGoodFileType = false;
        while (bytesSearched < bytesToSearch) {
            int headerSize = 8;
            buffer.reset(headerSize);
            if (!input.tryPeekFully(buffer.data, 0, headerSize, true)) {
                break;
            }
            long atomSize = buffer.readUnsignedInt();
            int atomType = buffer.readInt();
            if (atomSize == 1L) {
                // A 64-bit size follows the type.
                headerSize = 16;
                input.peekFully(buffer.data, 8, 8);
                buffer.setLimit(16);
                atomSize = buffer.readLong();
            } else if (atomSize == 0L) {
                // The box runs to the end of the file.
                if (inputLength != -1L) {
                    atomSize = inputLength - input.getPeekPosition() + headerSize;
                }
            }
            if (atomSize < headerSize) {
                return false;
            }
            bytesSearched += headerSize;
            if (atomType == boxType("moov")) {
                bytesToSearch += (int) atomSize;
                if (inputLength != -1L && bytesToSearch > inputLength) {
                    bytesToSearch = (int) inputLength;
                }
                continue;
            }
            if (atomType == boxType("moof") || atomType == boxType("mvex")) {
                return false;
            }
            if (bytesSearched + atomSize - headerSize >= bytesToSearch) {
                break;
            }
            int atomDataSize = (int) (atomSize - headerSize);
            bytesSearched += atomDataSize;
            if (atomType == boxType("ftyp")) {
                if (atomDataSize < 8) {
                    return false;
                }
                buffer.reset(atomDataSize);
                input.peekFully(buffer.data, 0, atomDataSize);
                int brandsCount = atomDataSize / 4;
                for (int i = 0; i < brandsCount; i++) {
                    if (i == 1) {
                        // The minor version.
                        buffer.skipBytes(4);
                    } else if (isCompatibleBrand(buffer.readInt(), acceptHeic)) {
                        foundGoodFileType = true;
                        break;
                    }
                }
                if (!foundGoodFileType) {
                    return false;
                }
            } else if (atomDataSize != 0) {
                input.advancePeekPosition(atomDataSize);
            }
        }
        return foundGoodFileType;
    }

    static boolean isCompatibleBrand(int brand, boolean acceptHeic) {
        if (brand >>> 8 == 0x336770) {
            return true;
        }
        if (acceptHeic && brand == boxType("heic")) {
            return true;
        }
        for (String compatible : COMPATIBLE_BRANDS) {
            if (brand == boxType(compatible)) {
                return true;
            }
        }
        return false;
    }

    static int boxType(String name) {
        return name.charAt(0) << 24 | name.charAt(1) << 16 | name.charAt(2) << 8 | name.charAt(3);
    }

    // ---- continuations ----

    // The continuation wrapped by its context's dispatcher, or itself when it has none: a Kotlin
    // frame through Kotlin's interceptor, the app's own continuations through the dispatcher
    // that their context keeps (CoroutineBase.intercepted).
    static Object interceptedOrSelf(Object continuation) {
        if (continuation instanceof kotlin.coroutines.jvm.internal.ContinuationImpl) {
            return ((kotlin.coroutines.jvm.internal.ContinuationImpl) continuation).intercepted();
        }
        if (continuation instanceof Continuation) {
            return CoroutineBase.intercepted((Continuation) continuation);
        }
        return continuation;
    }

    public static Continuation intercepted(Continuation continuation) {
        return (Continuation) interceptedOrSelf(continuation);
    }

    public static CallContinuation l(CallContinuation continuation) {
        return (CallContinuation) interceptedOrSelf(continuation);
    }

    public static CallContinuation wrapContinuation(Object continuation) {
        return (CallContinuation) interceptedOrSelf(continuation);
    }

    /**
     * The live catalogue that the player steps through for the channels of one source entry (a
     * web rule's or a module's live entry): entries pairs each channel's entry with what its
     * source needs to play it (a WebContent with the rule's lines, or a module's ItemRequest).
     * The channels stand under the source kind:id, each known by its position, which is also the
     * key of its request; a rule's lines are the channel's lines, a module's come when its entry
     * is resolved. index is the channel to start with.
     */
    public static LiveCatalogSession createSession(String kind, String id, String title, MediaEntry entry, java.util.ArrayList entries, int index) {
        M3uSource source = new M3uSource(kind + ":" + id, title, "", EmptyList.INSTANCE, entries.size(), "", "", "", false, "", 0L, false);
        java.util.ArrayList channels = new java.util.ArrayList(entries.size());
        java.util.LinkedHashMap requests = new java.util.LinkedHashMap();
        java.util.ArrayList order = new java.util.ArrayList(entries.size());
        for (int position = 0; position < entries.size(); position++) {
            Pair2 pair = (Pair2) entries.get(position);
            MediaEntry item = (MediaEntry) pair.first;
            Object content = pair.second;
            java.util.ArrayList lines = new java.util.ArrayList();
            if (content instanceof WebContent) {
                for (Object link : ((WebContent) content).lines) {
                    lines.add(new Channel(String.valueOf(((Pair2) link).first), String.valueOf(((Pair2) link).second), java.util.Collections.emptyMap(), null, 0));
                }
            }
            String identity = String.valueOf(position);
            String logo = item.poster != null ? item.poster : entry.poster != null ? entry.poster : "";
            channels.add(new M3uChannelRef(source, new ChannelDetails(item.id != null ? item.id : "", item.title, entry.title, logo, lines, "", identity), identity));
            requests.put(identity, content);
            order.add(position);
        }
        return new LiveCatalogSession(new PlaylistSelection(channels, index, order), requests);
    }
}
