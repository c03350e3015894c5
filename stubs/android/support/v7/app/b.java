package android.support.v7.app;

/**
 * Stand-in for the support library's activity that the result screens extend; it is the compat
 * activity base.
 */
public class b extends f {
}
