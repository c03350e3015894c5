/*
 * Opens the private "TipIgnoreList" preferences; callers read and write them through the public
 * field.
 */
package khronos.andqr.storage;

import android.content.Context;
import android.content.SharedPreferences;

public final class TipIgnoreStore {
	public SharedPreferences preferences;
	public TipIgnoreStore(Context context) {
		preferences = context.getSharedPreferences("TipIgnoreList", Context.MODE_PRIVATE);
	}
}
