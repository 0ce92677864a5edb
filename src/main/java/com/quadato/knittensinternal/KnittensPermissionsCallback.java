package com.quadato.knittensinternal;

/**
 * granted is true when the requested permission was granted.
 */
public interface KnittensPermissionsCallback {
    void onComplete(boolean granted);
}
