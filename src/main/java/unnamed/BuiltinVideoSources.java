package unnamed;

public class BuiltinVideoSources {
}
