package appwidget;

/** What the home-screen widget shows: off, connecting or connected. */
public enum WidgetState {
    OFF,
    CONNECTING,
    CONNECTED
}
