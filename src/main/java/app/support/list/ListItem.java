package app.support.list;

/** Item of the support ticket list; two items hold the same contents exactly when equals holds. */
public interface ListItem {
}
