/*
 * A callback for a future's outcome, which gets a result on success or a throwable on failure.
 */
package app.tasks;

public interface FutureCallback {
    void onSuccess(Object result);

    void onFailure(Throwable t);
}
