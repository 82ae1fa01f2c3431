/*
 * Keeps one shared instance that coordinates the detail and more panels. Fragments register and
 * unregister themselves by type. The show calls record the color and screen point passed in, plus
 * the POI id for details, and then ask the registered fragment to show. These values stay readable
 * through getters afterward. Back presses close the detail panel before the more panel. The stored
 * visibility ints change only through their setters.
 */
package ch.melvelia.nineteendegrees;

import android.graphics.PointF;
import android.view.View;

import ch.melvelia.map.Pin;
import ch.melvelia.nineteendegrees.fragments.AnimatableFragment;
import ch.melvelia.nineteendegrees.fragments.DetailFragment;
import ch.melvelia.nineteendegrees.fragments.MoreFragment;
import ch.melvelia.nineteendegrees.models.Poi;
import ch.melvelia.nineteendegrees.pins.Circle;

public class Navigator
{
    /**
     * Created eagerly when the class loads; the constructor is private, so this is the only
     * instance.
     */
    private static final Navigator ourInstance = new Navigator();

    public static Navigator getInstance()
    {
        return ourInstance;
    }

    private DetailFragment detailFragment;
    private MoreFragment moreFragment;
    private Poi topFavorite;
    private PointF clickedPoint;
    private int clickedColor;
    /**
     * Starts as View.INVISIBLE and changes only through the setter; nothing in this class ties it
     * to the fragment's actual state.
     */
    private int detailFragmentVisibility = View.INVISIBLE;
    private int moreFragmentVisibility = View.INVISIBLE;
    private int lastPoiId;

    public static final int ANIMATE_IN = 1;
    public static final int ANIMATE_OUT = 2;
    public static final int ANIMATE_MASK = 3;


    private Navigator()
    {
    }

    public void registerFragment(AnimatableFragment fragment)
    {
        // Only the two known fragment types are kept and any other AnimatableFragment is ignored.
        // Registering another fragment of the same type replaces the earlier one.
        if(fragment instanceof DetailFragment)
            detailFragment = (DetailFragment) fragment;
        else if(fragment instanceof MoreFragment)
            moreFragment = (MoreFragment) fragment;
    }

    public void unregisterFragment(AnimatableFragment fragment)
    {
        // Clears by type, not by identity, so unregistering any DetailFragment clears the stored
        // one even if it is a different instance.
        if(fragment instanceof DetailFragment)
            detailFragment = null;
        else if(fragment instanceof MoreFragment)
            moreFragment = null;
    }

    public DetailFragment getDetailFragment()
    {
        return detailFragment;
    }

    public int getDetailFragmentVisibility()
    {
        return detailFragmentVisibility;
    }

    public void setDetailFragmentVisibility(int visibility)
    {
        detailFragmentVisibility = visibility;
    }

    public int getMoreFragmentVisibility()
    {
        return moreFragmentVisibility;
    }

    public void setMoreFragmentVisibility(int visibility)
    {
        moreFragmentVisibility = visibility;
    }

    public int getClickedColor()
    {
        return clickedColor;
    }

    public void setClickedColor(int clickedColor)
    {
        this.clickedColor = clickedColor;
    }

    public PointF getClickedPoint()
    {
        return clickedPoint;
    }

    public void setClickedPoint(PointF clickedPoint)
    {
        this.clickedPoint = clickedPoint;
    }

    public void setTopFavorite(Poi topFavorite)
    {
        this.topFavorite = topFavorite;
    }

    public int getLastPoiId()
    {
        return lastPoiId;
    }

    public boolean onBackPressed()
    {
        // Detail takes priority over more. Returns false when neither is registered and visible,
        // so the caller can fall back to default back handling.
        if (detailFragment != null && detailFragment.isVisible())
            detailFragment.hide();
        else if (moreFragment != null && moreFragment.isVisible())
            moreFragment.hide();
        else
            return false;

        return true;
    }

    private void setPinValues(Pin pin)
    {
        clickedPoint = pin.getViewCoord();
        clickedColor = pin.getColor();
    }

    public void showDetails(Circle circle)
    {
        // Without a registered detail fragment nothing happens, so lastPoiId and the clicked
        // values also stay unchanged.
        if (detailFragment != null)
            showDetailFragment(circle.getColor(), circle.getViewCoord(), circle.getPoi());
    }

    public void showDetailsOfTopFavorite(int color, PointF clickedPoint)
    {
        // Does nothing until setTopFavorite has been given a non-null POI.
        if (topFavorite != null)
            showDetailFragment(color, clickedPoint, topFavorite);
    }

    public void showDetailFragment(int color, PointF point, Poi poi)
    {
        // These are stored before the fragment check, so they update even when no detail fragment
        // is registered. A null poi throws here.
        clickedColor = color;
        clickedPoint = point;
        lastPoiId = poi.getId();

        if (detailFragment != null)
            detailFragment.show(poi);
    }

    public void showMore(int color, PointF pointF)
    {
        // Unlike showDetailFragment, the color and point are stored only when the more fragment is
        // registered.
        if(moreFragment != null)
        {
            clickedColor = color;
            clickedPoint = pointF;
            moreFragment.show();
        }
    }
}
