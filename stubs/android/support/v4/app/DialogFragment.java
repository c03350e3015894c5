package android.support.v4.app;

import android.app.Dialog;

/**
 * Stand-in for the support library's dialog fragment: show(manager, tag) adds it and shows the
 * dialog that onCreateDialog() builds, dismissInternal(false) dismisses the dialog and removes
 * the fragment.
 */
public abstract class DialogFragment extends Fragment {
    private Dialog dialog;

    public abstract Dialog onCreateDialog();

    public void show(FragmentManager manager, String tag) {
        manager.manager.beginTransaction().add(this, tag).commit();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (dialog == null) {
            dialog = onCreateDialog();
            dialog.show();
        }
    }

    /** Dismisses the dialog and removes the fragment. */
    public void dismissInternal(boolean allowStateLoss) {
        dialog.dismiss();
        getFragmentManager().beginTransaction().remove(this).commit();
    }
}
