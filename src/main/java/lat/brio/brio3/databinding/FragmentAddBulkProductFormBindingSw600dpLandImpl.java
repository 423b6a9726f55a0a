/*
 * Binds the Sw600dpLand variant of the bulk-product form, another layout rooted at a ScrollView.
 * Compared with Impl, it maps 33 ids, adds delete and productBlockedLabel, and has no slots for
 * the card holder, description fields or image containers, so it passes null for those five. View
 * lookup, dirty-flag handling and the empty rebind follow the same sequence as Impl: map views
 * once, store them in the parent, tag the root, then mark the binding dirty.
 */
package lat.brio.brio3.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import lat.brio.brio3.R;

public class FragmentAddBulkProductFormBindingSw600dpLandImpl extends FragmentAddBulkProductFormBinding  {

    /**
     * No included layouts, so mapBindings gets null for them.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slot numbers here differ from Impl's for the same ids; R.id.name_layout takes slot 1 in
        // this table. Slot 0 is kept for the root ScrollView.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.name_layout, 1);
        sViewsWithIds.put(R.id.name_edittext, 2);
        sViewsWithIds.put(R.id.product_blocked_label, 3);
        sViewsWithIds.put(R.id.sku_layout, 4);
        sViewsWithIds.put(R.id.sku, 5);
        sViewsWithIds.put(R.id.stock_layout, 6);
        sViewsWithIds.put(R.id.stock, 7);
        sViewsWithIds.put(R.id.unity_layout, 8);
        sViewsWithIds.put(R.id.unit_label_textview, 9);
        sViewsWithIds.put(R.id.unity, 10);
        sViewsWithIds.put(R.id.unity_spinner_separator, 11);
        sViewsWithIds.put(R.id.unity_required_textview, 12);
        sViewsWithIds.put(R.id.category_layout, 13);
        sViewsWithIds.put(R.id.category_label_textview, 14);
        sViewsWithIds.put(R.id.category, 15);
        sViewsWithIds.put(R.id.radio_button_favorites, 16);
        sViewsWithIds.put(R.id.radio_button_sale, 17);
        sViewsWithIds.put(R.id.image_layout, 18);
        sViewsWithIds.put(R.id.product_image_edittext, 19);
        sViewsWithIds.put(R.id.unit_cost_title, 20);
        sViewsWithIds.put(R.id.quantity_layout, 21);
        sViewsWithIds.put(R.id.quantity, 22);
        sViewsWithIds.put(R.id.unity_layout_for_read, 23);
        sViewsWithIds.put(R.id.unit, 24);
        sViewsWithIds.put(R.id.purchase_price_layout, 25);
        sViewsWithIds.put(R.id.purchase_price, 26);
        sViewsWithIds.put(R.id.sell_price_layout, 27);
        sViewsWithIds.put(R.id.sell_price, 28);
        sViewsWithIds.put(R.id.min_stock_layout, 29);
        sViewsWithIds.put(R.id.min_stock, 30);
        sViewsWithIds.put(R.id.cancel, 31);
        sViewsWithIds.put(R.id.save, 32);
        // delete takes the last slot, 33, which makes the binding array 34 entries long.
        sViewsWithIds.put(R.id.delete, 33);
    }
    // views
    @NonNull
    private final android.widget.ScrollView mboundView0;

    /**
     * 34 is the array length: the root at slot 0 plus 33 mapped ids. It must exceed the largest
     * slot in sViewsWithIds.
     */
    public FragmentAddBulkProductFormBindingSw600dpLandImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 34, sIncludes, sViewsWithIds));
    }
    /**
     * The five literal nulls, in parameter order, are cardHolder, description, descriptionLayout,
     * imageContainerBulk and imageContainerFake. For example, cancel comes from bindings[31] and
     * save from bindings[32].
     */
    private FragmentAddBulkProductFormBindingSw600dpLandImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[31]
            , null
            , (androidx.appcompat.widget.AppCompatSpinner) bindings[15]
            , (android.widget.TextView) bindings[14]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[13]
            , (android.widget.TextView) bindings[33]
            , null
            , null
            , null
            , null
            , (com.google.android.material.textfield.TextInputLayout) bindings[18]
            , (androidx.appcompat.widget.AppCompatEditText) bindings[30]
            , (com.google.android.material.textfield.TextInputLayout) bindings[29]
            , (androidx.appcompat.widget.AppCompatEditText) bindings[2]
            , (com.google.android.material.textfield.TextInputLayout) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (androidx.appcompat.widget.AppCompatEditText) bindings[19]
            , (androidx.appcompat.widget.AppCompatEditText) bindings[26]
            , (com.google.android.material.textfield.TextInputLayout) bindings[25]
            , (androidx.appcompat.widget.AppCompatEditText) bindings[22]
            , (com.google.android.material.textfield.TextInputLayout) bindings[21]
            , (android.widget.CheckBox) bindings[16]
            , (android.widget.CheckBox) bindings[17]
            , (android.widget.Button) bindings[32]
            , (androidx.appcompat.widget.AppCompatEditText) bindings[28]
            , (com.google.android.material.textfield.TextInputLayout) bindings[27]
            , (androidx.appcompat.widget.AppCompatEditText) bindings[5]
            , (com.google.android.material.textfield.TextInputLayout) bindings[4]
            , (androidx.appcompat.widget.AppCompatEditText) bindings[7]
            , (com.google.android.material.textfield.TextInputLayout) bindings[6]
            , (androidx.appcompat.widget.AppCompatEditText) bindings[24]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[9]
            , (androidx.appcompat.widget.AppCompatSpinner) bindings[10]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[8]
            , (com.google.android.material.textfield.TextInputLayout) bindings[23]
            , (android.widget.TextView) bindings[12]
            , (android.view.View) bindings[11]
            );
        // setRootTag must follow the field assignments so that the root points to a fully built
        // binding.
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Leaves the flag at 1 and asks the library for a rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The assignment happens under the lock shared with the other flag methods, so a
        // concurrent executeBindings sees either the old or the new value.
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        // requestRebind runs outside the synchronized block, so scheduling never waits on the
        // lock.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Pending whenever any flag bit is set; this holds from construction until the first
        // executeBindings clears the flags.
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
