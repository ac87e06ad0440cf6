/*
 * Turns a binder that carries a list of Bundles into media items and passes them to a
 * CommandReceiver. Each of the three kinds runs an identical reader: fetch the bundle list, decode
 * each bundle with the item's context, build an immutable list, and send it. A RuntimeException at
 * any step makes the reader return a failure result instead of the receiver's result.
 */
package unnamed;

import android.os.Bundle;
import android.os.IBinder;

import java.util.List;

public final class MediaItemListStub implements CallbackApi {
	public final byte kind;
	public final IBinder binder;

	/**
	 * Convention 0 picks the player stub reader, 1 the controller reader, and any other value the
	 * host reader.
	 */
	public MediaItemListStub(IBinder binder, byte convention) {
		this.kind = convention;
		this.binder = binder;
	}

	@Override
	public Object resolveChained(CommandReceiver receiver, MediaItem2 item, int playerReceiver) {
		// The int argument is passed on, but no reader uses it.
		switch (this.kind) {
			case 0:
				return readPlayerStubItems(this.binder, item, receiver, playerReceiver);
			case 1:
				return readControllerStubItems(this.binder, item, receiver, playerReceiver);
			default:
				return readPlayerHostItems(this.binder, item, receiver, playerReceiver);
		}
	}

	/**
	 * Decodes the bundles carried by the binder into items and hands them to the receiver.
	 */
	private static Object readPlayerHostItems(IBinder playerBinder, MediaItem2 playerState,
											  CommandReceiver commandReceiver, int subscription) {

		ImmutableList playlist;
		try {
			List bundleList = BundleListHelper.fromBinder(playerBinder);
			RenderBuilder builder = ImmutableList.builder();

			for (int i = 0; i < bundleList.size(); i++) {
				Bundle bundle = (Bundle) bundleList.get(i);
				// A null entry throws NullPointerException here, inside the try, so it becomes a
				// failure result instead of being decoded.
				bundle.getClass();
				builder.add(MediaItem.fromBundle(playerState.context, bundle));
			}
			playlist = builder.build();
		} catch (RuntimeException e) {
			MediaUtils.logWarning("MediaSessionStub", "Ignoring malformed Bundle for MediaItem", e);
			return AppHelpers.createFailure(e);
		}

		// Only a fully decoded list is handed to the receiver.
		return commandReceiver.sendMediaItems(playerState, playlist);
	}

	/**
	 * Decodes the bundles carried by the binder into items and hands them to the receiver.
	 */
	private static Object readControllerStubItems(IBinder controllerBinder, MediaItem2 controllerState,
												  CommandReceiver commandReceiver, int subscription) {

		ImmutableList playlist;
		try {
			List bundleList = BundleListHelper.fromBinder(controllerBinder);
			RenderBuilder builder = ImmutableList.builder();

			for (int i = 0; i < bundleList.size(); i++) {
				Bundle bundle = (Bundle) bundleList.get(i);
				// A null bundle fails here, so the catch below turns it into a failure.
				bundle.getClass();
				builder.add(MediaItem.fromBundle(controllerState.context, bundle));
			}
			playlist = builder.build();
		} catch (RuntimeException e) {
			MediaUtils.logWarning("MediaSessionStub", "Ignoring malformed Bundle for MediaItem", e);
			return AppHelpers.createFailure(e);
		}

		// Reached only when every bundle decoded.
		return commandReceiver.sendMediaItems(controllerState, playlist);
	}

	/**
	 * Decodes the bundles carried by the binder into items and hands them to the receiver.
	 */
	private static Object readPlayerStubItems(IBinder playerBinder, MediaItem2 playerState,
											  CommandReceiver commandReceiver, int subscription) {

		ImmutableList playlist;
		try {
			List bundleList = BundleListHelper.fromBinder(playerBinder);
			RenderBuilder builder = ImmutableList.builder();

			for (int i = 0; i < bundleList.size(); i++) {
				Bundle bundle = (Bundle) bundleList.get(i);
				// The null check stays inside the try so that a missing bundle is logged and
				// returned as a failure.
				bundle.getClass();

				builder.add(MediaItem.fromBundle(playerState.context, bundle));
			}
			playlist = builder.build();
		} catch (RuntimeException el) {
			MediaUtils.logWarning("MediaSessionStub", "Ignoring malformed Bundle for MediaItem", el);
			return AppHelpers.createFailure(el);
		}

		return commandReceiver.sendMediaItems(playerState, playlist);
	}
}
