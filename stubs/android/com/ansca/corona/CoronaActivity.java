// Stand-in for the Corona runtime (the host program, not to be had here): the app's activity, with a
// FrameLayout over its content for the views of the plugins.
package com.ansca.corona;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class CoronaActivity extends Activity {
    private FrameLayout overlayView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overlayView = new FrameLayout(this);
        addContentView(overlayView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        CoronaEnvironment.coronaActivity = this;
    }

    public FrameLayout getOverlayView() {
        return overlayView;
    }
}
