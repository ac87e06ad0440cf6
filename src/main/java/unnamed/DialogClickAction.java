/*
 * Dialog click listener whose kind selects one of two actions on MainActivity. Kind 0 resumes a
 * site verification with a stored TaskRunner. Any other kind plays the stream source at the
 * clicked position.
 */
package unnamed;

import android.content.DialogInterface;

import dev.belsara.app.MainActivity;

import java.util.List;

public final class DialogClickAction implements DialogInterface.OnClickListener {
    public final byte kind;
    public final MainActivity activity;
    public final Object first;
    public final Object second;

    public DialogClickAction(final MainActivity activity, final Object first, final Object second, final byte kind) {
        this.kind = kind;
        this.activity = activity;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void onClick(final DialogInterface dialogInterface, final int n) {
        final byte kind = this.kind;
        final Object second = this.second;
        final Object first = this.first;
        switch (kind) {
            case 0: {
                // For kind 0, first must actually be a VerificationRequiredException; otherwise
                // the cast on the next lines throws ClassCastException.
                final Exception ex = (Exception)first;
                final TaskRunner taskRunner = (TaskRunner)second;
                final MainActivity activity = this.activity;
                final int baseMarginDp = MainActivity.BASE_MARGIN_DP;
                final VerificationRequiredException ex2 = (VerificationRequiredException)ex;
                // The exception's site and baseUrl, together with the stored TaskRunner, go to
                // verifySite.
                activity.verifySite(ex2.site, ex2.baseUrl, taskRunner);
                return;
            }
            default: {
                final MediaEntry mediaEntry = (MediaEntry)first;
                final List list = (List)second;
                final MainActivity activity2 = this.activity;
                final int baseMarginDp = MainActivity.BASE_MARGIN_DP;
                final String title = mediaEntry.title;
                // n must be a valid index into the list. This holds when the listener serves list
                // items, since button clicks pass negative values.
                final StreamSource streamSource = (StreamSource)list.get(n);
                MainActivity.detectFormatAndPlay(activity2, title, streamSource, null, null, null, null, 124);
            }
        }
    }
}
