/*
 * Picks and starts the network adapter for one ad ration. handle resolves an adapter from the
 * ration's numeric platform id and the layout's ad type, and builds it by reflection through its
 * (AdViewLayout, AdRation) constructor. It then calls the adapter's handle to request the ad. Each
 * adapter holds only a weak reference to the layout, plus the ration it was built with, and reads
 * both back in its SDK callbacks. When no adapter can be resolved, handle throws instead of
 * returning null, so a caller never gets an adapter that was not started.
 */
package com.beldavia.ads.aggregationads.adapters;

import com.beldavia.ads.aggregationads.model.AdRation;
import com.beldavia.ads.aggregationads.util.AdLogger;
import com.beldavia.ads.aggregationads.core.AdViewLayout;
import com.beldavia.ads.core.OMAdView;

import java.lang.ref.WeakReference;
import java.lang.reflect.Constructor;

public abstract class AdWhirlAdapter
{
    private static AdWhirlAdapter getAdapter(AdViewLayout adViewLayout, AdRation ration)
    {
        String name = "";
        try
        {
            // cases fall through on purpose when a network's SDK or ad type does not match
            switch (Integer.parseInt(ration.adplatId))
            {
            case 1:
                name = "com.beldavia.ads.core.OMAdView";
                Class networkType1 = Class.forName(name);
                if (networkType1 != null)
                {
                    // Platform 1 picks the interstitial adapter for the full-screen and
                    // interstitial types, and the banner adapter for every other type.
                    if((adViewLayout.getAdType()!=OMAdView.OM_TYPE_FULL_SCREEN)&&(adViewLayout.getAdType()!=OMAdView.OM_TYPE_INTERSTITIAL))
                        return getNetworkAdapter("com.beldavia.ads.aggregationads.adapters.BeldaviaAdAdapter", adViewLayout, ration);
                    else
                        return getNetworkAdapter("com.beldavia.ads.aggregationads.adapters.BeldaviaInterstitialAdAdapter", adViewLayout, ration);
                }

            case 2: 
                name = "com.google.android.gms.ads.AdView";
                Class networkType2 = Class.forName(name);
                if(networkType2 != null)
                {
                    // For an ad type that is neither full screen nor banner, platform 2 falls
                    // through to the InMobi probe and on down. For example, an interstitial type
                    // matches nothing, reaches the break at case 9 and ends in unknownAdNetwork.
                    if(adViewLayout.getAdType()==OMAdView.OM_TYPE_FULL_SCREEN)
                        return getNetworkAdapter("com.beldavia.ads.aggregationads.adapters.GoogleAdMobInterstitialAdsAdapter", adViewLayout, ration);
                    else if(adViewLayout.getAdType()==OMAdView.OM_TYPE_BANNER)
                        return getNetworkAdapter("com.beldavia.ads.aggregationads.adapters.GoogleAdMobAdsAdapter", adViewLayout, ration);
                }

            case 3: 
                name = "com.inmobi.monetization.IMBanner";
                Class networkType3 = Class.forName(name);
                if (networkType3 != null && adViewLayout.getAdType()==OMAdView.OM_TYPE_BANNER) {
                    return getNetworkAdapter("com.beldavia.ads.aggregationads.adapters.InMobiAdapter", adViewLayout, ration);
                }

            case 7:
                name = "com.mobnativeads.android.common.OnAdReceiveListener";
                Class networkType7 = Class.forName(name);
                if (networkType7 != null && adViewLayout.getAdType()==OMAdView.OM_TYPE_BANNER) {
                    return getNetworkAdapter("com.beldavia.ads.aggregationads.adapters.MobNativeAdsAdapter", adViewLayout, ration);
                }

            case 8: 
                name = "com.beldavia.android.common.OnAdReceiveListener";
                Class networkType8 = Class.forName(name);
                if (networkType8 != null && adViewLayout.getAdType()==OMAdView.OM_TYPE_BANNER) {
                    return getNetworkAdapter("com.beldavia.ads.aggregationads.adapters.BeldaViaNativeAdsAdapter", adViewLayout, ration);
                }

            case 9:
            {
                name = "com.facebook.ads.AdView";
                Class networkType9 = Class.forName(name);
                if (networkType9 != null && adViewLayout.getAdType()==OMAdView.OM_TYPE_BANNER) {
                    return getNetworkAdapter("com.beldavia.ads.aggregationads.adapters.FacebookAdapter", adViewLayout, ration);
                }
            }
                // Reached when a fall-through chain matched nothing; ids other than 1, 2, 3, 7, 8
                // and 9 go straight to default.
                break;
            default:
            	break;
			}
            return unknownAdNetwork(adViewLayout, ration);
        }
        catch (ClassNotFoundException e)
        {
            e.printStackTrace();
            return unknownAdNetwork(adViewLayout, ration);
        }
        catch (VerifyError e)
        {
            // A class that fails bytecode verification while loading is handled the same way as a
            // missing class.
            e.printStackTrace();
            return unknownAdNetwork(adViewLayout, ration);
        }
    }

    /**
     * Every unresolved case funnels here, and the null it returns makes handle throw.
     */
    private static AdWhirlAdapter unknownAdNetwork(AdViewLayout adViewLayout, AdRation ration)
    {
        return null;
    }
    
    /**
     * The named class must have a public constructor taking exactly (AdViewLayout, AdRation). A
     * missing class, a missing constructor, an exception from the constructor or a failed cast is
     * printed and yields null. The adapter name is logged either way.
     */
    private static AdWhirlAdapter getNetworkAdapter(String adapterName, AdViewLayout adViewLayout, AdRation ration)
    {
        AdWhirlAdapter adapter = null;
        try
        {
            Class clazz = Class.forName(adapterName);
            Constructor constructor = clazz.getConstructor(new Class []{AdViewLayout.class, AdRation.class });
            Object reClass = constructor.newInstance(new Object []{adViewLayout,ration});
            adapter = (AdWhirlAdapter)reClass;
        }
        catch(Exception e)
        {
            e.printStackTrace();
            adapter = null;
        }
        AdLogger.debug("AdWhirlAdapter", "\u5F53\u524D\u7684Adapter: " + adapterName);
        return adapter;
    }
    
    /**
     * The adapter's handle runs before it is returned, so the caller gets one that has already
     * started its request and can later call willDestroy on it.
     */
    public static AdWhirlAdapter handle(AdViewLayout adViewLayout, AdRation ration)
    {
        AdWhirlAdapter adWhirlAdapter = getAdapter(adViewLayout, ration);
        // The object thrown for a null adapter is a plain Exception, not a RuntimeException, so a
        // catch (RuntimeException) around this call does not catch it.
        if (adWhirlAdapter == null)
        {
            // checked exception thrown without a throws clause
            throw AdWhirlAdapter.<RuntimeException>sneakyThrow(new Exception("Invalid adapter"));
        }
        else
        {
            adWhirlAdapter.handle();
            return adWhirlAdapter;
        }
    }

    /**
     * Because T is erased, the cast to T is unchecked at run time and the Throwable is rethrown
     * with its real type. The RuntimeException return type only lets callers write throw in front
     * of the call.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
    {
        throw (T) thrown;
    }

    /**
     * Implementations build the SDK view, attach callbacks that report back to the layout, and
     * start loading. They return quietly when the layout or its activity has already been
     * collected.
     */
    public abstract void handle();
    
    /**
     * Does nothing by default; an adapter that holds an SDK view overrides it to destroy that
     * view.
     */
    public void willDestroy() {}
    
    /**
     * Weak, so a pending SDK callback does not keep the layout alive; each callback calls get and
     * stops on null.
     */
    protected final WeakReference<AdViewLayout> adViewLayoutReference;
    protected AdRation ration;
 
    public AdWhirlAdapter(AdViewLayout adViewLayout, AdRation ration)
    {
        this.adViewLayoutReference = new WeakReference<AdViewLayout>(adViewLayout);
        this.ration = ration;
    }
    
    public String getAdplatId(){
    	
    	// Returns the literal string null for a missing ration, and this value is what every
    	// adapter passes to the stats reporter.
    	return ration==null?"null":ration.adplatId;
    }
    
}
