package khronos.andqr.helpers;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.CheckBox;

import khronos.andqr.storage.TipIgnoreStore;

/**
 * AlertHelper shows simple dialogs with an icon, a title, a message and an OK button.
 */
public final class AlertHelper {

    /**
     * The icons a dialog can show.
     */
    public enum IconType {
        RATING(android.R.drawable.btn_star_big_on);

        private final int icon;

        IconType(int icon) {
            this.icon = icon;
        }
    }

    /**
     * The kinds of dialog, each with its own icon.
     */
    public enum DialogType {
        ERROR(android.R.drawable.ic_dialog_alert);

        private final int icon;

        DialogType(int icon) {
            this.icon = icon;
        }
    }

    public static int getIcon(IconType type) {
        return type.icon;
    }

    public static void showDialog(Context context, IconType type, String title, String message,
                                  DialogInterface.OnClickListener listener) {
        show(context, type.icon, title, message, listener);
    }

    public static void showDialog(Context context, DialogType type, String title, String message,
                                  DialogInterface.OnClickListener listener) {
        show(context, type.icon, title, message, listener);
    }

    private static void show(Context context, int icon, String title, String message,
                             DialogInterface.OnClickListener listener) {
        new AlertDialog.Builder(context)
                .setIcon(icon)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, listener)
                .create()
                .show();
    }

    /**
     * OK of a tip dialog: stores the tip's key in TipIgnoreStore when "don't show again" is ticked,
     * then runs the action the tip was shown before.
     */
    public static final class TipOkListener implements DialogInterface.OnClickListener {
        private final CheckBox ignoreInFuture;
        private final Context context;
        private final String tipKey;
        private final Runnable action;

        public TipOkListener(CheckBox ignoreInFuture, Context context, String tipKey, Runnable action) {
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
}
