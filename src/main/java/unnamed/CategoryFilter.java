/*
 * Builds a short category list from a larger one. Seven fixed slots are filled in order, each with
 * the first category that matches its term. Unmatched slots are dropped and the fixed recentUpdate
 * entry goes in front. When no slot matches, the first seven input categories stand in for the
 * picks. The combined list is then cut down to one entry per id, keeping the earliest.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;

public abstract class CategoryFilter {

    /**
     * A shared instance, so every call puts this same object into its result through
     * CoreHelpers.t.
     */
    public static final Category recentUpdate = new Category("最近更新", "", true);

    public static ArrayList pickCategories(List categories) {
        // Slot order sets result order; a slot stays null when no category matches its term.
        Category[] picks = new Category[7];

        Iterator it = categories.iterator();
        Object found = null;
        while (it.hasNext()) {
            Object next = it.next();
            if (CoreHelpers.a(((Category) next).name, "国产剧")) {
                found = next;
                break;
            }
        }
        picks[0] = (Category) found;

        Iterator it2 = categories.iterator();
        found = null;
        while (it2.hasNext()) {
            Object next = it2.next();
            if (CoreHelpers.a(((Category) next).name, "欧美剧")) {
                found = next;
                break;
            }
        }
        picks[1] = (Category) found;

        Iterator it3 = categories.iterator();
        found = null;
        while (it3.hasNext()) {
            Object next = it3.next();
            if (CoreHelpers.a(((Category) next).name, "动作片")) {
                found = next;
                break;
            }
        }
        picks[2] = (Category) found;

        Iterator it4 = categories.iterator();
        found = null;
        while (it4.hasNext()) {
            Object next = it4.next();
            if (CoreHelpers.a(((Category) next).name, "喜剧片")) {
                found = next;
                break;
            }
        }
        picks[3] = (Category) found;

        Iterator it5 = categories.iterator();
        found = null;
        while (it5.hasNext()) {
            Object next = it5.next();
            Category category = (Category) next;
            // The other slots rely on CoreHelpers.a alone. Slots 4 and 5 instead take a category
            // that containsText accepts for the term while CoreHelpers.a rejects it against that
            // same term.
            if (StringUtils2.containsText(category.name, "综艺", false) && !CoreHelpers.a(category.name, "综艺")) {
                found = next;
                break;
            }
        }
        picks[4] = (Category) found;

        Iterator it6 = categories.iterator();
        found = null;
        while (it6.hasNext()) {
            Object next = it6.next();
            Category category = (Category) next;
            if (StringUtils2.containsText(category.name, "动漫", false) && !CoreHelpers.a(category.name, "动漫")) {
                found = next;
                break;
            }
        }
        picks[5] = (Category) found;

        Iterator it7 = categories.iterator();
        found = null;
        while (it7.hasNext()) {
            Object next = it7.next();
            if (CoreHelpers.a(((Category) next).name, "纪录片")) {
                found = next;
                break;
            }
        }
        picks[6] = (Category) found;

        ArrayList nonNullPicks = CollectionUtils.nonNullList(picks);
        // Only when all seven slots are null does take pick the first seven categories, or fewer
        // if the list is shorter. An empty input therefore yields only what CoreHelpers.t builds
        // from recentUpdate.
        List combined = CollectionsKt.plus((Collection) CoreHelpers.t(CategoryFilter.recentUpdate),
                (Iterable) (nonNullPicks.isEmpty() ? CollectionsKt.take(categories, 7) : nonNullPicks));
        HashSet set = new HashSet();
        ArrayList plainList = new ArrayList();
        for (Object next : combined) {
            // HashSet.add returns false for an id already seen, so a later category sharing an id
            // with an earlier entry is skipped.
            if (set.add(((Category) next).id)) {
                plainList.add(next);
            }
        }
        return plainList;
    }
}
