/*
 * Exercises WordTutorDataAdapter against its database file: one resource row per phrase and type,
 * skipping rows of unknown types, deleting phrases and their concepts, and rebuilding an outdated
 * database. Each test clears the static category cache and opens a new adapter. Row counts go
 * through a second connection to the same file, so they reflect stored state and not cached
 * objects.
 */
package com.albenix.wordtutor2.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.albenix.wordtutor2.TestData;
import com.albenix.wordtutor2.dao.DataConstants.LOCATION_TYPE;
import com.albenix.wordtutor2.dao.DataConstants.RESOURCE_TYPE;
import com.albenix.wordtutor2.domain.AudioResource;
import com.albenix.wordtutor2.domain.Phrase;
import com.albenix.wordtutor2.domain.SymbolResource;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WordTutorDataAdapterTest {

    private Context context = RuntimeEnvironment.getApplication();
    private WordTutorDataAdapter dao;

    @Before
    public void setUp() throws Exception {
        TestData.clearCategoryCache();
        dao = new WordTutorDataAdapter(context).open();
    }

    private SQLiteDatabase file() {
        // Flags 0 opens the file read-write, which the tests need to insert a row and set the
        // version.
        return SQLiteDatabase.openDatabase(context.getDatabasePath("word_tutor2_data.db").getPath(), null, 0);
    }

    private long count(String table, String where) {
        // where is a SQL condition without the word "where"; null counts every row.
        return DatabaseUtils.queryNumEntries(file(), table, where);
    }

    @Test
    public void resourcesAreKeptOnePerPhraseAndTypeAndRemovedByType() {
        // A second symbol for phrase 1 updates the existing row and returns the same id, while the
        // audio gets its own row, so phrase 1 ends up with 2 rows.
        long first = dao.saveOrUpdateResource(1, new SymbolResource("/a.jpg", LOCATION_TYPE.APP_DATA));
        long again = dao.saveOrUpdateResource(1, new SymbolResource("/b.jpg", LOCATION_TYPE.APP_DATA));
        dao.saveOrUpdateResource(1, new AudioResource("content://media/1", LOCATION_TYPE.EXTERNAL_STORAGE));

        assertEquals(first, again);
        assertEquals(2, count("Resource", "phrase_id = 1"));
        assertEquals("/b.jpg", dao.getResourcePath(1, RESOURCE_TYPE.SYMBOL));
        assertNull(dao.getResourcePath(2, RESOURCE_TYPE.SYMBOL));

        // Removing by type leaves the phrase's other types in place.
        dao.removeResource(1, RESOURCE_TYPE.SYMBOL);
        assertNull(dao.getResourcePath(1, RESOURCE_TYPE.SYMBOL));
        assertEquals("content://media/1", dao.getResourcePath(1, RESOURCE_TYPE.AUDIO));
    }

    @Test
    public void aStoredResourceOfATypeWithoutAClassIsLeftOut() {
        // Inserts a type 3 row straight into the file, bypassing the adapter, which has no
        // resource class for that type.
        file().execSQL("insert into Resource (path, phrase_id, resource_type_id, location_type_id) values (?, ?, ?, ?)",
                new Object[] {"/v.mp4", 1, 3, 1});
        Phrase phrase = dao.getAllCategoriesFull().getPhraseById(1);
        // Loading skips that row, so the phrase has no resources, and saving it afterwards must
        // still succeed.
        assertEquals(0, phrase.getResources().size());
        dao.saveOrUpdatePhrase(phrase);
    }

    @Test
    public void deletingAPhraseRemovesItsConceptOnlyWhenItIsPrimary() {
        Phrase primary = dao.getAllCategoriesFull().getPhraseByLabel("b-a");
        // The synonym is a second phrase that shares the concept of "m-a".
        Phrase synonym = new Phrase();
        synonym.setLabel("m-a");
        synonym.setConcept(dao.getAllCategoriesFull().getPhraseByLabel("m-a").getConcept());
        dao.saveOrUpdatePhrase(synonym);

        // getFirstLetter takes both characters of "dž" from "dž-a" as one letter.
        assertEquals("dž", dao.getAllCategoriesFull().getPhraseByLabel("dž-a").getFirstLetter());
        dao.deletePhrase(primary);
        dao.deletePhrase(synonym);

        // Deleting "b-a" also removes its concept, while deleting the synonym keeps the concept it
        // shares with "m-a".
        assertEquals(0, count("Phrase", "_id = " + primary.getId()));
        assertEquals(0, count("Concept", "_id = " + primary.getConcept().getId()));
        assertEquals(0, count("Phrase", "_id = " + synonym.getId()));
        assertEquals(1, count("Concept", "_id = " + synonym.getConcept().getId()));
        // 173 seeded phrases minus "b-a" leaves 172; the synonym was added and then deleted.
        assertEquals(172, dao.getAllCategoriesFull().getAllPhrasesSize());
    }

    @Test
    public void aDatabaseLeftAtVersionSevenIsWipedAndSeededAgain() throws Exception {
        // A phrase added by the user, which the rebuild must remove.
        Phrase added = new Phrase();
        added.setLabel("ma-ma");
        added.getConcept().setCategory(dao.getCategory(2));
        dao.saveOrUpdatePhrase(added);
        dao.close();
        // Setting the file to version 7 makes the next open wipe the database and seed it again,
        // which leaves 173 phrases and no "ma-ma".
        file().setVersion(7);

        // Without this, the cached categories would still hold "ma-ma" after the rebuild.
        TestData.clearCategoryCache();
        dao.open();

        assertEquals(173, count("Phrase", null));
        assertEquals(0, count("Phrase", "label = 'ma-ma'"));
        assertEquals(173, dao.getAllCategoriesFull().getAllPhrasesSize());
    }
}
