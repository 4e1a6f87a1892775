/*
 * Loads, counts and shows interstitial ads for the app through static state that every caller
 * shares. init must run before the other methods, and setNetwork must name a network that matches
 * one of the stored network names. Otherwise the load, check, show and release methods find no
 * branch, or fail on a null name. Daily counters sit in the "wandering" preferences under a
 * prefix, the local date as yyyymmdd, and a tag: "constitute" for show attempts and "vidyut" for
 * click-type events. With a non-zero delay, a show method first starts the group activity, and the
 * ad appears only when onActivityResult later receives RESULT_OK and calls showLoadedAd.
 */
package com.zaltato.guitarbackgrounds;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

/**
 * Static ad helper shared by all screens. setNetwork picks the network, and init loads the
 * network names it is matched against from the "wandering" preferences. Two ad slots are kept
 * apart: loadFirstSlot fills the first (admobInterstitial, fbInterstitial, unityGameId and
 * unityPlacementId) and loadSecondSlot fills the second (the same names with "second" before
 * them). The firstSlotChosen flag tells showLoadedAd which slot to show.
 */
public class pharmacies {
    /**
     * Lowercased by setNetwork and then compared with equals against adMobName, fbName and
     * unityName, in that order. The stored names therefore match only if they are lowercase, and
     * if two stored names are equal the AdMob branch wins.
     */
    private static String networkName;
    /**
     * Also serves as the run-once guard for init. It is null until init stores the "mounting"
     * string, and from then on later init calls do nothing.
     */
    private static String fbName = null;
    private static String adMobName;
    private static String unityName;
    private static String emptyString;
    /**
     * Read from "properties" and used only as the fallback for "anatomy" when init parses
     * requestCode.
     */
    private static String propertiesDefault;

    /**
     * AdMob first-slot ad. Each AdMob loadFirstSlot call replaces it, and its listener reads this
     * field instead of the object the listener was attached to.
     */
    private static com.google.android.gms.ads.InterstitialAd admobInterstitial;
    /**
     * AdMob second-slot ad, replaced by each AdMob loadSecondSlot call. isSecondSlotReady and
     * showLoadedAd check it for null before using it.
     */
    public static com.google.android.gms.ads.InterstitialAd secondAdmobInterstitial;
    /**
     * Facebook first-slot ad. onAdLoaded shows whatever object this field holds at that moment,
     * which may belong to a newer load.
     */
    private static com.facebook.ads.InterstitialAd fbInterstitial;
    private static com.facebook.ads.InterstitialAd secondFbInterstitial;
    /**
     * First-slot Unity ids, split from a "gameId#placementId" key. They are reset to empty at the
     * start of each Unity loadFirstSlot call and again by the Unity branch of isSecondSlotReady.
     */
    public static String unityGameId = "", unityPlacementId = "";
    public static String secondUnityGameId = "", secondUnityPlacementId = "";
    /**
     * Shared by both slots and rebuilt on every AdMob load before loadAd uses it.
     */
    private static AdRequest adRequest;
    /**
     * Activity of the latest load call. Callback toasts use it, and showFirstSlot builds its group
     * Intent from it.
     */
    private static Context loadContext;

    /**
     * Set to true by showFirstSlot and to false by showSecondSlot. showLoadedAd reads it later,
     * possibly after the group screen returns, so the last show call decides which slot is shown.
     */
    private static boolean firstSlotChosen = false;
    /**
     * Read from "kazaa" and appended to logged and toasted error messages.
     */
    private static String errorSuffix;
    /**
     * Each load call overwrites these tags. The counting callbacks read the slot tag when they
     * fire, not when the load was requested.
     */
    public static String firstSlotTag, secondSlotTag, lastLoadedTag;
    /**
     * Reassigned by nearly every method. Callbacks use whichever instance was stored last, and
     * each method sets it before its own try block so its catch can read "kung".
     */
    private static SharedPreferences prefs = null;
    /**
     * Starts at zero, and each loadFirstSlot and loadSecondSlot call that reaches its try block
     * adds one.
     */
    private static int loadCount = 0;
    /**
     * Set only by showSecondSlot, which starts the group screen from this activity.
     */
    private static Activity currentActivity;
    /**
     * Placement passed to the latest showFirstSlot or showSecondSlot call.
     */
    public static String lastShownPlacement;
    /**
     * Activity of the latest load call. The same-screen checks compare class names against it,
     * Unity initialize and show use it, and showFirstSlot starts the group screen from it.
     */
    private static Activity lastActivity;
    /**
     * Application context stored by showSecondSlot. showLoadedAd and the showSecondSlot catch use
     * it for toasts.
     */
    private static Context appCtx;
    /**
     * Request code for the group screen. It is 0 until init parses "anatomy", and onActivityResult
     * accepts only results that carry this value.
     */
    private static int requestCode = 0;

    /**
     * Stays null until init runs. Every date key calls replace with it, and that call throws while
     * it is null.
     */
    private static String dateSeparator;

    public static void setNetwork(String networkName) {
        // toLowerCase uses the default locale. A null argument throws NullPointerException here,
        // outside any catch.
        pharmacies.networkName = networkName.toLowerCase();
    }

    public static void init(Activity activity) {
        if (fbName == null) {
            // From here on the shared prefs field points at the "wandering" file that every method
            // and callback reads.
            prefs = activity.getSharedPreferences("wandering", Context.MODE_PRIVATE);
            // This is the only reset of loadCount, and it happens once, because the fbName guard
            // blocks later runs.
            loadCount = 0;
            emptyString = "";
            errorSuffix = prefs.getString("kazaa", emptyString);
            propertiesDefault = prefs.getString("properties", emptyString);
            // These three names are what networkName must equal. An empty stored name matches only
            // an empty network name.
            fbName = prefs.getString("mounting", emptyString);
            adMobName = prefs.getString("turanyu", emptyString);
            unityName = prefs.getString("noticed", emptyString);
            // Both "anatomy" and its fallback "properties" must hold a decimal integer. Otherwise
            // parseInt throws NumberFormatException, which escapes init and leaves dateSeparator
            // unset.
            requestCode = Integer.parseInt(prefs.getString("anatomy", propertiesDefault));

            // java.sql.Date.toString gives yyyy-mm-dd in the default time zone. Removing this
            // separator makes the yyyymmdd part of every daily key, so counters roll over at local
            // midnight. The date methods throw NullPointerException in replace until init has
            // run.
            dateSeparator = "-";
        }
    }

    /**
     * Today's show-attempt count for adId, under "constitute" + yyyymmdd + adId. This is the key
     * that showSecondSlot and showFirstSlot increment.
     */
    public static long showsToday(Activity activity, String adId) {
        String datePrefix = "constitute";
        // Produces the yyyymmdd form of today in the default time zone, for example a date string
        // with its two dashes removed.
        String date = new java.sql.Date(System.currentTimeMillis()).toString().replace(dateSeparator, emptyString);
        String key = datePrefix + date + adId;
        // Side effect: replaces the shared prefs field that pending ad callbacks will read.
        prefs = activity.getSharedPreferences("wandering", Context.MODE_PRIVATE);
        // A placement that was never shown today returns the default of 0.
        return prefs.getLong(key, 0);
    }

    /**
     * Today's count for adId under "vidyut" + yyyymmdd + adId. The click, leave-application and
     * Unity finish callbacks in loadFirstSlot and loadSecondSlot increment it.
     */
    public static long clicksToday(Activity activity, String adId) {
        String datePrefix = "vidyut";
        String date = new java.sql.Date(System.currentTimeMillis()).toString().replace(dateSeparator, emptyString);
        String key = datePrefix + date + adId;
        // Like showsToday, this replaces the shared prefs field before reading.
        prefs = activity.getSharedPreferences("wandering", Context.MODE_PRIVATE);
        return prefs.getLong(key, 0);
    }

    // Counts this call and tells whether an ad is due: after the skipped calls,
    // every adFrequency-th call, while fewer than maxAdCount ads were seen.
    public static Boolean isAdDue(Activity activity, String adId, Long skipCount,
                                 Long adFrequency, Long maxAdCount) {
        // skipCount, adFrequency and maxAdCount are unboxed below, so a null argument throws
        // NullPointerException. An adFrequency of zero throws ArithmeticException in the modulo.
        prefs = activity.getSharedPreferences("wandering", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        String key = "brewers" + adId;
        // The call count is per adId and has no date in its key, so it keeps growing across days.
        Long callCount = prefs.getLong(key, 0);
        callCount++;
        editor.putLong(key, callCount);
        // The increment is stored even when the method returns false, so every call moves the
        // cycle forward.
        editor.apply();

        // apply has already updated the in-memory values, so re-reading here sees the new count.
        prefs = activity.getSharedPreferences("wandering", Context.MODE_PRIVATE);

        key = "amenities" + adId;
        // maxAdCount caps the value stored under "amenities" plus adId, and this method only reads
        // that key.
        Long viewedCount = prefs.getLong(key, 0);

        // Worked example with skipCount 2 and adFrequency 3. Calls 1 and 2 fail the first test.
        // Call 3 gives diff 0 and returns true, calls 4 and 5 give diffs 1 and 2 and return false,
        // and call 6 gives diff 3 and returns true again, as long as viewedCount is still below
        // maxAdCount.
        Long diff = callCount - skipCount - 1;
        if (callCount > skipCount && diff % adFrequency == 0 && viewedCount < maxAdCount)
            return true;
        else
            return false;
    }

    /**
     * Loads an ad into the first slot and shows it as soon as it loads, without waiting for a
     * caller. AdMob goes through showFirstSlot with groupDelay for the group screen. Facebook
     * shows straight from onAdLoaded and skips the "constitute" counters.
     */
    public static void loadFirstSlot(String key, Activity activity,
                              Long groupDelay, final String tag) {

        // Set outside the try so that the catch can read "kung" even when the first step throws.
        prefs = activity.getSharedPreferences("wandering", Context.MODE_PRIVATE);
        try {
            lastActivity = activity;
            loadContext = activity;
            // firstSlotTag is static and read later by the callbacks. A second loadFirstSlot call
            // before the first ad reacts makes the first ad's callbacks count under the newer tag.
            firstSlotTag = tag;
            lastLoadedTag = tag;
            // Counted before the network branch, so a call with an unknown network still makes
            // loadCount non-zero.
            loadCount++;

            // If setNetwork was never called, networkName is null. The NullPointerException lands
            // in the catch below and is only printed, or toasted when "kung" is true.
            if (networkName.equals(adMobName)) {
                // A new ad object each time. The previous first-slot AdMob ad is dropped along
                // with its listener.
                admobInterstitial = new com.google.android.gms.ads.InterstitialAd(activity);
                admobInterstitial.setAdUnitId(key);
                adRequest = new AdRequest.Builder().build();

                admobInterstitial.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        // groupDelay is unboxed to long when showFirstSlot is called, so a null
                        // groupDelay throws NullPointerException here, inside the SDK callback and
                        // outside this method's try. The captured tag becomes the placement that
                        // gets counted.
                        if (admobInterstitial != null)
                            showFirstSlot(lastActivity, groupDelay, tag);
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        // Example: error code 3 with an empty "kazaa" value logs just "3".
                        System.out.println(errorCode + errorSuffix);
                        if (prefs.getBoolean("kung", false))
                            Toast.makeText(loadContext, errorCode + errorSuffix, Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onAdOpened() {
                    }

                    @Override
                    public void onAdClosed() {
                    }

                    @Override
                    public void onAdLeftApplication() {
                        // One editor writes two increments: one under "vidyut", the date and
                        // firstSlotTag, and one under "vidyut", the date and the string stored at
                        // "encoder". A single apply saves both.
                        SharedPreferences.Editor editor = prefs.edit();
                        String datePrefix = "vidyut";
                        // The date is read once, so both keys agree even if the call runs across
                        // midnight.
                        String date = new java.sql.Date(System.currentTimeMillis()).toString();
                        String key = datePrefix + date.replace(dateSeparator, emptyString) + firstSlotTag;
                        Long viewedCount = prefs.getLong(key, 0);
                        viewedCount++;
                        editor.putLong(key, viewedCount);
                        //Save Daily Ads COunt
                        key = datePrefix + date.replace(dateSeparator, emptyString) +
                                prefs.getString("encoder", emptyString);
                        viewedCount = prefs.getLong(key, 0);
                        viewedCount++;
                        editor.putLong(key, viewedCount);
                        editor.apply();
                        // Points prefs at the file again through the newest load activity, which
                        // later callbacks then read.
                        prefs = lastActivity.getSharedPreferences("wandering", Context.MODE_PRIVATE);
                    }
                });
                // Loading is asynchronous. The listener above does all of the showing and
                // counting.
                admobInterstitial.loadAd(adRequest);
            } else if (networkName.equals(fbName)) {
                // Facebook takes the placement key in its constructor, unlike AdMob, which sets
                // the unit id after construction.
                fbInterstitial = new com.facebook.ads.InterstitialAd(activity, key);
                fbInterstitial.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onError(Ad ad, AdError adError) {
                        System.out.println(adError.getErrorMessage());
                        if (prefs.getBoolean("kung", false))
                            Toast.makeText(loadContext, adError.getErrorMessage(), Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        if (fbInterstitial != null)
                            fbInterstitial.show();
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        // Facebook counts clicks, while AdMob counts onAdLeftApplication. The keys
                        // are the same in both cases.
                        SharedPreferences.Editor editor = prefs.edit();
                        String datePrefix = "vidyut";
                        String date = new java.sql.Date(System.currentTimeMillis()).toString();
                        String key = datePrefix + date.replace(dateSeparator, emptyString) + firstSlotTag;
                        Long viewedCount = prefs.getLong(key, 0);
                        viewedCount++;
                        editor.putLong(key, viewedCount);
                        //Save Daily Ads COunt
                        key = datePrefix + date.replace(dateSeparator, emptyString) +
                                prefs.getString("encoder", emptyString);
                        viewedCount = prefs.getLong(key, 0);
                        viewedCount++;
                        editor.putLong(key, viewedCount);
                        editor.apply();
                        prefs = lastActivity.getSharedPreferences("wandering", Context.MODE_PRIVATE);
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {

                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {

                    }

                    @Override
                    public void onInterstitialDisplayed(Ad ad) {

                    }
                });
                // Any error arrives later through onError, not through the catch below.
                fbInterstitial.loadAd();
            } else if (networkName.equals(unityName)) {
                // A Unity key must be "gameId#placementId". Anything that does not split into
                // exactly two parts leaves unityGameId and unityPlacementId empty, loads nothing,
                // and toasts "immense" when "kung" is true.
                String[] unityId = key.split("#");
                unityGameId = "";
                unityPlacementId = "";
                if (unityId.length == 2) {
                    unityGameId = unityId[0];
                    unityPlacementId = unityId[1];
                    // If the placement is already ready, no listener is installed and nothing is
                    // shown from here. Only a fresh initialize shows the ad, and only when the
                    // ready placement matches unityPlacementId.
                    if (!UnityAds.isReady(unityPlacementId)) {
                        // The final argument passes the "kung" flag to the SDK as its test-mode
                        // switch.
                        UnityAds.initialize(lastActivity, unityGameId, new IUnityAdsListener() {
                            @Override
                            public void onUnityAdsReady(String placementId) {
                                // The SDK may report other placements as ready, and only the
                                // requested one is shown.
                                if (placementId.equals(unityPlacementId)) {
                                    UnityAds.show(lastActivity, unityPlacementId);
                                }
                            }

                            @Override
                            public void onUnityAdsStart(String s) {

                            }

                            @Override
                            public void onUnityAdsFinish(String s, UnityAds.FinishState finishState) {
                                // COMPLETED and ERROR both add to the "vidyut" counters, while
                                // SKIPPED adds nothing.
                                if (finishState == UnityAds.FinishState.COMPLETED) {
                                    SharedPreferences.Editor editor = prefs.edit();
                                    String datePrefix = "vidyut";
                                    String date = new java.sql.Date(System.currentTimeMillis()).toString();
                                    String key = datePrefix + date.replace(dateSeparator, emptyString) + firstSlotTag;
                                    Long viewedCount = prefs.getLong(key, 0);
                                    viewedCount++;
                                    editor.putLong(key, viewedCount);
                                    //Save Daily Ads COunt
                                    key = datePrefix + date.replace(dateSeparator, emptyString) +
                                            prefs.getString("encoder", emptyString);
                                    viewedCount = prefs.getLong(key, 0);
                                    viewedCount++;
                                    editor.putLong(key, viewedCount);
                                    editor.apply();
                                    prefs = lastActivity.getSharedPreferences("wandering", Context.MODE_PRIVATE);
                                } else if (finishState == UnityAds.FinishState.SKIPPED) {

                                } else if (finishState == UnityAds.FinishState.ERROR) {
                                    SharedPreferences.Editor editor = prefs.edit();
                                    String datePrefix = "vidyut";
                                    String date = new java.sql.Date(System.currentTimeMillis()).toString();
                                    String key = datePrefix + date.replace(dateSeparator, emptyString) + firstSlotTag;
                                    Long viewedCount = prefs.getLong(key, 0);
                                    viewedCount++;
                                    editor.putLong(key, viewedCount);
                                    //Save Daily Ads COunt
                                    key = datePrefix + date.replace(dateSeparator, emptyString) +
                                            prefs.getString("encoder", emptyString);
                                    viewedCount = prefs.getLong(key, 0);
                                    viewedCount++;
                                    editor.putLong(key, viewedCount);
                                    editor.apply();
                                    prefs = lastActivity.getSharedPreferences("wandering", Context.MODE_PRIVATE);
                                }
                            }

                            @Override
                            public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {
                                // Unity errors go to standard output, as AdMob and Facebook errors
                                // do in this slot.
                                System.out.println(message);
                                if (prefs.getBoolean("kung", false))
                                    Toast.makeText(loadContext, message, Toast.LENGTH_LONG).show();
                            }
                        }, prefs.getBoolean("kung", false));
                    }
                } else {
                    if (prefs.getBoolean("kung", false))
                        Toast.makeText(loadContext, prefs.getString("immense", emptyString), Toast.LENGTH_LONG).show();
                }
            }
        } catch (Exception e) {
            // This only catches exceptions thrown while the call runs, such as a null networkName
            // or a failing SDK constructor. Exceptions thrown later inside callbacks do not reach
            // it.
            System.out.println(e.getMessage());
            if (prefs.getBoolean("kung", false))
                Toast.makeText(loadContext, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Loads an ad into the second slot without showing it. isSecondSlotReady reports whether it is
     * ready, and showSecondSlot shows it. The tag is kept in secondSlotTag for the callbacks, with
     * the same newest-tag rule as firstSlotTag in loadFirstSlot.
     */
    public static void loadSecondSlot(String key, Activity activity, final String tag) {
        // Set before the try, as in loadFirstSlot, so that the catch can use it.
        prefs = activity.getSharedPreferences("wandering", Context.MODE_PRIVATE);
        try {
            lastActivity = activity;
            loadContext = activity;
            pharmacies.secondSlotTag = tag;
            pharmacies.lastLoadedTag = tag;
            loadCount++;
            // The same three-way network match as loadFirstSlot, but every branch only loads and
            // registers counting callbacks.
            if (networkName.equals(adMobName)) {
                secondAdmobInterstitial = new com.google.android.gms.ads.InterstitialAd(activity);
                secondAdmobInterstitial.setAdUnitId(key);
                adRequest = new AdRequest.Builder().build();
                // This listener has no show call. Showing waits for showSecondSlot or
                // showLoadedAd.
                secondAdmobInterstitial.setAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        Log.e("mustafa", errorCode + errorSuffix);
                        if (prefs.getBoolean("kung", false))
                            Toast.makeText(loadContext, errorCode + errorSuffix, Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onAdClosed() {
                    }

                    @Override
                    public void onAdLeftApplication() {
                        SharedPreferences.Editor editor = prefs.edit();
                        String datePrefix = "vidyut";
                        String date = new java.sql.Date(System.currentTimeMillis()).toString();
                        // Counted under secondSlotTag, which the newest loadSecondSlot call may
                        // already have replaced.
                        String key = datePrefix + date.replace(dateSeparator, emptyString) + secondSlotTag;
                        Long viewedCount = prefs.getLong(key, 0);
                        viewedCount++;
                        editor.putLong(key, viewedCount);
                        //Save Daily Ads COunt
                        key = datePrefix + date.replace(dateSeparator, emptyString) +
                                prefs.getString("encoder", emptyString);
                        viewedCount = prefs.getLong(key, 0);
                        viewedCount++;
                        editor.putLong(key, viewedCount);
                        editor.apply();
                        prefs = lastActivity.getSharedPreferences("wandering", Context.MODE_PRIVATE);
                    }

                    @Override
                    public void onAdLoaded() {
                    }

                    @Override
                    public void onAdOpened() {
                    }
                });
                // Loading is asynchronous. isSecondSlotReady reports the result through isLoaded.
                secondAdmobInterstitial.loadAd(adRequest);
            } else if (networkName.equals(fbName)) {
                // Replaces any earlier second-slot Facebook ad without destroying it.
                secondFbInterstitial = new com.facebook.ads.InterstitialAd(activity, key);
                secondFbInterstitial.setAdListener(new com.facebook.ads.InterstitialAdListener() {
                    @Override
                    public void onError(Ad ad, AdError adError) {
                        Log.e("mustafa", adError.getErrorMessage() + errorSuffix);
                        if (prefs.getBoolean("kung", false))
                            Toast.makeText(loadContext, adError.getErrorMessage(), Toast.LENGTH_LONG).show();
                    }

                    // Empty on purpose for this slot. Readiness is polled through isAdLoaded
                    // instead.
                    @Override
                    public void onAdLoaded(Ad ad) {
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        SharedPreferences.Editor editor = prefs.edit();
                        String datePrefix = "vidyut";
                        String date = new java.sql.Date(System.currentTimeMillis()).toString();
                        String key = datePrefix + date.replace(dateSeparator, emptyString) + secondSlotTag;
                        Long viewedCount = prefs.getLong(key, 0);
                        viewedCount++;
                        editor.putLong(key, viewedCount);
                        //Save Daily Ads COunt
                        key = datePrefix + date.replace(dateSeparator, emptyString) +
                                prefs.getString("encoder", emptyString);
                        viewedCount = prefs.getLong(key, 0);
                        viewedCount++;
                        editor.putLong(key, viewedCount);
                        editor.apply();
                        prefs = lastActivity.getSharedPreferences("wandering", Context.MODE_PRIVATE);
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {

                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {

                    }

                    @Override
                    public void onInterstitialDisplayed(Ad ad) {

                    }
                });
                secondFbInterstitial.loadAd();
            } else if (networkName.equals(unityName)) {
                // Uses the same "gameId#placementId" format as the first slot, split on "#".
                String[] unityId = key.split("#");
                secondUnityGameId = "";
                secondUnityPlacementId = "";
                // A malformed Unity key leaves secondUnityGameId and secondUnityPlacementId empty
                // and loads nothing, with no toast on this path.
                if (unityId.length == 2) {
                    secondUnityGameId = unityId[0];
                    secondUnityPlacementId = unityId[1];
                    // When the placement is already ready, initialize is skipped and no finish
                    // listener from this call is registered.
                    if (!UnityAds.isReady(secondUnityPlacementId)) {
                        UnityAds.initialize(lastActivity, secondUnityGameId, new IUnityAdsListener() {
                            @Override
                            public void onUnityAdsReady(String s) {

                            }

                            @Override
                            public void onUnityAdsStart(String s) {

                            }

                            @Override
                            public void onUnityAdsFinish(String s, UnityAds.FinishState finishState) {
                                // As in the first slot, COMPLETED and ERROR are counted under
                                // "vidyut" and SKIPPED is not.
                                if (finishState == UnityAds.FinishState.COMPLETED) {
                                    SharedPreferences.Editor editor = prefs.edit();
                                    String datePrefix = "vidyut";
                                    String date = new java.sql.Date(System.currentTimeMillis()).toString();
                                    String key = datePrefix + date.replace(dateSeparator, emptyString) + secondSlotTag;
                                    Long viewedCount = prefs.getLong(key, 0);
                                    viewedCount++;
                                    editor.putLong(key, viewedCount);
                                    //Save Daily Ads COunt
                                    key = datePrefix + date.replace(dateSeparator, emptyString) +
                                            prefs.getString("encoder", emptyString);
                                    viewedCount = prefs.getLong(key, 0);
                                    viewedCount++;
                                    editor.putLong(key, viewedCount);
                                    editor.apply();
                                    prefs = lastActivity.getSharedPreferences("wandering", Context.MODE_PRIVATE);
                                } else if (finishState == UnityAds.FinishState.SKIPPED) {

                                } else if (finishState == UnityAds.FinishState.ERROR) {
                                    SharedPreferences.Editor editor = prefs.edit();
                                    String datePrefix = "vidyut";
                                    String date = new java.sql.Date(System.currentTimeMillis()).toString();
                                    String key = datePrefix + date.replace(dateSeparator, emptyString) + secondSlotTag;
                                    Long viewedCount = prefs.getLong(key, 0);
                                    viewedCount++;
                                    editor.putLong(key, viewedCount);
                                    //Save Daily Ads COunt
                                    key = datePrefix + date.replace(dateSeparator, emptyString) +
                                            prefs.getString("encoder", emptyString);
                                    viewedCount = prefs.getLong(key, 0);
                                    viewedCount++;
                                    editor.putLong(key, viewedCount);
                                    editor.apply();
                                    prefs = lastActivity.getSharedPreferences("wandering", Context.MODE_PRIVATE);
                                }
                            }

                            @Override
                            public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {
                                System.out.println(message);
                                if (prefs.getBoolean("kung", false))
                                    Toast.makeText(loadContext, message, Toast.LENGTH_LONG).show();
                            }
                        }, prefs.getBoolean("kung", false));
                    }
                }
            } else {
                // An unknown network toasts "immense" when "kung" is true. loadFirstSlot has no
                // such branch and stays silent.
                SharedPreferences preferences = activity.getSharedPreferences("wandering", Context.MODE_PRIVATE);
                if (prefs.getBoolean("kung", false))
                    Toast.makeText(loadContext, preferences.getString("immense", emptyString), Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            // Reports the same message twice: once to standard output and once to the log with
            // errorSuffix appended.
            System.out.println(e.getMessage());
            Log.e("mustafa", e.getMessage() + errorSuffix);
            if (prefs.getBoolean("kung", false))
                Toast.makeText(loadContext, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * True only when the second slot holds a loaded ad and activity has the same class as the one
     * that loaded it. A null activity, or no prior loadFirstSlot/loadSecondSlot call, gives false.
     */
    public static boolean isSecondSlotReady(Activity activity) {
        if (lastActivity == null)
            return false;
        if (activity == null)
            return false;
        prefs = activity.getSharedPreferences("wandering", Context.MODE_PRIVATE);
        // A different screen class gives false even if an ad is loaded, which matches the check
        // that showSecondSlot makes before showing.
        if (!lastActivity.getLocalClassName().equals(activity.getLocalClassName()))
            return false;
        try {
            // loadCount rises on every loadFirstSlot and loadSecondSlot call and is reset only by
            // init. Zero means nothing was ever requested.
            if (loadCount == 0)
                return false;
            // Only the network chosen by setNetwork is checked. A slot loaded under a different
            // network is ignored.
            if (networkName.equals(adMobName)) {
                if (secondAdmobInterstitial == null)
                    return false;
                else
                    return secondAdmobInterstitial.isLoaded();
            } else if (networkName.equals(fbName)) {
                if (secondFbInterstitial == null) {
                    return false;
                } else {
                    return secondFbInterstitial.isAdLoaded();
                }
            } else if (networkName.equals(unityName)) {
                // Clears the first slot's Unity ids. The answer depends only on
                // secondUnityPlacementId from loadSecondSlot.
                unityGameId = "";
                unityPlacementId = "";
                // An empty secondUnityPlacementId, left by a malformed key, is passed to isReady
                // unchanged.
                return UnityAds.isReady(secondUnityPlacementId);
            } else {
                if (prefs.getBoolean("kung", false))
                    Toast.makeText(activity, prefs.getString("immense", emptyString), Toast.LENGTH_LONG).show();
                return false;
            }
        } catch (Exception ex) {
            Log.e("mustafa", ex.getMessage() + errorSuffix);
            if (prefs.getBoolean("kung", false))
                Toast.makeText(activity, ex.getMessage(), Toast.LENGTH_LONG).show();
            return false;
        }
    }

    /**
     * Counts a show attempt and then shows the second slot, either at once or after the group
     * screen. lastActivity must already be set by a load call: if it is null, the class-name
     * comparison throws, and the catch only logs. A different screen class returns early with a
     * "tunnel" toast when "kung" is true, but firstSlotChosen has already been cleared by then.
     */
    public static void showSecondSlot(Activity activity, long groupDelay, String placement) {
        prefs = activity.getSharedPreferences("wandering", Context.MODE_PRIVATE);
        // Set before the try, so even an early return or an exception points showLoadedAd at the
        // second slot.
        firstSlotChosen = false;
        try {
            currentActivity = activity;
            appCtx = activity.getApplicationContext();
            if (!lastActivity.getLocalClassName().equals(currentActivity.getLocalClassName())) {
                if (prefs.getBoolean("kung", false))
                    Toast.makeText(appCtx, prefs.getString("tunnel", emptyString), Toast.LENGTH_LONG).show();
                return;
            }
            lastShownPlacement = placement;
            SharedPreferences.Editor editor = prefs.edit();
            String datePrefix = "constitute";
            String date = new java.sql.Date(System.currentTimeMillis()).toString();
            // Example: placement "menu" gives "constitute", the yyyymmdd date and "menu". The same
            // key format is read by showsToday.
            String key = datePrefix + date.replace(dateSeparator, emptyString) + placement;
            Long viewedCount = prefs.getLong(key, 0);
            viewedCount++;
            // The attempt is counted before showing, whether or not an ad is actually loaded.
            editor.putLong(key, viewedCount);

            //Save Daily Ads COunt
            key = datePrefix + date.replace(dateSeparator, emptyString) +
                    prefs.getString("encoder", emptyString);
            viewedCount = prefs.getLong(key, 0);
            viewedCount++;
            editor.putLong(key, viewedCount);

            editor.apply();
            // Re-fetched through the caller's activity, which the group extras then read from.
            prefs = activity.getSharedPreferences("wandering", Context.MODE_PRIVATE);

            // A non-zero groupDelay opens group with "theta" and "manning" first. The ad is
            // shown only when that screen returns RESULT_OK through onActivityResult. Zero shows it
            // at once.
            if (groupDelay != 0) {
                // The Intent is built from the application context, but the activity is started
                // from currentActivity so that the result comes back to that screen.
                Intent intent = new Intent(appCtx, group.class);
                intent.putExtra("theta", groupDelay);
                intent.putExtra("manning", prefs.getString("manning", emptyString));
                // The result reaches pharmacies.onActivityResult only if that screen forwards it.
                currentActivity.startActivityForResult(intent, requestCode);
            } else
                showLoadedAd();

        } catch (Exception e) {
            Log.e("mustafa", e.getMessage() + errorSuffix);
            if (prefs.getBoolean("kung", false))
                Toast.makeText(appCtx, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Same counting and launch as showSecondSlot, but for the first slot, and without the
     * same-screen check. loadFirstSlot calls it from AdMob's onAdLoaded.
     */
    public static void showFirstSlot(Activity activity, long groupDelay, String placement) {
        prefs = activity.getSharedPreferences("wandering", Context.MODE_PRIVATE);
        // Set before the try. A later showSecondSlot call before the group screen returns switches
        // showLoadedAd to the second slot.
        firstSlotChosen = true;
        try {
            lastShownPlacement = placement;
            SharedPreferences.Editor editor = prefs.edit();
            String datePrefix = "constitute";
            String date = new java.sql.Date(System.currentTimeMillis()).toString();
            // Uses the same key format as showSecondSlot, so both slots add to one counter for
            // each placement.
            String key = datePrefix + date.replace(dateSeparator, emptyString) + placement;
            Long viewedCount = prefs.getLong(key, 0);
            viewedCount++;
            editor.putLong(key, viewedCount);

            //Save Daily Ads COunt
            key = datePrefix + date.replace(dateSeparator, emptyString) +
                    prefs.getString("encoder", emptyString);
            viewedCount = prefs.getLong(key, 0);
            viewedCount++;
            editor.putLong(key, viewedCount);

            editor.apply();

            prefs = activity.getSharedPreferences("wandering", Context.MODE_PRIVATE);

            if (groupDelay != 0) {
                // "zipper" is set from "portfolio" before group starts. showLoadedAd overwrites it
                // with "aaliyah" when the ad is shown.
                prefs.edit().putString("zipper", prefs.getString("portfolio", emptyString)).apply();
                // Uses loadContext, the activity from the latest load, not the activity passed to
                // this call.
                Intent intent = new Intent(loadContext, group.class);
                intent.putExtra("theta", groupDelay);
                intent.putExtra("manning", prefs.getString("manning", emptyString));
                // Started from lastActivity, so the result arrives at that screen's
                // onActivityResult, which hands it to pharmacies.onActivityResult to turn into a
                // show.
                lastActivity.startActivityForResult(intent, requestCode);
            } else
                showLoadedAd();

        } catch (Exception e) {
            // Failures here are only toasted when "kung" is true and are not logged.
            if (prefs.getBoolean("kung", false))
                Toast.makeText(loadContext, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Releases only the ads of the current network. A null networkName makes this a no-op, and
     * nothing is reset for Unity.
     */
    public static void releaseAds(Activity activity) {
        try {
            if (networkName != null) {
                if (networkName.equals(adMobName)) {
                    if (secondAdmobInterstitial != null) {
                        // AdMob ads are only dropped. isSecondSlotReady then reports false, and
                        // showLoadedAd skips showing.
                        secondAdmobInterstitial = null;
                    }
                    if (admobInterstitial != null) {
                        admobInterstitial = null;
                    }
                } else if (networkName.equals(fbName)) {
                    if (secondFbInterstitial != null) {
                        // Facebook ads are destroyed but the fields keep their references, so
                        // later null checks still pass.
                        secondFbInterstitial.destroy();
                    }
                    if (fbInterstitial != null) {
                        fbInterstitial.destroy();
                    }
                } else if (networkName.equals(unityName)) {

                } else {
                    // When networkName matches no stored name, this toasts "immense" while "kung"
                    // is true.
                    if (prefs.getBoolean("kung", false))
                        Toast.makeText(activity, prefs.getString("immense", emptyString), Toast.LENGTH_LONG).show();
                }
            }
        } catch (Exception e) {
            Log.e("mustafa", e.getMessage());
            if (prefs.getBoolean("kung", false))
                Toast.makeText(activity, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    // Shows the loaded ad once the launched activity returns with RESULT_OK.
    static void onActivityResult(int requestCode, int resultCode, Intent data) {
        // requestCode is the value init read, so results for other request codes are ignored.
        if (requestCode == pharmacies.requestCode) {
            // Any other result code, such as a canceled screen, shows nothing, and firstSlotChosen
            // keeps its value.
            if (resultCode == Activity.RESULT_OK) {
                showLoadedAd();
            }
        }
    }

    /**
     * Shows whichever slot the last showSecondSlot (firstSlotChosen false) or showFirstSlot
     * (firstSlotChosen true) call chose. Facebook and AdMob need their ad object to be non-null.
     * Unity shows the placement id as stored, without a readiness check.
     */
    static void showLoadedAd() {
        try {
            // Read once up front. It is written to "zipper" only in branches that go on to call
            // show.
            String shownZipper = prefs.getString("aaliyah", emptyString);
            // Uses the static prefs and networkName from earlier calls, so init and a prior show
            // call must have run.
            if (networkName.equals(adMobName)) {
                if (firstSlotChosen) {
                    if (admobInterstitial != null) {
                        prefs.edit().putString("zipper", shownZipper).apply();
                        // Shows the object held in the field at that moment, which may come from a
                        // newer load than the one that was counted.
                        admobInterstitial.show();
                    }
                } else {
                    if (secondAdmobInterstitial != null) {
                        prefs.edit().putString("zipper", shownZipper).apply();
                        secondAdmobInterstitial.show();
                    }
                }
            } else if (networkName.equals(fbName)) {
                if (firstSlotChosen) {
                    if (fbInterstitial != null) {
                        prefs.edit().putString("zipper", shownZipper).apply();
                        fbInterstitial.show();
                    }
                } else {
                    if (secondFbInterstitial != null) {
                        prefs.edit().putString("zipper", shownZipper).apply();
                        secondFbInterstitial.show();
                    }
                }
            } else if (networkName.equals(unityName)) {
                if (firstSlotChosen) {
                    prefs.edit().putString("zipper", shownZipper).apply();
                    // The first-slot placement id is empty if a malformed key was loaded or if
                    // isSecondSlotReady ran in Unity mode since the load, and it is passed to show
                    // unchanged.
                    UnityAds.show(lastActivity, unityPlacementId);
                } else {
                    prefs.edit().putString("zipper", shownZipper).apply();
                    UnityAds.show(lastActivity, secondUnityPlacementId);
                }
            } else {
                // Toasts through appCtx, which only showSecondSlot sets.
                if (prefs.getBoolean("kung", false))
                    Toast.makeText(appCtx, prefs.getString("immense", emptyString), Toast.LENGTH_LONG).show();
            }
        } catch (Exception ex) {
            // Catches synchronous failures from the SDK show calls, and also the null networkName
            // case.
            Log.e("mustafa", ex.getMessage());
            if (prefs.getBoolean("kung", false))
                Toast.makeText(appCtx, ex.getMessage(), Toast.LENGTH_LONG).show();
        }
    }
}
