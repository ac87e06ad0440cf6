/*
 * A Mapper that wraps its List argument, with the stored limit and offset, in a ListKey and
 * returns it through AppHelpers.wrapResult; a non-List argument fails the cast.
 */
package unnamed;

import java.util.List;

public final class ListTransform implements Mapper {
	public final int limit;
	public final long offset;

	public ListTransform( final int limit, final long offset ) {
		this.limit = limit;
		this.offset = offset;
	}

	@Override
	public final CommandResult apply( final Object args ) {
		return AppHelpers.wrapResult( new ListKey( ( List ) args, limit, offset ) );
	}
}
