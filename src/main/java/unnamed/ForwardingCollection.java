/*
 * Filters a collection without copying it. size, isEmpty, toArray, toString and the iterator walk
 * delegate and test each element with predicate, so each costs a full pass and sees later changes
 * to delegate. Writes test predicate before reaching delegate. The bulk removals and clear only
 * take out elements that predicate accepts, so elements the view hides stay in delegate untouched.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.Set;

/**
 * A live view of the elements of delegate that predicate accepts. Adding an element that the
 * predicate refuses throws IllegalArgumentException; removing goes through to delegate. It is a
 * Set when delegate is one, with the Set contract for equals and hashCode.
 */
public class ForwardingCollection implements Set {
    /**
     * The backing store; changes made to it directly show through this view at the next read.
     */
    public final Collection delegate;
    public final Predicate2 predicate;

    public ForwardingCollection(Collection delegate, Predicate2 predicate) {
        this.delegate = delegate;
        this.predicate = predicate;
    }

    @Override
    public boolean add(Object element) {
        if (!this.predicate.apply(element)) {
            throw new IllegalArgumentException();
        }
        return this.delegate.add(element);
    }

    @Override
    public boolean addAll(Collection collection) {
        // Every element is checked before any is added, so one refused element leaves delegate
        // unchanged instead of half-filled.
        for (Object element : collection) {
            if (!this.predicate.apply(element)) {
                throw new IllegalArgumentException();
            }
        }
        return this.delegate.addAll(collection);
    }

    @Override
    public void clear() {
        // Only the elements that predicate accepts are removed; the rest of delegate survives a
        // clear of the view.
        this.delegate.removeIf(this.predicate::apply);
    }

    @Override
    public boolean contains(Object element) {
        // Both tests must pass, so an element in delegate that predicate refuses is not in the
        // view. A delegate or predicate that rejects the element's type, or a null, answers false
        // instead of throwing.
        try {
            return this.delegate.contains(element) && this.predicate.apply(element);
        } catch (ClassCastException | NullPointerException e) {
            return false;
        }
    }

    @Override
    public boolean containsAll(Collection collection) {
        for (Object element : collection) {
            if (!contains(element)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean isEmpty() {
        for (Object element : this.delegate) {
            if (this.predicate.apply(element)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public Iterator iterator() {
        // The source iterator is made once and advanced lazily: hasNext skips refused elements and
        // keeps the first accepted one in next until next() hands it out.
        Iterator source = this.delegate.iterator();
        return new Iterator() {
            private Object next;
            private boolean ready;

            @Override
            public boolean hasNext() {
                while (!this.ready && source.hasNext()) {
                    Object candidate = source.next();
                    if (predicate.apply(candidate)) {
                        this.next = candidate;
                        this.ready = true;
                    }
                }
                return this.ready;
            }

            @Override
            public Object next() {
                if (!hasNext()) {
                    throw new NoSuchElementException();
                }
                // Clearing ready makes the following hasNext pull a fresh element from source.
                this.ready = false;
                return this.next;
            }

            @Override
            public void remove() {
                source.remove();
            }
        };
    }

    @Override
    public boolean remove(Object element) {
        // Checking contains first keeps remove from taking out an element that is in delegate but
        // hidden by predicate.
        return contains(element) && this.delegate.remove(element);
    }

    @Override
    public boolean removeAll(Collection collection) {
        return this.delegate.removeIf(element -> this.predicate.apply(element) && collection.contains(element));
    }

    @Override
    public boolean retainAll(Collection collection) {
        // Example: delegate [1, 2, 3] with a predicate accepting odd numbers; retainAll([1])
        // removes only 3, while the hidden 2 stays.
        return this.delegate.removeIf(element -> this.predicate.apply(element) && !collection.contains(element));
    }

    @Override
    public int size() {
        int size = 0;
        for (Object element : this.delegate) {
            if (this.predicate.apply(element)) {
                size++;
            }
        }
        return size;
    }

    @Override
    public Object[] toArray() {
        ArrayList list = new ArrayList();
        for (Object element : this) {
            list.add(element);
        }
        return list.toArray();
    }

    @Override
    public Object[] toArray(Object[] array) {
        ArrayList list = new ArrayList();
        for (Object element : this) {
            list.add(element);
        }
        return list.toArray(array);
    }

    @Override
    public boolean equals(Object other) {
        return AppUtils.setEquals(this, other);
    }

    @Override
    public int hashCode() {
        return AppUtils.setHashCode(this);
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("[");
        for (Object element : this) {
            // A length above 1 means an element already follows the opening bracket, so a
            // separator goes first.
            if (builder.length() > 1) {
                builder.append(", ");
            }
            builder.append(element);
        }
        return builder.append(']').toString();
    }
}
