/*
 * Checks Phrase in three ways under Robolectric. Its label is rendered as coloured syllables or in
 * a chosen letter case. Replacing a symbol resource deletes the old one's file. A phrase with a
 * resource survives Java serialization.
 */
package com.albenix.wordtutor2.domain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import com.albenix.wordtutor2.Constants.LETTER_CASE;
import com.albenix.wordtutor2.dao.DataConstants.LOCATION_TYPE;
import com.albenix.wordtutor2.dao.DataConstants.RESOURCE_TYPE;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

@RunWith(RobolectricTestRunner.class)
public class PhraseTest {

    @Test
    public void labelInSyllablesOfAlternatingColoursOrInTheLetterCaseAsked() {
        Phrase phrase = new Phrase();
        // Hyphens mark syllable boundaries and never appear in the output.
        phrase.setLabel("ba-Na-na");

        // Syllables alternate between two font colours, starting again from the first colour on
        // the third syllable; the syllables' own case is kept as written.
        assertEquals("<font color=\"#191919\">ba</font><font color=\"#A40000\">na</font>"
                + "<font color=\"#191919\">na</font>", phrase.getLabel(true, LETTER_CASE.SMALL_CAPS));
        // Without colours, SMALL_CAPS gives all lower case, "ba-Na-na" becoming "banana".
        // PASCAL_CASE raises only the first letter, and ALL_CAPS raises all of them.
        assertEquals("banana", phrase.getLabel(false, LETTER_CASE.SMALL_CAPS));
        assertEquals("Banana", phrase.getLabel(false, LETTER_CASE.PASCAL_CASE));
        assertEquals("BANANA", phrase.getLabel(false, LETTER_CASE.ALL_CAPS));
    }

    @Test
    public void setResourceDissolvesTheResourceItReplaces() throws Exception {
        // A real temporary file, so its deletion can be observed; the second path is never created
        // or checked.
        File first = File.createTempFile("symbol_", ".jpg");
        Phrase phrase = new Phrase();
        phrase.setResource(new SymbolResource(first.getPath(), LOCATION_TYPE.APP_DATA));
        SymbolResource second = new SymbolResource("/second.jpg", LOCATION_TYPE.APP_DATA);

        phrase.setResource(second);

        assertFalse(first.exists());
        assertSame(second, phrase.getResources().get(RESOURCE_TYPE.SYMBOL));
    }

    @Test
    public void aPhraseWithAResourceSerializes() throws Exception {
        Phrase phrase = new Phrase();
        phrase.setResource(new SymbolResource("/s.jpg", LOCATION_TYPE.APP_DATA));
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Round trip through bytes. This needs Phrase, its resource map and SymbolResource to be
        // serializable, and the path must come back intact.
        new ObjectOutputStream(bytes).writeObject(phrase);
        Phrase copy = (Phrase) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        assertEquals("/s.jpg", copy.getResources().get(RESOURCE_TYPE.SYMBOL).getPath());
    }
}
