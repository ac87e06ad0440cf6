/*
 * Callback that receives a Segment3 together with an int error value.
 */
package unnamed;

public interface ResultCallback {

	public void onResult(Segment3 seg, int err);

}
