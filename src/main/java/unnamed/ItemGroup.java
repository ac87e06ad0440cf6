package unnamed;

/** What a font family resource declares: its font files, or a font provider request with fallbacks. */
public interface ItemGroup {
}
