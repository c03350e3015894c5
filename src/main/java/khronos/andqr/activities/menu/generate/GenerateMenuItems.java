/*
 * Builds the six rows of the generator main menu, taking labels and icons from the given
 * fragment's resources. The website, text and Wi-Fi rows carry a generator class. The
 * social-media, contact-details and payment rows carry listeners that call the fragment's showPage
 * with a TWO_ page and isNewLevel true, which pushes that page onto its back stack.
 */
package khronos.andqr.activities.menu.generate;

import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.view.View;

import java.util.ArrayList;

import khronos.andqr.R;
import khronos.andqr.activities.menu.generate.generators.Generate_Text;
import khronos.andqr.activities.menu.generate.generators.Generate_Website;
import khronos.andqr.activities.menu.generate.generators.Generate_Wifi;
import khronos.andqr.model.ListItem;

public final class GenerateMenuItems {

    /**
     * Returns a new list on every call, with every bitmap decoded again, and the order of the adds
     * here is the on-screen order. The fragment must be attached, since getResources is called on
     * it at once.
     */
    public final ArrayList<ListItem> buildMainMenu(final GenerateMenuFragment fragment) {
        final Resources resources = fragment.getResources();
        final ArrayList<ListItem> items = new ArrayList<>();

        items.add(new ListItem(resources.getString(R.string.homescreen_website),
                BitmapFactory.decodeResource(resources, R.drawable.ic_generate_website),
                Generate_Website.class
        ));

        items.add(new ListItem(resources.getString(R.string.homescreen_text),
                BitmapFactory.decodeResource(resources, R.drawable.ic_generate_text),
                Generate_Text.class
        ));

        // The listener captures the fragment, so a tap always acts on the fragment that built this
        // list.
        items.add(new ListItem(resources.getString(R.string.homescreen_socialMedia),
                BitmapFactory.decodeResource(resources, R.drawable.ic_generate_social_media),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        fragment.showPage(GenerateMenuFragment.MenuPage.TWO_SOCIAL_MEDIA, true);
                    }
                }
        ));

        items.add(new ListItem(resources.getString(R.string.homescreen_wifi),
                BitmapFactory.decodeResource(resources, R.drawable.ic_wifi_strength_4),
                Generate_Wifi.class
        ));

        items.add(new ListItem(resources.getString(R.string.homescreen_contactDetails),
                BitmapFactory.decodeResource(resources, R.drawable.ic_generate_contact),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        fragment.showPage(GenerateMenuFragment.MenuPage.TWO_CONTACT, true);
                    }
                }
        ));

        items.add(new ListItem(resources.getString(R.string.homescreen_payment),
                BitmapFactory.decodeResource(resources, R.drawable.ic_generate_payment),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        fragment.showPage(GenerateMenuFragment.MenuPage.TWO_PAYMENT, true);
                    }
                }
        ));

        return items;
    }
}
