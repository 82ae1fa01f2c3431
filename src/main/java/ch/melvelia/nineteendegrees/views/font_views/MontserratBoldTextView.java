/*
 * Text view that applies the shared bold Montserrat typeface after each constructor's superclass
 * setup, so views from code and from layouts get the same font.
 */
package ch.melvelia.nineteendegrees.views.font_views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class MontserratBoldTextView extends AppCompatTextView {

    public MontserratBoldTextView(Context context) {
        super(context);
        initializeFont();
    }

    public MontserratBoldTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initializeFont();
    }

    public MontserratBoldTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initializeFont();
    }

    private void initializeFont() {
        // Skipped in the layout editor, where the view keeps its default font and the font
        // singleton is not touched.
        if(!isInEditMode())
            setTypeface(FontCreator.getInstance().getMontserratBold());
    }
}
