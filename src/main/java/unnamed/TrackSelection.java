package unnamed;

/** The tracks chosen from one track group; getSelectedFormat is the one being played now. */
public interface TrackSelection {
    Format getSelectedFormat();
}
