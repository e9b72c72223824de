package com.lorvatro.englishschools.host;

import android.app.Activity;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

/** Records finishAffinity(), which Robolectric treats like finish(), so the host can clear the task. */
@Implements(Activity.class)
public class AffinityShadow extends ShadowActivity {
    public boolean affinityFinished;

    @Implementation
    @Override
    protected void finishAffinity() {
        affinityFinished = true;
        super.finishAffinity();
    }
}
