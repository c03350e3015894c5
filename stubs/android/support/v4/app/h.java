package android.support.v4.app;

import android.app.Dialog;

/**
 * Stand-in for the support library's dialog fragment: a(manager, tag) adds it and shows the
 * dialog that b() builds, a(false) dismisses the dialog and removes the fragment.
 */
public abstract class h extends Fragment {
    private Dialog dialog;

    public abstract Dialog b();

    public void a(FragmentManager manager, String tag) {
        manager.manager.beginTransaction().add(this, tag).commit();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (dialog == null) {
            dialog = b();
            dialog.show();
        }
    }

    /** Dismisses the dialog and removes the fragment (called as a(false)). */
    public void a(boolean allowStateLoss) {
        dialog.dismiss();
        getFragmentManager().beginTransaction().remove(this).commit();
    }
}
