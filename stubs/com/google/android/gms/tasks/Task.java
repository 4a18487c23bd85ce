/*
 * Stand-in for the task type of Google Play services: the outcome of an asynchronous call.
 */
package com.google.android.gms.tasks;

public abstract class Task<T> {
    public abstract boolean isSuccessful();

    public abstract T getResult();

    public abstract Exception getException();
}
