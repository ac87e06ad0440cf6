/*
 * An abstract subclass of CommonUtils that adds no members.
 */
package unnamed;

public abstract class CommonUtilsBase extends CommonUtils {
}
