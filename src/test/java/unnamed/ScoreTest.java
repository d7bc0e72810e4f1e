/*
 * Checks score submission end to end. A JDK HTTP server listens at the URL given to the game
 * through the Score-URL attribute of a JAD. Each test plays to game over with a set score, then
 * uses the name form's commands. The server records every request body and answers "got " followed
 * by the body with newlines turned to spaces. Tests can therefore compare both what was sent and
 * the alert the game shows.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public class ScoreTest {

    static GameCanvas canvas;
    static int port;
    HttpServer server;
    final Vector received = new Vector();

    @BeforeClass
    public static void start() throws Exception {
        // Port 0 lets the system pick a free port. The socket is closed at once so the HTTP server
        // can bind that port later.
        ServerSocket socket = new ServerSocket(0);
        port = socket.getLocalPort();
        socket.close();
        File jad = File.createTempFile("score", ".jad");
        jad.deleteOnExit();
        FileOutputStream out = new FileOutputStream(jad);
        // Score-URL is the attribute ScoreSubmitter reads through getAppProperty; the emulator
        // takes it from this JAD.
        out.write(("Score-URL: http://localhost:" + port + "/score\n").getBytes("UTF-8"));
        out.close();
        canvas = Emulator.start(null, jad.getPath());
    }

    @Before
    public void listen() throws Exception {
        // A new server is started on the same port for each test, because the emulator, started
        // once, keeps the same URL.
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/score", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                InputStream in = exchange.getRequestBody();
                StringBuffer body = new StringBuffer();
                for (int c = in.read(); c != -1; c = in.read()) {
                    body.append((char) c);
                }
                // received is filled on the server's thread; tests read it only after alert() has
                // seen the answer arrive, or after a wait.
                received.addElement(body.toString());
                // For the body 1200\nAnn\nAnn, the answer is got 1200 Ann Ann, which the alert
                // then shows.
                byte[] answer = ("got " + body.toString().replace('\n', ' ')).getBytes("UTF-8");
                exchange.sendResponseHeaders(200, answer.length);
                OutputStream response = exchange.getResponseBody();
                response.write(answer);
                response.close();
            }
        });
        server.start();
    }

    @After
    public void stop() {
        server.stop(0);
    }

    // game over with a score, then 'Submit Score' and the name form
    private Form nameForm(int score) throws Exception {
        Emulator.play(1);
        Emulator.set(canvas, "score", new Integer(score));
        GameCanvas.energy = 0;
        Emulator.frames(2);
        assertEquals(3, Emulator.state());
        // The left soft key at game over opens the name form.
        canvas.keyPressed(-6);
        // the display shows it a little later
        return (Form) Emulator.get(canvas, "nameForm");
    }

    private void press(Form form, String command) throws Exception {
        // The command objects come from the canvas's private fields and are delivered as if chosen
        // on the form.
        canvas.commandAction((Command) Emulator.get(canvas, command), form);
    }

    private Alert alert() throws Exception {
        Emulator.waitFor(new Emulator.Condition() {
            public boolean met() {
                return Emulator.current() instanceof Alert;
            }
        });
        // Polls until an Alert is current; ScoreSubmitter queues it only after the request has
        // ended.
        return (Alert) Emulator.current();
    }

    @Test
    public void okSendsScoreAndNameAndShowsTheAnswerThenTheMenu() throws Exception {
        Form form = nameForm(1200);
        ((TextField) form.get(0)).setString("Ann");
        press(form, "okCommand");
        assertEquals("got 1200 Ann Ann", alert().getString());
        // The body is the score, then the name twice, one per line, the format ScoreSubmitter
        // builds. State 8 shows the menu came back.
        assertEquals("1200\nAnn\nAnn", received.elementAt(0));
        assertEquals(8, Emulator.state());
    }

    @Test
    public void emptyNameIsSentAsNoName() throws Exception {
        press(nameForm(300), "okCommand");
        alert();
        // With no name typed, the game sends No Name in both name lines.
        assertEquals("300\nNo Name\nNo Name", received.elementAt(0));
    }

    @Test
    public void cancelSendsNothingAndShowsTheMenu() throws Exception {
        press(nameForm(300), "cancelCommand");
        assertEquals(8, Emulator.state());
        Emulator.waitFor(new Emulator.Condition() {
            public boolean met() {
                return Emulator.current() == canvas;
            }
        });
        // Waits half a second after the canvas returns, so any request sent would have reached the
        // server before the count is checked.
        Thread.sleep(500);
        assertEquals(0, received.size());
    }

    @Test
    public void alertSaysTheScoreCouldNotBeSentWhenNothingListens() throws Exception {
        // With the server stopped, the connection fails and the alert carries the failure text.
        server.stop(0);
        press(nameForm(300), "okCommand");
        assertTrue(alert().getString().startsWith("The score could not be sent"));
    }
}
