// Stand-in for com.google.android.gms.tasks.Task of Google Play services (play-services-tasks),
// which exists here only as an .aar. Only the members the app calls.
package com.google.android.gms.tasks;

public abstract class Task<TResult> {

    public abstract Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener);

    public abstract boolean isSuccessful();

    public abstract TResult getResult();
}
