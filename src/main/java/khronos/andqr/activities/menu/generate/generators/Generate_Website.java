/*
 * Reads a URL typed by the user and opens GenerateResult with it as a website payload, passing the
 * text exactly as entered.
 */
package khronos.andqr.activities.menu.generate.generators;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;

import khronos.andqr.R;
import khronos.andqr.activities.menu.generate.GenerateResult;

public class Generate_Website extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_generate_website);
    }

    // Submit button
    public void generate_website_submit(View view) {
        // get input from activity
        final EditText url = (EditText) this.findViewById(R.id.generate_website_url);

        // Go to result
        final Intent resultsintent = new Intent(this, GenerateResult.class);
        resultsintent.putExtra("type", "website");
        // No check or normalising is done here, so an empty field sends an empty url extra.
        resultsintent.putExtra("url", url.getText().toString());
        this.startActivity(resultsintent);
    }
}
