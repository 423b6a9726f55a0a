/*
 * Holds typed references to the views of a connection-settings form: IP, port, user and password
 * text fields, each wrapped in a TextInputLayout, plus a title, save and cancel buttons, and two
 * guidelines. The static inflate methods build the form from its layout resource, and bind wraps
 * an already inflated root. A concrete subclass fills the fields through the protected
 * constructor. Every field is @NonNull, so every layout variant must provide all fourteen views.
 */
package lat.brio.brio3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputLayout;

import lat.brio.brio3.R;

@SuppressWarnings("unchecked")
public abstract class FragmentMikrotikConfiguraitionBinding extends ViewDataBinding {
  @NonNull
  public final Button buttonCancel;

  @NonNull
  public final Button buttonSave;

  /**
   * Guidelines only position other views inside a ConstraintLayout and are not drawn.
   */
  @NonNull
  public final Guideline guidelineLeft;

  @NonNull
  public final Guideline guidelineRight;

  @NonNull
  public final AppCompatEditText ipEditText;

  @NonNull
  public final TextInputLayout ipTextInput;

  /**
   * Typed as ConstraintLayout, so it can be passed where layout-specific operations are needed.
   */
  @NonNull
  public final ConstraintLayout mikrotikconfiguration;

  @NonNull
  public final AppCompatEditText passwordEditText;

  @NonNull
  public final TextInputLayout passwordTextInput;

  @NonNull
  public final AppCompatEditText portEditText;

  @NonNull
  public final TextInputLayout portTextInput;

  @NonNull
  public final TextView textviewTitle;

  @NonNull
  public final AppCompatEditText userEditText;

  @NonNull
  public final TextInputLayout userTextInput;

  /**
   * Arguments are positional, and several share a type: four AppCompatEditText and four
   * TextInputLayout parameters. Passing them in another order still compiles but binds, for
   * example, the port field to ipEditText.
   */
  protected FragmentMikrotikConfiguraitionBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Button buttonCancel, Button buttonSave, Guideline guidelineLeft,
      Guideline guidelineRight, AppCompatEditText ipEditText, TextInputLayout ipTextInput,
      ConstraintLayout mikrotikconfiguration, AppCompatEditText passwordEditText,
      TextInputLayout passwordTextInput, AppCompatEditText portEditText,
      TextInputLayout portTextInput, TextView textviewTitle, AppCompatEditText userEditText,
      TextInputLayout userTextInput) {
    // The local field count goes straight to ViewDataBinding, which uses it to size its tracking
    // of observed fields.
    super(_bindingComponent, _root, _localFieldCount);
    this.buttonCancel = buttonCancel;
    this.buttonSave = buttonSave;
    this.guidelineLeft = guidelineLeft;
    this.guidelineRight = guidelineRight;
    this.ipEditText = ipEditText;
    this.ipTextInput = ipTextInput;
    this.mikrotikconfiguration = mikrotikconfiguration;
    this.passwordEditText = passwordEditText;
    this.passwordTextInput = passwordTextInput;
    this.portEditText = portEditText;
    this.portTextInput = portTextInput;
    this.textviewTitle = textviewTitle;
    this.userEditText = userEditText;
    this.userTextInput = userTextInput;
  }

  @NonNull
  public static FragmentMikrotikConfiguraitionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Fills in DataBindingUtil's default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentMikrotikConfiguraitionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates the layout, attaching it to root only when attachToRoot is true, and returns its
    // binding.
    return ViewDataBinding.<FragmentMikrotikConfiguraitionBinding>inflateInternal(inflater, R.layout.fragment_mikrotik_configuraition, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentMikrotikConfiguraitionBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attach, using the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentMikrotikConfiguraitionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent, the root element's layout params are dropped, so the caller sets them
    // when adding the view.
    return ViewDataBinding.<FragmentMikrotikConfiguraitionBinding>inflateInternal(inflater, R.layout.fragment_mikrotik_configuraition, null, false, component);
  }

  /**
   * The view passed in must be the root of this same layout.
   */
  public static FragmentMikrotikConfiguraitionBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentMikrotikConfiguraitionBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Narrows the general ViewDataBinding that the base bind returns to this type.
    return (FragmentMikrotikConfiguraitionBinding)bind(component, view, R.layout.fragment_mikrotik_configuraition);
  }
}
