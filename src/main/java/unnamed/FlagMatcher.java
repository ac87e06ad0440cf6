/*
 * Compares a child range (childStart, childEnd) with a range (rangeStart, rangeEnd) under a mask
 * of accepted outcomes. matches runs up to four comparisons in order: childStart with rangeStart,
 * childStart with rangeEnd, childEnd with rangeStart, and childEnd with rangeEnd, using the bit
 * groups at shifts 0, 4, 8 and 12. A comparison runs only when its group is nonzero. The first
 * comparison whose outcome bit is clear fails the match, so flags of 0 accept every pair.
 */
package unnamed;

public final class FlagMatcher {
    public int flags;
    public int rangeStart;
    public int rangeEnd;
    public int childStart;
    public int childEnd;

    // Each group of three flag bits accepts greater (1), equal (2) or less (4) for one comparison
    public final boolean matches() {
        int flags = this.flags;
        int relation = 2;
        if ((flags & 7) != 0) {
            int childStart = this.childStart;
            int rangeStart = this.rangeStart;
            if (((childStart > rangeStart ? 1 : childStart == rangeStart ? 2 : 4) & flags) == 0) {
                return false;
            }
        }

        if ((flags & 0x70) != 0) {
            int childStart = this.childStart;
            int rangeEnd = this.rangeEnd;
            // For example, childStart equal to rangeEnd gives 2 << 4 = 0x20, which passes only if
            // flags has 0x20 set.
            if (((childStart > rangeEnd ? 1 : childStart == rangeEnd ? 2 : 4) << 4 & flags) == 0) {
                return false;
            }
        }

        if ((flags & 0x700) != 0) {
            int childEnd = this.childEnd;
            int rangeStart = this.rangeStart;
            if (((childEnd > rangeStart ? 1 : childEnd == rangeStart ? 2 : 4) << 8 & flags) == 0) {
                return false;
            }
        }

        if ((flags & 0x7000) != 0) {
            int childEnd = this.childEnd;
            int rangeEnd = this.rangeEnd;
            // relation already starts at 2, so equal ends need no assignment.
            if (childEnd > rangeEnd) {
                relation = 1;
            } else if (childEnd != rangeEnd) {
                relation = 4;
            }

            if ((relation << 12 & flags) == 0) {
                return false;
            }
        }

        return true;
    }
}
