/*
 * One list whose elements depend on the caller: TimedSegment objects ordered by offsetUs for the
 * time queries, CueEntry objects ordered by span.start for addCue and toString, or alternating
 * header name and value strings for the header methods. The type byte only sets the initial list
 * and picks the behaviour of clear and toString. indexOfTime is the lookup behind getEntry and
 * discardBefore, and an endUs of -9223372036854775807L marks a segment with no end.
 */
package unnamed;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.logging.Level;

public final class TimedCueList implements Iterable, SortedCache {
    public final byte type;
    public ArrayList cues;

    public TimedCueList(byte type) {
        this.type = type;
        // Types 1, 3 and 4 start empty, type 3 after creating the java.io.tmpdir directory if
        // missing; any other byte leaves cues null until addCue or addAll creates it.
        switch (type) {
            case 1: {
                ArrayList dst = new ArrayList(20);
                this.cues = dst;
                return;
            }
            case 3: {
                File dir = new File(System.getProperty("java.io.tmpdir"));
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                this.cues = new ArrayList<>();
                return;
            }
            case 4: {
                ArrayList dst = new ArrayList();
                this.cues = dst;
                return;
            }
            default:
                this.cues = null;
        }
    }

    @Override
    public EngineImmutableList getEntry(long time) {
        ArrayList cues = this.cues;
        // Index-1 is the last segment starting at or before time; with [0,5) and [10,open), time 7
        // picks the first, whose end 5 is not after 7, so RegularImmutableList.n is returned,
        // while time 12 returns the open segment's entries.
        int index = indexOfTime(time);
        if (index == 0) {
            return RegularImmutableList.n;
        } else {
            TimedSegment timedSegment = (TimedSegment) cues.get(index - 1);
            long end = timedSegment.endUs;
            if (end != -9223372036854775807L && time >= end) {
                return RegularImmutableList.n;
            } else {
                return timedSegment.entries;
            }
        }
    }

    /**
     * Returns the next time after key at which coverage changes, either a segment start or the
     * covering segment's end, else Long.MIN_VALUE; with [0,5) and [10,open), key -2 gives 0, key 3
     * gives 5, key 7 gives 10 and key 12 gives Long.MIN_VALUE.
     */
    @Override
    public long floorKey(long key) {
        ArrayList cues = this.cues;
        if (!cues.isEmpty()) {
            int prevIndex;
            if (key < ((TimedSegment) cues.get(0)).offsetUs) {
                return ((TimedSegment) cues.get(0)).offsetUs;
            }

            int i = 1;

            for (int size = cues.size(); i < size; ++i) {
                long entryScrollPosition = ((TimedSegment) cues.get(i)).offsetUs;
                if (key < entryScrollPosition) {
                    prevIndex = i - 1;
                    long end = ((TimedSegment) cues.get(prevIndex)).endUs;
                    return end == -9223372036854775807L || end <= key || end >= entryScrollPosition ? entryScrollPosition : end;
                }
            }

            prevIndex = (cues.size()) - 1;
            long lastEnd = ((TimedSegment) cues.get(prevIndex)).endUs;
            if (lastEnd != -9223372036854775807L && key < lastEnd) {
                return lastEnd;
            }
        }

        return Long.MIN_VALUE;
    }

    /**
     * Inserts after every segment with an equal or smaller offsetUs, so equal starts keep arrival
     * order; returns true only if the segment covers time and none already listed starts after it
     * but at or before time, e.g. with starts 0 and 20 an open segment at 5 gives true for time 8
     * and false for time 25.
     */
    @Override
    public boolean offer(TimedSegment segment, long time) {
        ArrayList cues = this.cues;
        boolean isPresent = false;

        long entryScrollPosition = segment.offsetUs;
        ControlUtils.checkGuard(entryScrollPosition != -9223372036854775807L);
        if (entryScrollPosition <= time) {
            long end = segment.endUs;
            isPresent = end == -9223372036854775807L || time < end;
        }

        for (int i = cues.size() - 1; i >= 0; --i) {
            if (entryScrollPosition >= ((TimedSegment) cues.get(i)).offsetUs) {
                cues.add(i + 1, segment);
                return isPresent;
            }

            if (isPresent) {
                isPresent = (((TimedSegment) cues.get(i)).offsetUs) > time;
            }
        }

        cues.add(0, segment);
        return isPresent;
    }

    // type 2
    public TimedCueList(ArrayList cues) {
        type = 2;
        this.cues = cues;
    }

    @Override
    public void clear() {
        switch (type) {
            case 3:
                for (Object it : cues) {
                    if (it != null) {
                        Checks.fail();
                        return;
                    }
                    try {
                        ((File) null).delete();
                    } catch (Exception e) {
                        java.util.logging.Logger.getLogger(TimedCueList.class.getName()).log(Level.WARNING, "could not delete file ", e);
                    }
                }

                cues.clear();
                break;
            default:
                cues.clear();
        }

    }

    /**
     * Returns the latest boundary at or before key, the covering segment's start or the last
     * passed end, or -9223372036854775807L when empty or key precedes every start; with [0,5) and
     * [10,open), key 3 gives 0, key 7 gives 5 and key 12 gives 10.
     */
    @Override
    public long ceilingKey(long key) {
        int index;
        long end;

        ArrayList cues = this.cues;
        if (!cues.isEmpty() && key >= ((TimedSegment) cues.get(0)).offsetUs) {
            index = 1;

            for (int size = cues.size(); index < size; ++index) {
                long start = ((TimedSegment) cues.get(index)).offsetUs;
                if (key == start) {
                    return start;
                }
                if (key < start) {
                    index -= 1;
                    end = ((TimedSegment) cues.get(index)).endUs;
                    return (end == -9223372036854775807L || end > key) ? ((TimedSegment) cues.get(index)).offsetUs : end;
                }
            }

            index = (cues.size()) - 1;
            end = ((TimedSegment) cues.get(index)).endUs;
            return (end == -9223372036854775807L || key < end) ? ((TimedSegment) cues.get(index)).offsetUs : end;
        } else {
            return -9223372036854775807L;
        }
    }

    public Object apply(Object item) {
        return StringUtils2.trim(((Category) item).name).toString();
    }

    /**
     * Drops every segment before the last one starting at or before position, and that one too if
     * its end is below position; with [0,5) and [10,open), position 6 or 12 drops the first, while
     * position 5 keeps both.
     */
    @Override
    public void discardBefore(long position) {
        ArrayList cues = this.cues;
        int index = indexOfTime(position);
        if (index == 0) {
            return;
        }
        long endTimeUs = ((TimedSegment) cues.get(index - 1)).endUs;
        int removeCount = (endTimeUs != -9223372036854775807L && endTimeUs < position) ? index : index - 1;
        cues.subList(0, removeCount).clear();
    }

    /**
     * Linear scan counting the leading segments that start at or before time; starts 0, 10, 20
     * give 2 for time 15, 0 for time -1 and 3 for time 25.
     */
    public int indexOfTime(long time) {
        int i = 0;

        for (int n = (cues.size()); i < n; ++i) {
            if ((time < ((TimedSegment) cues.get(i)).offsetUs)) {
                return i;
            }
        }
        return (cues.size());
    }

    /**
     * Creates the list on first use and inserts before the first cue with a strictly larger
     * span.start, so cues with equal starts stay in insertion order.
     */
    public void addCue(CueEntry cue) {
        if (this.cues == null) {
            this.cues = new ArrayList();
        }
        int i = 0;
        for (int n = (cues.size()); true; ++i) {
            if (i >= n) {
                cues.add(cue);
                break;
            }
            if (((CueEntry) cues.get(i)).span.start > cue.span.start) {
                cues.add(i, cue);
                break;
            }
        }
    }

    public HeaderSet toHeaders() {
        String[] namesAndValues = (String[]) cues.toArray(new String[0]);
        return new HeaderSet(namesAndValues);
    }
    public void addAll(TimedCueList other) {
        if (other.cues != null) {
            if (this.cues == null) {
                this.cues = new ArrayList(other.cues.size());
            }

            ArrayList otherCues = other.cues;
            int size = otherCues.size();
            for (int i = 0; i < size; i++) {
                this.addCue((CueEntry) otherCues.get(i));
            }

        }
    }
    @Override
    public Iterator iterator() {
        return cues.iterator();
    }

    public String toString() {
        // Only type 0 prints the cues, each on its own line, or "" when cues is null; other types
        // use Object.toString.
        switch (type) {
            case 0: {
                if (this.cues == null) {
                    return "";
                } else {
                    StringBuilder result = new StringBuilder();
                    Iterator it = cues.iterator();
                    while (it.hasNext()) {
                        CueEntry cue = (CueEntry) it.next();
                        result.append(cue.toString());
                        result.append('\n');
                    }
                    return result.toString();
                }
            }
            default:
                return super.toString();
        }
    }

    public void removeHeader(String name) {
        ArrayList headers = cues;

        // Names sit at even indices with each value after its name; a case-insensitive match
        // removes both by removing at i twice, and i -= 2 makes the next pass recheck that same
        // index.
        for (int i = 0; i < headers.size(); i += 2) {
            if (name.equalsIgnoreCase((String) (headers.get(i)))) {
                headers.remove(i);
                headers.remove(i);
                i -= 2;
            }
        }
    }
    public void addHeader(String name, String value) {
        cues.add(name);
        cues.add(StringUtils2.trim(value).toString());
    }

    public void setHeader(String name, String value) {
        DiffCallback.checkName(name);
        DiffCallback.checkValue(value, name);
        // Removing before adding keeps the new pair from being deleted and leaves one pair for the
        // name, appended at the end.
        this.removeHeader(name);
        this.addHeader(name, value);
    }
}
