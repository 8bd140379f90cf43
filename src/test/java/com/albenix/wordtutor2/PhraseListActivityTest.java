/*
 * Tests the phrase list screen. Each row shows the hyphen-free label and the category label, the
 * search box filters by prefix regardless of case, and the about item opens AboutActivity, whose
 * button closes it. The static helpers row, menuItem and start are also used by
 * PhraseManagementActivityTest.
 */
package com.albenix.wordtutor2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.albenix.wordtutor2.domain.Phrase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;

@RunWith(RobolectricTestRunner.class)
public class PhraseListActivityTest {

    @Before
    public void setUp() throws Exception {
        TestData.clearCategoryCache();
    }

    static PhraseListActivity start() {
        // The activity is built with no intent extras, and setup() brings it to the resumed state.
        return Robolectric.buildActivity(PhraseListActivity.class).setup().get();
    }

    /** The two texts of the row that the list shows for the phrase labelled label. */
    static String[] row(ListView list, String label) {
        // Matches on the phrase's stored label, hyphens included, but returns the texts the row
        // actually shows; it returns null when no row has that label, which tests use to prove a
        // phrase is gone.
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (((Phrase) adapter.getItem(i)).getLabel().equals(label)) {
                View view = adapter.getView(i, null, list);
                return new String[] {
                        ((TextView) view.findViewById(android.R.id.text1)).getText().toString(),
                        ((TextView) view.findViewById(android.R.id.text2)).getText().toString() };
            }
        }
        return null;
    }

    static MenuItem menuItem(android.app.Activity activity, int titleId) {
        // A RoboMenu that the activity fills itself, so an item can be found by its title text and
        // passed straight to onOptionsItemSelected; the method returns null if no title matches.
        RoboMenu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).getTitle().toString().equals(activity.getString(titleId))) {
                return menu.getItem(i);
            }
        }
        return null;
    }

    @Test
    public void listsEveryPhraseWithoutHyphensAboveItsCategory() {
        PhraseListActivity activity = start();
        ListView list = activity.getListView();

        assertEquals(173, list.getAdapter().getCount());
        String[] texts = row(list, "b-la");
        // text1 holds the label without hyphens ("b-la" is shown as "bla"), and text2 holds the
        // phrase's category label.
        assertEquals("bla", texts[0]);
        assertEquals("slogovi tri slova", texts[1]);
        assertEquals("slogovi dva slova", row(list, "m-a")[1]);
    }

    @Test
    public void filterKeepsPhrasesStartingWithTheTextInAnyCase() {
        PhraseListActivity activity = start();
        EditText search = activity.findViewById(R.id.inputSearch);

        // Upper-case input still matches: "BL" keeps the five phrases whose hyphen-free label
        // starts with "bl".
        search.setText("BL");
        ListAdapter adapter = activity.getListAdapter();
        assertEquals(5, adapter.getCount());
        for (int i = 0; i < adapter.getCount(); i++) {
            assertTrue(((Phrase) adapter.getItem(i)).getLabel().replace("-", "").startsWith("bl"));
        }

        // No phrase starts with this text, so the list is empty; clearing the text restores all
        // 173 phrases.
        search.setText("blablabla");
        assertEquals(0, activity.getListAdapter().getCount());

        search.setText("");
        assertEquals(173, activity.getListAdapter().getCount());
    }

    @Test
    public void aboutItemOpensAboutScreenWhoseButtonClosesIt() {
        PhraseListActivity activity = start();
        activity.onOptionsItemSelected(menuItem(activity, R.string.menu_about_label));

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), started.getComponent().getClassName());

        // The started activity is built from the recorded intent, because Robolectric records the
        // start without running the activity.
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, started).setup().get();
        View root = about.findViewById(android.R.id.content);
        assertTrue(shownTexts(root).contains(about.getString(R.string.about_disclaimer)));

        about.findViewById(R.id.aboutBackButton).performClick();
        assertTrue(about.isFinishing());
    }

    /**
     * Depth-first walk that collects every TextView's text, one per line; Buttons are included
     * because they extend TextView.
     */
    static String shownTexts(View view) {
        StringBuilder texts = new StringBuilder();
        if (view instanceof TextView) {
            texts.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                texts.append(shownTexts(group.getChildAt(i)));
            }
        }
        return texts.toString();
    }
}
