/*
 * Stand-in for Google Play services' listener of a finished task.
 */
package com.google.android.gms.tasks;

public interface OnCompleteListener<T> {
    void onComplete(Task<T> task);
}
