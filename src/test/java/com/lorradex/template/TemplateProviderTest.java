/*
 * Checks which template text TemplateProvider.getTemplateJson picks for the style id given as its
 * third argument.
 */
package com.lorradex.template;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.lorradex.render.RenderContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TemplateProviderTest {

    @Test
    public void styleIdPicksTheTemplateOfItsGroup() {
        TemplateProvider provider = new TemplateProvider();
        RenderContext context = new RenderContext();

        String row = provider.getTemplateJson(context, 0, 2);
        assertTrue(row.contains("sdk_version: \"2.0.0\"\n},\nmain_template: {\nflexDirection: \"row\""));
        // Style 0, like the unknown 99, gets the same row template as 2, here even with a null
        // context and 9 as the middle argument.
        assertEquals(row, provider.getTemplateJson(null, 9, 0));
        assertEquals(row, provider.getTemplateJson(context, 0, 99));

        String column = provider.getTemplateJson(context, 0, 3);
        assertTrue(column.contains("id: \"flex_layout\""));
        assertTrue(column.contains("flexDirection: \"column\""));
        // Styles 3, 5 and 16 share the column flex_layout template.
        assertEquals(column, provider.getTemplateJson(context, 0, 5));
        assertEquals(column, provider.getTemplateJson(context, 0, 16));

        String quoted = provider.getTemplateJson(context, 0, 4);
        // Style 4 gives a template with quoted keys and indentation, unlike the unquoted row text.
        assertTrue(quoted.startsWith("{\n  \"template_info\": {\n    \"sdk_version\": \"2.0.0\""));
        assertNotEquals(row, quoted);

        String frame = provider.getTemplateJson(context, 0, 15);
        assertTrue(frame.contains("id: \"frame_layout\""));
    }
}
