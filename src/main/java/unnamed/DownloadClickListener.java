package unnamed;

import android.view.View;

/**
 * The download button of an episode row: hands the row's episode index to the download handler.
 * The rows sit under one header row, so the adapter position is one more than the index.
 */
public final class DownloadClickListener implements View.OnClickListener {
    public final byte kind;
    public final Callback2 handler;
    public final int position;

    public DownloadClickListener(Callback2 handler, int position, byte kind) {
        this.kind = kind;
        this.handler = handler;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        this.handler.invoke(Integer.valueOf(this.position - 1));
    }
}
