/*
 * Binds the wide landscape variant of the add-product-unit form. A static id-to-slot map feeds
 * mapBindings, which fills a 35-slot array from the view tree, and the private constructor casts
 * each slot into the base-class fields. This variant supplies the delete and blocked-product
 * labels but passes null for the card holder, the image views and field, and both checkboxes. The
 * layout has no variables or observed fields, so binding only clears dirty flags.
 */
package lat.brio.brio3.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputLayout;

import lat.brio.brio3.R;

@SuppressWarnings("unchecked")
public class FragmentAddProductUnitFormBindingSw600dpLandImpl extends FragmentAddProductUnitFormBinding {

    /**
     * Null because the layout includes no other layouts.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Ids map to slots 1 to 34, in a different order from the default variant; for instance,
        // the name field sits at slot 2 here instead of 9.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.name_layout, 1);
        sViewsWithIds.put(R.id.name_edittext, 2);
        sViewsWithIds.put(R.id.product_blocked_label, 3);
        sViewsWithIds.put(R.id.description_layout, 4);
        sViewsWithIds.put(R.id.description, 5);
        sViewsWithIds.put(R.id.sku_layout, 6);
        sViewsWithIds.put(R.id.sku, 7);
        sViewsWithIds.put(R.id.stock_layout, 8);
        sViewsWithIds.put(R.id.stock, 9);
        sViewsWithIds.put(R.id.presentation_layout, 10);
        sViewsWithIds.put(R.id.presentation_label_textview, 11);
        sViewsWithIds.put(R.id.presentation, 12);
        sViewsWithIds.put(R.id.view3, 13);
        sViewsWithIds.put(R.id.quantity_layout, 14);
        sViewsWithIds.put(R.id.quantity, 15);
        sViewsWithIds.put(R.id.unity_layout, 16);
        sViewsWithIds.put(R.id.unit_label_textview, 17);
        sViewsWithIds.put(R.id.unit, 18);
        sViewsWithIds.put(R.id.view4, 19);
        sViewsWithIds.put(R.id.category_layout, 20);
        sViewsWithIds.put(R.id.category_label_textview, 21);
        sViewsWithIds.put(R.id.category, 22);
        sViewsWithIds.put(R.id.brand_layout, 23);
        sViewsWithIds.put(R.id.brand_label_textview, 24);
        sViewsWithIds.put(R.id.brand, 25);
        sViewsWithIds.put(R.id.purchase_price_layout, 26);
        sViewsWithIds.put(R.id.purchase_price, 27);
        sViewsWithIds.put(R.id.sale_price_layout, 28);
        sViewsWithIds.put(R.id.sale_price, 29);
        sViewsWithIds.put(R.id.min_stock_layout, 30);
        sViewsWithIds.put(R.id.min_stock, 31);
        sViewsWithIds.put(R.id.cancel, 32);
        sViewsWithIds.put(R.id.save, 33);
        sViewsWithIds.put(R.id.delete, 34);
    }
    @NonNull
    private final ScrollView mboundView0;

    public FragmentAddProductUnitFormBindingSw600dpLandImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 35 is the highest slot, 34 for delete, plus one for the root at slot 0.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 35, sIncludes, sViewsWithIds));
    }
    private FragmentAddProductUnitFormBindingSw600dpLandImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Nulls stand where this variant has no id in the map: cardHolder, the three image
        // references, productImageEdittext and the two checkboxes. For example, delete receives
        // bindings[34] and productBlockedLabel receives bindings[3].
        super(bindingComponent, root, 0
            , (AppCompatSpinner) bindings[25]
            , (TextView) bindings[24]
            , (ConstraintLayout) bindings[23]
            , (Button) bindings[32]
            , null
            , (AppCompatSpinner) bindings[22]
            , (TextView) bindings[21]
            , (ConstraintLayout) bindings[20]
            , (TextView) bindings[34]
            , (AppCompatEditText) bindings[5]
            , (TextInputLayout) bindings[4]
            , null
            , null
            , null
            , (AppCompatEditText) bindings[31]
            , (TextInputLayout) bindings[30]
            , (AppCompatEditText) bindings[2]
            , (TextInputLayout) bindings[1]
            , (AppCompatSpinner) bindings[12]
            , (TextView) bindings[11]
            , (ConstraintLayout) bindings[10]
            , (TextView) bindings[3]
            , null
            , (AppCompatEditText) bindings[27]
            , (TextInputLayout) bindings[26]
            , (AppCompatEditText) bindings[15]
            , (TextInputLayout) bindings[14]
            , null
            , null
            , (AppCompatEditText) bindings[29]
            , (TextInputLayout) bindings[28]
            , (Button) bindings[33]
            , (AppCompatEditText) bindings[7]
            , (TextInputLayout) bindings[6]
            , (AppCompatEditText) bindings[9]
            , (TextInputLayout) bindings[8]
            , (AppCompatSpinner) bindings[18]
            , (TextView) bindings[17]
            , (ConstraintLayout) bindings[16]
            , (View) bindings[13]
            , (View) bindings[19]
            );
        // The root ScrollView takes slot 0 even though it has no id entry; its tag is then
        // cleared.
        this.mboundView0 = (ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        // Attaches this binding to the root view so a later bind on that view can return it.
        setRootTag(root);
        // Marks the binding dirty and asks for a first binding pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The lock guards mDirtyFlags against concurrent reads in hasPendingBindings and
        // executeBindings.
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means a rebind is still pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No variables exist, so any id is accepted and ignored.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed fields, so nothing ever requests a rebind through this path.
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are taken and cleared together under the lock; no view is updated afterwards.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    /**
     * Starts fully dirty until the constructor's invalidateAll sets it to 0x1.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
