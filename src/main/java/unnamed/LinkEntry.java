package unnamed;

public class LinkEntry {
}
