/*
 * Animatable bottom sheet text view that applies the light Montserrat typeface after the parent
 * constructor has read its animation attributes and registered it with the observer.
 */
package ch.melvelia.nineteendegrees.views.bottom_sheet_views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import ch.melvelia.nineteendegrees.views.font_views.FontCreator;

public class AnimatableMontserratLightTextTextView extends BottomSheetAnimatableTextView {

    public AnimatableMontserratLightTextTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initializeFont();
    }

    public AnimatableMontserratLightTextTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initializeFont();
    }

    private void initializeFont() {
        // Skipped in the layout editor, where the typeface is not applied and the default font is
        // shown instead.
        if (!isInEditMode()) {
            setTypeface(FontCreator.getInstance().getMontserratLight());
        }
    }
}
