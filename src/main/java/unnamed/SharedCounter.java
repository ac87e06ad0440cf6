/*
 * State holder with a count that increment raises by one under the instance lock.
 */
package unnamed;

/**
 * 带同步自增计数的状态容器
 */
public final class SharedCounter {

    public boolean closed;
    public int size;
    public int generation;
    public int count;

    public final synchronized void increment() {
        count++;
    }
}
