/*
 * Robolectric tests for the Generate_Wifi screen, run against a faked Wi-Fi service. Before each
 * test, device() turns Wi-Fi on, saves a network called Home and queues four scan results.
 * listed() starts the screen with location permission and sends the scan-results broadcast that
 * makes it read them. rows() and signal() read back the list's text and icon colours. The tests
 * check the list order, the QR text made for a network, refreshing on a new scan, the Wi-Fi
 * switch, and what happens when permission is denied.
 */
package khronos.andqr;

import static khronos.andqr.Driver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import khronos.andqr.activities.menu.generate.generators.Generate_Wifi;
import khronos.andqr.activities.menu.generate.generators.Generate_Wifi_Custom;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowWifiManager;

@RunWith(RobolectricTestRunner.class)
public class WifiTest {
    private Application app;
    private WifiManager wifi;

    @Before
    public void device() {
        app = RuntimeEnvironment.getApplication();
        wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        // Wi-Fi starts on, so the screen's switch is expected to be checked when it opens.
        wifi.setWifiEnabled(true);
        WifiConfiguration home = new WifiConfiguration();
        // WifiConfiguration keeps SSIDs in quotes. The unquoted "Home" in the scan below is
        // expected to match it and show the "Saved network" subtitle.
        home.SSID = "\"Home\"";
        home.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
        wifi.addNetwork(home);
        // The empty SSID is expected to show as "Hidden network". In the first test the rows come
        // out strongest level first: Home -40, Cafe -50, hidden -70, Free -80.
        scan(network("Cafe", "[WPA2-PSK-CCMP][ESS]", -50), network("Free", "[ESS]", -80),
                network("", "[ESS]", -70), network("Home", "[WPA2-PSK-CCMP][ESS]", -40));
    }

    /**
     * level is the received strength in dBm, so -40 is stronger than -80.
     */
    private static ScanResult network(String ssid, String capabilities, int level) {
        ScanResult network = new ScanResult();
        network.SSID = ssid;
        network.capabilities = capabilities;
        network.level = level;
        return network;
    }

    private void scan(ScanResult... networks) {
        // The screen only sees these results after a SCAN_RESULTS_AVAILABLE_ACTION broadcast,
        // which listed() or the test itself sends.
        shadowOf(wifi).setScanResults(Arrays.asList(networks));
    }

    private Generate_Wifi listed() {
        // Permission must be granted before start. Without it the screen opens a permission dialog
        // and ignores scan results, as the last test shows.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        Generate_Wifi screen = start(Generate_Wifi.class, new Intent());
        app.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        idle();
        return screen;
    }

    /** The rows from the top of the screen down, as "name|subtitle". */
    private static List<String> rows(Generate_Wifi screen) {
        ViewGroup list = (ViewGroup) screen.findViewById(R.id.wifiRecyclerView);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView subtitle = (TextView) list.getChildAt(i).findViewById(R.id.GenerateViews_description);
            // The subtitle is added only when it is shown. A saved row reads "Home|Saved network"
            // and an unsaved one just "Cafe".
            rows.add(((TextView) list.getChildAt(i).findViewById(R.id.GenerateViews_title)).getText()
                    + (subtitle.isShown() ? "|" + subtitle.getText() : ""));
        }
        return rows;
    }

    /** The colour of the signal icon on the named row. */
    private static int signal(Generate_Wifi screen, String name) {
        ImageView icon = (ImageView) find(screen.findViewById(R.id.wifiRecyclerView), name)
                .findViewById(R.id.GenerateViews_image);
        // Masking with 0xFFFFFF drops the alpha byte, so only RGB is compared. For example,
        // 0xFF00FF00 becomes 0x00FF00.
        return ((BitmapDrawable) icon.getDrawable()).getBitmap().getPixel(24, 24) & 0xFFFFFF;
    }

    @Test
    public void networksAreListedAndAPasswordLeadsToTheirCode() throws Exception {
        Generate_Wifi screen = listed();
        assertEquals(Arrays.asList("Home|Saved network", "Cafe", "Hidden network", "Free"), rows(screen));

        tap(screen, "Home");
        ((EditText) shadowOf(dialog()).getView()).setText("secret");
        press(dialog(), DialogInterface.BUTTON_POSITIVE);
        // The WPA2-PSK capabilities give T:WPA, and the typed password goes in P.
        assertEquals("WIFI:T:WPA;S:Home;P:secret;H:false;", qrOf(screen));

        tap(screen, "Free");
        // An open "[ESS]" network needs no password step: T and P are both empty.
        assertEquals("WIFI:T:;S:Free;P:;H:false;", qrOf(screen));
    }

    @Test
    public void aNewScanRefreshesTheList() {
        Generate_Wifi screen = listed();
        int strong = signal(screen, "Cafe");
        // The shadow's signal-level calculation now reports 0 percent, so rows drawn from the next
        // scan should get a different colour.
        ShadowWifiManager.setSignalLevelInPercent(0);
        scan(network("Cafe", "[WPA2-PSK-CCMP][ESS]", -90), network("Library", "[WEP][ESS]", -60));
        app.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        idle();
        // Home is missing from the new scan but stays on top as a saved network. Library (-60)
        // comes before Cafe (-90).
        assertEquals(Arrays.asList("Home|Saved network", "Library", "Cafe"), rows(screen));
        assertTrue(strong != signal(screen, "Cafe"));
        // The saved Home row keeps the colour Cafe had before the rescan.
        assertEquals(strong, signal(screen, "Home"));
    }

    @Test
    public void theSwitchShowsAndTurnsWifiAndCustomOpensTheManualScreen() {
        Generate_Wifi screen = listed();
        Switch toggle = (Switch) screen.findViewById(R.id.generate_wifi_toggle);
        assertTrue(toggle.isChecked());
        // The click should turn the system's Wi-Fi off as well as uncheck the switch.
        toggle.performClick();
        idle();
        assertFalse(wifi.isWifiEnabled());
        assertFalse(toggle.isChecked());
        wifi.setWifiEnabled(true);
        // Wi-Fi is turned on outside the screen. The state-changed broadcast is what makes the
        // switch follow it.
        app.sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION));
        idle();
        assertTrue(toggle.isChecked());

        tap(screen, "Custom");
        assertEquals(Generate_Wifi_Custom.class.getName(), next(screen).getComponent().getClassName());
    }

    @Test
    public void withoutPermissionTheDialogAsksForItAndNoScanStarts() {
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        Generate_Wifi screen = start(Generate_Wifi.class, new Intent());
        assertEquals(screen.getString(R.string.permissionRequired), shadowOf(dialog()).getTitle().toString());
        // Without permission the broadcast changes nothing, and only the saved network is listed.
        app.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        idle();
        assertEquals(Arrays.asList("Home|Saved network"), rows(screen));

        // The dialog's positive button triggers the runtime permission request.
        press(dialog(), DialogInterface.BUTTON_POSITIVE);
        ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
        assertEquals(Arrays.asList(Manifest.permission.ACCESS_COARSE_LOCATION), Arrays.asList(request.requestedPermissions));
        // No scan results were ever read.
        assertNull(screen.scanResults);
    }
}
