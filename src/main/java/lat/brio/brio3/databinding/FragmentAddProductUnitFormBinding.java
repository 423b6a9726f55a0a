/*
 * Holds typed references to the views of the add-product-unit form so that code can reach them
 * without searching the tree by id. The static inflate methods build the form from its layout
 * resource, and bind wraps a view that is already inflated. Either way a concrete subclass's
 * constructor fills every field. Fields marked @Nullable may be absent in a layout variant: the
 * default variant passes null for delete and productBlockedLabel. The wide landscape variant
 * passes null for cardHolder, the image views and field, and both checkboxes, so callers must
 * null-check these before use.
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

@SuppressWarnings("unchecked")
public abstract class FragmentAddProductUnitFormBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatSpinner brand;

  @NonNull
  public final TextView brandLabelTextview;

  @NonNull
  public final ConstraintLayout brandLayout;

  @NonNull
  public final Button cancel;

  /**
   * Null in the wide landscape variant, which has no card holder in its id map.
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
   * Only the wide landscape variant supplies this view; in the default variant it is always null.
   */
  @Nullable
  public final TextView delete;

  @NonNull
  public final AppCompatEditText description;

  @NonNull
  public final TextInputLayout descriptionLayout;

  /**
   * This, imageContainerFake and imageLayout are present only in the default variant.
   */
  @Nullable
  public final ImageView imageContainer;

  @Nullable
  public final ImageView imageContainerFake;

  @Nullable
  public final TextInputLayout imageLayout;

  @NonNull
  public final AppCompatEditText minStock;

  @NonNull
  public final TextInputLayout minStockLayout;

  @NonNull
  public final AppCompatEditText nameEdittext;

  @NonNull
  public final TextInputLayout nameLayout;

  @NonNull
  public final AppCompatSpinner presentation;

  @NonNull
  public final TextView presentationLabelTextview;

  @NonNull
  public final ConstraintLayout presentationLayout;

  /**
   * Present only in the wide landscape variant, where its id is mapped to slot 3.
   */
  @Nullable
  public final TextView productBlockedLabel;

  @Nullable
  public final AppCompatEditText productImageEdittext;

  @NonNull
  public final AppCompatEditText purchasePrice;

  @NonNull
  public final TextInputLayout purchasePriceLayout;

  @NonNull
  public final AppCompatEditText quantity;

  @NonNull
  public final TextInputLayout quantityLayout;

  /**
   * Both checkboxes exist only in the default variant, at slots 6 and 7; the wide landscape
   * variant passes null.
   */
  @Nullable
  public final CheckBox radioButtonFavorites;

  @Nullable
  public final CheckBox radioButtonSale;

  @NonNull
  public final AppCompatEditText salePrice;

  @NonNull
  public final TextInputLayout salePriceLayout;

  @NonNull
  public final Button save;

  @NonNull
  public final AppCompatEditText sku;

  @NonNull
  public final TextInputLayout skuLayout;

  @NonNull
  public final AppCompatEditText stock;

  @NonNull
  public final TextInputLayout stockLayout;

  @NonNull
  public final AppCompatSpinner unit;

  @NonNull
  public final TextView unitLabelTextview;

  @NonNull
  public final ConstraintLayout unityLayout;

  /**
   * Typed as plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View view3;

  @NonNull
  public final View view4;

  /**
   * Arguments are positional and many share a type, such as the eleven AppCompatEditText
   * parameters. A subclass that swaps two of them still compiles but binds the wrong view to a
   * field, so each subclass's super call must follow this exact order.
   */
  protected FragmentAddProductUnitFormBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatSpinner brand, TextView brandLabelTextview,
      ConstraintLayout brandLayout, Button cancel, CardView cardHolder, AppCompatSpinner category,
      TextView categoryLabelTextview, ConstraintLayout categoryLayout, TextView delete,
      AppCompatEditText description, TextInputLayout descriptionLayout, ImageView imageContainer,
      ImageView imageContainerFake, TextInputLayout imageLayout, AppCompatEditText minStock,
      TextInputLayout minStockLayout, AppCompatEditText nameEdittext, TextInputLayout nameLayout,
      AppCompatSpinner presentation, TextView presentationLabelTextview,
      ConstraintLayout presentationLayout, TextView productBlockedLabel,
      AppCompatEditText productImageEdittext, AppCompatEditText purchasePrice,
      TextInputLayout purchasePriceLayout, AppCompatEditText quantity,
      TextInputLayout quantityLayout, CheckBox radioButtonFavorites, CheckBox radioButtonSale,
      AppCompatEditText salePrice, TextInputLayout salePriceLayout, Button save, AppCompatEditText sku,
      TextInputLayout skuLayout, AppCompatEditText stock, TextInputLayout stockLayout,
      AppCompatSpinner unit, TextView unitLabelTextview, ConstraintLayout unityLayout, View view3,
      View view4) {
    // The local field count is passed through to ViewDataBinding; both subclasses pass 0 because
    // they observe no fields.
    super(_bindingComponent, _root, _localFieldCount);
    this.brand = brand;
    this.brandLabelTextview = brandLabelTextview;
    this.brandLayout = brandLayout;
    this.cancel = cancel;
    this.cardHolder = cardHolder;
    this.category = category;
    this.categoryLabelTextview = categoryLabelTextview;
    this.categoryLayout = categoryLayout;
    this.delete = delete;
    this.description = description;
    this.descriptionLayout = descriptionLayout;
    this.imageContainer = imageContainer;
    this.imageContainerFake = imageContainerFake;
    this.imageLayout = imageLayout;
    this.minStock = minStock;
    this.minStockLayout = minStockLayout;
    this.nameEdittext = nameEdittext;
    this.nameLayout = nameLayout;
    this.presentation = presentation;
    this.presentationLabelTextview = presentationLabelTextview;
    this.presentationLayout = presentationLayout;
    this.productBlockedLabel = productBlockedLabel;
    this.productImageEdittext = productImageEdittext;
    this.purchasePrice = purchasePrice;
    this.purchasePriceLayout = purchasePriceLayout;
    this.quantity = quantity;
    this.quantityLayout = quantityLayout;
    this.radioButtonFavorites = radioButtonFavorites;
    this.radioButtonSale = radioButtonSale;
    this.salePrice = salePrice;
    this.salePriceLayout = salePriceLayout;
    this.save = save;
    this.sku = sku;
    this.skuLayout = skuLayout;
    this.stock = stock;
    this.stockLayout = stockLayout;
    this.unit = unit;
    this.unitLabelTextview = unitLabelTextview;
    this.unityLayout = unityLayout;
    this.view3 = view3;
    this.view4 = view4;
  }

  @NonNull
  public static FragmentAddProductUnitFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses DataBindingUtil's default component, so callers need not supply one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentAddProductUnitFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout resource and returns the binding created for it. When
    // attachToRoot is true the new tree is added to root; otherwise root only supplies layout
    // parameters.
    return ViewDataBinding.<FragmentAddProductUnitFormBinding>inflateInternal(inflater, R.layout.fragment_add_product_unit_form, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentAddProductUnitFormBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with a null parent and no attach, using the default
    // component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentAddProductUnitFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent, LayoutInflater ignores the layout params declared on the root element,
    // so the caller must set them when adding the view.
    return ViewDataBinding.<FragmentAddProductUnitFormBinding>inflateInternal(inflater, R.layout.fragment_add_product_unit_form, null, false, component);
  }

  /**
   * The view must be the root of this layout; the lookup is keyed by the layout resource id.
   */
  public static FragmentAddProductUnitFormBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentAddProductUnitFormBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The base bind returns a general ViewDataBinding, so the cast narrows it to this type for
    // field access.
    return (FragmentAddProductUnitFormBinding)bind(component, view, R.layout.fragment_add_product_unit_form);
  }
}
