/*
 * Single-method interface that turns a CallRequest into a CallResult.
 */
package unnamed;

public interface Converter {

    CallResult convert(CallRequest request);

}
