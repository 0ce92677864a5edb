package com.quadato.knittensinternal;

/**
 * Called when the alert's button is pressed.
 */
public interface KnittensAlertDialogCallback {
    void onConfirm();
}
