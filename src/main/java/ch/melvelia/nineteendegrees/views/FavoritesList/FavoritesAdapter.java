/*
 * Shows the current user's favourite points of interest from Realm in a RecyclerView, and lets the
 * user reorder them by dragging and delete them by swiping left. onResume loads the list and
 * registers a Realm change listener that refreshes all rows; onPause removes it and clears the
 * list, so the two calls must alternate in that order. Reorders and deletions go through a Realm
 * writer and then notify the adapter, and after each change the first entry is published to
 * BottomSheetObserver as the top favourite. Each row's touch listener starts a drag from a press
 * near the left screen edge and opens the detail screen on release.
 */
package ch.melvelia.nineteendegrees.views.FavoritesList;

import android.databinding.DataBindingUtil;
import android.graphics.PointF;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import ch.melvelia.nineteendegrees.Navigator;
import ch.melvelia.nineteendegrees.R;
import ch.melvelia.nineteendegrees.databinding.FavoritesListViewHolderBinding;
import ch.melvelia.nineteendegrees.models.DetailModel;
import ch.melvelia.nineteendegrees.models.Poi;
import ch.melvelia.nineteendegrees.realm.MelveliaRealmManager;
import ch.melvelia.nineteendegrees.views.BottomSheet.BottomSheetObserver;
import ch.melvelia.nineteendegrees.views.Utils.DensityUtility;

import io.realm.RealmChangeListener;
import io.realm.RealmList;

public class FavoritesAdapter extends RecyclerView.Adapter<FavoritesAdapter.FavoriteViewHolder> {

    private static final String TAG = "FavoritesAdapter";

    /**
     * Live list loaded in updateFavorites; it is null between onPause and onResume, when
     * getItemCount reports 0.
     */
    private RealmList<Poi> favorites;
    private RealmChangeListener favoritesChangeListener;

    /**
     * Holder last bound at position 0, so setVisibilityOfTopFavorite can refresh that row.
     */
    private FavoriteViewHolder topFavoriteViewHolder;
    public boolean topFavoriteVisible;

    private ItemTouchHelper itemTouchHelper;

    private void updateFavorites() {
        // Reads the user through the realm from getUIRealm and takes that user's favourites list.
        favorites = MelveliaRealmManager.getInstance().getNewRealmReader().
                getUser(MelveliaRealmManager.getInstance().getUIRealm()).
                getFavorites();
        updateTopFavorite();
    }

    @Override
    public long getItemId(int position) {
        return favorites.get(position).getId();
    }

    public void setVisibilityOfTopFavorite(boolean visible) {
        topFavoriteVisible = visible;
        // Re-setting the adapter on the first row's binding makes it read topFavoriteVisible
        // again; with no first row bound, only the flag changes.
        if (topFavoriteViewHolder != null)
            topFavoriteViewHolder.getBinding().setAdapter(this);
    }

    public ItemTouchHelper.SimpleCallback getItemTouchHelperCallback() {

        // Rows can be dragged up and down and swiped only to the left.
        return new ItemTouchHelper.SimpleCallback(ItemTouchHelper.UP | ItemTouchHelper.DOWN, ItemTouchHelper.LEFT) {

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                Log.d(TAG, "OnMoveCalled");
                swapFavorites(viewHolder.getLayoutPosition(), target.getLayoutPosition());
                // The rows were moved with the stored order, so ItemTouchHelper counts the item as
                // moved. The Realm change listener refreshes them afterwards.
                return true;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int swipeDir) {
                Log.d(TAG, "OnSwipeCalled");
                // A swipe deletes the favourite at the row's current layout position.
                removeFavoriteAtIndex(viewHolder.getLayoutPosition());
            }
        };
    }

    public void setItemTouchHelper(ItemTouchHelper itemTouchHelper) {
        this.itemTouchHelper = itemTouchHelper;
    }

    private void removeFavoriteAtIndex(int index) {
        // The Poi is read from the list before the write removes it; then the top favourite is
        // re-published and the row's removal is animated.
        MelveliaRealmManager.getInstance().getNewRealmWriter().removeFavorite(favorites.get(index));
        updateTopFavorite();
        notifyItemRemoved(index);
    }

    private void swapFavorites(int draggedViewHolderIndex, int overHoveredViewHolderIndex) {

        // Both Pois are read before the writer swaps them; notifying the move keeps the dragged
        // row under the finger while the stored order changes.
        Poi draggedModel = favorites.get(draggedViewHolderIndex);
        Poi overHoveredModel = favorites.get(overHoveredViewHolderIndex);

        MelveliaRealmManager.getInstance().getNewRealmWriter().swapFavorites(draggedModel, overHoveredModel);
        updateTopFavorite();
        notifyItemMoved(draggedViewHolderIndex, overHoveredViewHolderIndex);

    }

    private void updateTopFavorite() {
        // With an empty list nothing is published.
        if (getItemCount() > 0)
            BottomSheetObserver.getInstance().newTopFavorite(getTopFavorite());
    }

    public Poi getTopFavorite() {
        return getItemCount() > 0 ? favorites.get(0) : null;
    }


    @Override
    public FavoritesAdapter.FavoriteViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        FavoriteViewHolder viewHolder = new FavoriteViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.favorites_list_view_holder, parent, false));

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(FavoritesAdapter.FavoriteViewHolder holder, int position) {

        Poi currentFavorite = favorites.get(position);

        // Remembers the first row's holder for setVisibilityOfTopFavorite.
        if (position == 0) {
            topFavoriteViewHolder = holder;
        }

        holder.getBinding().setModel(new DetailModel(currentFavorite));
        holder.getBinding().setAdapter(this);
        // Applies the bindings now rather than on the next frame, so a recycled row shows its new
        // Poi at once.
        holder.getBinding().executePendingBindings();
    }

    @Override
    public int getItemCount() {
        return favorites != null ? favorites.size() : 0;
    }

    public void setTopFavoriteViewHolder(FavoriteViewHolder favoriteViewHolder) {
        this.topFavoriteViewHolder = favoriteViewHolder;
    }

    /**
     * Loads the list before adding the listener, because addRealmChangeListener registers on that
     * list.
     */
    public void onResume() {
        updateFavorites();
        addRealmChangeListener();
        updateTopFavorite();
    }

    public void onPause() {
        // Must follow onResume: the listener is removed from the list onResume loaded, and
        // favorites is null otherwise.
        favorites.removeChangeListener(favoritesChangeListener);
        favorites = null;
        topFavoriteViewHolder = null;
        topFavoriteVisible = false;
    }


    private void addRealmChangeListener() {
        // Any change to the list rebinds every row and re-publishes the top favourite.
        favoritesChangeListener = new RealmChangeListener() {
            @Override
            public void onChange(Object o) {
                FavoritesAdapter.this.notifyDataSetChanged();
                updateTopFavorite();
            }
        };
        favorites.addChangeListener(favoritesChangeListener);
    }


    public class FavoriteViewHolder extends RecyclerView.ViewHolder implements View.OnTouchListener {

        private static final String TAG = "FavoriteViewHolder";
        private FavoritesListViewHolderBinding binding;

        public FavoriteViewHolder(View itemView) {
            super(itemView);
            this.binding = DataBindingUtil.bind(itemView);
            itemView.setOnTouchListener(this);
        }

        FavoritesListViewHolderBinding getBinding() {
            return binding;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // A press within 80 dp of the screen's left edge, in raw screen coordinates,
                    // starts a drag through the helper passed to setItemTouchHelper, which must be
                    // set before any touch.
                    if (event.getRawX() < DensityUtility.getInstance().dpToPx(80, binding.constraintContainer.isInEditMode()))
                        itemTouchHelper.startDrag(this);
                    break;
                case MotionEvent.ACTION_UP:

                    Log.d(TAG, "Touchposition: " + "X=" + event.getRawX() + " Y=" + event.getRawY() + " StationName: " + favorites.get(getLayoutPosition()).getName());
                    // Opens the detail fragment at the release point for this row's Poi.
                    Navigator.getInstance().showDetailFragment(-1, new PointF(event.getRawX(), event.getRawY()), binding.getModel().poi);
                    break;
                default:
                    break;
            }
            // Returning false leaves the event to the row's other handlers.
            return false;
        }
    }
}
