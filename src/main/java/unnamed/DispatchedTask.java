/*
 * Runs one pending resumption of a continuation on whatever thread executes this task. run unwraps
 * the DispatchedContinuation from getDelegate, installs its context element on the thread, and
 * resumes the inner continuation with a cancellation failure, the stored exception or the success
 * value. It then restores the thread context. Subclasses supply the delegate and the state;
 * failures in this machinery go to the context's exception handler.
 */
package unnamed;

import java.util.concurrent.CancellationException;

public abstract class DispatchedTask extends TimedTask2 {
	public int resumeMode;

	public DispatchedTask( int resumeMode ) {
		super( 0L, false );
		this.resumeMode = resumeMode;
	}

	/**
	 * Only a CompletionResult state counts as a failure and yields its cause; any other state,
	 * null included, yields null and is treated as success.
	 */
	public Throwable getExceptionalResult( Object stateData ) {
		CompletionResult completionResult = stateData instanceof CompletionResult ? ( CompletionResult ) stateData : null;
		return completionResult != null ? completionResult.cause : null;
	}

	public Object getSuccessfulResult( Object stateData ) {
		return stateData;
	}

	public void onCancellation( CancellationException cause ) {}

	public abstract Continuation getDelegate();

	public abstract Object takeState();

	public final void handleFatalException( Throwable exception ) {
		Throwable handleCoroutineException = new FatalCoroutineException( "Fatal exception in coroutines machinery for " + this + ". " + "Please read KDoc to 'handleFatalException' method and report this incident to maintainers", exception );
		DialogHelper.handleCoroutineException( getDelegate().getContext(), handleCoroutineException );
	}

	@Override
	public final void run() {
		try {
			if ( false ) {
				throw ( CoroutineWrapperException ) null;
			}
			final DispatchedContinuation dispatched = ( DispatchedContinuation ) getDelegate();
			final Continuation delegate = dispatched.continuation;
			final Object contextElement = dispatched.countOrElement;
			final Cancellation context = delegate.getContext();
			final Object oldState = AppHelpers.updateThreadContext( context, contextElement );
			final EventLoopHandle eventLoop;
			// Only a real thread-context change asks ControlUtils for an event-loop handle; with
			// no handle the old context is always restored below, otherwise only when
			// clearThreadContext returns true.
			if ( oldState != AppHelpers.noThreadElements ) {
				eventLoop = ControlUtils.resumeWithCaller( delegate, context, oldState );
			} else {
				eventLoop = null;
			}
			TaskHandle jobHandle = null;
			try {
				final Cancellation resumeContext = delegate.getContext();
				final Object state = takeState();
				final Throwable exception = getExceptionalResult( state );
				// only cancellable resume modes look up the job
				if ( exception == null && ( resumeMode == 1 || resumeMode == 2 ) ) {
					jobHandle = ( TaskHandle ) resumeContext.get( DrawableFactory.jobKey );
				}
				// An inactive job wins over the stored state: onCancellation runs, then the
				// continuation resumes with the job's cancellation exception as a failure.
				if ( jobHandle != null && ! jobHandle.isActive() ) {
					final CancellationException cause = jobHandle.getCancellationException();
					onCancellation( cause );
					delegate.resumeWith( ResultUtils.createFailure( cause ) );
				} else if ( exception != null ) {
					delegate.resumeWith(
							new Failure( exception )
					);
				} else {
					delegate.resumeWith(
							getSuccessfulResult( state )
					);
				}
			} catch ( Throwable failure ) {
				// Restoring before rethrowing keeps a throwing resume from leaving this thread in
				// the continuation's context.
				if ( eventLoop == null || eventLoop.clearThreadContext() ) {
					AppHelpers.restoreThreadContext( context, oldState );
				}
				throw failure;
			}
			if ( eventLoop == null || eventLoop.clearThreadContext() ) {
				AppHelpers.restoreThreadContext( context, oldState );
			}
		} catch ( CoroutineWrapperException e ) {
			DialogHelper.handleCoroutineException( getDelegate().getContext(), e.originalCause );
		} catch ( Throwable failure ) {
			handleFatalException( failure );
		}
	}
}
