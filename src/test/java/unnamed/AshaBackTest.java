/*
 * Runs the game in the emulator under a device descriptor whose platform name is rewritten to
 * contain Asha501. It checks that RunOnLineMidlet.isNokiaAsha501 then answers true. It then
 * delivers the canvas's backCommand and expects state 8 with the score reset to 0.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import javax.microedition.lcdui.Command;

import org.junit.Test;

import com.sensiblemobiles.ToyWar.RunOnLineMidlet;

public class AshaBackTest {

    // the emulator's default device, answering the platform of a Nokia Asha 501
    private static String ashaDevice() throws Exception {
        InputStream in = AshaBackTest.class.getResourceAsStream("/org/microemu/device/default/device.xml");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        for (int c = in.read(); c != -1; c = in.read()) {
            bytes.write(c);
        }
        // Swaps the default platform name for one containing Asha501, the text isNokiaAsha501
        // looks for. The src attributes are made to point at the default device's folder so its
        // pictures still load from the class path.
        String xml = bytes.toString("UTF-8").replaceAll("MicroEmulator-2\\.0", "NokiaAsha501/14.0.4")
                .replaceAll("src=\"", "src=\"/org/microemu/device/default/");
        // the emulator reads a descriptor from the class path
        File file = new File(new File(AshaBackTest.class.getResource("/").toURI()), "asha/device.xml");
        // The class path root already exists, so only one new folder is needed; the file is
        // written again on each run.
        file.getParentFile().mkdir();
        FileOutputStream out = new FileOutputStream(file);
        out.write(xml.getBytes("UTF-8"));
        out.close();
        return "asha/device.xml";
    }

    @Test
    public void backCommandResetsTheGameAndShowsTheLevelMenu() throws Exception {
        final GameCanvas canvas = Emulator.start(ashaDevice(), null);
        assertEquals(true, RunOnLineMidlet.isNokiaAsha501());
        Emulator.play(1);
        Emulator.set(canvas, "score", new Integer(500));
        // The command is read from the canvas by reflection and delivered as if it had been chosen
        // on the canvas itself.
        canvas.commandAction((Command) Emulator.get(canvas, "backCommand"), canvas);
        Emulator.frames(1);
        // The game's rules run in paint, so one frame lets them act on the command before the
        // state and score are read.
        assertEquals(8, Emulator.state());
        assertEquals(0, ((Integer) Emulator.get(canvas, "score")).intValue());
    }
}
