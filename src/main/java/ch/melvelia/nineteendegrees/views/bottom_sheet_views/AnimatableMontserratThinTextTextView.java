/*
 * Animatable bottom sheet text view that applies the thin Montserrat typeface with tighter letter
 * spacing after the parent constructor has read its animation attributes and registered it.
 */
package ch.melvelia.nineteendegrees.views.bottom_sheet_views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import ch.melvelia.nineteendegrees.views.font_views.FontCreator;

public class AnimatableMontserratThinTextTextView extends BottomSheetAnimatableTextView {

    public AnimatableMontserratThinTextTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initializeFont();
    }

    public AnimatableMontserratThinTextTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initializeFont();
    }

    private void initializeFont() {
        if (!isInEditMode()) {
            setTypeface(FontCreator.getInstance().getMontserratThin());
            // Letter spacing is in ems, so -0.1 pulls each glyph closer by a tenth of the text
            // size.
            setLetterSpacing(-0.1f);
        }
    }
}
