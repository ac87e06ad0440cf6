/*
 * Holds the PathNodeRef varargs array exactly as passed, without copying it.
 */
package unnamed;

public final class ItemHolder {

  public final PathNodeRef[] items;

  public ItemHolder(PathNodeRef... items) {
    this.items = items;
  }
}
