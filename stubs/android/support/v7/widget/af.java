package android.support.v7.widget;

/**
 * Stand-in for the support library's item animator; the list it is set on does not animate rows.
 */
public class af {
}
