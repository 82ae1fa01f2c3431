/*
 * A bottom-sheet animated text view that also sets its typeface to the light font from the shared
 * FontCreator singleton right after construction.
 */
package ch.melvelia.nineteendegrees.views.BottomSheetViews;

import android.content.Context;
import android.util.AttributeSet;

import ch.melvelia.nineteendegrees.views.FontViews.FontCreator;

public class AnimatableMontserratLightTextTextView extends BottomSheetAnimatableTextView {

    public AnimatableMontserratLightTextTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initializeFont();
    }

    public AnimatableMontserratLightTextTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initializeFont();
    }

    private void initializeFont() {
        // The font is skipped in the layout editor's preview, where isInEditMode is true.
        if (!isInEditMode()) {
            this.setTypeface(FontCreator.getInstance().getMontserratLight());
        }
    }
}
