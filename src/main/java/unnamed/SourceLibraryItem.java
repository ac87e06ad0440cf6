/*
 * A value record for one library entry, made of four strings, two Tasks and a removable flag, with
 * equality, hashing and text built from all seven fields.
 */
package unnamed;

public final class SourceLibraryItem {
	public final String id;
	public final String section;
	public final String summary;
	public final String title;
	public final boolean removable;
	public final Task open;
	public final Task manage;

	public SourceLibraryItem( String id, String title, String summary, String section, Task open, Task manage, boolean removable ) {
		this.id = id;
		this.title = title;
		this.summary = summary;
		this.section = section;
		this.open = open;
		this.manage = manage;
		this.removable = removable;
	}

	public int hashCode() {
		// Folds id, title, summary and section with multiplier 31, then adds the hash codes of
		// open and manage and the removable flag as 1231 or 1237, in the order equals checks them.
		// id, open and manage are dereferenced directly, so they must not be null.
		final int result = StringFormat.hashString( StringFormat.hashString( StringFormat.hashString( this.id.hashCode() * 31, this.title, 31 ), this.summary, 31 ), this.section, 31 );
		final int withOpen = ( this.open.hashCode() + result ) * 31;
		return ( this.manage.hashCode() + withOpen ) * 31 + ( this.removable ? 1231 : 1237 );
	}

	public boolean equals( Object other ) {
		// Past the same-reference check, each field must match in turn; any mismatch, or an
		// argument of another type, gives false.
		if ( this != other ) {
			if ( !( other instanceof SourceLibraryItem ) ) return false;
			final var that = ( SourceLibraryItem ) other;
			if ( Intrinsics.areEqual( id, that.id ) ) {
				if ( Intrinsics.areEqual( title, that.title ) ) {
					if ( Intrinsics.areEqual( summary, that.summary ) ) {
						if ( Intrinsics.areEqual( section, that.section ) ) {
							if ( Intrinsics.areEqual( open, that.open ) ) {
								if ( Intrinsics.areEqual( manage, that.manage ) ) {
									if ( removable == that.removable ) {
										return true;
									}
								}
							}
						}
					}
				}
			}
			return false;
		} else {
			return true;
		}
	}

	public String toString() {
		return "SourceLibraryItem(id=" + id + ", title=" + title + ", summary=" + summary + ", section=" + section + ", open=" + open + ", manage=" + manage + ", removable=" + removable + ")";
	}
}
