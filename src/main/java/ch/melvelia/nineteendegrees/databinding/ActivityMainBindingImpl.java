/*
 * Binds a DetailModel to five text views on the main screen: last temperature, poi name, poi
 * region, time of last temperature and maximum temperature. The constructor receives the layout's
 * views as an array indexed by slot, passes most of them to the parent, keeps slots 1 to 5 itself,
 * and calls invalidateAll so the first bind happens. setModel and change notifications from the
 * model set dirty bit 0x1, while invalidateAll sets 0x2. executeBindings takes and clears those
 * bits under the binding's lock, then reads the model and writes the texts. Every read or write of
 * mDirtyFlags is synchronized on this object.
 */
package ch.melvelia.nineteendegrees.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ch.melvelia.nineteendegrees.R;

public class ActivityMainBindingImpl extends ActivityMainBinding  {

    /**
     * No included layouts, so mapBindings has none to resolve.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Maps view ids to slots in the bindings array. Slots 6 to 14 hold views found only by id,
        // and none of them is written in executeBindings.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.main_content_container, 6);
        sViewsWithIds.put(R.id.map, 7);
        sViewsWithIds.put(R.id.more_button, 8);
        sViewsWithIds.put(R.id.locate_button, 9);
        sViewsWithIds.put(R.id.bottom_sheet_container, 10);
        sViewsWithIds.put(R.id.bottom_sheet, 11);
        sViewsWithIds.put(R.id.arrow_indicator, 12);
        sViewsWithIds.put(R.id.favoritesRecyclerView, 13);
        sViewsWithIds.put(R.id.animation_container, 14);
    }
    // views
    @NonNull
    private final ch.melvelia.nineteendegrees.views.bottom_sheet_views.AnimatableMontserratThinTextTextView mboundView1;
    @NonNull
    private final ch.melvelia.nineteendegrees.views.bottom_sheet_views.AnimatableMontserratLightTextTextView mboundView2;
    @NonNull
    private final ch.melvelia.nineteendegrees.views.bottom_sheet_views.AnimatableMontserratLightTextTextView mboundView3;
    @NonNull
    private final ch.melvelia.nineteendegrees.views.bottom_sheet_views.AnimatableMontserratBoldTextTextView mboundView4;
    @NonNull
    private final ch.melvelia.nineteendegrees.views.bottom_sheet_views.AnimatableMontserratBoldTextTextView mboundView5;

    public ActivityMainBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 15 is the size of the bindings array, slots 0 to 14, which matches the highest slot (14)
        // in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private ActivityMainBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observed local fields; slot 0, the model, is the only one
        // registered in setModel. The casts must match the view types at those slots in the
        // layout, or construction throws ClassCastException.
        super(bindingComponent, root, 1
            , (android.widget.RelativeLayout) bindings[14]
            , (ch.melvelia.nineteendegrees.views.bottom_sheet_views.BottomSheetArrowsView) bindings[12]
            , (ch.melvelia.nineteendegrees.views.bottom_sheet.BottomSheet) bindings[11]
            , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[10]
            , (androidx.recyclerview.widget.RecyclerView) bindings[13]
            , (android.widget.ImageView) bindings[9]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[6]
            , (ch.melvelia.map.MapView) bindings[7]
            , (android.widget.ImageView) bindings[8]
            , (ch.melvelia.nineteendegrees.views.loading.NetworkSpinner) bindings[0]
            );
        // mapBindings found these views through their layout tags; each tag is reset to null once
        // the view is held in a field.
        this.mboundView1 = (ch.melvelia.nineteendegrees.views.bottom_sheet_views.AnimatableMontserratThinTextTextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (ch.melvelia.nineteendegrees.views.bottom_sheet_views.AnimatableMontserratLightTextTextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (ch.melvelia.nineteendegrees.views.bottom_sheet_views.AnimatableMontserratLightTextTextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (ch.melvelia.nineteendegrees.views.bottom_sheet_views.AnimatableMontserratBoldTextTextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (ch.melvelia.nineteendegrees.views.bottom_sheet_views.AnimatableMontserratBoldTextTextView) bindings[5];
        this.mboundView5.setTag(null);
        this.swipeRefreshLayout.setTag(null);
        // Stores this binding on the root view so a later lookup of the binding for the same view
        // finds it.
        setRootTag(root);
        // Runs last, after every view field is assigned, so the first pass can write to all of
        // them.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Assigns rather than ORs: the initial all-ones value, or any pending bits, are replaced
        // by 0x2 alone. That is enough, because executeBindings tests the mask 0x3.
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // True from any change until the next executeBindings clears mDirtyFlags.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Only variable id 4 is accepted; any other id returns false and changes nothing. A
        // non-DetailModel value for id 4 throws ClassCastException at the cast.
        boolean variableSet = true;
        // 4: variable id of the model
        if (4 == variableId) {
            setModel((ch.melvelia.nineteendegrees.models.DetailModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setModel(@Nullable ch.melvelia.nineteendegrees.models.DetailModel Model) {
        // Moves the observer at local slot 0 to the new model, so its notifications reach
        // onFieldChange with localFieldId 0.
        updateRegistration(0, Model);
        this.mModel = Model;
        synchronized(this) {
            // The bit is set under the lock before requestRebind, so the scheduled pass sees it.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0 is registered, so any other id returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeModel((ch.melvelia.nineteendegrees.models.DetailModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeModel(ch.melvelia.nineteendegrees.models.DetailModel Model, int fieldId) {
        // Field id 0 (a change to the whole object) marks the model dirty; any other field id
        // returns false and leaves the texts as they are.
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshotting and clearing under the lock means a change that arrives during this pass
        // sets new bits for a later pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String modelDateTimeOfLastTemp = null;
        ch.melvelia.nineteendegrees.models.DetailModel model = mModel;
        ch.melvelia.nineteendegrees.models.Poi modelPoi = null;
        java.lang.String poiName = null;
        java.lang.String poiRegion_name = null;
        java.lang.String modelLastTemperatureShortCentered = null;
        java.lang.String modelMaxTemp = null;

        // Either bit in 0x3 (a model change or a full refresh) re-reads every value.
        if ((dirtyFlags & 0x3L) != 0) {



                // With a null model every value stays null, so all five text views are cleared.
                if (model != null) {
                    // read model.MaxTemp
                    modelMaxTemp = model.getMaxTemp();
                    // read model.DateTimeOfLastTemp
                    modelDateTimeOfLastTemp = model.getDateTimeOfLastTemp();
                    // read model.poi
                    modelPoi = model.getPoi();
                    // read model.LastTemperatureShortCentered
                    modelLastTemperatureShortCentered = model.getLastTemperatureShortCentered();
                }


                // Name and region are read only when both the model and its poi are non-null;
                // otherwise they stay null.
                if (modelPoi != null) {
                    // read model.poi.Region_name
                    poiRegion_name = modelPoi.getRegion_name();
                    // read model.poi.Name
                    poiName = modelPoi.getName();
                }
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {

            // The adapter skips the write when the text has not changed, so repeated passes with
            // equal values leave the views untouched.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, modelLastTemperatureShortCentered);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, poiName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, poiRegion_name);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, modelDateTimeOfLastTemp);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView5, modelMaxTemp);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
            flag 0 (0x1L): model
            flag 1 (0x2L): null
        flag mapping end*/
}
