// Stand-in for the Play services Task (not rebuilt): completed once, it tells its failure listeners.
package com.google.android.gms.tasks;

import java.util.ArrayList;
import java.util.List;

public class Task<T> {
    private boolean complete;
    private T result;
    private Exception exception;
    private final List<OnFailureListener> listeners = new ArrayList<>();

    public synchronized boolean isComplete() {
        return complete;
    }

    public synchronized T getResult() {
        return result;
    }

    public synchronized Exception getException() {
        return exception;
    }

    public synchronized Task<T> addOnFailureListener(OnFailureListener listener) {
        if (!complete) {
            listeners.add(listener);
        } else if (exception != null) {
            listener.onFailure(exception);
        }
        return this;
    }

    synchronized boolean complete(T value, Exception failure) {
        if (complete) {
            return false;
        }
        complete = true;
        result = value;
        exception = failure;
        for (OnFailureListener listener : listeners) {
            if (failure != null) {
                listener.onFailure(failure);
            }
        }
        return true;
    }
}
