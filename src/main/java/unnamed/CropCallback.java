/*
 * One-method listener whose onCropChanged receives the new crop window, typed by T.
 */
package unnamed;

/**
 * Told when the user draws a new crop window.
 */
public interface CropCallback<T> {
    void onCropChanged(T t);
}
