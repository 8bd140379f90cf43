/*
 * Drives the phrase editor both from PhraseListActivity and directly, then checks the results in
 * the database file, the app's files directory and the list. The query helpers open the database
 * file read-only by path, so assertions see what was written and not the app's cached objects.
 * Camera, gallery and recorder never run: clickAndAnswer records the intent the editor starts and
 * feeds back a prepared result. GraphicsMode NATIVE gives bitmaps real pixels, so the size and
 * rotation of saved pictures can be measured.
 */
package com.albenix.wordtutor2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;

import com.albenix.wordtutor2.dao.DataConstants.LOCATION_TYPE;
import com.albenix.wordtutor2.dao.WordTutorDataAdapter;
import com.albenix.wordtutor2.domain.AudioResource;
import com.albenix.wordtutor2.domain.Phrase;
import com.albenix.wordtutor2.domain.SymbolResource;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhraseManagementActivityTest {

    private Context context;

    @Before
    public void setUp() throws Exception {
        TestData.clearCategoryCache();
        // The application context points to the same database and files directories the activities
        // use.
        context = RuntimeEnvironment.getApplication();
    }

    private Cursor query(String sql, String... args) {
        // A separate connection on the same file only sees what the app has committed, so it
        // checks stored state.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(
                context.getDatabasePath("word_tutor2_data.db").getPath(), null, SQLiteDatabase.OPEN_READONLY);
        return db.rawQuery(sql, args);
    }

    /** The stored phrase's label and its category's label, read from the database file. */
    private String[] storedPhrase(String where, String arg) {
        // Joins phrase to concept to category, so a phrase reaches its category through its
        // concept; where is appended as written and must contain the single ? that arg fills.
        Cursor c = query("select ph.label, cat.label from Phrase ph, Concept con, Category cat"
                + " where ph.concept_id = con._id and con.category_id = cat._id and " + where, arg);
        // Only the first match is read, and the method returns null when nothing matches, for
        // example after a delete.
        return c.moveToFirst() ? new String[] {c.getString(0), c.getString(1)} : null;
    }

    private String resourcePath(long phraseId, int type) {
        // Type 1 is SYMBOL and type 2 is AUDIO, as DataConstantsTest asserts; the method returns
        // null when the phrase has no row of that type.
        Cursor c = query("select path from Resource where phrase_id = ? and resource_type_id = ?",
                String.valueOf(phraseId), String.valueOf(type));
        return c.moveToFirst() ? c.getString(0) : null;
    }

    private static PhraseManagementActivity editor(Intent intent) {
        return Robolectric.buildActivity(PhraseManagementActivity.class, intent).setup().get();
    }

    private static PhraseManagementActivity newEditor() {
        // Without PHRASE_EDIT_KEY the editor starts on a new phrase, which saveAs then stores as
        // an insert.
        return editor(new Intent(RuntimeEnvironment.getApplication(), PhraseManagementActivity.class));
    }

    private static PhraseManagementActivity editorOf(long phraseId) {
        return editor(new Intent(RuntimeEnvironment.getApplication(), PhraseManagementActivity.class)
                .putExtra(PhraseManagementActivity.PHRASE_EDIT_KEY, phraseId));
    }

    private static void chooseCategory(Activity editor, String label) {
        Spinner spinner = editor.findViewById(R.id.phraseCategorySpinner);
        // Selects by the item's toString, which for a Category is its label; the loop keeps going,
        // so the last match wins, and nothing happens if no label matches.
        for (int i = 0; i < spinner.getCount(); i++) {
            if (spinner.getItemAtPosition(i).toString().equals(label)) {
                spinner.setSelection(i);
            }
        }
    }

    private static Button button(View view, String text) {
        // Depth-first search of the view tree for a Button with exactly this text; it returns the
        // first one found or null.
        if (view instanceof Button && ((Button) view).getText().toString().equals(text)) {
            return (Button) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button found = button(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Clicks the button with the given text and answers the activity it starts with data. */
    private static Intent clickAndAnswer(Activity editor, int textId, String action, Intent data) {
        // The button is found by its visible text because the test only knows the string resource;
        // if no button matches, performClick throws a NullPointerException.
        button(editor.getWindow().getDecorView(), editor.getString(textId)).performClick();
        // startActivityForResult is only recorded; receiveResult then delivers RESULT_OK and data
        // to the editor's onActivityResult, as if the started app had answered.
        IntentForResult started = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(action, started.intent.getAction());
        shadowOf(editor).receiveResult(started.intent, Activity.RESULT_OK, data);
        return started.intent;
    }

    private static Intent picture(int width, int height) {
        // A solid red bitmap of the given size, placed under the "data" extra, where an
        // image-capture answer without an output uri carries its thumbnail.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        return new Intent().putExtra("data", bitmap);
    }

    private List<File> symbolFiles() {
        List<File> files = new ArrayList<File>();
        for (File file : context.getFilesDir().listFiles()) {
            // The editor's saved pictures are recognised by their symbol_ file name prefix.
            if (file.getName().startsWith("symbol_")) {
                files.add(file);
            }
        }
        return files;
    }

    private static boolean showsPicture(Activity editor) {
        // A picture counts as shown when the cameraImage view holds any drawable.
        return ((ImageView) editor.findViewById(R.id.cameraImage)).getDrawable() != null;
    }

    private static void saveAs(PhraseManagementActivity editor, String label) {
        ((EditText) editor.findViewById(R.id.phraseEditText)).setText(label);
        editor.findViewById(R.id.savePhraseButton).performClick();
    }

    @Test
    public void addItemOpensEditorThatStoresTheNewPhraseInItsCategory() {
        PhraseListActivity list = PhraseListActivityTest.start();
        // The add item starts the editor for a result, and the list reacts when that result comes
        // back.
        list.onOptionsItemSelected(PhraseListActivityTest.menuItem(list, R.string.menu_add_label));
        IntentForResult started = shadowOf(list).getNextStartedActivityForResult();
        assertEquals(PhraseManagementActivity.class.getName(), started.intent.getComponent().getClassName());

        PhraseManagementActivity editor = editor(started.intent);
        View save = editor.findViewById(R.id.savePhraseButton);
        // Save starts disabled on an empty new phrase and becomes enabled once a label is typed
        // and a category is chosen.
        assertFalse(save.isEnabled());
        ((EditText) editor.findViewById(R.id.phraseEditText)).setText("ma-ma");
        chooseCategory(editor, "slogovi tri slova");
        assertTrue(save.isEnabled());
        save.performClick();

        assertEquals(editor.getString(R.string.phrase_added), ShadowToast.getTextOfLatestToast());
        // Read back from the file, the label keeps its hyphen and the phrase sits in the category
        // that was chosen.
        assertArrayEquals(new String[] {"ma-ma", "slogovi tri slova"}, storedPhrase("ph.label = ?", "ma-ma"));
        // Even a cancelled result makes the list reload, so the new phrase appears as "mama".
        shadowOf(list).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
        assertEquals("mama", PhraseListActivityTest.row(list.getListView(), "ma-ma")[0]);
    }

    @Test
    public void tappingARowEditsItsLabelAndCategorySavedOnBack() {
        PhraseListActivity list = PhraseListActivityTest.start();
        ListView view = list.getListView();
        // The phrase is loaded from the data adapter to find its position in the list's own
        // adapter.
        Phrase phrase = list.mDbHelper.getAllCategoriesFull().getPhraseByLabel("b-la");
        int position = list.mAdapter.getPosition(phrase);
        // performItemClick sends the position and id to the list's item click handler, which
        // starts the editor with that phrase.
        view.performItemClick(null, position, view.getItemIdAtPosition(position));
        IntentForResult started = shadowOf(list).getNextStartedActivityForResult();

        PhraseManagementActivity editor = editor(started.intent);
        EditText text = editor.findViewById(R.id.phraseEditText);
        Spinner category = editor.findViewById(R.id.phraseCategorySpinner);
        assertEquals("b-la", text.getText().toString());
        assertEquals("slogovi tri slova", category.getSelectedItem().toString());

        text.setText("b-lo");
        chooseCategory(editor, "slogovi dva slova");
        // Leaving with back saves the edits without the save button being pressed.
        editor.onBackPressed();

        String id = String.valueOf(phrase.getId());
        assertArrayEquals(new String[] {"b-lo", "slogovi dva slova"}, storedPhrase("ph._id = ?", id));
        shadowOf(list).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
        // After the result, the row shows the new label without its hyphen and the new category.
        assertArrayEquals(new String[] {"blo", "slogovi dva slova"}, PhraseListActivityTest.row(view, "b-lo"));
    }

    @Test
    public void deleteFromARowsContextMenuRemovesThePhraseAndItsSymbolFile() throws Exception {
        // Before the list opens, "b-a" is given a symbol file in the files directory, so deleting
        // the phrase must also delete the file.
        WordTutorDataAdapter dao = new WordTutorDataAdapter(context).open();
        Phrase phrase = dao.getAllCategoriesFull().getPhraseByLabel("b-a");
        File symbol = new File(context.getFilesDir(), "symbol_1.jpg");
        // An empty file is enough, because only its existence is checked.
        new FileOutputStream(symbol).close();
        phrase.setResource(new SymbolResource(symbol.getPath(), LOCATION_TYPE.APP_DATA));
        dao.saveOrUpdatePhrase(phrase);

        PhraseListActivity list = PhraseListActivityTest.start();
        ListView view = list.getListView();
        // Runs pending main-thread work so the list lays out its rows before getChildAt(0) is
        // called.
        ShadowLooper.idleMainLooper();
        assertEquals(phrase, view.getItemAtPosition(0));
        view.showContextMenuForChild(view.getChildAt(0));
        // The row's context menu appears as a dialog, and clicking its first item deletes the
        // phrase.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);

        assertEquals(list.getString(R.string.deleted), ShadowToast.getTextOfLatestToast());
        assertNull(storedPhrase("ph._id = ?", String.valueOf(phrase.getId())));
        assertFalse(symbol.exists());
        // 173 seeded phrases minus the deleted one leaves 172.
        assertEquals(172, view.getAdapter().getCount());
        assertNull(PhraseListActivityTest.row(view, "b-a"));
    }

    @Test
    public void deleteWhileFilteredRemovesTheRowShownAndFromTheFullList() {
        PhraseListActivity list = PhraseListActivityTest.start();
        ListView view = list.getListView();
        EditText search = list.findViewById(R.id.inputSearch);
        search.setText("ma");
        ShadowLooper.idleMainLooper();
        int shown = view.getAdapter().getCount();
        // With "ma" typed, "m-a" is the first row shown, so the context menu acts on it.
        assertEquals("m-a", ((Phrase) view.getItemAtPosition(0)).getLabel());
        view.showContextMenuForChild(view.getChildAt(0));
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);

        assertNull(storedPhrase("ph.label = ?", "m-a"));
        // The filtered view loses one row, and clearing the filter shows 172, so the phrase also
        // left the full list.
        assertEquals(shown - 1, view.getAdapter().getCount());
        assertNull(PhraseListActivityTest.row(view, "m-a"));
        search.setText("");
        assertEquals(172, view.getAdapter().getCount());
    }

    @Test
    public void cameraPictureIsSavedShownAndStoredAsTheSymbol() {
        PhraseManagementActivity editor = newEditor();
        // The camera answers with a 40 by 20 bitmap, which the editor writes as one symbol_ file
        // and displays.
        clickAndAnswer(editor, R.string.take_picture, MediaStore.ACTION_IMAGE_CAPTURE, picture(40, 20));

        List<File> files = symbolFiles();
        assertEquals(1, files.size());
        assertTrue(showsPicture(editor));
        saveAs(editor, "ma-ma");

        Phrase saved = editor.mDbHelper.getAllCategoriesFull().getPhraseByLabel("ma-ma");
        // The stored SYMBOL path (type 1) is the path of that same file.
        assertEquals(files.get(0).getPath(), resourcePath(saved.getId(), 1));
        // Reopening the saved phrase by its id shows the picture again from the stored path.
        assertTrue(showsPicture(editorOf(saved.getId())));
    }

    @Test
    public void galleryPictureIsShrunkAndASecondPickReplacesTheFirst() throws Exception {
        File big = new File(context.getCacheDir(), "big.png");
        FileOutputStream out = new FileOutputStream(big);
        // An 800 by 600 PNG in the cache directory, handed back as a file uri the way a gallery
        // pick would be.
        Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        Intent picked = new Intent().setData(Uri.fromFile(big));
        PhraseManagementActivity editor = newEditor();

        clickAndAnswer(editor, R.string.choose_from_gallery, Intent.ACTION_PICK, picked);
        File first = symbolFiles().get(0);
        Bitmap shrunk = BitmapFactory.decodeFile(first.getPath());
        int width = editor.getResources().getDimensionPixelSize(R.dimen.pic_width);
        // The saved copy is at most the pic_width dimension wide and narrower than the 800-pixel
        // source.
        assertTrue(shrunk.getWidth() <= width && shrunk.getWidth() < 800);
        assertTrue(showsPicture(editor));

        Thread.sleep(5); // symbol files are named by the millisecond
        clickAndAnswer(editor, R.string.choose_from_gallery, Intent.ACTION_PICK, picked);
        // The second pick deletes the first file, so exactly one symbol file remains.
        assertFalse(first.exists());
        assertEquals(1, symbolFiles().size());
    }

    @Test
    public void tappingThePictureRotatesItsFile() {
        PhraseManagementActivity editor = newEditor();
        clickAndAnswer(editor, R.string.take_picture, MediaStore.ACTION_IMAGE_CAPTURE, picture(40, 20));

        // A click on the image rewrites the saved file turned a quarter turn, so 40 by 20 becomes
        // 20 by 40.
        editor.findViewById(R.id.cameraImage).performClick();

        Bitmap rotated = BitmapFactory.decodeFile(symbolFiles().get(0).getPath());
        assertEquals(20, rotated.getWidth());
        assertEquals(40, rotated.getHeight());
    }

    @Test
    public void recordedAudioPlaysIsStoredAndRemoved() {
        String path = "content://media/external/audio/media/7";
        // Registers a clip of 1000 ms for this uri that is ready at once; the create listener
        // collects every player the code creates, in creation order.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(1000, 0));
        final List<ShadowMediaPlayer> players = new ArrayList<ShadowMediaPlayer>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        PhraseManagementActivity editor = newEditor();
        View play = editor.findViewById(R.id.playAudioButton);
        View remove = editor.findViewById(R.id.removeAudioButton);

        // The recorder answers with a content uri, after which the editor enables both play and
        // remove.
        Intent record = clickAndAnswer(editor, R.string.add_audio, MediaStore.Audio.Media.RECORD_SOUND_ACTION,
                new Intent().setData(Uri.parse(path)));
        assertTrue(play.isEnabled() && remove.isEnabled());
        play.performClick();
        // Lets the queued prepare and start run, so the first player is playing the recorded uri.
        ShadowLooper.idleMainLooper();
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
        assertEquals(DataSource.toDataSource(path), players.get(0).getDataSource());
        // Advancing one second reaches the end of the 1000 ms clip, after which the player is
        // released (END).
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());
        // A second audio resource with no registered clip still creates a player, and that player
        // also ends up released.
        new AudioResource("content://media/8", LOCATION_TYPE.EXTERNAL_STORAGE).consume(editor);
        assertEquals(ShadowMediaPlayer.State.END, players.get(1).getState());

        saveAs(editor, "ma-ma");
        long id = editor.mDbHelper.getAllCategoriesFull().getPhraseByLabel("ma-ma").getId();
        // The recorded uri is stored as the AUDIO path (type 2) of the saved phrase.
        assertEquals(path, resourcePath(id, 2));

        editor = editorOf(id);
        play = editor.findViewById(R.id.playAudioButton);
        remove = editor.findViewById(R.id.removeAudioButton);
        assertTrue(remove.isEnabled());
        // On a stored phrase, remove deletes the audio row at once, before any save.
        remove.performClick();
        assertNull(resourcePath(id, 2));
        assertEquals(editor.getString(R.string.deleted), ShadowToast.getTextOfLatestToast());
        assertFalse(play.isEnabled() || remove.isEnabled());

        // A late cancelled answer from the recorder must neither re-enable the buttons nor bring
        // the audio back.
        shadowOf(editor).receiveResult(record, Activity.RESULT_CANCELED, null);
        assertFalse(play.isEnabled() || remove.isEnabled());
        assertFalse(editor.mDbHelper.getAllCategoriesFull().getPhraseById(id).getResources().containsKey(
                com.albenix.wordtutor2.dao.DataConstants.RESOURCE_TYPE.AUDIO));
    }
}
