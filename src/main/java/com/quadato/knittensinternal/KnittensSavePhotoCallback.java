/*
 * Receives a save outcome as one of the KnittensSharing SAVE_PHOTO_RESULT codes.
 */
package com.quadato.knittensinternal;

public interface KnittensSavePhotoCallback {
    void onComplete(int result);
}
