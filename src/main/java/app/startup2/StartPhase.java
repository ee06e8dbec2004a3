package app.startup2;

/**
 * When a startup task may run: at once, after the first frame is drawn, once the home screen has
 * settled, or late in the start.
 */
public enum StartPhase {
    IMMEDIATE,
    AFTER_FIRST_FRAME,
    IDLE,
    SLOW
}
