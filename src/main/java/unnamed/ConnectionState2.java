/*
 * Holds a session's connection state (binder, launch activity, three media item lists, device
 * info, two command sets, hints, extras, library parameters, token and package) and converts it to
 * and from an Android Bundle. fromBundle reads each value under a static KEY_ constant and falls
 * back to an empty default when an optional entry is absent. toBundle writes the same keys,
 * leaving out empty lists and a null token or package, and shapes the secondary list and library
 * parameters by the receiver's library version and commands. Fields are final and set once by the
 * constructor.
 */
package unnamed;

import android.app.PendingIntent;
import android.media.session.MediaSession;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class ConnectionState2 {
  public final int interfaceVersion;
  public final int sessionId;
  public final RemoteCallback sessionBinder;
  public final PendingIntent sessionActivity;
  /**
   * Elements are cast to MediaItemCodec when written and decoded with MediaItemCodec.fromBundle
   * when read; the secondary list and customLayout below are handled the same way.
   */
  public final ImmutableList mediaItemsPrimary;
  public final ImmutableList mediaItemsSecondary;
  public final ImmutableList customLayout;
  public final ConstraintSet deviceInfo;
  public final Commands playerCommands;
  public final Commands sessionCommands;
  public final Bundle connectionHints;
  public final Bundle sessionExtras;
  public final ConfigState libraryParams;
  /**
   * May be null: fromBundle leaves it null when the key is absent and toBundle then skips it, so
   * null survives a round trip; sessionPackage behaves the same way.
   */
  public final MediaSession.Token sessionToken;
  public final String sessionPackage;
  public static final String KEY_INTERFACE_VERSION;
  public static final String KEY_BINDER;
  public static final String KEY_ACTIVITY;
  public static final String KEY_MEDIA_ITEMS;
  public static final String KEY_DEVICE_INFO;
  public static final String KEY_PLAYER_COMMANDS;
  public static final String KEY_SESSION_COMMANDS;
  public static final String KEY_CONNECTION_HINTS;
  public static final String KEY_SESSION_EXTRAS;
  public static final String KEY_LIBRARY_PARAMS;
  public static final String KEY_SESSION_ID;
  public static final String KEY_BINDER_TOKEN;
  public static final String KEY_SESSION_TOKEN;
  public static final String KEY_CUSTOM_ITEMS;
  public static final String KEY_MEDIA_ITEMS_SECONDARY;
  public static final String KEY_SESSION_PACKAGE;

  /**
   * Stores each argument as given. toBundle dereferences the binder, the three lists, device info,
   * both command sets and the library parameters, so direct callers must keep those non-null, as
   * fromBundle always does.
   */
  public ConnectionState2(int interfaceVersionx, int sessionIdx, RemoteCallback sessionBinderx, PendingIntent sessionActivityx, ImmutableList mediaItemsPrimaryx, ImmutableList mediaItemsSecondaryx, ImmutableList customLayoutx, ConstraintSet deviceInfox, Commands playerCommandsx, Commands sessionCommandsx, Bundle connectionHintsx, Bundle sessionExtrasx, ConfigState libraryParamsx, MediaSession.Token sessionTokenx, String sessionPackagex) {
    this.interfaceVersion = interfaceVersionx;
    this.sessionId = sessionIdx;
    this.sessionBinder = sessionBinderx;
    this.sessionActivity = sessionActivityx;
    this.mediaItemsPrimary = mediaItemsPrimaryx;
    this.mediaItemsSecondary = mediaItemsSecondaryx;
    this.customLayout = customLayoutx;
    this.deviceInfo = deviceInfox;
    this.playerCommands = playerCommandsx;
    this.sessionCommands = sessionCommandsx;
    this.connectionHints = connectionHintsx;
    this.sessionExtras = sessionExtrasx;
    this.libraryParams = libraryParamsx;
    this.sessionToken = sessionTokenx;
    this.sessionPackage = sessionPackagex;
  }

  /**
   * Rebuilds a state from a bundle made by toBundle, or returns the carried instance directly when
   * a ServiceBinder sits under KEY_BINDER_TOKEN.
   */
  public static ConnectionState2 fromBundle(Bundle bundle) {
    // toBundle never writes KEY_BINDER_TOKEN, so this shortcut only applies to bundles that other
    // code fills with a ServiceBinder; such a bundle skips all decoding below.
    IBinder binder = bundle.getBinder(KEY_BINDER_TOKEN);
    if (binder instanceof ServiceBinder) {
      return ((ServiceBinder)binder).service;
    } else {
      // A missing version or session id reads as 0; the session id is handed to every item and
      // library-parameter decoder below.
      int version = bundle.getInt(KEY_INTERFACE_VERSION, 0);
      int sessionIdx = bundle.getInt(KEY_SESSION_ID, 0);
      IBinder binderBinder = bundle.getBinder(KEY_BINDER);
      // The session binder is the one required entry; without it decoding stops with a
      // NullPointerException rather than building a state with no binder.
      if (binderBinder == null) {
        throw new NullPointerException();
      } else {
        PendingIntent pendingIntent = (PendingIntent)bundle.getParcelable(KEY_ACTIVITY);
        List presetItemBundles = bundle.getParcelableArrayList(KEY_MEDIA_ITEMS);
        ImmutableList primaryItems;
        // A missing list becomes the shared empty list, which matches toBundle leaving the key out
        // for an empty list; items are decoded in order, so indexes are kept.
        if (presetItemBundles != null) {
          RenderBuilder builder = ImmutableList.builder();
          for (int i = 0; i < presetItemBundles.size(); i++) {
            Bundle itemBundle = (Bundle)presetItemBundles.get(i);
            builder.add(MediaItemCodec.fromBundle(sessionIdx, itemBundle));
          }
          primaryItems = builder.build();
        } else {
          primaryItems = ImmutableArrayList.EMPTY;
        }
        List secondaryItemBundles = bundle.getParcelableArrayList(KEY_MEDIA_ITEMS_SECONDARY);
        ImmutableList secondaryItems;
        if (secondaryItemBundles != null) {
          RenderBuilder builder = ImmutableList.builder();
          for (int i = 0; i < secondaryItemBundles.size(); i++) {
            Bundle itemBundle = (Bundle)secondaryItemBundles.get(i);
            builder.add(MediaItemCodec.fromBundle(sessionIdx, itemBundle));
          }
          secondaryItems = builder.build();
        } else {
          secondaryItems = ImmutableArrayList.EMPTY;
        }
        List customItemBundles = bundle.getParcelableArrayList(KEY_CUSTOM_ITEMS);
        ImmutableList customItems;
        if (customItemBundles != null) {
          RenderBuilder builder = ImmutableList.builder();
          for (int i = 0; i < customItemBundles.size(); i++) {
            Bundle itemBundle = (Bundle)customItemBundles.get(i);
            builder.add(MediaItemCodec.fromBundle(sessionIdx, itemBundle));
          }
          customItems = builder.build();
        } else {
          customItems = ImmutableArrayList.EMPTY;
        }
        // Each absent sub-bundle maps to that type's EMPTY constant, and absent hints or extras
        // become empty bundles, so none of these fields ends up null.
        Bundle deviceInfoBundle = bundle.getBundle(KEY_DEVICE_INFO);
        ConstraintSet deviceInfo = deviceInfoBundle == null ? ConstraintSet.EMPTY : ConstraintSet.fromBundle(deviceInfoBundle);
        Bundle playerCommandsBundle = bundle.getBundle(KEY_PLAYER_COMMANDS);
        Commands playerCommands = playerCommandsBundle == null ? Commands.EMPTY : Commands.fromBundle(playerCommandsBundle);
        Bundle sessionCommandsBundle = bundle.getBundle(KEY_SESSION_COMMANDS);
        Commands sessionCommands = sessionCommandsBundle == null ? Commands.EMPTY : Commands.fromBundle(sessionCommandsBundle);
        Bundle connectionHints = Util.nullToEmpty(bundle.getBundle(KEY_CONNECTION_HINTS));
        Bundle sessionExtras = Util.nullToEmpty(bundle.getBundle(KEY_SESSION_EXTRAS));
        Bundle libraryParamsBundle = bundle.getBundle(KEY_LIBRARY_PARAMS);
        ConfigState libraryParams = libraryParamsBundle == null ? ConfigState.EMPTY : ConfigState.fromBundle(sessionIdx, libraryParamsBundle);
        MediaSession.Token sessionToken = (MediaSession.Token)bundle.getParcelable(KEY_SESSION_TOKEN);
        String sessionPackage = bundle.getString(KEY_SESSION_PACKAGE);
        // Uses the local session directly when in-process, otherwise wraps the remote binder.
        IInterface localInterface = binderBinder.queryLocalInterface("androidx.media3.session.IMediaSession");
        RemoteCallback sessionBinder;
        if (localInterface instanceof RemoteCallback) {
          sessionBinder = (RemoteCallback)localInterface;
        } else {
          // The proxy starts without a binder; remote is assigned before the state is built, so
          // the returned state never holds a proxy without one.
          RemoteCallbackProxy proxy = new RemoteCallbackProxy();
          sessionBinder = proxy;
          proxy.remote = binderBinder;
        }
        return new ConnectionState2(version, sessionIdx, sessionBinder, pendingIntent, primaryItems, secondaryItems, customItems, deviceInfo, playerCommands, sessionCommands, connectionHints == null ? Bundle.EMPTY : connectionHints, sessionExtras == null ? Bundle.EMPTY : sessionExtras, libraryParams, sessionToken, sessionPackage);
      }
    }
  }

  /**
   * Writes this state for a receiver at libVersion, which decides how the secondary items are sent
   * and is passed to every item and library-parameter encoder.
   */
  public final Bundle toBundle(int libVersion) {
    Bundle bundle = new Bundle();
    bundle.putInt(KEY_INTERFACE_VERSION, this.interfaceVersion);
    bundle.putBinder(KEY_BINDER, this.sessionBinder.asBinder());
    bundle.putParcelable(KEY_ACTIVITY, this.sessionActivity);
    if (!this.mediaItemsPrimary.isEmpty()) {
      ArrayList itemBundles = new ArrayList(this.mediaItemsPrimary.size());
      int i = 0;

      for(int size = this.mediaItemsPrimary.size(); i < size; ++i) {
        itemBundles.add(((MediaItemCodec)this.mediaItemsPrimary.get(i)).toBundle(libVersion));
      }

      bundle.putParcelableArrayList(KEY_MEDIA_ITEMS, itemBundles);
    }

    if (!this.mediaItemsSecondary.isEmpty()) {
      // Receivers at version 7 or later get the secondary list under its own key, item for item.
      if (libVersion >= 7) {
        ArrayList secondaryBundles = new ArrayList(this.mediaItemsSecondary.size());
        int index = 0;

        for(int size = this.mediaItemsSecondary.size(); index < size; ++index) {
          secondaryBundles.add(((MediaItemCodec)this.mediaItemsSecondary.get(index)).toBundle(libVersion));
        }

        bundle.putParcelableArrayList(KEY_MEDIA_ITEMS_SECONDARY, secondaryBundles);
      } else {
        // Older clients only read the primary key, so a reduced list is sent there.
        ImmutableArrayList legacyMediaItems = MediaItemCodec.legacyLayout(10, this.mediaItemsSecondary, true, true);
        // This list is written to KEY_MEDIA_ITEMS after the primary list, so when both lists are
        // non-empty it replaces the primary list in the bundle, and fromBundle reads these items
        // back as primary.
        ArrayList bundleList = new ArrayList(legacyMediaItems.size());
        Iterator iterator = legacyMediaItems.listIterator(0);

        while(iterator.hasNext()) {
          bundleList.add(((MediaItemCodec)iterator.next()).toBundle(libVersion));
        }

        bundle.putParcelableArrayList(KEY_MEDIA_ITEMS, bundleList);
      }
    }

    if (!this.customLayout.isEmpty()) {
      ArrayList customBundles = new ArrayList(this.customLayout.size());
      int index = 0;

      for(int size = this.customLayout.size(); index < size; ++index) {
        customBundles.add(((MediaItemCodec)this.customLayout.get(index)).toBundle(libVersion));
      }

      bundle.putParcelableArrayList(KEY_CUSTOM_ITEMS, customBundles);
    }

    // Device info is always written, as a bundle holding a list of constraint bundles, even when
    // the constraint set is empty; fromBundle hands it to ConstraintSet.fromBundle.
    Bundle deviceInfoBundle = new Bundle();
    ArrayList constraintBundles = new ArrayList();
    Iterator constraintIterator = this.deviceInfo.constraints.iterator();

    while(constraintIterator.hasNext()) {
      constraintBundles.add(((ConstraintId)constraintIterator.next()).toBundle());
    }

    deviceInfoBundle.putParcelableArrayList(ConstraintSet.KEY_CONSTRAINTS, constraintBundles);
    bundle.putBundle(KEY_DEVICE_INFO, deviceInfoBundle);
    bundle.putBundle(KEY_PLAYER_COMMANDS, this.playerCommands.toBundle());
    bundle.putBundle(KEY_SESSION_COMMANDS, this.sessionCommands.toBundle());
    bundle.putBundle(KEY_CONNECTION_HINTS, this.connectionHints);
    bundle.putBundle(KEY_SESSION_EXTRAS, this.sessionExtras);
    // Library parameters are sent only after restrictTo narrows them with the player and session
    // commands merged by Launcher.mergeCommands.
    Commands mergedCommands = Launcher.mergeCommands(this.playerCommands, this.sessionCommands);
    ConfigState restrictedLibraryParams = this.libraryParams.restrictTo(mergedCommands, false, false);
    bundle.putBundle(KEY_LIBRARY_PARAMS, restrictedLibraryParams.toBundle(libVersion));
    bundle.putInt(KEY_SESSION_ID, this.sessionId);
    MediaSession.Token sessionToken = this.sessionToken;
    if (sessionToken != null) {
      bundle.putParcelable(KEY_SESSION_TOKEN, sessionToken);
    }

    String sessionPackage = this.sessionPackage;
    if (sessionPackage != null) {
      bundle.putString(KEY_SESSION_PACKAGE, sessionPackage);
    }

    return bundle;
  }

  static {
    // Each key is its number in base 36, so 0 to 9 give digits and 10 to 15 give letters (10
    // becomes "a"); both directions use these constants, so changing or reusing a number breaks
    // bundles made on the other side.
    KEY_INTERFACE_VERSION = Integer.toString(0, 36);
    KEY_BINDER = Integer.toString(1, 36);
    KEY_ACTIVITY = Integer.toString(2, 36);
    KEY_MEDIA_ITEMS = Integer.toString(9, 36);
    KEY_MEDIA_ITEMS_SECONDARY = Integer.toString(14, 36);
    KEY_CUSTOM_ITEMS = Integer.toString(13, 36);
    KEY_DEVICE_INFO = Integer.toString(3, 36);
    KEY_PLAYER_COMMANDS = Integer.toString(4, 36);
    KEY_SESSION_COMMANDS = Integer.toString(5, 36);
    KEY_CONNECTION_HINTS = Integer.toString(6, 36);
    KEY_SESSION_EXTRAS = Integer.toString(11, 36);
    KEY_LIBRARY_PARAMS = Integer.toString(7, 36);
    KEY_SESSION_ID = Integer.toString(8, 36);
    KEY_BINDER_TOKEN = Integer.toString(10, 36);
    KEY_SESSION_TOKEN = Integer.toString(12, 36);
    KEY_SESSION_PACKAGE = Integer.toString(15, 36);
  }
}
