/*
 * Lets the user build a drink order for one venue. Three ProductSelectionView rows (beer, soft
 * drink and coup) feed add and remove events into the haunterSelection list, capped at the venue's
 * maximum item count, and every change reprints the total with any coupon discount.
 * setHaunterPrices must run before items can be added or a coupon validated, since it sets
 * maxHaunters and local. A code entered in the coupon dialog is checked with RestService, and on
 * success both its discount and the code are kept. The pay button calls buttonClickHandler only
 * when something is selected, and callers read the result through the public getters and
 * calculatePrice.
 */
package com.mirevan.beerhaunter.ui.views;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torrito.dekaservice.dto.CouponResponseDTO;
import com.torrito.dekaservice.dto.HaunterSelection;
import com.torrito.dekaservice.pojo.Local;
import com.torrito.dekaservice.pojo.Price;
import com.torrito.dekaservice.service.RestService;
import com.torrito.dekaservice.service.ServiceCallback;
import com.mirevan.beerhaunter.BaseActivity;
import com.mirevan.beerhaunter.HaunterApp;
import com.mirevan.beerhaunter.R;
import com.mirevan.beerhaunter.events.AddRemoveHandler;
import com.mirevan.beerhaunter.events.ClickHandler;
import com.mirevan.beerhaunter.events.SelectionHandler;
import com.mirevan.beerhaunter.ui.identify.LoginRegisterActivity;
import com.mirevan.beerhaunter.utils.Constants;
import com.mirevan.beerhaunter.utils.PreferencesManager;
import com.mirevan.beerhaunter.utils.Utils;
import com.mirevan.beerhaunter.utils.dialog.HaunterCouponDialog;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Currency;
import java.util.List;
import java.util.Random;

public class HaunterSelectionView extends FrameLayout {

    @BindView(R.id.error_text)
    TextView errorText;

    @BindView(R.id.data_container)
    LinearLayout dataContainer;

    @BindView(R.id.beer_product_selection)
    ProductSelectionView beerProductSelection;

    @BindView(R.id.softdrink_product_selection)
    ProductSelectionView softDrinkProductSelection;

    @BindView(R.id.coup_product_selection)
    ProductSelectionView coupProductSelection;

    @BindView(R.id.tv_total_price)
    TextView tvPrice;

    @BindView(R.id.btn_pay)
    ViewGroup btnPay;

    @BindView(R.id.tv_button_text)
    TextView tvButtonText;

    @BindView(R.id.coupon_link)
    TextView couponLink;

    @BindView(R.id.tv_coupon)
    TextView tvCoupon;

    @BindView(R.id.btn_remove_coupon)
    ImageView btnRemoveCoupon;

    ClickHandler buttonClickHandler;

    /**
     * One entry per selected product, each carrying its quantity and unit price; removeHaunter
     * drops entries that reach zero.
     */
    private List<HaunterSelection> haunterSelection;
    /**
     * The venue's limit on total items across all products; it stays 0 until setHaunterPrices
     * runs, which blocks every add.
     */
    private int maxHaunters;
    private Local local;
    private CouponResponseDTO coupon;
    /**
     * EUR currency with 0 to 2 fraction digits, so 6.0 prints as 6 and 5.4 stays 5.4, with the
     * separator depending on locale; the euro sign is appended in printPrice.
     */
    private DecimalFormat formatter;
    /**
     * The code the user typed for the accepted coupon, returned by getCoupon and cleared together
     * with coupon.
     */
    String couponName;

    public HaunterSelectionView(Context context) {
        this(context, null);
    }

    public HaunterSelectionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HaunterSelectionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.maxHaunters = 0;
        View container = LayoutInflater.from(context).inflate(R.layout.haunter_selection_view, this, true);
        ButterKnife.bind(this, container);

        this.haunterSelection = new ArrayList<>();
        configure();
    }

    private void configure() {
        formatter = new DecimalFormat();
        formatter.setCurrency(Currency.getInstance("EUR"));
        formatter.setMinimumFractionDigits(0);
        formatter.setMaximumFractionDigits(2);

        // When the settings carry sell-button words, one is picked at random for the pay button;
        // otherwise the layout text stays.
        if (HaunterApp.settingsDTO!=null && HaunterApp.settingsDTO.getWordsSellButton() != null
                && !HaunterApp.settingsDTO.getWordsSellButton().isEmpty()) {
            Random rand = new Random();
            int randomPos = rand.nextInt(HaunterApp.settingsDTO.getWordsSellButton().size());
            tvButtonText.setText(HaunterApp.settingsDTO.getWordsSellButton().get(randomPos));
        }

        btnPay.setOnClickListener((v) -> {
            // Pressing pay with nothing selected is ignored.
            if (getQuantitySelected() == 0) {
                return;
            }
            if (buttonClickHandler != null) {
                buttonClickHandler.onClick();
            }
        });

        couponLink.setPaintFlags(couponLink.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        couponLink.setOnClickListener((v) -> {
            // Without a logged-in user, the coupon link opens login with EXTRA_CANFINISH set
            // instead of opening the dialog.
            if (PreferencesManager.getInstance().getUser() == null) {
                Intent intent = new Intent(getContext(), LoginRegisterActivity.class);
                intent.putExtra(Constants.EXTRA_CANFINISH, true);
                getContext().startActivity(intent);
            } else {
                showCouponDialog();
            }
        });

        btnRemoveCoupon.setOnClickListener((v) -> setCoupon(null));
    }

    public void createHandler(ProductSelectionView productSelectionView, Price price) {
        productSelectionView.setAddRemoveHandler(new AddRemoveHandler() {
            @Override
            public void onAdd() {
                // Example with maxHaunters 4: when 4 items are already selected, the add is
                // refused and the row's quantity is set back by one to match haunterSelection,
                // which was not changed.
                if (canAddProducts()) {
                    addHaunter(price);
                } else {
                    productSelectionView.setNewQuantity(productSelectionView.getQuantity() - 1);
                }
            }

            @Override
            public void onRemove() {
                removeHaunter(price);
            }
        });
    }

    public void setHaunterAvailable(boolean available) {
        // INVISIBLE rather than GONE keeps each view's space in the layout while switching.
        errorText.setVisibility(available ? INVISIBLE : VISIBLE);
        dataContainer.setVisibility(available ? VISIBLE : INVISIBLE);
    }

    public void setHaunterPrices(Local local, List<Price> prices) {
        this.local = local;
        Price beerPrice = Utils.getHaunterPrice(prices, Price.DRINK_TYPE.cana);
        // A product is enabled only if the venue's available list contains its price, as found by
        // contains.
        beerProductSelection.setData(beerPrice, local.getAvailableProducts().contains(beerPrice));
        createHandler(beerProductSelection, beerPrice);

        Price softDrinkPrice = Utils.getHaunterPrice(prices, Price.DRINK_TYPE.refresco);
        softDrinkProductSelection.setData(softDrinkPrice, local.getAvailableProducts().contains(softDrinkPrice));
        createHandler(softDrinkProductSelection, softDrinkPrice);

        Price coupPrice = Utils.getHaunterPrice(prices, Price.DRINK_TYPE.copa);
        coupProductSelection.setData(coupPrice, local.getAvailableProducts().contains(coupPrice));
        createHandler(coupProductSelection, coupPrice);

        maxHaunters = local.getMaxPurchaseItems();
        printPrice();
    }

    public void setButtonClickHandler(ClickHandler buttonClickHandler) {
        this.buttonClickHandler = buttonClickHandler;
    }


    public void reset() {
        // setCoupon(null) also clears couponName and reprints. The list is then replaced by a new
        // one, so a list obtained earlier from getHaunterSelection keeps its old entries.
        setCoupon(null);
        this.haunterSelection = new ArrayList<>();
        printPrice();
    }

    private boolean canAddProducts() {
        int totalQuantity = 0;
        for(HaunterSelection h : haunterSelection) {
            totalQuantity += h.getQuantity();
        }
        // Strictly less than, so the total can reach maxHaunters but never pass it through adds.
        return totalQuantity < maxHaunters;
    }

    private void addHaunter(Price price) {
        // indexOf matches this fresh entry against existing ones, so HaunterSelection.equals
        // decides whether an existing entry is incremented or a new one is added.
        HaunterSelection selection = new HaunterSelection(price.getId(), price.getIdentificador());
        selection.setPrice(price.getPrice());
        int pos = haunterSelection.indexOf(selection);
        if (pos > -1) {
            haunterSelection.get(pos).addOneProduct();
        } else {
            haunterSelection.add(selection);
        }
        printPrice();
    }

    private void removeHaunter(Price price) {
        HaunterSelection selection = new HaunterSelection(price.getId(), price.getIdentificador());
        int pos = haunterSelection.indexOf(selection);
        // Removing a product that is not in the list changes nothing and skips the reprint.
        if (pos > -1) {
            haunterSelection.get(pos).removeOneProduct();
            if (haunterSelection.get(pos).getQuantity() == 0) {
                haunterSelection.remove(pos);
            }
            printPrice();
        }
    }

    private void printPrice() {
        tvPrice.setText(formatter.format(calculatePrice()) + "€");
        // Asks the parent to lay out again, since the new text can change the label's width.
        tvPrice.getParent().requestLayout();
    }


    /**
     * Sums unit price times quantity, then subtracts the coupon, either as a fixed amount or as a
     * percentage of that sum. Example: 2 at 1.5 plus 1 at 3 is 6.0; a 10 percent coupon leaves
     * 5.4, and a fixed coupon of 8 gives -2, which is floored to 0.
     */
    public double calculatePrice() {
        double price = 0;
        for(HaunterSelection h : haunterSelection) {
            price += (h.getPrice() * h.getQuantity());
        }
        double discount = 0;
        if (coupon != null) {
            if (!coupon.isPercent()) {
                discount = coupon.getDescuento();
            } else {
                discount = price * coupon.getDescuento() / 100;
            }
        }
        return Math.max(price - discount, 0);
    }

    private void setCoupon(CouponResponseDTO coupon) {
        this.coupon = coupon;
        if (coupon != null) {
            tvCoupon.setVisibility(VISIBLE);
            // Percent and fixed coupons use different strings, and both are filled with the
            // discount formatted the same way as the price.
            tvCoupon.setText(getContext().getString(coupon.isPercent() ? R.string.COUPON_DISCOUNT_PERCENT_TEXT : R.string.COUPON_DISCOUNT_TEXT, formatter.format(coupon.getDescuento())));
            btnRemoveCoupon.setVisibility(VISIBLE);
        } else {
            // couponName is cleared only here; for a valid coupon, validateCoupon sets it before
            // calling this method.
            couponName = null;
            tvCoupon.setVisibility(GONE);
            btnRemoveCoupon.setVisibility(GONE);
        }
        printPrice();
    }

    private void showCouponDialog() {
        final HaunterCouponDialog dialog = HaunterCouponDialog.newInstance();
        dialog.setOnCouponSelection(new SelectionHandler<String>() {
            @Override
            public void onSelect(String id) {
                validateCoupon(id, dialog);
            }
        });
        // If the fragment manager refuses to show the dialog with IllegalStateException, the tap
        // does nothing.
        try {
            dialog.show(((BaseActivity)getContext()).getSupportFragmentManager(), "couponDialog");
        } catch (IllegalStateException e) {

        }
    }

    private void validateCoupon(String couponCode, final HaunterCouponDialog dialog) {
        ((BaseActivity)getContext()).showLoading();
        new RestService(getContext()).validateCoupon(local.getId(), couponCode, new ServiceCallback<CouponResponseDTO>() {
            @Override
            public void onResults(CouponResponseDTO results) {
                // A response flagged with errors goes through onError with its reason and leaves
                // the dialog open, so another code can be tried.
                if (results.isErrors()) {
                    onError(results.getReason());
                } else {
                    // The code is stored before setCoupon because setCoupon leaves couponName
                    // untouched for a non-null coupon.
                    couponName = couponCode;
                    HaunterSelectionView.this.setCoupon(results);
                    dialog.dismiss();
                }
            }

            @Override
            public void onError(String error) {
                ((BaseActivity)getContext()).showError(error);
            }

            @Override
            protected void onFinish() {
                ((BaseActivity)getContext()).dismissLoading();
            }
        });
    }

    /**
     * The same sum as canAddProducts; the pay button uses it to tell whether anything is selected.
     */
    public int getQuantitySelected() {
        int totalQuantity = 0;
        for(HaunterSelection h : haunterSelection) {
            totalQuantity += h.getQuantity();
        }
        return totalQuantity;
    }

    /**
     * Returns the live list, not a copy; reset swaps in a new list rather than clearing this one.
     */
    public List<HaunterSelection> getHaunterSelection() {
        return haunterSelection;
    }

    public String getCoupon() {
        return couponName;
    }
}
