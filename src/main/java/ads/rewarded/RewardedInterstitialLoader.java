/*
 * Loads one rewarded interstitial ad when run. It builds a RewardedAdClient for the context and ad
 * unit and takes the request held in the config. When the client has a remote service, it passes
 * that service a parcel built from the request and a RewardedLoadListener that ties the callback
 * to the client. A remote-call failure is only logged, and an IllegalStateException is reported
 * under the load name.
 */
package ads.rewarded;

import android.content.Context;
import android.os.RemoteException;

import ads.request.AdRequestInfo;

import ads.client.AdRequestData;
import ads.client.AdRequestParcelFactory;

import ads.internal.LoadCallback;
import ads.internal.ErrorReporter;
import ads.internal.RewardedLoadListener;
import ads.internal.RewardedAdClient;
import ads.internal.AdLogger;
import ads.internal.RemoteRewardedAd;

/**
 * Loads a rewarded interstitial ad for an ad unit; an illegal state while loading is reported.
 */
public final class RewardedInterstitialLoader implements Runnable {

    public final Context context;
    public final String adUnitId;
    public final AdRequestInfo config;
    public final LoadCallback callback;

    public RewardedInterstitialLoader(Context context, String adUnitId, AdRequestInfo config, LoadCallback callback) {
        this.context = context;
        this.adUnitId = adUnitId;
        this.config = config;
        this.callback = callback;
    }

    @Override
    public void run() {
        // The outer try also covers the client constructor, so an IllegalStateException thrown
        // while building the client is reported instead of escaping run.
        try {
            RewardedAdClient ad = new RewardedAdClient(this.context, this.adUnitId);
            AdRequestData remoteRequest = this.config.request;

            try {
                RemoteRewardedAd remoteAd = ad.service;

                // When the client has no service, nothing is loaded and this code never calls the
                // callback.
                if (remoteAd != null) {
                    remoteAd.load(AdRequestParcelFactory.create(ad.context, remoteRequest), new RewardedLoadListener(this.callback, ad));
                }
            } catch (RemoteException e) {
                AdLogger.error("#007 Could not call remote method.", e);
            }
        } catch (IllegalStateException e) {
            ErrorReporter.get(this.context).report("RewardedInterstitialAd.load", e);
        }

    }
}
