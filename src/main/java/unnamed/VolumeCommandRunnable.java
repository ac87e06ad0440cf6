/*
 * Runs one device-volume change on a player. `kind` 0 treats `direction` as an absolute volume;
 * any other kind treats it as a step or mute code. Each path prefers the command that takes flags,
 * passing flag 1, when the player offers it, and otherwise falls back to the plain call. Nothing
 * happens when the player offers neither command.
 */
package unnamed;

public final class VolumeCommandRunnable implements Runnable {
  public final byte kind;
  public final Player controller;
  public final int direction;

  public VolumeCommandRunnable(Player controller, int direction, byte kind) {
    this.kind = kind;
    this.controller = controller;
    this.direction = direction;
  }

  private final void updateStateOnly() {
    // Both command codes are checked first, so a player lacking both ignores the request, even for
    // an unknown direction.
    if (this.controller.isCommandAvailable(26) || this.controller.isCommandAvailable(34)) {
      switch (this.direction) {
        // -100 mutes, 101 toggles the current mute state, -1 and 1 step the volume down or up, and
        // 100 unmutes.
        case -100: {
          if (this.controller.isCommandAvailable(34)) {
            this.controller.setDeviceMutedWithFlags(1, true);
          } else {
            this.controller.setDeviceMuted(true);
          }
          break;
        }
        case 101: {
          if (this.controller.isCommandAvailable(34)) {
            this.controller.setDeviceMutedWithFlags(1, !this.controller.isDeviceMuted());
          } else {
            this.controller.setDeviceMuted(!this.controller.isDeviceMuted());
          }
          break;
        }
        case -1: {
          if (this.controller.isCommandAvailable(34)) {
            this.controller.decreaseDeviceVolumeWithFlags(1);
          } else {
            this.controller.decreaseDeviceVolume();
          }
          break;
        }

        case 1: {
          if (this.controller.isCommandAvailable(34)) {
            this.controller.increaseDeviceVolumeWithFlags(1);
          } else {
            this.controller.increaseDeviceVolume();
          }
          break;
        }
        case 100: {
          if (this.controller.isCommandAvailable(34)) {
            this.controller.setDeviceMutedWithFlags(1, false);
          } else {
            this.controller.setDeviceMuted(false);
          }
          break;
        }
        default: {

          // Directions outside the five known codes only log a warning.
          Checks.logWarning("VolumeProviderCompat", "onAdjustVolume: Ignoring unknown direction: " + this.direction);
          break;
        }
      }
    }
  }

  /**
   * Passes `direction` as the target volume, preferring the flags form under command 33 over
   * command 25.
   */
  private final void updateState() {
    if (this.controller.isCommandAvailable(25) || this.controller.isCommandAvailable(33)) {
      if (this.controller.isCommandAvailable(33)) {
        this.controller.setDeviceVolumeWithFlags(this.direction, 1);
      } else {
        this.controller.setDeviceVolume(this.direction);
      }
    }
  }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: { this.updateState(); break; }

            default:        this.updateStateOnly(); break;
        }
    }
}
