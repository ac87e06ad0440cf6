/*
 * Walks a root and one level below it: the first nextFile call returns the root, later calls list
 * its entries once and return them in order, then null. An unlistable or empty root yields null.
 */
package unnamed;

import java.io.File;

public final class FileTreeWalker extends FileBackedStore { public boolean rootVisited; public int childIndex; public File[] children; public FileTreeWalker(File f) { super(f); }  @Override public final File nextFile() { boolean rootVisited = this.rootVisited; File f = this.root; if (!rootVisited) { this.rootVisited = true; return f; } File[] files = this.children; if (files != null && childIndex >= files.length) { return null; } if (files == null) { files = f.listFiles(); this.children = files; if (files == null || files.length == 0) { return null; } } files.getClass(); int i = childIndex; this.childIndex = i + 1; return files[i]; } }
