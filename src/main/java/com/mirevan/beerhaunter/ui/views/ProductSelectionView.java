/*
 * A quantity picker for one priced product. The constructor inflates the layout into this view,
 * binds the child views and wires the add and remove buttons, which change a counter and report
 * each change to a handler. setData resets the count to zero, shows the price with up to two
 * decimals and a euro sign beside the price's name, and turns all three controls on or off
 * together. setAddRemoveHandler must be called before either button is clicked, since both click
 * paths call the handler.
 */
package com.mirevan.beerhaunter.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torrito.dekaservice.pojo.Price;
import com.mirevan.beerhaunter.R;
import com.mirevan.beerhaunter.events.AddRemoveHandler;

import java.text.DecimalFormat;
import java.util.Currency;

public class ProductSelectionView extends FrameLayout {

    @BindView(R.id.btn_add)
    ImageView btnAdd;
    @BindView(R.id.btn_remove)
    ImageView btnRemove;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.tv_product_number)
    TextView tvProductNumber;
    @BindView(R.id.tv_type)
    TextView tvType;

    /**
     * Current count shown in tvProductNumber. The remove button never takes it below zero, but
     * setNewQuantity accepts any value.
     */
    int quantity = 0;
    AddRemoveHandler addRemoveHandler;

    public ProductSelectionView(Context context) {
        this(context, null);
    }

    public ProductSelectionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProductSelectionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater inflater = LayoutInflater.from(context);
        // Passing true attaches the inflated layout as a child of this FrameLayout, so the bind
        // call that follows can find the ids inside it.
        View root = inflater.inflate(R.layout.product_selection_view, this, true);
        ButterKnife.bind(this, root);
        configure();
    }

    private void configure(){
        tvProductNumber.setText(String.valueOf(quantity));

        btnAdd.setOnClickListener(v -> {
            // The pre-increment stores the new value before it is displayed and before onAdd runs,
            // so a count of 2 shows 3 when the handler is called.
            setNewQuantity(++quantity);
            addRemoveHandler.onAdd();
        });

        btnRemove.setOnClickListener(v -> {
            // At zero a click changes nothing and onRemove is not called.
            if (quantity > 0) {
                quantity--;
                setNewQuantity(quantity);
                addRemoveHandler.onRemove();
            }
        });
    }

    public void setNewQuantity(int quantity){
        this.quantity = quantity;
        tvProductNumber.setText(String.valueOf(quantity));
    }

    public int getQuantity(){
        return quantity;
    }

    public void setData(Price price, boolean enable){
        // New data always starts from a zero count, whatever was picked before.
        setNewQuantity(0);
        DecimalFormat decimalFormat = new DecimalFormat();
        decimalFormat.setCurrency(Currency.getInstance("EUR"));
        // With no minimum fraction digits, a whole price such as 3 prints as "3€", and 2.5 prints
        // with a single decimal.
        decimalFormat.setMinimumFractionDigits(0);
        decimalFormat.setMaximumFractionDigits(2);
        tvPrice.setText(decimalFormat.format(price.getPrice()) + "€");
        tvType.setText(price.getNombre());
        tvType.setEnabled(enable);
        btnRemove.setEnabled(enable);
        btnAdd.setEnabled(enable);
    }

    public void setAddRemoveHandler(AddRemoveHandler addRemoveHandler) {
        this.addRemoveHandler = addRemoveHandler;
    }
}
