package app.support.list;

/** Content of the support ticket list. */
public interface ContentState {
}
