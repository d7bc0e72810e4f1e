/*
 * Parses sample arrays with JSONArray. It checks sizes, element strings, the printed form and the
 * starts of the error messages.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

public class JSONArrayTest {

    @Test
    public void parsesAndPrintsBack() throws Exception {
        JSONArray array = new JSONArray("[\"a\", 2, [true, \"x\\\"y\\u0041\\n\"], null, -1.5]");
        assertEquals(5, array.size());
        assertEquals("a", array.getString(0));
        assertEquals("2", array.getString(1));
        assertEquals("[true,\"x\\\"yA\\n\"]", array.getString(2));
        assertEquals("[\"a\",2,[true,\"x\\\"yA\\n\"],null,-1.5]", array.toString());
    }

    private void assertFails(String text, String message) {
        try {
            new JSONArray(text);
            fail(text);
        } catch (JSONException e) {
            // Only the start of the message is compared, because syntaxError appends the character
            // position.
            assertEquals(message, e.getMessage().substring(0, message.length()));
        }
    }

    @Test
    public void errorsEmptyAndNull() throws Exception {
        assertEquals(0, new JSONArray(" [ ] ").size());
        assertEquals("[]", new JSONArray("[]").toString());
        // A missing value before a comma still takes a slot, so the size is 2, and reading index 0
        // fails as not found.
        JSONArray array = new JSONArray("[,1]");
        assertEquals(2, array.size());
        try {
            array.getString(0);
            fail();
        } catch (JSONException e) {
            assertEquals("JSONArray[0] not found.", e.getMessage());
        }
        // ';' is accepted as a separator and a trailing comma adds no element, so [1;2,] holds
        // two.
        assertEquals(2, new JSONArray("[1;2,]").size());
        assertFails("[1 2]", "Expected a ',' or ']'");
        assertFails("x", "A JSONArray text must start with '['");
        assertFails("[\"a", "Unterminated string");
        assertFails("[", "Missing value");
    }
}
