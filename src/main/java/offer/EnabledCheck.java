package offer;

/** An on/off switch ({@link SwitchState}). */
public interface EnabledCheck {

    boolean isEnabled();
}
