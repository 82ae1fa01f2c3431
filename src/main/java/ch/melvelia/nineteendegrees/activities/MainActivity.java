/*
 * Hosts the main screen. It inflates the bound layout, wires the favorites list into a bottom
 * sheet, puts a map manager on the map view and forwards lifecycle calls to them. onCreate must
 * run first, because the map manager and bottom sheet updater built there are used without null
 * checks in the later lifecycle methods. Back presses first minimize a full bottom sheet, then
 * defer to the Navigator, then to default handling. Button handlers route to the Navigator or the
 * Locator, and a granted location permission triggers a location update.
 */
package ch.melvelia.nineteendegrees.activities;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.PointF;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ch.melvelia.nineteendegrees.Navigator;
import ch.melvelia.nineteendegrees.R;
import ch.melvelia.nineteendegrees.application.NineteenDegreeApplication;
import ch.melvelia.nineteendegrees.databinding.ActivityMainBinding;
import ch.melvelia.nineteendegrees.map.Locator;
import ch.melvelia.nineteendegrees.map.MapBackGround;
import ch.melvelia.nineteendegrees.map.MapManager;
import ch.melvelia.nineteendegrees.net.MelveliaRequestFactory;
import ch.melvelia.nineteendegrees.realm.MelveliaRealmManager;
import ch.melvelia.nineteendegrees.views.bottom_sheet.BottomSheetObserver;
import ch.melvelia.nineteendegrees.views.bottom_sheet.BottomSheetState;
import ch.melvelia.nineteendegrees.views.bottom_sheet.BottomSheetUpdater;
import ch.melvelia.nineteendegrees.views.favorites_list.FavoritesAdapter;

public class MainActivity extends AppCompatActivity {

    private BottomSheetUpdater bottomSheetUpdater;
    private MapManager mapManager;
    private Locator locator;
    private ActivityMainBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setUpRecyclerView and the map manager both read views from this binding, so it must be
        // set first.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_main);

        locator = new Locator(this);
        // Also creates bottomSheetUpdater, which onResume and onPause use directly.
        setUpRecyclerView();

        mapManager = new MapManager(binding.map);
        binding.mainContentContainer.setBackground(new MapBackGround(getBaseContext()));
    }

    @Override
    protected void onResume() {
        // Asks for content on every resume, before the map and bottom sheet resume.
        MelveliaRequestFactory.getInstance().getContent();
        mapManager.onResume();
        bottomSheetUpdater.onResume();
        super.onResume();
    }

    @Override
    protected void onPause() {
        mapManager.onPause();
        bottomSheetUpdater.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        mapManager.onDestroy();
        MelveliaRealmManager.getInstance().closeUIRealm(this);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // A full bottom sheet is minimized only while the detail panel is not recorded as visible.
        // Otherwise the Navigator gets the back press first.
        if (BottomSheetObserver.getInstance().getBottomSheetState() == BottomSheetState.FULL && Navigator.getInstance().getDetailFragmentVisibility() != View.VISIBLE)
            binding.bottomSheet.setToMinimizedPositionAnimated();
        else
        {
            // The Navigator returns false when it hid no panel, and only then does the activity
            // handle back normally.
            if (!Navigator.getInstance().onBackPressed())
                super.onBackPressed();
        }
    }

    /**
     * Has the View parameter of a click handler; the view itself is not used.
     */
    public void onBackButtonPressed(View view)
    {
        onBackPressed();
    }

    private void setUpRecyclerView() {
        final FavoritesAdapter adapter = new FavoritesAdapter();
        // Stable ids have to be set before the adapter is attached to the RecyclerView, which
        // would otherwise throw.
        adapter.setHasStableIds(true);
        RecyclerView recyclerView = binding.favoritesRecyclerView;
        recyclerView.setLayoutManager(new LinearLayoutManager(NineteenDegreeApplication.getContext()));
        recyclerView.setAdapter(adapter);
        recyclerView.setHasFixedSize(true);

        // The touch helper is built from the adapter's callback and is then handed back to the
        // adapter as well.
        ItemTouchHelper touchHelper = new ItemTouchHelper(adapter.getItemTouchHelperCallback());
        touchHelper.attachToRecyclerView(recyclerView);
        adapter.setItemTouchHelper(touchHelper);
        bottomSheetUpdater = new BottomSheetUpdater(recyclerView, adapter, binding);
    }

    public void onMoreButtonPressed(View view)
    {
        // Filled with the view's top-left corner in screen pixels, x then y, and passed to the
        // Navigator as the clicked point.
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        Navigator.getInstance().showMore(ContextCompat.getColor(this, R.color.cerulean), new PointF(location[0], location[1]));
    }

    public void onLocateButtonPressed(View view) {
        locator.requestAndScaleToLocation();
    }

    public void scaleToLocation() {
        mapManager.scaleToLocation();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Requires the location request code and a granted first result. The permission is then
        // checked again before updating the location.
        if(requestCode == Locator.LOCATION_REQUEST_ID && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if(ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)
                locator.updateLocation(false);
        }
    }

    public MapManager getMapManager() {
        return mapManager;
    }
}
