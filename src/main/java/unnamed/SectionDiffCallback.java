package unnamed;

import java.util.List;

/**
 * Compares the home list's rows before and after new content: the hero row (0), the status row
 * (1), one row per section from 2, and the edit row last. The fixed rows stay themselves; a
 * section row is the same row when its key is. The hero row changes with its items, a section row
 * with its title or entries; the status and edit rows are rebound every time, since what they show
 * is read when they bind.
 */
public final class SectionDiffCallback extends DiffCallback {
    public final List oldSections;
    public final HomeView home;
    public final List oldHeroItems;

    public SectionDiffCallback(List oldSections, HomeView home, List oldHeroItems) {
        this.oldSections = oldSections;
        this.home = home;
        this.oldHeroItems = oldHeroItems;
    }

    @Override
    public final int u() {
        return this.oldSections.size() + 3;
    }

    @Override
    public final int t() {
        return this.home.sections.size() + 3;
    }

    @Override
    public final boolean d(int oldPosition, int newPosition) {
        Object oldRow = row(this.oldSections, oldPosition);
        Object newRow = row(this.home.sections, newPosition);
        if (oldRow instanceof HomeSection && newRow instanceof HomeSection) {
            return ((HomeSection) oldRow).key.equals(((HomeSection) newRow).key);
        }
        return oldRow.equals(newRow);
    }

    @Override
    public final boolean c(int oldPosition, int newPosition) {
        Object oldRow = row(this.oldSections, oldPosition);
        if (oldRow instanceof HomeSection) {
            return oldRow.equals(row(this.home.sections, newPosition));
        }
        if (oldPosition == 0) {
            return this.oldHeroItems.equals(this.home.heroItems);
        }
        return false;
    }

    // A section, or the fixed row's position marker: 0 hero, 1 status, -1 edit.
    private static Object row(List sections, int position) {
        if (position < 2) {
            return Integer.valueOf(position);
        }
        if (position - 2 < sections.size()) {
            return sections.get(position - 2);
        }
        return Integer.valueOf(-1);
    }
}
