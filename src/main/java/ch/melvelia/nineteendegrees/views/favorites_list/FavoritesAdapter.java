/*
 * Backs a RecyclerView with the current user's favourite POIs, read as a live Realm list. onResume
 * loads the list and attaches a change listener, and onPause detaches it and drops the list, so
 * onPause must only follow onResume. Drags swap two favourites in Realm, and left swipes remove
 * one. After each change, the first favourite is pushed to BottomSheetObserver. Rows start a drag
 * when touched near the left screen edge and open the detail view when released.
 */
package ch.melvelia.nineteendegrees.views.favorites_list;

import android.graphics.PointF;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import ch.melvelia.nineteendegrees.Navigator;
import ch.melvelia.nineteendegrees.R;
import ch.melvelia.nineteendegrees.databinding.FavoritesListViewHolderBinding;
import ch.melvelia.nineteendegrees.models.DetailModel;
import ch.melvelia.nineteendegrees.models.Poi;
import ch.melvelia.nineteendegrees.realm.MelveliaRealmManager;
import ch.melvelia.nineteendegrees.views.bottom_sheet.BottomSheetObserver;
import ch.melvelia.nineteendegrees.views.utils.DensityUtility;

import io.realm.RealmChangeListener;
import io.realm.RealmList;

public class FavoritesAdapter extends RecyclerView.Adapter<FavoritesAdapter.FavoriteViewHolder> {

    private static final String TAG = "FavoritesAdapter";
    private RealmList<Poi> favorites;
    /**
     * Holder last bound at position 0, kept so its visibility binding can be refreshed without a
     * full rebind.
     */
    private FavoriteViewHolder topFavoriteViewHolder;
    public boolean topFavoriteVisible;
    private RealmChangeListener favoritesChangeListener;
    private ItemTouchHelper itemTouchHelper;

    @Override
    public long getItemId(int position) {
        // Row ids come from the Poi id, so a row keeps its id when moved.
        return favorites.get(position).getId();
    }

    public void setVisibilityOfTopFavorite(boolean visible) {
        topFavoriteVisible = visible;
        if (topFavoriteViewHolder != null) {
            // Setting the adapter variable again makes the top row's binding evaluate expressions
            // that read this adapter, such as topFavoriteVisible, once more.
            topFavoriteViewHolder.getBinding().setAdapter(this);
        }
    }

    @NonNull
    public ItemTouchHelper.SimpleCallback getItemTouchHelperCallback() {
        // Only vertical drags reorder rows, and only left swipes delete them.
        return new ItemTouchHelper.SimpleCallback(ItemTouchHelper.UP | ItemTouchHelper.DOWN, ItemTouchHelper.LEFT) {

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                Log.d(TAG, "OnMoveCalled");
                // The stored order is swapped and the rows move at once, so the move is done. The
                // Realm change listener then redraws the list.
                swapFavorites(viewHolder.getLayoutPosition(), target.getLayoutPosition());
                return true;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
                Log.d(TAG, "OnSwipeCalled");
                // Deletion is written through a fresh Realm writer. The row removal is announced
                // right away, and the change listener later refreshes the whole list.
                removeFavoriteAtIndex(viewHolder.getLayoutPosition());
            }
        };
    }

    public void setItemTouchHelper(ItemTouchHelper itemTouchHelper) {
        this.itemTouchHelper = itemTouchHelper;
    }

    private void removeFavoriteAtIndex(int layoutPosition) {
        MelveliaRealmManager.getInstance().getNewRealmWriter().removeFavorite(favorites.get(layoutPosition));
        // Index 0 may now hold a different favourite, so the bottom sheet is told again.
        updateTopFavorite();
        notifyItemRemoved(layoutPosition);
    }

    private void swapFavorites(int fromPosition, int toPosition) {
        Poi swapFavorite1 = favorites.get(fromPosition);
        Poi swapFavorite2 = favorites.get(toPosition);
        MelveliaRealmManager.getInstance().getNewRealmWriter().swapFavorites(swapFavorite1, swapFavorite2);
        updateTopFavorite();
        notifyItemMoved(fromPosition, toPosition);
    }

    public class FavoriteViewHolder extends RecyclerView.ViewHolder implements View.OnTouchListener {

        private static final String TAG = "FavoriteViewHolder";
        private FavoritesListViewHolderBinding binding;

        public FavoriteViewHolder(View itemView) {
            super(itemView);
            binding = DataBindingUtil.bind(itemView);
            itemView.setOnTouchListener(this);
        }

        FavoritesListViewHolderBinding getBinding() {
            return binding;
        }

        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // getRawX is in screen coordinates, so the drag handle is the first 80 dp from
                    // the screen's left edge. setItemTouchHelper must have been called before any
                    // touch arrives.
                    if (motionEvent.getRawX() < DensityUtility.getInstance().dpToPx(80, binding.constraintContainer.isInEditMode())) {
                        itemTouchHelper.startDrag(this);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    Log.d(TAG, "Touchposition: X=" + motionEvent.getRawX() + " Y=" + motionEvent.getRawY() + " StationName: " + favorites.get(getLayoutPosition()).getName());
                    //Depicts the action performed when an item is selected
                    Navigator.getInstance().showDetailFragment(-1, new PointF(motionEvent.getRawX(), motionEvent.getRawY()), binding.getModel().poi);
                    break;
            }
            // Returning false leaves the event unconsumed, so other handlers such as the swipe
            // detection still receive it.
            return false;
        }
    }


    private void updateFavorites() {
        favorites = MelveliaRealmManager.getInstance().getNewRealmReader()
                .getUser(MelveliaRealmManager.getInstance().getUIRealm()).getFavorites();
        // Runs only when the list is non-empty. An empty list leaves the bottom sheet's last top
        // favourite unchanged.
        updateTopFavorite();
    }

    private void updateTopFavorite() {
        if (getItemCount() > 0) {
            BottomSheetObserver.getInstance().newTopFavorite(getTopFavorite());
        }
    }

    public Poi getTopFavorite() {
        if (getItemCount() > 0) {
            return favorites.get(0);
        }
        return null;
    }

    @NonNull
    @Override
    public FavoriteViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new FavoriteViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.favorites_list_view_holder, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull FavoriteViewHolder holder, int position) {
        Poi poi = favorites.get(position);
        if (position == 0) {
            // Remembers the top row so setVisibilityOfTopFavorite can reach it later.
            topFavoriteViewHolder = holder;
        }
        holder.getBinding().setModel(new DetailModel(poi));
        holder.getBinding().setAdapter(this);
        // Applies the new model now rather than on the next frame, so a recycled row never shows
        // the previous POI.
        holder.getBinding().executePendingBindings();
    }

    @Override
    public int getItemCount() {
        return favorites != null ? favorites.size() : 0;
    }

    public void setTopFavoriteViewHolder(FavoriteViewHolder favoriteViewHolder) {
        this.topFavoriteViewHolder = favoriteViewHolder;
    }

    //Methods for using register and unregister listener
    public void onResume() {
        // The list must be loaded first, because the listener is attached to that exact list
        // object.
        updateFavorites();
        addRealmChangeListener();
        updateTopFavorite();
    }

    public void onPause() {
        // Detaches the listener before dropping the reference, so Realm updates stop calling into
        // this adapter.
        favorites.removeChangeListener(favoritesChangeListener);
        favorites = null;
        topFavoriteViewHolder = null;
        topFavoriteVisible = false;
    }

    private void addRealmChangeListener() {
        favoritesChangeListener = new RealmChangeListener() {
            @Override
            public void onChange(Object o) {
                // Any Realm change to the list rebinds every row and refreshes the top favourite.
                notifyDataSetChanged();
                updateTopFavorite();
            }
        };
        favorites.addChangeListener(favoritesChangeListener);
    }
}
