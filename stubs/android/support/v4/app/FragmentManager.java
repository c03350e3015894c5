package android.support.v4.app;

import khronos.andqr.R;

/**
 * Stand-in for the support library's fragment manager, handing on to the framework's:
 * beginTransaction() begins a transaction that puts a fragment in the activity's
 * fragment_container, findFragmentById(id) finds the fragment shown in a container.
 */
public final class FragmentManager {
    final android.app.FragmentManager manager;

    public FragmentManager(android.app.FragmentManager manager) {
        this.manager = manager;
    }

    public Transaction beginTransaction() {
        return new Transaction(manager.beginTransaction());
    }

    public Fragment findFragmentById(int containerId) {
        return (Fragment) manager.findFragmentById(containerId);
    }

    public static final class Transaction {
        private final android.app.FragmentTransaction transaction;

        Transaction(android.app.FragmentTransaction transaction) {
            this.transaction = transaction;
        }

        /** Puts the fragment in fragment_container in place of the one there. */
        public Transaction replace(Fragment fragment) {
            transaction.replace(R.id.fragment_container, fragment);
            return this;
        }

        public int commit() {
            return transaction.commit();
        }
    }
}
