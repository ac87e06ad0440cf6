/*
 * Suspend lambda that replaces the service's LocalAudioResolver. It closes the existing resolver
 * if there is one, stores a new one built from the service, and returns it. Both mode values run
 * the same steps, and create passes the mode on so every fresh instance keeps it.
 */
package unnamed;

import kotlin.Unit;

import dev.belsara.app.AudioPlaybackService;

public final class AudioPlaybackRestartCoroutine extends AbstractLambda implements Function2
{
	public final AudioPlaybackService service;
	public final byte mode;

	public AudioPlaybackRestartCoroutine(AudioPlaybackService service, Continuation completion, byte mode)
	{
		super(2, completion);
		this.mode = mode;
		this.service = service;
	}

	@Override
	public final Continuation create(Object value, Continuation completion)
	{
		// Any mode other than 0 becomes 1 in the copy.
		switch (mode)
		{
		default:
				return new AudioPlaybackRestartCoroutine(service, completion, (byte) 1);
		case 0:
			return new AudioPlaybackRestartCoroutine(service, completion, (byte) 0);
		}
	}

	@Override
	public final Object invoke(Object obj1, Object obj2)
	{
		Unit unit = Unit.INSTANCE;
		switch (mode)
		{
		default:
			// Each invocation builds a fresh instance for the given continuation and runs its body
			// with Unit, so this instance is never resumed itself.
			return ((AudioPlaybackRestartCoroutine) create((ResultProvider) obj1, (Continuation) obj2)).invokeSuspend(unit);
		case 0:
			return ((AudioPlaybackRestartCoroutine) create((ResultProvider) obj1, (Continuation) obj2)).invokeSuspend(unit);
		}
	}

	@Override
	public final Object invokeSuspend(Object obj)
	{
		switch (mode)
		{
		default:
			{
				// The incoming result is checked before the service is touched.
				ResultUtils.throwOnFailure(obj);
				LocalAudioResolver localAudioRepository = service.resources;
				if (localAudioRepository != null)
				{
					// Closing first releases the old resolver before the field points to its
					// replacement.
					localAudioRepository.close();
				}
				return service.resources = new LocalAudioResolver(service);
			}
		case 0:
			{
				ResultUtils.throwOnFailure(obj);
				LocalAudioResolver localAudioRepository = service.resources;
				if (localAudioRepository != null)
				{
					localAudioRepository.close();
				}
				return service.resources = new LocalAudioResolver(service);
			}
		}
	}
}
