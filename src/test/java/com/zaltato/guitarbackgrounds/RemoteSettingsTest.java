/*
 * Checks how a launch reconciles the stored settings version 'bust' with the remote booster
 * record. A first launch stores the bundled version and settings and uploads them. Later launches
 * pull a record only when its version differs, version 999 only when the local version is below
 * the bundled one, and nothing without Play Services or a network. 'kung' is read as a witness: it
 * comes out true whenever the settings in use have laughing set to the 'scholars' text.
 */
package com.zaltato.guitarbackgrounds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RemoteSettingsTest {

    @Before
    public void emptyRemote() {
        // Play Services is not installed here because the last test needs it missing.
        Host.clearRemote();
    }

    @Test
    public void firstLaunchStoresTheBundledDefaultsAndUploadsThem() {
        Host.installPlayServices();
        Host.launch();

        long bundled = Long.parseLong(Host.setting("causing"));
        assertEquals(bundled, Host.prefs().getLong("bust", 0));
        booster uploaded = Host.remoteRecord();
        assertEquals(bundled, uploaded.engineer);
        // The upload matches the stored JSON field for field.
        assertEquals(Host.setting("hemendra"), new Gson().toJson(uploaded.kerr));
        assertEquals(Host.setting("hostage"), uploaded.kerr.laughing);
    }

    @Test
    public void aRemoteRecordIsPulledOnlyWhenItsVersionDiffers() {
        Host.installPlayServices();
        Host.launch();
        long local = Host.prefs().getLong("bust", 0);
        khalid debug = Host.localSettings();
        debug.laughing = Host.setting("scholars");

        // Same version as local, so the record is ignored; reading 'kung' with default true proves
        // the key exists and is false.
        Host.publish(local, debug);
        Host.launch();
        assertFalse(Host.prefs().getBoolean("kung", true));
        assertEquals(Host.setting("hostage"), Host.localSettings().laughing);

        // One version higher, so the record is pulled, its version stored and its settings
        // applied.
        Host.publish(local + 1, debug);
        Host.launch();
        assertTrue(Host.prefs().getBoolean("kung", false));
        assertEquals(local + 1, Host.prefs().getLong("bust", 0));
        assertEquals(Host.setting("scholars"), Host.localSettings().laughing);
    }

    @Test
    public void version999KeepsLocalSettingsUnlessTheyAreOlderThanTheBundledOnes() {
        Host.installPlayServices();
        Host.launch();
        long bundled = Long.parseLong(Host.setting("causing"));
        khalid debug = Host.localSettings();
        debug.laughing = Host.setting("scholars");
        Host.publish(999, debug);

        // Local equals bundled, so the 999 record is ignored and the version stays.
        Host.launch();
        assertFalse(Host.prefs().getBoolean("kung", true));
        assertEquals(bundled, Host.prefs().getLong("bust", 0));

        // Making the local version older than the bundled one lets the 999 record through.
        Host.prefs().edit().putLong("bust", bundled - 1).commit();
        Host.launch();
        assertTrue(Host.prefs().getBoolean("kung", false));
        assertEquals(999, Host.prefs().getLong("bust", 0));
    }

    @Test
    public void withoutPlayServicesOrNetworkOnlyLocalSettingsApply() {
        Host.launch();
        // Without Play Services nothing is uploaded.
        assertNull(Host.remoteRecord());
        long local = Host.prefs().getLong("bust", 0);
        khalid debug = Host.localSettings();
        debug.laughing = Host.setting("scholars");
        Host.prefs().edit().putString("hemendra", new Gson().toJson(debug)).commit();
        // A newer record that would replace the edited local settings if it were read.
        Host.publish(local + 1, new khalid());

        Host.launch();
        assertTrue(Host.prefs().getBoolean("kung", false));
        assertEquals(local, Host.prefs().getLong("bust", 0));

        Host.installPlayServices();
        // With Play Services but no active network the record is still ignored, and no upload
        // overwrites it.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Host.launch();
        assertTrue(Host.prefs().getBoolean("kung", false));
        assertEquals(local, Host.prefs().getLong("bust", 0));
        assertEquals(local + 1, Host.remoteRecord().engineer);
    }
}
