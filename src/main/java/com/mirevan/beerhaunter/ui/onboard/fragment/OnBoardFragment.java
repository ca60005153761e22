/*
 * One onboarding slide that shows a title, subtitle and body text given as string resource ids.
 * newInstance packs the three ids into the arguments bundle. onCreateView inflates the layout and
 * binds the two text views, then fillData reads the ids back. onDestroyView releases the bindings.
 */
package com.mirevan.beerhaunter.ui.onboard.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.mirevan.beerhaunter.R;

public class OnBoardFragment extends Fragment {

    private static final String ARG_TEXT = "arg.text";
    private static final String ARG_TITLE = "arg.title";
    private static final String ARG_SUBTITLE = "arg.subtitle";

    @BindView(R.id.tv_title)
    TextView tvWelcomeTitle;

    @BindView(R.id.tv_text)
    TextView tvWelcomeText;

    Unbinder unbinder;

    /**
     * The fragment must be created through this method, since fillData reads getArguments
     * directly. Arguments also survive the framework recreating the fragment, unlike constructor
     * parameters.
     */
    public static OnBoardFragment newInstance(int titleId, int subtitleId, int textId) {

        Bundle args = new Bundle();
        args.putInt(ARG_TITLE, titleId);
        args.putInt(ARG_SUBTITLE, subtitleId);
        args.putInt(ARG_TEXT, textId);
        OnBoardFragment fragment = new OnBoardFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.onboard_fragment, container, false);
        unbinder = ButterKnife.bind(this, v);
        fillData();
        return v;
    }

    private void fillData() {

        int idText = getArguments().getInt(ARG_TEXT);
        int idTitle = getArguments().getInt(ARG_TITLE);
        int idSubtitle = getArguments().getInt(ARG_SUBTITLE);

        // Title and subtitle share one view, joined with a line break. The body id is passed
        // straight to setText as a resource.
        tvWelcomeTitle.setText(getString(idTitle) + "\n" + getString(idSubtitle));
        tvWelcomeText.setText(idText);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the view references bound in onCreateView, so the fragment does not keep the
        // destroyed view hierarchy.
        unbinder.unbind();
    }

}
