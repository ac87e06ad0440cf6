/*
 * Base for an entry that attaches to a Dispatcher and can detach itself through remove;
 * onEnabledChanged is an empty hook that subclasses may override.
 */
package unnamed;

public abstract class Cancellable
{
    public Dispatcher dispatcher;
    public boolean obstructsPreviousLevel;
    
    public final void remove() {
        final Dispatcher dispatcher = this.dispatcher;
        if (dispatcher != null) {
            // An entry flagged obstructsPreviousLevel skips unregister but still runs the focus
            // cleanup below, and the flag is cleared afterwards.
            if (!this.obstructsPreviousLevel) {
                dispatcher.unregister(this, null);
            }
            final DispatcherWrapper wrapper = (DispatcherWrapper) dispatcher.state;
            final DialogInsetsListener controller = (DialogInsetsListener) dispatcher.listener;
            // Only when this entry is the wrapper's current focus with index -1 is the pending
            // state cleared, then either the fallback animation is run or the progress arc's
            // loader is cancelled, and the change is reported as BackState.NONE.
            if (this.equals(wrapper.currentFocusSet) && -1 == wrapper.index) {
                ProgressArc progressArc = wrapper.mProgressArc;
                if (progressArc == null) {
                    progressArc = wrapper.enablePrecommit(-1);
                }
                wrapper.mProgressArc = null;
                wrapper.index = 0;
                wrapper.currentFocusSet = null;
                if (progressArc == null) {
                    ((FallbackHandler) controller.rendered).mAnimationHelper.run();
                }
                else {
                    progressArc.mResourceLoader.onCancelled();
                }
                wrapper.onReplaced.onChanged(null, BackState.NONE);
            }
            this.obstructsPreviousLevel = false;
            return;
        }
        Logger2.error("This input is not added to any dispatcher.");
    }

    public void onEnabledChanged(final boolean enabled) {
    }
}
