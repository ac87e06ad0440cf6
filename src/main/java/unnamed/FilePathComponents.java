/*
 * Splits a File path into a root and its name segments, and can then collapse "." and ".."
 * segments. Instances compare and hash by root and segment list, so two paths with the same parts
 * are equal.
 */
package unnamed;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class FilePathComponents {

	public final File root;
	public final List segments;

	public FilePathComponents(File root, List segments) {
		this.root = root;
		this.segments = segments;
	}

	/** Splits a path into its root ("/" or "" for a relative path) and its name segments, as Files. */
	public static FilePathComponents of(File file) {
		String path = file.getPath();
		// Only a single leading separator counts as the root. Everything else is split into names.
		int rootLength = path.startsWith(File.separator) ? 1 : 0;
		ArrayList<File> segments = new ArrayList<>();
		// Empty names from doubled or trailing separators are dropped, but "." and ".." are kept.
		// For example, "/a//b/./c" gives root "/" and the segments a, b, ., c.
		for (String name : path.substring(rootLength).split(java.util.regex.Pattern.quote(File.separator))) {
			if (!name.isEmpty()) {
				segments.add(new File(name));
			}
		}
		// A relative path gets a root File built from the empty prefix.
		return new FilePathComponents(new File(path.substring(0, rootLength)), segments);
	}

	/**
	 * Drops "." segments and lets each ".." remove the segment before it; a ".." with nothing
	 * before it is kept.
	 */
	public static List normalize(List segments) {
		ArrayList<File> result = new ArrayList<>(segments.size());
		for (Object item : segments) {
			File segment = (File) item;
			String name = segment.getName();
			if (name.equals(".")) {
				continue;
			}
			// A ".." removes the segment before it unless that segment is also "..". For example,
			// a, .., .., b becomes .., b: the first ".." removes a, the second has nothing to
			// remove and is kept.
			if (name.equals("..") && !result.isEmpty() && !result.get(result.size() - 1).getName().equals("..")) {
				result.remove(result.size() - 1);
			} else {
				result.add(segment);
			}
		}
		return result;
	}

	@Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof FilePathComponents)) return false;
        FilePathComponents that = (FilePathComponents) o;
        // The segment lists compare by element in order, so a, b differs from b, a.
        return this.root.equals(that.root) && this.segments.equals(that.segments);
    }

	@Override
	public int hashCode() {
		// The root hash is multiplied by 31 and the segment list hash is added, which matches what
		// equals compares.
		int hashCode = this.root.hashCode() * 31;
		return this.segments.hashCode() + hashCode;
	}

    @Override
    public String toString() {
        return "FilePathComponents(root=" + this.root + ", segments=" + this.segments + ")";
    }
}
