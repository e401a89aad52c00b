package com.solvarex.psychicsutra;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Robolectric's own TabHost and TabSpec shadows keep tabs in a list of their own and hand out no
 * TabWidget; the app's tab screens read the real widget, so these empty shadows let both run their
 * own code.
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

    /**
     * Both shadows implement nothing, so TabHost and TabSpec calls run the real Android code.
     */
    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }
}
