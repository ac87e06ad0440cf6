/*
 * Joins items with a separator string, also serves as the success and failure callback for a
 * custom command, and holds a codec string built from a Dolby Vision record. The type byte picks
 * the behavior: the one-argument constructor sets 1, and parseDolbyVisionCodec uses 0 and stores
 * the codec string in separator. toString brackets the string only for type 5.
 */
package unnamed;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

public class Joiner implements ActionRunnable2.Listener, Separable {
   public final byte type;
   public final String separator;

   public Joiner(String separator) {
      this.type = 1;
      separator.getClass();
      this.separator = separator;
   }

   /**
    * After reader.O(2), profile is the first value read by reader.A shifted right by one. level
    * puts that value's lowest bit at bit 5 above bits 3 to 7 of the next value. Example: values
    * 0x10 and 0x30 give profile 8 and level 6, so the result is dvhe.08.06. Profiles other than 4,
    * 5, 7, 8, 9 and 10 return null.
    */
   public static Joiner parseDolbyVisionCodec(BitReader reader) {
      reader.O(2);
      int firstByte = reader.A();
      int profile = firstByte >> 1;
      int level = reader.A() >> 3 & 0x1f | (firstByte & 1) << 5;
      String codecPrefix;
      if(profile == 4 || profile == 5 || profile == 7 || profile == 8) {
         codecPrefix = "dvhe";
      }
      else if(profile == 9) {
         codecPrefix = "dvav";
      }
      else if(profile == 10) {
         codecPrefix = "dav1";
      }
      else {
         return null;
      }

      // Numbers below 10 get a leading zero, e.g. profile 9 with level 12 gives dvav.09.12.
      String codecs = codecPrefix + (profile < 10 ? ".0" : ".") + profile + (level < 10 ? ".0" : ".") + level;
      return new Joiner(codecs, ((byte)0));
   }

   public static CharSequence toCharSequence(Object object) {
      Objects.requireNonNull(object);
      if(object instanceof CharSequence) {
         return (CharSequence)object;
      }
      return object.toString();
   }

   /**
    * An empty iterator writes nothing; otherwise the separator goes only between items. Items that
    * are not CharSequence go through toString, and a null item fails in requireNonNull.
    * StringBuilder never throws IOException, so that branch is wrapped as AssertionError.
    */
   public void appendAll(StringBuilder builder, Iterator iterator) {
      try {
         if(iterator.hasNext()) {
            ((Appendable)builder).append(Joiner.toCharSequence(iterator.next()));
            while(iterator.hasNext()) {
               ((Appendable)builder).append(this.separator);
               ((Appendable)builder).append(Joiner.toCharSequence(iterator.next()));
            }
         }

      }
      catch(IOException e) {
         throw new AssertionError(e);
      }
   }

   public String joinToString(List list) {
      Iterator iterator = list.iterator();
      StringBuilder builder = new StringBuilder();
      this.appendAll(builder, iterator);
      return builder.toString();
   }

   @Override
   public void onFailure(Throwable throwable) {
      // Only logs the error; the separator appears in the message as the command's text.
      MediaUtils.logWarning("MediaNtfMng", "custom command " + this.separator + " produced an error: " + throwable.getMessage(), throwable);
   }

   @Override
   public void onSuccess(Object object) {
      // The result is only cast, so a value that is not a SessionResult throws ClassCastException
      // and anything else is ignored.
      SessionResult result = (SessionResult)object;
   }

   @Override
   public String toString() {
      switch(this.type) {
         case 5: {
            // Type 5 wraps the string in angle brackets; every other type falls back to
            // Object.toString.
            return '<' + this.separator + '>';
         }
         default: {
            return super.toString();
         }
      }
   }

   @Override
   public Iterator splitIterator(BitrateLimiter splitter, CharSequence sequence) {
      return new SplittingIterator(this, splitter, sequence, ((byte)1));
   }

   public Joiner(String separator, byte type) {
      this.type = type;
      this.separator = separator;
   }
}
