package com.sensiblemobiles.ToyWar;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.GameCanvas;

/**
 * The start class: shows the splash, then hands the display to the game canvas.
 */
public final class RunOnLineMidlet extends MIDlet {

    public static RunOnLineMidlet midlet;
    public static Display display;
    // handed on to the HUD
    public static boolean isRFWP;
    // 1 while the splash shows; GameCanvas.paint sets 2
    public int flag;
    public GameCanvas mainCanvas;

    protected final void startApp() {
        // startApp runs again after a pause: the game is already there
        if (mainCanvas != null) {
            return;
        }
        midlet = this;
        display = Display.getDisplay(this);
        flag = 1;
        // The splash goes up before the game canvas is built. Its handleTick waits until
        // mainCanvas is set below before handing over.
        SharedData.splashScreen = new SharedData();
        display.setCurrent(SharedData.splashScreen);
        mainCanvas = new GameCanvas();
    }

    public final void callMainCanvas() {
        display.setCurrent(mainCanvas);
    }

    /**
     * True when the platform property contains Asha501, and false when the property is absent.
     */
    public static boolean isNokiaAsha501() {
        String platform = System.getProperty("microedition.platform");
        return platform != null && platform.indexOf("Asha501") != -1;
    }

    protected final void pauseApp() {
    }

    protected final void destroyApp(boolean unconditional) {
    }
}
