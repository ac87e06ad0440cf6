/*
 * Abstract FileStore subclass that only passes its File to the FileStore constructor.
 */
package unnamed;

import java.io.File;

public abstract class FileBackedStore extends FileStore
{
    public FileBackedStore(File file)
    {
	super(file);
    }
}
