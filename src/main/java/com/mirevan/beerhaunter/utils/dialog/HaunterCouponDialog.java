/*
 * The typed code is trimmed and checked before it reaches the handler, which is set from outside
 * and not kept in the arguments. Cancel only dismisses the dialog and tells the handler nothing.
 */
package com.mirevan.beerhaunter.utils.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

import com.mirevan.beerhaunter.R;
import com.mirevan.beerhaunter.events.SelectionHandler;
import com.mirevan.beerhaunter.utils.Utils;

/**
 * Asks for a coupon code. Apply hands the typed code to the selection handler and leaves the
 * dialog open, so the caller dismisses it once the code is accepted.
 */
public class HaunterCouponDialog extends DialogFragment {

    SelectionHandler<String> onCouponSelection;

    public static HaunterCouponDialog newInstance() {
        return new HaunterCouponDialog();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A theme of 0 keeps the default dialog theme, and the style only removes the title bar.
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.haunter_coupon_dialog, container, false);
        EditText editCoupon = view.findViewById(R.id.edit_coupon);

        view.findViewById(R.id.btn_accept).setOnClickListener(v -> {
            // An empty code is not sent.
            String code = editCoupon.getText().toString().trim();
            if (Utils.hasValue(code) && onCouponSelection != null) {
                onCouponSelection.onSelect(code);
            }
        });
        // Cancelling does not reach onCouponSelection, so the caller learns nothing of it.
        view.findViewById(R.id.btn_cancel).setOnClickListener(v -> dismiss());
        return view;
    }

    public void setOnCouponSelection(SelectionHandler<String> onCouponSelection) {
        this.onCouponSelection = onCouponSelection;
    }
}
