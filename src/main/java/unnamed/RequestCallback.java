/*
 * The outcome of a request: a result object on success or a message on failure.
 */
package unnamed;

public interface RequestCallback {
    void onSuccess(Object obj);

    void onFail(String msg);
}
