/*
 * Lists every phrase loaded from the database through WordTutorDataAdapter, narrows the list by
 * prefix as the user types, and opens PhraseManagementActivity to add or edit a phrase.
 * refreshData reloads mPhrases and installs a fresh adapter; it runs at creation and again after
 * either child activity returns. Typing swaps in an adapter over a filtered copy, so clicks and
 * context-menu lookups go through getListAdapter() to reach whichever list is on screen. The
 * database connection opened in onCreate is closed in onDestroy.
 */
package com.albenix.wordtutor2;

import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.albenix.wordtutor2.dao.WordTutorDataAdapter;
import com.albenix.wordtutor2.domain.Phrase;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity showing the phrase list currently in the database and an EditText
 * for phrase filtering. Use the options menu to add a new phrase.
 */
public class PhraseListActivity extends ListActivity {
	/**
	 * Add and about go in the options menu and delete in the context menu; the switches in the two
	 * selection handlers match on these ids.
	 */
	private final int ADD_MENU_ID = Menu.FIRST;
	private final int ABOUT_MENU_ID = Menu.FIRST + 1;
	private final int DELETE_MENU_ID = Menu.FIRST + 2;

	/**
	 * Passed to startActivityForResult; onActivityResult reloads the list for either code.
	 */
	private final int REQUEST_CODE_NEW_PHRASE = 1;
	private final int REQUEST_CODE_EDIT_PHRASE = 2;

	WordTutorDataAdapter mDbHelper;
	ArrayAdapter<Phrase> mAdapter;
	List<Phrase> mPhrases;

	EditText inputSearch;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.phrase_list);

		inputSearch = (EditText) findViewById(R.id.inputSearch);

		mDbHelper = new WordTutorDataAdapter(this);
		// Must be opened before refreshData, which queries mDbHelper.
		mDbHelper.open();

		refreshData();

		// Registering the list view makes a long press on a row call onCreateContextMenu.
		this.registerForContextMenu(getListView());

		inputSearch.addTextChangedListener(new TextWatcher() {
			int textlength = 0;
			// Reused across keystrokes and cleared at the start of each change.
			List<Phrase> mPhrases2 = new ArrayList<Phrase>();
			ArrayAdapter<Phrase> mAdapter2;

			@Override
			public void afterTextChanged(Editable s) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void onTextChanged(CharSequence cs, int start, int before,
					int count) {
				// keep only phrases whose label (without hyphens) starts with the search text
				textlength = inputSearch.getText().length();
				mPhrases2.clear();
				for (int i = 0; i < mPhrases.size(); i++) {
					// Skips labels shorter than the search text, so subSequence(0, textlength)
					// stays in range. Example: the search "ca" against the label "ca-t" gives
					// "cat", with length 3 >= 2, and "ca" matches ignoring case.
					if (textlength <= mPhrases.get(i)
							.getLabel().replace("-", "").length()) {
						if (inputSearch
								.getText()
								.toString()
								.equalsIgnoreCase(
										(String) mPhrases
												.get(i)
												.getLabel()
												.replace("-", "")
												.subSequence(0, textlength))) {
							mPhrases2.add(mPhrases.get(i));
						}
					}
				}
				// A new adapter is built on every change. With an empty search box every phrase
				// passes, because an empty prefix equals the empty search text.
				mAdapter2 = new PhraseListAdapter(PhraseListActivity.this,
						android.R.layout.simple_list_item_2,
						android.R.id.text1, mPhrases2);
				setListAdapter(mAdapter2);
			}
		});
	}

	private void refreshData() {
		// Replaces mPhrases, which the search watcher scans on its next change.
		mPhrases = mDbHelper.getAllCategoriesFull().getAllPhrases(false);
		setAdapter();
	}

	private void setAdapter() {
		mAdapter = new PhraseListAdapter(this,
				android.R.layout.simple_list_item_2, android.R.id.text1,
				mPhrases);

		this.setListAdapter(mAdapter);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);

		// add "add" menu item
		menu.add(0, ADD_MENU_ID, 0, R.string.menu_add_label).setIcon(android.R.drawable.ic_menu_add);

		// add "about" menu item
		menu.add(0, ABOUT_MENU_ID, 0, R.string.menu_about_label).setIcon(android.R.drawable.ic_menu_help);

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;

		super.onOptionsItemSelected(item);

		Intent in;
		switch(item.getItemId()) {
			case ADD_MENU_ID:

				// Add new item activity
				in = new Intent(this, PhraseManagementActivity.class);
				startActivityForResult(in, REQUEST_CODE_NEW_PHRASE);

				break;

			case ABOUT_MENU_ID:
				// launch about screen
				Intent i = new Intent(this, AboutActivity.class);
				startActivity(i);
				break;

			default:
				result = super.onOptionsItemSelected(item);
		}

		return result;
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);

		menu.add(0, DELETE_MENU_ID, 0, R.string.delete);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		boolean result = false;

		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();

		// info.position indexes the adapter now shown, which may be the filtered one.
		Phrase phrase = (Phrase) getListAdapter().getItem(info.position);

		switch (item.getItemId()) {
			case DELETE_MENU_ID:
				// delete the phrase
				mDbHelper.deletePhrase(phrase);
				phrase.dissolveResources();
				// the list shown after typing is the filter's own adapter, which holds the phrase too
				if (getListAdapter() != mAdapter) ((ArrayAdapter<Phrase>) getListAdapter()).remove(phrase);
				// mAdapter wraps mPhrases, so this also drops the phrase from the list that later
				// searches scan.
				mAdapter.remove(phrase);

				// inform the user
				Toast.makeText(this, R.string.deleted, Toast.LENGTH_SHORT).show();
				result = true;
				break;

			default:
				result = super.onContextItemSelected(item);
		}

		return result;
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);

		// The position refers to the shown adapter; only the phrase id is passed on, for the
		// editor to load the phrase itself.
		Phrase phrase = (Phrase) getListAdapter().getItem(position);

		Intent i = new Intent(this, PhraseManagementActivity.class);
		i.putExtra(PhraseManagementActivity.PHRASE_EDIT_KEY, phrase.getId());
		startActivityForResult(i, REQUEST_CODE_EDIT_PHRASE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// resultCode is not checked, so the list reloads even when the child activity was
		// cancelled.
		switch (requestCode) {
			case REQUEST_CODE_NEW_PHRASE:
				refreshData();
				break;

			case REQUEST_CODE_EDIT_PHRASE:
				refreshData();
				break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		mDbHelper.close();
	}

	/**
	 * Fills the built-in two-line row with the label without hyphens in text1 and the category
	 * label in text2.
	 */
	private class PhraseListAdapter extends ArrayAdapter<Phrase> {
		private List<Phrase> phrases;

		public PhraseListAdapter(Context context, int resource,
				int textViewResourceId, List<Phrase> phrases) {
			super(context, resource, textViewResourceId, phrases);
			this.phrases = phrases;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// super.getView inflates or reuses the row and fills text1, which is overwritten
			// below.
			View view = super.getView(position, convertView, parent);

			Phrase phrase = phrases.get(position);

			TextView text1 = (TextView) view.findViewById(android.R.id.text1);
			TextView text = (TextView) view.findViewById(android.R.id.text2);
			text.setText(phrase.getConcept().getCategory().getLabel());
			text1.setText(phrase.getLabel().replace("-", ""));
			// Stores the hyphen-free label as the phrase's name each time its row is drawn.
			phrase.setName(phrase.getLabel().replace("-", ""));
			return view;
		}
	}
}
