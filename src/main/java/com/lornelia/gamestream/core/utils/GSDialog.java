/*
 * Shows a modal PromptDialog on the UI thread and records each shown instance in a static list so
 * closeDialogs can dismiss all of them at once. displayDialog wraps its arguments in a GSDialog
 * and posts it with runOnUiThread; run builds, registers and shows the dialog, then picks its
 * buttons from the message text. Each dismissing handler removes its instance from the list under
 * the same lock before dismissing and, when endAfterDismiss is set, finishes the activity. A
 * static OnDialogClickListener shared by all instances receives the restart event from the
 * two-button variant.
 */
package com.lornelia.gamestream.core.utils;

import android.app.Activity;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import com.lornelia.base.db.SPController;
import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.ui.dialog.prompt.PromptDialog;

import java.util.ArrayList;

public class GSDialog implements Runnable {
	private static final String TAG = "GSDialog";
	private final boolean endAfterDismiss;
	private final Activity mActivity;
	private PromptDialog mPromptDialog;
	private String mTitle;
	private String mMessage;
	/**
	 * Passed straight to the PromptDialog constructor; the displayDialog overload without a type
	 * uses 0.
	 */
	private int mPromptType = 0;


	public static final int KEY_SHUTDOWN_RESTART_CLICKED = 1;


	/**
	 * Static, so the most recent setOnDialogClickListener call applies to every dialog, including
	 * ones already showing.
	 */
	private static OnDialogClickListener mListener;

	public static void setOnDialogClickListener(OnDialogClickListener listener) {
		mListener = listener;
	}

	public interface OnDialogClickListener {
		void onClicked(int clicked_item_id);
	}

	private GSDialog(Activity mActivity, String mTitle, String mMessage, int type, boolean endAfterDismiss) {
		this.mActivity = mActivity;
		this.mTitle = mTitle;
		this.mMessage = mMessage;
		this.mPromptType = type;
		this.endAfterDismiss = endAfterDismiss;
	}

	/**
	 * Also serves as the lock for every add, remove and close-all on the tracked dialogs.
	 */
	private static final ArrayList<GSDialog> rundownDialogs = new ArrayList<>();

	public static void closeDialogs() {
		synchronized (rundownDialogs) {
			for (GSDialog d : rundownDialogs) {
				// mPromptDialog is never null here because run adds an instance only after
				// creating its dialog.
				if (d.mPromptDialog.isShowing()) {
					d.mPromptDialog.dismiss();
				}
			}

			rundownDialogs.clear();
		}
	}

	public static void displayDialog(Activity activity, String title, String message,
									 boolean endAfterDismiss) {
		activity.runOnUiThread(new GSDialog(activity, title, message, 0, endAfterDismiss));
	}

	public static void displayDialog(Activity activity, String title, String message, int type,
									 boolean endAfterDismiss) {
		activity.runOnUiThread(new GSDialog(activity, title, message, type, endAfterDismiss));
	}


	@Override
	public void run() {
		// The Runnable may execute after the activity began finishing, so showing is skipped then
		// and the instance is never registered.
		if (mActivity.isFinishing()) {
			// Don't bother showing a dialog if the activity is finished
			return;
		}
		mPromptDialog = new PromptDialog(mActivity, mPromptType);

		mPromptDialog.setTitleText(mTitle);
		mPromptDialog.setContentText(mMessage);
		// Back presses and outside touches cannot close it; only the button handlers below do.
		mPromptDialog.setCancelable(false);
		mPromptDialog.setCanceledOnTouchOutside(false);
		mPromptDialog.setConfirmListener(new PromptDialog.OnPromptClickListener() {
			@Override
			public void onClick(PromptDialog promptDialog) {
				synchronized (rundownDialogs) {
					rundownDialogs.remove(GSDialog.this);
					mPromptDialog.dismiss();
				}
				if (endAfterDismiss) {
					mActivity.finish();
				}
			}
		});

		// Gives the confirm button focus as soon as the dialog appears, making it focusable even
		// in touch mode.
		mPromptDialog.setOnShowListener(new DialogInterface.OnShowListener() {
			@Override
			public void onShow(DialogInterface dialog) {
				TextView button = mPromptDialog.getConfirmBtn();
				button.setFocusable(true);
				button.setFocusableInTouchMode(true);
				button.requestFocus();
			}
		});


		// Registration and show happen under the lock, so closeDialogs never sees an instance
		// whose dialog exists but is not yet tracked.
		synchronized (rundownDialogs) {
			rundownDialogs.add(this);
			mPromptDialog.show();

			// mMessage must be non-null. A message containing the full-width-parenthesis text
			// "（201" gets a cancel button plus a confirm button relabeled with the
			// customer-service string.
			if (mMessage.contains("（201")) {
				mPromptDialog.showCancelButton(true);
				mPromptDialog.setConfirmText(mActivity.getResources().getString(R.string.dl_contact_customer_service));
				mPromptDialog.setCancelClickListener(new PromptDialog.OnPromptClickListener() {
					@Override
					public void onClick(PromptDialog promptDialog) {
						synchronized (rundownDialogs) {
							rundownDialogs.remove(GSDialog.this);
							mPromptDialog.dismiss();
						}
						if (endAfterDismiss) {
							mActivity.finish();
						}
					}
				});
				mPromptDialog.setConfirmListener(new PromptDialog.OnPromptClickListener() {
					@Override
					public void onClick(PromptDialog promptDialog) {
						// Reads the stored restart count, defaulting to 0 when the key is absent.
						int restart = SPController.getInstance().getIntValue("key_restart_count", 0);

						// With no listener set, this confirm button does nothing and the dialog
						// stays open.
						if (null != mListener) {
							// Example: a count of 2 only notifies the listener and leaves the
							// dialog showing; a count of 3 dismisses it, sends the broadcast and
							// may finish the activity.
							if (restart < 3) {
								mListener.onClicked(KEY_SHUTDOWN_RESTART_CLICKED);
							} else {

								synchronized (rundownDialogs) {
									rundownDialogs.remove(GSDialog.this);
									mPromptDialog.dismiss();
								}

								// An explicit broadcast addressed to a single receiver class by
								// name within this activity's package.
								mActivity.sendBroadcast(new Intent("com.lornelia.gamestream.KEY_CONTACT_CUSTOMER_SERVICE")
										.setComponent(new ComponentName(mActivity, "com.lornelia.cloud.receiver.AppBroadCastReceiver")));

								if (endAfterDismiss) {
									mActivity.finish();
								}
							}
						}
					}
				});
			} else {
				// Every other message gets a single OK button that dismisses and optionally
				// finishes.
				mPromptDialog.setConfirmText(mActivity.getResources().getString(R.string.dl_action_ok));
				mPromptDialog.setConfirmListener(new PromptDialog.OnPromptClickListener() {
					@Override
					public void onClick(PromptDialog promptDialog) {
						synchronized (rundownDialogs) {
							rundownDialogs.remove(GSDialog.this);
							mPromptDialog.dismiss();
						}
						if (endAfterDismiss) {
							mActivity.finish();
						}
					}
				});
			}

		}
	}


}
