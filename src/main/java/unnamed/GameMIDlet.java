/*
 * Only the first startApp builds the canvas, shows it and runs it on its own thread; later calls
 * just show it again. destroyApp ends the loop by clearing running, and shutdown also tells the
 * platform the MIDlet is done.
 */
package unnamed;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public final class GameMIDlet extends MIDlet
{
    // Read by the canvas's loop, which ends when it is cleared.
    boolean running;
    CrazyFrogCanvas canvas;

    protected void startApp()
    {
        // Coming back after a pause must not create a second canvas or loop thread.
        if(canvas != null)
        {
            Display.getDisplay(this).setCurrent(canvas);
            return;
        }
        canvas = new CrazyFrogCanvas(this);
        Display.getDisplay(this).setCurrent(canvas);
        running = true;
        new Thread(canvas).start();
    }

    // The canvas's hideNotify pauses a run.
    protected void pauseApp()
    {
    }

    protected void destroyApp(boolean unconditional)
    {
        running = false;
    }

    final void shutdown()
    {
        destroyApp(true);
        notifyDestroyed();
    }
}
