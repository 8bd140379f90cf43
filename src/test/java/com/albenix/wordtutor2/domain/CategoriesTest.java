/*
 * Checks how Categories counts, lists, picks, flags, looks up and deletes phrases. Each test gets
 * fresh fixtures: two categories and four phrases, each phrase linked to its category and listed
 * in it, with category three made active before each test.
 */
package com.albenix.wordtutor2.domain;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

import java.util.Arrays;
import java.util.List;

public class CategoriesTest {

    /**
     * Declared before the other fields because field initialisers run in order and category() adds
     * to this object; moved below them, it would still be null there.
     */
    private Categories categories = new Categories();
    /**
     * The ids 1 and 2 are what the id-based calls below use: 1 is two, 2 is three.
     */
    private Category two = category(1, "two");
    private Category three = category(2, "three");
    /**
     * Fixture layout: two holds ba (active) and be (inactive), three holds bla (inactive) and ble
     * (active).
     */
    private Phrase ba = phrase(1, "b-a", two, true);
    private Phrase be = phrase(2, "b-e", two, false);
    private Phrase bla = phrase(3, "b-la", three, false);
    private Phrase ble = phrase(4, "b-le", three, true);

    private Category category(long id, String label) {
        Category category = new Category();
        category.setId(id);
        category.setLabel(label);
        categories.addCategory(category);
        return category;
    }

    /**
     * Links both ways, so Categories can reach the phrase through its category. The name is the
     * label without hyphens, e.g. "b-la" gives "bla", which getPhraseByName relies on.
     */
    private static Phrase phrase(long id, String label, Category category, boolean active) {
        Phrase phrase = new Phrase();
        phrase.setId(id);
        phrase.setLabel(label);
        phrase.setName(label.replace("-", ""));
        phrase.setActive(active);
        phrase.getConcept().setCategory(category);
        category.getPhrases().add(phrase);
        return phrase;
    }

    @Before
    public void setUp() {
        // Only three is made active here, so two stays inactive in every test unless a test
        // changes it.
        categories.setCategoryActive(three);
    }

    @Test
    public void anActiveCategoryCountsAllItsPhrasesAnInactiveOneOnlyItsActivePhrases() {
        // Expected 3 = ba (the only active phrase in inactive two) + bla and ble (all of active
        // three); be is the one left out.
        assertEquals(3, categories.getActivePhrasesSize());
        List<Phrase> active = categories.getAllPhrases(true);
        assertEquals(3, active.size());
        assertTrue(active.containsAll(Arrays.asList(ba, bla, ble)));
        // With false, every phrase counts, whatever its flag or its category's flag.
        assertEquals(4, categories.getAllPhrases(false).size());

        // Clears the phrase flags even inside active three, so nothing counts; setting true
        // afterwards also activates category two.
        categories.setAllPhrasesActive(false);
        assertEquals(0, categories.getActivePhrasesSize());
        assertFalse(ble.isActive());
        categories.setAllPhrasesActive(true);
        assertEquals(4, categories.getAllPhrases(true).size());
        assertTrue(be.isActive() && two.isActive());
    }

    @Test
    public void randomPhraseAvoidsThePreviousOneUnlessItIsTheOnlyActivePhrase() {
        categories.setAllPhrasesActive(false);
        assertNull(categories.getRandomPhrase(null));
        ba.setActive(true);
        // With ba the only active phrase, it is returned even though it was also the previous one.
        assertSame(ba, categories.getRandomPhrase(ba));

        be.setActive(true);
        // With only ba and be active, be must come every time; twenty draws make an occasional
        // return of ba show up.
        for (int i = 0; i < 20; i++) {
            assertSame(be, categories.getRandomPhrase(ba));
        }
    }

    @Test
    public void categoryFlagsLookupsAndDeletion() {
        // Id 2 is three, so three goes inactive; the toggles then flip two on by object and off by
        // id.
        categories.setCategoryInactive(2);
        assertFalse(three.isActive());
        categories.toggleCategoryActivity(two);
        assertTrue(two.isActive());
        categories.toggleCategoryActivity(1);
        assertFalse(two.isActive());

        categories.setCategoryActive(1);
        Categories.CategoryArray array = categories.getAllCategoriesArray();
        // The arrays keep the order in which categories were added and line up index by index.
        assertArrayEquals(new CharSequence[] {"two", "three"}, array.getCategoryLabels());
        assertArrayEquals(new boolean[] {true, false}, array.getIsActive());
        assertArrayEquals(new Category[] {two, three}, array.getCategories());

        assertSame(bla, categories.getPhraseById(3));
        assertSame(ble, categories.getPhraseByLabel("b-le"));
        assertSame(be, categories.getPhraseByName("be"));
        assertNull(categories.getPhraseById(9));
        assertNull(categories.getPhraseByLabel("x"));
        assertNull(categories.getPhraseByName("x"));

        // Takes the category id with the phrase. Afterwards bla is gone both from three's list and
        // from the id lookup.
        categories.DeletePhrase(2, bla);
        assertEquals(Arrays.asList(ble), three.getPhrases());
        assertNull(categories.getPhraseById(3));
    }
}
