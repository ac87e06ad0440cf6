/*
 * Adapter that applies a RatingAction to a player, or forwards its rating to a session callback's
 * `onSetRating`.
 */
package unnamed;

public final class ForwardingCallback implements CallbackApi, Action2 {
  public final RatingAction target;

  @Override
  public final void accept(Object object) {
    ControllablePlayer player = (ControllablePlayer)object;
    this.target.apply(player);
  }

    @Override
  public final Object resolveChained(CommandReceiver receiver, MediaItem2 item, int type) {
    // The stored rating must not be null; it is passed to the callback with the receiver's session
    // and the controller resolved for the item.
    Object value = this.target.rating;
    value.getClass();
    Rating rating = (Rating)value;
    return receiver.callback.onSetRating(receiver.sessionInstance, receiver.resolveController(item), rating);
  }

  public ForwardingCallback(RatingAction np2) {
    this.target = np2;
  }
}
