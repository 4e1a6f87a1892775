/*
 * A runnable report rather than a check: it launches myths as the tests do and prints the main
 * screen's view tree. Each view gets one line, indented by depth, naming its class, its id and
 * what a button, gallery or image holds.
 */
package com.zaltato.guitarbackgrounds;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Starts the app as its host would and prints what the main screen holds: mvn -q test -Dtest=Start */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() {
        myths activity = Host.launch();
        // Runs anything posted during launch so the printed state is settled.
        shadowOf(Looper.getMainLooper()).idle();
        print(activity.getWindow().getDecorView().findViewById(android.R.id.content), "");
    }

    private static void print(View view, String indent) {
        // Views without an id print no name.
        String id = view.getId() == View.NO_ID ? "" : " " + view.getResources().getResourceEntryName(view.getId());
        String line = indent + view.getClass().getSimpleName() + id;
        if (view instanceof Button) {
            line += " \"" + ((Button) view).getText() + "\"";
        } else if (view instanceof Gallery) {
            line += ": " + ((Gallery) view).getAdapter().getCount() + " wallpapers, item "
                    + ((Gallery) view).getSelectedItemPosition() + " selected";
        } else if (view instanceof ImageView) {
            line += ((ImageView) view).getDrawable() == null ? ": no picture" : ": shows a picture";
        }
        System.out.println(line);
        // The gallery's summary line stands for its item views, so they are not walked.
        if (view instanceof ViewGroup && !(view instanceof Gallery)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
