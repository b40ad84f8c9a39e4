// Stand-in for Firebase's instance id service, which no registry here serves: the task completes at once.
package com.google.firebase.iid;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class FirebaseInstanceId {
    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public Task<InstanceIdResult> getInstanceId() {
        // The result carries no id or token, unlike Firebase's.
        return Tasks.forResult(new InstanceIdResult() {
        });
    }
}
