/*
 * Fixes the startup order for the app's screens and gives each one an interstitial ad. onCreate
 * sets the subclass layout, starts loading an ad, and then calls initUI and initEvent in that
 * order, so views exist before events are wired.
 */
package master.dj.maktub.djnonstopmaster.utils;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import master.dj.maktub.djnonstopmaster.R;

public abstract class ActivityBase extends AppCompatActivity {
    private InterstitialAd mInterstitialAd;

    public abstract int getLayoutId();

    public abstract void initUI();

    public abstract void initEvent();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_ad_unit_id));
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        initUI();
        initEvent();
    }

    public void showFullAdmob() {
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
        // A new ad is requested even when none was shown, so a later call has a chance of finding
        // one loaded.
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
    }
}
