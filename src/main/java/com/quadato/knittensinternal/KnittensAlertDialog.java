/*
 * Shows a non-cancelable alert with one button on the Unity player's current activity, built on
 * the UI thread, and calls the callback's onConfirm when that button is pressed.
 */
package com.quadato.knittensinternal;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.unity3d.player.UnityPlayer;

public class KnittensAlertDialog
{
	static public void showAlert(final String title, final String msg, final String okButton, final KnittensAlertDialogCallback callback)
	{
		final Activity currActivity = UnityPlayer.currentActivity;
		// The dialog is built and shown later on the UI thread, so showAlert returns before the
		// dialog appears.
		currActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() 
			{
				final AlertDialog.Builder builder = new AlertDialog.Builder(currActivity);

				builder.setTitle(title);
				builder.setIcon(android.R.drawable.ic_dialog_alert);
				// Back presses and outside touches do not dismiss the dialog, so the button is the
				// user's only way to close it.
				builder.setCancelable(false);
				builder.setMessage(msg);
				builder.setPositiveButton(okButton, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) 
					{
						callback.onConfirm();
					}
				});

				AlertDialog dialog = builder.create();
				dialog.show();
			}
		});
	}
}
