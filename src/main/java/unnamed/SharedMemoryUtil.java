/*
 * Helpers that create a named shared memory region of a given size and restrict it to reading.
 */
package unnamed;

import android.os.SharedMemory;
import android.system.ErrnoException;
import android.system.OsConstants;

public abstract class SharedMemoryUtil {
    
    public static SharedMemory createSharedMemory(int size) throws ErrnoException {
        return SharedMemory.create("BundleableByteArray", size);
    }

    public static void setReadOnly(SharedMemory mem) {
        // Narrows the region's protection to PROT_READ only.
        mem.setProtect(OsConstants.PROT_READ);
    }
}
