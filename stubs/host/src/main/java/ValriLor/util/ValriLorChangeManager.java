/*
 * Stand-in for the design environment's change manager: it tells the open diagrams of the model
 * changes that commands make, and of those that code made on the model itself.
 */
package ValriLor.util;

import ValriLor.ui.editors.diagram.AcmeDiagramEditor;

import acmeLib.elements.AcmeAttachment;
import acmeLib.elements.AcmeElement;
import acmeLib.elements.AcmeSystem;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ValriLorChangeManager
{
    public static final ValriLorChangeManager globalChangeManager = new ValriLorChangeManager();

    private final List<AcmeDiagramEditor> diagrams = new CopyOnWriteArrayList<AcmeDiagramEditor>();

    public void addDiagram(AcmeDiagramEditor diagram) { diagrams.add(diagram); }

    public List<AcmeDiagramEditor> getDiagrams() { return diagrams; }

    public void onAddAttachment(AcmeSystem sys, AcmeAttachment attach, Object source) {
        onAdd(sys, attach, source);
    }

    public void onAdd(AcmeElement parent, AcmeElement child, Object source) {
        for (AcmeDiagramEditor d : diagrams) d.elementAdded(child);
    }

    public void onRemove(AcmeElement parent, AcmeElement child, Object source) {
        for (AcmeDiagramEditor d : diagrams) d.elementRemoved(child);
    }
}
