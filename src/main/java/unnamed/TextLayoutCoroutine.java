/*
 * Lays out danmaku comments into rows. invoke creates a fresh instance bound to the scope and
 * continuation, then runs invokeSuspend, which walks the comments in list order. Each comment
 * takes the first row whose stored timestamp is not later than its own time. That row is then
 * marked busy until timeMs plus ring.tag, and a Placement records the comment, the row and the
 * text width measured in bold at textSize. A comment with no free row is dropped from the result.
 */
package unnamed;

import kotlin.Unit;

import android.graphics.Paint;
import android.graphics.Typeface;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class TextLayoutCoroutine extends AbstractLambda implements Function2 {
    public Object scope;
    public final int columns;
    public final SubtitleView2 track;
    public final float textSize;
    public final List items;


    public TextLayoutCoroutine(final int columns, final SubtitleView2 track, final List items,
                               final float textSize, final Continuation result) {
        super(2, result);
        this.columns = columns;
        this.track = track;
        this.items = items;
        this.textSize = textSize;
    }

    @Override
    public final Continuation create(final Object scope, final Continuation e) {
        // Each call works on its own copy of the captured layout inputs; scope is set afterwards
        // so that invokeSuspend can read it.
        final TextLayoutCoroutine textLayoutCoroutine = new TextLayoutCoroutine(this.columns, this.track, this.items, this.textSize, e);
        textLayoutCoroutine.scope = scope;
        return textLayoutCoroutine;
    }

    @Override
    public final Object invoke(final Object p1, final Object p2) {
        return ((TextLayoutCoroutine) this.create((ResultProvider) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object o) {
        final ResultProvider scope = (ResultProvider) this.scope;
        ResultUtils.throwOnFailure(o);
        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(this.textSize);
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        final TimestampRing ring = new TimestampRing(this.columns, this.track.lifetime);
        final ArrayList<Placement> list = new ArrayList<Placement>();
        int n = 0;
        for (final Object item : this.items) {
            final int next = n + 1;
            final DanmakuComment danmakuComment = (DanmakuComment) item;
            if (n % 128 == 0) {
                MediaUtils.cancelChildren(scope);
            }
            final long timeMs = danmakuComment.timeMs;
            final long[] timestamps = ring.timestamps;
            // mode 4 comments fill rows from the bottom up
            final IndexRange indices;
            // Example with timestamps [5000, 1000, 0] and a comment at 2000: a normal comment
            // skips row 0 (5000 > 2000) and takes row 1, while a mode 4 comment starts at row 2
            // and takes it because 0 <= 2000.
            if (danmakuComment.mode == 4) {
                indices = new IndexRange(timestamps.length - 1, 0, -1);
            } else {
                indices = new IndexRange(0, timestamps.length - 1, 1);
            }
            // first row that is free again at this comment's time
            final Iterator iterator = indices.iterator();
            Object found;
            do {
                final IntRangeIterator rows = (IntRangeIterator) iterator;
                // When the range runs out, every row is still busy: found becomes null and the
                // comment gets no Placement.
                if (!rows.hasMore) {
                    found = null;
                    break;
                }
                found = rows.next();
            } while (timestamps[((Number) found).intValue()] > timeMs);
            final Integer row = (Integer) found;
            if (row != null) {
                timestamps[row.intValue()] = timeMs + ring.tag;
                final int intValue = row;
                list.add(new Placement(danmakuComment, intValue, paint.measureText(danmakuComment.text)));
            }
            n = next;
        }
        return list;
    }
}
