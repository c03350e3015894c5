/*
 * Shows a three-level menu of QR-code generators in one RecyclerView and switches pages by
 * swapping the rows in place. onCreateView fills the list with the main page from
 * GenerateMenuItems and records ONE_MAIN on backStack. After that, every page change goes through
 * showPage, which builds that page's rows, swaps them into the single adapter through
 * replaceItems, and then updates backStack. Rows carry either a generator class or a click
 * listener that calls showPage with isNewLevel true. Moving deeper pushes a page, and a call with
 * false pops one.
 */
package khronos.andqr.activities.menu.generate;

import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.LinkedList;

import khronos.andqr.R;
import khronos.andqr.activities.GenerateRowAdapter;
import khronos.andqr.activities.menu.generate.generators.Generate_Bitcoin;
import khronos.andqr.activities.menu.generate.generators.Generate_Contact;
import khronos.andqr.activities.menu.generate.generators.Generate_Email;
import khronos.andqr.activities.menu.generate.generators.Generate_Facebook_Like;
import khronos.andqr.activities.menu.generate.generators.Generate_Facebook_LinkPost;
import khronos.andqr.activities.menu.generate.generators.Generate_Facebook_LinkProfile;
import khronos.andqr.activities.menu.generate.generators.Generate_Paypal;
import khronos.andqr.activities.menu.generate.generators.Generate_Phone;
import khronos.andqr.activities.menu.generate.generators.Generate_Twitter_FollowMe;
import khronos.andqr.activities.menu.generate.generators.Generate_Twitter_LinkProfile;
import khronos.andqr.activities.menu.generate.generators.Generate_Twitter_Tweet;
import khronos.andqr.model.ListItem;

public final class GenerateMenuFragment extends Fragment {

    /**
     * The prefix gives the menu depth: ONE_ is the main page, TWO_ pages are opened from it, and
     * THREE_ pages are opened from a TWO_ page.
     */
    public enum MenuPage {
        ONE_MAIN,
        TWO_SOCIAL_MEDIA, TWO_CONTACT, TWO_PAYMENT,
        THREE_FACEBOOK, THREE_TWITTER
    }

    /**
     * Holds no state, so buildMainMenu can be called again each time the list returns to ONE_MAIN.
     */
    private GenerateMenuItems menuItems = new GenerateMenuItems();

    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    private GenerateRowAdapter adapter;

    /**
     * Pages visited, newest at the head; addFirst and removeFirst keep the head equal to the page
     * now on screen. It is public, so other classes can read or change it.
     */
    public LinkedList<MenuPage> backStack = new LinkedList<MenuPage>();

    public static Fragment newInstance() {
        return new GenerateMenuFragment();
    }

    /**
     * Sets the list up once and seeds the adapter with the six main-menu rows. ONE_MAIN is pushed
     * directly rather than through showPage, because showPage calls replaceItems, which reads
     * adapter and would fail while adapter is still null here. The stack therefore starts as
     * [ONE_MAIN].
     */
    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container) {
        final Resources resources = this.getResources();
        final View view = inflater.inflate(R.layout.activity_generate, container, false);

        recyclerView = (RecyclerView) view.findViewById(R.id.generateMenuRecyclerView);
        // Tells RecyclerView that changing its items does not change its own size, so item updates
        // need no full relayout.
        recyclerView.setHasFixedSize(true);

        layoutManager = new LinearLayoutManager(this.getActivity().getApplicationContext());
        recyclerView.setLayoutManager(layoutManager);

        // The fragment passes itself so the main-page listeners can call back into showPage.
        final ArrayList<ListItem> items = menuItems.buildMainMenu(this);
        pushPage(GenerateMenuFragment.MenuPage.ONE_MAIN);

        adapter = new GenerateRowAdapter(items);
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        this.getActivity().setTitle(resources.getString(R.string.generate_title));

        return view;
    }

    /**
     * Rebuilds the rows for page, then updates backStack. With isNewLevel true the page is pushed;
     * with false only the head is removed and page is not added, so the caller must pass the page
     * just below the head. Example: with stack [THREE_TWITTER, TWO_SOCIAL_MEDIA, ONE_MAIN],
     * showPage(TWO_SOCIAL_MEDIA, false) shows the social-media rows and leaves [TWO_SOCIAL_MEDIA,
     * ONE_MAIN]. On an empty stack, false makes removeFirst throw NoSuchElementException after the
     * rows were already swapped.
     */
    public final void showPage(final MenuPage page, final boolean isNewLevel)
    {
        final Resources resources = this.getResources();

        switch (page)
        {
            case ONE_MAIN:
                // The main page is rebuilt from GenerateMenuItems, so its rows get new listeners
                // and freshly decoded bitmaps on every return.
                replaceItems(menuItems.buildMainMenu(this));
                break;
            case TWO_SOCIAL_MEDIA: {
                // The TWO_ and THREE_ pages are built inline here, and their icons are decoded
                // again on each visit.
                final ArrayList<ListItem> socialMediaMenuItems = new ArrayList<ListItem>();

                // The Twitter row goes one level deeper, so it passes true and pushes
                // THREE_TWITTER.
                socialMediaMenuItems.add(new ListItem(resources.getString(R.string.homescreen_twitter),
                        BitmapFactory.decodeResource(resources, R.drawable.ic_generate_twitter),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showPage(GenerateMenuFragment.MenuPage.THREE_TWITTER, true);
                            }
                        }
                ));

                socialMediaMenuItems.add(new ListItem(resources.getString(R.string.homescreen_facebook),
                        BitmapFactory.decodeResource(resources, R.drawable.ic_generate_facebook),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Tapping this entry does nothing
                            }
                        }
                ));
                replaceItems(socialMediaMenuItems);
                break;
            }
            case TWO_CONTACT: {
                final ArrayList<ListItem> contactMenuItems = new ArrayList<>();
                // Rows on this page carry a generator class instead of a listener; what a tap does
                // with that class is left to ListItem and GenerateRowAdapter.
                contactMenuItems.add(new ListItem(resources.getString(R.string.homescreen_phone),
                        BitmapFactory.decodeResource(resources, R.drawable.ic_generate_phone),
                        Generate_Phone.class
                ));

                contactMenuItems.add(new ListItem(resources.getString(R.string.homescreen_email),
                        BitmapFactory.decodeResource(resources, R.drawable.ic_generate_email),
                        Generate_Email.class
                ));

                contactMenuItems.add(new ListItem(resources.getString(R.string.homescreen_contact),
                        BitmapFactory.decodeResource(resources, R.drawable.ic_generate_contact),
                        Generate_Contact.class
                ));
                replaceItems(contactMenuItems);
                break;
            }
            case TWO_PAYMENT: {
                final ArrayList<ListItem> paymentMenuItems = new ArrayList<>();

                paymentMenuItems.add(new ListItem(resources.getString(R.string.homescreen_bitcoin),
                        BitmapFactory.decodeResource(resources, R.drawable.ic_generate_bitcoin),
                        Generate_Bitcoin.class
                ));

                paymentMenuItems.add(new ListItem(resources.getString(R.string.homescreen_paypal),
                        BitmapFactory.decodeResource(resources, R.drawable.ic_generate_paypal),
                        Generate_Paypal.class
                ));
                replaceItems(paymentMenuItems);
                break;
            }
            case THREE_FACEBOOK: {
                final ArrayList<ListItem> facebookMenuItems = new ArrayList<>();
                // The three Facebook rows share one icon and differ only in label and class; the
                // Twitter page below follows the same pattern.
                facebookMenuItems.add(new ListItem(resources.getString(R.string.homescreen_facebook_like),
                        BitmapFactory.decodeResource(resources, R.drawable.ic_generate_facebook),
                        Generate_Facebook_Like.class
                ));
                facebookMenuItems.add(new ListItem(resources.getString(R.string.homescreen_facebook_linkPost),
                        BitmapFactory.decodeResource(resources, R.drawable.ic_generate_facebook),
                        Generate_Facebook_LinkPost.class
                ));

                facebookMenuItems.add(new ListItem(resources.getString(R.string.homescreen_facebook_linkProfile),
                        BitmapFactory.decodeResource(resources, R.drawable.ic_generate_facebook),
                        Generate_Facebook_LinkProfile.class
                ));
                replaceItems(facebookMenuItems);
                break;
            }
            case THREE_TWITTER: {
                final ArrayList<ListItem> twitterMenuItems = new ArrayList<>();
                twitterMenuItems.add(new ListItem(resources.getString(R.string.homescreen_twitter_tweet),
                        BitmapFactory.decodeResource(resources, R.drawable.ic_generate_twitter),
                        Generate_Twitter_Tweet.class
                ));
                twitterMenuItems.add(new ListItem(resources.getString(R.string.homescreen_twitter_followMe),
                        BitmapFactory.decodeResource(resources, R.drawable.ic_generate_twitter),
                        Generate_Twitter_FollowMe.class
                ));

                twitterMenuItems.add(new ListItem(resources.getString(R.string.homescreen_twitter_linkProfile),
                        BitmapFactory.decodeResource(resources, R.drawable.ic_generate_twitter),
                        Generate_Twitter_LinkProfile.class
                ));
                replaceItems(twitterMenuItems);
                break;
            }
            default:
                // Reached only by a MenuPage constant that has no case above.
                throw new UnsupportedOperationException(page.toString());
        }

        // backStack is changed only after the rows are replaced, so a throw from the default case
        // leaves the stack as it was.
        if (isNewLevel) {
            pushPage(page);
        }
        else {
            backStack.removeFirst();
        }
    }

    /**
     * Works on adapter.items directly, so adapter must already exist. It is set in onCreateView
     * before any row that can call showPage is on screen.
     */
    private void replaceItems(final ArrayList<ListItem> newItems) {
        // The count is read before clear(), which leaves the list at size 0. The removal reports the
        // old range: leaving the six-row main menu gives notifyItemRangeRemoved(0, 6).
        final int size  = adapter.items.size();
        adapter.items.clear();
        adapter.notifyItemRangeRemoved(0, size);
        adapter.addItems(newItems);

        recyclerView.b();
    }

    /**
     * Pushes onto the head; showPage with isNewLevel false is the matching pop.
     */
    private void pushPage(final MenuPage page)
    {
        backStack.addFirst(page);
    }
}
