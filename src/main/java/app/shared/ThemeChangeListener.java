package app.shared;

/**
 * An activity that applies a new theme or font choice itself. Activities without it are recreated.
 */
public interface ThemeChangeListener {
    void onThemeChanged();
}
