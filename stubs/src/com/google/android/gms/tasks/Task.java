// Stand-in for Play services' Task (not served): the result of an asynchronous call. Every Task
// made here is already finished, so listeners run at once.
package com.google.android.gms.tasks;

public class Task<T> {
    private final T result;
    private final Exception exception;

    private Task(T result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }

    public static <T> Task<T> forResult(T result) {
        return new Task<>(result, null);
    }

    public boolean isSuccessful() {
        return exception == null;
    }

    public T getResult() {
        return result;
    }

    public Exception getException() {
        return exception;
    }

    public Task<T> addOnCompleteListener(OnCompleteListener<T> listener) {
        // Runs on the calling thread before returning. Play services posts the call to the main
        // thread even for a finished task.
        listener.onComplete(this);
        return this;
    }
}
