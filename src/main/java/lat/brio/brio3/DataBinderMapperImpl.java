/*
 * Maps the resource ids of four data binding layouts to their binding classes and maps root tags
 * back to resource ids. getDataBinder turns a resource id into a small private code through
 * INTERNAL_LAYOUT_ID_LOOKUP, then matches the root tag against the known variants of that layout.
 * getLayoutId goes the other way, from a tag to the resource id, through InnerLayoutIdLookup. All
 * lookup tables are filled in static initializers and only read afterwards. Two layouts have a
 * layout-sw600dp-land variant and two have only the default folder.
 */
package lat.brio.brio3;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;
import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import java.lang.IllegalArgumentException;
import java.lang.Integer;
import java.lang.Object;
import java.lang.Override;
import java.lang.RuntimeException;
import java.lang.String;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import lat.brio.brio3.databinding.FragmentAddBulkProductFormBindingImpl;
import lat.brio.brio3.databinding.FragmentAddBulkProductFormBindingSw600dpLandImpl;
import lat.brio.brio3.databinding.FragmentAddProductUnitFormBindingImpl;
import lat.brio.brio3.databinding.FragmentAddProductUnitFormBindingSw600dpLandImpl;
import lat.brio.brio3.databinding.FragmentMikrotikConfiguraitionBindingImpl;
import lat.brio.brio3.databinding.ViewProductImageBindingImpl;

/**
 * Picks the binding class for an inflated data binding layout. The root view of each variant
 * carries the tag "<folder>/<layout>_0", which tells the default layout from the
 * layout-sw600dp-land one.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * The private codes start at 1 because SparseIntArray.get returns 0 for an absent key, and
   * getDataBinder treats 0 as "not one of these layouts".
   */
  private static final int LAYOUT_FRAGMENTADDBULKPRODUCTFORM = 1;

  private static final int LAYOUT_FRAGMENTADDPRODUCTUNITFORM = 2;

  private static final int LAYOUT_FRAGMENTMIKROTIKCONFIGURAITION = 3;

  private static final int LAYOUT_VIEWPRODUCTIMAGE = 4;

  /**
   * Maps a layout resource id to its private code. It holds the four entries added in the static
   * block below.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(4);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(lat.brio.brio3.R.layout.fragment_add_bulk_product_form, LAYOUT_FRAGMENTADDBULKPRODUCTFORM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(lat.brio.brio3.R.layout.fragment_add_product_unit_form, LAYOUT_FRAGMENTADDPRODUCTUNITFORM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(lat.brio.brio3.R.layout.fragment_mikrotik_configuraition, LAYOUT_FRAGMENTMIKROTIKCONFIGURAITION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(lat.brio.brio3.R.layout.view_product_image, LAYOUT_VIEWPRODUCTIMAGE);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // An unlisted resource id yields 0 here, so it skips the tag check and the method returns null
    // at the end.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // The variant is chosen only from the tag, so an untagged root of a mapped layout throws. An
      // unmapped layout never reaches this check.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_FRAGMENTADDBULKPRODUCTFORM: {
          // For example, a root tagged "layout-sw600dp-land/fragment_add_bulk_product_form_0"
          // fails this test and gets the Sw600dpLand binding below. Calling equals on the literal
          // also copes with a non-String tag, which matches nothing and ends in the throw.
          if ("layout/fragment_add_bulk_product_form_0".equals(tag)) {
            return new FragmentAddBulkProductFormBindingImpl(component, view);
          }
          if ("layout-sw600dp-land/fragment_add_bulk_product_form_0".equals(tag)) {
            return new FragmentAddBulkProductFormBindingSw600dpLandImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_add_bulk_product_form is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTADDPRODUCTUNITFORM: {
          if ("layout/fragment_add_product_unit_form_0".equals(tag)) {
            return new FragmentAddProductUnitFormBindingImpl(component, view);
          }
          if ("layout-sw600dp-land/fragment_add_product_unit_form_0".equals(tag)) {
            return new FragmentAddProductUnitFormBindingSw600dpLandImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_add_product_unit_form is invalid. Received: " + tag);
        }
        // This layout and the next one have only the default variant, so any other tag throws,
        // including a sw600dp-land one.
        case  LAYOUT_FRAGMENTMIKROTIKCONFIGURAITION: {
          if ("layout/fragment_mikrotik_configuraition_0".equals(tag)) {
            return new FragmentMikrotikConfiguraitionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_mikrotik_configuraition is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWPRODUCTIMAGE: {
          if ("layout/view_product_image_0".equals(tag)) {
            return new ViewProductImageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_product_image is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup, so views[0] below always exists.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // The switch has no cases. Once the first view's tag passes the null check, the method
      // returns null for every layout.
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag and an unknown tag both give 0.
    if (tag == null) {
      return 0;
    }
    // Both variant tags of a layout map to the same resource id. For example, either
    // fragment_add_product_unit_form tag gives R.layout.fragment_add_product_unit_form. The null
    // check comes before the unboxing, which would otherwise throw on a missing key.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Only id 0 is known, and it maps to "_all". SparseArray.get returns null for any other id.
    return InnerBrLookup.sKeys.get(localId);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Returns an empty list, so this mapper brings in no further mappers.
    return new ArrayList<DataBinderMapper>(0);
  }

  /**
   * As a nested holder class, its table is built the first time convertBrIdToString reads it.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      sKeys.put(0, "_all");
    }
  }

  /**
   * Holds six tags for four layouts: two for each layout with a landscape variant and one for each
   * of the others. It is built on the first lookup in getLayoutId.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(6);

    static {
      sKeys.put("layout/fragment_add_bulk_product_form_0", lat.brio.brio3.R.layout.fragment_add_bulk_product_form);
      sKeys.put("layout-sw600dp-land/fragment_add_bulk_product_form_0", lat.brio.brio3.R.layout.fragment_add_bulk_product_form);
      sKeys.put("layout/fragment_add_product_unit_form_0", lat.brio.brio3.R.layout.fragment_add_product_unit_form);
      sKeys.put("layout-sw600dp-land/fragment_add_product_unit_form_0", lat.brio.brio3.R.layout.fragment_add_product_unit_form);
      sKeys.put("layout/fragment_mikrotik_configuraition_0", lat.brio.brio3.R.layout.fragment_mikrotik_configuraition);
      sKeys.put("layout/view_product_image_0", lat.brio.brio3.R.layout.view_product_image);
    }
  }
}
