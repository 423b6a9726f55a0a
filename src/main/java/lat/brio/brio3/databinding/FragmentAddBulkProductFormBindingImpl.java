/*
 * Binds the Impl variant of the bulk-product form, whose root is a ScrollView. The static id table
 * gives each of 36 ids a slot, mapBindings fills an array from it in one walk of the views, and
 * the private constructor reads the slots back in the parent's parameter order. This variant has
 * no variables or observed fields. The dirty-flag methods therefore only record whether a rebind
 * was requested, and executeBindings clears that record.
 */
package lat.brio.brio3.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import lat.brio.brio3.R;

public class FragmentAddBulkProductFormBindingImpl extends FragmentAddBulkProductFormBinding  {

    /**
     * No included layouts are merged here, so mapBindings receives null for them.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slots start at 1 because slot 0 holds the root ScrollView; the highest slot is 36, so
        // the array passed to the constructor must be 37 long.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.card_holder, 1);
        sViewsWithIds.put(R.id.image_container_bulk, 2);
        sViewsWithIds.put(R.id.image_container_fake, 3);
        sViewsWithIds.put(R.id.radio_button_favorites, 4);
        sViewsWithIds.put(R.id.radio_button_sale, 5);
        sViewsWithIds.put(R.id.image_layout, 6);
        sViewsWithIds.put(R.id.product_image_edittext, 7);
        sViewsWithIds.put(R.id.name_layout, 8);
        sViewsWithIds.put(R.id.name_edittext, 9);
        sViewsWithIds.put(R.id.description_layout, 10);
        sViewsWithIds.put(R.id.description, 11);
        sViewsWithIds.put(R.id.sku_layout, 12);
        sViewsWithIds.put(R.id.sku, 13);
        sViewsWithIds.put(R.id.stock_layout, 14);
        sViewsWithIds.put(R.id.stock, 15);
        sViewsWithIds.put(R.id.unity_layout, 16);
        sViewsWithIds.put(R.id.unit_label_textview, 17);
        sViewsWithIds.put(R.id.unity, 18);
        sViewsWithIds.put(R.id.unity_spinner_separator, 19);
        sViewsWithIds.put(R.id.unity_required_textview, 20);
        sViewsWithIds.put(R.id.category_layout, 21);
        sViewsWithIds.put(R.id.category_label_textview, 22);
        sViewsWithIds.put(R.id.category, 23);
        sViewsWithIds.put(R.id.unit_cost_title, 24);
        sViewsWithIds.put(R.id.quantity_layout, 25);
        sViewsWithIds.put(R.id.quantity, 26);
        sViewsWithIds.put(R.id.unity_layout_for_read, 27);
        sViewsWithIds.put(R.id.unit, 28);
        sViewsWithIds.put(R.id.purchase_price_layout, 29);
        sViewsWithIds.put(R.id.purchase_price, 30);
        sViewsWithIds.put(R.id.sell_price_layout, 31);
        sViewsWithIds.put(R.id.sell_price, 32);
        sViewsWithIds.put(R.id.min_stock_layout, 33);
        sViewsWithIds.put(R.id.min_stock, 34);
        // For example, R.id.cancel maps to slot 35, so the constructor passes bindings[35], cast
        // to Button, as cancel.
        sViewsWithIds.put(R.id.cancel, 35);
        sViewsWithIds.put(R.id.save, 36);
    }
    // views
    @NonNull
    private final android.widget.ScrollView mboundView0;

    /**
     * mapBindings walks root and puts each view whose id appears in sViewsWithIds at its slot; 37
     * is the array length, one root slot plus 36 ids.
     */
    public FragmentAddBulkProductFormBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 37, sIncludes, sViewsWithIds));
    }
    /**
     * Each cast must match the widget type in the layout, or construction fails with
     * ClassCastException. The two literal nulls fill the delete and productBlockedLabel
     * parameters, which have no slot in this variant.
     */
    private FragmentAddBulkProductFormBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[35]
            , (androidx.cardview.widget.CardView) bindings[1]
            , (androidx.appcompat.widget.AppCompatSpinner) bindings[23]
            , (android.widget.TextView) bindings[22]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[21]
            , null
            , (androidx.appcompat.widget.AppCompatEditText) bindings[11]
            , (com.google.android.material.textfield.TextInputLayout) bindings[10]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[3]
            , (com.google.android.material.textfield.TextInputLayout) bindings[6]
            , (androidx.appcompat.widget.AppCompatEditText) bindings[34]
            , (com.google.android.material.textfield.TextInputLayout) bindings[33]
            , (androidx.appcompat.widget.AppCompatEditText) bindings[9]
            , (com.google.android.material.textfield.TextInputLayout) bindings[8]
            , null
            , (androidx.appcompat.widget.AppCompatEditText) bindings[7]
            , (androidx.appcompat.widget.AppCompatEditText) bindings[30]
            , (com.google.android.material.textfield.TextInputLayout) bindings[29]
            , (androidx.appcompat.widget.AppCompatEditText) bindings[26]
            , (com.google.android.material.textfield.TextInputLayout) bindings[25]
            , (android.widget.CheckBox) bindings[4]
            , (android.widget.CheckBox) bindings[5]
            , (android.widget.Button) bindings[36]
            , (androidx.appcompat.widget.AppCompatEditText) bindings[32]
            , (com.google.android.material.textfield.TextInputLayout) bindings[31]
            , (androidx.appcompat.widget.AppCompatEditText) bindings[13]
            , (com.google.android.material.textfield.TextInputLayout) bindings[12]
            , (androidx.appcompat.widget.AppCompatEditText) bindings[15]
            , (com.google.android.material.textfield.TextInputLayout) bindings[14]
            , (androidx.appcompat.widget.AppCompatEditText) bindings[28]
            , (android.widget.TextView) bindings[24]
            , (android.widget.TextView) bindings[17]
            , (androidx.appcompat.widget.AppCompatSpinner) bindings[18]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[16]
            , (com.google.android.material.textfield.TextInputLayout) bindings[27]
            , (android.widget.TextView) bindings[20]
            , (android.view.View) bindings[19]
            );
        // Clears the root's tag, then setRootTag records this binding on the root view so the
        // binding can later be found from it.
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks the binding dirty and schedules the first executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Writes under the lock on this object, the same lock that hasPendingBindings and
        // executeBindings take. 1 is the only flag bit this binding uses.
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        // Called after leaving the lock; the library decides when executeBindings actually runs.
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
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
