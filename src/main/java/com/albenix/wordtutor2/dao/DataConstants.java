/*
 * Holds the SQLite schema as text: table and column names, CREATE TABLE statements and INSERT
 * statements that seed the lookup tables and a user profile. Also holds letter and syllable lists,
 * and two enums that turn numeric ids into resource and location types. The seeded ResourceType
 * and LocationType rows use ids 1 to 3, the same ids the enums carry. Each INSERT must run after
 * the CREATE statement for its table.
 */
package com.albenix.wordtutor2.dao;

import android.util.Log;

import com.albenix.wordtutor2.domain.AudioResource;
import com.albenix.wordtutor2.domain.Resource;
import com.albenix.wordtutor2.domain.SymbolResource;

public class DataConstants {
    /**
     * Log tag for the error messages written by both enums.
     */
    public static final String TAG = "DataConstants";
    // table columns
    public static final String KEY_ID = "_id";
    public static final String KEY_LABEL = "label";
    public static final String KEY_CATEGORY_ID = "category_id";
    public static final String KEY_CONCEPT_ID = "concept_id";
    /**
     * Column used by both UserProfile and Phrase, declared boolean DEFAULT 0, so a row inserted
     * without it gets 0.
     */
    public static final String KEY_IS_DEFAULT = "is_default";
    public static final String KEY_DESC = "desc";
    // table names
    public static final String TABLE_CATEGORY = "Category";
    public static final String TABLE_CONCEPT = "Concept";
    public static final String TABLE_LOCATION_TYPE = "LocationType";
    public static final String TABLE_PHRASE = "Phrase";
    public static final String TABLE_RESOURCE = "Resource";
    public static final String TABLE_RESOURCE_TYPE = "ResourceType";
    public static final String TABLE_USER_PROFILE = "UserProfile";
    // create tables
    public static final String CREATE_USER_PROFILE =
            "CREATE TABLE UserProfile (_id integer PRIMARY KEY AUTOINCREMENT NOT NULL UNIQUE, name text NOT NULL, is_default boolean DEFAULT 0); ";
    public static final String CREATE_CATEGORY =
            "CREATE TABLE Category (_id integer PRIMARY KEY AUTOINCREMENT NOT NULL UNIQUE, label text NOT NULL); ";
    /**
     * Each concept points to a Category row through category_id, which may be null.
     */
    public static final String CREATE_CONCEPT =
            "CREATE TABLE Concept (_id integer PRIMARY KEY AUTOINCREMENT NOT NULL UNIQUE, category_id integer, FOREIGN KEY (category_id) REFERENCES Category (_id) ON DELETE NO ACTION ON UPDATE NO ACTION);";
    /**
     * A phrase belongs to a Concept through concept_id and must have a label and a first_letter.
     */
    public static final String CREATE_PHRASE =
            "CREATE TABLE Phrase (_id integer PRIMARY KEY AUTOINCREMENT NOT NULL UNIQUE, concept_id integer, label text NOT NULL, first_letter text NOT NULL, is_default boolean DEFAULT 0, FOREIGN KEY (concept_id) REFERENCES Concept (_id) ON DELETE NO ACTION ON UPDATE NO ACTION);";
    /**
     * Unlike the other tables, LocationType and ResourceType have no AUTOINCREMENT, so their ids
     * come from the LOAD statements and match the enum ids.
     */
    public static final String CREATE_LOCATION_TYPE =
            "CREATE TABLE LocationType (_id integer PRIMARY KEY NOT NULL UNIQUE, desc text NOT NULL); ";
    public static final String CREATE_RESOURCE_TYPE =
            "CREATE TABLE ResourceType (_id integer PRIMARY KEY NOT NULL UNIQUE, desc text NOT NULL); ";
    /**
     * Each resource ties a path to a phrase, a resource type and a location type, and all three
     * ids are required; filename may be null.
     */
    public static final String CREATE_RESOURCE =
            "CREATE TABLE Resource (_id integer PRIMARY KEY AUTOINCREMENT NOT NULL UNIQUE, filename text, path text NOT NULL, phrase_id integer NOT NULL, resource_type_id integer NOT NULL, location_type_id integer NOT NULL, FOREIGN KEY (phrase_id) REFERENCES Phrase (_id) ON DELETE NO ACTION ON UPDATE NO ACTION, FOREIGN KEY (resource_type_id) REFERENCES ResourceType (_id) ON DELETE NO ACTION ON UPDATE NO ACTION, FOREIGN KEY (location_type_id) REFERENCES LocationType (_id) ON DELETE NO ACTION ON UPDATE NO ACTION); ";
    // load data
    public static final String LOAD_USER_PROFILE =
            "INSERT INTO UserProfile (_id, name, is_default) VALUES (1, 'Luka', 1);";
    /**
     * The seeded ids 1, 2 and 3 are the ids LOCATION_TYPE.getLocationTypeById maps to APP_DATA,
     * GALLERY and EXTERNAL_STORAGE.
     */
    public static final String LOAD_LOCATION_TYPE_1 =
            "INSERT INTO LocationType (_id, desc) VALUES (1, 'app files dir');";
    public static final String LOAD_LOCATION_TYPE_2 =
            "INSERT INTO LocationType (_id, desc) VALUES (2, 'gallery');";
    public static final String LOAD_LOCATION_TYPE_3 =
            "INSERT INTO LocationType (_id, desc) VALUES (3, 'external storage');";
    /**
     * The seeded ids 1, 2 and 3 are the ids of SYMBOL, AUDIO and VIDEO in RESOURCE_TYPE.
     */
    public static final String LOAD_RESOURCE_TYPE_1 =
            "INSERT INTO ResourceType (_id, desc) VALUES (1, 'symbol')";
    public static final String LOAD_RESOURCE_TYPE_2 =
            "INSERT INTO ResourceType (_id, desc) VALUES (2, 'audio')";
    public static final String LOAD_RESOURCE_TYPE_3 =
            "INSERT INTO ResourceType (_id, desc) VALUES (3, 'video')";
    /**
     * Letters are kept as strings because some letters are written with two characters, such as
     * "dž", "lj" and "nj", and each counts as one entry.
     */
    public static String[] CROATIAN_ALPHABET = {"a", "b", "c", "č", "ć", "d", "dž", "đ",
            "e", "f", "g", "h", "I", "J", "K", "L", "LJ",
            "M", "N", "NJ", "O", "P", "R", "S", "Š",
            "T", "U", "V", "Z", "Ž"};
    /**
     * Lower-case consonants, including the two-character ones "dž", "lj" and "nj".
     */
    static final String[] CONSONANTS_LOWER_CASE =
            {"b", "c", "č", "ć", "d", "đ", "dž", "f", "g", "h", "j", "k",
                    "l", "lj", "m", "n", "nj", "p", "r", "s", "š", "t", "v", "z", "ž"};
    static final String[] VOWELS_LOWER_CASE = {"a", "e", "i", "o", "u"};
    /**
     * Two-consonant clusters, each ending in "r".
     */
    static final String[] TWO_LETTER_SYLLABLES =
            {"pr", "dr", "tr", "vr", "br", "kr"};
    /**
     * Each entry has one hyphen, the same character as PHRASE_SYLLABLE_DELIMITER, between its
     * parts; for example "k-nji" has the parts "k" and "nji", and "cr-v" has "cr" and "v".
     */
    static final String[] THREE_LETTER_SYLLABLES = {
            "b-la",
            "b-li",
            "b-le",
            "b-lu",
            "č-la",
            "d-la",
            "d-le",
            "d-li",
            "g-la",
            "g-le",
            "k-la",
            "k-li",
            "p-la",
            "p-li",
            "p-le",
            "š-la",
            "t-la",
            "t-le",
            "b-je",
            "d-je",
            "p-je",
            "s-je",
            "t-je",
            "p-re",
            "d-re",
            "č-la",
            "t-la",
            "p-ri",
            "k-ri",
            "g-ru",
            "s-ni",
            "d-ni",
            "s-li",
            "k-ra",
            "k-nji",
            "s-ko",
            "s-ki",
            "cr-v",
            "s-ti",
            "g-ra",
            "v-je",
            "s-lo",
            "p-ti",
            "s-to",
            "s-li",
            "b-lu",
            "t-vo",
            "kr-e"};
    public static final String PHRASE_SYLLABLE_DELIMITER ="-";

    /**
     * Each constant's id matches the _id of its row in ResourceType.
     */
    public enum RESOURCE_TYPE {
        SYMBOL(1, "symbol"),
        AUDIO(2, "audio"),
        VIDEO(3, "video");

        private int id;
        private String desc;

        RESOURCE_TYPE(int id, String desc) {
            this.id = id;
            this.desc = desc;
        }

        public int getId() {
            return id;
        }

        public String getDesc() {
            return desc;
        }

        /**
         * Builds text from id and desc; for example, AUDIO gives "id: 2, desc: audio".
         */
        public String toString()
        {
            String ret = null;
            if (this != null)
            {
                ret = "id: " + id + ", desc: " + desc;
            }
            return ret;
        }

        /**
         * Only ids 1 and 2 are mapped; any other id, 3 included, is logged and null is returned,
         * so callers must handle null.
         */
        public static RESOURCE_TYPE getResourceTypeById(int id) {
            RESOURCE_TYPE ret = null;
            switch (id){
                case (1):
                    ret =  RESOURCE_TYPE.SYMBOL;
                    break;
                case (2):
                    ret =  RESOURCE_TYPE.AUDIO;
                    break;
                default:
                    Log.e(TAG, "RESOURCE_TYPE getResourceTypeById unknown resource type id passed into method: " + id);
            }
            return ret;
        }

        /**
         * Builds a SymbolResource or an AudioResource for the given path and location; VIDEO or a
         * null type is logged and null is returned.
         */
        public static Resource getNewResourceByTypeAndPathAndLocationType(RESOURCE_TYPE type, String path, LOCATION_TYPE locationType) {
            Resource ret = null;
            // A switch on null throws, so a null type is sent to the default branch as VIDEO is.
            switch (type != null ? type : VIDEO){
                case SYMBOL:
                    ret = new SymbolResource(path, locationType);
                    break;
                case AUDIO:
                    ret = new AudioResource(path, locationType);
                    break;
                default:
                    // The type's toString text is added only when type is not null; for VIDEO the
                    // message ends with "id: 3, desc: video".
                    String errorMsg = "RESOURCE_TYPE getNewResourceByTypeAndPathAndLocationType unknown resource type passed into method ";
                    if (type != null)
                    {
                        errorMsg += type.toString();
                    }
                    Log.e(TAG, errorMsg);
            }
            return ret;
        }
    }

    /**
     * Each constant's id matches the _id of its seeded row in LocationType.
     */
    public enum LOCATION_TYPE {
        APP_DATA(1, "app data"),
        GALLERY(2, "gallery"),
        EXTERNAL_STORAGE(3, "external storage");

        private int id;
        private String desc;

        LOCATION_TYPE(int id, String desc) {
            this.id = id;
            this.desc = desc;
        }

        /**
         * Ids 1, 2 and 3 are mapped; any other id, such as 0, is logged and null is returned.
         */
        public static LOCATION_TYPE getLocationTypeById(int id) {
            LOCATION_TYPE ret = null;
            switch (id){
                case (1):
                    ret =  LOCATION_TYPE.APP_DATA;
                    break;
                case (2):
                    ret =  LOCATION_TYPE.GALLERY;
                    break;
                case (3):
                    ret =  LOCATION_TYPE.EXTERNAL_STORAGE;
                    break;
                default:
                    Log.e(TAG, "LOCATION_TYPE getResourceTypeById unknown location type id passed into method: " + id);
            }
            return ret;
        }

        public int getId() {
            return id;
        }

        public String getDesc() {
            return desc;
        }
    }
}
