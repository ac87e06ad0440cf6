package unnamed;

public final class ViewElement extends qv1 implements uu1 {
    @Override
    public final String o() {
        return "view";
    }
}
