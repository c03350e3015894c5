package khronos.andqr;

import static khronos.andqr.Driver.*;
import static org.junit.Assert.assertEquals;

import android.content.Intent;

import khronos.andqr.activities.menu.generate.generators.Generate_Website;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GenerateTest {
    @Test
    public void websiteCodeHoldsTheUrlAsTyped() throws Exception {
        Generate_Website screen = start(Generate_Website.class, new Intent());
        type(screen, R.id.generate_website_url, "https://example.org/a?b=c");
        tap(screen, "Generate");
        assertEquals("https://example.org/a?b=c", qrOf(screen));
    }
}
