package unnamed;

public class FetchGate {
}
