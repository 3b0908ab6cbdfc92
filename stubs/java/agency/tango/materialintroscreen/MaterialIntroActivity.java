// Stand-in for the material-intro-screen library's intro activity: shows the added slides one
// at a time with BACK / NEXT buttons; NEXT past the last slide calls onLastSlidePassed().
package agency.tango.materialintroscreen;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

public class MaterialIntroActivity extends AppCompatActivity {
    private final List<SlideFragment> slides = new ArrayList<>();
    private int current = -1;
    private FrameLayout container;
    private LinearLayout buttonBar;
    private Button back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This stub shows slides with only BACK and NEXT text buttons, with no swiping and no page
        // dots, whereas the material-intro-screen activity pages through a swipeable pager with a
        // dot indicator.
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        container = new FrameLayout(this);
        container.setId(View.generateViewId());
        root.addView(container, new LinearLayout.LayoutParams(MATCH_PARENT, 0, 1f));
        buttonBar = new LinearLayout(this);
        back = new Button(this);
        back.setText("BACK");
        back.setOnClickListener(v -> onBackButton());
        Button next = new Button(this);
        next.setText("NEXT");
        next.setOnClickListener(v -> onNextButton());
        buttonBar.addView(back, new LinearLayout.LayoutParams(0, WRAP_CONTENT, 1f));
        buttonBar.addView(next, new LinearLayout.LayoutParams(0, WRAP_CONTENT, 1f));
        root.addView(buttonBar, new LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT));
        setContentView(root);
    }

    /** Adds a slide; the first one added is shown at once. */
    public void addSlide(SlideFragment slide) {
        slides.add(slide);
        if (current < 0) {
            show(0);
        }
    }

    /** Called when NEXT is pressed on the last slide and it may be passed. */
    public void onLastSlidePassed() {
    }

    private void onNextButton() {
        if (current < 0) {
            return;
        }
        SlideFragment slide = slides.get(current);
        if (!slide.canMoveFurther()) {
            Toast.makeText(this, slide.cantMoveFurtherErrorMessage(), Toast.LENGTH_SHORT).show();
        } else if (current == slides.size() - 1) {
            onLastSlidePassed();
        } else {
            show(current + 1);
        }
    }

    private void onBackButton() {
        if (current > 0) {
            show(current - 1);
        }
    }

    private void show(int index) {
        current = index;
        SlideFragment slide = slides.get(index);
        getSupportFragmentManager().beginTransaction()
                .replace(container.getId(), slide)
                .commitNowAllowingStateLoss();
        container.setBackgroundColor(getResources().getColor(slide.backgroundColor(), getTheme()));
        buttonBar.setBackgroundColor(getResources().getColor(slide.buttonsColor(), getTheme()));
        back.setVisibility(index > 0 ? View.VISIBLE : View.INVISIBLE);
    }
}
