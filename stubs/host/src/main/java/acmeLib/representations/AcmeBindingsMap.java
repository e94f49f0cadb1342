/*
 * Stand-in for acmeLib's bindings map of a representation.
 */
package acmeLib.representations;

import acmeLib.core.container.AcmeEnumeration;
import acmeLib.elements.AcmeElement;
import acmeLib.elements.AcmePort;

import java.util.ArrayList;
import java.util.List;

public class AcmeBindingsMap
{
    private final List<AcmeBinding> bindings = new ArrayList<AcmeBinding>();

    public AcmeEnumeration getBindings() { return new AcmeEnumeration(bindings); }

    public void addBinding(AcmeBinding binding) { bindings.add(binding); }

    public void removeBinding(AcmeBinding binding) { bindings.remove(binding); }

    public AcmeBinding getBinding(AcmePort outer, AcmePort inner) {
        for (AcmeBinding b : bindings) if (b.getOuter() == outer && b.getInner() == inner) return b;
        return null;
    }

    void collectBindings(List<AcmeElement> into) { into.addAll(bindings); }
}
