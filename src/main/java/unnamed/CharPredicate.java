/*
 * Adapts a char test to object input by unboxing a Character before delegating to b.
 */
package unnamed;

public abstract class CharPredicate extends CharMatcher {
   @Override
   public final boolean apply(Object obj) {
      return this.b(((Character)obj).charValue());
   }

   @Override
   public CharMatcher c() {
      return new CharPredicateWrapper(this);
   }
}
