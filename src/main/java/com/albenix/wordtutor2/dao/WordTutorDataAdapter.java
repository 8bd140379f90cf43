/*
 * Keeps an SQLite database of categories, concepts, phrases and their media resources, creating
 * and seeding it on first use and rebuilding it when an older schema version is found. Callers
 * build the adapter with a Context, call open() before any query, and call close() when done.
 * Reads go through getAllCategoriesFull, which loads every category once into a static cache and,
 * for each category, its phrases, each phrase's concept and its resources. The save and delete
 * methods write rows and also edit that shared cache, so the cache must already be loaded before a
 * new phrase or category is saved or a phrase is deleted.
 */
package com.albenix.wordtutor2.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.albenix.wordtutor2.dao.DataConstants.LOCATION_TYPE;
import com.albenix.wordtutor2.dao.DataConstants.RESOURCE_TYPE;
import com.albenix.wordtutor2.domain.Categories;
import com.albenix.wordtutor2.domain.Category;
import com.albenix.wordtutor2.domain.Concept;
import com.albenix.wordtutor2.domain.Phrase;
import com.albenix.wordtutor2.domain.Resource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class WordTutorDataAdapter {

	private static final String TAG = "WordTutorDataAdapter";

	private static final String DATABASE_NAME = "word_tutor2_data.db";
	/**
	 * Raising this makes SQLiteOpenHelper call onUpgrade on existing installs, which drops every
	 * table, so phrases and resources added by the user are lost.
	 */
	private static final int DATABASE_VERSION = 8;

	private final Context mCtx;
	private WordTutorDatabaseHelper mDbHelper;
	private SQLiteDatabase mDb;

	/**
	 * SQLiteOpenHelper calls onCreate when the database file does not exist yet and onUpgrade when
	 * its stored version is below DATABASE_VERSION.
	 */
	private static class WordTutorDatabaseHelper extends SQLiteOpenHelper {
		WordTutorDatabaseHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL("CREATE TABLE UserProfile (_id integer PRIMARY KEY AUTOINCREMENT NOT NULL UNIQUE, name text NOT NULL, is_default boolean DEFAULT 0); ");

			db.execSQL("CREATE TABLE Category (_id integer PRIMARY KEY AUTOINCREMENT NOT NULL UNIQUE, label text NOT NULL); ");

			db.execSQL("CREATE TABLE ResourceType (_id integer PRIMARY KEY NOT NULL UNIQUE, desc text NOT NULL); ");

			db.execSQL("CREATE TABLE LocationType (_id integer PRIMARY KEY NOT NULL UNIQUE, desc text NOT NULL); ");
			
			db.execSQL("CREATE TABLE Concept (_id integer PRIMARY KEY AUTOINCREMENT NOT NULL UNIQUE, category_id integer, FOREIGN KEY (category_id) REFERENCES Category (_id) ON DELETE NO ACTION ON UPDATE NO ACTION);");
			
			db.execSQL("CREATE TABLE Phrase (_id integer PRIMARY KEY" +
					" AUTOINCREMENT NOT NULL UNIQUE, " +
					"concept_id integer, " +
					"label text NOT NULL, " + 
					"first_letter text NOT NULL, " +
					"is_default boolean DEFAULT 0, " +
					"FOREIGN KEY (concept_id) REFERENCES Concept (_id) ON DELETE NO ACTION ON UPDATE NO ACTION);");

			// The schema puts no unique constraint on (phrase_id, resource_type_id);
			// saveOrUpdateResource keeps one row per pair by looking a row up before inserting.
			db.execSQL("CREATE TABLE Resource (_id integer PRIMARY KEY AUTOINCREMENT NOT NULL UNIQUE, filename text, path text NOT NULL, phrase_id integer NOT NULL, resource_type_id integer NOT NULL, location_type_id integer NOT NULL, FOREIGN KEY (phrase_id) REFERENCES Phrase (_id) ON DELETE NO ACTION ON UPDATE NO ACTION, FOREIGN KEY (resource_type_id) REFERENCES ResourceType (_id) ON DELETE NO ACTION ON UPDATE NO ACTION, FOREIGN KEY (location_type_id) REFERENCES LocationType (_id) ON DELETE NO ACTION ON UPDATE NO ACTION); ");

			//location types
			db.execSQL("INSERT INTO LocationType (_id, desc) VALUES (1, 'app files dir');");
			// These fixed ids are the numbers stored in Resource.location_type_id and mapped back
			// through LOCATION_TYPE.getLocationTypeById.
			db.execSQL("INSERT INTO LocationType (_id, desc) VALUES (2, 'gallery');");
			db.execSQL("INSERT INTO LocationType (_id, desc) VALUES (3, 'external storage');");
			
			//user
			db.execSQL("INSERT INTO UserProfile (_id, name, is_default) VALUES (1, 'Ana', 1);");
			
			//resource types
			db.execSQL("INSERT INTO ResourceType (_id, desc) VALUES (1, 'symbol')");
			// These fixed ids are the values written from RESOURCE_TYPE.getId() and read back
			// through getResourceTypeById.
			db.execSQL("INSERT INTO ResourceType (_id, desc) VALUES (2, 'audio')");
			db.execSQL("INSERT INTO ResourceType (_id, desc) VALUES (3, 'video')");
						
			//predefined phrases
			loadInitialPhrases(db);
		}

		/**
		 * Explicit ids come from two counters, so each seeded concept and its single phrase share
		 * one id. With C consonants and V vowels, the first category gets concepts 1 to C*V and
		 * the three-letter syllables continue from C*V+1. Every seeded phrase has is_default 1,
		 * which makes it its concept's primary phrase.
		 */
		private void loadInitialPhrases(SQLiteDatabase db) {
			long conceptCounter = 0;
			long categoryCounter = 0;
			
			//Category "Dva slova"
			categoryCounter++;
			db.execSQL("INSERT INTO Category (_id, label) VALUES ("+categoryCounter+", 'slogovi dva slova');");
			
			// Each consonant-vowel pair becomes one concept. For example, a consonant "b" with a
			// vowel "a" would be stored with the label "b-a" and the first letter "b".
			for (String consonant : DataConstants.CONSONANTS_LOWER_CASE) {
				for (String vowel : DataConstants.VOWELS_LOWER_CASE) {
					
					conceptCounter++;
					db.execSQL("INSERT INTO Concept (_id, category_id) VALUES ("+conceptCounter+", "+categoryCounter+");");
					
					db.execSQL("INSERT INTO Phrase (_id, concept_id, label, first_letter, is_default) VALUES ("+conceptCounter+", "+conceptCounter+", '"+ consonant + "-" + vowel +"','"+consonant+"', 1);");
				}


			}

			//Category "Tri slova"
			categoryCounter++;
			db.execSQL("INSERT INTO Category (_id, label) VALUES ("+categoryCounter+", 'slogovi tri slova');");
			
			// first_letter is the syllable's first character; substring(0,1) throws on an empty
			// entry.
			for(String phrase: DataConstants.THREE_LETTER_SYLLABLES) {
				
				//assign next concept
				conceptCounter++;
				db.execSQL("INSERT INTO Concept (_id, category_id) VALUES ("+conceptCounter+", "+categoryCounter+");");

				//assign phrase to a concept
				db.execSQL("INSERT INTO Phrase (_id, concept_id, label, first_letter, is_default) VALUES ("+conceptCounter+", "+conceptCounter+", '"+ phrase +"','"+ phrase.substring(0,1) +"',1);");
				
			}


		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// Tables are dropped children first (Resource, Phrase, Concept, Category) and then the
			// lookup tables, after which onCreate rebuilds and reseeds everything.
			Log.w(TAG, "Upgrading database from version " + oldVersion + " to "
					+ newVersion + ", which will destroy all old data");
			db.execSQL("DROP TABLE IF EXISTS Resource");
			db.execSQL("DROP TABLE IF EXISTS Phrase");			
			db.execSQL("DROP TABLE IF EXISTS Concept");
			db.execSQL("DROP TABLE IF EXISTS Category");
			db.execSQL("DROP TABLE IF EXISTS ResourceType");
			db.execSQL("DROP TABLE IF EXISTS LocationType");
			db.execSQL("DROP TABLE IF EXISTS UserProfile");
			onCreate(db);
		}
	}

	public WordTutorDataAdapter(Context ctx) {
		this.mCtx = ctx;
	}

	/**
	 * getWritableDatabase runs onCreate or onUpgrade when needed. mDb stays null until this is
	 * called, so every other method depends on it.
	 */
	public WordTutorDataAdapter open() throws SQLException {
		mDbHelper = new WordTutorDatabaseHelper(mCtx);
		mDb = mDbHelper.getWritableDatabase();
		return this;
	}

	public void close() {
		mDbHelper.close();
	}

	/**
	 * Static, so all adapter instances share it for the life of the process. It is filled only
	 * once, and the writes in this class keep it in step with the tables.
	 */
	private static Categories mCategories;

	/**
	 * Categories are loaded ordered by label, and each category's phrases are loaded right after
	 * the category itself.
	 */
	public Categories getAllCategoriesFull() {
		
		if(mCategories==null) {
			mCategories = new Categories();
			Cursor cursor = mDb.query("Category", null, null, null, null, null, "label");

			if(cursor != null && cursor.getCount() >= 1) {
				cursor.moveToFirst();
				while(!cursor.isAfterLast()) {
					Category cat =  new Category();

					cat.setId(cursor.getLong(cursor.getColumnIndexOrThrow("_id")));
					cat.setLabel(cursor.getString(cursor.getColumnIndexOrThrow("label")));
					// The category must be cached before its phrases load. getPhrasesForCategory
					// reaches getConcept and then getCategory, which calls back into this method.
					// Because mCategories is already non-null at that point, the nested call
					// returns the partly built cache instead of querying again.
					mCategories.addCategory(cat);

					cat.setPhrases(getPhrasesForCategory(cat));

					cursor.moveToNext();
				}
			}
			cursor.close();
		}

		return mCategories;
	}

	/**
	 * Joins Phrase to Concept to Category on the given category id and sorts by phrase label. Each
	 * row then costs two more queries, one for its concept and one for its resources.
	 */
	private List<Phrase> getPhrasesForCategory(Category cat) {

		List<Phrase> phrases = new ArrayList<Phrase>();

		String sql = "select ph._id, ph.label, ph.first_letter, ph.concept_id, ph.is_default from Phrase ph, Concept con, Category cat where ph.concept_id = con._id and con.category_id = cat._id and cat._id = ? order by ph.label";
		Cursor cursor = mDb.rawQuery(sql, new String[] {String.valueOf(cat.getId())});

		if(cursor != null && cursor.getCount() >= 1) {
			cursor.moveToFirst();
			while(!cursor.isAfterLast()) {

				Phrase phrase = new Phrase();
				phrase.setId(cursor.getLong(cursor.getColumnIndexOrThrow("_id")));
				phrase.setLabel(cursor.getString(cursor.getColumnIndexOrThrow("label")));
				// is_default is stored as an integer, and only the value 1 marks a phrase as
				// primary.
				phrase.setPrimary(cursor.getInt(cursor.getColumnIndexOrThrow("is_default")) == 1? true : false);

				Concept con = getConcept(cursor.getLong(cursor.getColumnIndexOrThrow("concept_id")));
				phrase.setConcept(con);
				phrase.setFirstLetter(cursor.getString(cursor.getColumnIndexOrThrow("first_letter")));

				phrase.setResources(getResourcesForPhrase(phrase.getId()));
				
				phrases.add(phrase);

				cursor.moveToNext();
			}
		}
		cursor.close();

		return phrases;
	}

	/**
	 * Rows are ordered by resource_type_id and keyed by type in the map. If several rows share a
	 * type, the one read last replaces the earlier ones.
	 */
	private HashMap<RESOURCE_TYPE, Resource> getResourcesForPhrase(long phraseId) {
	
		HashMap<RESOURCE_TYPE, Resource> resources = new HashMap<RESOURCE_TYPE, Resource>();

		Cursor cursor = mDb.query("Resource", null, "phrase_id == ?", new String[] {String.valueOf(phraseId)}, null, null, "resource_type_id");

		if(cursor != null && cursor.getCount() >= 1) {
			cursor.moveToFirst();
			while(!cursor.isAfterLast()) {
				
				RESOURCE_TYPE resourceType = DataConstants.RESOURCE_TYPE.getResourceTypeById((int)cursor.getLong(cursor.getColumnIndexOrThrow("resource_type_id")));
				
				LOCATION_TYPE locationType = LOCATION_TYPE.getLocationTypeById((int)cursor.getLong(cursor.getColumnIndexOrThrow("location_type_id")));
				
				String path = cursor.getString(cursor.getColumnIndexOrThrow("path"));
				
				Resource r = RESOURCE_TYPE.getNewResourceByTypeAndPathAndLocationType(resourceType, path, locationType);
								
				// a type without a Resource class gives null, which saving and deleting can't handle
				if (r != null) resources.put(resourceType, r);
				
				cursor.moveToNext();
			}
		}
		cursor.close();
				
		return resources;
	}

	/**
	 * Returns null when no row matches. The concept's category is taken from the cache rather than
	 * from a new query.
	 */
	private Concept getConcept(long id) {
		Cursor cursor = mDb.query("Concept", null, "_id==" + id, null, null, null, null);

		Concept concept = null;
		if(cursor!=null && cursor.getCount()>=1) {
			cursor.moveToFirst();

			concept = new Concept();
			concept.setId(cursor.getLong(cursor.getColumnIndexOrThrow("_id")));

			Category cat = getCategory(cursor.getLong(cursor.getColumnIndexOrThrow("category_id")));
			concept.setCategory(cat);		
		}
		cursor.close();

		return concept;
	}
	
	/**
	 * The first call loads the whole cache; after that this is a cache lookup with no database
	 * access.
	 */
	public Category getCategory(long id) {
		return getAllCategoriesFull().get(id);
	}

	/**
	 * Saves the concept first, which may create its category, so that concept_id is known. An id
	 * of 0 means the phrase is not stored yet. After the insert or update, every resource in the
	 * phrase is upserted under the phrase's id.
	 */
	public long saveOrUpdatePhrase(Phrase phrase) {
		long conceptId = saveOrUpdateConcept(phrase.getConcept());

		ContentValues initialValues = new ContentValues();
		initialValues.put("concept_id", String.valueOf(conceptId));
		initialValues.put("is_default", phrase.isPrimary()?1:0);
		initialValues.put("label", phrase.getLabel());		
		// first_letter comes from the label, so the label "ma" stores "m"; an empty label throws
		// StringIndexOutOfBoundsException.
		initialValues.put("first_letter", phrase.getLabel().substring(0,1));

		if(phrase.getId()!=0) {
			//update
			mDb.update("Phrase", initialValues, "_id == ?", new String[] {String.valueOf(phrase.getId())});
		}else {
			//insert
			long categoryId = phrase.getConcept().getCategory().getId();

			//add to list
			Category cat = mCategories.get(categoryId);
			cat.getPhrases().add(phrase);

			// SQLiteDatabase.insert returns -1 on failure, and that value would become the phrase
			// id.
			phrase.setId(mDb.insert("Phrase", null, initialValues));
		}

		for (Resource resource: phrase.getResources().values()) {
			saveOrUpdateResource(phrase.getId(), resource);
		}
				
		return phrase.getId();
	}

	/**
	 * Upserts on the pair (phrase, type). If a row exists, its path and location type are updated;
	 * otherwise a row is inserted. Either way the row id is returned.
	 */
	public long saveOrUpdateResource(long phraseId, Resource resource) {
		long resourceId = 0;

		ContentValues initialValues = new ContentValues();

		initialValues.put("path", resource.getPath());
		initialValues.put("phrase_id", phraseId);
		initialValues.put("resource_type_id", resource.getType().getId());
		initialValues.put("location_type_id", resource.getLocationType().getId());

		Cursor cursor = mDb.query("Resource", new String[]{"_id"}, "phrase_id==? and resource_type_id==?", new String[] {String.valueOf(phraseId), String.valueOf(resource.getType().getId())}, null, null, null);

		if(cursor!=null && cursor.getCount()>=1) {
			//update
			cursor.moveToFirst();
			
			resourceId = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
			mDb.update("Resource", initialValues, "_id==?", new String[] {String.valueOf(resourceId)});
		}
		else {
			//insert
			resourceId = mDb.insert("Resource", null, initialValues);
		}

		cursor.close();

		return resourceId;
	}

	public void removeResource(long phraseId, RESOURCE_TYPE resType) {
		mDb.delete("Resource", "phrase_id==? and resource_type_id==?", new String[] {String.valueOf(phraseId), String.valueOf(resType.getId())});
	}
	
	/**
	 * Deletes every resource row of one phrase; deletePhrase calls it after removing the phrase.
	 */
	private void removeResources(long phraseId) {
		mDb.delete("Resource", "phrase_id==?", new String[] {String.valueOf(phraseId)});
	}

	/**
	 * Returns null when no resource of that type exists, and the first row's path when more than
	 * one does.
	 */
	public String getResourcePath(long phraseId, RESOURCE_TYPE resType) {
		String resPath = null;
		
		Cursor cursor = mDb.query("Resource", new String[]{"path"}, "phrase_id == ? and resource_type_id == ?", new String[] {String.valueOf(phraseId), String.valueOf(resType.getId())}, null, null, null);
		
		if(cursor!=null && cursor.getCount()>=1) {
			cursor.moveToFirst();
			
			resPath = cursor.getString(cursor.getColumnIndexOrThrow("path"));
		}
		
		cursor.close();
		
		return resPath;
	}

	/**
	 * A category with id 0 is saved first so its new id can be stored. A category that already has
	 * an id is not rewritten here.
	 */
	public long saveOrUpdateConcept(Concept concept) {
		long conceptId;
		long catId = concept.getCategory().getId();
		if(catId==0) {
			catId = saveOrUpdateCategory(concept.getCategory());
		}

		ContentValues initialValues = new ContentValues();
		initialValues.put("category_id", catId);

		if(concept.getId()!=0) {
			//update
			mDb.update("Concept", initialValues, "_id == ?", new String[] {String.valueOf(concept.getId())});
			conceptId = concept.getId();			
		}else {
			//insert
			concept.setId(mDb.insert("Concept", null, initialValues));
			conceptId = concept.getId();
		}

		return conceptId;
	}

	/**
	 * A newly inserted category is also added to the cache, so getCategory can find it without a
	 * reload.
	 */
	public long saveOrUpdateCategory(Category category) {
		long catId;
		
		ContentValues initialValues = new ContentValues();
		initialValues.put("label", category.getLabel());		

		if(category.getId()!=0) {
			//update
			mDb.update("Category", initialValues, "_id == ?", new String[] {String.valueOf(category.getId())});
			catId = category.getId();
		}else {
			//insert
			category.setId(mDb.insert("Category", null, initialValues));
			mCategories.addCategory(category);
			catId = category.getId();
		}
		return catId;
	}

	/**
	 * The concept row is deleted only when the phrase is primary. The phrase is then removed from
	 * its cached category and its resource rows are deleted. Category rows are never deleted here.
	 */
	public void deletePhrase(Phrase phrase) {
		mDb.delete("Phrase", "_id == ?", new String[] {String.valueOf(phrase.getId())});
		if(phrase.isPrimary()) {
			mDb.delete("Concept", "_id == ?", new String[] {String.valueOf(phrase.getConcept().getId())});
		}
		
		mCategories.DeletePhrase(phrase.getConcept().getCategory().getId(), phrase);
		removeResources(phrase.getId());
	}

}
