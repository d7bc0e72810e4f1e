package com.sensiblemobiles.ToyWar;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * What the screens share, and the splash canvas that shows the title picture for about two
 * seconds before the game canvas takes the display.
 */
public final class SharedData extends Canvas {

    public static Image titleImage;
    // nothing sets it, so the buttons are drawn as text
    public static boolean useImageButtons;
    public static SharedData splashScreen;
    private long shownAt;

    public SharedData() {
        setFullScreenMode(true);
        try {
            // Loaded once for all instances. A failed load leaves it null, and paint then shows
            // only black.
            if (titleImage == null) {
                titleImage = Image.createImage("/res/game/title.png");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The two seconds checked in handleTick count from when the splash is built, not from its
        // first paint.
        shownAt = System.currentTimeMillis();
    }

    protected final void paint(Graphics g) {
        g.setColor(0x000000);
        g.fillRect(0, 0, getWidth(), getHeight());
        if (titleImage != null) {
            g.drawImage(titleImage, getWidth() / 2, getHeight() / 2,
                    Graphics.HCENTER | Graphics.VCENTER);
        }
    }

    // the game canvas may still be in the making when the first ticks come
    public final void handleTick(int tickCount) {
        if (RunOnLineMidlet.midlet.mainCanvas != null && System.currentTimeMillis() - shownAt >= 2000) {
            // showTitle is called before the canvas takes the display.
            RunOnLineMidlet.midlet.mainCanvas.showTitle();
            RunOnLineMidlet.midlet.callMainCanvas();
        }
    }
}
