/*
 * Binds the MikroTik configuration layout to typed view fields. mapBindings walks the inflated
 * tree once and puts each view listed in sViewsWithIds at its slot, and the private constructor
 * passes those slots to the superclass. The layout has no variables, so the dirty flag only
 * records that a rebind is pending. Construction and invalidateAll set it, and executeBindings
 * clears it without touching any view.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputLayout;

import lat.brio.brio3.R;

public class FragmentMikrotikConfiguraitionBindingImpl extends FragmentMikrotikConfiguraitionBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot 0 is kept for the root, so ids take slots 1 to 14 and the array passed to
        // mapBindings has 15 entries.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.mikrotikconfiguration, 1);
        sViewsWithIds.put(R.id.guideline_left, 2);
        sViewsWithIds.put(R.id.guideline_right, 3);
        sViewsWithIds.put(R.id.guideline, 4);
        sViewsWithIds.put(R.id.ip_text_input, 5);
        sViewsWithIds.put(R.id.ip_edit_text, 6);
        sViewsWithIds.put(R.id.user_text_input, 7);
        sViewsWithIds.put(R.id.user_edit_text, 8);
        sViewsWithIds.put(R.id.password_text_input, 9);
        sViewsWithIds.put(R.id.password_edit_text, 10);
        sViewsWithIds.put(R.id.port_text_input, 11);
        sViewsWithIds.put(R.id.port_edit_text, 12);
        sViewsWithIds.put(R.id.btnApplyMikrotikSettings, 13);
        sViewsWithIds.put(R.id.btnCancel, 14);
    }
    @NonNull
    private final ScrollView rootScrollView;

    public FragmentMikrotikConfiguraitionBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private FragmentMikrotikConfiguraitionBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass parameter order, not slot order, so the buttons in slots
        // 13 and 14 come first; the 0 means no observable fields are tracked.
        super(bindingComponent, root, 0
            , (Button) bindings[13]
            , (Button) bindings[14]
            , (Guideline) bindings[2]
            , (Guideline) bindings[3]
            , (AppCompatEditText) bindings[6]
            , (TextInputLayout) bindings[5]
            , (ConstraintLayout) bindings[1]
            , (AppCompatEditText) bindings[10]
            , (TextInputLayout) bindings[9]
            , (AppCompatEditText) bindings[12]
            , (TextInputLayout) bindings[11]
            , (TextView) bindings[4]
            , (AppCompatEditText) bindings[8]
            , (TextInputLayout) bindings[7]
            );
        // The root ScrollView has no id entry and lands in slot 0; setRootTag then records this
        // binding on the root view.
        this.rootScrollView = (ScrollView) bindings[0];
        this.rootScrollView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning 1 replaces the all-ones starting value; hasPendingBindings reports
                // true until executeBindings clears it.
                mDirtyFlags = 0x1L;
        }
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // The layout declares no variables, so the value is dropped and true is returned for every
        // id.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flag is read and cleared under the lock, so an invalidation arriving during this
        // pass is not lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
