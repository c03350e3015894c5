/*
 * Builds a Wi-Fi payload from values entered by hand: a security type picked from a spinner filled
 * from a string-array resource, an SSID, a password and a hidden flag. They are sent to
 * GenerateResult under the same extra keys as the scanned-network screen.
 */
package khronos.andqr.activities.menu.generate.generators;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import khronos.andqr.R;
import khronos.andqr.activities.menu.generate.GenerateResult;
import khronos.andqr.helpers.WifiUtils;

public class Generate_Wifi_Custom extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_generate_wifi_custom);

        // Set adapters
        final ArrayAdapter<CharSequence> authenticationTypeAdapter = ArrayAdapter.createFromResource(this, R.array.generate_wifi_custom_authenticationType_array, android.R.layout.simple_spinner_item);
        // The separate dropdown layout gives the opened list the standard dropdown rows, while the
        // closed spinner uses simple_spinner_item.
        authenticationTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // Apply
        final Spinner authenticationType = (Spinner) this.findViewById(R.id.generate_wifi_custom_authenticationType_value);
        authenticationType.setAdapter(authenticationTypeAdapter);
    }

    // Submit button
    public void generate_wifi_custom_submit(View view) {
        // Get input from activity
        final Spinner authenticationType = (Spinner) this.findViewById(R.id.generate_wifi_custom_authenticationType_value);
        final EditText SSID = (EditText) this.findViewById(R.id.generate_wifi_custom_ssid_value);
        final EditText password = (EditText) this.findViewById(R.id.generate_wifi_custom_password_value);
        final CheckBox hiddenSSID = (CheckBox) this.findViewById(R.id.generate_wifi_custom_hidden_value);

        // Go to result
        final Intent resultsintent = new Intent(this, GenerateResult.class);
        resultsintent.putExtra("type", "wifi");
        new WifiUtils();
        // The selected spinner label is passed through the same WifiUtils.getSecurityType helper
        // that the scan screen applies to capability strings.
        resultsintent.putExtra("Encryption", WifiUtils.getSecurityType(authenticationType.getSelectedItem().toString()));
        // The fields are sent as typed; the password is included even when the chosen type is
        // open.
        resultsintent.putExtra("SSID", SSID.getText().toString());
        resultsintent.putExtra("Password", password.getText().toString());
        resultsintent.putExtra("Hidden", hiddenSSID.isChecked());
        this.startActivity(resultsintent);
    }
}
