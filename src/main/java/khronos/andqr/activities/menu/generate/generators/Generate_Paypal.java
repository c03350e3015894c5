/*
 * Collects a payment request (recipient address, description, price, currency and product code)
 * and starts GenerateResult with these as string extras under type "paypal". All of the logic is
 * in the submit handler; onCreate only inflates the form.
 */
package khronos.andqr.activities.menu.generate.generators;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import khronos.andqr.R;
import khronos.andqr.activities.menu.generate.GenerateResult;

public class Generate_Paypal extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_generate_paypal);
    }

    /**
     * Every field is read as plain text. The price is not parsed as a number, and the currency is
     * the selected spinner item's string form, so whatever the layout's entries read is passed on
     * unchanged.
     */
    public void generate_paypal_submit(View v) {
        EditText editAddress = (EditText) findViewById(R.id.generate_paypal_address);
        EditText editDescription = (EditText) findViewById(R.id.generate_paypal_description);
        EditText editPrice = (EditText) findViewById(R.id.generate_paypal_price);
        Spinner spinnerCurrency = (Spinner) findViewById(R.id.generate_paypal_currency);
        EditText editProductCode = (EditText) findViewById(R.id.generate_paypal_productCode);

        String address = editAddress.getText().toString();
        String description = editDescription.getText().toString();
        String price = editPrice.getText().toString();
        String currency = spinnerCurrency.getSelectedItem().toString();
        String productCode = editProductCode.getText().toString();

        // Extras are keyed by field name. An empty text field gives an empty string rather than a
        // missing extra.
        Intent result = new Intent(this, GenerateResult.class);
        result.putExtra("type", "paypal");
        result.putExtra("address", address);
        result.putExtra("description", description);
        result.putExtra("price", price);
        result.putExtra("currency", currency);
        result.putExtra("productCode", productCode);
        startActivity(result);
    }
}
