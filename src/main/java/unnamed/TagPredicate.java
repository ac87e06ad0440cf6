/*
 * A predicate whose kind chooses the test. Kind 0 accepts map entries with a non-null key; kind 1
 * accepts non-null strings. Any other kind accepts a DomainDescriptionKey with domain
 * "com.apple.iTunes" and description "iTunSMPB". An input of the wrong type throws
 * ClassCastException.
 */
package unnamed;

import java.util.Map;

public final class TagPredicate implements Predicate2 {
   public final byte kind;

   public TagPredicate(byte kind) {
      this.kind = kind;
   }

   @Override
   public final boolean apply(Object input) {
      boolean matches = false;
      switch(this.kind) {
      case 0:
         if(((Map.Entry)input).getKey() != null) {
            matches = true;
         }

         return matches;
      case 1:
         if((String)input != null) {
            matches = true;
         }

         return matches;
      default:
         DomainDescriptionKey key = (DomainDescriptionKey)input;
         if(key.domain.equals("com.apple.iTunes") && key.description.equals("iTunSMPB")) {
            matches = true;
         }

         return matches;
      }
   }
}
