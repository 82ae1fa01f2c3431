/*
 * Button that uses the Montserrat light typeface outside the layout editor. It can add a custom
 * "favorised" entry to its drawable state so that state-based drawables or colours can react to
 * it.
 */
package ch.melvelia.nineteendegrees.views.detail_views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import ch.melvelia.nineteendegrees.R;
import ch.melvelia.nineteendegrees.views.font_views.FontCreator;

public class MontserratLightButton extends AppCompatButton {

    /**
     * A single custom state attribute, merged into the drawable state while the flag is set.
     */
    private static final int[] STATE_FAVORISED = {
            R.attr.favorised
    };

    private boolean isFavorised = false;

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
        if (!isInEditMode()) {
            FontCreator fontCreator = FontCreator.getInstance();
            setTypeface(fontCreator.getMontserratLight());
        }
    }

    /**
     * Rebuilds the drawable state at once, since onCreateDrawableState reads the flag.
     */
    public void setFavorised(boolean favorised) {
        isFavorised = favorised;
        refreshDrawableState();
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        // Asks for one extra slot so that mergeDrawableStates has room for the favorised entry.
        // Without that slot, the array could be too small to hold it.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (isFavorised) {
            mergeDrawableStates(drawableState, STATE_FAVORISED);
        }
        return drawableState;
    }
}
