package app.attach;

/** Result of preparing a picked attachment: Processing, Ready or Failed. */
public interface AttachResult {
}
