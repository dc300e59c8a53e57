/*
 * Abstract base for the app's screens. It inflates the layout a subclass names, passes the title
 * to a hosting ChildActivity, and logs the screen to Firebase Analytics on each resume. It shows a
 * banner ad or hides the ad container depending on purchase state, and it loads and shows a
 * full-screen ad on demand. It also opens other screens either through ChildActivity intents or
 * through a NavigatorFragment parent's push and pop. Subclasses supply getViewResource and may
 * override getTitle and onBackPressed.
 */
package com.miteren.ramazanvakti.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialogFragment;

import com.miteren.ramazanvakti.R;
import com.miteren.ramazanvakti.activities.ChildActivity;
import com.miteren.ramazanvakti.activities.NavigatorFragment;
import com.miteren.ramazanvakti.infrastructure.DefaultApplication;
import com.miteren.ramazanvakti.retrofit.APIClient;
import com.miteren.ramazanvakti.retrofit.APIInterface;
import com.miteren.ramazanvakti.util.Utility;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public abstract class BaseFragment extends AppCompatDialogFragment {

    /**
     * Built in onCreate from the shared API client, so it is null before onCreate runs.
     */
    public APIInterface apiInterface;

    public String title;

    /**
     * The layout resource id that onCreateView inflates for the subclass.
     */
    protected abstract int getViewResource();

    /**
     * Only stored by setPopResult and returned by getPopResult; nothing here reads it.
     */
    private Bundle popResult;


    private AdView mInnerAdView;
    /**
     * Set only by a successful load and cleared on failure; showInterstitial checks it for null
     * before use.
     */
    InterstitialAd mInterstitialAd;
    private RelativeLayout adLayout;



    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        apiInterface = APIClient.getClient().create(APIInterface.class);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Logging on every resume means that coming back to this screen records it again.
        logScreen();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getViewResource(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The title reaches the toolbar only when the host is a ChildActivity; with the base
        // getTitle it is null.
        if (getActivity() instanceof ChildActivity) {
            ((ChildActivity) getActivity()).setTitle(getTitle());
        }

        // A subclass layout may lack the ad container or the banner, so both lookups can return
        // null and are checked before use.
        adLayout = view.findViewById(R.id.adViewInnerBannerContainer);


        mInnerAdView = view.findViewById(R.id.adViewInnerBanner);
        // Users who have not purchased get a banner request, while purchasers have the container
        // set to GONE so it takes no space.
        if (!DefaultApplication.isPurchased()) {
            requestInnerAd();
        } else {

            if (adLayout != null) {
                adLayout.setVisibility(View.GONE);
            }

        }


    }

    /**
     * Uses the simple class name as the screen class and getTitle as the screen name. It is
     * skipped when the title is null, as in the base class, or when the fragment is detached.
     */
    private void logScreen() {
        String className = getClass().getSimpleName();
        String title = getTitle();
        if (title != null && getActivity() != null) {
            DefaultApplication.mFirebaseAnalytics.setCurrentScreen(getActivity(), title, className);
        }
    }

    public void requestInnerAd() {

        // Null when the layout has no banner view, and then no request is made.
        if (mInnerAdView != null) {
            AdRequest adRequest = new AdRequest.Builder().build();
            mInnerAdView.loadAd(adRequest);
        }
    }

    public void requestFullScreen() {

        // Purchasers return here, before any dialog is shown.
        if (DefaultApplication.isPurchased()) {
            return;
        }

        AdRequest adRequest = new AdRequest.Builder().build();
        // The progress dialog stays up while the ad loads and is dismissed in both callbacks, so
        // it never outlives the request.
        AlertDialog progressDialog = Utility.showProgressDialog(getContext(), "Lütfen Bekleyiniz");
        progressDialog.show();


        // Loads with the application-wide context and the ad unit id from string resources; the
        // result arrives later through the callback.
        InterstitialAd.load(DefaultApplication.sharedContext, getString(R.string.admob_banner_tam), adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        // The mInterstitialAd reference will be null until
                        // an ad is loaded.
                        mInterstitialAd = interstitialAd;
                        progressDialog.dismiss();
                        // The ad is shown as soon as it loads, so each requestFullScreen call
                        // leads to at most one display.
                        showInterstitial();

                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // Clearing the field keeps showInterstitial from showing an ad from an
                        // earlier request.
                        mInterstitialAd = null;
                        progressDialog.dismiss();
                    }
                });
    }

    public void showInterstitial() {
        // The load callback can arrive after the fragment has left its activity, and showing the
        // ad needs an activity.
        if (getActivity() == null) {
            return;
        }
        if (mInterstitialAd != null) {
            mInterstitialAd.show(getActivity());
        }
    }


    public void setTitle(String title) {
        if (getActivity() instanceof ChildActivity) {
            ((ChildActivity) getActivity()).setTitle(title);
        }
    }

    public void setTitle(String mainTitle, String subtitle) {
        if (getActivity() instanceof ChildActivity) {
            ((ChildActivity) getActivity()).setTitle(mainTitle, subtitle);
        }
    }

    /**
     * Returns null here; subclasses override it to provide the title used by onViewCreated and
     * logScreen.
     */
    public String getTitle() {
        return null;
    }

    public void startChildActivity(Class<? extends BaseFragment> clz, Bundle data) {
        startChildActivityForResult(clz, data, null);
    }

    /**
     * Opens ChildActivity with the fragment's class name under "Fragment" and the optional bundle
     * under "Data". A null resultCode, as passed by startChildActivity, starts the activity
     * plainly; otherwise resultCode becomes the request code for startActivityForResult.
     */
    public void startChildActivityForResult(Class<? extends BaseFragment> clz, Bundle data, Integer resultCode) {
        Intent childIntent = new Intent(getContext(), ChildActivity.class);
        childIntent.putExtra("Fragment", clz.getName());
        if (data != null) {
            childIntent.putExtra("Data", data);
        }
        if (resultCode != null) {
            startActivityForResult(childIntent, resultCode);
        } else {
            startActivity(childIntent);
        }
    }


    public Bundle getPopResult() {
        return popResult;
    }


    public void setPopResult(Bundle popResult) {
        this.popResult = popResult;
    }

    public void push(String tag, Class<? extends BaseFragment> clz, boolean animated, Bundle data) {
        // Navigation is delegated to a NavigatorFragment parent; any other parent, or none, throws
        // IllegalStateException.
        if (getParentFragment() != null && getParentFragment() instanceof NavigatorFragment) {
            ((NavigatorFragment) getParentFragment()).push(tag, clz, animated, data);
        } else {
            throw new IllegalStateException("Parent fragment must be navigator fragment");
        }
    }


    /**
     * Like push, pop works only when the parent fragment is a NavigatorFragment and throws
     * otherwise.
     */
    public void pop() {
        if (getParentFragment() != null && getParentFragment() instanceof NavigatorFragment) {
            ((NavigatorFragment) getParentFragment()).pop();
        } else {
            throw new IllegalStateException("Parent fragment must be navigator fragment");
        }
    }


    /**
     * Returns false unless a subclass overrides it.
     */
    public boolean onBackPressed() {
        return false;
    }

}
