/*
 * Closes the dialog before it calls MainActivity.openPlayStore, so the dialog is gone whatever
 * that call does next.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import pandora.fkechat.MainActivity;

/** Rate in the exit dialog: closes the dialog and opens the app's store page. */
public class RateDialogListener implements View.OnClickListener {
    public MainActivity activity;
    public Dialog dialog;

    public RateDialogListener(MainActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        activity.openPlayStore();
    }
}
