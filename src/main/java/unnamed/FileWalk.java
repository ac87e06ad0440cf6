/*
 * Iterable that works in one of three modes: a file-tree walk from a File, a flattening of a
 * ChannelSource's items through a mapping callback, or a sequence over a Task with a next
 * function. iterator() creates a fresh iterator on each call, reading source and option from this
 * object.
 */
package unnamed;

import java.io.File;
import java.util.Iterator;

public final class FileWalk implements Flow
{
	public final byte mode;
	public final Object source;
	public final Object option;

	public FileWalk(ChannelSource source, Callback2 direction)
	{
		this.mode = 1;
		this.source = source;
		this.option = direction;
	}

	public FileWalk(Task source, Callback2 nextFunction)
	{
		this.mode = 2;
		this.source = source;
		this.option = nextFunction;
	}

	public FileWalk(File start)
	{
		this.mode = 0;
		start.getClass();
		this.source = start;
		// The File constructor always walks bottom-up.
		this.option = FlowDirection.BOTTOM_UP;
	}

	@Override
	public final Iterator iterator()
	{
		switch (mode)
		{
		default:
			return new SequenceIterator(this);
		case 1:
			return new WalkIterator(this);
		case 0:
			// FlowDirection lists the same directions, in the same order, as the library's walk.
			return kotlin.io.FilesKt.walk((File) this.source, kotlin.io.FileWalkDirection.values()[((FlowDirection) this.option).ordinal()]).iterator();
		}
	}
}
