package unnamed;

public class os1 {
}
