// Replacement for the audio mixer's listener (EpMedia's VideoHandle, not served): called on the
// main thread.
package VideoHandle;

public interface OnEditorListener {
    void onSuccess();

    void onFailure();

    /**
     * Part of the output written so far, from 0 to 1.
     */
    void onProgress(float progress);
}
