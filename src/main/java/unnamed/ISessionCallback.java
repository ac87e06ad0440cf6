/*
 * Declares a set of callbacks. Every method except onDisconnected takes a seq number first and may
 * throw RemoteException, while onDisconnected takes no arguments and declares no checked
 * exception.
 */
package unnamed;

import android.app.PendingIntent;
import android.os.RemoteException;

public interface ISessionCallback {
	void onPlaybackInfoChanged(int seq,
							   ConfigState config, TrackInfo trackInfo,
							   boolean isPlayingAd, boolean isProgress) throws RemoteException;

	void onTimelineChanged(int seq, RendererSet timeline,
						   boolean timelineRefresh, boolean isProgress, int session) throws RemoteException;

	void onMediaItemChanged(int seq, TrackInfo mediaItem) throws RemoteException;

	void onSessionResult(int seq, SessionResult result) throws RemoteException;

	void sendCommand(int seq, ConstraintId command) throws RemoteException;

	void setSessionActivity(int seq,
							PendingIntent sessionActivity) throws RemoteException;

	void onRequestRelease(int seq) throws RemoteException;

	void adjustVolume(int seq, int direction, int flags) throws RemoteException;

	void onPlaylistChanged(int seq, SessionResult playlist) throws RemoteException;

	/**
	 * Implementations cannot report a RemoteException from this method.
	 */
	void onDisconnected();
}
