/*
 * Shows the onboarding slides in a ViewPager and leads to AgeSelectorActivity. configure sets the
 * pager adapter and a page listener that swaps the continue arrow for the finish button on
 * position 2 and logs a screen visit per position. Continue advances one page, and finish opens
 * the age screen. onCreate also subscribes the device to a Firebase Cloud Messaging topic.
 */
package com.mirevan.beerhaunter.ui.onboard;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.mirevan.beerhaunter.BaseActivity;
import com.mirevan.beerhaunter.R;
import com.mirevan.beerhaunter.adapter.OnBoardPagerAdapter;
import com.mirevan.beerhaunter.utils.Constants;
import com.mirevan.beerhaunter.utils.analytics.Analytics;
import com.rd.PageIndicatorView;

public class OnBoardActivity extends BaseActivity {

    @BindView(R.id.btn_continue)
    ImageView btnContinue;
    @BindView(R.id.btn_finish)
    TextView btnFinish;
    @BindView(R.id.vp_onboard)
    ViewPager vpOnboard;
    @BindView(R.id.dots_indicator)
    PageIndicatorView dotsIndicator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_on_board);
        ButterKnife.bind(this);
        configure();
        subscribeToFirebaseTopic();
    }

    private void configure() {
        vpOnboard.setAdapter(new OnBoardPagerAdapter(getSupportFragmentManager()));
        // Keeps up to three pages on each side of the current one alive, so slides within that
        // distance are not recreated when paged back to.
        vpOnboard.setOffscreenPageLimit(3);
        vpOnboard.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
            @Override
            public void onPageSelected(int position) {
                // Positions 0 and 1 show the arrow and position 2 shows finish. INVISIBLE keeps
                // each view's space, so the layout does not shift between pages.
                btnContinue.setVisibility(position < 2 ? View.VISIBLE : View.INVISIBLE);
                btnFinish.setVisibility(position == 2 ? View.VISIBLE : View.INVISIBLE);
                // Positions outside 0 to 2 log no screen visit.
                switch (position) {
                    case 0:
                        Analytics.trackScreenVisit(OnBoardActivity.this, "Onboarding1");
                        break;
                    case 1:
                        Analytics.trackScreenVisit(OnBoardActivity.this, "Onboarding2");
                        break;
                    case 2:
                        Analytics.trackScreenVisit(OnBoardActivity.this, "Onboarding3");
                        break;
                }
            }
        });

        // Hidden up front because onPageSelected is not called for the page shown when the adapter
        // is first set. Without this, page 0 could show finish.
        btnFinish.setVisibility(View.INVISIBLE);
        btnFinish.setOnClickListener(v -> {
            startActivity(AgeSelectorActivity.class, true, true);
        });
        // Moves one page forward. The arrow is hidden on position 2, so it is only tapped from
        // earlier pages.
        btnContinue.setOnClickListener(v -> vpOnboard.setCurrentItem(vpOnboard.getCurrentItem() + 1));
    }

    private void subscribeToFirebaseTopic() {
        // The completion listener does nothing, so this screen does not use the outcome of the
        // subscription.
        FirebaseMessaging.getInstance().subscribeToTopic(Constants.FIREBASE_MESSAGING_TOPIC)
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(Task<Void> task) {
                        // No op
                    }
                });
    }
}
