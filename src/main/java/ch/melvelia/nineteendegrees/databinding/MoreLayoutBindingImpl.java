/*
 * Binds the more_layout screen to a MoreFragment. The constructor takes the views found by
 * mapBindings, hands them to the base class and prepares one click callback. executeBindings later
 * writes the app version text and attaches that callback to the rating button. setFragment sets
 * bit 0x1 and requests a rebind, invalidateAll sets bit 0x2, and executeBindings takes and clears
 * both bits under the lock before doing any work. A click reaches _internalCallbackOnClick, which
 * calls the rating-page method of whatever fragment is set at that moment. No observable is
 * registered, so onFieldChange always returns false.
 */
package ch.melvelia.nineteendegrees.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import ch.melvelia.nineteendegrees.R;

public class MoreLayoutBindingImpl extends MoreLayoutBinding implements ch.melvelia.nineteendegrees.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Views without a binding tag are located by id and assigned slots 3 to 31 here. Slots 0,
        // 1 and 2 come from the tagged root layout, the app version text and the rating button.
        sViewsWithIds.put(R.id.moreView, 3);
        sViewsWithIds.put(R.id.header, 4);
        sViewsWithIds.put(R.id.logo, 5);
        sViewsWithIds.put(R.id.app_desc, 6);
        sViewsWithIds.put(R.id.button_spacer, 7);
        sViewsWithIds.put(R.id.title_concept, 8);
        sViewsWithIds.put(R.id.melvelia_logo, 9);
        sViewsWithIds.put(R.id.address, 10);
        sViewsWithIds.put(R.id.website, 11);
        sViewsWithIds.put(R.id.feedback_title, 12);
        sViewsWithIds.put(R.id.mail, 13);
        sViewsWithIds.put(R.id.source_title, 14);
        sViewsWithIds.put(R.id.source_1_bullet, 15);
        sViewsWithIds.put(R.id.source_1_desc, 16);
        sViewsWithIds.put(R.id.source_1_web, 17);
        sViewsWithIds.put(R.id.source_2_bullet, 18);
        sViewsWithIds.put(R.id.source_2_desc, 19);
        sViewsWithIds.put(R.id.source_2_web, 20);
        sViewsWithIds.put(R.id.source_3_bullet, 21);
        sViewsWithIds.put(R.id.source_3_desc, 22);
        sViewsWithIds.put(R.id.source_3_web, 23);
        sViewsWithIds.put(R.id.license_title, 24);
        sViewsWithIds.put(R.id.license_1_bullet, 25);
        sViewsWithIds.put(R.id.license_1_title, 26);
        sViewsWithIds.put(R.id.license_1_desc, 27);
        sViewsWithIds.put(R.id.license_1_web, 28);
        sViewsWithIds.put(R.id.license_2_bullet, 29);
        sViewsWithIds.put(R.id.license_2_title, 30);
        sViewsWithIds.put(R.id.license_2_desc, 31);
    }
    // views
    @NonNull
    private final io.codetail.widget.RevealLinearLayout mboundView0;
    // listeners
    @NonNull
    private final android.view.View.OnClickListener mCallback1;

    public MoreLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 32 is the array size, one more than the highest slot used above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 32, sIncludes, sViewsWithIds));
    }
    private MoreLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 0: no observable slot exists, which matches onFieldChange returning
        // false.
        super(bindingComponent, root, 0
            , (ch.melvelia.nineteendegrees.views.font_views.MontserratLightTextView) bindings[10]
            , (ch.melvelia.nineteendegrees.views.font_views.MontserratLightTextView) bindings[6]
            , (ch.melvelia.nineteendegrees.views.font_views.MontserratLightTextView) bindings[1]
            , (android.widget.Space) bindings[7]
            , (ch.melvelia.nineteendegrees.views.font_views.MontserratLightTextView) bindings[12]
            , (android.widget.ImageView) bindings[4]
            , (ch.melvelia.nineteendegrees.views.font_views.MontserratLightTextView) bindings[25]
            , (ch.melvelia.nineteendegrees.views.font_views.MontserratLightTextView) bindings[27]
            , (ch.melvelia.nineteendegrees.views.font_views.MontserratLightTextView) bindings[26]
            , (ch.melvelia.nineteendegrees.views.font_views.MontserratLightTextView) bindings[28]
            , (ch.melvelia.nineteendegrees.views.font_views.MontserratLightTextView) bindings[29]
            , (ch.melvelia.nineteendegrees.views.font_views.MontserratLightTextView) bindings[31]
            , (ch.melvelia.nineteendegrees.views.font_views.MontserratLightTextView) bindings[30]
            , (ch.melvelia.nineteendegrees.views.font_views.MontserratLightTextView) bindings[24]
            , (android.widget.ImageView) bindings[5]
            , (ch.melvelia.nineteendegrees.views.font_views.MontserratBoldTextView) bindings[13]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
            , (ch.melvelia.nineteendegrees.views.detail_views.MontserratLightButton) bindings[2]
            , (android.widget.ImageView) bindings[9]
            , (ch.melvelia.nineteendegrees.views.font_views.MontserratLightTextView) bindings[15]
            , (ch.melvelia.nineteendegrees.views.font_views.MontserratLightTextView) bindings[16]
            , (ch.melvelia.nineteendegrees.views.font_views.MontserratLightTextView) bindings[17]
            , (ch.melvelia.nineteendegrees.views.font_views.MontserratLightTextView) bindings[18]
            , (ch.melvelia.nineteendegrees.views.font_views.MontserratLightTextView) bindings[19]
            , (ch.melvelia.nineteendegrees.views.font_views.MontserratLightTextView) bindings[20]
            , (ch.melvelia.nineteendegrees.views.font_views.MontserratLightTextView) bindings[21]
            , (ch.melvelia.nineteendegrees.views.font_views.MontserratLightTextView) bindings[22]
            , (ch.melvelia.nineteendegrees.views.font_views.MontserratLightTextView) bindings[23]
            , (ch.melvelia.nineteendegrees.views.font_views.MontserratLightTextView) bindings[14]
            , (ch.melvelia.nineteendegrees.views.font_views.MontserratLightTextView) bindings[8]
            , (ch.melvelia.nineteendegrees.views.font_views.MontserratBoldTextView) bindings[11]
            );
        // Only the three tagged views need their tags cleared; views found by id never carried a
        // binding tag.
        this.appVersion.setTag(null);
        this.mboundView0 = (io.codetail.widget.RevealLinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.ratingButton.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new ch.melvelia.nineteendegrees.generated.callback.OnClickListener(this, 1);
        // Sets only 0x2, which reaches both the text block and the listener block on the first
        // pass, even with no fragment set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 3 is the id that setFragment passes to notifyPropertyChanged; any other id returns
        // false.
        if (3 == variableId) {
            setFragment((ch.melvelia.nineteendegrees.fragments.MoreFragment) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setFragment(@Nullable ch.melvelia.nineteendegrees.fragments.MoreFragment Fragment) {
        // Setting the fragment also changes the click target right away, because the callback
        // reads mFragment on each click.
        this.mFragment = Fragment;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so there is never a field change to handle.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String fragmentAppVersion = null;
        ch.melvelia.nineteendegrees.fragments.MoreFragment fragment = mFragment;

        // After setFragment only 0x1 is set, so the version text is refreshed but the listener
        // block under 0x2 is skipped.
        if ((dirtyFlags & 0x3L) != 0) {


            // With no fragment, fragmentAppVersion stays null and the text view is emptied.
            if (fragment != null) {
                // read fragment.getAppVersion()
                fragmentAppVersion = fragment.getAppVersion();
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.appVersion, fragmentAppVersion);
        }
        // The listener does not depend on the fragment, so it is attached only on invalidateAll;
        // the fragment is looked up when the click arrives.
        if ((dirtyFlags & 0x2L) != 0) {

            this.ratingButton.setOnClickListener(mCallback1);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // fragment != null
        boolean fragmentJavaLangObjectNull = false;
        // fragment
        ch.melvelia.nineteendegrees.fragments.MoreFragment fragment = mFragment;



        // The check runs on the local copy, so a setFragment(null) after it cannot turn the call
        // below into a null dereference.
        fragmentJavaLangObjectNull = (fragment) != (null);
        // A click with no fragment set does nothing. sourceId is not checked because this binding
        // creates only one callback.
        if (fragmentJavaLangObjectNull) {



            fragment.openPlayStoreRatingPage();
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): fragment
        flag 1 (0x2L): invalidateAll
    flag mapping end*/
}
