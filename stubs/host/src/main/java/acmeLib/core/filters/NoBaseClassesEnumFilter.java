/*
 * Stand-in for acmeLib's filter that leaves out the base classes: types declared in no family,
 * which every design has.
 */
package acmeLib.core.filters;

import acmeLib.elements.AcmeElement;
import acmeLib.elements.AcmeFamily;

public class NoBaseClassesEnumFilter
{
    public boolean accept(Object item) {
        return item instanceof AcmeElement && ((AcmeElement) item).getParent() instanceof AcmeFamily;
    }
}
