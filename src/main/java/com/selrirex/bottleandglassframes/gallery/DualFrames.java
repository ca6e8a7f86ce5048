/*
 * Shows the dual-frame grid; a tap stores the position and plays a rewarded ad before
 * DualEditorActivity opens. onCreateView starts the Unity Ads, Heyzap, Chartboost and AdColony
 * SDKs. StartAdVideo tries them in fixed order: Chartboost, Unity, Heyzap, then AdColony. If none
 * is ready, it refetches and opens the editor directly. The ad callbacks shown here (Unity finish,
 * Heyzap complete or incomplete, Chartboost dismiss or close, AdColony expiry) open the editor
 * through UnlockFrames. Readiness is shared through fields: the Unity ready callback sets
 * incentivizedPlacementId, and the AdColony listener sets ad and isAdColonyReady. Chartboost
 * lifecycle calls are forwarded from onStart, onPause, onStop and onDestroy.
 */
package com.selrirex.bottleandglassframes.gallery;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyAdOptions;
import com.adcolony.sdk.AdColonyAppOptions;
import com.adcolony.sdk.AdColonyInterstitial;
import com.adcolony.sdk.AdColonyInterstitialListener;
import com.adcolony.sdk.AdColonyZone;
import com.selrirex.bottleandglassframes.DualEditorActivity;
import com.selrirex.bottleandglassframes.R;
import com.selrirex.bottleandglassframes.utili.Utili;
import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Model.CBError;
import com.heyzap.sdk.ads.HeyzapAds;
import com.heyzap.sdk.ads.IncentivizedAd;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.ads.misc.Utilities;

public class DualFrames extends Fragment {

	private GridView gridView; 
	/**
	 * Holds the last filled AdColony interstitial; it stays null until the first fill, and
	 * onResume requests a new one while it is null or expired.
	 */
	private AdColonyInterstitial ad;
	private AdColonyAdOptions ad_options;
	private Boolean isInternetPresent = false;
	/**
	 * Stays null until Unity reports a ready zone with one of the three accepted names.
	 */
	private String incentivizedPlacementId;
	/**
	 * Set true by a filled request and false by an unfilled one.
	 */
	private Boolean isAdColonyReady = false;
	private AdColonyInterstitialListener listener;

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.grid_view, container, false);

		// Initializing UnityAds, Heyzap & Chartboost
		IUnityAdsListener listener = new UnityAdsListener();
		UnityAds.initialize(getActivity(), getResources().getString(R.string.ad_unity_id), listener);
		HeyzapAds.start(getResources().getString(R.string.ad_heyzap_id), getActivity(), 1);
		// Fetching now gives Heyzap time to load, so isAvailable can be true by the time of the
		// first tap; setupCallbacks then registers the result listener.
		IncentivizedAd.fetch();
		setupCallbacks();
		Chartboost.startWithAppId(getActivity(), getResources().getString(R.string.chartboost_appId), getResources().getString(R.string.chartboost_appSignature));
		Chartboost.onCreate(getActivity());
		// "Main Menu" must match the location used by hasRewardedVideo and showRewardedVideo in
		// StartAdVideo.
		Chartboost.cacheRewardedVideo("Main Menu");
		Chartboost.setDelegate(ChartboostAdsListener);
		// Builds the listener and options that onResume hands to requestInterstitial.
		AdColony();

		gridView = (GridView)rootView.findViewById(R.id.gridView1);
		gridView.setAdapter(new DualAdapter(getActivity()));
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position goes into a shared static field because the editor is later started
				// from an ad callback with an Intent that carries no extras.
				Utili.int_dual_num = position;
				StartAdVideo();
			} 
		});

		return rootView;
	}

	private void AdColony() {

		// The AdColony user id comes from Utili.getTrackingDistinctId for this activity.
		AdColonyAppOptions app_options = new AdColonyAppOptions()
		.setUserID(Utili.getTrackingDistinctId(getActivity()));

		AdColony.configure(getActivity(), app_options, 
				getResources().getString(R.string.adColony_APP_ID), 
				getResources().getString(R.string.adColony_ZONE_ID));

		// Enables the AdColony confirmation and results dialogs for each shown ad.
		ad_options = new AdColonyAdOptions()
		.enableConfirmationDialog(true)
		.enableResultsDialog(true);

		listener = new AdColonyInterstitialListener() {
			public void onRequestFilled(AdColonyInterstitial colony_ad) {
				ad = colony_ad;
				isAdColonyReady = true;
			}
			public void onRequestNotFilled(AdColonyZone zone) {
				isAdColonyReady = false;
			}
			public void onOpened(AdColonyInterstitial ad) {
			}
			// On expiry, requests a replacement with this same listener and options, then opens
			// the editor.
			public void onExpiring(AdColonyInterstitial ad) {
				AdColony.requestInterstitial(getResources().getString(R.string.adColony_ZONE_ID), this, ad_options);
				UnlockFrames();
			}
		};
	}

	@Override
	public void onStart() {
		super.onStart();
		Chartboost.onStart(getActivity());
	}

	@Override
	public void onPause() {
		super.onPause();
		Chartboost.onPause(getActivity());
	}

	@Override
	public void onStop() {
		super.onStop();
		Chartboost.onStop(getActivity());
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Chartboost.onDestroy(getActivity());
	}

	@Override
	public void onResume() {
		super.onResume();
		// onResume runs after onCreateView, so listener and ad_options already exist when this
		// request is made.
		if (ad == null || ad.isExpired()) {
			AdColony.requestInterstitial(getResources().getString(R.string.adColony_ZONE_ID), listener, ad_options);
		}
	}

	@SuppressWarnings("FieldCanBeLocal")
	private ChartboostDelegate ChartboostAdsListener = new ChartboostDelegate() {
		// Called before requesting an interstitial via the Chartboost API server.
		@Override
		public boolean shouldRequestInterstitial(String location) {
			return super.shouldRequestInterstitial(location);
		}

		// Called before an interstitial will be displayed on the screen.
		@Override
		public boolean shouldDisplayInterstitial(String location) {
			super.shouldDisplayInterstitial(location);
			return super.shouldDisplayInterstitial(location);
		}

		// Called after an interstitial has been displayed on the screen.
		@Override
		public void didDisplayInterstitial(String location) {
			super.didDisplayInterstitial(location);
		}

		// Called after an interstitial has been loaded from the Chartboost API
		// servers and cached locally.
		@Override
		public void didCacheInterstitial(String location) {
			super.didCacheInterstitial(location);
		}

		// Called after the interstitial has been dismissed; unlocks the frames
		@Override
		public void didDismissInterstitial(String location) {
			super.didDismissInterstitial(location);
			UnlockFrames();
		}

		// Called after the interstitial has been closed; unlocks the frames
		@Override
		public void didCloseInterstitial(String location) {
			super.didCloseInterstitial(location);
			UnlockFrames();
		}

		// Called after an interstitial has been clicked
		@Override
		public void didClickInterstitial(String location) {
			super.didClickInterstitial(location);
		}

		// Not used
		@Override
		public void didCompleteRewardedVideo(String location, int reward) {
			super.didCompleteRewardedVideo(location, reward);
		}

		// Not used
		@Override
		public void didFailToLoadInterstitial(String location, CBError.CBImpressionError error) {
			super.didFailToLoadInterstitial(location, error);
		}

	};

	/**
	 * Posts UnlockFrames to the UI thread, so it can be called from a callback running on another
	 * thread.
	 */
	private void giveAReward() {
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				UnlockFrames();
			}
		});
	}

	/**
	 * Gives the same result as giveAReward, opening the editor on the UI thread, but builds the
	 * Intent inline.
	 */
	private void doNothing() {
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Enter the editor anyway
				Intent frames = new Intent(getActivity(), DualEditorActivity.class);
				getActivity().startActivity(frames);
			}
		});
	}

	// Opens the dual frame editor
	private void UnlockFrames() {
		// Each call starts a new editor activity; nothing here checks whether one is already open.
		Intent frames = new Intent(getActivity(), DualEditorActivity.class);
		getActivity().startActivity(frames);
	}
	
	private class UnityAdsListener implements IUnityAdsListener {

		@Override
		public void onUnityAdsReady(final String zoneId) {
			Utilities.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Only these three zone names are kept; any other ready zone leaves the stored
					// placement unchanged.
					switch (zoneId) {
					case "rewardedVideo":
					case "rewardedVideoZone":
					case "incentivizedZone":
						incentivizedPlacementId = zoneId;
						break;
					default:
						break;
					}
				}
			});
		}

		@Override
		public void onUnityAdsStart(String s) {
		}

		@Override
		public void onUnityAdsFinish(String s, UnityAds.FinishState finishState) {
			// Runs for every finish state, so a skipped or failed video still opens the editor.
			UnlockFrames();
		}

		@Override
		public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {

		}
	}

	// Heyzap ads listener
	protected void setupCallbacks() {
		IncentivizedAd.setOnIncentiveResultListener(new HeyzapAds.OnIncentiveResultListener() {
			@Override
			public void onComplete(String tag) {
				UnlockFrames();
			}
			@Override
			public void onIncomplete(String tag) {
				// Enter the editor anyway
				UnlockFrames();
			}
		});
	}

	private void StartAdVideo() {

		// Checks if chartboost is ready to play
		if (Chartboost.hasRewardedVideo("Main Menu")) {
			Chartboost.showRewardedVideo("Main Menu");
		}

		else

		// Check if unityads is ready
		if(UnityAds.isReady(incentivizedPlacementId)) {
			UnityAds.show(getActivity(), incentivizedPlacementId);
		}

		else

		// If above networks are not ready, check if Heyzap is ready
		if (IncentivizedAd.isAvailable()) {
			IncentivizedAd.display(getActivity());
		}
		
		else

		// Play adcolony Ad
		if (isAdColonyReady) {
			// Shows the interstitial kept by onRequestFilled; the flag is what guards against ad
			// being null here.
			ad.show();
		}

		// If no network is ready, fetch Heyzap and Chartboost again and open the editor
		else {
			// Refetching gives the next tap a chance at Heyzap or Chartboost; the editor opens now
			// without any ad.
			IncentivizedAd.fetch();
			Chartboost.cacheRewardedVideo("Main Menu");
			UnlockFrames();
		}
	}
}
