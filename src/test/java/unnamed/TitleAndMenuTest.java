/*
 * Drives the game canvas through the emulator to check the title screen's music, intro scrolling,
 * the level menu, HUD focus and text wrapping. The canvas starts once for the whole class. Each
 * test then sets the canvas's state field itself, so no test relies on another having run first.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Font;
import javax.microedition.media.Player;

import org.junit.BeforeClass;
import org.junit.Test;

import smapps.Hud;

public class TitleAndMenuTest {

    /**
     * Shared by all tests; the start values are read in start, before any test has changed the
     * state.
     */
    static GameCanvas canvas;
    static int startState;
    static Object startScreen;

    @BeforeClass
    public static void start() throws Exception {
        canvas = Emulator.start(null, null);
        startState = Emulator.state();
        startScreen = Emulator.current();
    }

    private void show(int state) throws Exception {
        // The state is written as a Byte, the same type the tests read back from the level field.
        Emulator.set(canvas, "state", new Byte((byte) state));
    }

    @Test
    public void startShowsTitleScreenWithMusic() throws Exception {
        assertEquals(7, startState);
        assertEquals(canvas, startScreen);
        show(7);
        Emulator.frames(1);
        assertEquals(Player.STARTED, ((Player[]) Emulator.get(canvas, "sounds"))[0].getState());
    }

    @Test
    public void introScrollsALineAtATimeAndStopsAtItsEnds() throws Exception {
        show(7);
        Object panel = Emulator.get(canvas, "infoPanel");
        // A hundred presses is more than the intro's length, so this checks that firstLine stops
        // at 0.
        for (int i = 0; i < 100; i++) {
            canvas.keyPressed(-1);
        }
        assertEquals(0, Emulator.get(panel, "firstLine"));
        canvas.keyPressed(-2);
        assertEquals(1, Emulator.get(panel, "firstLine"));
        for (int i = 0; i < 100; i++) {
            canvas.keyPressed(-2);
        }
        int last = ((Integer) Emulator.get(panel, "firstLine")).intValue();
        int lines = ((String[]) Emulator.get(panel, "lines")).length;
        // The number of lines that fit in the panel. For example, a height of 120 and a font 12
        // pixels high show 10 lines, so 30 lines end at firstLine 20.
        int shown = ((Integer) Emulator.get(panel, "height")).intValue() / Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL).getHeight();
        assertEquals(lines - shown, last);
        canvas.keyPressed(-1);
        assertEquals(last - 1, Emulator.get(panel, "firstLine"));
    }

    @Test
    public void skipOpensLevelMenuByKeyOrTap() throws Exception {
        show(7);
        canvas.keyPressed(-6);
        assertEquals(8, Emulator.state());
        show(7);
        // A tap two pixels in from the bottom left corner.
        canvas.pointerPressed(2, canvas.getHeight() - 2);
        assertEquals(8, Emulator.state());
    }

    @Test
    public void openLevelStartsAndLockedLevelDoesNot() throws Exception {
        Emulator.hide();
        show(8);
        Emulator.set(Emulator.get(canvas, "levelMenu"), "selectedIndex", new Integer(0));
        // Down and fire on the second item keeps state 8 because that level is locked; up and fire
        // on the first item starts level 1.
        canvas.keyPressed(-2);
        canvas.keyPressed(-5);
        assertEquals(8, Emulator.state());
        canvas.keyPressed(-1);
        canvas.keyPressed(-5);
        assertEquals(0, Emulator.state());
        assertEquals(1, ((Byte) Emulator.get(canvas, "level")).intValue());
    }

    @Test
    public void hudTakesFocusAtScreenEndsAndGetsKeysAndTaps() throws Exception {
        Emulator.hide();
        show(8);
        Hud hud = canvas.hud;
        Object menu = Emulator.get(canvas, "levelMenu");
        Emulator.set(menu, "selectedIndex", new Integer(0));
        // Up from the first item moves focus to the top bar. Down moves it to the bottom bar only
        // from the last item, index 9, not from index 4.
        canvas.keyPressed(-1);
        assertTrue(((Boolean) Emulator.get(hud, "topFocused")).booleanValue());
        Emulator.set(menu, "selectedIndex", new Integer(4));
        canvas.keyPressed(-2);
        assertFalse(((Boolean) Emulator.get(hud, "bottomFocused")).booleanValue());
        Emulator.set(menu, "selectedIndex", new Integer(9));
        canvas.keyPressed(-2);
        assertTrue(((Boolean) Emulator.get(hud, "bottomFocused")).booleanValue());
        show(7);
        // In the stub HUD, fire on a focused bar clears both focus flags.
        canvas.keyPressed(-5);
        assertFalse(((Boolean) Emulator.get(hud, "bottomFocused")).booleanValue());
        // y 2 lies inside the stub HUD's 20-pixel top bar.
        canvas.pointerPressed(canvas.getWidth() / 2, 2);
        assertTrue(((Boolean) Emulator.get(hud, "topFocused")).booleanValue());
    }

    @Test
    public void wrapTextBreaksAtHashAndKeepsLinesWithinWidth() {
        Font font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        // The '#' forces a break and is dropped, together with the spaces around it.
        assertArrayEquals(new String[] {"one two", "three four five"},
                Rocket.wrapText("one two #three four five", font, 500));
        // Five pixels of slack fit two three-letter words per line but not a third.
        int width = font.stringWidth("aaa bbb") + 5;
        assertArrayEquals(new String[] {"aaa bbb", "ccc ddd", "e"},
                Rocket.wrapText("aaa bbb ccc ddd e", font, width));
        assertArrayEquals(new String[] {"aaa", "bbb ccc", "ddd"},
                Rocket.wrapText("aaa #bbb ccc ddd", font, width));
    }
}
