package unnamed;

import com.dokar.quickjs.QuickJs;

/** A widget's script together with the QuickJS engine that runs it (see loadWidgetRuntime). */
public final class WidgetRuntime {
    public final QuickJs quickJs;
    public final String script;

    public WidgetRuntime(QuickJs quickJs, String script) {
        this.quickJs = quickJs;
        this.script = script;
    }
}
