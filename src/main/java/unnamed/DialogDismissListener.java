/*
 * On dismissal of the ad dialog, clears AdManager.dialog and, unless the dismissal was requested,
 * loads a fresh native ad with the dialog's context.
 */
package unnamed;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnDismissListener {
	final AdManager owner;

	DialogDismissListener(AdManager adManager) {
		owner = adManager;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		if (owner.dialog != null) {
			if (!owner.dialog.isDismissRequested()) {
				// Request another ad after dialog dismiss
				owner.loadNativeAd(owner.dialog.getContext());
			}
			// Cleared only after its context has been used for the new request.
			owner.dialog = null;
		}
	}
}
