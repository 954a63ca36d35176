/*
 * Fans ad lifecycle callbacks out to up to four optional listeners held in public nullable fields,
 * each callback forwarding only to the listeners that have a matching method and skipping any that
 * are null. Some events are called directly on a listener; others are wrapped in an event object
 * and passed through dispatchIfNotNull, which drops the event when the target is null. Each
 * callback reads the fields when it runs, so a listener assigned or cleared later affects only the
 * events that follow. The eventDispatcher is built with this relay as its target.
 */
package ads.internal;

import com.google.android.gms.ads.internal.client.zze;
import com.google.android.gms.ads.internal.client.zzs;

import ads.client.AdStateListener;
import ads.overlay.OverlayListener;

import javax.annotation.Nullable;

public final class AdEventRelay

        extends AbstractAdListener implements
        FullScreenListener,
        AdStateListener,
        AdCallback,
        AdDisplayListener,
        AdRewardListener,
        AdErrorListener,
        OverlayListener,
        AdImpressionListener,
        EventTarget {
    
    /**
     * Any of these listeners may stay null; every forwarding method checks before use, so an unset
     * listener simply misses its events.
     */
    @Nullable
    public AppEventListener appEventListener;
    @Nullable
    public AdListener adListener;
    @Nullable
    public VideoListener videoListener;
    @Nullable
    public AdLoadListener adLoadListener;
    public final EventDispatcher eventDispatcher;
    
    public AdEventRelay() {
        eventDispatcher = new EventDispatcher(this);
    }
    
    /**
     * Shared null guard for event-object dispatch: a null target returns early, so deliver is only
     * ever called with a real listener.
     */
    public static void dispatchIfNotNull(EventTarget target, EventConsumer event) {
        
        if (target == null) {
            return;
        }
        
        event.deliver(target);
    }
    
    /**
     * Overlay resume and pause are accepted here but forwarded to no listener.
     */
    @Override
    public final void onOverlayResumed() {
    }
    
    @Override
    public final void onOverlayPaused() {
    }
    
    @Override
    public final void zzr() {
        if (adListener != null) {
            adListener.zzr();
        }
    }
    
    @Override
    public final void onAdOpened() {
        if (adListener != null) {
            adListener.onAdOpened();
        }
        if (adLoadListener != null) {
            adLoadListener.onAdOpened();
        }
    }
    
    /**
     * Load has the widest fan-out, in the order adListener, videoListener, adLoadListener,
     * appEventListener, so an exception thrown by an earlier listener keeps the later ones from
     * hearing of the load.
     */
    @Override
    public final void onAdLoaded() {
        if (adListener != null) {
            adListener.onAdLoaded();
        }
        if (videoListener != null) {
            videoListener.onAdLoaded();
        }
        if (adLoadListener != null) {
            adLoadListener.onAdLoaded();
        }
        if (appEventListener != null) {
            appEventListener.onAdLoaded();
        }
    }
    
    @Override
    public final void onAdShown() {
        if (adListener != null) {
            adListener.onAdShown();
        }
        if (adLoadListener != null) {
            adLoadListener.onAdShown();
        }
    }
    
    @Override
    public final void onAdCollapsed() {
    
        // The field is read once into a local so the null check and the call use the same
        // reference even if the field is reassigned between them.
        AdLoadListener loadListener = this.adLoadListener;
    
        if (loadListener != null) {
            loadListener.onAdCollapsed();
        }
    }
    
    @Override
    public final void onAdRendered() {
        if (adListener != null) {
            adListener.onAdRendered();
        }
    }
    
    @Override
    public final void onAppEvent(String name, String value) {
        if (adListener != null) {
            adListener.onAppEvent(name, value);
        }
    }
    
    @Override
    public final void onAdClosed() {
        if (adListener != null) {
            adListener.onAdClosed();
        }
        if (adLoadListener != null) {
            adLoadListener.onAdClosed();
        }
    }
    
    @Override
    public final void onAdLeftApplication() {
    
        AdLoadListener loadListener = this.adLoadListener;
    
        if (loadListener != null) {
            loadListener.onAdLeftApplication();
        }
    }
    
    @Override
    public final void onAdExpanded() {
        if (adLoadListener != null) {
            adLoadListener.onAdExpanded();
        }
    }
    
    @Override
    public final void onRequestInfo(RequestInfo info, String first, String second) {
        if (adLoadListener != null) {
            adLoadListener.onRequestInfo(info, first, second);
        }
    }
    
    @Override
    public final void onAdSizeChanged(zzs size) {
        if (adListener != null) {
            adListener.onAdSizeChanged(size);
        }
        // The load listener gets the size through an AdSizeEvent object rather than a direct call,
        // placed between the two direct calls so the delivery order is adListener, adLoadListener,
        // appEventListener.
        dispatchIfNotNull(adLoadListener, new AdSizeEvent(3, size));
        if (appEventListener != null) {
            appEventListener.onAdSizeChanged(size);
        }
    }
    
    @Override
    public final void onAdResumed() {
        if (appEventListener != null) {
            appEventListener.onAdResumed();
        }
    }
    
    @Override
    public final void onAdPaused() {
        if (appEventListener != null) {
            appEventListener.onAdPaused();
        }
    }
    
    @Override
    public final void zzh() {
        if (appEventListener != null) {
            appEventListener.zzh();
        }
    }
    
    /**
     * adListener receives the shared NoOpEvent instance, while videoListener gets a lambda that
     * casts the target back to VideoListener to call onAdImpression.
     */
    @Override
    public final void onAdImpression() {
        dispatchIfNotNull(adListener, NoOpEvent.INSTANCE);
        dispatchIfNotNull(videoListener, target -> ((VideoListener) target).onAdImpression());
    }
    
    /**
     * Only appEventListener learns of the failure; the code i is passed on unchanged together with
     * a second argument of 0.
     */
    @Override
    public final void onAdFailedToLoad(int i) {
        dispatchIfNotNull(appEventListener, new AdFailedToLoadEvent(i, 0));
    }
    
    @Override
    public final void onAdClicked() {
        if (appEventListener != null) {
            appEventListener.onAdClicked();
        }
    }
    
    /**
     * Metadata reaches adLoadListener first as a MetadataEvent, then adListener through a
     * MetadataAdapter wrapping the same details.
     */
    @Override
    public final void onAdMetadataChanged(zze details) {
        dispatchIfNotNull(adLoadListener, new MetadataEvent(3, details));
        dispatchIfNotNull(adListener, new MetadataAdapter(details));
    }
}
