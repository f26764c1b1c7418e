/*
 * Callback that receives one value of type T through accept.
 */
package folderchooser;

public interface ResultCallback<T> {
    void accept(T file);
}
