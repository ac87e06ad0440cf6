/*
 * A Releasable subclass that only forwards its int argument to the parent constructor.
 */
package unnamed;

public final class Job extends Releasable {
   public Job(int title) {
      super(title);
   }
}
