package android.support.v4.app;

import khronos.andqr.R;

/**
 * Stand-in for the support library's fragment manager, handing on to the framework's: a() begins
 * a transaction that puts a fragment in the activity's fragment_container, a(id) finds the
 * fragment shown in a container.
 */
public final class FragmentManager {
    final android.app.FragmentManager manager;

    public FragmentManager(android.app.FragmentManager manager) {
        this.manager = manager;
    }

    public Transaction a() {
        return new Transaction(manager.beginTransaction());
    }

    public Fragment a(int containerId) {
        return (Fragment) manager.findFragmentById(containerId);
    }

    public static final class Transaction {
        private final android.app.FragmentTransaction transaction;

        Transaction(android.app.FragmentTransaction transaction) {
            this.transaction = transaction;
        }

        /** Puts the fragment in fragment_container in place of the one there. */
        public Transaction a(Fragment fragment) {
            transaction.replace(R.id.fragment_container, fragment);
            return this;
        }

        /** Commits. */
        public int a() {
            return transaction.commit();
        }
    }
}
