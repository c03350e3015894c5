/*
 * Shows a one-field form and, when generate_text_submit runs, starts GenerateResult with the extra
 * "type" set to "text" and the field's current contents under "text".
 */
package khronos.andqr.activities.menu.generate.generators;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;

import khronos.andqr.R;
import khronos.andqr.activities.menu.generate.GenerateResult;

/**
 * Screen that takes a text and hands it to the result screen as type "text".
 */
public class Generate_Text extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_generate_text);
    }

    // Submit button
    public void generate_text_submit(View view) {
        // The field is looked up at each submit, so the text sent is whatever it holds at that
        // moment, empty text included.
        final EditText text = (EditText) this.findViewById(R.id.generate_text_text);

        final Intent resultsintent = new Intent(this, GenerateResult.class);
        resultsintent.putExtra("type", "text");
        resultsintent.putExtra("text", text.getText().toString());
        this.startActivity(resultsintent);
    }
}
