/*
 * The texts travel in the fragment's arguments, set by newInstance, while the dismiss handler is
 * set separately. Both buttons go through close, and back or an outside touch go through onCancel.
 * Either way the handler runs once with the outcome.
 */
package com.mirevan.beerhaunter.utils.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.mirevan.beerhaunter.R;
import com.mirevan.beerhaunter.events.SelectionHandler;

/**
 * The app's message dialog: a message with an accept button and, when a cancel text is given, a
 * cancel button. The dismiss handler runs when the user closes it, with true only for accept.
 */
public class HaunterDialog extends DialogFragment {

    /**
     * These keys are shared by newInstance, which writes them, and onCreateView, which reads them
     * back.
     */
    private static final String ARG_MESSAGE = "arg.message";
    private static final String ARG_ACCEPT = "arg.accept";
    private static final String ARG_CANCEL = "arg.cancel";

    SelectionHandler<Boolean> onDismissHandler;

    /**
     * A null cancelText leaves only the accept button.
     */
    public static HaunterDialog newInstance(String message, String acceptText, String cancelText) {
        Bundle args = new Bundle();
        args.putString(ARG_MESSAGE, message);
        args.putString(ARG_ACCEPT, acceptText);
        args.putString(ARG_CANCEL, cancelText);
        HaunterDialog dialog = new HaunterDialog();
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.haunter_dialog, container, false);
        TextView tvMessage = view.findViewById(R.id.tv_message);
        TextView btnAccept = view.findViewById(R.id.btn_accept);
        TextView btnCancel = view.findViewById(R.id.btn_cancel);

        // The arguments are set only by newInstance, so a dialog built any other way has none and
        // throws here.
        tvMessage.setText(getArguments().getString(ARG_MESSAGE));
        btnAccept.setText(getArguments().getString(ARG_ACCEPT));
        btnAccept.setOnClickListener(v -> close(true));

        String cancelText = getArguments().getString(ARG_CANCEL);
        // Only null hides the button. An empty string still shows a cancel button with no text.
        if (cancelText == null) {
            btnCancel.setVisibility(View.GONE);
        } else {
            btnCancel.setText(cancelText);
            btnCancel.setOnClickListener(v -> close(false));
        }
        return view;
    }

    private void close(boolean accepted) {
        // The dialog is already dismissed when the handler runs, so the handler sees it closed.
        dismiss();
        if (onDismissHandler != null) {
            onDismissHandler.onSelect(accepted);
        }
    }

    /**
     * Back or a touch outside close the dialog as cancel does.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        // dismiss() in close does not lead here, so a button tap never reports twice.
        super.onCancel(dialog);
        if (onDismissHandler != null) {
            onDismissHandler.onSelect(false);
        }
    }

    public void setOnDismissHandler(SelectionHandler<Boolean> onDismissHandler) {
        this.onDismissHandler = onDismissHandler;
    }
}
