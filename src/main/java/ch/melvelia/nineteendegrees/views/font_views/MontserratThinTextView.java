/*
 * Text view that applies the shared thin Montserrat typeface and a tightened letter spacing after
 * each constructor's superclass setup.
 */
package ch.melvelia.nineteendegrees.views.font_views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class MontserratThinTextView extends AppCompatTextView {

    public MontserratThinTextView(Context context) {
        super(context);
        initializeFont();
    }

    public MontserratThinTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initializeFont();
    }

    public MontserratThinTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initializeFont();
    }

    private void initializeFont() {
        // Skipped in the layout editor, where the view keeps its default font and spacing.
        if(!isInEditMode()) {
            setTypeface(FontCreator.getInstance().getMontserratThin());
            // Letter spacing is in ems, so -0.1 tightens each gap by a tenth of the text size, for
            // example 2 px at 20 px text.
            setLetterSpacing(-0.1f);
        }
    }
}
