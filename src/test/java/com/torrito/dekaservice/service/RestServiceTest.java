/*
 * Checks RestService from the dekaservice library against the test backend of AppTestBase. It
 * covers session handling, preorder totals and refusals, the pickup window of a paid order, and
 * the offline and failed-request paths of ServiceHandler. Requests go through call, which builds a
 * new RestService, passes the shared callback, and waits until onFinish sets finished or a
 * TokenException reaches onTokenException. result, error and finished are shared state, reset at
 * each call. selection's price id also picks the drink type, and paidOrder chains a preorder with
 * validatePayment.
 */
package com.torrito.dekaservice.service;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.mirevan.beerhaunter.AppTestBase;
import com.torrito.dekaservice.busevents.TokenException;
import com.torrito.dekaservice.dto.BaseDto;
import com.torrito.dekaservice.dto.HaunterSelection;
import com.torrito.dekaservice.dto.PaymentMethodsDTO;
import com.torrito.dekaservice.dto.PaymentResponse;
import com.torrito.dekaservice.dto.ValidatePaymentDTO;
import com.torrito.dekaservice.dto.ValidatePaymentResponseDTO;
import com.torrito.dekaservice.pojo.Local;
import com.torrito.dekaservice.pojo.Price;
import com.torrito.dekaservice.pojo.User;
import com.torrito.dekaservice.service.oauth.AppSettings;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;

import java.util.Arrays;
import java.util.List;
import java.util.function.BiConsumer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The library against the backend's rules, through the app's RestService. */
public class RestServiceTest extends AppTestBase {

    /**
     * Set by onResults of the latest call, and left null when the call failed or ended with a
     * TokenException.
     */
    private Object result;
    private String error;
    private boolean finished;
    /**
     * Counts only while the test is registered on the default EventBus.
     */
    private int tokenExceptions;

    @Subscribe
    public void onTokenException(TokenException event) {
        tokenExceptions++;
    }

    @Test
    public void loginKeepsTheSessionThatAuthCallsCarryAndWithoutOneTokenExceptionIsPosted() {
        // Registration wraps just this call, so the count covers only the TokenException from the
        // request made without a session.
        EventBus.getDefault().register(this);
        try {
            call(RestService::getUserPaymentMethods);
        } finally {
            EventBus.getDefault().unregister(this);
        }
        // Without a session no results arrive, only the event.
        assertEquals(1, tokenExceptions);
        assertNull(result);

        // A login with an unknown value reports an error and stores no token.
        this.<User>call((service, callback) -> service.login("otra cosa", callback));
        assertNotNull(error);
        assertNull(AppSettings.getToken(RuntimeEnvironment.getApplication()));

        login("ana@x.es");
        // The stored session is one name=value pair: exactly one equals sign, with text on each
        // side.
        assertTrue(AppSettings.getSession(RuntimeEnvironment.getApplication()).matches("[^=]+=[^=]+"));
        PaymentMethodsDTO cards = call(RestService::getUserPaymentMethods);
        // Card entries come back as raw JSON strings equal to the backend's stored card.
        assertEquals(backend.user("ana@x.es").get("cards").get(0).toString(), cards.getData().get(0));
    }

    @Test
    public void preorderSendsTheSelectionForTheBackendToTotalOrRefuse() {
        login("ana@x.es");
        // Two of price 1 and one of price 3 total 8.0, and with DESC10 the total is 7.2, which is
        // 8.0 less ten percent.
        assertEquals(8.0, preorder(1, null, selection(1, 2), selection(3, 1)).getTotal(), 0.001);
        assertEquals(7.2, preorder(1, "DESC10", selection(1, 2), selection(3, 1)).getTotal(), 0.001);
        // With MENOS2 a single item totals zero, and with nothing to charge there is no payment
        // intent id.
        PaymentResponse free = preorder(1, "MENOS2", selection(1, 1));
        assertEquals(0, free.getTotal(), 0);
        assertNull(free.getIntentId());

        // An unavailable bar, a product the bar lacks, more than its maximum of 3.
        assertTrue(preorder(3, null, selection(1, 1)).isErrors());
        assertTrue(preorder(2, null, selection(3, 1)).isErrors());
        // The maximum counts units across all selections: 2 plus 2 is refused, while 1 plus 2 is
        // accepted.
        assertTrue(preorder(2, null, selection(1, 2), selection(2, 2)).isErrors());
        assertFalse(preorder(2, null, selection(1, 1), selection(2, 2)).isErrors());
        // Only the four accepted preorders are kept: three at bar 1 and the last one at bar 2.
        assertEquals(4, backend.orders().size());
    }

    @Test
    public void paidOrderIsSpentOnlyWithinItsPickupWindow() {
        login("ana@x.es");
        // Both orders are paid together, so both pickup windows start now.
        long first = paidOrder();
        long second = paidOrder();
        assertFalse(this.<BaseDto>call((service, callback) -> service.spendOrder(first, callback)).isErrors());
        // Moving the backend clock forward 16 minutes passes the 15-minute window that
        // validatePayment reported.
        backend.advanceClock(16 * 60);
        assertTrue(this.<BaseDto>call((service, callback) -> service.spendOrder(second, callback)).isErrors());
        // Orders stay in creation order, so index 0 is the first order, the one spent in time.
        assertEquals("spent", backend.orders().get(0).get("state").asText());
        assertEquals("paid", backend.orders().get(1).get("state").asText());
    }

    @Test
    public void databaseCallsGiveTheCachedDataOfflineAndOffTheMainThreadReportAFailedRequest() throws InterruptedException {
        ServiceHandler<BaseDto<List<Local>>, String> handler = new ServiceHandler<BaseDto<List<Local>>, String>() {
            @Override
            public void manageResults(BaseDto<List<Local>> serverResults) {
            }

            @Override
            public String retrieveFromDatabase() {
                return "guardado";
            }
        };
        RestService service = new RestService(RuntimeEnvironment.getApplication());
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        ShadowConnectivityManager network = shadowOf(connectivity);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // With no active network, executeSync returns retrieveFromDatabase's value instead of
        // calling the server.
        network.setActiveNetworkInfo(null);
        assertEquals("guardado", service.executeSync(handler, service.service.getLocals()));

        // Back online but with the backend stopped, the request has to fail.
        network.setActiveNetworkInfo(online);
        backend.stop();
        // The asserts follow join directly, so execute, run off the main thread, must have called
        // onError and onFinish before returning.
        Thread worker = new Thread(() -> service.execute(handler, callback(), service.service.getLocals()));
        worker.start();
        worker.join();
        assertNotNull(error);
        assertTrue(finished);
    }

    private long paidOrder() {
        PaymentResponse preorder = preorder(1, null, selection(1, 1));
        ValidatePaymentDTO payment = new ValidatePaymentDTO();
        payment.setOrderId(preorder.getOrderId());
        payment.setStripeResponse(preorder.getIntentId());
        ValidatePaymentResponseDTO paid = call((service, callback) -> service.validatePayment(payment, callback));
        // The expiry is expected in epoch seconds, 15 minutes ahead, within 5 seconds.
        assertEquals(System.currentTimeMillis() / 1000 + 15 * 60, paid.getExpireDate(), 5);
        return preorder.getOrderId();
    }

    private PaymentResponse preorder(long localId, String coupon, HaunterSelection... items) {
        return call((service, callback) -> service.makePreorder(localId, Arrays.asList(items), coupon, callback));
    }

    private static HaunterSelection selection(long priceId, int quantity) {
        // Price ids start at 1 and map to DRINK_TYPE by ordinal, so id 1 is the first type, and an
        // id past the enum's size throws ArrayIndexOutOfBoundsException.
        HaunterSelection selection = new HaunterSelection(priceId, Price.DRINK_TYPE.values()[(int) priceId - 1]);
        selection.setQuantity(quantity);
        return selection;
    }

    /** Runs one request on a new RestService, as the app does, until it finishes or posts TokenException. */
    @SuppressWarnings("unchecked")
    private <T> T call(BiConsumer<RestService, ServiceCallback<T>> request) {
        // These are reset so that a previous call's values can't end the wait or be returned.
        result = null;
        error = null;
        finished = false;
        // The wait also ends on a new TokenException, because the request made without a session
        // is expected to end with that event.
        int before = tokenExceptions;
        request.accept(new RestService(RuntimeEnvironment.getApplication()), callback());
        waitUntil(() -> finished || tokenExceptions > before);
        // Unchecked cast: the caller's type parameter must match what the request delivers to the
        // callback.
        return (T) result;
    }

    private <T> ServiceCallback<T> callback() {
        return new ServiceCallback<T>() {
            @Override
            public void onResults(T results) {
                result = results;
            }

            @Override
            public void onError(String message) {
                error = message;
            }

            @Override
            protected void onFinish() {
                finished = true;
            }
        };
    }
}
