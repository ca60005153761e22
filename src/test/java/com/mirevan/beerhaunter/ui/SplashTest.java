package com.mirevan.beerhaunter.ui;

import com.mirevan.beerhaunter.AppTestBase;
import com.mirevan.beerhaunter.ui.onboard.OnBoardActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class SplashTest extends AppTestBase {

    @Test
    public void firstStartOpensOnboarding() {
        InitialActivity activity = Robolectric.buildActivity(InitialActivity.class).setup().get();
        waitUntil(() -> {
            idleFor(100);
            return activity.isFinishing();
        });
        assertEquals(OnBoardActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
