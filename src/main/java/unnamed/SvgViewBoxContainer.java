package unnamed;

/**
 * An SVG container with its own viewBox (svg, marker, pattern, symbol, view): its content is
 * drawn in viewBox coordinates, fitted to the viewport as the aspect ratio setting says. o() is
 * the element's name, which getTitle gives.
 */
public abstract class SvgViewBoxContainer extends StateHolderBase {
    public RectBox viewBox;

    public abstract String o();

    @Override
    public final String getTitle() {
        return o();
    }
}
