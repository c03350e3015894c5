/*
 * Lists Wi-Fi networks, both saved configurations and live scan results, so the user can pick one
 * and produce a Wi-Fi payload for GenerateResult. onResume rereads saved networks, rebuilds the
 * list, and then either asks once for location permission or registers two receivers and starts a
 * scan. Each scan broadcast rebuilds the list and starts another scan half a second later, so
 * scanning keeps going until onPause unregisters the receivers. refreshList keeps rows stable
 * across passes by stamping each with the pass it was last seen in and dropping rows not seen in
 * the current pass. Tapping a row asks for a password when the type needs one and then calls
 * sendWifiResult.
 */
package khronos.andqr.activities.menu.generate.generators;

import android.Manifest;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.widget.EditText;
import android.widget.Switch;

import com.logging.util.Logger;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.List;

import khronos.andqr.R;
import khronos.andqr.activities.GenerateRowAdapter;
import khronos.andqr.activities.menu.generate.GenerateResult;
import khronos.andqr.helpers.WifiUtils;
import khronos.andqr.model.ListItem;

public class Generate_Wifi extends AppCompatActivity {
    private WifiManager wifiManager;
    private WifiScanReceiver scanReceiver;
    private WifiMonitorReceiver monitorReceiver;
    /**
     * Latest scan results; null until the first scan broadcast or permission grant, which
     * refreshList treats as zero networks.
     */
    public List<ScanResult> scanResults;
    /**
     * Saved network configurations, reread on each resume; null is treated as none.
     */
    public List<WifiConfiguration> configuredNetworks;
    private WifiUtils wifiUtils;

    private RecyclerView wifiList;
    private RecyclerView.LayoutManager layoutManager;
    private GenerateRowAdapter adapter;

    /**
     * Counts refreshList calls; each row stores the value of the pass that last saw it, which
     * decides which rows are stale.
     */
    private int scanIteration = 0;

    /**
     * Marker level given to saved networks, which have no measured signal; a row holding this
     * level never has its level or icon overwritten by scan readings.
     */
    private final int unknownLevel = 1000;
    /**
     * Makes the explanation dialog appear at most once per activity instance, so a denied
     * permission does not re-prompt on every resume.
     */
    private boolean permissionAsked = false;
    /**
     * Matched in onRequestPermissionsResult to recognise the answer to this activity's own
     * request.
     */
    private final int permissionRequestCode = 213924;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_generate_wifi);

        wifiUtils = new WifiUtils();

        // Populate our RecyclerView
        wifiList = (RecyclerView) this.findViewById(R.id.wifiRecyclerView);
        wifiList.setHasFixedSize(false);
        // The third argument reverses the layout, so items are laid out from the bottom up.
        layoutManager = new LinearLayoutManager(this.getApplicationContext(), LinearLayoutManager.VERTICAL, true);
        wifiList.setLayoutManager(layoutManager);
        // The adapter starts empty; rows are only added by refreshList.
        ArrayList<ListItem> wifiItems = new ArrayList<>();
        adapter = new GenerateRowAdapter(wifiItems);
        wifiList.setAdapter(adapter);
        wifiList.setItemAnimator(new DefaultItemAnimator());

        wifiManager = (WifiManager) this.getSystemService(Context.WIFI_SERVICE);

        Logger.log(Log.DEBUG, "AndQR", "Ready");

        // Create wifi scan receiver, but don't start scanning yet
        scanReceiver = new WifiScanReceiver();
        // Both receivers are created once here but registered only in onResume and unregistered in
        // onPause, so scans are handled only while the activity is in front.
        monitorReceiver = new WifiMonitorReceiver();
    }

    @Override
    protected void onResume() {
        // Call super
        super.onResume();

        // Update the toggle indicator
        updateToggle();

        // Update the configured networks
        configuredNetworks = wifiManager.getConfiguredNetworks();

        // Refresh the list and start the scans if we have already permission to do so
        refreshList();
        // On API 23 and later, scan results need coarse location, so a non-cancellable dialog
        // explains this and its OK button makes the system request; no receivers are registered on
        // this path. On the next resume permissionAsked is true, so the else branch registers the
        // receivers and scans.
        if (!this.permissionAsked && Build.VERSION.SDK_INT >= 23
                && this.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            this.permissionAsked = true;
            final AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(this.getString(R.string.permissionRequired));
            builder.setMessage(this.getString(R.string.wifiAskPermission))
                    .setCancelable(false)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface d, int id) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                if (Generate_Wifi.this.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                                    Generate_Wifi.this.requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, Generate_Wifi.this.permissionRequestCode);
                                }
                            }
                        }
                    });
            final AlertDialog alert = builder.create();
            alert.show();
        } else {
            // Scan results go to WifiScanReceiver and Wi-Fi on/off changes go to
            // WifiMonitorReceiver; startScan begins the first of the repeating scans.
            this.registerReceiver(scanReceiver, new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
            this.registerReceiver(monitorReceiver, new IntentFilter(WifiManager.WIFI_STATE_CHANGED_ACTION));

            wifiManager.startScan();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // unregisterReceiver throws IllegalArgumentException for a receiver that was never
        // registered, which happens after the permission path in onResume skipped registration;
        // the exception is caught and only logged.
        try {
            if (scanReceiver != null) {
                unregisterReceiver(scanReceiver);
            }
            if (monitorReceiver != null) {
                unregisterReceiver(monitorReceiver);
            }
        } catch (IllegalArgumentException e) {
            Logger.log(Log.WARN, "AndQR", "Receiver not registered yet.");
        }
    }

    // Update the toggle indicator
    public final void updateToggle() {
        final Switch wifiSwitch = (Switch) this.findViewById(R.id.generate_wifi_toggle);
        // The disabling and enabling transitions show the state they are heading toward; an
        // unknown state shows off and logs an error.
        switch (wifiManager.getWifiState()) {
            case WifiManager.WIFI_STATE_DISABLED:
                wifiSwitch.setChecked(false);
                break;
            case WifiManager.WIFI_STATE_DISABLING:
                wifiSwitch.setChecked(false);
                break;
            case WifiManager.WIFI_STATE_ENABLED:
                wifiSwitch.setChecked(true);
                break;
            case WifiManager.WIFI_STATE_ENABLING:
                wifiSwitch.setChecked(true);
                break;
            case WifiManager.WIFI_STATE_UNKNOWN:
                wifiSwitch.setChecked(false);
                Logger.log(Log.ERROR, "AndQR", "Wifi state is in WIFI_STATE_UNKNOWN");
                break;
            default:
                Logger.log(Log.ERROR, "AndQR", "Cannot determine Wifi state");
                break;
        }
    }

    // Turn wifi on or off - also when button is clicked
    public void toggleWifiClick(View view) {
        // Flips the current state; the switch then reflects the state reported right away, which
        // may still be a transition, and WifiMonitorReceiver updates it again when the change
        // lands.
        wifiManager.setWifiEnabled(!wifiManager.isWifiEnabled());
        updateToggle();
    }

    // Custom wifi button
    public void generate_wifi_submit(View view) {
        // Opens the manual-entry screen for networks that are not in the list.
        final Intent resultsintent = new Intent(this, Generate_Wifi_Custom.class);
        this.startActivity(resultsintent);
    }

    // Refreshes the list
    private void refreshList() {
        // Null lists count as empty, so a refresh before any scan or configuration read still
        // runs.
        final int correctAmountSaved = configuredNetworks == null ? 0 : configuredNetworks.size();
        final int correctAmount = scanResults == null ? 0 : scanResults.size();

        // Bumped first, so every row touched below is stamped with this pass's number.
        this.scanIteration++;

        // Create WIFI objects
        final ArrayList<ListItem> itemsToInsert = new ArrayList<>();

        // Saved networks
        for (int i = 0; i < correctAmountSaved; i++) {
            // Clean SSID
            String rawSSID = configuredNetworks.get(i).SSID;
            // Saved SSIDs are held in double quotes by the platform; one leading and one trailing
            // quote are stripped, so "Home" with quotes becomes Home.
            final StringBuilder SSIDStringBuilder = new StringBuilder(rawSSID);
            if (SSIDStringBuilder.charAt(0) == '"') {
                SSIDStringBuilder.deleteCharAt(0);
            }
            if (SSIDStringBuilder.charAt(SSIDStringBuilder.length() - 1) == '"') {
                SSIDStringBuilder.deleteCharAt(SSIDStringBuilder.length() - 1);
            }
            final String SSID = SSIDStringBuilder.toString();

            // Get needed values for list item
            final int level = unknownLevel;
            final String BSSID = configuredNetworks.get(i).BSSID;
            // The row id is the cleaned SSID, so a saved network and a scanned network with the
            // same name share one row, and the saved entry is created first.
            final String id = WifiUtils.nullToEmpty(SSID);

            // Check if in array already
            if (!this.adapter.contains(id)) {
                Logger.log(Log.DEBUG, "AndQR", "Saved Item not in list: " + id);
                // New item! Add to array and later insert in the list.
                // Get authentication type
                final BitSet bitset = configuredNetworks.get(i).allowedGroupCiphers;
                String authentication = "";
                // allowedGroupCiphers bits 2 and 3 are TKIP and CCMP (WPA), and bits 0 and 1 are
                // WEP40 and WEP104; with none set the type stays empty, which the click handler
                // treats as an open network.
                if (bitset.get(2) || bitset.get(3)) {
                    authentication = "WPA";
                } else if (bitset.get(1) || bitset.get(0)) {
                    authentication = "WEP";
                }

                // Add to list
                itemsToInsert.add(this.createItem(id, WifiUtils.getSignalStrengthIcon(this.getResources(), level), SSID, this.getResources().getString(R.string.generate_wifi_savedSSID), authentication, SSID, configuredNetworks.get(i).hiddenSSID, Integer.toString(level)));
            } else {
                // Update scanIteration
                this.adapter.updateTag(R.id.wifi_lastUpdatedIteration, this.scanIteration, id);
            }
        }

        // Unsaved networks
        for (int i = 0; i < correctAmount; i++) {
            // Get needed values for list item
            final String BSSID = scanResults.get(i).BSSID;
            // Unlike the saved loop, the id uses the raw scan SSID; a null or empty SSID gives the
            // empty id, so all hidden networks share a single row.
            final String id = WifiUtils.nullToEmpty(scanResults.get(i).SSID);

            // Check if in array already
            if (!this.adapter.contains(id)) {
                Logger.log(Log.DEBUG, "AndQR", "Item not in list: " + id);
                // New item!
                // Get the authentication type
                final String authentication = WifiUtils.getSecurityType(scanResults.get(i).capabilities);

                // Get SSID
                final Resources res = this.getResources();
                // The display name falls back to the hidden-network string for a null or empty
                // SSID, while the SSID tag below keeps the raw value.
                final String SSID = scanResults.get(i).SSID == null ? res.getString(R.string.generate_wifi_hiddenSSID) : scanResults.get(i).SSID.equals("") ? res.getString(R.string.generate_wifi_hiddenSSID) : scanResults.get(i).SSID;

                // Add to list
                itemsToInsert.add(this.createItem(id, WifiUtils.getSignalStrengthIcon(this.getResources(), scanResults.get(i).level), SSID, null, authentication, scanResults.get(i).SSID, false, Integer.toString(scanResults.get(i).level)));
            } else {
                // Update scanIteration
                this.adapter.updateTag(R.id.wifi_lastUpdatedIteration, this.scanIteration, id);

                // Only update the level if it is not the unknown level
                if (Integer.parseInt(this.adapter.getLevel(id)) != unknownLevel) {
                    // Update level
                    this.adapter.updateTag(R.id.wifi_level, scanResults.get(i).level, id);
                    // The stored level is a string: a saved row holds "1000" and keeps its level
                    // and icon when the same network is scanned, while a scanned row at "-70"
                    // takes the new reading, gets a fresh icon and only that row is redrawn.
                    final int index = this.adapter.indexOf(id);
                    this.adapter.items.get(index).icon = WifiUtils.getSignalStrengthIcon(this.getResources(), scanResults.get(i).level);
                    this.adapter.refreshItem(index);
                }
            }

        }

        // Add all items
        this.adapter.addItems(itemsToInsert);

        // Remove old items but leave current iteration
        while (this.adapter.removeByTag(R.id.wifi_lastUpdatedIteration, this.scanIteration - 1)) {
            // repeat
        }

        // Sort items
        this.adapter.sortItems();

    }

    // Create an item for the list
    private ListItem createItem(String id, Bitmap icon, String name, String description, String securitytype, String SSID, boolean hiddenSSID, String level) {
        // Set tags
        final SparseArray<Object> tags = new SparseArray<>();
        // The tags carry everything the click handler needs: the listener reads authentication,
        // SSID and hidden back through view.getTag with these same keys. Level and
        // lastUpdatedIteration are read and changed by refreshList through the adapter.
        tags.put(R.id.wifi_uniqueIdentifier, id);
        tags.put(R.id.wifi_authentication, securitytype);
        tags.put(R.id.wifi_SSID, SSID);
        tags.put(R.id.wifi_hidden, hiddenSSID);
        tags.put(R.id.wifi_level, level);
        // New rows start stamped with the current pass, so they survive this pass's removal of
        // stale rows.
        tags.put(R.id.wifi_lastUpdatedIteration, this.scanIteration);

        // Create on click
        final View.OnClickListener onClick = new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Get a Context
                final Context applicationContext = Generate_Wifi.this.getApplicationContext();

                // Set values to pass to send method
                final String auth = (String) view.getTag(R.id.wifi_authentication);
                // This is the SSID tag, not the display name, so a hidden network sends its raw
                // empty or null SSID rather than the placeholder text.
                final String SSID = (String) view.getTag(R.id.wifi_SSID);
                final boolean hidden = (Boolean) view.getTag(R.id.wifi_hidden);

                // Authentication type
                String description;
                // An open network, with type nopass or an empty type, skips the dialog and sends
                // an empty password. WPA, WEP and any unknown type ask for a password, and WEP
                // adds an extra note to the message.
                switch (auth) {
                    case "WPA":
                        description = applicationContext.getString(R.string.generate_wifi_dialog_decription);
                        break;
                    case "WEP":
                        description = applicationContext.getString(R.string.generate_wifi_dialog_decription) + applicationContext.getString(R.string.generate_wifi_dialog_decription_wep);
                        break;
                    case "nopass":
                        Generate_Wifi.this.sendWifiResult(applicationContext, auth, SSID, "", hidden);
                        return;
                    case "":
                        Generate_Wifi.this.sendWifiResult(applicationContext, auth, SSID, "", hidden);
                        return;
                    default:
                        Logger.log(Log.ERROR, "AndQR", "Unknown Wifi Authentication type: " + auth);
                        description = applicationContext.getString(R.string.generate_wifi_dialog_decription);
                        break;
                }

                // Dialog
                final AlertDialog.Builder builder = new AlertDialog.Builder(Generate_Wifi.this);
                // The password text is read only when the positive button is pressed, so whatever
                // is in the field at that moment is sent.
                final EditText password = new EditText(applicationContext);
                password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                password.setTextColor(Generate_Wifi.this.getResources().getColor(R.color.text_primary));
                builder.setTitle(applicationContext.getString(R.string.generate_wifi_dialog_title))
                        .setMessage(description)
                        .setIcon(android.R.drawable.ic_dialog_info)
                        .setView(password)
                        .setPositiveButton(applicationContext.getString(R.string.generate_wifi_dialog_positive), new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface d, int id) {
                                        Generate_Wifi.this.sendWifiResult(applicationContext, auth, SSID, password.getText().toString(), hidden);
                                    }
                                }
                        )
                        .setNegativeButton(applicationContext.getString(R.string.generate_wifi_dialog_negative), new DialogInterface.OnClickListener() {
                            // Cancel only closes the dialog; nothing is sent.
                            public void onClick(DialogInterface d, int id) {

                            }
                        })
                        .setCancelable(true)
                        .create()
                        .show();

            }
        };

        return new ListItem(name, description, icon, tags, 0, 0, onClick, null);
    }

    /**
     * Builds the wifi payload; the extra keys and value types match those Generate_Wifi_Custom
     * sends for the same type.
     */
    final void sendWifiResult( Context applicationContext, String auth, String SSID, String password, boolean hidden) {
        // Go to result
        final Intent resultsintent = new Intent(applicationContext, GenerateResult.class);
        resultsintent.putExtra("type", "wifi");
        resultsintent.putExtra("Encryption", auth);
        resultsintent.putExtra("SSID", SSID);
        resultsintent.putExtra("Password", password);
        resultsintent.putExtra("Hidden", hidden);
        this.startActivity(resultsintent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // grantResults can be empty when the request is interrupted, which counts as a denial
        // here. On a grant only scanResults is read; the list is not rebuilt here, and the
        // receivers are registered on the next onResume.
        if (requestCode == this.permissionRequestCode && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // Permission granted
            this.scanResults = wifiManager.getScanResults();
        } else {
            Logger.log(Log.INFO, "AndQR", "User has denied giving permissions for Wifi scanning");
        }
    }

    // Receives newly found wifi networks
    final class WifiScanReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context c, Intent intent) {
            Logger.log(Log.DEBUG, "AndQR", "Received from WiFi scanner");

            // Each broadcast replaces the whole result list, then rebuilds the rows from it.
            scanResults = wifiManager.getScanResults();
            Generate_Wifi.this.refreshList();

            // Start a new scan from a separate thread after a short delay
            new Thread(new Runnable() {
                @Override
                public final void run() {
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        Logger.log(Log.ERROR, "AndQR", "Cannot sleep after receiving Wifi scan results. Future Wifi scans will not occur.");
                    }

                    wifiManager.startScan();
                }
            }).start();
        }
    }

    // Monitor wifi on/off state changes
    final class WifiMonitorReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context c, Intent intent) {
            Logger.log(Log.DEBUG, "AndQR", "Received from WiFi monitor");
            // Keeps the switch in step with changes made outside the activity, or with a toggle
            // that finishes after toggleWifiClick has returned.
            updateToggle();
        }
    }
}
