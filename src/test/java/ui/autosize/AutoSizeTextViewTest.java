package ui.autosize;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import com.ss.qjgs.mi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AutoSizeTextViewTest {

    private static float drawnSize(AutoSizeTextView view, String text, int width) {
        view.setText(text);
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, 40f);
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, 100);
        view.draw(new Canvas(Bitmap.createBitmap(width, 100, Bitmap.Config.ARGB_8888)));
        return view.getTextSize();
    }

    // The sizes come from the XML attributes (read in id order): a text set larger is drawn at the maximum.
    // (Shrinking a long text needs real text widths, which Robolectric's legacy graphics do not give; its
    // native graphics are not shipped for Linux on Arm.)
    @Test
    public void xmlMaximumCapsTheTextSize() {
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.os3, "0px")
                .addAttribute(R.attr.s85, "30px")
                .addAttribute(R.attr.rpo, "5px")
                .build();
        AutoSizeTextView view = new AutoSizeTextView(RuntimeEnvironment.getApplication(), attrs);
        view.setLayoutParams(new ViewGroup.LayoutParams(400, 100));

        assertEquals(30f, drawnSize(view, "ok", 400), 0.01f);
    }
}
