/*
 * Declares prepare(source, output, id generator) and updateTimestamp(reader) callbacks.
 */
package unnamed;

public interface ResultListener {
   void prepare(StreamSource source, ExtractorOutput output, IdGenerator idGenerator);

   void updateTimestamp(BitReader reader);
}
