/*
 * Holds typed references to the widgets of the bulk-product form layout and offers the static ways
 * to get them. Callers either inflate R.layout.fragment_add_bulk_product_form through an inflate
 * overload or wrap a view that is already inflated through bind. Both routes end in the
 * data-binding library, which returns one of the concrete subclasses, such as
 * FragmentAddBulkProductFormBindingImpl or FragmentAddBulkProductFormBindingSw600dpLandImpl. Each
 * field is assigned once, in the constructor, and callers then read it to reach the form's views.
 */
package lat.brio.brio3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputLayout;

import lat.brio.brio3.R;

public abstract class FragmentAddBulkProductFormBinding extends ViewDataBinding {
  @NonNull
  public final Button cancel;

  /**
   * Null when the Sw600dpLand subclass is bound, so check it before use.
   */
  @Nullable
  public final CardView cardHolder;

  @NonNull
  public final AppCompatSpinner category;

  @NonNull
  public final TextView categoryLabelTextview;

  @NonNull
  public final ConstraintLayout categoryLayout;

  /**
   * Only the Sw600dpLand subclass supplies this view; under Impl it is null.
   */
  @Nullable
  public final TextView delete;

  /**
   * Null under Sw600dpLand, like descriptionLayout, so code that reads or validates the
   * description must check for null first.
   */
  @Nullable
  public final AppCompatEditText description;

  @Nullable
  public final TextInputLayout descriptionLayout;

  /**
   * Both image containers are null under Sw600dpLand.
   */
  @Nullable
  public final ImageView imageContainerBulk;

  @Nullable
  public final ImageView imageContainerFake;

  @NonNull
  public final TextInputLayout imageLayout;

  @NonNull
  public final AppCompatEditText minStock;

  @NonNull
  public final TextInputLayout minStockLayout;

  @NonNull
  public final AppCompatEditText nameEdittext;

  @NonNull
  public final TextInputLayout nameLayout;

  /**
   * Set only by Sw600dpLand; Impl passes null.
   */
  @Nullable
  public final TextView productBlockedLabel;

  @NonNull
  public final AppCompatEditText productImageEdittext;

  @NonNull
  public final AppCompatEditText purchasePrice;

  @NonNull
  public final TextInputLayout purchasePriceLayout;

  @NonNull
  public final AppCompatEditText quantity;

  @NonNull
  public final TextInputLayout quantityLayout;

  @NonNull
  public final CheckBox radioButtonFavorites;

  @NonNull
  public final CheckBox radioButtonSale;

  @NonNull
  public final Button save;

  @NonNull
  public final AppCompatEditText sellPrice;

  @NonNull
  public final TextInputLayout sellPriceLayout;

  @NonNull
  public final AppCompatEditText sku;

  @NonNull
  public final TextInputLayout skuLayout;

  @NonNull
  public final AppCompatEditText stock;

  @NonNull
  public final TextInputLayout stockLayout;

  @NonNull
  public final AppCompatEditText unit;

  @NonNull
  public final TextView unitCostTitle;

  @NonNull
  public final TextView unitLabelTextview;

  @NonNull
  public final AppCompatSpinner unity;

  @NonNull
  public final ConstraintLayout unityLayout;

  @NonNull
  public final TextInputLayout unityLayoutForRead;

  @NonNull
  public final TextView unityRequiredTextview;

  @NonNull
  public final View unitySpinnerSeparator;

  /**
   * Takes views that the subclass has already found and cast, in the same order as the fields. The
   * first three arguments go unchanged to ViewDataBinding, and both subclasses pass 0 for
   * _localFieldCount because no observable fields are tracked.
   */
  protected FragmentAddBulkProductFormBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button cancel, CardView cardHolder, AppCompatSpinner category, TextView categoryLabelTextview,
      ConstraintLayout categoryLayout, TextView delete, AppCompatEditText description,
      TextInputLayout descriptionLayout, ImageView imageContainerBulk, ImageView imageContainerFake,
      TextInputLayout imageLayout, AppCompatEditText minStock, TextInputLayout minStockLayout,
      AppCompatEditText nameEdittext, TextInputLayout nameLayout, TextView productBlockedLabel,
      AppCompatEditText productImageEdittext, AppCompatEditText purchasePrice,
      TextInputLayout purchasePriceLayout, AppCompatEditText quantity, TextInputLayout quantityLayout,
      CheckBox radioButtonFavorites, CheckBox radioButtonSale, Button save, AppCompatEditText sellPrice,
      TextInputLayout sellPriceLayout, AppCompatEditText sku, TextInputLayout skuLayout,
      AppCompatEditText stock, TextInputLayout stockLayout, AppCompatEditText unit,
      TextView unitCostTitle, TextView unitLabelTextview, AppCompatSpinner unity,
      ConstraintLayout unityLayout, TextInputLayout unityLayoutForRead, TextView unityRequiredTextview,
      View unitySpinnerSeparator) {
    // Java requires this call to come first; after it, each view is stored in its final field.
    super(_bindingComponent, _root, _localFieldCount);
    this.cancel = cancel;
    this.cardHolder = cardHolder;
    this.category = category;
    this.categoryLabelTextview = categoryLabelTextview;
    this.categoryLayout = categoryLayout;
    this.delete = delete;
    this.description = description;
    this.descriptionLayout = descriptionLayout;
    this.imageContainerBulk = imageContainerBulk;
    this.imageContainerFake = imageContainerFake;
    this.imageLayout = imageLayout;
    this.minStock = minStock;
    this.minStockLayout = minStockLayout;
    this.nameEdittext = nameEdittext;
    this.nameLayout = nameLayout;
    this.productBlockedLabel = productBlockedLabel;
    this.productImageEdittext = productImageEdittext;
    this.purchasePrice = purchasePrice;
    this.purchasePriceLayout = purchasePriceLayout;
    this.quantity = quantity;
    this.quantityLayout = quantityLayout;
    this.radioButtonFavorites = radioButtonFavorites;
    this.radioButtonSale = radioButtonSale;
    this.save = save;
    this.sellPrice = sellPrice;
    this.sellPriceLayout = sellPriceLayout;
    this.sku = sku;
    this.skuLayout = skuLayout;
    this.stock = stock;
    this.stockLayout = stockLayout;
    this.unit = unit;
    this.unitCostTitle = unitCostTitle;
    this.unitLabelTextview = unitLabelTextview;
    this.unity = unity;
    this.unityLayout = unityLayout;
    this.unityLayoutForRead = unityLayoutForRead;
    this.unityRequiredTextview = unityRequiredTextview;
    this.unitySpinnerSeparator = unitySpinnerSeparator;
  }

  /**
   * Uses the default binding component and delegates to the two-argument overload. That overload
   * inflates with a null parent and attachToRoot false, so the caller must add getRoot() to a
   * hierarchy itself.
   */
  @NonNull
  public static FragmentAddBulkProductFormBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentAddBulkProductFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent, the layout's root gets no layout params from a container during
    // inflation.
    return ViewDataBinding.<FragmentAddBulkProductFormBinding>inflateInternal(inflater, R.layout.fragment_add_bulk_product_form, null, false, component);
  }

  /**
   * Passes root and attachToRoot through unchanged; when attachToRoot is true, the root view is
   * added to root during inflation.
   */
  @NonNull
  public static FragmentAddBulkProductFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentAddBulkProductFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentAddBulkProductFormBinding>inflateInternal(inflater, R.layout.fragment_add_bulk_product_form, root, attachToRoot, component);
  }

  /**
   * Wraps a view inflated elsewhere; the view should be the root of
   * fragment_add_bulk_product_form, whose layout id is passed on to choose the binding.
   */
  public static FragmentAddBulkProductFormBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentAddBulkProductFormBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast is needed because the inherited bind returns a general ViewDataBinding; the object
    // is whichever subclass the library builds for the view.
    return (FragmentAddBulkProductFormBinding)bind(component, view, R.layout.fragment_add_bulk_product_form);
  }
}
