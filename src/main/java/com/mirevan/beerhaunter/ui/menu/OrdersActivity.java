/*
 * Shows the user's order history in a list and lets them delete one order or every loaded order
 * after a confirm dialog. onCreate binds the views, then configure builds the adapter and wires
 * both delete actions, then getData loads the history into that adapter. Both delete actions end
 * in deleteOrders, which calls the server and removes rows from the adapter only when the request
 * succeeds. Each network call shows the loading indicator before it starts and hides it in the
 * callback's onFinish.
 */
package com.mirevan.beerhaunter.ui.menu;

import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torrito.dekaservice.dto.BaseDto;
import com.torrito.dekaservice.pojo.Order;
import com.torrito.dekaservice.service.RestService;
import com.torrito.dekaservice.service.ServiceCallback;
import com.mirevan.beerhaunter.BaseActivity;
import com.mirevan.beerhaunter.R;
import com.mirevan.beerhaunter.adapter.RecyclerOrdersViewAdapter;
import com.mirevan.beerhaunter.utils.analytics.Analytics;

import java.util.Arrays;
import java.util.List;

import okhttp3.ResponseBody;

public class OrdersActivity extends BaseActivity {

    @BindView(R.id.btn_option)
    ImageView btnOptions;

    @BindView(R.id.recycle_orders)
    RecyclerView recycleOrders;

    /**
     * Created in configure and used by the delete handlers and by both network callbacks, so
     * configure has to run before any of them.
     */
    RecyclerOrdersViewAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_orders);
        ButterKnife.bind(this);

        printBackOption();

        // Order matters: getData's callback writes into the adapter that configure creates.
        configure();
        getData();
    }

    private void configure() {
        recycleOrders.setLayoutManager(new LinearLayoutManager(this));
        adapter = new RecyclerOrdersViewAdapter();
        // Per-row delete: the adapter passes back the tapped order, whose id is wrapped in a
        // one-element list so single and bulk removal share deleteOrders.
        adapter.setDeleteOrderHandler(order -> {
            Analytics.trackEvent("Historial_Eliminar_pedido",
                    "Historial");
            showConfirm(R.string.HISTORY_HAUNTERS_DELETE_ORDER_QUESTION, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Only the positive button deletes; any other choice leaves the list as it is.
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        deleteOrders(Arrays.asList(order.getId()));
                    }
                }
            });
        });

        recycleOrders.setAdapter(adapter);
        btnOptions.setOnClickListener(view -> {
            Analytics.trackEvent("Historial_Eliminar_todo",
                    "Historial");
            showConfirm(R.string.HISTORY_HAUNTERS_DELETE_ALL_ORDERS_QUESTION, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        // The ids are read when the user confirms, not when the button is tapped,
                        // so they match the rows loaded at that moment.
                        deleteOrders(adapter.getAllDataIds());
                    }
                }
            });
        });
    }

    private void getData() {
        showLoading();
        new RestService(this).getHistoryOrders(new ServiceCallback<BaseDto<List<Order>>>() {
            @Override
            public void onResults(final BaseDto<List<Order>> response) {
                // A missing response or data list leaves the adapter unchanged and shows no error.
                if (response == null || response.getData() == null) {
                    return;
                }
                adapter.addData(response.getData());
                // The whole data set is flagged as changed, so every visible row is bound again.
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(String error) {
                showError(error);
            }

            @Override
            protected void onFinish() {
                dismissLoading();
            }
        });
    }

    /**
     * Sends the ids to the server and removes the same ids from the adapter only in onResults; on
     * error the rows stay and the message is shown. The callback keeps the orderIds list passed
     * in.
     */
    final void deleteOrders(final List<Long> orderIds) {
        showLoading();
        new RestService(this).deleteOrders(orderIds, new ServiceCallback<ResponseBody>() {
            @Override
            public void onResults(ResponseBody data) {
                adapter.deleteOrders(orderIds);
            }

            @Override
            public void onError(String error) {
                showError(error);
            }

            @Override
            protected void onFinish() {
                dismissLoading();
            }
        });
    }
}
