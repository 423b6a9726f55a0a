/*
 * Keeps a loader view and a main view, both set by callers through setters, alongside a MikroTik
 * API connection field and a log tag.
 */
package lat.brio.brio3.utils.mikrotik;

import android.view.View;

import me.legrange.mikrotik.ApiConnection;

public class MikrotikApi2 {

    private ApiConnection con;
    String TAG="ApiMikrotik";
    private View loaderView;
    private View mainView;


    public MikrotikApi2() {
    }

    public void setLoaderView(View loaderView) {
        this.loaderView = loaderView;
    }

    public void setMainView(View mainView) {
        this.mainView = mainView;
    }

}
