/*
 * Text view that applies the shared light Montserrat typeface from each of its three constructors,
 * so the font is set whether the view is built in code or inflated from XML.
 */
package ch.melvelia.nineteendegrees.views.FontViews;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class MontserratLightTextView extends AppCompatTextView {
    public MontserratLightTextView(Context context) {
        super(context);
        initializeFont();
    }

    public MontserratLightTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initializeFont();
    }

    public MontserratLightTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initializeFont();
    }

    private void initializeFont() {
        // In the layout preview the font loader is skipped, and the view shows the default
        // typeface.
        if (!isInEditMode())
            this.setTypeface(FontCreator.getInstance().getMontserratLight());
    }
}
