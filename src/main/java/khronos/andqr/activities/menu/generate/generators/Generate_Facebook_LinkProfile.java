/*
 * Only inflates the Facebook profile-link layout; the activity has no submit handler or other
 * methods beyond onCreate.
 */
package khronos.andqr.activities.menu.generate.generators;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import khronos.andqr.R;

public class Generate_Facebook_LinkProfile extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_generate_facebook_linkprofile);
    }


}
