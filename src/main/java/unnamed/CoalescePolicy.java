package unnamed;

public class CoalescePolicy {
}
