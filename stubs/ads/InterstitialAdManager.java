// Stand-in for the ad service's interstitial manager, which is not rebuilt here: it never has an
// ad to show, so it goes on as after a closed ad and finishes the activity.
package ads;

import android.app.Activity;

public class InterstitialAdManager {

    private static final InterstitialAdManager instance = new InterstitialAdManager();

    public static InterstitialAdManager getInstance() {
        return instance;
    }

    public void showAd(Activity activity) {
        activity.finish();
    }
}
