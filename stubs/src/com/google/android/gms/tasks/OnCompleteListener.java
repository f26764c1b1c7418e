// Stand-in for Play services' OnCompleteListener (not served): called when a Task has finished.
package com.google.android.gms.tasks;

public interface OnCompleteListener<T> {
    void onComplete(Task<T> task);
}
