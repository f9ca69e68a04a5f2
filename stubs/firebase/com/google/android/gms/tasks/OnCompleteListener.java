// Stand-in for com.google.android.gms.tasks.OnCompleteListener of Google Play services
// (play-services-tasks), which exists here only as an .aar.
package com.google.android.gms.tasks;

public interface OnCompleteListener<TResult> {

    void onComplete(Task<TResult> task);
}
