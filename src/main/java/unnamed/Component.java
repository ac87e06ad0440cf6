package unnamed;

/** A part of the playback pipeline (a decoder, a renderer) that a player drives. */
public interface Component {
}
