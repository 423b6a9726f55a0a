package lat.brio.brio3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.facebook.drawee.view.SimpleDraweeView;

import lat.brio.brio3.R;

/**
 * Base binding for view_product_image. It exposes the product photo and its menu icon as non-null
 * fields, which the Impl subclass fills from the inflated views.
 */
public abstract class ViewProductImageBinding extends ViewDataBinding {

    @NonNull
    public final ImageView productMenu;

    @NonNull
    public final SimpleDraweeView productPhoto;

    protected ViewProductImageBinding(Object _bindingComponent, View _root, int _localFieldCount,
            ImageView productMenu, SimpleDraweeView productPhoto) {
        super(_bindingComponent, _root, _localFieldCount);
        this.productMenu = productMenu;
        this.productPhoto = productPhoto;
    }

    /**
     * Uses the app's default DataBindingComponent. The overload below takes it as Object.
     */
    @NonNull
    public static ViewProductImageBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * This method receives DataBindingComponent instance as type, Object is used to avoid
     * possible loading issues as DataBindingComponent is a class generated at the project.
     * @param inflater The LayoutInflater used to inflate the binding layout.
     * @param root The root view that the binding layout will be inflated into.
     * @param attachToRoot Whether the binding layout should be immediately added to the root view.
     * @param component The DataBindingComponent to use to create the binding.
     * @return The generated Binding.
     */
    @NonNull
    @Deprecated
    public static ViewProductImageBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Inflates view_product_image and returns its binding typed as ViewProductImageBinding.
        // When attachToRoot is true, the inflated layout is added to root.
        return ViewDataBinding.inflateInternal(inflater, R.layout.view_product_image, root, attachToRoot, component);
    }

    /**
     * Inflates with no parent, so the caller must add the returned root view to a container
     * itself.
     */
    @NonNull
    public static ViewProductImageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * This method receives DataBindingComponent instance as type, Object is used to avoid
     * possible loading issues as DataBindingComponent is a class generated at the project.
     * @param inflater The LayoutInflater used to inflate the binding layout.
     * @param component The DataBindingComponent to use to create the binding.
     * @return The generated Binding.
     */
    @NonNull
    @Deprecated
    public static ViewProductImageBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        // Passing a null root and false means nothing is attached and no parent layout params are
        // applied.
        return ViewDataBinding.<ViewProductImageBinding>inflateInternal(inflater, R.layout.view_product_image, null, false, component);
    }

    /**
     * The view must come from view_product_image, because the layout id passed on below is fixed
     * to it.
     */
    public static ViewProductImageBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * This method receives DataBindingComponent instance as type, Object is used to avoid
     * possible loading issues as DataBindingComponent is a class generated at the project.
     * @param view The view elements that the binding is connected to.
     * @param component The DataBindingComponent to use to create the binding.
     * @return The generated Binding.
     */
    @Deprecated
    public static ViewProductImageBinding bind(@NonNull View view, @Nullable Object component) {
        // Casts the result, so the bound view's layout has to yield a ViewProductImageBinding.
        return (ViewProductImageBinding)bind(component, view, R.layout.view_product_image);
    }
}
