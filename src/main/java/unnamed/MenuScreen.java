/*
 * Drives a menu tree: navigate moves the selection among siblings or into and out of submenus, and
 * paint draws either the selected item alone or its sibling list in 18-pixel rows. Both work on
 * selected, which paint dereferences together with its parent, so it must be set before painting.
 */
package unnamed;

import java.util.Enumeration;

import javax.microedition.lcdui.Graphics;

public final class MenuScreen
{
    CrazyFrogCanvas renderer;

    public MenuScreen (CrazyFrogCanvas renderer)
    {
        this.renderer = renderer;
    }

    MenuItem root = new MenuItem ();
    MenuItem selected;
    int      mode = 0; // 1 = show only the selected item, otherwise the whole list

    final int navigate (int delta)
    {
        // With nothing selected, no navigation happens and 0 is returned.
        if (selected == null)
            return 0;

        // move to previous item
        if (delta==1)
        {
            MenuItem n = selected.parent;
            int index = n.children.indexOf (selected);
            index --;
            // Wraps backwards: from the first sibling, index -1 becomes the last one.
            if (index == -1)
                index = n.children.size ()-1;
            selected = (MenuItem) n.children.elementAt (index);
        }
        if (delta==0)
        {
            MenuItem n = selected.parent;
            int index = n.children.indexOf (selected);
            index ++;
            if (index == n.children.size ())
                index = 0;
            selected = (MenuItem) n.children.elementAt (index);
        }
        // Delta 2 activates the item: type -1 goes back to the parent, type 1 enters the first
        // child, type -2 does nothing, and any other type is returned as the chosen action.
        if (delta==2)
        {
            if (selected.type == -1)
            {
                selected = selected.parent;
                return 0;
            }
            if (selected.type == 1)
            {
                selected = (MenuItem) selected.children.elementAt (0);
                return 0;
            }
            if (selected.type == -2)
                return 0;
            return selected.type;
        }
        return 0;
    }

    final void paint (Graphics g)
    {
        g.setClip (0, 0, 176, 220);

        // Row 76 is the top of the list area, and the parent's label is drawn 23 pixels above it
        // as a header.
        int base = 76;
        if (mode == 1)
        {
            g.setColor (0,150,150);
            // Items of type -2 are drawn in grey.
            if (selected.type == -2)
                g.setColor (0x666666);
            else
                g.setColor (0xf7f7e5);
            renderer.drawSmallText (g, "< "+selected.label+" >", 88, base, Graphics.TOP | Graphics.HCENTER);
            return;
        }
        renderer.drawSmallText (g, "-"+selected.parent.label+"-", 88, base-23, Graphics.TOP | Graphics.HCENTER);

        base = 76;
        g.setClip (0, 76, 176, 108);
        // scroll so the selected entry stays inside the visible area
        int highLight = selected.parent.children.indexOf (selected)+1;
        // Example: the 8th entry gives highLight 8, and 144 > 108, so base becomes 76 - 2*18 = 40
        // and the list scrolls up two rows.
        if (highLight*18 > 108)
            base = 76 - (highLight-6)*18;

        // A list taller than the 108-pixel window is clamped so that it neither starts below row
        // 76 nor ends above the window's bottom; e.g. 10 items span 180 pixels, which allows base
        // from 4 to 76.
        if (selected.parent.children.size ()*18 > 108)
        {
            if (base > 76)
                base = 76;
            if (base < 76-(selected.parent.children.size ()*18-108))
                base = 76-(selected.parent.children.size ()*18-108);
        }

        for (Enumeration q = selected.parent.children.elements (); q.hasMoreElements (); )
        {
            MenuItem r = (MenuItem) q.nextElement ();
            if (r == selected)
            {
                // The selected entry stands out by being drawn in large text.
                renderer.drawLargeText (g, r.label, 88, base, Graphics.TOP | Graphics.HCENTER);
            }
            else
                renderer.drawSmallText (g, r.label, 88, base, Graphics.TOP | Graphics.HCENTER);
            base += 18;
        }
    }
}
