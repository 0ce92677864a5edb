/*
 * Hook for permission request results, which KnittensPermissions installs on the main activity.
 */
package com.quadato.knittensinternal;

public interface KnittensPermissionsHandler {
    void Handle(int requestCode,
                String permissions[],
                int[] grantResults);
}
