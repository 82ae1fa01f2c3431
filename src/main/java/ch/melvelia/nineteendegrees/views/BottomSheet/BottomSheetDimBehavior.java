/*
 * Coordinator layout behavior that makes a child view depend on a BottomSheet. Each time the sheet
 * changes, it forwards the sheet to the observer and paints the child black, with opacity growing
 * as the sheet moves from preview toward full.
 */
package ch.melvelia.nineteendegrees.views.BottomSheet;

import android.content.Context;
import android.graphics.Color;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.view.View;

// gibt dem Observer Bescheid wenn der Bottom Sheet sich modifiziert hat/bewegt hat
public class BottomSheetDimBehavior extends CoordinatorLayout.Behavior<View> {

	private static final String TAG = "BottomSheetBehavior";

	public BottomSheetDimBehavior(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
		return dependency instanceof BottomSheet;
	}

	@Override
	public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {

		if (dependency instanceof BottomSheet) {
			BottomSheet bottomSheet = (BottomSheet)dependency;

			BottomSheetObserver.getInstance().bottomSheetMoved(bottomSheet);
			double alphaCorrection = 0.3;
			// Opacity peaks at 30%; e.g. interpolation 0.5 gives 0.5 * 0.3 * 255 = 38.
			child.setBackgroundColor(Color.argb((int) (bottomSheet.previewToFullInterpolation() * alphaCorrection * 255.0), 0, 0, 0));
		}
		// True tells the coordinator layout the child was changed.
		return true;

	}

	private float getInterpolationOf (float fullHeight, float currentHeight) {
		return 1 - 1 / fullHeight * currentHeight;
	}

}
