/*
 * Hook for activity results, which KnittensSharing installs on the main activity before sharing.
 */
package com.quadato.knittensinternal;

import android.content.Intent;

public interface KnittensSharingResponceHandler {
    void Handle(int requestCode, int resultCode, Intent data);
}
