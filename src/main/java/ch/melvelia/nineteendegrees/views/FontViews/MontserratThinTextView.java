/*
 * Text view that applies the shared thin Montserrat typeface from each of its three constructors.
 * On Lollipop and later it also tightens the letter spacing.
 */
package ch.melvelia.nineteendegrees.views.FontViews;

import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class MontserratThinTextView extends AppCompatTextView {
    public MontserratThinTextView(Context context) {
        super(context);
        initializeFont();
    }

    public MontserratThinTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initializeFont();
    }

    public MontserratThinTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initializeFont();
    }

    private void initializeFont() {
        // Both the font and the spacing change are skipped in the layout preview.
        if (!isInEditMode()) {
            this.setTypeface(FontCreator.getInstance().getMontserratThin());
            // setLetterSpacing exists only from API 21 on, so older devices keep the default
            // spacing.
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Negative em units pull the characters closer together, by a tenth of the text
                // size.
                this.setLetterSpacing(-0.1f);
            }
        }
    }

}
