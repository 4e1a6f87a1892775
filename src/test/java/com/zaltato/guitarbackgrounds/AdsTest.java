/*
 * Checks the two ad slots that myths reads from remote settings, and tests rule parsing and
 * isAdDue on their own. Each ad test publishes a settings record one version above the stored one,
 * so the next launch pulls it. It then launches myths again and checks per-day counters through
 * pharmacies, the group screen handshake, ad log lines and toasts. The 'zipper' preference is
 * compared with other stored texts to tell which state myths reached.
 */
package com.zaltato.guitarbackgrounds;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    private myths firstLaunch;

    /**
     * Order matters: the database is emptied, then Play Services is made to look installed so the
     * remote record is used at all. The launch then stores and uploads the bundled defaults that
     * launchWithAds edits.
     */
    @Before
    public void launchWithDefaults() {
        Host.clearRemote();
        Host.installPlayServices();
        firstLaunch = Host.launch();
    }

    /** Launches myths once more after the remote settings give the two slots these rules. */
    private static ActivityController<myths> launchWithAds(String first, String second, long peaceful) {
        khalid settings = Host.localSettings();
        settings.phenomena21 = first;
        settings.phenomena22 = second;
        settings.peaceful = peaceful;
        // A version one above the stored 'bust' differs from it, and that difference makes myths
        // pull the record on the next launch.
        Host.publish(Host.prefs().getLong("bust", 0) + 1, settings);
        return Host.start();
    }

    /** A slot rule on the network named by that setting: no isAdDue skip, every call, 1000 at most. */
    private static String rule(String network, String unit, long groupDelay, long dailyShows) {
        // For example rule("turanyu", "admob-first", 500, 5) gives the stored 'turanyu' text, then
        // "admob-first,500,5,5,0,1,1000": group delay 500, 5 shows and 5 clicks a day, skip 0,
        // frequency 1, maximum 1000.
        return Host.setting(network) + "," + unit + "," + groupDelay + "," + dailyShows + ",5,0,1,1000";
    }

    private static boolean shown(String tag, String unit) {
        // True if any line logged under the tag reads exactly "shown: " plus the unit, the form
        // InterstitialAd.show logs.
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(log -> log.msg.equals("shown: " + unit));
    }

    @Test
    public void firstSlotOnAdMobOpensGroupAndShowsTheAdWhenGroupEndsOk() {
        myths activity = launchWithAds(rule("turanyu", "admob-first", 500, 5), "", 10).get();
        // The show is counted at launch, before group has returned, and 'zipper' holds the
        // 'portfolio' text while the ad waits.
        assertEquals(1, pharmacies.showsToday(activity, Host.setting("quan")));
        assertEquals(Host.setting("portfolio"), Host.setting("zipper"));
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(group.class.getName(), started.intent.getComponent().getClassName());

        // Leaving group with back before its delay ends gives RESULT_CANCELED; passing that to
        // myths must leave 'zipper' unchanged and show nothing.
        group left = Robolectric.buildActivity(group.class, started.intent).setup().get();
        left.onBackPressed();
        shadowOf(activity).receiveResult(started.intent, shadowOf(left).getResultCode(), null);
        assertEquals(Host.setting("portfolio"), Host.setting("zipper"));

        group waited = Robolectric.buildActivity(group.class, started.intent).setup().get();
        assertEquals(Host.setting("manning"), ((TextView) waited.findViewById(R.id.message)).getText().toString());
        // 500 ms is the rule's group delay, so the posted runnable runs and group finishes with
        // RESULT_OK.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(waited.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(waited).getResultCode());
        // group was built apart from myths, so its result has to be delivered by hand before the
        // ad shows and 'zipper' becomes the 'aaliyah' text.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, null);
        assertEquals(Host.setting("aaliyah"), Host.setting("zipper"));
        assertTrue(shown("InterstitialAd", "admob-first"));
    }

    @Test
    public void firstSlotOnFacebookShowsAsSoonAsItLoads() {
        // With group delay 0 on this network no group screen is started: the ad shows during
        // launch, as soon as its load succeeds.
        launchWithAds(rule("mounting", "facebook-first", 0, 5), "", 10);
        assertTrue(shown("InterstitialAd", "facebook-first"));
    }

    @Test
    public void secondSlotOnUnityShowsWhileBrowsingAndLoadsAgainOnResume() {
        ActivityController<myths> controller = launchWithAds("", rule("noticed", "game#unity-second", 0, 5), 0);
        myths activity = controller.get();
        String slot = Host.setting("boot");
        assertTrue(pharmacies.isSecondSlotReady(activity));
        assertEquals(0, pharmacies.showsToday(activity, slot));

        // Selections cycle through items 0, 1, 2 twice; together they must lead to exactly one
        // show, also counted as one click.
        for (int i = 0; i < 6; i++) {
            Host.select(activity, i % 3);
        }
        assertEquals(1, pharmacies.showsToday(activity, slot));
        assertEquals(1, pharmacies.clicksToday(activity, slot));
        assertEquals(Host.setting("aaliyah"), Host.setting("zipper"));
        assertFalse(pharmacies.isSecondSlotReady(activity));

        // A shown ad is used up until resuming loads the slot again.
        controller.pause().resume();
        assertTrue(pharmacies.isSecondSlotReady(activity));
    }

    @Test
    public void theDailyCapStopsLoadingAndDestroyReleasesTheAds() {
        // The first slot allows one show a day, so the launch that pulls these rules uses it up.
        myths activity = launchWithAds(rule("turanyu", "admob-capped", 0, 1), rule("mounting", "facebook-second", 0, 5), 10).get();
        String first = Host.setting("quan");
        assertEquals(1, pharmacies.showsToday(activity, first));
        assertTrue(shown("InterstitialAd", "admob-capped"));

        // A further launch must not show the capped ad again: the count stays 1 and 'zipper' holds
        // the 'primarily' text, while the uncapped second slot still loads.
        ActivityController<myths> again = Host.start();
        assertEquals(1, pharmacies.showsToday(activity, first));
        assertEquals(Host.setting("primarily"), Host.setting("zipper"));
        assertTrue(pharmacies.isSecondSlotReady(again.get()));
        again.destroy();
        assertFalse(pharmacies.isSecondSlotReady(again.get()));
    }

    @Test
    public void anUnknownNetworkLoadsNothingAndToastsOnlyInDebugMode() {
        myths activity = launchWithAds("", "nonesuch,unit,0,5,5,0,1,1000", 10).get();
        assertFalse(pharmacies.isSecondSlotReady(activity));
        assertNull(ShadowToast.getLatestToast());

        // commit writes at once, so the flag is set before the direct load that follows, which now
        // toasts the 'immense' text.
        Host.prefs().edit().putBoolean("kung", true).commit();
        pharmacies.loadSecondSlot("unit", activity, Host.setting("boot"));
        assertEquals(Host.setting("immense"), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void isAdDueSkipsThenAnswersEveryFrequencyThCallBelowTheMaximum() {
        // Seven calls on one key with these arguments must answer true only on the third and
        // sixth.
        boolean[] answers = new boolean[7];
        for (int i = 0; i < answers.length; i++) {
            answers[i] = pharmacies.isAdDue(firstLaunch, "isAdDue", 2L, 3L, 1L);
        }
        assertArrayEquals(new boolean[] {false, false, true, false, false, true, false}, answers);
        // On a different key, arguments 0, 1, 0 give false on the first call.
        assertFalse(pharmacies.isAdDue(firstLaunch, "seen", 0L, 1L, 0L));
    }

    @Test
    public void estimatesReadsEightValuesAndNothingFromAnyOtherShape() {
        estimates rule = new estimates("admob,game#place,500,3,4,2,5,9");
        assertEquals("admob", rule.network);
        assertEquals("game#place", rule.adKey);
        assertArrayEquals(new long[] {500, 3, 4, 2, 5, 9},
                new long[] {rule.groupDelay, rule.dailyShowCap, rule.dailyClickCap, rule.skipCount, rule.adFrequency, rule.maxAdCount});

        // An empty string splits to one part, the second string has seven parts, and "soon" fails
        // to parse; each leaves names empty and caps zero.
        for (String other : new String[] {"", "admob,unit,500,3,4,2,5", "admob,unit,soon,3,4,2,5,9"}) {
            estimates none = new estimates(other);
            assertEquals("", none.network + none.adKey);
            assertEquals(0, none.dailyShowCap + none.dailyClickCap);
        }
    }
}
