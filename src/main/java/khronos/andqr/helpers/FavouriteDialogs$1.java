package khronos.andqr.helpers;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import com.logging.util.Logger;

import khronos.andqr.activities.GenerateRowAdapter;

/**
 * Choice in the dialog that asks whether to edit or delete a favourite.
 */
public final class FavouriteDialogs$1 implements DialogInterface.OnClickListener {
    private final FavouriteDialogs favouriteDialogs;
    private final Context context;
    private final Activity activity;
    private final int favouriteId;
    private final GenerateRowAdapter adapter;

    public FavouriteDialogs$1(FavouriteDialogs favouriteDialogs, Context context, Activity activity,
                              int favouriteId, GenerateRowAdapter adapter) {
        this.favouriteDialogs = favouriteDialogs;
        this.context = context;
        this.activity = activity;
        this.favouriteId = favouriteId;
        this.adapter = adapter;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which is the index into the dialog's items, edit then delete as in
        // favourites_askDialog. Reordering them means changing these cases too. Any
        // other index is only logged.
        switch (which) {
            case 0: {
                favouriteDialogs.showEditDialog(context, activity, favouriteId);
                break;
            }
            case 1: {
                favouriteDialogs.showDeleteDialog(context, activity, favouriteId, adapter);
                break;
            }
            default: {
                Logger.log(6, "AndQR", "Favourite ask menu has not implemented " +
                        "item #" + Integer.toString(which));
                break;
            }
        }
    }
}
