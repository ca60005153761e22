/*
 * Supplies the three onboarding walkthrough pages to a ViewPager, each an OnBoardFragment built
 * from one step's two title-line strings and its body text string.
 */
package com.mirevan.beerhaunter.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.mirevan.beerhaunter.R;
import com.mirevan.beerhaunter.ui.onboard.fragment.OnBoardFragment;

public class OnBoardPagerAdapter extends FragmentStatePagerAdapter {
    /**
     * Must match the cases in getItem; a larger count would show blank pages from the default
     * branch.
     */
    private static final int NUM_PAGES = 3;

    FragmentManager fm;

    public OnBoardPagerAdapter(FragmentManager fm) {
        super(fm);
        this.fm = fm;
    }

    @Override
    public Fragment getItem(int position) {

        switch (position) {

            // Positions outside 0–2 get an empty Fragment instead of an exception.
            default:
                return new Fragment();

            // Passes resource ids, not resolved text, in the order first title line, second title
            // line, body.
            case 0: {
                return OnBoardFragment.newInstance(R.string.WALKTHROUGH_STEP1_TITLE_LINE1, R.string.WALKTHROUGH_STEP1_TITLE_LINE2, R.string.WALKTHROUGH_STEP1_TEXT);
            }

            case 1: {
                return OnBoardFragment.newInstance(R.string.WALKTHROUGH_STEP2_TITLE_LINE1, R.string.WALKTHROUGH_STEP2_TITLE_LINE2, R.string.WALKTHROUGH_STEP2_TEXT);
            }

            case 2: {
                return OnBoardFragment.newInstance(R.string.WALKTHROUGH_STEP3_TITLE_LINE1, R.string.WALKTHROUGH_STEP3_TITLE_LINE2, R.string.WALKTHROUGH_STEP3_TEXT);
            }
        }
    }

    @Override
    public int getCount() {
        return NUM_PAGES;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return super.instantiateItem(container, position);
    }
}
