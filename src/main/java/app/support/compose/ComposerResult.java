package app.support.compose;

/** Result of sending from the support composer: ToastResult or FinishedResult. */
public interface ComposerResult {
}
