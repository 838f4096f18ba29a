// Stand-in for the Alerter library (com.tapadoo.alerter), which no registry reached here serves:
// a banner with a title and a text at the top of the activity that goes away after a few seconds.
package com.tapadoo.alerter;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class Alerter {
    private static final long DURATION_MS = 3000;
    private final Activity activity;
    private String title = "";
    private String text = "";

    private Alerter(Activity activity) {
        this.activity = activity;
    }

    public static Alerter create(Activity activity) {
        return new Alerter(activity);
    }

    public Alerter setTitle(String title) {
        this.title = title;
        return this;
    }

    public Alerter setText(String text) {
        this.text = text;
        return this;
    }

    public void show() {
        LinearLayout banner = new LinearLayout(activity);
        banner.setOrientation(LinearLayout.VERTICAL);
        banner.setBackgroundColor(Color.parseColor("#D84315"));
        int padding = (int) (16 * activity.getResources().getDisplayMetrics().density);
        banner.setPadding(padding, padding * 2, padding, padding);
        for (String line : new String[]{title, text}) {
            TextView view = new TextView(activity);
            view.setText(line);
            view.setTextColor(Color.WHITE);
            banner.addView(view);
        }
        banner.getChildAt(0).setPadding(0, 0, 0, padding / 2);
        ((TextView) banner.getChildAt(0)).setTextSize(18);
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        decor.addView(banner, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
        banner.postDelayed(() -> decor.removeView(banner), DURATION_MS);
    }
}
