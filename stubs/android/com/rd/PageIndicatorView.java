// Stand-in for the PageIndicatorView of the com.rd library: a plain view holding the onboarding
// indicator's place in the layout. The app calls nothing on it, so it draws nothing.
package com.rd;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class PageIndicatorView extends View {

    public PageIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
