/*
 * Turns a value into a playback object according to kind: kind 0 yields the stored index, kind 1
 * rebuilds a WindowBase from a Bundle, and every other kind rebuilds a PeriodBase together with
 * its nested TimeConstants, TrackGroupInfo, media item and RangeLabel arrays. Keys missing from a
 * Bundle fall back to fixed defaults, and absent nested bundles or lists become empty arrays or
 * shared default objects rather than nulls. The index given at construction is also forwarded to
 * EngineMediaItem.a for every media item bundle the instance decodes. Each call builds fresh
 * objects and reads no state besides the two final fields.
 */
package unnamed;

import android.net.Uri;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class BundleDecoder implements ValueMapper {
    public final byte kind;
    public final int index;

    public BundleDecoder(int index, byte kind) {
        this.kind = kind;
        this.index = index;
    }

    @Override
    public final Object apply(Object value) {
        byte kind = this.kind;
        int index = this.index;

        switch (kind) {
            // The input is cast to Integer, so a non-Integer input throws ClassCastException; the
            // result is the constructor's index whatever Integer is passed.
            case 0: {

                Integer it = (Integer) value;
                return index;
            }
            // Decodes a WindowBase; a non-Bundle input throws ClassCastException at the cast.
            case 1: {
                Bundle bundle = (Bundle) value;
                Bundle mediaItemBundle = bundle.getBundle(WindowBase.FIELD_MEDIA_ITEM);

                EngineMediaItem mediaItem;

                if (mediaItemBundle != null) {
                    // The same stored index is passed to EngineMediaItem.a for every media item decoded by
                    // this instance.
                    mediaItem = EngineMediaItem.a(index, mediaItemBundle);
                } else {
                    // Without a media item bundle the window gets the shared EngineMediaItem.g
                    // instead of null.
                    mediaItem = EngineMediaItem.g;
                }

                // The three time values share the default -9223372036854775807 when absent, and
                // the booleans default to false; the same default recurs for the durations below,
                // so a missing duration is never read as 0.
                long presentationStartTimeMs = bundle.getLong(WindowBase.FIELD_PRESENTATION_START_TIME_MS, -9223372036854775807L);
                long windowStartTimeMs = bundle.getLong(WindowBase.FIELD_WINDOW_START_TIME_MS, -9223372036854775807L);
                long elapsedRealtimeEpochOffsetMs = bundle.getLong(WindowBase.FIELD_ELAPSED_REALTIME_EPOCH_OFFSET_MS, -9223372036854775807L);
                boolean isSeekable = bundle.getBoolean(WindowBase.FIELD_IS_SEEKABLE, false);
                boolean isDynamic = bundle.getBoolean(WindowBase.FIELD_IS_DYNAMIC, false);

                Bundle liveConfigurationBundle = bundle.getBundle(WindowBase.FIELD_LIVE_CONFIGURATION);

                LiveSettings liveSettings;

                // Unlike the media item, an absent live configuration stays null rather than
                // taking a shared default.
                if (liveConfigurationBundle != null) {
                    liveSettings = LiveSettings.fromBundle(liveConfigurationBundle);
                } else {
                    liveSettings = null;
                }

                boolean isPlaceholder = bundle.getBoolean(WindowBase.FIELD_IS_PLACEHOLDER, false);
                // Positions and period indices default to 0, so a bundle holding only a uid
                // decodes to position 0, period indices 0 and 0, and the large negative duration
                // default.
                long defaultPositionUs = bundle.getLong(WindowBase.FIELD_DEFAULT_POSITION_US, 0L);
                long durationUs = bundle.getLong(WindowBase.FIELD_DURATION_US, -9223372036854775807L);
                int firstPeriodIndex = bundle.getInt(WindowBase.FIELD_FIRST_PERIOD_INDEX, 0);
                int lastPeriodIndex = bundle.getInt(WindowBase.FIELD_LAST_PERIOD_INDEX, 0);
                long positionInFirstPeriodUs = bundle.getLong(WindowBase.FIELD_POSITION_IN_FIRST_PERIOD_US, 0L);

                String uidString = bundle.getString(WindowBase.FIELD_UID);

                // A missing uid becomes WindowBase.DEFAULT_UID, so the window never gets a null uid.
                Object uid = uidString == null ? WindowBase.DEFAULT_UID : uidString;

                WindowBase window = new WindowBase();

                // Arguments go in set()'s positional order, with the third always null; swapping
                // two adjacent long or boolean arguments would still compile, so keep this order
                // matched to the reads above.
                window.set(uid, mediaItem, null, presentationStartTimeMs, windowStartTimeMs, elapsedRealtimeEpochOffsetMs, isSeekable, isDynamic, liveSettings, defaultPositionUs, durationUs, firstPeriodIndex, lastPeriodIndex, positionInFirstPeriodUs);
                // set() takes no placeholder flag, so it is assigned after set() has run.
                window.isPlaceholder = isPlaceholder;
                return window;
            }
            // Any kind other than 0 or 1 decodes a PeriodBase, so an unexpected kind still lands
            // here and needs a Bundle input.
            default: {

                Bundle bundle = (Bundle) value;
                // The window index read here becomes set()'s third argument; missing keys give
                // index 0, position 0, placeholder false and the large negative duration.
                int periodIndex = bundle.getInt(PeriodBase.FIELD_WINDOW_INDEX, 0);
                long durationUs = bundle.getLong(PeriodBase.FIELD_DURATION_US, -9223372036854775807L);
                long positionInWindowUs = bundle.getLong(PeriodBase.FIELD_POSITION_IN_WINDOW_US, 0L);
                boolean isPlaceholder = bundle.getBoolean(PeriodBase.FIELD_PLACEHOLDER, false);

                Bundle timeBundle = bundle.getBundle(PeriodBase.FIELD_TIME_CONSTANTS);

                TimeConstants timeConstants;

                if (timeBundle != null) {
                    ArrayList groupBundles = timeBundle.getParcelableArrayList(TimeConstants.FIELD_GROUPS);

                    TrackGroupInfo[] groups;

                    // No group list yields a zero-length array, so TimeConstants never receives
                    // null groups.
                    if (groupBundles == null) {
                        groups = new TrackGroupInfo[0];
                    } else {
                        groups = new TrackGroupInfo[groupBundles.size()];

                        for (int groupIndex = 0; groupIndex < groupBundles.size(); groupIndex++) {
                            Bundle groupBundle = (Bundle) groupBundles.get(groupIndex);
                            // These reads pass no default, so Bundle returns 0, false or null for
                            // absent keys; the null array and list results are swapped for empty
                            // ones below.
                            long startUs = groupBundle.getLong(TrackGroupInfo.FIELD_START_US);
                            int groupIdx = groupBundle.getInt(TrackGroupInfo.FIELD_INDEX);
                            int type = groupBundle.getInt(TrackGroupInfo.FIELD_TYPE);
                            ArrayList uris = groupBundle.getParcelableArrayList(TrackGroupInfo.FIELD_URIS);
                            ArrayList mediaBundles = groupBundle.getParcelableArrayList(TrackGroupInfo.FIELD_MEDIA_ITEMS);
                            int[] intArray = groupBundle.getIntArray(TrackGroupInfo.FIELD_INTS);
                            long[] longArray = groupBundle.getLongArray(TrackGroupInfo.FIELD_LONGS);
                            long groupDurationUs = groupBundle.getLong(TrackGroupInfo.FIELD_DURATION_US);
                            boolean suspect = groupBundle.getBoolean(TrackGroupInfo.FIELD_SUSPECT);
                            ArrayList stringArrayList = groupBundle.getStringArrayList(TrackGroupInfo.FIELD_TAGS);
                            List rangeBundles = groupBundle.getParcelableArrayList(TrackGroupInfo.FIELD_RANGES);
                            boolean enabled = groupBundle.getBoolean(TrackGroupInfo.FIELD_ENABLED);

                            int[] ints = intArray == null ? new int[0] : intArray;

                            EngineMediaItem[] mediaItems;

                            // Media item bundles take precedence: URIs are used only when no media
                            // item list exists, and with neither the group gets an empty array. A
                            // group holding 2 media bundles and 3 URIs yields 2 items.
                            if (mediaBundles != null) {
                                mediaItems = new EngineMediaItem[mediaBundles.size()];
                                int mediaIndex = 0;
                                for (int count = mediaBundles.size(); mediaIndex < count; ) {
                                    Bundle mediaBundle = (Bundle) mediaBundles.get(mediaIndex);

                                    // A null entry keeps a null slot, so item positions still line
                                    // up with the source list.
                                    if (mediaBundle == null) {
                                        mediaItems[mediaIndex] = null;
                                    } else {
                                        mediaItems[mediaIndex] = EngineMediaItem.a(index, mediaBundle);
                                    }

                                    mediaIndex++;
                                }
                            } else if (uris != null) {
                                // Older bundles carry plain URIs; wrap each one in a default media item.
                                mediaItems = new EngineMediaItem[uris.size()];
                                int uriIndex = 0;
                                for (int count = uris.size(); uriIndex < count; ) {
                                    Uri uri = (Uri) uris.get(uriIndex);

                                    EngineMediaItem mediaItem;

                                    if (uri == null) {
                                        mediaItem = null;
                                    } else {
                                        // Each non-null URI gets a fresh media item with "" as
                                        // first argument, default clipping, live settings and
                                        // metadata, and a local configuration holding only the
                                        // URI; null URIs stay null slots.
                                        EngineMediaItem empty = EngineMediaItem.g;
                                        ClippingBuilder clippingBuilder = new ClippingBuilder();
                                        DrmBuilder drmBuilder = new DrmBuilder();
                                        List list = Collections.EMPTY_LIST;
                                        EngineImmutableList.EmptyIterator keyType = EngineImmutableList.k;
                                        ImmutableArrayList emptyItems = ImmutableArrayList.EMPTY;
                                        LiveBuilder liveBuilder = new LiveBuilder();
                                        RequestInfo requestInfo = RequestInfo.EMPTY;

                                        // The state check requires a license URI to come with a
                                        // uuid, and a DRM config is built only when the uuid is
                                        // set; otherwise the local configuration gets null for it.
                                        ControlUtils.checkStateFlag(drmBuilder.licenseUri == null || drmBuilder.uuid != null);

                                        DrmConfig config;

                                        if (drmBuilder.uuid != null) {
                                            config = new DrmConfig(drmBuilder);
                                        } else {
                                            config = null;
                                        }

                                        LocalConfiguration mediaSource = new LocalConfiguration(uri, null, config, null, list, null, emptyItems, -9223372036854775807L);
                                        ClippingSettings clipping = new ClippingSettings(clippingBuilder);
                                        LiveSettings liveSettings = new LiveSettings(liveBuilder);
                                        DefaultMetadata metadata = DefaultMetadata.DEFAULT;
                                        mediaItem = new EngineMediaItem("", clipping, mediaSource, liveSettings, metadata, requestInfo);
                                    }

                                    mediaItems[uriIndex] = mediaItem;
                                    uriIndex++;
                                }
                            } else {
                                mediaItems = new EngineMediaItem[0];
                            }

                            long[] longs = longArray == null ? new long[0] : longArray;

                            // toArray with a zero-length String[] returns a new array sized to the
                            // list, so an absent tag list leaves this empty array in place.
                            String[] tagArray = new String[0];

                            if (stringArrayList != null) {
                                tagArray = (String[]) stringArrayList.toArray(tagArray);
                            }

                            RangeLabel[] rangeArray;

                            // Ranges follow the same pattern: an absent list gives an empty array
                            // and null entries keep null slots.
                            if (rangeBundles == null) {
                                rangeArray = new RangeLabel[0];
                            } else {
                                rangeArray = new RangeLabel[rangeBundles.size()];

                                int rangeIndex = 0;
                                while (rangeIndex < rangeBundles.size()) {
                                    Bundle rangeBundle = (Bundle) rangeBundles.get(rangeIndex);

                                    if (rangeBundle == null) {
                                        rangeArray[rangeIndex] = null;
                                    } else {
                                        // Absent start and end read as 0 and an absent label as
                                        // null.
                                        rangeArray[rangeIndex] = new RangeLabel(rangeBundle.getLong(RangeLabel.FIELD_START_US), rangeBundle.getLong(RangeLabel.FIELD_END_US), rangeBundle.getString(RangeLabel.FIELD_LABEL));
                                    }

                                    rangeIndex++;
                                }
                            }

                            // Every array passed here is non-null, though media item and range
                            // entries may be null.
                            groups[groupIndex] = new TrackGroupInfo(startUs, groupIdx, type, ints, mediaItems, longs, groupDurationUs, suspect, tagArray, rangeArray, enabled);
                        }
                    }
                    // Offset and flags default to 0, the duration to the same large negative
                    // default used above.
                    long offsetUs = timeBundle.getLong(TimeConstants.FIELD_OFFSET_US, 0L);
                    long durationUs3 = timeBundle.getLong(TimeConstants.FIELD_DURATION_US, -9223372036854775807L);
                    int flags3 = timeBundle.getInt(TimeConstants.FIELD_FLAGS, 0);
                    timeConstants = new TimeConstants(groups, offsetUs, durationUs3, flags3);
                } else {
                    // No time bundle at all gives the shared TimeConstants.DEFAULT, not an empty
                    // instance.
                    timeConstants = TimeConstants.DEFAULT;
                }

                // Unlike the window's uid, a missing id or uid is passed to set() as null with no
                // default.
                String id = bundle.getString(PeriodBase.FIELD_ID);
                String uid = bundle.getString(PeriodBase.FIELD_UID);
                PeriodBase period = new PeriodBase();

                period.set(id, uid, periodIndex, durationUs, positionInWindowUs, timeConstants, isPlaceholder);
                return period;
            }
        }
    }
}
