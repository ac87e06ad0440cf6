/*
 * A single-method mapping from one object to another, with equals redeclared.
 */
package unnamed;

import javax.annotation.CheckForNull;

public interface ValueMapper {
    Object apply(Object obj);

    @Override
    boolean equals(@CheckForNull Object obj);
}
