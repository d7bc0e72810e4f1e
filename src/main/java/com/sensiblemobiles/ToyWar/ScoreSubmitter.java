package com.sensiblemobiles.ToyWar;

import java.io.InputStream;
import java.io.OutputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Displayable;

/**
 * Sends a score to the score server named by the jar's Score-URL attribute, on a thread of its
 * own, then tells the player the server's answer, or what went wrong, and shows the canvas again.
 */
public final class ScoreSubmitter implements Runnable {

    private Displayable canvas;
    private String body;

    public ScoreSubmitter(Displayable canvas) {
        this.canvas = canvas;
    }

    /**
     * The body is three lines: score, name, name2. Each call starts a new thread, so the network
     * work stays off the caller's thread.
     */
    public final void submitScore(long score, String name, String name2) {
        body = score + "\n" + name + "\n" + name2;
        new Thread(this).start();
    }

    public final void run() {
        Alert alert;
        HttpConnection connection = null;
        try {
            // The address is the Score-URL attribute, which ScoreTest supplies through a JAD.
            connection = (HttpConnection) Connector.open(RunOnLineMidlet.midlet.getAppProperty("Score-URL"));
            connection.setRequestMethod(HttpConnection.POST);
            connection.setRequestProperty("Content-Type", "text/plain; charset=UTF-8");
            OutputStream out = connection.openOutputStream();
            out.write(body.getBytes("UTF-8"));
            out.close();
            // Any code but 200 counts as a failure and is reported with its number.
            if (connection.getResponseCode() != HttpConnection.HTTP_OK) {
                throw new Exception("HTTP " + connection.getResponseCode());
            }
            InputStream in = connection.openInputStream();
            StringBuffer answer = new StringBuffer();
            int c;
            while ((c = in.read()) != -1) {
                // Each byte becomes one char: the answer is read as single-byte text.
                answer.append((char) c);
            }
            in.close();
            alert = new Alert("Score", answer.toString(), null, AlertType.INFO);
        } catch (Exception e) {
            alert = new Alert("Score", "The score could not be sent: " + e, null, AlertType.ERROR);
        } finally {
            // Errors on close are dropped so they cannot replace the alert already chosen.
            try {
                if (connection != null) {
                    connection.close();
                }
            } catch (Exception e) {
            }
        }
        // Shown for three seconds, then the display goes back to canvas.
        alert.setTimeout(3000);
        // queued behind the caller's own change to the canvas, which a quick failure would outrun
        final Alert shown = alert;
        RunOnLineMidlet.display.callSerially(new Runnable() {
            public void run() {
                RunOnLineMidlet.display.setCurrent(shown, canvas);
            }
        });
    }
}
