/*
 * Holds one player position as an immutable value: media item, period, playback and content
 * positions, and ad indices. toBundle and fromBundle share the base-36 keys "0" to "6" and the
 * same defaults (0, or -1 for ad indices), so a field left out when writing reads back as its
 * default. uid and periodUid are never written, and fromBundle restores them as null. retainFields
 * derives a copy with some parts reset to those defaults.
 */
package unnamed;

import android.os.Bundle;

import java.util.Objects;

public final class PlaybackPosition2 {

  public final Object uid;
  public final int mediaItemIndex;
  public final EngineMediaItem periodId;
  public final Object periodUid;
  public final int periodIndex;
  public final long positionMs;
  public final long contentPositionMs;
  public final int adGroupIndex;
  public final int adIndexInAdGroup;

  public static final String FIELD_MEDIA_ITEM_INDEX;
  public static final String FIELD_PERIOD_ID;
  public static final String FIELD_PERIOD_INDEX;
  public static final String FIELD_POSITION_MS;
  public static final String FIELD_CONTENT_POSITION_MS;
  public static final String FIELD_AD_GROUP_INDEX;
  public static final String FIELD_AD_INDEX_IN_GROUP;

  public PlaybackPosition2(Object uid, int mediaItemIndex, EngineMediaItem periodId, Object periodUid, int periodIndex, long positionMs, long contentPositionMs, int adGroupIndex, int adIndexInAdGroup) {
    // Both indices must be non-negative; fromBundle clamps them with Math.max so that restored
    // values meet this.
    ControlUtils.checkGuard(mediaItemIndex >= 0);
    ControlUtils.checkGuard(periodIndex >= 0);
    this.uid = uid;
    this.mediaItemIndex = mediaItemIndex;
    this.periodId = periodId;
    this.periodUid = periodUid;
    this.periodIndex = periodIndex;
    this.positionMs = positionMs;
    this.contentPositionMs = contentPositionMs;
    this.adGroupIndex = adGroupIndex;
    this.adIndexInAdGroup = adIndexInAdGroup;
  }

  public final boolean isSamePosition(PlaybackPosition2 other) {
    // Compares every position field but neither uid nor periodUid. equals adds those two, so a
    // position restored by fromBundle can match here yet differ under equals.
    return this.mediaItemIndex == other.mediaItemIndex && this.periodIndex == other.periodIndex && this.positionMs == other.positionMs && this.contentPositionMs == other.contentPositionMs && this.adGroupIndex == other.adGroupIndex && this.adIndexInAdGroup == other.adIndexInAdGroup && Objects.equals(this.periodId, other.periodId);
  }

  /**
   * uid and periodUid are always kept. mediaItemIndex and periodIndex follow
   * retainMediaItemFields; periodId, both positions and the ad indices follow retainPeriodFields.
   * For example, retainFields(false, true) on item 2, period 1 at 5000ms gives item 2, period 1,
   * no periodId, positions 0 and ad indices -1.
   */
  public final PlaybackPosition2 retainFields(boolean retainPeriodFields, boolean retainMediaItemFields) {
    if (retainPeriodFields && retainMediaItemFields) {
      return this;
    } else {
      int newMediaItemIndex;
      if (retainMediaItemFields) {
        newMediaItemIndex = this.mediaItemIndex;
      } else {
        newMediaItemIndex = 0;
      }

      EngineMediaItem newPeriodId;
      if (retainPeriodFields) {
        newPeriodId = this.periodId;
      } else {
        newPeriodId = null;
      }

      int newPeriodIndex;
      if (retainMediaItemFields) {
        newPeriodIndex = this.periodIndex;
      } else {
        newPeriodIndex = 0;
      }

      long newPositionMs;
      if (retainPeriodFields) {
        newPositionMs = this.positionMs;
      } else {
        newPositionMs = 0L;
      }

      long newContentPositionMs;
      if (retainPeriodFields) {
        newContentPositionMs = this.contentPositionMs;
      } else {
        newContentPositionMs = 0L;
      }

      int newAdGroupIndex;
      if (retainPeriodFields) {
        newAdGroupIndex = this.adGroupIndex;
      } else {
        newAdGroupIndex = -1;
      }

      int newAdIndexInAdGroup;
      if (retainPeriodFields) {
        newAdIndexInAdGroup = this.adIndexInAdGroup;
      } else {
        newAdIndexInAdGroup = -1;
      }

      return new PlaybackPosition2(this.uid, newMediaItemIndex, newPeriodId, this.periodUid, newPeriodIndex, newPositionMs, newContentPositionMs, newAdGroupIndex, newAdIndexInAdGroup);
    }
  }

  public final Bundle toBundle(int libraryVersion) {
    Bundle bundle = new Bundle();
    int intValue = this.mediaItemIndex;
    // From libraryVersion 3 on, zero values are left out, since fromBundle reads a missing key as
    // 0; older versions get every field.
    if (libraryVersion < 3 || intValue != 0) {
      bundle.putInt(FIELD_MEDIA_ITEM_INDEX, intValue);
    }

    EngineMediaItem period = this.periodId;
    if (period != null) {
      Bundle periodBundle = period.b(libraryVersion, false);
      bundle.putBundle(FIELD_PERIOD_ID, periodBundle);
    }

    intValue = this.periodIndex;
    if (libraryVersion < 3 || intValue != 0) {
      bundle.putInt(FIELD_PERIOD_INDEX, intValue);
    }

    long longValue = this.positionMs;
    if (libraryVersion < 3 || longValue != 0L) {
      bundle.putLong(FIELD_POSITION_MS, longValue);
    }

    longValue = this.contentPositionMs;
    if (libraryVersion < 3 || longValue != 0L) {
      bundle.putLong(FIELD_CONTENT_POSITION_MS, longValue);
    }

    int adValue = this.adGroupIndex;
    // Ad indices are written only when set, since -1 means no ad and is also fromBundle's default.
    if (adValue != -1) {
      bundle.putInt(FIELD_AD_GROUP_INDEX, adValue);
    }

    adValue = this.adIndexInAdGroup;
    if (adValue != -1) {
      bundle.putInt(FIELD_AD_INDEX_IN_GROUP, adValue);
    }

    return bundle;
  }

  @Override
  public final boolean equals(Object other) {
    if (this != other) {
      if (other != null && PlaybackPosition2.class == other.getClass()) {
        PlaybackPosition2 that = (PlaybackPosition2) other;
        if (this.isSamePosition(that) && Objects.equals(this.uid, that.uid) && Objects.equals(this.periodUid, that.periodUid)) {
          return true;
        }

        return false;
      }

      return false;
    }

    return true;
  }

  @Override
  public final int hashCode() {
    // Hashes the same fields that equals compares, which keeps hashCode consistent with it.
    return Objects.hash(this.uid, this.mediaItemIndex, this.periodId, this.periodUid, this.periodIndex, this.positionMs, this.contentPositionMs, this.adGroupIndex, this.adIndexInAdGroup);
  }

  @Override
  public final String toString() {
    String description = "mediaItem=" + this.mediaItemIndex + ", period=" + this.periodIndex + ", pos=" + this.positionMs;
    // Ad details are appended only inside an ad group, as in "mediaItem=0, period=0, pos=1500,
    // contentPos=0, adGroup=1, ad=0".
    description = this.adGroupIndex == -1 ? description : description + ", contentPos=" + this.contentPositionMs + ", adGroup=" + this.adGroupIndex + ", ad=" + this.adIndexInAdGroup;
    return description;
  }

  static {
    // Reading this field makes sure EngineUtil is initialized first.
    String prefix = EngineUtil.a;
    // Radix 36 turns 0 to 6 into the one-character keys "0" to "6".
    FIELD_MEDIA_ITEM_INDEX = Integer.toString(0, 36);
    FIELD_PERIOD_ID = Integer.toString(1, 36);
    FIELD_PERIOD_INDEX = Integer.toString(2, 36);
    FIELD_POSITION_MS = Integer.toString(3, 36);
    FIELD_CONTENT_POSITION_MS = Integer.toString(4, 36);
    FIELD_AD_GROUP_INDEX = Integer.toString(5, 36);
    FIELD_AD_INDEX_IN_GROUP = Integer.toString(6, 36);
  }

  public static PlaybackPosition2 fromBundle(int libraryVersion, Bundle bundle) {
    // Negative indices are clamped to 0 and missing ad keys read as -1, matching what toBundle
    // leaves out.
    int mediaItemIndex = Math.max(0, bundle.getInt(FIELD_MEDIA_ITEM_INDEX, 0));
    Bundle periodBundle = bundle.getBundle(FIELD_PERIOD_ID);
    EngineMediaItem period;
    if (periodBundle != null) {
      period = EngineMediaItem.a(libraryVersion, periodBundle);
    } else {
      period = null;
    }

    int periodIndex = Math.max(0, bundle.getInt(FIELD_PERIOD_INDEX, 0));
    long positionMs = bundle.getLong(FIELD_POSITION_MS, 0L);
    long contentPositionMs = bundle.getLong(FIELD_CONTENT_POSITION_MS, 0L);
    int adGroupIndex = bundle.getInt(FIELD_AD_GROUP_INDEX, -1);
    int adIndexInAdGroup = bundle.getInt(FIELD_AD_INDEX_IN_GROUP, -1);
    return new PlaybackPosition2(null, mediaItemIndex, period, null, periodIndex, positionMs, contentPositionMs, adGroupIndex, adIndexInAdGroup);
  }
}
