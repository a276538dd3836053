/*
 * Callback interface that receives a float progress value through onProgress.
 */
package unnamed;

public interface ScrollListener {
    public void onProgress(float value);
}
