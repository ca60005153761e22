/*
 * Menu with three buttons, each opening ReferencesTextActivity for one drink type. The type
 * travels in the PRICE_TYPE extra as the name of a Price.DRINK_TYPE constant. The receiving screen
 * turns it back into the constant with valueOf, so the extra must be the exact constant name.
 */
package com.mirevan.beerhaunter.ui.menu;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torrito.dekaservice.pojo.Price;
import com.mirevan.beerhaunter.BaseActivity;
import com.mirevan.beerhaunter.R;

public class ReferencesActivity extends BaseActivity {

    @BindView(R.id.btn_coups)
    View btnCoups;

    @BindView(R.id.btn_beer)
    View btnBeer;

    @BindView(R.id.btn_soft_drinks)
    View btnSoftDrinks;

    private Price priceSelected;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_references);
        ButterKnife.bind(this);

        printBackOption();

        configure();
    }

    private void configure() {
        btnBeer.setOnClickListener((View view) -> {
            Intent intent = new Intent(this, ReferencesTextActivity.class);
            // name() gives the constant's exact spelling, here cana, which valueOf in
            // ReferencesTextActivity has to match.
            intent.putExtra(ReferencesTextActivity.PRICE_TYPE, Price.DRINK_TYPE.cana.name());
            startActivity(intent);
        });

        btnCoups.setOnClickListener((View view) -> {
            Intent intent = new Intent(this, ReferencesTextActivity.class);
            intent.putExtra(ReferencesTextActivity.PRICE_TYPE, Price.DRINK_TYPE.copa.name());
            startActivity(intent);
        });

        btnSoftDrinks.setOnClickListener((View view) -> {
            Intent intent = new Intent(this, ReferencesTextActivity.class);
            intent.putExtra(
                    ReferencesTextActivity.PRICE_TYPE,
                    Price.DRINK_TYPE.refresco.name()
            );
            startActivity(intent);
        });
    }
}
