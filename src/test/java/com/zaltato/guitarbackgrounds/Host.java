/*
 * Starts myths through Robolectric with AsyncTask work run inline, drives its gallery, and reads
 * the 'wandering' preferences that myths and emule share. The remote side goes through one
 * FirebaseDatabase path built from two stored strings. publish writes a booster there,
 * remoteRecord reads it back and clearRemote empties the database. A typical test clears the
 * remote, may install Play Services, launches, then inspects preferences.
 */
package com.zaltato.guitarbackgrounds;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.widget.Gallery;
import android.widget.TextView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Test helper: starts myths as its host does, and plays the device and the remote database. */
final class Host {

    static ActivityController<myths> start() {
        // Previews decode at once, so a selection shows after the main looper runs.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // setup drives the activity through create, start, postCreate, resume and visible before
        // returning.
        return Robolectric.buildActivity(myths.class).setup();
    }

    static myths launch() {
        return start().get();
    }

    static void select(myths activity, int position) {
        ((Gallery) activity.findViewById(R.id.raven)).setSelection(position);
        // Running the main looper delivers the selection and whatever myths posts in response.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("wandering", Context.MODE_PRIVATE);
    }

    static String setting(String key) {
        // An absent key reads as the empty string.
        return prefs().getString(key, "");
    }

    /** The text of the screen that intent opens. */
    static String shownBy(Intent intent) {
        // Fails at once when the intent is not for emule.
        assertEquals(emule.class.getName(), intent.getComponent().getClassName());
        return ((TextView) Robolectric.buildActivity(emule.class, intent).setup().get()
                .findViewById(R.id.message)).getText().toString();
    }

    static int colourOf(int drawable) {
        // Decodes the resource and returns its top-left pixel, which the tests use to tell the
        // bundled pictures apart.
        return BitmapFactory.decodeResource(RuntimeEnvironment.getApplication().getResources(), drawable)
                .getPixel(0, 0);
    }

    static void installPlayServices() {
        // Registering a package under the Play Services name is what RemoteSettingsTest relies on
        // for the remote record to be read or uploaded.
        PackageInfo info = new PackageInfo();
        info.packageName = "com.google.android.gms";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    static void clearRemote() {
        // Writing null at the root removes every record.
        FirebaseDatabase.getInstance().getReference("").setValue(null);
    }

    static DatabaseReference remote() {
        return FirebaseDatabase.getInstance().getReference(setting("favourable") + setting("disputed"));
    }

    static void publish(long engineer, khalid settings) {
        booster record = new booster();
        record.engineer = engineer;
        record.kerr = settings;
        remote().setValue(record);
    }

    static booster remoteRecord() {
        // A one-slot array lets the listener hand back the value. It is returned right after
        // registering, so it is null unless the read completed during the call, and also when the
        // path holds nothing.
        final booster[] record = new booster[1];
        remote().addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                record[0] = snapshot.getValue(booster.class);
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        return record[0];
    }

    static khalid localSettings() {
        // Parses the stored JSON into a fresh object that tests can edit and publish without
        // changing the stored copy.
        return new Gson().fromJson(setting("hemendra"), khalid.class);
    }
}
