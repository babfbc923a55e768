/*
 * Covers Home, which fills a LinearLayout with the show's ongoing fairs and puts the upcoming fair
 * in the drawer header. Other tests cover the fixed fallback entry when the fair list is empty,
 * and the error dialogs for an unreadable answer and for no network. The rest check the buttons
 * and drawer items that start other screens. The button test also reads the recorded analytics
 * hits and expects one label for each button pressed.
 */
package com.solsaza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.material.navigation.NavigationView;
import com.solsaza.entities.BookFairListResponse;
import com.solsaza.fragments.GeneralDetailFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

public class HomeTest extends ScreenTestBase {

    private static Home home() {
        return start(Home.class, new Intent(RuntimeEnvironment.getApplication(), Home.class));
    }

    @Test
    public void ongoingFairsOfTheShowFillTheListAndTheDrawerHeader() {
        Home home = home();
        LinearLayout fairs = home.findViewById(R.id.llOngoingFairs);
        // Two fairs are ongoing; each row shows title, place and a date range.
        assertEquals(2, fairs.getChildCount());
        View first = fairs.getChildAt(0);
        assertEquals("Winter Library Book Fair", text(first, R.id.tvTitle));
        assertEquals("Colorado Convention Center, Denver, CO", text(first, R.id.tvAddress));
        assertEquals("Jan 24 - Jan 27, 2018", text(first, R.id.tvDeadLine));
        // Ranges that cross months name both months, as in "Mar 29 - Apr 02, 2018".
        assertEquals("Mar 29 - Apr 02, 2018", text(fairs.getChildAt(1), R.id.tvDeadLine));

        View header = ((NavigationView) home.findViewById(R.id.nvDrawer)).getHeaderView(0);
        assertEquals("Spring Children's Book Fair", text(header, R.id.tvTitle));
        // The drawer header shows the upcoming fair, and its block is made visible.
        assertEquals(View.VISIBLE, header.findViewById(R.id.llUpCommingFair).getVisibility());
    }

    @Test
    public void anEmptyListShowsTheFixedEntry() {
        Home home = home();
        // An empty response is fed straight in; the rows are replaced by a single fixed entry.
        home.setUpOngoingBookFair(new BookFairListResponse());
        LinearLayout fairs = home.findViewById(R.id.llOngoingFairs);
        assertEquals(1, fairs.getChildCount());
        assertEquals("2020 American Library Association Midwinter", text(fairs.getChildAt(0), R.id.tvTitle));
    }

    @Test
    public void noNetworkAndAnAnswerThatDoesNotParseShowTheirErrors() {
        // The service base address is read from this system property; adding a path that does not
        // exist yields an answer that cannot be parsed, hence SERVER_ERROR.
        String service = System.getProperty("solsaza.webservice");
        System.setProperty("solsaza.webservice", service + "nowhere/");
        try {
            home();
            assertEquals(RuntimeEnvironment.getApplication().getString(R.string.SERVER_ERROR), dialogMessage());
        } finally {
            // The property is restored in finally so later requests use the working service even
            // if the assertion fails.
            System.setProperty("solsaza.webservice", service);
        }

        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, CONNECTION_ERROR is shown before any request is made.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        home();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.CONNECTION_ERROR), dialogMessage());
    }

    @Test
    public void tappingAFairOpensItsDetail() {
        Home home = home();
        ((LinearLayout) home.findViewById(R.id.llOngoingFairs)).getChildAt(1).performClick();
        BookFairDetail detail = follow(home, BookFairDetail.class);
        // The second row carries fair id 2 into the detail screen.
        assertEquals(2, detail.getIntent().getExtras().getInt("Id"));
        assertEquals("Spring Children's Book Fair", text(page(detail, GeneralDetailFragment.class), R.id.tvTitle));
    }

    @Test
    public void buttonsOpenTheirScreensAndAreTracked() {
        Home home = home();
        home.findViewById(R.id.btnBookFairs).performClick();
        Intent map = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, map.getAction());
        // The Book Fairs button starts an ACTION_VIEW map query for the show's location, with the
        // place URL-encoded into the q parameter.
        assertEquals("http://maps.google.co.in/maps?q=McCormick%20Place%2C%20Chicago%2C%20IL", map.getDataString());

        home.findViewById(R.id.btnTitleSearch).performClick();
        assertEquals(TitleSearch.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.btnMyList).performClick();
        assertEquals(MyLists.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        home.findViewById(R.id.btnScanQR).performClick();
        // Without the camera permission, the first tap only requests it; after it is granted, a
        // second tap starts ScanQR.
        assertTrue(Arrays.asList(shadowOf(home).getLastRequestedPermission().requestedPermissions).contains(Manifest.permission.CAMERA));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        home.findViewById(R.id.btnScanQR).performClick();
        assertEquals(ScanQR.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        // Each button press is recorded as a hit labelled "Tote_" plus the button's caption.
        String hits = hits().toString();
        for (String label : new String[]{"Tote_Book Fairs", "Tote_Title Search", "Tote_My List", "Tote_Scan QR Code"}) {
            assertTrue(label, hits.contains("label=" + label));
        }
    }

    @Test
    public void drawerItemsOpenTheirScreens() {
        Home home = home();
        NavigationView drawer = home.findViewById(R.id.nvDrawer);

        // performIdentifierAction with flag 0 runs the item's handler just as a tap on it would.
        drawer.getMenu().performIdentifierAction(R.id.aboutCBE, 0);
        Intent about = shadowOf(home).getNextStartedActivity();
        assertEquals(CustomWebview.class.getName(), about.getComponent().getClassName());
        assertEquals("About", about.getStringExtra("Title"));
        // About opens in the in-app web view with its title and address as extras.
        assertEquals("https://www.exhibitor.example/marketing-services.html", about.getStringExtra("URL"));

        drawer.getMenu().performIdentifierAction(R.id.contactUs, 0);
        assertEquals(ContactUs.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        drawer.getMenu().performIdentifierAction(R.id.titleSearch, 0);
        assertEquals(TitleSearch.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        drawer.getMenu().performIdentifierAction(R.id.myList, 0);
        assertEquals(MyLists.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        drawer.getMenu().performIdentifierAction(R.id.eventLocation, 0);
        // Event location opens an ACTION_VIEW intent, as the Book Fairs button does.
        assertEquals(Intent.ACTION_VIEW, shadowOf(home).getNextStartedActivity().getAction());
    }
}
