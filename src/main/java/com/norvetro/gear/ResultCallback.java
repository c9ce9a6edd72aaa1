/*
 * Generic outcome sink: onFinished takes a result, onFailed an integer failure code.
 */
package com.norvetro.gear;

/**
 * Receives either the result of a call or the code it failed with.
 */
public interface ResultCallback<T> {
    void onFinished(T result);

    void onFailed(int code);
}
