/*
 * SvgGroup subclass whose only addition is the title "switch".
 */
package unnamed;

public final class SwitchSeries extends SvgGroup {
    @Override
    public final String getTitle() {
        return "switch";
    }
}
