/*
 * Stand-in for the HUD of the outside ad and HUD library, which cannot be had: a plain top and
 * bottom bar, the focused one marked, and a timer that ticks the listener a few times a second as
 * the library does. There are no ads, so there is no full-screen ad to show.
 */
package smapps;

import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

public final class Hud {

    // handed back through handleTick once the full-screen view is gone
    public static int dismissCode = -1;
    private static Hud instance;
    private static final int BAR_HEIGHT = 20;
    private int width, height;
    private HudListener listener;
    private boolean topFocused, bottomFocused;
    private boolean expanded;
    private int ticks;

    private Hud(int width, int height, final HudListener listener) {
        this.width = width;
        this.height = height;
        this.listener = listener;
        new Timer().schedule(new TimerTask() {
            public void run() {
                listener.handleTick(ticks++);
            }
        }, 250L, 250L);
    }

    public static Hud getInstance(MIDlet midlet, int width, int height, Canvas canvas,
            HudListener listener, boolean isRFWP) {
        if (instance == null) {
            instance = new Hud(width, height, listener);
        }
        return instance;
    }

    public int getTopHeight() {
        return BAR_HEIGHT;
    }

    public int getBottomHeight() {
        return BAR_HEIGHT;
    }

    // the top of the play area, under the top bar
    public int getY() {
        return BAR_HEIGHT;
    }

    // the bottom bar's height
    public int getHeight() {
        return BAR_HEIGHT;
    }

    // while expanded the full-screen view stands in place of the bars
    public void paint(Graphics g, int x, int y) {
        if (expanded) {
            return;
        }
        paintBar(g, x, y, topFocused);
        paintBar(g, x, y + height - BAR_HEIGHT, bottomFocused);
    }

    private void paintBar(Graphics g, int x, int y, boolean focused) {
        int color = g.getColor();
        g.setColor(0x303030);
        g.fillRect(x, y, width, BAR_HEIGHT);
        if (focused) {
            g.setColor(0xffff00);
            g.drawRect(x, y, width - 1, BAR_HEIGHT - 1);
        }
        g.setColor(color);
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    // false: nothing is shown full screen, so the game goes on at once
    public boolean paintExpanded(Graphics g) {
        return false;
    }

    public void setFocus(boolean top, boolean bottom) {
        topFocused = top;
        bottomFocused = bottom;
    }

    // fire on a focused bar hands the focus back to the game
    public void keyPressed(int keyCode) {
        if (keyCode == -5 && (topFocused || bottomFocused)) {
            setFocus(false, false);
            listener.refresh();
        }
    }

    // a tap on a bar focuses it; a tap elsewhere takes the focus off the bars
    public void pointerPressed(int x, int y) {
        setFocus(y < BAR_HEIGHT, y >= height - BAR_HEIGHT);
        listener.refresh();
    }
}
