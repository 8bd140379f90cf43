/*
 * Checks three helpers. TextUtils turns Croatian text into lower-case ASCII with underscores.
 * Formatter parses and formats dates. ViewHelper tells whether an EditText holds text.
 */
package com.albenix.wordtutor2.helpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.GregorianCalendar;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

    @Test
    public void croatianLettersAndSpacesBecomeSafeLowerCaseText() {
        // Č gives "ch", š gives "sh", ž gives "zh", and the space gives "_".
        assertEquals("chasha_zhuta", TextUtils.convertToSafe("Čaša žuta"));
        // Ć gives "cc" and Đ gives "dd", so the three letters give six.
        assertEquals("ccddsh", TextUtils.convertToSafe("ĆĐš"));
    }

    @Test
    public void datesRoundTripAndNullOrOtherTextGiveEmptyOrNull() {
        // Dates use year-month-day with hyphens and come back unchanged after a round trip.
        assertEquals("2026-12-16", Formatter.formatDate(Formatter.parseString("2026-12-16")));
        assertEquals("", Formatter.formatDate(null));
        assertNull(Formatter.parseString(null));
        // Text in another format gives null rather than an exception.
        assertNull(Formatter.parseString("16.12.2026"));
        // GregorianCalendar months count from zero, so 11 is December. The datetime form adds
        // hours, minutes, seconds and three digits of milliseconds.
        assertEquals("2026-12-16 15:04:05.000",
                Formatter.formatDatetime(new GregorianCalendar(2026, 11, 16, 15, 4, 5).getTime()));
    }

    @Test
    public void editTextCountsAsEnteredOnlyWithText() {
        EditText text = new EditText(RuntimeEnvironment.getApplication());
        assertFalse(ViewHelper.isEditTextEntered(null));
        assertFalse(ViewHelper.isEditTextEntered(text));
        // A single space counts as entered, so the text is not trimmed first.
        text.setText(" ");
        assertTrue(ViewHelper.isEditTextEntered(text));
    }
}
