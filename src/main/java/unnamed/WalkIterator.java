/*
 * Flattening iterator: the owner's callback maps each element of the ChannelSource's items, and
 * the result is turned into an iterator and drained before the next element is mapped; empty
 * results are skipped. state is 0 when unknown, 1 when an element is ready in current, and 2 once
 * source is exhausted.
 */
package unnamed;

import java.util.Iterator;

import kotlin.jvm.internal.markers.KMappedMarker;

public final class WalkIterator implements Iterator, KMappedMarker
{
	public final FileWalk owner;
	public final Iterator source;
	public Iterator current;
	public byte state;

	public WalkIterator(FileWalk owner)
	{
		this.owner = owner;
		source = ((Iterable) ((ChannelSource) owner.source).items).iterator();
	}

	public final boolean advance()
	{
		Iterator iter = null;
		// The current inner iterator is used until it runs dry.
		if (current != null && current.hasNext())
		{
			state = 1;
			return true;
		}
		while (true)
		{
			if (!source.hasNext())
			{
				state = 2;
				current = null;
				return false;
			}
			// Example: if A maps to nothing and B maps to x and y, the iterator yields x, then y,
			// then ends.
			Object obj = ((Callback2) owner.option).invoke(source.next());
			iter = ErrorQuery.iteratorOf(obj);
			if (iter.hasNext())
				break;
		}
		current = iter;
		state = 1;
		return true;
	}

	@Override
	public final boolean hasNext()
	{
		if (state == 1)
			return true;
		if (state == 2)
			return false;
		return advance();
	}

	@Override
	public final Object next()
	{
		if (state == 2 || (state == 0 && !advance()))
		{
			ErrorReporter.noSuchElement();
			return null;
		}

		// Resetting to 0 makes the next hasNext check current again instead of relying on an old
		// answer.
		state = 0;
		Iterator iter = this.current;
		iter.getClass();
		return iter.next();
	}

	@Override
	public final void remove()
	{
		throw new UnsupportedOperationException("Operation is not supported for read-only collection");
	}
}
