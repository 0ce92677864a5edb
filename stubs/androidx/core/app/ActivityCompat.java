// Replacement for androidx.core's ActivityCompat, which no registry here serves: only the member that
// the project calls, over the platform API (the app's minSdk is 26).
package androidx.core.app;

import android.app.Activity;

public class ActivityCompat
{
    /** The result comes back to the activity's onRequestPermissionsResult. */
    public static void requestPermissions(Activity activity, String[] permissions, int requestCode)
    {
        activity.requestPermissions(permissions, requestCode);
    }
}
