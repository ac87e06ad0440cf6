/*
 * Callback that receives an item along with its integer index.
 */
package unnamed;

public interface ItemConsumer {
    void accept(int index, Object item);
}
