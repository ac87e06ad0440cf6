package unnamed;

/** A font family resource made of font files bundled with the app. */
public final class FontFileFamily implements ItemGroup {
    public final FontFileEntry[] entries;

    public FontFileFamily(FontFileEntry[] entries) {
        this.entries = entries;
    }
}
