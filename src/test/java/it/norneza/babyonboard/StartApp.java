/*
 * Launches the home and prints each child of its layout with its text, whether it is a button or a
 * label and whether it is enabled, then the error flag; it asserts nothing.
 */
package it.norneza.babyonboard;

import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;

/** The start: launches the home screen in Robolectric and prints what it shows. */
public class StartApp extends AppHost {

    @Test
    public void start() {
        MainActivity home = launch().get();
        LinearLayout screen = home.findViewById(R.id.idHomeBabyOnBoard);
        System.out.println("== BabyOnBoard home screen ==");
        for (int i = 0; i < screen.getChildCount(); i++) {
            // Every child is cast to TextView, which Button extends; any other view would throw
            // ClassCastException.
            TextView view = (TextView) screen.getChildAt(i);
            String kind = view instanceof Button ? "button" : "label";
            System.out.println(kind + ": " + view.getText() + (view.isEnabled() ? " (enabled)" : " (disabled)"));
        }
        System.out.println("error state: " + (MainActivity.flagGlobalIsErrorAppBoB ? "yes" : "no"));
    }
}
