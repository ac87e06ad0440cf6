package unnamed;

public class ParsedUrl {
}
