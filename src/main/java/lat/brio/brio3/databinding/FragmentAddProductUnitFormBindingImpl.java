/*
 * Binds the default variant of the add-product-unit form. The static block assigns each view id a
 * slot number. The public constructor has mapBindings walk the view tree into a 40-slot array, and
 * the private constructor casts each slot into the matching base-class field. The layout has no
 * variables or observed fields: setVariable and onFieldChange ignore their input, and
 * executeBindings only clears the dirty flags. Construction ends with invalidateAll, so a pending
 * rebind is always requested.
 */
package lat.brio.brio3.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputLayout;

import lat.brio.brio3.R;

@SuppressWarnings("unchecked")
public class FragmentAddProductUnitFormBindingImpl extends FragmentAddProductUnitFormBinding {

    /**
     * Null because this layout includes no other layouts.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to a unique slot from 1 to 39; slot 0 is reserved for the root
        // ScrollView.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.card_holder, 1);
        sViewsWithIds.put(R.id.image_container, 2);
        sViewsWithIds.put(R.id.image_container_fake, 3);
        sViewsWithIds.put(R.id.image_layout, 4);
        sViewsWithIds.put(R.id.product_image_edittext, 5);
        sViewsWithIds.put(R.id.radio_button_favorites, 6);
        sViewsWithIds.put(R.id.radio_button_sale, 7);
        sViewsWithIds.put(R.id.name_layout, 8);
        sViewsWithIds.put(R.id.name_edittext, 9);
        sViewsWithIds.put(R.id.description_layout, 10);
        sViewsWithIds.put(R.id.description, 11);
        sViewsWithIds.put(R.id.sku_layout, 12);
        sViewsWithIds.put(R.id.sku, 13);
        sViewsWithIds.put(R.id.stock_layout, 14);
        sViewsWithIds.put(R.id.stock, 15);
        sViewsWithIds.put(R.id.presentation_layout, 16);
        sViewsWithIds.put(R.id.presentation_label_textview, 17);
        sViewsWithIds.put(R.id.presentation, 18);
        sViewsWithIds.put(R.id.view3, 19);
        sViewsWithIds.put(R.id.quantity_layout, 20);
        sViewsWithIds.put(R.id.quantity, 21);
        sViewsWithIds.put(R.id.unity_layout, 22);
        sViewsWithIds.put(R.id.unit_label_textview, 23);
        sViewsWithIds.put(R.id.unit, 24);
        sViewsWithIds.put(R.id.view4, 25);
        sViewsWithIds.put(R.id.category_layout, 26);
        sViewsWithIds.put(R.id.category_label_textview, 27);
        sViewsWithIds.put(R.id.category, 28);
        sViewsWithIds.put(R.id.brand_layout, 29);
        sViewsWithIds.put(R.id.brand_label_textview, 30);
        sViewsWithIds.put(R.id.brand, 31);
        sViewsWithIds.put(R.id.purchase_price_layout, 32);
        sViewsWithIds.put(R.id.purchase_price, 33);
        sViewsWithIds.put(R.id.sale_price_layout, 34);
        sViewsWithIds.put(R.id.sale_price, 35);
        sViewsWithIds.put(R.id.min_stock_layout, 36);
        sViewsWithIds.put(R.id.min_stock, 37);
        sViewsWithIds.put(R.id.cancel, 38);
        sViewsWithIds.put(R.id.save, 39);
    }
    @NonNull
    private final ScrollView mboundView0;

    public FragmentAddProductUnitFormBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 40 is the array size: the largest slot, 39, plus one. Adding an id with a higher slot
        // without raising this count would index past the array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 40, sIncludes, sViewsWithIds));
    }
    private FragmentAddProductUnitFormBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast reads the slot that the static map gives the view's id; for example,
        // R.id.brand maps to 31, so brand receives bindings[31]. The two nulls are delete and
        // productBlockedLabel, whose ids this variant does not map.
        super(bindingComponent, root, 0
            , (AppCompatSpinner) bindings[31]
            , (TextView) bindings[30]
            , (ConstraintLayout) bindings[29]
            , (Button) bindings[38]
            , (CardView) bindings[1]
            , (AppCompatSpinner) bindings[28]
            , (TextView) bindings[27]
            , (ConstraintLayout) bindings[26]
            , null
            , (AppCompatEditText) bindings[11]
            , (TextInputLayout) bindings[10]
            , (ImageView) bindings[2]
            , (ImageView) bindings[3]
            , (TextInputLayout) bindings[4]
            , (AppCompatEditText) bindings[37]
            , (TextInputLayout) bindings[36]
            , (AppCompatEditText) bindings[9]
            , (TextInputLayout) bindings[8]
            , (AppCompatSpinner) bindings[18]
            , (TextView) bindings[17]
            , (ConstraintLayout) bindings[16]
            , null
            , (AppCompatEditText) bindings[5]
            , (AppCompatEditText) bindings[33]
            , (TextInputLayout) bindings[32]
            , (AppCompatEditText) bindings[21]
            , (TextInputLayout) bindings[20]
            , (CheckBox) bindings[6]
            , (CheckBox) bindings[7]
            , (AppCompatEditText) bindings[35]
            , (TextInputLayout) bindings[34]
            , (Button) bindings[39]
            , (AppCompatEditText) bindings[13]
            , (TextInputLayout) bindings[12]
            , (AppCompatEditText) bindings[15]
            , (TextInputLayout) bindings[14]
            , (AppCompatSpinner) bindings[24]
            , (TextView) bindings[23]
            , (ConstraintLayout) bindings[22]
            , (View) bindings[19]
            , (View) bindings[25]
            );
        // The root ScrollView has no id entry and is always slot 0. Clearing its tag removes the
        // marker used while mapping.
        this.mboundView0 = (ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        // Stores this binding on the root view so that later bind calls on the same view can find
        // it.
        setRootTag(root);
        // Sets the single dirty bit and requests a first binding pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Flags are read and written only under this lock, because executeBindings may run on a
        // different call path from the one that sets them.
        synchronized(this) {
                // One bit is enough because there are no variables whose changes need separate
                // tracking.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Stays true from construction until executeBindings resets the flags to 0.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No variables are declared, so every id is accepted and the value is discarded.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returning false means no field change ever triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are copied and reset under the lock; nothing is bound, so the copied value is
        // not used.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    /**
     * All bits are set before the constructor body runs, so the binding counts as dirty at once;
     * invalidateAll then narrows this to 0x1.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
