package unnamed;

public final class ViewElement extends ContainerElement implements ElementTrait {
    @Override
    public final String getTypeName() {
        return "view";
    }
}
