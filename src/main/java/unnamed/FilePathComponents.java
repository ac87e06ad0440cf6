package unnamed;

import java.io.File;
import java.util.List;

public final class FilePathComponents {

	public final File root;
	public final List segments;

	public FilePathComponents(File root, List segments) {
		this.root = root;
		this.segments = segments;
	}

	@Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Root and segments must be non-null for equals and hashCode.
        if (!(o instanceof FilePathComponents)) return false;
        FilePathComponents that = (FilePathComponents) o;
        return this.root.equals(that.root) && this.segments.equals(that.segments);
    }

	@Override
	public int hashCode() {
		// For example, a root hash of 5 and a segments hash of 7 give 5*31+7 = 162.
		int hashCode = this.root.hashCode() * 31;
		return this.segments.hashCode() + hashCode;
	}

    @Override
    public String toString() {
        return "FilePathComponents(root=" + this.root + ", segments=" + this.segments + ")";
    }
}
