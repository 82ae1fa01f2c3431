/*
 * A button drawn in Montserrat Light that adds a custom favorised drawable state, so state-list
 * drawables can react to setFavorised.
 */
package ch.melvelia.nineteendegrees.views.DetailViews;

import android.content.Context;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

import ch.melvelia.nineteendegrees.R;
import ch.melvelia.nineteendegrees.views.FontViews.FontCreator;

public class MontserratLightButton extends AppCompatButton {

    private boolean isFavorised = false;
    /**
     * The single extra state that is merged in while favorised.
     */
    private static final int[] STATE_FAVORISED = {R.attr.favorised};

    public MontserratLightButton(Context context) {
        super(context);
        initializeFont();
    }

    public MontserratLightButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initializeFont();
    }

    public MontserratLightButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initializeFont();
    }


    private void initializeFont() {
        if (!isInEditMode())
            this.setTypeface(FontCreator.getInstance().getMontserratLight());
    }

    public void setFavorised(boolean favorised) {
        isFavorised = favorised;
        // Makes the view rebuild its drawable state through onCreateDrawableState.
        refreshDrawableState();
    }


    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        // Asks for one spare slot so the merged state fits in the returned array.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (isFavorised) {
            mergeDrawableStates(drawableState, STATE_FAVORISED);
        }
        return drawableState;
    }

}
