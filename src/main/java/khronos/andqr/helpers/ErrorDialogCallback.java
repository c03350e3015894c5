package khronos.andqr.helpers;

import android.content.DialogInterface;

/**
 * OK of an error dialog: closes it.
 */
public final class ErrorDialogCallback implements DialogInterface.OnClickListener {

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
