// Replacement for the support library's permission request under the name the code calls it by; no registry serves it.
package android.support.b.a;

import android.app.Activity;

public class a_2 {
    /** Asks the user for the permissions; the answer reaches the activity's onRequestPermissionsResult. */
    public static void a(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }
}
