// Stand-in for the Sleep interpreter.
package sleep.engine.types;

import java.util.Collection;
import java.util.LinkedList;

/**
 * Unlike Sleep's, this is not a List.
 */
public class MyLinkedList {
    LinkedList items;

    public MyLinkedList(Collection items) {
        this.items = new LinkedList(items);
    }

    public String toString() {
        return items.toString();
    }
}
