/*
 * Checks that launching myths fills the gallery with one pictured item per entry of the taj array,
 * and that selecting an item shows it in the preview.
 */
package com.zaltato.guitarbackgrounds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;

import android.graphics.drawable.BitmapDrawable;
import android.widget.Gallery;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

    @Test
    public void launchFillsTheGalleryAndSelectionShowsThatWallpaper() {
        myths activity = Host.launch();
        Gallery gallery = activity.findViewById(R.id.raven);

        // The adapter holds one item per string in the array, and every item view must carry a
        // drawable.
        assertEquals(activity.getResources().getStringArray(R.array.taj).length, gallery.getAdapter().getCount());
        for (int i = 0; i < gallery.getAdapter().getCount(); i++) {
            assertNotNull(((ImageView) gallery.getAdapter().getView(i, null, gallery)).getDrawable());
        }

        Host.select(activity, 1);
        ImageView preview = activity.findViewById(R.id.urine);
        // The top-left pixel fingerprints the picture: item 1 must show teal, not amber.
        int shown = ((BitmapDrawable) preview.getDrawable()).getBitmap().getPixel(0, 0);
        assertEquals(Host.colourOf(R.drawable.teal), shown);
        assertNotEquals(Host.colourOf(R.drawable.amber), shown);
    }
}
