/*
 * Saves the locals of a suspended PlayerActivity.openChannel call in its fields so the call can
 * resume later. invokeSuspend stores the resumed value and sets the sign bit of stateBits,
 * following the Kotlin convention that marks a resumption. It then re-enters openChannel with this
 * continuation so execution continues from label.
 */
package unnamed;

import dev.belsara.app.PlayerActivity;

public final class PlayerActivityContinuation extends SuspendStateMachineBase {

   public boolean started;
   public boolean finished;
   public final PlayerActivity activity;
   public ChannelItem playerState;
   public kotlin.jvm.functions.Function2<Object, Object, Object> scope;
   public int label;
   public Object result;
   public int stateBits;

   public PlayerActivityContinuation(PlayerActivity activity, SuspendStateMachineBase origin) {
      super(origin);
      this.activity = activity;
   }

   @Override
   public final Object invokeSuspend(Object obj) {
      this.result = obj;
      this.stateBits |= Integer.MIN_VALUE;
      int flags = PlayerActivity.classFlags;
      return this.activity.openChannel(null, 0, false, false, this);
   }
}
