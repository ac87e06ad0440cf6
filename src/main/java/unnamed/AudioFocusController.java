/*
 * Tracks audio focus for the player with a byte state and a volume multiplier. requestFocus builds
 * a FocusRequestHolder from focusState and attributes the first time it needs one, then asks the
 * platform AudioManager for focus: with the request object on API 26 and later, or with a listener
 * and a legacy stream type before that. It records the outcome through setState. setState derives
 * the volume from the state and posts message 34 to the listener's handler whenever that volume
 * changes. abandonFocus releases focus through the same holder, so it does nothing until a request
 * has been built.
 */
package unnamed;

import android.content.Context;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

public final class AudioFocusController
{
	/**
	 * Wraps a supplier of the system audio service; requestFocus and abandonFocus fetch the
	 * AudioManager through get() on each call.
	 */
	public final ObjectWrapper audioManager;
	public PlayerCore listener;
	public final Handler handler;
	public FocusRequestHolder focusRequest;
	/**
	 * 0 after construction or when focus handling is off, 1 after a refused request, 2 after a
	 * granted or delayed one; setState lowers the volume for 4, and requestFocus returns 0 for 3.
	 */
	public byte state;
	public int focusState;
	public PlayerConfig2 attributes;
	public float volume = 1.0f;

	public AudioFocusController(Context context, Looper looper, PlayerCore listener)
	{
		this.audioManager = DialogHelper.toSerializableWrapper(new SystemServiceSupplier(context, (byte) 0));
		this.listener = listener;
		this.handler = new Handler(looper);
		this.state = 0;
	}

	public final void abandonFocus()
	{
		// There is nothing to release while the state is 0 or 1, or before any holder has been
		// built.
		if (state == 1 || state == 0 || focusRequest == null)
			return;

		AudioManager audioManager = (AudioManager) this.audioManager.get();
		FocusRequestHolder focusRequest = this.focusRequest;
		if (Build.VERSION.SDK_INT >= 26)
		{
			AudioFocusRequest obj = (AudioFocusRequest) focusRequest.platformRequest;
			obj.getClass();
			audioManager.abandonAudioFocusRequest(obj);
		}
		else
			audioManager.abandonAudioFocus(focusRequest.listener);
	}

	/**
	 * Returns 1 when playback may go on, -1 when it must not, and 0 for state 3; calls not caused
	 * by the user only read the current state.
	 */
	public final int requestFocus(int gain, boolean causedByUser)
	{
		// With gain 1, or focusState other than 1, focus is dropped and playback is allowed
		// without asking the platform.
		if (gain == 1 || focusState != 1)
		{
			abandonFocus();
			setState(0);
			return 1;
		}

		if (causedByUser)
		{
			byte state = this.state;
			if (state == 2)
				return 1;
			// The holder is built once and reused on later requests; its focus callbacks arrive on
			// handler.
			if (focusRequest == null)
			{
				RetryPolicy builder;
				if (focusRequest == null)
				{
					builder = new RetryPolicy();
					PlayerConfig2 playerConfig2 = PlayerConfig2.DEFAULT;
					builder.focusGain = focusState;
				}
				else
				{
					builder = new RetryPolicy();
					builder.focusGain = focusRequest.focusGain;
				}
				boolean enableHighQualityDecode;
				boolean dataSourceFactoryProvided;
				PlayerConfig2 attributes2;
				if (attributes != null && attributes.contentType == 1)
					enableHighQualityDecode = true;
				else
					enableHighQualityDecode = false;
				attributes.getClass();
				dataSourceFactoryProvided = true;
				attributes2 = attributes;
				focusRequest = new FocusRequestHolder(builder.focusGain, new FocusChangeCallback(this, (byte) 0), handler, attributes2, enableHighQualityDecode, dataSourceFactoryProvided);
			}
			AudioManager audioManager = (AudioManager) this.audioManager.get();
			int requestResult;
			if (Build.VERSION.SDK_INT >= 26)
			{
				Object request = focusRequest.platformRequest;
				request.getClass();
				requestResult = audioManager.requestAudioFocus((AudioFocusRequest) request);
			}
			else
			{
				AudioManager.OnAudioFocusChangeListener obj1 = focusRequest.listener;
				PlayerConfig2 arg7 = focusRequest.audioAttributes;
				int intGain = focusRequest.focusGain;
				arg7.getClass();
				// map the attributes' flags and usage to a legacy stream type
				int streamType = 0;
				if (Build.VERSION.SDK_INT < 26)
				{
					if ((arg7.flags & 1) != 1)
					{
						switch (arg7.usage)
						{
						case 2:
							break;
						case 3:
							streamType = 8;
							break;
						case 4:
							streamType = 4;
							break;
						case 5:
						case 7:
						case 8:
						case 9:
						case 10:
							streamType = 5;
							break;
						case 6:
							streamType = 2;
							break;
						case 11:
							streamType = 10;
							break;
						case 13:
							streamType = 1;
							break;
						default:
							streamType = 3;
							break;
						}
					}
					else
						streamType = 1;
				}
				else
				{
					try
					{
						streamType = arg7.toPlatform().getVolumeControlStream();
						if (streamType == Integer.MIN_VALUE)
							streamType = 3;
					}
					catch (RuntimeException e)
					{
						streamType = 3;
					}
				}
				requestResult = audioManager.requestAudioFocus(obj1, streamType, intGain);
			}
			// A result of 1 or 2 (granted or delayed) counts as holding focus.
			if (requestResult == 1 || requestResult == 2)
			{
				setState(2);
				return 1;
			}
			setState(1);
			return -1;
		}

		if (state == 1)
			return -1;

		if (state != 3)
			return 1;
		return 0;
	}

	public final void setState(int nextState)
	{
		if (state == nextState)
			return;

		state = (byte) nextState;
		// Example: moving from 2 to 4 sets volume 0.2 and posts 34, and returning to 2 restores
		// 1.0 and posts again; going from 0 to 2 keeps 1.0 and posts nothing.
		float nextVolume = nextState == 4 ? 0.2f : 1.0f;
		if (volume != nextVolume)
		{
			volume = nextVolume;
			if (listener != null)
			{
				PlayerCore playerCore = listener;
				playerCore.messageHandler.sendEmptyMessage(34);
			}
		}
	}
}
