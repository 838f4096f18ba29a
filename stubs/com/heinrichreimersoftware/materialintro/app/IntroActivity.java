// Stand-in for the material-intro library's IntroActivity, which no registry reached here serves:
// shows the added slides one at a time in their order, with Back and Next (Finish on the last);
// moving past a slide that names a permission asks for it first, unless it is granted.
package com.heinrichreimersoftware.materialintro.app;

import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.heinrichreimersoftware.materialintro.slide.SimpleSlide;

import java.util.ArrayList;
import java.util.List;

public class IntroActivity extends AppCompatActivity {
    private static final int REQ_CODE_SLIDE_PERMISSION = 1;
    private final List<SimpleSlide> slides = new ArrayList<>();
    private int position;
    private boolean fullscreen;
    private LinearLayout root;
    private TextView title, description;
    private ImageView image;
    private Button back, next;

    public void setFullscreen(boolean fullscreen) {
        this.fullscreen = fullscreen;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (fullscreen) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        int padding = (int) (24 * getResources().getDisplayMetrics().density);
        root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setPadding(padding, padding, padding, padding);
        title = new TextView(this);
        title.setTextSize(26);
        description = new TextView(this);
        description.setTextSize(18);
        description.setPadding(0, padding / 2, 0, padding / 2);
        image = new ImageView(this);
        back = new Button(this);
        back.setText("Back");
        back.setOnClickListener(v -> show(position - 1));
        next = new Button(this);
        next.setOnClickListener(v -> moveOn());
        LinearLayout buttons = new LinearLayout(this);
        buttons.addView(back);
        buttons.addView(next);
        for (TextView text : new TextView[]{title, description}) {
            text.setTextColor(Color.WHITE);
            text.setGravity(Gravity.CENTER);
            root.addView(text);
        }
        root.addView(image, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, 0, 1));
        root.addView(buttons);
        setContentView(root);
    }

    public void addSlide(SimpleSlide slide) {
        slides.add(slide);
        show(position);
    }

    private void moveOn() {
        String permission = slides.get(position).permission;
        if (permission != null && ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{permission}, REQ_CODE_SLIDE_PERMISSION);
        } else if (position == slides.size() - 1) {
            finish();
        } else {
            show(position + 1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The answer, whatever it is, takes the user on to the next slide.
        if (requestCode == REQ_CODE_SLIDE_PERMISSION && position < slides.size() - 1) {
            show(position + 1);
        }
    }

    private void show(int index) {
        position = index;
        SimpleSlide slide = slides.get(index);
        title.setText(slide.title);
        description.setText(slide.description);
        image.setImageResource(slide.image);
        root.setBackgroundColor(ContextCompat.getColor(this, slide.background));
        getWindow().setStatusBarColor(ContextCompat.getColor(this, slide.backgroundDark));
        back.setEnabled(index > 0);
        next.setText(index == slides.size() - 1 ? "Finish" : "Next");
    }
}
