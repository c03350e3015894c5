/*
 * Takes one phone number from a text field and, on submit, starts GenerateResult with it under
 * type "phone".
 */
package khronos.andqr.activities.menu.generate.generators;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;

import khronos.andqr.R;
import khronos.andqr.activities.menu.generate.GenerateResult;

public class Generate_Phone extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_generate_phone);
    }

    /**
     * The number is passed exactly as typed, with no formatting, digit check or empty check here.
     */
    public void generate_phone_submit(View v) {
        EditText phone = (EditText) findViewById(R.id.generate_phone_input);

        Intent result = new Intent(this, GenerateResult.class);
        result.putExtra("type", "phone");
        result.putExtra("phone", phone.getText().toString());
        startActivity(result);
    }
}
