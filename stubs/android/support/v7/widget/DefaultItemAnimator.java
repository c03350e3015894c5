package android.support.v7.widget;

/**
 * Stand-in for the support library's default item animator, the same thing as af.
 */
public class DefaultItemAnimator extends af {
}
