/*
 * Static helpers for Wi-Fi network details: they turn a null string into an empty one, reduce a
 * capabilities string to a security label, and pick a signal-strength bitmap for a level.
 */
package khronos.andqr.helpers;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.wifi.WifiManager;

import khronos.andqr.R;

public final class WifiUtils {

  public static String nullToEmpty(String string) {
    if (string == null) {
      return "";
    } else {
      return string;
    }
  }

  /**
   * Checks WPA before WEP, so a string naming both yields WPA and one naming neither yields an
   * empty string; capabilities must not be null.
   */
  public static String getSecurityType(String capabilities) {
    if (capabilities.contains("WPA")) {
      return "WPA";
    } else if (capabilities.contains("WEP")) {
      return "WEP";
    } else {
      return "";
    }
  }



  public static Bitmap getSignalStrengthIcon(Resources resources, int level) {
    Bitmap bitmap;
    // The level is bucketed into five signal levels, 0 to 4, and each bucket decodes its matching
    // drawable.
    switch (WifiManager.calculateSignalLevel(level, 5)) {
      case 0:
        bitmap = BitmapFactory.decodeResource(resources, R.drawable.ic_wifi_strength_0);
        break;
      case 1:
        bitmap = BitmapFactory.decodeResource(resources, R.drawable.ic_wifi_strength_1);
        break;
      case 2:
        bitmap = BitmapFactory.decodeResource(resources, R.drawable.ic_wifi_strength_2);
        break;
      case 3:
        bitmap = BitmapFactory.decodeResource(resources, R.drawable.ic_wifi_strength_3);
        break;
      case 4:
        bitmap = BitmapFactory.decodeResource(resources, R.drawable.ic_wifi_strength_4);
        break;
      // Any other result falls back to the strongest icon.
      default:
        bitmap = BitmapFactory.decodeResource(resources, R.drawable.ic_wifi_strength_4);
        break;
    }
    return bitmap;
  }
}
