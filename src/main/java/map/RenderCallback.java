package map;

/**
 * Callback interface for map rendering completion
 */
public interface RenderCallback {
    void onComplete();
    /**
     * Receives render failures, including a missing picture in MapRenderCoroutine.
     */
    void onError(Exception error);
    void onPosition(float x, float y);
}
