/*
 * Dismisses only the dialog given at construction. The clicked view is ignored, so the activity is
 * left open.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import pandora.fkechat.MainActivity;

/** NO in the exit dialog: closes the dialog, and the user stays. */
public class ExitCancelListener implements View.OnClickListener {
    public MainActivity activity;
    public Dialog dialog;

    public ExitCancelListener(MainActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
