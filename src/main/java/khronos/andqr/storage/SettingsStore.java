/*
 * Wraps the private "settings" preferences; setFlag stores a boolean with apply, which writes
 * asynchronously.
 */
package khronos.andqr.storage;

import android.content.Context;
import android.content.SharedPreferences;

public final class SettingsStore {
	public SharedPreferences preferences;
	
	public SettingsStore(Context context) {
		preferences = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
	}
	
	public void setFlag(String key,boolean value){
		preferences.edit().putBoolean(key, value).apply();
	}
}
