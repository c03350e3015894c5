/*
 * Lets the user type a tweet, shows a live character count against 140, and on submit turns the
 * text into a Twitter web-intent link that is handed to GenerateResult as plain text. The counter
 * is refreshed by the text watcher on every edit and once more on each resume.
 */
package khronos.andqr.activities.menu.generate.generators;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import khronos.andqr.R;
import khronos.andqr.activities.menu.generate.GenerateResult;

public class Generate_Twitter_Tweet extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_generate_twitter_tweet);

        final EditText tweet = (EditText) this.findViewById(R.id.generate_twitter_tweet_tweet);
        tweet.addTextChangedListener(new TextWatcher() {
            public final void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // Only onTextChanged does any work; the count is read back from the field itself, so
            // the CharSequence and offset arguments are not needed.
            public final void onTextChanged(CharSequence s, int start, int before, int count) {
                Generate_Twitter_Tweet.this.updateCounter();
            }

            public final void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Fills the counter even when no edit has happened yet, so an empty field shows 0/140
        // before the first keystroke.
        this.updateCounter();
    }

    @SuppressLint("SetTextI18n")
    private void updateCounter() {
        final EditText tweet = (EditText) this.findViewById(R.id.generate_twitter_tweet_tweet);
        final TextView tweetLength = (TextView) this.findViewById(R.id.generate_twitter_tweet_size);
        // The 140 limit is only displayed, not enforced; for example 150 typed characters show
        // 150/140 and can still be submitted.
        tweetLength.setText(Integer.toString(tweet.length()) + "/140");
    }

    // Submit button
    public void generate_twitter_tweet_submit(View view) throws UnsupportedEncodingException {
        // get input from activity
        final EditText tweet = (EditText) this.findViewById(R.id.generate_twitter_tweet_tweet);

        // Generating result
        final String tweetIntent = "https://twitter.com/intent/tweet?source=webclient&text=" + URLEncoder.encode(tweet.getText().toString(), "UTF-8");

        // Go to result
        final Intent resultsintent = new Intent(this, GenerateResult.class);
        // The link is sent as type text, not website; the message went into the text query
        // parameter through URLEncoder, so "hi there & co" becomes hi+there+%26+co and cannot
        // break the query string.
        resultsintent.putExtra("type", "text");
        resultsintent.putExtra("text", tweetIntent);
        this.startActivity(resultsintent);
    }
}
