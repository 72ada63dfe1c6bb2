// Stand-in for Huawei HMF tasks: no background work here; a Task is always already
// complete, holding either a result or an exception, and listeners run at once.
package com.huawei.hmf.tasks;

public class Task<TResult> {

    private final TResult result;
    private final Exception exception;

    private Task(TResult result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }

    /** For the stand-ins' own use: a task that succeeded with the given result. */
    public static <T> Task<T> forResult(T result) {
        return new Task<T>(result, null);
    }

    /** For the stand-ins' own use: a task that failed with the given exception. */
    public static <T> Task<T> forException(Exception exception) {
        return new Task<T>(null, exception);
    }

    public boolean isSuccessful() {
        return exception == null;
    }

    public TResult getResult() {
        return result;
    }

    public Exception getException() {
        return exception;
    }

    public Task<TResult> addOnSuccessListener(OnSuccessListener<TResult> listener) {
        if (isSuccessful() && listener != null) {
            listener.onSuccess(result);
        }
        return this;
    }

    public Task<TResult> addOnFailureListener(OnFailureListener listener) {
        if (!isSuccessful() && listener != null) {
            listener.onFailure(exception);
        }
        return this;
    }
}
