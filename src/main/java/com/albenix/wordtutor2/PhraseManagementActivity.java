package com.albenix.wordtutor2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.albenix.wordtutor2.dao.DataConstants.LOCATION_TYPE;
import com.albenix.wordtutor2.dao.DataConstants.RESOURCE_TYPE;
import com.albenix.wordtutor2.dao.WordTutorDataAdapter;
import com.albenix.wordtutor2.domain.AudioResource;
import com.albenix.wordtutor2.domain.Category;
import com.albenix.wordtutor2.domain.FileManager;
import com.albenix.wordtutor2.domain.Phrase;
import com.albenix.wordtutor2.domain.Resource;
import com.albenix.wordtutor2.domain.SymbolResource;
import com.albenix.wordtutor2.helpers.ViewHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Takes on responsibility of saving new phrases into the database and editing
 * existing phrases that were previously saved in the database.
 *
 */
public class PhraseManagementActivity extends Activity implements IResourceContext {

	/**
	 * Extras key carrying the long id of an existing phrase to edit; without it a new phrase is
	 * created.
	 */
	public static final String PHRASE_EDIT_KEY = "com.albenix.wordtutor2.PhraseManagementActivity.phraseToBeEdited";

	/**
	 * Distinct request codes let onActivityResult tell the returning activities apart.
	 */
	private static final int CAMERA_REQUEST = 1888;
	private static final int CHOOSE_FROM_GALLERY_REQUEST = 1889;
	private static final int RECORD_AUDIO_REQUEST = 1890;

	EditText mPhraseEditText;
	TextView mPhraseTextView;
	Spinner mPhraseCategorySpinner;
	Button mSavePhraseButton;
	Button mSavePhraseCategoryButton;
	ImageButton mPlayAudioButon;
	ImageButton mRemoveAudioButon;

	WordTutorDataAdapter mDbHelper;
	List<Category> mCategories;
	CategorySpinnerAdapter mCatAdapter;

	private Phrase mPhrase = null;
	private ImageView imageView;

	boolean mIsNewPhrase;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.setContentView(R.layout.phrase_management);
		// Hardware volume keys adjust the music stream while this screen is shown.
		this.setVolumeControlStream(AudioManager.STREAM_MUSIC);

		// open database connection
		mDbHelper = new WordTutorDataAdapter(this);
		mDbHelper.open();

		// The spinner adapter must exist before an edited phrase is loaded, because its category
		// position is looked up through that adapter.
		mapViewsAndInitiateWidgets();

		mIsNewPhrase = true;

		// -1 is used when no id was supplied. A null result, or a phrase with id 0, is treated as
		// a new phrase.
		long phraseId = -1;

		// check if we were passed a phrase to be edited
		if (getIntent().getExtras() != null) {
			if (getIntent().getExtras().containsKey(PHRASE_EDIT_KEY)) {
				phraseId = getIntent().getExtras().getLong(PHRASE_EDIT_KEY);
			}
		}

		mPhrase = mDbHelper.getAllCategoriesFull().getPhraseById(phraseId);

		// we have a phrase to edit therefore populate the controls
		if (mPhrase != null && mPhrase.getId() != 0) {

			mPhraseEditText.setText(mPhrase.getLabel());
			updatePhraseDisplay();

			// Preselects the phrase's current category in the spinner.
			int currentPhraseCategoryPosition = ((CategorySpinnerAdapter) mPhraseCategorySpinner.getAdapter())
					.getPosition(mPhrase.getConcept().getCategory());

			mPhraseCategorySpinner.setSelection(currentPhraseCategoryPosition);

			// check if we have a symbol resource
			if (mPhrase.getResources() != null && mPhrase.getResources().containsKey(RESOURCE_TYPE.SYMBOL)) {
					// Passing this as the resource context lets the symbol draw itself here;
					// showSymbol always returns true.
					mPhrase.getResources().get(RESOURCE_TYPE.SYMBOL).consume(this);
			}

			// check if we have and audio resource
			updateAudioButtonState();

			updateSavePhraseButtonState();

			// Clearing this flag makes the back button save changes to the existing phrase.
			mIsNewPhrase = false;
			// users need to save new phrases manually

			// but if it is edited by definition it is already saved
			mSavePhraseButton.setVisibility(View.INVISIBLE);
		}

		// Every later method reads mPhrase without a null check, so a blank phrase stands in when
		// nothing was loaded.
		if (mPhrase == null) {
			mPhrase = new Phrase();
		}

	}

	private void mapViewsAndInitiateWidgets() {
		// set the layout width to be the size of the screen
		WindowManager.LayoutParams params = getWindow().getAttributes();
		// Makes the window span the full screen width.
		params.width = android.view.ViewGroup.LayoutParams.MATCH_PARENT;
		getWindow().setAttributes(params);

		mPhraseEditText = (EditText) findViewById(R.id.phraseEditText);
		mPhraseTextView = (TextView) findViewById(R.id.phraseTextView);
		mPhraseCategorySpinner = (Spinner) findViewById(R.id.phraseCategorySpinner);
		mSavePhraseButton = (Button) findViewById(R.id.savePhraseButton);
		mPlayAudioButon = (ImageButton) findViewById(R.id.playAudioButton);
		// The audio buttons start disabled; updateAudioButtonState enables them once a usable
		// recording exists.
		mPlayAudioButon.setEnabled(false);
		mRemoveAudioButon = (ImageButton) findViewById(R.id.removeAudioButton);
		mRemoveAudioButon.setEnabled(false);
		imageView = (ImageView) findViewById(R.id.cameraImage);

		// Spinner order follows the iteration order of the category map's values.
		mCategories = new ArrayList<Category>(mDbHelper
				.getAllCategoriesFull().values());
		mCatAdapter = new CategorySpinnerAdapter(this,
				android.R.layout.simple_spinner_item, mCategories);

		mCatAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mPhraseCategorySpinner.setAdapter(mCatAdapter);

		// Because the watcher is attached here, setText in onCreate also refreshes the save button
		// and the displayed label.
		mPhraseEditText.addTextChangedListener(new PhraseTextWatcher());
	}

	/**
	 * Opens the camera for taking a picture
	 * @param v
	 */
	public void takePictureButton_onClick(View v) {
		Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		startActivityForResult(cameraIntent, CAMERA_REQUEST);
	}

	public void choosePictureFromGalleryButton_onClick(View v) {
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		startActivityForResult(intent, CHOOSE_FROM_GALLERY_REQUEST);
	}

	public void savePhraseButton_onClick(View v) {
		// Save first, then reset. The fresh Phrase has no id, so the next save inserts a new row,
		// and clearing the text disables the save button through the watcher.
		saveOrUpdatePhrase();

		// clear the phrase text box and associated controls
		mPhraseEditText.setText("");
		if (imageView != null) {
			imageView.setImageBitmap(null);
		}

		// make a new phrase
		mPhrase = new Phrase();

		updateAudioButtonState();
	}

	public void recordAudioButton_onClick(View v) {
		Intent intent = new Intent(MediaStore.Audio.Media.RECORD_SOUND_ACTION);

		startActivityForResult(intent,RECORD_AUDIO_REQUEST);
	}

	public void playAudioButton_onClick(View v) {
		// make sure we have a resource to play
		if (mPhrase != null && mPhrase.getResources().containsKey(RESOURCE_TYPE.AUDIO)) {

			mPhrase.getResources().get(RESOURCE_TYPE.AUDIO).consume(this);
		}
	}

	public void removeAudioButton_onClick(View v) {
		// clear any usages in the database

		if (mPhrase != null && mPhrase.getId() != 0) {
			mDbHelper.removeResource(mPhrase.getId(), RESOURCE_TYPE.AUDIO);
		}

		// and local references
		if (mPhrase != null && mPhrase.getResources().containsKey(RESOURCE_TYPE.AUDIO)) {
			Resource res = mPhrase.getResources().get(RESOURCE_TYPE.AUDIO);

			// The resource is dissolved before its map entry is dropped, while it is still
			// reachable.
			res.dissolve();
			mPhrase.getResources().remove(RESOURCE_TYPE.AUDIO);
		}

		updateAudioButtonState();

		Toast.makeText(this, R.string.deleted, Toast.LENGTH_LONG).show();
	}

	private class PhraseTextWatcher implements TextWatcher {

		/* (non-Javadoc)
		 * @see android.text.TextWatcher#beforeTextChanged(java.lang.CharSequence, int, int, int)
		 */
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		/* (non-Javadoc)
		 * @see android.text.TextWatcher#onTextChanged(java.lang.CharSequence, int, int, int)
		 */
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		/* (non-Javadoc)
		 * @see android.text.TextWatcher#afterTextChanged(android.text.Editable)
		 */
		@Override
		public void afterTextChanged(Editable s) {
			updateSavePhraseButtonState();

			updatePhraseDisplay();
		}
	}

	/**
	 * Updates the label under the symbol and audio buttons.
	 */
	private void updatePhraseDisplay() {
		// Hyphens are hidden in the shown label, as in the phrase list.
		mPhraseTextView.setText(mPhraseEditText.getText().toString().replace("-", ""));
	}

	private void updateSavePhraseButtonState() {
		// enable only if there is text entered
		if (ViewHelper.isEditTextEntered(mPhraseEditText)) {
			mSavePhraseButton.setEnabled(true);
		} else {
			mSavePhraseButton.setEnabled(false);
		}
	}

	/**
	 * Play and remove are enabled together, only when an audio resource exists and reports itself
	 * available.
	 */
	public void updateAudioButtonState() {
		if (mPhrase.getResources().containsKey(RESOURCE_TYPE.AUDIO)
				&& mPhrase.getResources().get(RESOURCE_TYPE.AUDIO).isAvailable()) {

			mPlayAudioButon.setEnabled(true);
			mRemoveAudioButon.setEnabled(true);

		} else {
			mPlayAudioButon.setEnabled(false);
			mRemoveAudioButon.setEnabled(false);

		}
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onActivityResult(int, int, android.content.Intent)
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// resultCode is not checked; a missing data intent, picture or URI is what skips a
		// branch.
		switch (requestCode) {
			case CAMERA_REQUEST:
				if (data != null && data.getExtras() != null) {
					saveAndShowSymbol((Bitmap) data.getExtras().getParcelable("data"));
				}
				break;

			case CHOOSE_FROM_GALLERY_REQUEST:
				if (data != null && data.getData() != null) {
					saveAndShowSymbol(FileManager.shrinkBitmap(data.getData(),
							getResources().getDimensionPixelSize(R.dimen.pic_width),
							getResources().getDimensionPixelSize(R.dimen.pic_height), this));
				}
				break;

			case RECORD_AUDIO_REQUEST:
				if (data != null && data.getData() != null) {
					// we have a recording, do the following:
					// 1. get the path to the audio file
					// 2. replace any existing resources
					// 3. update the audio buttons
					String pathToAudio = "content://media"
							+ data.getData().getPath();

					// if we have already replaced the audio we need to delete
					// the file associated with it
					if (mPhrase.getResources().containsKey(RESOURCE_TYPE.AUDIO)) {
							mPhrase.getResources().get(RESOURCE_TYPE.AUDIO).dissolve();
					}

					Resource audio = new AudioResource(pathToAudio, LOCATION_TYPE.EXTERNAL_STORAGE);
					mPhrase.getResources().put(RESOURCE_TYPE.AUDIO, audio);

					updateAudioButtonState();
				}
				break;
		}
	}

	/**
	 * Saves the picture into the app's files folder as the phrase's symbol, replacing and
	 * dissolving any symbol it had, and shows it.
	 */
	private void saveAndShowSymbol(Bitmap image) {
		if (image != null) {
			String path = FileManager.saveImageToFilesystem(image, getFilesDir().getPath() + "/");
			mPhrase.setResource(new SymbolResource(path, LOCATION_TYPE.APP_DATA));
			mPhrase.getResources().get(RESOURCE_TYPE.SYMBOL).consume(this);
		}
	}

	private void saveOrUpdatePhrase() {
		Category category = (Category) mPhraseCategorySpinner.getSelectedItem();

		// This compares references. A stored category (id not 0) that differs from the spinner
		// choice means the phrase moves between cached categories.
		if (category != mPhrase.getConcept().getCategory()
				&& mPhrase.getConcept().getCategory().getId() != 0) {

			// the phrase has been reassigned to belong to a different category
			mDbHelper.getAllCategoriesFull().DeletePhrase(mPhrase.getConcept()
					.getCategory()
					.getId(), mPhrase);
			mDbHelper.getAllCategoriesFull().get(category.getId())
					.getPhrases()
					.add(mPhrase);
		}

		// The category is overwritten only after the move above has read the old category's id.
		mPhrase.getConcept().setCategory(category);
		mPhrase.setLabel(mPhraseEditText.getText().toString());
		mPhrase.setPrimary(true);
		// The returned id is kept so later saves of this object update instead of inserting.
		mPhrase.setId(mDbHelper.saveOrUpdatePhrase(mPhrase));

		Toast.makeText(this, getString(R.string.phrase_added),
				Toast.LENGTH_SHORT)
				.show();
	}

	private class CategorySpinnerAdapter extends ArrayAdapter<Category> {
		private List<Category> values;

		private CategorySpinnerAdapter(Context context, int textViewResourceId,
				List<Category> objects) {
			super(context, textViewResourceId, objects);

			values = objects;
		}

		@Override
		public int getCount() {
			return values.size();
		}

		@Override
		public Category getItem(int position) {
			return values.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Ids are spinner positions, not category ids.
			return position;
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();

		// Edited phrases are saved on back. For unsaved new phrases, the resources gathered so far
		// are dissolved instead.
		if (!mIsNewPhrase) {
			saveOrUpdatePhrase();
		} else {
			// the new phrase was not saved so undo related changes
			if (mPhrase != null && mPhrase.getResources() != null) {
				for (Resource r : mPhrase.getResources().values()) {
						r.dissolve();
				}
			}
		}
	}

	public void rotateImage_onClick(View v) {
		if (mPhrase.getResources().containsKey(RESOURCE_TYPE.SYMBOL)) {
			SymbolResource symbol = (SymbolResource) mPhrase.getResources().get(
					RESOURCE_TYPE.SYMBOL);

			// rotate by 90 degrees
			Bitmap myBitmap = symbol.rotateAndConsume(this, 90f);

			// update file on underlying file system
			FileManager.updateFileOnFilesystem(myBitmap, symbol.getPath());
		}
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onDestroy()
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();

		// close database connection
		mDbHelper.close();
	}

	/* (non-Javadoc)
	 * @see com.albenix.wordtutor2.IResourceContext#getImagePlaceholder()
	 */
	@Override
	public ImageView getImagePlaceholder() {
		return imageView;
	}

	/* (non-Javadoc)
	 * @see com.albenix.wordtutor2.IResourceContext#showSymbol()
	 */
	@Override
	public boolean showSymbol() {
		return true;
	}

	/* (non-Javadoc)
	 * @see com.albenix.wordtutor2.IResourceContext#playAudio()
	 */
	@Override
	public boolean playAudio() {
		return true;
	}
}
