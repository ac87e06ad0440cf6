package unnamed;

/**
 * The screen that opened a source import panel and receives the sources it imports. The panel
 * only keeps it; the screen that implements it decides what it offers.
 */
public interface SourceOwner {
}
