package app.support.compose;

/** What the Support composer shows when a send fails. */
public interface ComposerNotice {
	/**
	 * Interface fields are implicitly static and final. This one only exposes the shared
	 * ComposerConstants instance.
	 */
	ComposerConstants companion = ComposerConstants.instance;
}
