// Stand-in for the ad service's banner manager, which is not rebuilt here: it shows no ad.
package ads;

import android.app.Activity;
import android.view.ViewGroup;

public class BannerAdManager {

    private static final BannerAdManager instance = new BannerAdManager();

    public static BannerAdManager getInstance() {
        return instance;
    }

    /** No ad service here, so the slot stays empty. */
    public void loadBanner(Activity activity, ViewGroup slot) {
    }
}
