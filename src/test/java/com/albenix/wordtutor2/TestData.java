/*
 * Sets WordTutorDataAdapter's private static mCategories field to null by reflection; passing null
 * as the target object works only because the field is static.
 */
package com.albenix.wordtutor2;

import com.albenix.wordtutor2.dao.WordTutorDataAdapter;

import java.lang.reflect.Field;

/**
 * Robolectric keeps the app's static fields from one test to the next while each test gets a
 * new database, so the adapter's category cache is emptied before every test.
 */
public class TestData {

    public static void clearCategoryCache() throws Exception {
        Field cache = WordTutorDataAdapter.class.getDeclaredField("mCategories");
        cache.setAccessible(true);
        cache.set(null, null);
    }
}
