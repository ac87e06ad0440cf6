/*
 * Holds two parallel fixed-size arrays, values and cells, of the given size, with a count and an
 * owning Cancellation.
 */
package unnamed;

public final class TrackSlots
{
    public final Cancellation owner;
    
    public int count;
    
    public final Object[] values;
    public final Cell[] cells;
    
    public TrackSlots(int size, Cancellation owner)
    {
	this.owner = owner;
	values = new Object[size];
	cells = new Cell[size];
    }
}
