package lat.brio.brio3.module;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Dialog that runs its init steps once the view is created: members first, then the view model,
 * then listeners and observers, so listeners and observers can already use the view model.
 * Written in Java so that subclasses can use both {@code setResize(true)} and
 * {@code isResize = true}.
 */
public abstract class BaseDialogFragmentViewModel extends BaseDialogFragment implements View.OnClickListener {

    /**
     * When set, the window spans the screen width, wraps its content height and resizes for the
     * soft keyboard, so input fields stay visible while typing.
     */
    private boolean resize = false;

    public boolean isResize() {
        return resize;
    }

    public void setResize(boolean resize) {
        this.resize = resize;
        applyResize();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initMembers();
        initViewModel();
        setupListeners();
        attachObservers();
    }

    @Override
    public void onStart() {
        super.onStart();
        applyResize();
    }

    /**
     * Buttons are handled by the subclasses; they call this first and then act on the view id.
     */
    @Override
    public void onClick(View v) {
    }

    private void applyResize() {
        if (!resize) {
            return;
        }
        Dialog dialog = getDialog();
        Window window = dialog != null ? dialog.getWindow() : null;
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
    }
}
