/*
 * Turns a layout resource id and a view's tag into the matching binding object for four layouts,
 * and maps variable ids and tag strings back to names and layout ids. A layout resource id is
 * first turned into a small local constant through a sparse lookup. The root view's tag must then
 * equal the expected tag string before the matching binding class is built. Unknown layouts give
 * null or zero rather than an exception. The multi-view path has no cases, so it returns null.
 */
package ch.melvelia.nineteendegrees;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import ch.melvelia.nineteendegrees.databinding.ActivityMainBindingImpl;
import ch.melvelia.nineteendegrees.databinding.DetailLayoutBindingImpl;
import ch.melvelia.nineteendegrees.databinding.FavoritesListViewHolderBindingImpl;
import ch.melvelia.nineteendegrees.databinding.MoreLayoutBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  private static final int LAYOUT_ACTIVITYMAIN = 1;

  private static final int LAYOUT_DETAILLAYOUT = 2;

  private static final int LAYOUT_FAVORITESLISTVIEWHOLDER = 3;

  private static final int LAYOUT_MORELAYOUT = 4;

  /**
   * Keys are layout resource ids and values are the local constants above. SparseIntArray.get
   * returns 0 for a missing key, so 0 means an unknown layout because the constants start at 1.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(4);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_main, LAYOUT_ACTIVITYMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.detail_layout, LAYOUT_DETAILLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.favorites_list_view_holder, LAYOUT_FAVORITESLISTVIEWHOLDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.more_layout, LAYOUT_MORELAYOUT);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // An unregistered layout id yields 0, skips the block and reaches the final return null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // A view without a tag cannot be matched to a layout variant and is rejected before the
      // switch.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYMAIN: {
          // Equality is checked from the literal side, so a tag that is not a String fails the
          // match and reaches the exception below.
          if("layout/activity_main_0".equals(tag)) {
            return new ActivityMainBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
        }
        case  LAYOUT_DETAILLAYOUT: {
          if("layout/detail_layout_0".equals(tag)) {
            return new DetailLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for detail_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_FAVORITESLISTVIEWHOLDER: {
          if("layout/favorites_list_view_holder_0".equals(tag)) {
            return new FavoritesListViewHolderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for favorites_list_view_holder is invalid. Received: " + tag);
        }
        case  LAYOUT_MORELAYOUT: {
          if("layout/more_layout_0".equals(tag)) {
            return new MoreLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for more_layout is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Null or empty arrays return null before the first element is read.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // No case is listed, so even a known layout with a tagged first view returns null here.
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag maps to 0, the same value an unknown tag gets.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Ids outside 0 to 5 are not in the table, and SparseArray.get returns null for them.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Each call returns a new list holding one new mapper from the base adapters package.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  private static class InnerBrLookup {
    /**
     * Mirrors the constants in BR, pairing each id with its name.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(6);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "adapter");
      sKeys.put(2, "favorite");
      sKeys.put(3, "fragment");
      sKeys.put(4, "model");
      sKeys.put(5, "view_holder");
    }
  }

  private static class InnerLayoutIdLookup {
    /**
     * The inverse of the tag check in getDataBinder: each expected tag string maps to its layout
     * resource id.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(4);

    static {
      sKeys.put("layout/activity_main_0", R.layout.activity_main);
      sKeys.put("layout/detail_layout_0", R.layout.detail_layout);
      sKeys.put("layout/favorites_list_view_holder_0", R.layout.favorites_list_view_holder);
      sKeys.put("layout/more_layout_0", R.layout.more_layout);
    }
  }
}
