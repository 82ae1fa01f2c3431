/*
 * A bottom-sheet animated text view that sets the thin font from the FontCreator singleton and
 * tightens its letter spacing.
 */
package ch.melvelia.nineteendegrees.views.BottomSheetViews;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;

import ch.melvelia.nineteendegrees.views.FontViews.FontCreator;

public class AnimatableMontserratThinTextTextView extends BottomSheetAnimatableTextView {

    public AnimatableMontserratThinTextTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initializeFont();
    }

    public AnimatableMontserratThinTextTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initializeFont();
    }

    private void initializeFont() {
        // Nothing is changed in the layout editor's preview.
        if (!isInEditMode()) {
            this.setTypeface(FontCreator.getInstance().getMontserratThin());
            // setLetterSpacing exists only from API 21; its value is in ems, so -0.1 pulls each
            // glyph a tenth of the text size closer.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                setLetterSpacing(-.1f);
            }
        }
    }
}
