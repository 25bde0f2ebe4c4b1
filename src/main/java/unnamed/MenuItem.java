/*
 * Tree node for a menu, where each item holds a label, value, type code and an ordered child list.
 */
package unnamed;

import java.util.Vector;

public final class MenuItem
{
    MenuItem parent;
    String   label;
    int      value;
    int      type;

    Vector   children = new Vector (1,1);

    public final void addItem (int value, int type, String label)
    {
        MenuItem temp = new MenuItem ();
        temp.value = value;
        temp.type = type;
        temp.label = label;
        // The back link lets MenuScreen find this item's siblings and return to this menu from it.
        temp.parent = this;
        children.addElement (temp);
    }
}
