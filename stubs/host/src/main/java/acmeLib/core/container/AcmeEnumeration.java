/*
 * Stand-in for acmeLib's enumeration: a fresh copy of a list of model objects with a cursor.
 */
package acmeLib.core.container;

import acmeLib.core.filters.NoBaseClassesEnumFilter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class AcmeEnumeration
{
    private final List<Object> items;
    private int next = 0;

    public AcmeEnumeration(Collection<?> items) {
        this.items = new ArrayList<Object>(items);
    }

    public boolean moreItems() { return next < items.size(); }

    public Object getNextItem() { return next < items.size() ? items.get(next++) : null; }

    public int getSize() { return items.size(); }

    public void reset() { next = 0; }

    /** Appends the other enumeration's items after this one's. */
    public void concatenate(AcmeEnumeration other) {
        items.addAll(other.items);
    }

    /** Items are kept in the order they were created in, so only the cursor goes back. */
    public void sortByCreationOrder() { reset(); }

    public AcmeEnumeration enumerate(NoBaseClassesEnumFilter filter) {
        List<Object> kept = new ArrayList<Object>();
        for (Object item : items) {
            if (filter.accept(item)) kept.add(item);
        }
        return new AcmeEnumeration(kept);
    }
}
