package unnamed;

import java.util.TimerTask;

/**
 * On each timer run, asks the canvas to repaint, and does nothing while the canvas's introShown
 * flag is false.
 */
final class RepaintTask extends TimerTask
{
    private GameCanvas canvas;
    
    public RepaintTask(GameCanvas canvas)
    {
        this.canvas = canvas;
    }
    
    @Override
    public final void run()
    {
        if (this.canvas.introShown)
            this.canvas.repaint();
    }
}
