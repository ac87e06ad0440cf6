package unnamed;

public class ComputeSupport {
}
