/*
 * A CoordinatorLayout behavior that links a view to any BottomSheet sibling. Whenever the sheet
 * moves, it forwards the sheet to BottomSheetObserver and tints the view black, with alpha rising
 * from zero at preview to 30% at full.
 */
package ch.melvelia.nineteendegrees.views.bottom_sheet;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

public class BottomSheetDimBehavior extends CoordinatorLayout.Behavior<View> {
    private final static String TAG = "BottomSheetBehavior";

    public BottomSheetDimBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean layoutDependsOn(@NonNull CoordinatorLayout parent, @NonNull View child, @NonNull View dependency) {
        return dependency instanceof BottomSheet;
    }

    @Override
    public boolean onDependentViewChanged(@NonNull CoordinatorLayout parent, @NonNull View child, @NonNull View dependency) {
        if(dependency instanceof  BottomSheet){
            BottomSheet bottomSheetDependency = (BottomSheet) dependency;

            BottomSheetObserver.getInstance().bottomSheetMoved(bottomSheetDependency);

            float fullThreshold = bottomSheetDependency.previewToFullInterpolation();
            // Alpha is factor × 0.3 × 255, truncated. A factor of 0.75 gives 57, full gives 76,
            // and at or below preview the factor is 0, so the view is transparent.
            child.setBackgroundColor(Color.argb((int) (fullThreshold * 0.3 * 255), 0, 0, 0));
        }
        return true;
    }

    private float getInterpolationOf(float distMin, float yPos) {
        return 1 - 1 / distMin * yPos;
    }
}
