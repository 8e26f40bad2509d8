/*
 * Parses a sections feed with the Gson settings the app uses, which skip static and protected
 * fields, and checks how each Section key is read.
 */
package com.quanemex.models;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.GsonBuilder;

import org.junit.Test;

import java.lang.reflect.Modifier;
import java.util.List;

public class SectionsTest {

    @Test
    public void sectionsAreReadAsTheAppReadsFeeds() {
        // The first item has both name and Name, the second only Name, and the third only an ID.
        String json = "{\"Item\":[{\"ID\":\"1\",\"name\":\"Top\",\"Name\":\"Ignored\",\"widget\":\"YES\"},"
                + "{\"ID\":\"2\",\"Name\":\"More Apps\",\"widget\":\"no\",\"hasSubsectionReset\":true},{\"ID\":\"3\"}]}";
        Sections sections = new GsonBuilder().excludeFieldsWithModifiers(Modifier.STATIC, Modifier.PROTECTED)
                .create().fromJson(json, Sections.class);

        List<Sections.Section> items = sections.getArrlistItem();
        assertEquals(3, items.size());
        assertEquals("2", items.get(1).getSectionId());
        // name wins over Name when both are present.
        assertEquals("Top", items.get(0).getName());
        assertEquals("More Apps", items.get(1).getName());
        // widget YES reads true, while no and a missing key read false.
        assertTrue(items.get(0).hasWidget());
        assertFalse(items.get(1).hasWidget());
        assertFalse(items.get(2).hasWidget());
        // hasSubsectionReset stays false even where the JSON sets it true.
        for (Sections.Section section : items) assertFalse(section.hasSubsectionReset());
    }
}
