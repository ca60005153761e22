/*
 * Shows the name and reference text of one drink price, chosen by the drink type named in the
 * PRICE_TYPE extra. onCreate reads the extra and converts it to a Price.DRINK_TYPE. It then looks
 * that type up in the app-wide price list through Utils.getHaunterPrice, and printPrice fills both
 * text views.
 */
package com.mirevan.beerhaunter.ui.menu;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torrito.dekaservice.pojo.Price;
import com.mirevan.beerhaunter.BaseActivity;
import com.mirevan.beerhaunter.HaunterApp;
import com.mirevan.beerhaunter.R;
import com.mirevan.beerhaunter.utils.Utils;

public class ReferencesTextActivity extends BaseActivity {

    @BindView(R.id.tv_menu_title)
    TextView tvMenuTitle;

    @BindView(R.id.tv_reference_text)
    TextView tvReferenceText;

    /**
     * Its value must be a Price.DRINK_TYPE constant name, as ReferencesActivity sends, because
     * valueOf throws on any other string.
     */
    public static final String PRICE_TYPE = "extra.price.type";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_references_text);

        printBackOption();

        ButterKnife.bind(this);

        String extraDrinkType = getIntent()
                .getExtras()
                .getString(PRICE_TYPE);

        // Without the extra, both text views keep their layout content.
        if (extraDrinkType != null) {
            Price.DRINK_TYPE type = Price.DRINK_TYPE.valueOf(extraDrinkType);

            printPrice(Utils.getHaunterPrice(HaunterApp.priceList, type));
        }
    }

    private void printPrice(Price price) {
        // The price name fills the placeholder of the title format string.
        tvMenuTitle.setText(
                getString(
                        R.string.MENU_INCLUDED_REFERENCES_TITLE_VALUE,
                        price.getNombre()
                )
        );

        tvReferenceText.setText(price.getReferencias());
    }
}
