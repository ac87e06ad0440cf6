/*
 * Rebuilds many parcelable types from a Parcel through one Parcelable.Creator, with the type byte
 * fixed at construction choosing the class. createFromParcel and newArray switch on the same
 * values and must stay paired, so each type's array holds what its creator returns. Some cases
 * hand off to a library creator or to a constructor that takes the parcel. The rest read fields
 * here in an order that must match how they were written.
 */
package unnamed;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaDescription;
import android.media.session.MediaSession;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaDescriptionCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.RatingCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.ParcelableVolumeInfo;
import android.support.v4.media.session.PlaybackStateCompat;

import androidx.activity.result.ActivityResult;
import androidx.versionedparcelable.ParcelImpl;

import java.util.Objects;

public final class TypedParcelCreator implements Parcelable.Creator {
    public final byte type;

    public TypedParcelCreator(byte b) {
        this.type = b;
    }

    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel source) {
        switch (type) {
            case 0:
                // The result code comes first, then an int marker: nonzero means an Intent
                // follows, and zero gives null.
                int readInt = source.readInt();
                Intent intent = source.readInt() != 0 ? Intent.CREATOR.createFromParcel(source) : null;
                return new ActivityResult(readInt, intent);
            case 1:
                return new SchemeDataSet(source);
            case 2:
                return new SchemeData(source);
            case 3:
                return new ParcelState(source);
            case 4:
                Metrics result = new Metrics();
                result.first = source.readInt();
                result.second = source.readInt();
                // Only exactly 1 reads as true; any other int reads as false.
                result.enabled = source.readInt() == 1;
                return result;
            case 5:
                return MediaBrowserCompat.MediaItem.CREATOR.createFromParcel(source);
            case 6:
                MediaDescription androidMediaDescription = MediaDescription.CREATOR.createFromParcel(source);
                String mediaId = androidMediaDescription.getMediaId();
                CharSequence title = androidMediaDescription.getTitle();
                CharSequence subtitle = androidMediaDescription.getSubtitle();
                CharSequence description = androidMediaDescription.getDescription();
                Bitmap iconBitmap = androidMediaDescription.getIconBitmap();
                Uri iconUri = androidMediaDescription.getIconUri();
                // Extras pass through unparcelWithClassLoader before use. A media URI may be
                // stored in them under the compat key, and it is lifted out below.
                Bundle bundle = MediaSessionCompat.unparcelWithClassLoader(androidMediaDescription.getExtras());
                Bundle extras = null;
                Uri mediaUri = null;
                if (bundle != null) {
                    try {
                        // Works on a copy, so removing the URI keys leaves the unparceled bundle
                        // itself untouched.
                        Bundle bundle2 = new Bundle(bundle);
                        Uri uri = (Uri) bundle2.getParcelable("android.support.v4.media.description.MEDIA_URI");
                        if (uri != null) {
                            // If the bundle held only the URI and the null-bundle flag (size 2),
                            // extras stays null; otherwise both keys are removed from the copy.
                            // Example: {MEDIA_URI, NULL_BUNDLE_FLAG} gives null extras, while
                            // {MEDIA_URI, k} gives {k}. Without a URI key the whole copy is kept.
                            if (!bundle2.containsKey("android.support.v4.media.description.NULL_BUNDLE_FLAG") || bundle2.size() != 2) {
                                bundle2.remove("android.support.v4.media.description.MEDIA_URI");
                                bundle2.remove("android.support.v4.media.description.NULL_BUNDLE_FLAG");
                                extras = bundle2;
                            }
                        } else {
                            extras = bundle2;
                        }
                        mediaUri = uri;
                    } catch (RuntimeException e) {
                        // Any RuntimeException while reading extras drops them. mediaUri stays
                        // null and falls back to the platform value below.
                        Log.w("MediaDescriptionCompat", "Failed to parse extras", e);
                        extras = null;
                    }
                }
                if (mediaUri == null) {
                    mediaUri = androidMediaDescription.getMediaUri();
                }
                ParsedDescription result2 = new ParsedDescription(mediaId, title, subtitle, description, iconBitmap, iconUri, extras, mediaUri);
                // Keeps the platform object that the fields were read from.
                result2.platformDescription = androidMediaDescription;
                return result2;
            case 7:
                Object createFromParcel = MediaDescription.CREATOR.createFromParcel(source);
                // A null from the platform creator makes this case return null.
                if (createFromParcel != null) {
                    MediaDescription mediaDescription2 = (MediaDescription) createFromParcel;
                    String mediaId2 = mediaDescription2.getMediaId();
                    CharSequence title2 = mediaDescription2.getTitle();
                    CharSequence subtitle2 = mediaDescription2.getSubtitle();
                    CharSequence description2 = mediaDescription2.getDescription();
                    Bitmap iconBitmap2 = mediaDescription2.getIconBitmap();
                    Uri iconUri2 = mediaDescription2.getIconUri();
                    Bundle extras2 = mediaDescription2.getExtras();
                    if (extras2 != null) {
                        // Same URI rules as type 6, but the unparceled bundle is edited directly,
                        // with no copy and no catch, so a RuntimeException here propagates.
                        extras2 = MediaSessionCompat.unparcelWithClassLoader(extras2);
                    }
                    Uri uri2 = null;
                    if (extras2 != null) {
                        uri2 = (Uri) extras2.getParcelable("android.support.v4.media.description.MEDIA_URI");
                    }
                    if (uri2 != null) {
                        boolean z2 = extras2.containsKey("android.support.v4.media.description.NULL_BUNDLE_FLAG") && extras2.size() == 2;
                        if (z2) {
                            extras2 = null;
                        } else {
                            extras2.remove("android.support.v4.media.description.MEDIA_URI");
                            extras2.remove("android.support.v4.media.description.NULL_BUNDLE_FLAG");
                        }
                    }
                    if (uri2 == null) {
                        uri2 = mediaDescription2.getMediaUri();
                    }
                    // The library keeps no public constructor; its builder takes the same eight values, and
                    // the platform description is rebuilt from them when asked for.
                    MediaDescriptionCompat result3 = new MediaDescriptionCompat.Builder().setMediaId(mediaId2).setTitle(title2).setSubtitle(subtitle2).setDescription(description2)
                            .setIconBitmap(iconBitmap2).setIconUri(iconUri2).setExtras(extras2).setMediaUri(uri2).build();
                    return result3;
                }
                return null;
            case 8:
                return new PlaybackInfoParcel(source);
            case 9:
                return MediaMetadataCompat.CREATOR.createFromParcel(source);
            case 10:
                return new VolumeParcel(source);
            case 11:
                return MediaSessionCompat.QueueItem.CREATOR.createFromParcel(source);
            case 12:
                // readParcelable(null) uses the default class loader. requireNonNull throws
                // NullPointerException when the parcel held null instead of a token.
                MediaSession.Token tokenParcelable = (MediaSession.Token) source.readParcelable(null);
                return new SessionTokenCompat(Objects.requireNonNull(tokenParcelable), null);
            case 13:
                return MediaSessionCompat.Token.CREATOR.createFromParcel(source);
            case 14:
                return ParcelImpl.CREATOR.createFromParcel(source);
            case 15:
                // The read order differs from the constructor's, because the fifth int goes
                // second: parcel ints a, b, c, d, e become ParcelableVolumeInfo(a, e, b, c, d).
                int volumeType = source.readInt();
                int controlType = source.readInt();
                int maxVolume = source.readInt();
                int currentVolume = source.readInt();
                int audioStream = source.readInt();
                ParcelableVolumeInfo result4 = new ParcelableVolumeInfo(volumeType, audioStream, controlType, maxVolume, currentVolume);
                return result4;
            case 16:
                return new ControllerState(source);
            case 17:
                return PlaybackStateCompat.CREATOR.createFromParcel(source);
            case 18:
                return new SessionAction(source);
            case 19:
                // The int comes before the float in the parcel, but the constructor takes the
                // speed first.
                int actionCode = source.readInt();
                float speed = source.readFloat();
                return new PlaybackSpeed(speed, actionCode);
            case 20:
                // The library's creator reads the style int, then the value float.
                return RatingCompat.CREATOR.createFromParcel(source);
            case 21:
                CallbackReceiver result5 = new CallbackReceiver();
                IBinder binder = source.readStrongBinder();
                int i = CallbackStub.VERSION;
                IRemoteCallback binderIface = null;
                // A null binder leaves listener null. When the binder yields a local
                // IRemoteCallback, that object is used directly; otherwise a BundleSenderProxy
                // wraps the binder.
                if (binder != null) {
                    IInterface queryLocalInterface = binder.queryLocalInterface(IRemoteCallback.DESCRIPTOR);
                    if (queryLocalInterface == null || !(queryLocalInterface instanceof IRemoteCallback)) {
                        BundleSenderProxy proxy = new BundleSenderProxy();
                        binderIface = proxy;
                        proxy.remote = binder;
                    } else {
                        binderIface = (IRemoteCallback) queryLocalInterface;
                    }
                }
                result5.listener = binderIface;
                return result5;
            case 22:
                ExtendedState listData = new ExtendedState();
                listData.first = source.readInt();
                listData.second = source.readInt();
                listData.flag = source.readInt() == 1;
                // The count sizes the array that readIntArray fills. A count of 0 or less reads no
                // array and leaves values unassigned here.
                int actionCount = source.readInt();
                if (actionCount > 0) {
                    listData.values = new int[actionCount];
                    source.readIntArray(listData.values);
                }
                return listData;
            case 23:
                ExtendedList result6 = new ExtendedList();
                result6.first = source.readInt();
                result6.second = source.readInt();
                // Both counts are stored even when zero or negative, but each array is allocated
                // and read only for a positive count.
                int i3 = source.readInt();
                result6.valueCount = i3;
                if (i3 > 0) {
                    result6.values = new int[i3];
                    source.readIntArray(result6.values);
                }
                int i4 = source.readInt();
                result6.extraCount = i4;
                if (i4 > 0) {
                    result6.extras = new int[i4];
                    source.readIntArray(result6.extras);
                }
                // Three flags follow, each true only for exactly 1.
                result6.flagA = source.readInt() == 1;
                result6.flagB = source.readInt() == 1;
                result6.flagC = source.readInt() == 1;
                // Items are read with ExtendedState's class loader so those parcelables can be
                // resolved.
                result6.items = source.readArrayList(ExtendedState.class.getClassLoader());
                return result6;
            // Catches every other type value, so any byte not listed builds UnknownParcel rather
            // than failing here.
            default:
                return new UnknownParcel(source);
        }
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int size) {
        // Must map each type to the class that createFromParcel returns for it; for example, type
        // 6 gives ParsedDescription and type 7 gives MediaDescriptionCompat.
        switch (type) {
            case 0:
                return new ActivityResult[size];
            case 1:
                return new SchemeDataSet[size];
            case 2:
                return new SchemeData[size];
            case 3:
                return new ParcelState[size];
            case 4:
                return new Metrics[size];
            case 5:
                return new MediaBrowserCompat.MediaItem[size];
            case 6:
                return new ParsedDescription[size];
            case 7:
                return new MediaDescriptionCompat[size];
            case 8:
                return new PlaybackInfoParcel[size];
            case 9:
                return new MediaMetadataCompat[size];
            case 10:
                return new VolumeParcel[size];
            case 11:
                return new MediaSessionCompat.QueueItem[size];
            case 12:
                return new SessionTokenCompat[size];
            case 13:
                return new MediaSessionCompat.Token[size];
            case 14:
                return new ParcelImpl[size];
            case 15:
                return new ParcelableVolumeInfo[size];
            case 16:
                return new ControllerState[size];
            case 17:
                return new PlaybackStateCompat[size];
            case 18:
                return new SessionAction[size];
            case 19:
                return new PlaybackSpeed[size];
            case 20:
                return new RatingCompat[size];
            case 21:
                return new CallbackReceiver[size];
            case 22:
                return new ExtendedState[size];
            case 23:
                return new ExtendedList[size];
            default:
                return new UnknownParcel[size];
        }
    }
}
