/*
 * Reads a list of HaunterSelection items from the launching intent's extras and shows them in
 * tvPurchaseText, one text line per item. The return button opens MapActivity.
 */
package com.mirevan.beerhaunter.ui;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torrito.dekaservice.dto.HaunterSelection;
import com.mirevan.beerhaunter.BaseActivity;
import com.mirevan.beerhaunter.HaunterApp;
import com.mirevan.beerhaunter.R;
import com.mirevan.beerhaunter.ui.map.MapActivity;
import com.mirevan.beerhaunter.utils.Constants;
import com.mirevan.beerhaunter.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class EnjoyHaunterActivity extends BaseActivity {

    @BindView(R.id.tv_enjoy_text)
    TextView tvEnjoy;
    @BindView(R.id.tv_purchase_text)
    TextView tvPurchaseText;
    @BindView(R.id.btn_return)
    TextView btnReturn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enjour_haunter);
        ButterKnife.bind(this);

        // The extras or the list may be absent; then printHaunterSelection is skipped and
        // tvPurchaseText keeps whatever the layout gives it.
        Bundle extras = getIntent().getExtras();
        ArrayList<HaunterSelection> haunterSelection = null;
        if (extras != null) {
            haunterSelection = extras.getParcelableArrayList(Constants.EXTRA_DATA);
        }
        if (haunterSelection != null)
            printHaunterSelection(haunterSelection);

        btnReturn.setOnClickListener(view -> startActivity(MapActivity.class, true, true));
    }

    private void printHaunterSelection(List<HaunterSelection> haunterSelection) {
        StringBuilder sb = new StringBuilder();

        for (HaunterSelection selection : haunterSelection) {
            // Each line is the quantity, a space, then the title Utils.getHaunterTitle finds in
            // HaunterApp.priceList for the item's identifier; quantity 2 gives "2 " followed by
            // that title.
            sb.append(selection.getQuantity()).append(" ").append(Utils.getHaunterTitle(HaunterApp.priceList, selection.getIdentificador())).append("\n");

        }
        // Cuts off the last newline; an empty list leaves the builder empty and the text
        // unchanged.
        if (sb.length() > 0)
            tvPurchaseText.setText(sb.toString().substring(0, sb.length() - 1));
    }

}
