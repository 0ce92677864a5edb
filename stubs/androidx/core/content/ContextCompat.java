// Replacement for androidx.core's ContextCompat, which no registry here serves: only the member that
// the project calls, over the platform API (the app's minSdk is 26).
package androidx.core.content;

import android.content.Context;

public class ContextCompat
{
    /** PackageManager.PERMISSION_GRANTED or PERMISSION_DENIED. */
    public static int checkSelfPermission(Context context, String permission)
    {
        return context.checkSelfPermission(permission);
    }
}
