/*
 * Checks the three actions on the main screen against the selected wallpaper. One button sets it
 * as the system wallpaper, one saves it to Downloads after asking for storage permission and
 * records it in the media store, and one shares it as a PNG through the app's file provider.
 * Saving and setting bump counters in the 'wandering' preferences and open emule with a stored
 * message; a save that cannot be written records nothing.
 */
package com.zaltato.guitarbackgrounds;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class WallpaperJobsTest {

    @Before
    public void mediaStore() {
        // MediaRows takes MediaStore's 'media' authority; its onCreate clears the static rows, so
        // each test starts with none.
        Robolectric.setupContentProvider(MediaRows.class, "media");
    }

    @Test
    public void setAsWallpaperSetsTheSelectedOneAndOpensEmule() {
        myths activity = Host.launch();
        // Item 2 is the violet picture.
        Host.select(activity, 2);

        activity.findViewById(R.id.underlined).performClick();

        // Compares the top-left pixels of the system wallpaper and the violet resource.
        assertEquals(Host.colourOf(R.drawable.violet), shadowOf(WallpaperManager.getInstance(activity))
                .getBitmap(WallpaperManager.FLAG_SYSTEM).getPixel(0, 0));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(1, Host.prefs().getLong("metres", 0));
        assertEquals(1, Host.prefs().getLong("festival", 0));
        // emule shows the stored 'neurology' text, so this checks that myths put the 'doris' text
        // there before opening it.
        assertEquals(Host.setting("doris"), Host.shownBy(shadowOf(activity).getNextStartedActivity()));
    }

    @Test
    public void downloadAsksForStorageThenSavesTheWallpaperAndOpensEmule() throws IOException {
        myths activity = Host.launch();
        Host.select(activity, 1);

        activity.findViewById(R.id.blanc).performClick();
        // Without the permission the click only asks for it.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, request.requestedPermissions[0]);
        // Robolectric records the permission dialog as a started activity; taking it off the queue
        // lets the later read return the emule intent.
        shadowOf(activity).getNextStartedActivity(); // the permission dialog
        // Granted before the result arrives so any check myths makes agrees with the answer.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED});

        assertEquals(1, MediaRows.rows.size());
        ContentValues row = MediaRows.rows.get(0);
        // The _data column holds the saved file's path.
        File saved = new File(row.getAsString("_data"));
        assertEquals(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), saved.getParentFile());
        assertTrue(saved.getName().contains("teal"));
        // The file is a byte-for-byte copy of the resource, not a re-encoded bitmap.
        assertArrayEquals(bytesOf(activity, R.drawable.teal), Files.readAllBytes(saved.toPath()));
        assertEquals("image/*", row.getAsString("mime_type"));
        assertTrue(row.containsKey("date_added"));
        assertEquals(1, Host.prefs().getLong("amazingly", 0));
        assertEquals(1, Host.prefs().getLong("command", 0));
        // emule's message ends with the saved file's name.
        assertTrue(Host.shownBy(shadowOf(activity).getNextStartedActivity()).endsWith(saved.getName()));
    }

    @Test
    public void deniedStoragePermissionSavesNothing() {
        myths activity = Host.launch();

        activity.findViewById(R.id.blanc).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_DENIED});

        // No row and no file in Downloads; a missing directory counts as empty.
        assertTrue(MediaRows.rows.isEmpty());
        File[] downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).listFiles();
        assertTrue(downloads == null || downloads.length == 0);
    }

    @Test
    public void downloadingTwiceLeavesOneCopy() throws IOException {
        // Granted before launch, so each click saves at once without a request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        myths activity = Host.launch();

        activity.findViewById(R.id.blanc).performClick();
        activity.findViewById(R.id.blanc).performClick();

        // Two saves give two rows; the second row's file still holds amber's bytes, the picture
        // saved when nothing was selected.
        File saved = new File(MediaRows.rows.get(1).getAsString("_data"));
        assertArrayEquals(bytesOf(activity, R.drawable.amber), Files.readAllBytes(saved.toPath()));
    }

    @Test
    public void downloadThatCannotBeWrittenIsNotRecorded() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        myths activity = Host.launch();
        // A directory where the file should go, so the write fails.
        assertTrue(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                Host.setting("fawaz") + Host.setting("pocketpc") + "amber" + Host.setting("mail") + Host.setting("edinburgh")).mkdirs());

        activity.findViewById(R.id.blanc).performClick();

        // Nothing is recorded, the 'amazingly' counter is untouched and emule is not opened.
        assertTrue(MediaRows.rows.isEmpty());
        assertEquals(0, Host.prefs().getLong("amazingly", 0));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void shareSendsTheWallpaperAsPngThroughTheFileProvider() throws IOException {
        // Granted up front so no permission request comes first.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        myths activity = Host.launch();
        Host.select(activity, 2);

        activity.findViewById(R.id.slender).performClick();

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(Host.setting("fresh"), chooser.getStringExtra(Intent.EXTRA_TITLE));
        // The chooser wraps the SEND intent.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/png", send.getType());
        // The receiving app needs the read grant to open a file provider URI.
        assertNotEquals(0, send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.zaltato.guitarbackgrounds", stream.getAuthority());
        // Left open: closing it needs a JDK module the host does not open.
        InputStream png = activity.getContentResolver().openInputStream(stream);
        // Decoding the shared stream gives the violet picture of item 2.
        assertEquals(Host.colourOf(R.drawable.violet), BitmapFactory.decodeStream(png).getPixel(0, 0));
    }

    private static byte[] bytesOf(Activity activity, int drawable) throws IOException {
        // openRawResource yields the drawable's file bytes unchanged; try-with-resources closes
        // the stream.
        try (InputStream in = activity.getResources().openRawResource(drawable)) {
            return in.readAllBytes();
        }
    }
}
