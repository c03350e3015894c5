/*
 * Collects an email address, subject and body from three text fields and, on submit, starts
 * GenerateResult with them as string extras under type "email".
 */
package khronos.andqr.activities.menu.generate.generators;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;

import khronos.andqr.R;
import khronos.andqr.activities.menu.generate.GenerateResult;

public class Generate_Email extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_generate_email);
    }

    /**
     * Values are passed exactly as typed, with no trimming or validation. Empty fields become
     * empty-string extras rather than missing ones.
     */
    public void generate_email_submit(View v) {
        EditText email = (EditText) findViewById(R.id.generate_email_address_value);
        EditText subject = (EditText) findViewById(R.id.generate_email_subject_value);
        EditText body = (EditText) findViewById(R.id.generate_email_body_value);

        Intent result = new Intent(this, GenerateResult.class);
        result.putExtra("type", "email");
        result.putExtra("address", email.getText().toString());
        result.putExtra("subject", subject.getText().toString());
        result.putExtra("body", body.getText().toString());
        startActivity(result);
    }
}
