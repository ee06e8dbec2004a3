package app.support.list;

/** How the support ticket list reloads. */
public interface LoadMode {
}
