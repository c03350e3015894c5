package khronos.andqr.helpers;

import android.content.DialogInterface;

/**
 * Cancel of the dialog that names a new favourite: stores nothing.
 */
public final class FavouriteDialogs$6 implements DialogInterface.OnClickListener {

    public FavouriteDialogs$6(FavouriteDialogs favouriteDialogs) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // do nothing
    }
}
