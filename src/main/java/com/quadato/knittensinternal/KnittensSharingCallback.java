package com.quadato.knittensinternal;

/**
 * Called when the share chooser returns; see KnittensSharing.HandleSharingResult.
 */
public interface KnittensSharingCallback {
    void onComplete(boolean completed);
}
