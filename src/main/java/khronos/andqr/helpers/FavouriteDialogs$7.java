package khronos.andqr.helpers;

import android.content.Context;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.widget.EditText;
import android.widget.Toast;

import khronos.andqr.R;
import khronos.andqr.model.Favourite;
import khronos.andqr.storage.FavouritesDatabase;

/**
 * Add button of the dialog that names a new favourite: stores the name and the QR image.
 */
public final class FavouriteDialogs$7 implements DialogInterface.OnClickListener {
    private final Context context;
    private final EditText text;
    private final byte[] image;

    public FavouriteDialogs$7(FavouriteDialogs favouriteDialogs, Context context, EditText text,
                              byte[] image) {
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
