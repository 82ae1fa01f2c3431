/*
 * Keeps one favorites row in sync with a DetailModel and a FavoritesAdapter. Setters and the
 * model's change notifications set bits in mDirtyFlags and request a rebind. executeBindings later
 * takes and clears those bits under the lock and writes only the views whose inputs changed. The
 * three text views show the model's temperature text, poi name and region name. The root
 * container's visibility combines model.topFavorite with adapter.topFavoriteVisible, and bits 0x10
 * to 0x80 only record, within one pass, which branch of those conditions was taken.
 */
package ch.melvelia.nineteendegrees.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import ch.melvelia.nineteendegrees.R;

public class FavoritesListViewHolderBindingImpl extends FavoritesListViewHolderBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // sort_button is found by id rather than by a binding tag, so it takes slot 4 of the
        // bindings array; slots 0 to 3 come from the tagged views.
        sViewsWithIds.put(R.id.sort_button, 4);
    }
    // views
    @NonNull
    private final ch.melvelia.nineteendegrees.views.font_views.MontserratThinTextView mboundView1;
    @NonNull
    private final ch.melvelia.nineteendegrees.views.font_views.MontserratLightTextView mboundView2;
    @NonNull
    private final ch.melvelia.nineteendegrees.views.font_views.MontserratLightTextView mboundView3;

    public FavoritesListViewHolderBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the view tree once and fills a five-slot array, which the private
        // constructor below unpacks.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private FavoritesListViewHolderBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field slot is reserved; setModel uses slot 0 to observe the model.
        super(bindingComponent, root, 1
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.ImageView) bindings[4]
            );
        // Clears the tags that mapBindings used to locate these views.
        this.constraintContainer.setTag(null);
        this.mboundView1 = (ch.melvelia.nineteendegrees.views.font_views.MontserratThinTextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (ch.melvelia.nineteendegrees.views.font_views.MontserratLightTextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (ch.melvelia.nineteendegrees.views.font_views.MontserratLightTextView) bindings[3];
        this.mboundView3.setTag(null);
        // setRootTag lets a later bind on the same root view find this binding instead of creating
        // another one.
        setRootTag(root);
        // Marks everything dirty, so the first pass writes every view even while all variables are
        // still null.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, because the 0x8 bit alone makes every guarded block in
                // executeBindings run: it is part of both the 0x9 and the 0xd masks.
                mDirtyFlags = 0x8L;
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
        // Ids 4 and 1 match the ids that setModel and setAdapter pass to notifyPropertyChanged.
        // Any unknown id returns false, so callers can tell that the variable does not belong to
        // this layout.
        if (4 == variableId) {
            setModel((ch.melvelia.nineteendegrees.models.DetailModel) variable);
        }
        else if (5 == variableId) {
            setViewHolder((ch.melvelia.nineteendegrees.views.favorites_list.FavoritesAdapter) variable);
        }
        else if (1 == variableId) {
            setAdapter((ch.melvelia.nineteendegrees.views.favorites_list.FavoritesAdapter) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setModel(@Nullable ch.melvelia.nineteendegrees.models.DetailModel Model) {
        // Moves the slot 0 observer from the previous model to this one, so onFieldChange only
        // hears about the current model.
        updateRegistration(0, Model);
        this.mModel = Model;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }
    @Override
    public void setViewHolder(@Nullable ch.melvelia.nineteendegrees.views.favorites_list.FavoritesAdapter ViewHolder) {
        // Only stores the value; executeBindings reads nothing from it, so no dirty bit is set and
        // no rebind is requested.
        this.mViewHolder = ViewHolder;
    }
    @Override
    public void setAdapter(@Nullable ch.melvelia.nineteendegrees.views.favorites_list.FavoritesAdapter Adapter) {
        // The adapter itself is not observed. A later change to adapter.topFavoriteVisible shows
        // only after another setter call or invalidateAll causes a pass.
        this.mAdapter = Adapter;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }



    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Slot 0 is the model registered in setModel, and it is the only slot.
                return onChangeModel((ch.melvelia.nineteendegrees.models.DetailModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeModel(ch.melvelia.nineteendegrees.models.DetailModel Model, int fieldId) {
        // Only field id 0, which the library uses for a change of all properties, marks the model
        // dirty; a notification for a single property returns false and causes no rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and zeroing the flags under the lock means a setter called during this pass
            // sets fresh bits and gets its own later pass, so its change is not lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String modelPoiRegion_name = null;
        java.lang.String modelLastTemperatureShortCentered = null;
        ch.melvelia.nineteendegrees.models.DetailModel model = mModel;
        ch.melvelia.nineteendegrees.models.Poi modelPoi = null;
        int modelTopFavoriteAdapterTopFavoriteVisibleVISIBLE = 0;
        int adapterTopFavoriteVisibleVISIBLEINVISIBLE = 0;
        boolean adapterTopFavoriteVisible = false;
        java.lang.String modelPoiName = null;
        ch.melvelia.nineteendegrees.views.favorites_list.FavoritesAdapter adapter = mAdapter;
        boolean modelTopFavorite = false;

        // 0xd covers the model, adapter and invalidateAll bits, since each of them can change the
        // container visibility.
        if ((dirtyFlags & 0xdL) != 0) {

            // 0x9 leaves out the adapter bit, so a setAdapter call alone neither re-reads nor
            // rewrites the texts.
            if ((dirtyFlags & 0x9L) != 0) {

                if (model != null) {
                    // read model.poi
                    modelPoi = model.getPoi();
                    // read model.lastTemperatureShortCentered
                    modelLastTemperatureShortCentered = model.getLastTemperatureShortCentered();
                }


                // A null model or a null poi leaves these strings null, which empties the text
                // views.
                if (modelPoi != null) {
                    // read model.poi.region_name
                    modelPoiRegion_name = modelPoi.getRegion_name();
                    // read model.poi.name
                    modelPoiName = modelPoi.getName();
                }
            }

                // topFavorite is re-read when only the adapter changed too, because the adapter
                // value matters only when topFavorite is true.
                if (model != null) {
                    // read model.topFavorite
                    modelTopFavorite = model.isTopFavorite();
                }
            if((dirtyFlags & 0xdL) != 0) {
                if(modelTopFavorite) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }
        }

        // The adapter is read only for a top favorite. Example: setAdapter on a row whose model
        // has topFavorite false sets only 0x10, so this block is skipped.
        if ((dirtyFlags & 0x20L) != 0) {



                // A null adapter leaves topFavoriteVisible false, so a top favorite row becomes
                // INVISIBLE.
                if (adapter != null) {
                    // read adapter.topFavoriteVisible
                    adapterTopFavoriteVisible = adapter.topFavoriteVisible;
                }
            if((dirtyFlags & 0x20L) != 0) {
                if(adapterTopFavoriteVisible) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }
                // read adapter.topFavoriteVisible ? View.VISIBLE : View.INVISIBLE
                adapterTopFavoriteVisibleVISIBLEINVISIBLE = ((adapterTopFavoriteVisible) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE));
        }

        // topFavorite false gives VISIBLE whatever the adapter holds. topFavorite true with
        // topFavoriteVisible true gives VISIBLE. topFavorite true with topFavoriteVisible false,
        // or with a null adapter, gives INVISIBLE, which still keeps the row's layout space.
        if ((dirtyFlags & 0xdL) != 0) {
                // read model.topFavorite ? (adapter.topFavoriteVisible ? View.VISIBLE : View.INVISIBLE) : View.VISIBLE
                modelTopFavoriteAdapterTopFavoriteVisibleVISIBLE = ((modelTopFavorite) ? (adapterTopFavoriteVisibleVISIBLEINVISIBLE) : (android.view.View.VISIBLE));
        }
        if ((dirtyFlags & 0xdL) != 0) {

            this.constraintContainer.setVisibility(modelTopFavoriteAdapterTopFavoriteVisibleVISIBLE);
        }
        if ((dirtyFlags & 0x9L) != 0) {

            // Runs only for model or invalidateAll changes: mboundView1 gets the temperature,
            // mboundView2 the poi name and mboundView3 the region name.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, modelLastTemperatureShortCentered);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, modelPoiName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, modelPoiRegion_name);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): model
        flag 1 (0x2L): viewHolder
        flag 2 (0x4L): adapter
        flag 3 (0x8L): invalidateAll
        flag 4 (0x10L): model.topFavorite is false
        flag 5 (0x20L): model.topFavorite is true
        flag 6 (0x40L): adapter.topFavoriteVisible is false
        flag 7 (0x80L): adapter.topFavoriteVisible is true
    flag mapping end*/
}
