package unnamed;

import java.util.Collections;
import java.util.List;

/**
 * A gradient stop: offset is where along the gradient it stands (0 to 1); its colour and opacity
 * come from its style (stop-color, stop-opacity).
 */
public final class StopElement extends ItemBase implements SourceLoader {
    public Float offset;

    @Override
    public final String getTitle() {
        return "stop";
    }

    @Override
    public final List list() {
        return Collections.EMPTY_LIST;
    }

    /** A stop holds nothing; whatever stands inside it is dropped. */
    @Override
    public final void load(BaseItem child) {
    }
}
