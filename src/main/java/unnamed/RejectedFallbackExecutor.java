/*
 * Executor that forwards every command to delegate. In mode 0 a rejection is not thrown to the
 * caller but stored as the failure of the CancellableFuture held in handler.
 */
package unnamed;

import java.util.concurrent.Executor;
import java.util.concurrent.RejectedExecutionException;

public final class RejectedFallbackExecutor implements Executor
{
	public final Object handler;
	public final byte mode;
	public final Executor delegate;

	public RejectedFallbackExecutor(Executor delegate, Object handler, byte mode)
	{
		this.mode = mode;
		this.delegate = delegate;
		this.handler = handler;
	}

	@Override
    public final void execute(Runnable command)
	{
		byte mode = this.mode;
		Executor actualExecutor = delegate;
		switch (mode)
		{
		default:
				// In other modes a RejectedExecutionException reaches the caller.
				actualExecutor.execute(command);
				return;
		case 0:
				try
				{
					actualExecutor.execute(command);
				}
				catch (RejectedExecutionException rejection)
				{
					((CancellableFuture) handler).setException(rejection);
				}
				return;
		}
	}
}
