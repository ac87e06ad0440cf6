package unnamed;

public class ReportingAdapter extends ReportingBase {
    public ReportingAdapter() {
    }

    @Override
    public void onEvent(int featureId, InsetsValue insets) {
        DisplayReporter.report(this.context, DisplayFeatureType.fromType(featureId), insets.toInsets());
    }

    public ReportingAdapter(WindowInsetsData source) {
        super(source);
    }
}
