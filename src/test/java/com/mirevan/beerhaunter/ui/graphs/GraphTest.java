/*
 * Checks the price graphs from the data up to the views. Three caña payments, two by the user and
 * one by someone else, are added to the backend. The map loads prices and its graphics button
 * opens GraphActivity, whose ViewPager holds one page per drink type. The assertions read the
 * built views directly: titles, the user's cheapest and dearest prices, bar margins and heights, a
 * day's min and max labels, the weekly average and the moves between weeks. The test ends by
 * showing that a recreated activity shows the same values. The pager field is reassigned after the
 * recreate so the helpers read the new screen.
 */
package com.mirevan.beerhaunter.ui.graphs;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.mirevan.beerhaunter.AppTestBase;
import com.mirevan.beerhaunter.HaunterApp;
import com.mirevan.beerhaunter.R;
import com.mirevan.beerhaunter.ui.map.MapActivity;
import com.mirevan.beerhaunter.utils.Utils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class GraphTest extends AppTestBase {

    /**
     * Set once GraphActivity is built and again after the recreate; page and top both read through
     * it.
     */
    private ViewPager pager;

    @Test
    public void weekPerDrinkOnOneScaleWithDaysTheUsersPricesAndArrows() throws Exception {
        login("ana@x.es");
        // Only ana's payments count as the user's, giving 1.2 as cheapest and 1.8 as dearest; the
        // 1.0 below shows up only in today's min.
        paidToday("ana@x.es", 1.2);
        paidToday("ana@x.es", 1.8);
        paidToday("otro@x.es", 1.0);
        MapActivity map = Robolectric.buildActivity(MapActivity.class).setup().get();
        waitUntil(() -> HaunterApp.priceList != null);
        map.findViewById(R.id.img_graphics).performClick();
        ActivityController<GraphActivity> controller = Robolectric.buildActivity(GraphActivity.class, shadowOf(map).getNextStartedActivity()).setup();
        GraphActivity graph = controller.get();
        pager = graph.findViewById(R.id.viewpager);
        waitUntil(() -> pager.getAdapter() != null);
        // Gives work posted after the adapter is set 100 ms of looper time to run before the views
        // are read.
        idleFor(100);

        // Page 2 is copa, following DRINK_TYPE's declaration order.
        assertEquals(graph.getString(R.string.HISTORY_PRICES_TYPE, "Copa"), text(page(2), R.id.tv_title));
        assertEquals(graph.getString(R.string.HISTORY_YOUR_CHEAPER_BEER), text(page(0), R.id.tv_cheaper_text));
        assertEquals(euro(1.2), text(page(0), R.id.tv_cheaper_haunter));
        assertEquals(graph.getString(R.string.HISTORY_YOUR_MORE_EXPENSIVE_BEER), text(page(0), R.id.tv_more_expensive_text));
        assertEquals(euro(1.8), text(page(0), R.id.tv_expensive_haunter));
        // Page 1, refresco, has no payments from the user, so dashes replace the price.
        assertEquals("--€", text(page(1), R.id.tv_cheaper_haunter));
        // One scale: the dearest caña bar sits lower than the dearest refresco's; a copa's reaches the top.
        assertTrue(top(0) > top(1) && top(1) > top(2) && top(2) == 0);
        // Scaled on the default screen: caña 1.1 to 1.5 (five days ago) sits below 1.4 to 1.9 (three days
        // ago); copa 4.3 to 5.8 (six days ago) is taller than 4.5 to 5.0 (four days ago).
        assertTrue(top(page(0).findViewById(R.id.graph_item_2)) > top(page(0).findViewById(R.id.graph_item_4)));
        assertTrue(barHeight(page(2).findViewById(R.id.graph_item_1)) > barHeight(page(2).findViewById(R.id.graph_item_3)));

        // Caña from 6 days ago to today (1.0 to 1.8 paid today).
        assertEquals(graph.getString(R.string.GRAPH_HAUNTER_AVERAGE, euro(1.47)), text(page(0), R.id.tv_average));
        // graph_item_7 is today, the last of the seven days shown, and graph_item_1 is six days
        // ago.
        View today = page(0).findViewById(R.id.graph_item_7);
        today.performClick();
        assertEquals(View.VISIBLE, today.findViewById(R.id.tv_minprice).getVisibility());
        assertEquals(euro(1.0), text(today, R.id.tv_minprice));
        assertEquals(euro(1.8), text(today, R.id.tv_maxprice));
        page(0).findViewById(R.id.graph_item_1).performClick();
        // Tapping another day hides today's labels again, so only one day shows its range at a
        // time.
        assertEquals(View.INVISIBLE, today.findViewById(R.id.tv_maxprice).getVisibility());

        // The week before ends 7 days ago (1.3 to 2.0); the week after it is this one again. There is
        // no next week after this one.
        assertEquals(View.INVISIBLE, page(0).findViewById(R.id.btn_next).getVisibility());
        // The week change is awaited through the average text, because the click does not complete
        // it synchronously.
        page(0).findViewById(R.id.btn_prev).performClick();
        // The average for the week ending 7 days ago is 1.51, and its last day shows a max of 2.0.
        waitUntil(() -> text(page(0), R.id.tv_average).equals(graph.getString(R.string.GRAPH_HAUNTER_AVERAGE, euro(1.51))));
        assertEquals(euro(2.0), text(page(0).findViewById(R.id.graph_item_7), R.id.tv_maxprice));
        assertEquals(View.VISIBLE, page(0).findViewById(R.id.btn_next).getVisibility());
        page(0).findViewById(R.id.btn_next).performClick();
        waitUntil(() -> text(page(0), R.id.tv_average).equals(graph.getString(R.string.GRAPH_HAUNTER_AVERAGE, euro(1.47))));
        assertEquals(View.INVISIBLE, page(0).findViewById(R.id.btn_next).getVisibility());

        // Turned, the screen rebuilds its pages with their prices.
        controller.recreate();
        // recreate builds a new activity, so the pager is looked up again; the old views belong to
        // the destroyed one.
        pager = controller.get().findViewById(R.id.viewpager);
        waitUntil(() -> pager.getAdapter() != null);
        idleFor(100);
        assertEquals(euro(1.2), text(page(0), R.id.tv_cheaper_haunter));
        assertEquals(graph.getString(R.string.GRAPH_HAUNTER_AVERAGE, euro(1.47)), text(page(0), R.id.tv_average));
    }

    private void paidToday(String mail, double price) throws Exception {
        // Each id is 9 plus the list's current size, so starting from an empty list the calls add
        // 9, 10 and 11, never repeating one another. paid_at is now in epoch seconds, the unit
        // Order also uses.
        backend.orders().add((ObjectNode) new ObjectMapper().readTree("{\"id\":" + (9 + backend.orders().size()) + ",\"mail\":\"" + mail
                + "\",\"state\":\"paid\",\"paid_at\":" + System.currentTimeMillis() / 1000 + ",\"compra\":[{\"identificador\":\"cana\",\"price\":" + price + "}]}"));
    }

    private View page(int position) {
        // Reaches the page's fragment through the adapter's instantiateItem; getView is null if
        // that fragment has no view yet.
        return ((Fragment) pager.getAdapter().instantiateItem(pager, position)).getView();
    }

    /** The top margin of the page's highest bar of the week. */
    private int top(int position) {
        // Two getParent calls climb from one day's bar to the row of all seven days; the first
        // child of each day is what top(View) measures.
        ViewGroup days = (ViewGroup) page(position).findViewById(R.id.graph_item_1).getParent().getParent();
        // Starts at MAX_VALUE so the first day always replaces it; the smallest top margin belongs
        // to the highest bar.
        int top = Integer.MAX_VALUE;
        for (int i = 0; i < days.getChildCount(); i++) {
            top = Math.min(top, top(((ViewGroup) days.getChildAt(i)).getChildAt(0)));
        }
        return top;
    }

    /** How far a day's bar sits below the top of the scale. */
    private static int top(View day) {
        return ((ViewGroup.MarginLayoutParams) day.getLayoutParams()).topMargin;
    }

    private static int barHeight(View day) {
        // Reads the requested layout height, not a measured one, so it needs no layout pass.
        return day.findViewById(R.id.graph_value).getLayoutParams().height;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static String euro(double price) {
        // Uses the app's own Utils.fmt followed by the euro sign, so the expected labels follow
        // whatever format the app applies.
        return Utils.fmt(price) + "€";
    }
}
