/*
 * Builds a single-choice AlertDialog over a list of values of any type and reports the user's
 * choice through a DialogSelectHandler. show runs init, which computes the labels and the
 * preselected row before the dialog is created. The dialog is created only on the first show, so
 * setRenderer and setSuffix take effect only if called before then. Clicking a row updates the
 * selected position and value, OK passes them to the handler, and Cancel passes null and -1.
 */
package com.mirevan.beerhaunter.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.WindowManager;

import androidx.appcompat.app.AlertDialog;

import com.mirevan.beerhaunter.R;

import java.util.List;

public class OptionsDialog<DATA> extends AlertDialog.Builder {

    private Context context;
    List<DATA> options;
    /**
     * -1 means nothing is preselected. init replaces this value with the row it finds.
     */
    int selectedPosition = -1;
    DATA selectedOption;
    String suffix;
    private AlertDialog dialog;
    OptionsDialogRenderer<DATA> renderer;
    private DialogSelectHandler<DATA> listener;

    public OptionsDialog(Context context, List<DATA> options, DATA selectedOption, DialogSelectHandler<DATA> listener) {
        super(context, R.style.dialogTheme);
        this.context = context;
        this.options = options;
        this.selectedOption = selectedOption;
        this.listener = listener;
        suffix = "";
    }

    public OptionsDialog(Context context, List<DATA> options, DialogSelectHandler<DATA> listener) {
        this(context, options, null, listener);
    }

    public OptionsDialog(Context context, List<DATA> options, int selectedPosition, DialogSelectHandler<DATA> listener) {
        super(context, R.style.dialogTheme);
        this.context = context;
        this.options = options;
        this.selectedPosition = selectedPosition;
        this.listener = listener;
        suffix = "";
    }

    private void init() {
        setTitle(context.getString(R.string.UTILS_OPTIONS_DIALOG_TITLE));

        if (options == null) {
            return;
        }

        CharSequence[] optionsText = new CharSequence[options.size()];
        int pos = -1;
        for (int i = 0; i < options.size(); i++) {
            if (renderer != null) {
                optionsText[i] = renderer.onRender(options.get(i));
            } else {
                // Without a renderer the label is toString plus suffix. A renderer's label is used
                // as is and ignores suffix.
                optionsText[i] = options.get(i).toString() + suffix;
            }
            // A row is preselected when it equals selectedOption or sits at selectedPosition, and
            // if several rows match, the last one wins. If none matches, pos stays -1 and no row
            // is checked.
            if (options.get(i).equals(selectedOption) || (i == selectedPosition)){
                pos = i;
            }
        }
        selectedPosition = pos;

        setSingleChoiceItems(optionsText, pos, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                selectedPosition = which;
                selectedOption = options.get(which);
            }
        });
        setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Log.d(Constants.TAG, "selected option: " + selectedOption);
                // The handler is called only when an option value is held, either passed to the
                // first constructor or picked by a click. A preselection by position alone sets no
                // value, so pressing OK without a click sends nothing.
                if (listener != null && selectedOption != null)
                    listener.onSelect(selectedOption, selectedPosition);
            }
        });
        setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Log.d(Constants.TAG, "Cancel Dialog without select anything");
                if (listener != null)
                    listener.onSelect(null, -1);
            }
        });
    }

    public void setSuffix(String suffix) {
        this.suffix = suffix;
    }

    @Override
    public AlertDialog show() {
        init();
        if (dialog == null) {
            dialog = create();
        }

        dialog.show();

        // Shifts the shown window up by twice the large_margin dimension in pixels. getWindow is
        // read after show.
        int offset = getContext().getResources().getDimensionPixelSize(R.dimen.large_margin) * 2;
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        layoutParams.y = -offset;
        dialog.getWindow().setAttributes(layoutParams);

        return dialog;
    }

    public void setRenderer(OptionsDialogRenderer<DATA> renderer) {
        this.renderer = renderer;
    }

    public interface OptionsDialogRenderer<DATA> {
        public String onRender(DATA data);
    }

    public interface DialogSelectHandler<DATA> {
        public void onSelect(DATA data, int position);
    }
}
