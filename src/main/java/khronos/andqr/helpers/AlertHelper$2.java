package khronos.andqr.helpers;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.CheckBox;

import khronos.andqr.storage.TipIgnoreStore;

/**
 * OK of a tip dialog: stores the tip's key in TipIgnoreStore when "don't show again" is ticked,
 * then runs the action the tip was shown before.
 */
public final class AlertHelper$2 implements DialogInterface.OnClickListener {
    private final CheckBox ignoreInFuture;
    private final Context context;
    private final String tipKey;
    private final Runnable action;

    public AlertHelper$2(AlertHelper alertHelper, CheckBox ignoreInFuture, Context context, String tipKey,
                         Runnable action) {
        this.ignoreInFuture = ignoreInFuture;
        this.context = context;
        this.tipKey = tipKey;
        this.action = action;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (ignoreInFuture.isChecked()) {
            new TipIgnoreStore(context).preferences.edit().putBoolean(tipKey, true).apply();
        }
        action.run();
    }
}
