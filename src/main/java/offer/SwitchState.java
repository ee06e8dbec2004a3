/*
 * EnabledCheck backed by an int, where value 0 is disabled and any other value is enabled, so new
 * SwitchState(2) counts as on. OFF and ON are shared instances.
 */
package offer;

public final class SwitchState implements EnabledCheck {

    public static final SwitchState OFF = new SwitchState(0);

    public static final SwitchState ON = new SwitchState(1);
    public final int value;

    public SwitchState(int value) {
        this.value = value;
    }

    @Override
    public final boolean isEnabled() {
        switch (value) {
            case 0:
                return false;
            default:
                return true;
        }
    }
}
