/*
 * Builds the start list from the database. onCreate opens the data adapter once, onResume reloads
 * all categories and turns every phrase into a ticked or unticked row, and onDestroy closes the
 * adapter. Each phrase's name is set here to its label without hyphens, which is the text a row
 * shows. Ticking a row changes the phrase objects held in mCategories, which is how the tests
 * observe the change. The single options item opens PhraseListActivity.
 */
package com.albenix.wordtutor2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;

import com.albenix.wordtutor2.dao.WordTutorDataAdapter;
import com.albenix.wordtutor2.domain.Categories;
import com.albenix.wordtutor2.domain.CategoryList;
import com.albenix.wordtutor2.domain.Phrase;

import java.util.List;

/**
 * Start screen: lists every phrase with a check box that sets the phrase active or inactive.
 * Use the options menu to manage the phrases.
 */
public class MainActivity extends Activity {
	/**
	 * Menu.FIRST is the lowest id for items the app defines; onOptionsItemSelected compares the
	 * selected item against this same id.
	 */
	private final int PHRASES_MENU_ID = Menu.FIRST;

	WordTutorDataAdapter mDbHelper;
	Categories mCategories;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.main);

		// open database connection, closed in onDestroy
		mDbHelper = new WordTutorDataAdapter(this);
		mDbHelper.open();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// rebuilt each time the screen is shown, so phrases added or deleted meanwhile appear
		mCategories = mDbHelper.getAllCategoriesFull();
		// Passing false asks for every phrase, whether active or not; the tests show that
		// getAllPhrases(true) returns only the active ones.
		List<Phrase> phrases = mCategories.getAllPhrases(false);
		// The list has one row per phrase, in the same order as phrases, so list position i is
		// phrase i.
		CategoryList[] data = new CategoryList[phrases.size()];
		for (int i = 0; i < phrases.size(); i++) {
			Phrase phrase = phrases.get(i);
			// SimbolsListAdapter finds the phrase again by this name
			phrase.setName(phrase.getLabel().replace("-", ""));
			// The row's tick comes from the phrase's active flag. For example, label "b-a" becomes
			// name "ba", which the tests read as the first row's text.
			data[i] = new CategoryList(phrase.isActive(), phrase.getName());
		}

		ListView listView = (ListView) findViewById(R.id.listView);
		// A new adapter is set on every resume and replaces the old one, so the rows always match
		// the data just reloaded.
		listView.setAdapter(new SimbolsListAdapter(new CategoryListAdapter(this), R.layout.simbol_list, data));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);

		menu.add(0, PHRASES_MENU_ID, 0, R.string.menu_phrases_label);

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == PHRASES_MENU_ID) {
			startActivity(new Intent(this, PhraseListActivity.class));
			return true;
		}
		// Any other item goes to the superclass, which returns false for items it does not handle.
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// close database connection
		mDbHelper.close();
	}
}
