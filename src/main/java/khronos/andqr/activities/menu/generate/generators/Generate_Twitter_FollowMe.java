/*
 * Turns a screen name into a Twitter follow-intent URL and passes it to GenerateResult as plain
 * text under type "text". The result therefore carries a link, not a dedicated type.
 */
package khronos.andqr.activities.menu.generate.generators;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import khronos.andqr.R;
import khronos.andqr.activities.menu.generate.GenerateResult;

public class Generate_Twitter_FollowMe extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_generate_twitter_followme);
    }

    public void generate_twitter_followMe_submit(View v) throws UnsupportedEncodingException {
        EditText handle = (EditText) findViewById(R.id.generate_twitter_followMe_screen_name);

        // URLEncoder applies form encoding, so a space becomes "+" and "@" becomes "%40"; for
        // example, "@example" gives screen_name=%40example. UTF-8 is a required charset on every
        // Java platform, so the declared exception does not arise.
        String followMeURL = "https://twitter.com/intent/follow?screen_name=" +
                URLEncoder.encode(handle.getText().toString(), "UTF-8");

        Intent result = new Intent(this, GenerateResult.class);
        result.putExtra("type", "text");
        result.putExtra("text", followMeURL);
        startActivity(result);
    }
}
