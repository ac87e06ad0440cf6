/*
 * Holds an index and a flag and passes both to applyState of the Player given to accept; any other
 * argument type throws ClassCastException.
 */
package unnamed;

public final class IntBooleanConsumer implements Action2 { public final int index; public final boolean enabled; public IntBooleanConsumer(int index, boolean enabled) { this.enabled = enabled; this.index = index; }  @Override public final void accept(Object obj) { int index = this.index; boolean enabled = this.enabled; ((Player) obj).applyState(index, enabled); } }
