package unnamed;

/**
 * Builds window insets from API level 30 on, where the platform builder takes insets per type
 * directly.
 */
public class ReportingBase extends WindowInsetsBuilderImpl {
    public ReportingBase() {
    }

    public ReportingBase(WindowInsetsCompat source) {
        super(source);
    }

    @Override
    public void onEvent(int typeMask, InsetsValue insets) {
        this.builder.setInsets(InsetsTypes.toPlatform(typeMask), insets.toInsets());
    }
}
