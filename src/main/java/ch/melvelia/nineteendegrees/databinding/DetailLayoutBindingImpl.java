/*
 * Fills the detail view from a DetailModel: temperatures, time of last measurement, height,
 * abfluss value, source, poi name and region, and the favorite button's text, background and click
 * handler. It also hides lblAbfluss when the poi is a lake. Three dirty bits drive it: 0x1 for a
 * new or wholly changed model, 0x2 for a change to the model's favorite field, and 0x4 for a full
 * refresh from invalidateAll. executeBindings takes the bits under the lock and rebuilds the text
 * fields only for 0x1 or 0x4. It recomputes the favorite button state for any bit and writes the
 * static lblAbfluss label only for 0x4.
 */
package ch.melvelia.nineteendegrees.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ch.melvelia.nineteendegrees.R;

public class DetailLayoutBindingImpl extends DetailLayoutBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slots 12 to 21 hold views found only by id; none of them is written in executeBindings.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.detailView, 12);
        sViewsWithIds.put(R.id.header, 13);
        sViewsWithIds.put(R.id.graph, 14);
        sViewsWithIds.put(R.id.button_spacer, 15);
        sViewsWithIds.put(R.id.lbl_last_measurement, 16);
        sViewsWithIds.put(R.id.lbl_max, 17);
        sViewsWithIds.put(R.id.lbl_medium, 18);
        sViewsWithIds.put(R.id.station_header, 19);
        sViewsWithIds.put(R.id.lbl_height, 20);
        sViewsWithIds.put(R.id.title_source, 21);
    }
    // listeners
    @Nullable
    private ch.melvelia.nineteendegrees.databinding.DetailLayoutBindingImpl.OnClickListenerImpl mModelSwapFavoriteAndroidViewViewOnClickListener;

    public DetailLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 22 slots, indexes 0 to 21, which matches the highest slot (21) in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 22, sIncludes, sViewsWithIds));
    }
    private DetailLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observed local field, the model at slot 0. Slot 0 is the root view, passed as
        // revealLayout.
        super(bindingComponent, root, 1
            , (android.widget.Space) bindings[15]
            , (ch.melvelia.nineteendegrees.views.font_views.MontserratBoldTextView) bindings[9]
            , (ch.melvelia.nineteendegrees.views.font_views.MontserratBoldTextView) bindings[10]
            , (ch.melvelia.nineteendegrees.views.font_views.MontserratBoldTextView) bindings[5]
            , (ch.melvelia.nineteendegrees.views.font_views.MontserratBoldTextView) bindings[6]
            , (ch.melvelia.nineteendegrees.views.font_views.MontserratBoldTextView) bindings[7]
            , (ch.melvelia.nineteendegrees.views.font_views.MontserratLightTextView) bindings[11]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[12]
            , (ch.melvelia.nineteendegrees.views.detail_views.MontserratLightButton) bindings[4]
            , (ch.melvelia.nineteendegrees.views.detail_views.GraphView) bindings[14]
            , (android.widget.ImageView) bindings[13]
            , (ch.melvelia.nineteendegrees.views.font_views.MontserratLightTextView) bindings[8]
            , (ch.melvelia.nineteendegrees.views.font_views.MontserratLightTextView) bindings[20]
            , (ch.melvelia.nineteendegrees.views.font_views.MontserratLightTextView) bindings[16]
            , (ch.melvelia.nineteendegrees.views.font_views.MontserratLightTextView) bindings[17]
            , (ch.melvelia.nineteendegrees.views.font_views.MontserratLightTextView) bindings[18]
            , (ch.melvelia.nineteendegrees.views.font_views.MontserratLightTextView) bindings[3]
            , (io.codetail.widget.RevealLinearLayout) bindings[0]
            , (ch.melvelia.nineteendegrees.views.font_views.MontserratLightTextView) bindings[19]
            , (ch.melvelia.nineteendegrees.views.font_views.MontserratThinTextView) bindings[1]
            , (ch.melvelia.nineteendegrees.views.font_views.MontserratLightTextView) bindings[21]
            , (ch.melvelia.nineteendegrees.views.font_views.MontserratLightTextView) bindings[2]
            );
        // Bound views are found by their layout tags; each tag is reset to null once the view is
        // held in a field.
        this.dataAbfluss.setTag(null);
        this.dataHeight.setTag(null);
        this.dataLastMeasurement.setTag(null);
        this.dataMax.setTag(null);
        this.dataMedium.setTag(null);
        this.dataSouce.setTag(null);
        this.favoriteButton.setTag(null);
        this.lblAbfluss.setTag(null);
        this.location.setTag(null);
        this.revealLayout.setTag(null);
        this.temp.setTag(null);
        this.waters.setTag(null);
        setRootTag(root);
        // Runs after every field is assigned, so the first pass can write to all bound views.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only 0x4. That bit falls within both masks 0x5 and 0x7 and is the only bit
                // that writes lblAbfluss's text, so a full refresh rewrites everything.
                mDirtyFlags = 0x4L;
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
        // Only variable id 4 is accepted; any other id returns false. A non-DetailModel value for
        // id 4 throws ClassCastException.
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
        // Moves the observer at local slot 0 to the new model, so its notifications arrive in
        // onFieldChange.
        updateRegistration(0, Model);
        this.mModel = Model;
        synchronized(this) {
            // A new model sets 0x1, which lies within both 0x5 and 0x7, so both the texts and the
            // favorite state are rebuilt.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0 is registered; other ids return false.
        switch (localFieldId) {
            case 0 :
                return onChangeModel((ch.melvelia.nineteendegrees.models.DetailModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeModel(ch.melvelia.nineteendegrees.models.DetailModel Model, int fieldId) {
        // Field id 0, a change to the whole object, sets 0x1. Field id 2 sets only 0x2, so only
        // the favorite button is redone. Other field ids return false.
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
            // 2: field id of model.favorite
            case 2: {
                synchronized(this) {
                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshotting and clearing under the lock means a change that arrives during the pass
        // sets new bits for a later pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String modelDateTimeOfLastTemp = null;
        java.lang.String poiName = null;
        android.view.View.OnClickListener modelSwapFavoriteAndroidViewViewOnClickListener = null;
        java.lang.String modelMediumTemp = null;
        java.lang.String poiRegion_name = null;
        ch.melvelia.nineteendegrees.models.Poi modelPoi = null;
        ch.melvelia.nineteendegrees.models.DetailModel model = mModel;
        java.lang.String modelSource = null;
        int lblAbfluss2Visibility = 0;
        boolean modelFavorite = false;
        android.graphics.drawable.Drawable favoriteButtonContextGetDrawableModelFavoriteAndroidDrawableFavoriteButtonAddedAndroidDrawableFavoriteButton = null;
        java.lang.String modelMaxTemp = null;
        java.lang.String stringBtnFavoriteAddedAndroidStringBtnFavoriteModelFavorite = null;
        java.lang.String modelLastHeight = null;
        java.lang.String modelLastTemp = null;
        java.lang.String modelLastAbfluss = null;
        boolean poiIsLake = false;

        // Any of the three bits enters here. The favorite part below runs for all of them, while
        // the text part runs only for 0x1 or 0x4.
        if ((dirtyFlags & 0x7L) != 0) {


            // Example: after a favorite change alone the bits are 0x2, and 0x2 & 0x5 is 0. The
            // texts, listener and visibility are therefore neither re-read nor rewritten.
            if ((dirtyFlags & 0x5L) != 0) {

                // A null model leaves every string null and the listener null, so the texts clear
                // and the button loses its click handler.
                if (model != null) {
                    // read model.MaxTemp
                    modelMaxTemp = model.getMaxTemp();
                    // read model.MediumTemp
                    modelMediumTemp = model.getMediumTemp();
                    // read model.LastHeight
                    modelLastHeight = model.getLastHeight();
                    // read model.LastAbfluss
                    modelLastAbfluss = model.getLastAbfluss();
                    // read model.source
                    modelSource = model.getSource();
                    // read model.LastTemp
                    modelLastTemp = model.getLastTemp();
                    // read model::swapFavorite
                    modelSwapFavoriteAndroidViewViewOnClickListener = (((mModelSwapFavoriteAndroidViewViewOnClickListener == null) ? (mModelSwapFavoriteAndroidViewViewOnClickListener = new ch.melvelia.nineteendegrees.databinding.DetailLayoutBindingImpl.OnClickListenerImpl()) : mModelSwapFavoriteAndroidViewViewOnClickListener).setValue(model));
                    // read model.DateTimeOfLastTemp
                    modelDateTimeOfLastTemp = model.getDateTimeOfLastTemp();
                    // read model.poi
                    modelPoi = model.getPoi();
                }


                // poiIsLake sets lblAbfluss's visibility below: 8 (View.GONE) for a lake,
                // otherwise 0 (View.VISIBLE). The value is also 0 when the model or poi is null.
                if (modelPoi != null) {
                    // read model.poi.Name
                    poiName = modelPoi.getName();
                    // read model.poi.Region_name
                    poiRegion_name = modelPoi.getRegion_name();
                    // read model.poi.IsLake
                    poiIsLake = modelPoi.isLake();
                }
                if((dirtyFlags & 0x5L) != 0) {
                    if(poiIsLake) {
                            dirtyFlags |= 0x40L;
                    }
                    else {
                            dirtyFlags |= 0x20L;
                    }
                }


                // read poi.IsLake ? 8 : 0
                lblAbfluss2Visibility = ((poiIsLake) ? (8) : (0));
            }


                // Read outside the 0x5 block, so a change to favorite alone still reaches it. A
                // null model gives false, which selects the not-added drawable and string.
                if (model != null) {
                    // read model.favorite
                    modelFavorite = model.isFavorite();
                }


                if((dirtyFlags & 0x7L) != 0) {
                    if(modelFavorite) {
                            dirtyFlags |= 0x10L;
                            dirtyFlags |= 0x100L;
                    }
                    else {
                            dirtyFlags |= 0x8L;
                            dirtyFlags |= 0x80L;
                    }
                }


                // read model.favorite ? @drawable/favorite_button_added : @drawable/favorite_button
                favoriteButtonContextGetDrawableModelFavoriteAndroidDrawableFavoriteButtonAddedAndroidDrawableFavoriteButton = androidx.appcompat.content.res.AppCompatResources.getDrawable(favoriteButton.getContext(), ((modelFavorite) ? (R.drawable.favorite_button_added) : (R.drawable.favorite_button)));
                // read model.favorite ? @string/btn_favorite_added : @string/btn_favorite
                stringBtnFavoriteAddedAndroidStringBtnFavoriteModelFavorite = ((modelFavorite) ? (favoriteButton.getResources().getString(R.string.btn_favorite_added)) : (favoriteButton.getResources().getString(R.string.btn_favorite)));
        }
        // batch finished
        if ((dirtyFlags & 0x5L) != 0) {

            // These writes happen only for 0x1 or 0x4, with the values computed in the 0x5 block
            // above.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.dataAbfluss, modelLastAbfluss);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.dataHeight, modelLastHeight);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.dataLastMeasurement, modelDateTimeOfLastTemp);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.dataMax, modelMaxTemp);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.dataMedium, modelMediumTemp);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.dataSouce, modelSource);
            // setValue returns null for a null model, so passing null here clears the button's
            // click handler.
            this.favoriteButton.setOnClickListener(modelSwapFavoriteAndroidViewViewOnClickListener);
            this.lblAbfluss.setVisibility(lblAbfluss2Visibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.location, poiRegion_name);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.temp, modelLastTemp);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.waters, poiName);
        }
        // Any bit rewrites the favorite button's background and text, both chosen by
        // modelFavorite.
        if ((dirtyFlags & 0x7L) != 0) {

            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.favoriteButton, favoriteButtonContextGetDrawableModelFavoriteAndroidDrawableFavoriteButtonAddedAndroidDrawableFavoriteButton);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.favoriteButton, stringBtnFavoriteAddedAndroidStringBtnFavoriteModelFavorite);
        }
        // The label text comes from a string resource and is written only on a full refresh. Model
        // changes never rewrite it.
        if ((dirtyFlags & 0x4L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.lblAbfluss, lblAbfluss.getResources().getString(R.string.lbl_abfluss));
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        /**
         * Holds the model that the last setValue set, and clicks go to that model.
         */
        private ch.melvelia.nineteendegrees.models.DetailModel value;
        public OnClickListenerImpl setValue(ch.melvelia.nineteendegrees.models.DetailModel value) {
            this.value = value;
            // Returns this for a non-null model and null otherwise, so a missing model produces no
            // listener.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            // Forwards the clicked view to the model's swapFavorite.
            this.value.swapFavorite(view); 
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
            flag 0 (0x1L): model
            flag 1 (0x2L): model.favorite
            flag 2 (0x4L): null
        flag mapping end*/
}
