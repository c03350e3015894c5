package android.support.v7.widget;

/**
 * Stand-in for the support library's default item animator; the list it is set on does not
 * animate rows.
 */
public class DefaultItemAnimator {
}
