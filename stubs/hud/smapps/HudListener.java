/*
 * Stand-in for the listener interface of the outside ad and HUD library, which cannot be had.
 * The game canvas implements it: the HUD's timer calls handleTick, and refresh asks for a repaint.
 */
package smapps;

public interface HudListener {

    void handleTick(int tickCount);

    void refresh();
}
