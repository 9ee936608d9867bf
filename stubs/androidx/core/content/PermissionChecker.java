// Stand-in for androidx.core's PermissionChecker (served only by Google's repository): hands on to
// the framework's own Context call.
package androidx.core.content;

import android.content.Context;

public class PermissionChecker {
    public static int checkSelfPermission(Context context, String permission) {
        // No app-op check, unlike androidx.
        return context.checkSelfPermission(permission);
    }
}
