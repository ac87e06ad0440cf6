/*
 * Marker interface: a ReadableSource is a CommandResult and declares nothing further.
 */
package unnamed;

public interface ReadableSource extends CommandResult{}
