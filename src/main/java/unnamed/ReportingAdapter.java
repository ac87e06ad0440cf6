/*
 * Forwards each insets event to the builder, converting the feature id to a platform insets type
 * and the value to insets.
 */
package unnamed;

public class ReportingAdapter extends ReportingBase {
    public ReportingAdapter() {
    }

    @Override
    public void onEvent(int featureId, InsetsValue insets) {
        this.builder.setInsets(InsetsTypes.toPlatform(featureId), insets.toInsets());
    }

    public ReportingAdapter(WindowInsetsCompat source) {
        super(source);
    }
}
