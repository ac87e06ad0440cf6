package unnamed;

/**
 * Posted by HomeFeedView.scheduleUpdate (kind 0): rebinds one row of the feed once the current
 * layout pass is over.
 */
public final class SectionUpdateTask implements Runnable {
    public final HomeFeedView view;
    public final int position;
    public final byte kind;

    public SectionUpdateTask(HomeFeedView view, int position, byte kind) {
        this.view = view;
        this.position = position;
        this.kind = kind;
    }

    @Override
    public void run() {
        // A position past the end (the sections changed meanwhile) rebinds everything.
        if (this.position < this.view.adapter.getItemCount()) {
            this.view.adapter.notifyItemChanged(this.position);
        } else {
            this.view.adapter.notifyDataSetChanged();
        }
    }
}
