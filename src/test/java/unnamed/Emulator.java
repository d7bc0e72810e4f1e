package unnamed;

import java.lang.reflect.Field;
import java.util.Vector;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import com.sensiblemobiles.ToyWar.RunOnLineMidlet;

/** Starts the game from RunOnLineMidlet in MicroEmulator's headless launcher, once a JVM. */
final class Emulator {

    /** device and jad: a device descriptor and a JAD with the MIDlet's attributes, or null. */
    static GameCanvas start(String device, String jad) throws Exception {
        Vector list = new Vector();
        // The MIDlet loads through the system class loader, so tests see the same
        // GameCanvas.instance and static fields as the game.
        list.addElement("--appclassloader");
        list.addElement("system");
        if (device != null) {
            list.addElement("--device");
            list.addElement(device);
        }
        list.addElement("com.sensiblemobiles.ToyWar.RunOnLineMidlet");
        if (jad != null) {
            list.addElement("--propertiesjad");
            list.addElement(jad);
        }
        final String[] args = new String[list.size()];
        list.copyInto(args);
        // Runs on its own thread. Readiness is judged by waitFor below, not by main returning.
        new Thread(new Runnable() {
            public void run() {
                Headless.main(args);
            }
        }).start();
        waitFor(new Condition() {
            public boolean met() {
                // Ready only once the splash has handed the display to the game canvas.
                return GameCanvas.instance != null && current() == GameCanvas.instance;
            }
        });
        return GameCanvas.instance;
    }

    /** Hides the canvas, so that the emulator paints no frame and the test runs them alone. */
    static void hide() throws Exception {
        final Form form = new Form("test");
        RunOnLineMidlet.display.setCurrent(form);
        waitFor(new Condition() {
            public boolean met() {
                return current() == form;
            }
        });
        // Gives a paint already under way time to end before frames run by hand.
        Thread.sleep(100);
    }

    /** Back to the menu through the right soft key, then play starts at the level, hidden. */
    static void play(int level) throws Exception {
        // -7 is the right soft key, which leads back to the menu.
        GameCanvas.instance.keyPressed(-7);
        waitFor(new Condition() {
            public boolean met() throws Exception {
                // Waits for the menu (state 8), with the canvas showing and exitFlag back at 0.
                return state() == 8 && current() == GameCanvas.instance
                        && get(GameCanvas.instance, "exitFlag").equals(new Integer(0));
            }
        });
        // a HUD tick may still be handing the canvas back
        Thread.sleep(300);
        hide();
        // what the last game left flying
        set(GameCanvas.instance, "bullets", new Rocket[20]);
        set(GameCanvas.instance, "powerUp", null);
        GameCanvas.instance.startLevel((byte) level);
        // One frame lets the level set itself up before the test acts.
        frames(1);
    }

    static Displayable current() {
        // null until the emulator has a MIDlet running.
        return MIDletBridge.getCurrentMIDlet() == null ? null
                : Display.getDisplay(MIDletBridge.getCurrentMIDlet()).getCurrent();
    }

    interface Condition {
        boolean met() throws Exception;
    }

    static void waitFor(Condition condition) throws Exception {
        // Polls every 50 ms and gives up after 20 seconds.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.met()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(50);
        }
    }

    /** Runs n frames of the game: its rules run in paint. */
    static void frames(int n) {
        // Frames paint into an off-screen image the canvas's size, so nothing reaches the screen.
        Image image = Image.createImage(GameCanvas.instance.getWidth(), GameCanvas.instance.getHeight());
        for (int i = 0; i < n; i++) {
            GameCanvas.instance.paint(image.getGraphics());
        }
    }

    static Object get(Object owner, String name) throws Exception {
        return field(owner, name).get(owner);
    }

    static void set(Object owner, String name, Object value) throws Exception {
        field(owner, name).set(owner, value);
    }

    private static Field field(Object owner, String name) throws Exception {
        // Finds only fields declared on the object's own class, not inherited ones.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    static int state() throws Exception {
        // state is held as a byte.
        return ((Byte) get(GameCanvas.instance, "state")).intValue();
    }
}
