/*
 * Immutable value holding one episode's number, name, overview text, image, runtime and air date.
 * It has field-by-field equality, a hash built from the same six fields and a readable string
 * form.
 */
package unnamed;

public final class CatalogEpisode {
    
        public final int number;
        public final String name;
        public final String overview;
        public final String image;
        public final int runtime;
        public final String airDate;
    
        /**
         * runtime is the second argument although it is stored after image, so callers must pass
         * it in that position.
         */
        public CatalogEpisode(int number, int runtime, String name, String overview, String image, String airDate) {
            this.number = number;
            this.name = name;
            this.overview = overview;
            this.image = image;
            this.runtime = runtime;
            this.airDate = airDate;
        }

        public boolean equals(Object other) {
         if (this != other) {
             if (other instanceof CatalogEpisode) {
                 CatalogEpisode episode = (CatalogEpisode) other;
                 // All six fields must match. The string fields are compared by calling equals on
                 // this instance's values, so these must be non-null.
                 return number == episode.number && name.equals(episode.name) && overview.equals(episode.overview) && image.equals(episode.image) && runtime == episode.runtime && airDate.equals(episode.airDate);
             }
             return false;
         }
         return true;
     }

        public int hashCode() {
         // Folds number, name, overview and image through combineHash with 31 each time, then adds
         // runtime and mixes in airDate. Episodes that are equal by equals therefore hash the
         // same.
         int combineHash = StringFormat.combineHash(StringFormat.combineHash(StringFormat.combineHash(number * 31, name, 31), overview, 31), image, 31);
         return (runtime + combineHash) * 31 + airDate.hashCode();
     }

     public String toString() {
         StringBuilder builder = new StringBuilder("CatalogEpisode(number=");
         builder.append(number);
         builder.append(", name=");
         builder.append(name);
         builder.append(", overview=");
         // Hands overview, the image label, image and the runtime label to appendFields, which
         // continues writing into the same builder.
         StringFormat.appendFields(builder, overview, ", image=", image, ", runtime=");
         builder.append(runtime);
         builder.append(", airDate=");
         builder.append(airDate);
         builder.append(")");
         return builder.toString();
     }
}
