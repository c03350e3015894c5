package android.support.v7.app;

import android.app.Activity;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.Toolbar;

/**
 * Stand-in for the support library's compat activity base, handing on to the framework's
 * Activity: its delegate sets the toolbar as the action bar, and getSupportFragmentManager()
 * gives its fragment manager.
 */
public class AppCompatActivity extends Activity {

    public final Delegate getDelegate() {
        return new Delegate();
    }

    public final FragmentManager getSupportFragmentManager() {
        return new FragmentManager(getFragmentManager());
    }

    public final class Delegate {
        /** Makes the toolbar the activity's action bar. */
        public void setSupportActionBar(Toolbar toolbar) {
            setActionBar(toolbar);
        }

        /** The action bar. */
        public Bar getSupportActionBar() {
            return new Bar(getActionBar());
        }
    }

    public static final class Bar {
        private final android.app.ActionBar actionBar;

        Bar(android.app.ActionBar actionBar) {
            this.actionBar = actionBar;
        }

        /** Shows the Up arrow. */
        public void setDisplayHomeAsUpEnabled(boolean showHomeAsUp) {
            actionBar.setDisplayHomeAsUpEnabled(showHomeAsUp);
        }
    }
}
