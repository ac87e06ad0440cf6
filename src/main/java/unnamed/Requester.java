/*
 * Produces a Job either from a request and config or with defaults.
 */
package unnamed;

public interface Requester {
   Job create(Request request, Config2 config);

   Job createDefault();
}
