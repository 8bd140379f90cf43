/*
 * Checks the id mappings of the RESOURCE_TYPE and LOCATION_TYPE enums and the factory that builds
 * a Resource for a type. Ids must map to a type and back to the same id, because the database
 * stores types and locations as these numbers. Unknown ids give null instead of throwing. The
 * factory returns SymbolResource or AudioResource for those two types and null for VIDEO.
 */
package com.albenix.wordtutor2.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.albenix.wordtutor2.dao.DataConstants.LOCATION_TYPE;
import com.albenix.wordtutor2.dao.DataConstants.RESOURCE_TYPE;
import com.albenix.wordtutor2.domain.AudioResource;
import com.albenix.wordtutor2.domain.Resource;
import com.albenix.wordtutor2.domain.SymbolResource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DataConstantsTest {

    @Test
    public void storedIdsMapToTypesAndBackAndUnknownIdsToNull() {
        for (RESOURCE_TYPE type : new RESOURCE_TYPE[] {RESOURCE_TYPE.SYMBOL, RESOURCE_TYPE.AUDIO}) {
            assertEquals(type, RESOURCE_TYPE.getResourceTypeById(type.getId()));
        }
        // These numbers appear in stored rows, for example resource_type_id 1 for symbols and 2
        // for audio in the editor tests.
        assertEquals(1, RESOURCE_TYPE.SYMBOL.getId());
        assertEquals(2, RESOURCE_TYPE.AUDIO.getId());
        // An id that no resource type maps to gives null.
        assertNull(RESOURCE_TYPE.getResourceTypeById(3));
        for (LOCATION_TYPE location : LOCATION_TYPE.values()) {
            assertEquals(location, LOCATION_TYPE.getLocationTypeById(location.getId()));
        }
        assertEquals(LOCATION_TYPE.APP_DATA, LOCATION_TYPE.getLocationTypeById(1));
        // Id 4 maps to no location, so the lookup returns null.
        assertNull(LOCATION_TYPE.getLocationTypeById(4));
    }

    @Test
    public void newResourceOfATypeCarriesPathAndLocation() {
        Resource symbol = RESOURCE_TYPE.getNewResourceByTypeAndPathAndLocationType(
                RESOURCE_TYPE.SYMBOL, "/files/symbol_1.jpg", LOCATION_TYPE.APP_DATA);
        assertTrue(symbol instanceof SymbolResource);
        assertEquals("/files/symbol_1.jpg", symbol.getPath());
        assertEquals(LOCATION_TYPE.APP_DATA, symbol.getLocationType());

        Resource audio = RESOURCE_TYPE.getNewResourceByTypeAndPathAndLocationType(
                RESOURCE_TYPE.AUDIO, "content://media/external/audio/media/1", LOCATION_TYPE.EXTERNAL_STORAGE);
        assertTrue(audio instanceof AudioResource);
        assertEquals(RESOURCE_TYPE.AUDIO, audio.getType());
        assertEquals(LOCATION_TYPE.EXTERNAL_STORAGE, audio.getLocationType());

        // VIDEO has no resource class, so the factory returns null instead of a Resource.
        assertNull(RESOURCE_TYPE.getNewResourceByTypeAndPathAndLocationType(
                RESOURCE_TYPE.VIDEO, "/video.mp4", LOCATION_TYPE.GALLERY));
    }
}
