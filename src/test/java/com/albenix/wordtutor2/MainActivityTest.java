/*
 * Runs MainActivity under Robolectric against the freshly seeded database and checks the list
 * contents, the tick boxes and the options menu. Each test first empties the adapter's static
 * category cache, so it reads the new database and not phrases left over from an earlier test.
 */
package com.albenix.wordtutor2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MenuItem;
import android.widget.CheckBox;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.albenix.wordtutor2.domain.Phrase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() throws Exception {
        TestData.clearCategoryCache();
    }

    /** Starts the activity that the manifest's MAIN/LAUNCHER intent names. */
    static MainActivity launch() throws Exception {
        // Resolves the activity from the manifest's launcher intent instead of naming
        // MainActivity, so the test also proves MainActivity is the entry point; asSubclass throws
        // if another class is declared.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.albenix.wordtutor2");
        Class<?> started = Class.forName(launch.getComponent().getClassName());
        // setup() runs create, start and resume, so onResume has already filled the list when
        // get() returns.
        return (MainActivity) Robolectric.buildActivity(started.asSubclass(MainActivity.class), launch)
                .setup().get();
    }

    @Test
    public void launcherStartsMainActivityListingEverySeededPhraseTicked() throws Exception {
        MainActivity activity = launch();
        ListView list = activity.findViewById(R.id.listView);
        ListAdapter adapter = list.getAdapter();

        // 173 is the number of phrases in the freshly seeded database, and every row must start
        // ticked.
        assertEquals(173, adapter.getCount());
        for (int i = 0; i < adapter.getCount(); i++) {
            android.view.View row = adapter.getView(i, null, list);
            assertTrue(((CheckBox) row.findViewById(R.id.icon)).isChecked());
        }
        TextView first = adapter.getView(0, null, list).findViewById(R.id.rowId);
        assertEquals("ba", first.getText().toString());
    }

    @Test
    public void untickingARowMakesItsPhraseInactiveAndTickingBringsItBack() throws Exception {
        MainActivity activity = launch();
        ListView list = activity.findViewById(R.id.listView);
        CheckBox box = list.getAdapter().getView(0, null, list).findViewById(R.id.icon);
        // Looks the phrase up in the activity's own Categories, which the row's check box changes.
        Phrase phrase = activity.mCategories.getPhraseByName("ba");

        box.performClick();
        assertFalse(phrase.isActive());
        // One click makes one phrase inactive, so the active count goes from 173 to 172, and the
        // second click brings it back to 173.
        assertEquals(172, activity.mCategories.getActivePhrasesSize());
        assertFalse(activity.mCategories.getAllPhrases(true).contains(phrase));

        box.performClick();
        assertTrue(phrase.isActive());
        assertEquals(173, activity.mCategories.getActivePhrasesSize());
        assertTrue(activity.mCategories.getAllPhrases(true).contains(phrase));
    }

    @Test
    public void menuItemOpensPhraseList() throws Exception {
        MainActivity activity = launch();
        RoboMenu menu = new RoboMenu(activity);
        // The menu is filled by calling the activity's own callback on a RoboMenu, because no real
        // options menu is created under test.
        activity.onCreateOptionsMenu(menu);
        MenuItem item = menu.getItem(0);
        assertEquals(activity.getString(R.string.menu_phrases_label), item.getTitle().toString());

        activity.onOptionsItemSelected(item);

        // Robolectric records the started intent without launching it, so only the target class
        // name is checked.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(PhraseListActivity.class.getName(), started.getComponent().getClassName());
    }
}
