/*
 * Collects a Bitcoin address, label, amount and message, then sends them as string extras tagged
 * with type "bitcoin" to GenerateResult. onCreate installs an input filter that limits the address
 * field to letters and digits.
 */
package khronos.andqr.activities.menu.generate.generators;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.View;
import android.widget.EditText;

import khronos.andqr.R;
import khronos.andqr.activities.menu.generate.GenerateResult;

public class Generate_Bitcoin extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_generate_bitcoin);

		EditText addressTextbox = (EditText) findViewById(R.id.generate_bitcoin_address);
		// An edit whose inserted text holds any character that is not a letter or digit is dropped
		// whole. Returning "" replaces the inserted text with nothing, while null keeps it as
		// typed. Pasting "1Ab c" inserts nothing because of the space, while "1Abc" goes in.
		// Character.isLetterOrDigit also accepts non-Latin letters and digits.
		addressTextbox.setFilters(new InputFilter[] {
			new InputFilter() {
				public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
	                for (int i = start; i < end; i++) {
	                    if (!Character.isLetterOrDigit(source.charAt(i))) {
	                        return "";
	                    }
	                }
	                return null;
				}
			}
		});
	}

	/**
	 * Reads the four fields as they stand. Empty fields are sent as empty strings, and the amount
	 * goes as text without being parsed.
	 */
	public void generate_bitcoin_submit(View v) {

		EditText addressTextbox = (EditText) findViewById(R.id.generate_bitcoin_address);
		EditText labelTextbox = (EditText) findViewById(R.id.generate_bitcoin_label);
		EditText amountTextbox = (EditText) findViewById(R.id.generate_bitcoin_amount);
		EditText messageTextbox = (EditText) findViewById(R.id.generate_bitcoin_message);

		String address = addressTextbox.getText().toString();
		String label = labelTextbox.getText().toString();
		String amount = amountTextbox.getText().toString();
		String message = messageTextbox.getText().toString();

		Intent intent = new Intent(Generate_Bitcoin.this, GenerateResult.class);
		intent.putExtra("type", "bitcoin");
		intent.putExtra("address", address);
		intent.putExtra("label", label);
		intent.putExtra("amount", amount);
		intent.putExtra("message", message);
		startActivity(intent);
	}

}
