/*
 * Shows past orders in a RecyclerView, each row a swipeable item with time, venue name and
 * address, total in euros, order id and one line per drink type ordered. Callers fill the list
 * with addData, empty it with clearData, remove entries with deleteOrders and read ids back with
 * getAllDataIds. A row's position indexes straight into the same values list, so the list and the
 * displayed rows must stay in step. A row that is swiped fully open and then released again
 * reports its order to the delete handler, if one is set, and closes itself.
 */
package com.mirevan.beerhaunter.adapter;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.daimajia.swipe.SwipeLayout;
import com.torrito.dekaservice.dto.HaunterSelection;
import com.torrito.dekaservice.pojo.Order;
import com.mirevan.beerhaunter.R;
import com.mirevan.beerhaunter.events.SelectionHandler;
import com.mirevan.beerhaunter.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class RecyclerOrdersViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private boolean showLocation;
    private int totalItems;
    /**
     * Backing list; RecyclerView positions are indices into it.
     */
    private List<Order> values = new ArrayList<>();
    private SelectionHandler<Order> deleteOrderHandler;

    public void setDeleteOrderHandler(SelectionHandler<Order> deleteOrderHandler) {
        this.deleteOrderHandler = deleteOrderHandler;
    }

    /**
     * Appends without notifying the RecyclerView; the caller decides when to refresh.
     */
    public void addData(List<Order> orders) {
        values.addAll(orders);
    }

    public void clearData() {
        values.clear();
        notifyDataSetChanged();
    }

    public List<Long> getAllDataIds(){
        List<Long> ids = new ArrayList<Long>();
        for (Order o : values) ids.add(o.getId());
        return ids;
    }

    /**
     * Each id is wrapped in a fresh Order holding only that id, and List.remove drops the first
     * element equal to it under Order's equals; ids with no match change nothing. One full refresh
     * follows all the removals.
     */
    public void deleteOrders(List<Long> ids){
        for (Long id : ids) {
            Order o = new Order();
            o.setId(id);
            values.remove(o);
        }
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.history_order_item, parent, false);
        return new ViewHolderItem(v);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        ViewHolderItem itemHolder = (ViewHolderItem) holder;
        Order order = values.get(position);
        // Formats the order time as hour:minute followed by day/month/year.
        itemHolder.tvDate.setText(new SimpleDateFormat("HH:mm dd/MM/yyyy").format(order.getDateAsDate()));
        itemHolder.tvLocalAddress.setText(order.getAddress());
        itemHolder.tvLocalName.setText(order.getName());
        itemHolder.tvPrice.setText(Utils.fmt(order.getTotalAsDouble()) + "€");
        // Uses the row's own Resources, so the plural strings follow the current locale.
        itemHolder.tvNumHaunter.setText(compoundPurchase(itemHolder.tvNumHaunter.getResources(), order.getHaunterSelectionList()));
        itemHolder.tvOrderId.setText(String.valueOf(order.getId()));
    }

    /**
     * Builds one plural phrase per entry with a positive quantity, one per line, in list order.
     * Example: beer 2, soft drink 0 and cocktail 1 give the numberOfBeers phrase for 2, a newline,
     * then the numberOfCocktail phrase for 1; the zero entry is skipped.
     */
    private String compoundPurchase(Resources resources, List<HaunterSelection> haunterSelectionList) {
        StringBuilder sb = new StringBuilder();
        for (HaunterSelection hs : haunterSelectionList) {
            if (hs.getQuantity() > 0) {
                switch (hs.getIdentificador()) {
                    case refresco:
                        sb.append(resources.getQuantityString(R.plurals.numberOfSoftDrinks, hs.getQuantity(), hs.getQuantity()));
                        break;
                    case cana:
                        sb.append(resources.getQuantityString(R.plurals.numberOfBeers, hs.getQuantity(), hs.getQuantity()));
                        break;
                    case copa:
                        sb.append(resources.getQuantityString(R.plurals.numberOfCocktail, hs.getQuantity(), hs.getQuantity()));
                        break;
                }
                sb.append("\n");
            }
        }
        // Drops the newline appended after the last phrase. An empty builder means nothing was
        // ordered and gives the empty string.
        if (sb.length() > 0){
            return sb.toString().substring(0, sb.length() - 1);
        } else {
            return "";
        }
    }

    @Override
    public int getItemCount() {
        return values.size();
    }

    public class ViewHolderItem extends RecyclerView.ViewHolder {

        @BindView(R.id.swipeLayout)
        SwipeLayout swipeLayout;
            @BindView(R.id.bottom_wrapper)
            FrameLayout bottomWrapper;

            @BindView(R.id.tv_order_id)
            TextView tvOrderId;
            @BindView(R.id.tv_price)
            TextView tvPrice;
            @BindView(R.id.tv_num_haunter)
            TextView tvNumHaunter;
            @BindView(R.id.tv_date)
            TextView tvDate;
            @BindView(R.id.tv_local_name)
            TextView tvLocalName;
            @BindView(R.id.tv_local_address)
            TextView tvLocalAddress;

        public ViewHolderItem(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            swipeLayout.setShowMode(SwipeLayout.ShowMode.LayDown);
            swipeLayout.addSwipeListener(new SwipeLayout.SwipeListener() {
                // True only after onOpen and until the next start of opening or closing. So a
                // release counts as a delete gesture only when the row was already fully open
                // before this drag.
                boolean opened = false;

                @Override
                public void onStartOpen(SwipeLayout layout) {
                    opened = false;
                }

                @Override
                public void onOpen(SwipeLayout layout) {
                    opened = true;
                }

                @Override
                public void onStartClose(SwipeLayout layout) {
                    opened = false;
                }

                @Override
                public void onClose(SwipeLayout layout) {
                    opened = false;
                }

                @Override
                public void onUpdate(SwipeLayout layout, int leftOffset, int topOffset) {
                    //you are swiping.
                }

                @Override
                public void onHandRelease(SwipeLayout layout, float xvel, float yvel) {
                    if (opened) {
                        if (deleteOrderHandler != null) {
                            // getLayoutPosition picks the order at the row's current layout index;
                            // the order is only reported here, not removed.
                            deleteOrderHandler.onSelect(values.get(getLayoutPosition()));
                        }
                        opened = false;
                        // Closes with animation; the close events then reset opened again.
                        swipeLayout.close(true);
                    }
                }
            });
        }

    }

}
