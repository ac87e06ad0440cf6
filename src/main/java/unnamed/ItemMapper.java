package unnamed;

/** Turns one stored item into the form that its reader wants. */
public interface ItemMapper {
    Object convertItem(Object item);
}
