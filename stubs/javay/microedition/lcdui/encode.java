/*
 * Stand-in for outside code that no registry serves: the canvas base class that the game was
 * packaged with. It hands paint on to pai_m, which the game's canvas defines. Nothing more.
 */
package javay.microedition.lcdui;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public abstract class encode extends Canvas
{
    protected final void paint(Graphics g)
    {
        pai_m(g);
    }

    public abstract void pai_m(Graphics g);
}
