/*
 * A component that can jump to a playback position given in milliseconds.
 */
package unnamed;

public interface Seekable extends Component {
  void seekTo(long positionMs);
}
