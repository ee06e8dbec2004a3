package app.support.list;

/** Row of the support list that shows a label: an answer, a text line or a placeholder. */
public interface LabelSource {
}
