package unnamed;

import androidx.recyclerview.widget.DiffUtil;

import java.util.concurrent.Executor;

/**
 * How a ListDiffState works out its changes: the item callback that matches and compares rows,
 * and the executor that runs the diff off the main thread.
 */
public final class ChannelViewModel {
    public DiffUtil.ItemCallback diffCallback;
    public Executor backgroundExecutor;
}
