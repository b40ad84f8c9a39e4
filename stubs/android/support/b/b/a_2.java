// Replacement for the support library's permission check under the name the code calls it by; no registry serves it.
package android.support.b.b;

import android.content.Context;
import android.os.Process;

public class a_2 {
    /** This app's check of the permission: PERMISSION_GRANTED or PERMISSION_DENIED. */
    public static int b(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }
}
