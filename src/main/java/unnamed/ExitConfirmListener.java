/*
 * Dismisses the dialog before finishing, so the dialog closes while its activity still exists;
 * finish ends only this activity.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import pandora.fkechat.MainActivity;

/** Yes in the exit dialog: closes the dialog and leaves the app. */
public class ExitConfirmListener implements View.OnClickListener {
    public MainActivity activity;
    public Dialog dialog;

    public ExitConfirmListener(MainActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        activity.finish();
    }
}
