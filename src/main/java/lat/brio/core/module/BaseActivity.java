package lat.brio.core.module;

import android.os.Bundle;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

/**
 * Activity counterpart of {@link BaseFragment}. Subclasses set their content view from
 * {@link #getLayoutId()} and read their extras through {@link #onRestoreExtras(Bundle)} in their
 * own onCreate; once onCreate has finished, members are initialized, then listeners and
 * observers are attached. Written in Java so Kotlin subclasses can read {@code layoutId}.
 */
public abstract class BaseActivity extends AppCompatActivity {

    @Nullable
    protected Toolbar toolbar;

    /**
     * @return the layout resource the activity displays.
     */
    @LayoutRes
    public abstract int getLayoutId();

    /**
     * Initializes members of this class.
     */
    public abstract void initMembers();

    /**
     * Configures the components for user interaction, e.g. click listeners.
     */
    public abstract void setupListeners();

    /**
     * Establishes the observers of the live data this activity shows.
     */
    public abstract void attachObservers();

    /**
     * Reads the values the launching intent carries.
     */
    public void onRestoreExtras(@NonNull Bundle arguments) {
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        initMembers();
        setupListeners();
        attachObservers();
    }

    /**
     * Makes {@code toolbar} the action bar, with the up arrow that goes back.
     */
    public void setupToolbar(@Nullable Toolbar toolbar) {
        this.toolbar = toolbar;
        if (toolbar == null) {
            return;
        }
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
        }
    }
}
