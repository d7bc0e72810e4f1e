/*
 * Holds the game's intro and help text as one string constant; the pieces are joined at compile
 * time, so nothing is built at run time.
 */
package com.sensiblemobiles.ToyWar;

/**
 * Texts shown by the screens. In them, a '#' right after a space starts a new line.
 */
public final class ContentData {

    /**
     * Each '#' follows a space, as the class comment requires, so that space must stay when the
     * text is edited. The figures given here, 100 per hit and 20 energy for a crash, match what
     * PlayTest checks.
     */
    public static final String introContent = "Welcome, pilot! #Enemy ships fall from the sky, "
            + "swing from side to side and fire at you. Shoot them down before they reach you. "
            + "#The arrow keys move your ship, or drag it with your finger. It fires by itself. "
            + "#Each hit scores 100. Dodge the enemy bullets: each one costs 5 energy, and a "
            + "crash costs 20. When your energy runs out, the game is over. "
            + "#Catch a power-up from an explosion to change your shots for a while. "
            + "#Shoot down enough enemies to clear the level and open the next one. "
            + "#Left soft key: skip, pause, submit score. #Right soft key: back to the menu. "
            + "#Fire: resume. #Good luck!";
}
