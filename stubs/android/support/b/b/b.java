// Replacement for the support library's file provider under the name the code calls it by; no registry serves it.
package android.support.b.b;

import android.content.Context;
import android.net.Uri;

import java.io.File;

public class b {
    /** The file's content uri under the given authority. */
    public static Uri a(Context context, String authority, File file) {
        return new Uri.Builder().scheme("content").authority(authority).path(file.getAbsolutePath()).build();
    }
}
