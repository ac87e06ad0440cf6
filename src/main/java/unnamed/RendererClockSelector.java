/*
 * Chooses between a standalone clock and at most one renderer media clock, sending playback
 * parameters and position to whichever is active. enableRendererClock adopts a renderer's clock
 * and first pushes the standalone clock's current parameters into it. setBuffer writes to the
 * renderer clock and then copies what that clock kept into the standalone clock, so switching back
 * does not lose the parameters.
 */
package unnamed;

public final class RendererClockSelector implements BufferState {
   /**
    * When true, getPosition uses the standalone clock and isReady returns false.
    */
   public boolean useStandaloneClock;
   public boolean clockSwitchPending;
   public Object standaloneClock;
   public Object lastParameters;
   public Object rendererOwner;
   public Object rendererMediaClock;
   /**
    * The source import panel keeps its draft in the same class: the address, name, icon address
    * and type being entered, whether a file is picked instead of a link, and whether the name and
    * icon fields are shown.
    */
   public Object url = "";
   public Object name = "";
   public Object iconUrl = "";
   public Object sourceType = SourceType.AUTO;
   public boolean fileMode;
   public boolean customExpanded;

   public void enableRendererClock(RendererInstance renderer) {
      try {
         BufferState rendererClock = renderer.getMediaClock();
         if (rendererClock != null) {
            BufferState current = (BufferState) this.rendererMediaClock;
            // Enabling the clock already held does nothing; a renderer with no clock is ignored.
            if (rendererClock != current) {
               if (current != null) {
                  IllegalStateException cause = new IllegalStateException("Multiple renderer media clocks enabled.");
                  // A second, different renderer clock is refused, and the IllegalStateException
                  // is carried inside an Event.
                  throw new Event(2, cause, 1000);
               }
               this.rendererMediaClock = rendererClock;
               this.rendererOwner = renderer;
               PlaybackParameters parameters = ((StandaloneClock) standaloneClock).parameters;
               rendererClock.setBuffer(parameters);
               return;
            }
         }
      } catch (Throwable thrown) {
         // sneakyThrow rethrows the original throwable unchanged, Event included, without wrapping
         // it.
         throw sneakyThrow(thrown);
      }
   }

   @Override
   public PlaybackParameters getBuffer() {
      BufferState clock = (BufferState) this.rendererMediaClock;
      if (clock != null) {
         return clock.getBuffer();
      }
      return ((StandaloneClock) standaloneClock).parameters;
   }

   @Override
   public void setBuffer(PlaybackParameters parameters) {
      BufferState clock = (BufferState) this.rendererMediaClock;
      if (clock != null) {
         clock.setBuffer(parameters);
         // The value is read back because the renderer clock may keep different parameters from
         // those requested; the standalone clock receives the kept value.
         parameters = ((BufferState) this.rendererMediaClock).getBuffer();
      }

      ((StandaloneClock) standaloneClock).setBuffer(parameters);
   }

   @Override
   public boolean isReady() {
      if (this.useStandaloneClock) {
         return false;
      }
      BufferState clock = (BufferState) this.rendererMediaClock;
      // This needs a renderer clock to be set whenever useStandaloneClock is false; otherwise this
      // call fails.
      return clock.isReady();
   }

   @Override
   public long getPosition() {
      if (this.useStandaloneClock) {
         return ((StandaloneClock) standaloneClock).getPosition();
      }
      BufferState clock = (BufferState) this.rendererMediaClock;
      return clock.getPosition();
   }

   // Rethrows checked exceptions without declaring them.
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
