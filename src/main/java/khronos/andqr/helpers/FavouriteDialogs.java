package khronos.andqr.helpers;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.text.InputType;
import android.util.Log;
import android.widget.EditText;
import android.widget.Toast;

import com.logging.util.Logger;

import khronos.andqr.R;
import khronos.andqr.activities.GenerateRowAdapter;
import khronos.andqr.model.Favourite;
import khronos.andqr.storage.FavouritesDatabase;

/**
 * FavouriteDialogs helps with showing dialogs regarding favourites.
 */
public final class FavouriteDialogs {

    /**
     * Shows a Dialog asking the user if they'd like to edit the favourite or delete it.
     *
     * @param context     the Context the dialog resides in
     * @param activity    the Activity that instantiates and shows the dialog
     * @param favouriteId the int representing the favourite's ID
     * @param adapter     the GenerateRowAdapter that needs to be refreshed with results
     *                    or the dialog will do it automatically
     */
    public void showAskDialog(final Context context, final Activity activity, final int favouriteId,
                              final GenerateRowAdapter adapter) {
        // The row is read here only for the title; each action below opens its own
        // FavouritesDatabase.
        String name = new FavouritesDatabase(context).getFavourite(favouriteId).name;
        new AlertDialog.Builder(context)
                .setTitle(name)
                .setItems(new String[]{
                        context.getString(R.string.favourites_askDialogList_edit),
                        context.getString(R.string.favourites_askDialogList_delete)
                }, new AskDialogListener(this, context, activity, favouriteId, adapter))
                .create()
                .show();
    }

    /**
     * Shows the delete dialog.
     *
     * @param context     the Context that the dialog resides in
     * @param activity    the Activity responsible for instantiating and showing the dialog
     * @param favouriteId the int representing the favourite's ID
     * @param adapter     the GenerateRowAdapter to refresh with results
     *                    or the dialog will do it automatically
     */
    public void showDeleteDialog(final Context context, final Activity activity,
                                 final int favouriteId, final GenerateRowAdapter adapter) {
        new AlertDialog.Builder(activity)
                .setTitle(context.getString(R.string.favourites_deleteDialogTitle)
                        + " - " + new FavouritesDatabase(context).getFavourite(favouriteId).name)
                .setMessage(context.getString(R.string.favourites_askDialogDelete_description))
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setPositiveButton(context.getString(R.string.favourites_askDialogDelete_positive),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                FavouritesDatabase database = new FavouritesDatabase(context);
                                SQLiteDatabase writableDatabase = database.getWritableDatabase();
                                // Deletes the row whose id equals favouriteId, with the id bound
                                // as a string argument.
                                writableDatabase.delete("favourites", "id=?",
                                        new String[]{String.valueOf(favouriteId)});
                                // Closed straight after the delete; the dialogs each open and
                                // close their own connection.
                                writableDatabase.close();
                                // With an adapter, only the row tagged with this id under
                                // R.id.favourite_id is removed. Without one, the activity finishes
                                // and restarts from its own intent with the extra open set to
                                // favourites.
                                if (adapter != null) {
                                    adapter.removeByTag(R.id.favourite_id, favouriteId);
                                } else {
                                    activity.finish();
                                    activity.startActivity(
                                            activity
                                                    .getIntent()
                                                    .putExtra("open", "favourites")
                                    );
                                }
                            }
                        }
                )
                .setNegativeButton(context.getString(R.string.favourites_askDialogDelete_negative),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // do nothing
                            }
                        }
                )
                .setCancelable(true)
                .create()
                .show();
    }

    /**
     * Shows the dialog letting the user edit the favourite's contents.
     *
     * @param context     the Context that the dialog will reside in
     * @param activity    the Activity responsible for instantiating and showing the dialog
     * @param favouriteId the int representing the favourite's id
     */
    public void showEditDialog(final Context context, final Activity activity,
                               final int favouriteId) {
        // Used only for the title. The edit button reads the row again when pressed.
        final Favourite favourite = new FavouritesDatabase(context).getFavourite(favouriteId);
        final EditText text = new EditText(context);
        text.setTextColor(context.getResources().getColor(R.color.text_primary));
        text.setInputType(InputType.TYPE_CLASS_TEXT);

        new AlertDialog.Builder(activity)
                .setTitle(context.getString(R.string.favourite_editDialog_title)
                        + " - " + favourite.name)
                .setMessage(context.getString(R.string.favourite_editDialog_description))
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setView(text)
                .setPositiveButton(context.getString(R.string.favourite_editDialog_editButton),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                FavouritesDatabase database = new FavouritesDatabase(context);
                                // The row is re-read at click time. Only the name takes the typed
                                // text, and an empty field saves an empty name.
                                Favourite edited = database.getFavourite(favouriteId);
                                edited.name = text.getText().toString();
                                SQLiteDatabase writableDatabase = database.getWritableDatabase();
                                ContentValues values = new ContentValues();
                                values.put("name", edited.name);
                                // The image is written back unchanged, since the update sets both
                                // columns.
                                values.put("image", edited.image);
                                writableDatabase.update("favourites", values, "id=?",
                                        new String[]{String.valueOf(edited.id)});
                                writableDatabase.close();
                                // Editing has no adapter to refresh, so it always restarts the
                                // activity with open set to favourites.
                                activity.finish();
                                activity.startActivity(
                                        activity.getIntent()
                                                .putExtra("open", "favourites")
                                );
                            }
                        }
                )
                .setNegativeButton(context.getString(android.R.string.cancel),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // do nothing
                            }
                        }
                )
                .setCancelable(true)
                .create()
                .show();
    }

    /**
     * Shows a dialog that lets the user name the favourite.
     *
     * @param context the Context responsible for showing the dialog
     * @param image   the byte[] representing the QR image
     */
    public void showExistsDialog(final Context context, final byte[] image) {
        final EditText text = new EditText(context);
        text.setTextColor(context.getResources().getColor(R.color.text_primary));
        new AlertDialog.Builder(context)
                .setTitle(context.getString(R.string.addFavourite_described_dialogTitle))
                .setMessage(context.getString(R.string.addFavourite_described_dialogDescription))
                .setIcon(android.R.drawable.ic_input_add)
                .setView(text)
                .setPositiveButton(context.getString(R.string.addFavourite_described_addButton),
                        new AddListener(context, text, image))
                .setNegativeButton(context.getString(android.R.string.cancel),
                        new AddCancelListener())
                .create()
                .show();
    }

    /**
     * Choice in the dialog that asks whether to edit or delete a favourite.
     */
    public static final class AskDialogListener implements DialogInterface.OnClickListener {
        private final FavouriteDialogs favouriteDialogs;
        private final Context context;
        private final Activity activity;
        private final int favouriteId;
        private final GenerateRowAdapter adapter;

        public AskDialogListener(FavouriteDialogs favouriteDialogs, Context context, Activity activity,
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
                    Logger.log(Log.ERROR, "AndQR", "Favourite ask menu has not implemented " +
                            "item #" + Integer.toString(which));
                    break;
                }
            }
        }
    }

    /**
     * Add button of the dialog that names a new favourite: stores the name and the QR image.
     */
    public static final class AddListener implements DialogInterface.OnClickListener {
        private final Context context;
        private final EditText text;
        private final byte[] image;

        public AddListener(Context context, EditText text, byte[] image) {
            this.context = context;
            this.text = text;
            this.image = image;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            FavouritesDatabase database = new FavouritesDatabase(context);
            // The short constructor leaves type at 0, so this INSERT always
            // stores type 0.
            Favourite favourite = new Favourite(text.getText().toString(),
                    image);
            SQLiteDatabase writableDatabase = database.getWritableDatabase();
            // Name and image are bound as parameters; only the int type is
            // concatenated into the SQL text.
            SQLiteStatement statement = writableDatabase
                    .compileStatement("INSERT INTO favourites (name,image, type) VALUES(?,?,"
                            + favourite.type + ")");
            statement.clearBindings();
            // Bind indices are 1-based and follow the column list: 1 is name,
            // 2 is image.
            statement.bindString(1, favourite.name);
            statement.bindBlob(2, favourite.image);
            // The new row id that executeInsert returns is not kept.
            statement.executeInsert();
            writableDatabase.close();
            Toast.makeText(context,
                    context.getString(R.string.addedToFavourites),
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Cancel of the dialog that names a new favourite: stores nothing.
     */
    public static final class AddCancelListener implements DialogInterface.OnClickListener {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // do nothing
        }
    }
}
