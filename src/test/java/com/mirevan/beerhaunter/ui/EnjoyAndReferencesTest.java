/*
 * Checks two kinds of screen whose texts come from the app-wide price list: EnjoyHaunterActivity,
 * which lists a purchase and leads back to the map, and the references screens, one per drink
 * type. The expected names and references are read by seedPrice from the backend-data.json
 * resource beside BackendStandIn, so changing the seed data needs no edit here. Each test first
 * opens the map, because that is what fills HaunterApp.priceList.
 */
package com.mirevan.beerhaunter.ui;

import android.content.Intent;
import android.widget.TextView;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.mirevan.beerhaunter.AppTestBase;
import com.mirevan.beerhaunter.HaunterApp;
import com.mirevan.beerhaunter.R;
import com.mirevan.beerhaunter.host.BackendStandIn;
import com.mirevan.beerhaunter.ui.map.MapActivity;
import com.mirevan.beerhaunter.ui.menu.ReferencesActivity;
import com.mirevan.beerhaunter.ui.menu.ReferencesTextActivity;
import com.torrito.dekaservice.dto.HaunterSelection;
import com.torrito.dekaservice.pojo.Price;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class EnjoyAndReferencesTest extends AppTestBase {

    /** The prices as the backend serves them; the map loads them app-wide on its start. */
    @Before
    public void openMap() {
        // Cleared first, so the wait below passes only once this test's map has loaded prices, not
        // on a list left over from another test.
        HaunterApp.priceList = null;
        Robolectric.buildActivity(MapActivity.class).setup();
        waitUntil(() -> HaunterApp.priceList != null);
    }

    @Test
    public void enjoyShowsThePurchaseAndReturnsToTheMap() throws IOException {
        // As the map opens it once a pending order is spent.
        HaunterSelection beers = new HaunterSelection(1L, Price.DRINK_TYPE.cana);
        // After addOneProduct the caña selection counts 2 in the expected text below, while the
        // untouched copa selection shows 1.
        beers.addOneProduct();
        // The screen reads the selections as parcelables under "extra.data".
        Intent intent = new Intent().putParcelableArrayListExtra("extra.data",
                new ArrayList<>(Arrays.asList(beers, new HaunterSelection(3L, Price.DRINK_TYPE.copa))));
        EnjoyHaunterActivity enjoy = Robolectric.buildActivity(EnjoyHaunterActivity.class, intent).setup().get();

        // Expects one line per selection, the count and then the product name, joined by newlines
        // in the order given.
        assertEquals("2 " + seedPrice("cana").get("nombre").asText() + "\n1 " + seedPrice("copa").get("nombre").asText(),
                ((TextView) enjoy.findViewById(R.id.tv_purchase_text)).getText().toString());
        enjoy.findViewById(R.id.btn_return).performClick();
        Intent map = shadowOf(enjoy).getNextStartedActivity();
        assertEquals(MapActivity.class.getName(), map.getComponent().getClassName());
        // The map is started with FLAG_ACTIVITY_CLEAR_TASK and this screen finishes itself, so
        // pressing back does not return to it.
        assertTrue((map.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(enjoy.isFinishing());
    }

    @Test
    public void eachDrinkTypeOpensItsReferences() throws IOException {
        ReferencesActivity references = Robolectric.buildActivity(ReferencesActivity.class).setup().get();
        // Buttons and types pair up by index, in DRINK_TYPE's declaration order.
        int[] buttons = {R.id.btn_beer, R.id.btn_soft_drinks, R.id.btn_coups};
        String[] types = {"cana", "refresco", "copa"};
        for (int i = 0; i < buttons.length; i++) {
            references.findViewById(buttons[i]).performClick();
            // getNextStartedActivity removes the intent it returns, so each round sees only the
            // screen its own click opened.
            Intent started = shadowOf(references).getNextStartedActivity();
            ReferencesTextActivity text = Robolectric.buildActivity(ReferencesTextActivity.class, started).setup().get();
            JsonNode price = seedPrice(types[i]);
            assertEquals(text.getString(R.string.MENU_INCLUDED_REFERENCES_TITLE_VALUE, price.get("nombre").asText()),
                    ((TextView) text.findViewById(R.id.tv_menu_title)).getText().toString());
            // The reference text is shown exactly as the seed's "referencias" value.
            assertEquals(price.get("referencias").asText(), ((TextView) text.findViewById(R.id.tv_reference_text)).getText().toString());
        }
    }

    private static JsonNode seedPrice(String type) throws IOException {
        // Finds the product by its "identificador" text. When nothing matches it returns null, and
        // the caller's get then throws NullPointerException.
        for (JsonNode price : new ObjectMapper().readTree(BackendStandIn.class.getResourceAsStream("backend-data.json")).get("prices")) {
            if (price.get("identificador").asText().equals(type)) {
                return price;
            }
        }
        return null;
    }
}
