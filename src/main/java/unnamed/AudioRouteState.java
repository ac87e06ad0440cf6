/*
 * Holds a mutable snapshot of routing and level settings for one source format. The copy
 * constructor copies each field into a new object that shares the same source, mode and device
 * objects.
 */
package unnamed;

import android.media.AudioDeviceInfo;

public final class AudioRouteState {
	public final Format source;
	public PlayerConfig2 mode;
	public AudioDeviceInfo device;
	public boolean routed;

	public int volume;
	public int gain;
	public boolean muted;

	public AudioRouteState(AudioRouteState source) {
		this.source = source.source;
		this.mode = source.mode;
		this.device = source.device;
		this.routed = source.routed;
		this.volume = source.volume;
		this.gain = source.gain;
		this.muted = source.muted;
	}

	/**
	 * Starts with the default mode, volume 0 and gain -1. The device stays null, and routed and
	 * muted stay false.
	 */
	public AudioRouteState(Format source) {
		this.source = source;
		this.mode = PlayerConfig2.DEFAULT;
		this.volume = 0;
		this.gain = -1;
	}
}
