package unnamed;

public class FlowFilter {
}
