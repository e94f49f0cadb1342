/*
 * Stand-in for the design environment's command that adds an element to its parent (a binding to
 * its representation's bindings map) and shows it in the diagram at the location given.
 */
package ValriLor.model;

import ValriLor.ui.editors.diagram.figures.AcmeVisElement;
import ValriLor.ui.editors.diagram.figures.SystemView;
import ValriLor.util.ValriLorChangeManager;

import acmeLib.elements.AcmeComponent;
import acmeLib.elements.AcmeConnector;
import acmeLib.elements.AcmeDesign;
import acmeLib.elements.AcmeElement;
import acmeLib.elements.AcmePort;
import acmeLib.elements.AcmeRole;
import acmeLib.elements.AcmeSystem;
import acmeLib.representations.AcmeBinding;
import acmeLib.representations.AcmeBindingsMap;

import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.commands.Command;

public class CreateElementCommand extends Command
{
    private final AcmeElement parent;
    private final AcmeElement child;
    private final Object source;
    private Point location;
    private AcmeVisElement parentVis = null;
    private SystemView systemView = null;

    public CreateElementCommand(AcmeElement parent, AcmeElement child, Point location, Object source) {
        this.parent = parent;
        this.child = child;
        this.location = location;
        this.source = source;
    }

    public void setParentVis(AcmeVisElement parentVis) { this.parentVis = parentVis; }

    public void setSystemView(SystemView systemView) { this.systemView = systemView; }

    public void setLocation(Point location) { this.location = location; }

    public void execute(AcmeDesign design) {
        if (child instanceof AcmeBinding) {
            AcmeBinding binding = (AcmeBinding) child;
            ((AcmeBindingsMap) binding.getParentRep().getAbstractionMap()).addBinding(binding);
        } else if (child instanceof AcmeComponent) {
            ((AcmeSystem) parent).addComponent((AcmeComponent) child);
        } else if (child instanceof AcmeConnector) {
            ((AcmeSystem) parent).addConnector((AcmeConnector) child);
        } else if (child instanceof AcmePort) {
            ((AcmeComponent) parent).addPort((AcmePort) child);
        } else if (child instanceof AcmeRole) {
            ((AcmeConnector) parent).addRole((AcmeRole) child);
        }
        if (systemView != null && systemView.getElementBounds(child) != null) {
            systemView.updateElement(child, new Rectangle(location, systemView.getElementBounds(child).getSize()));
        }
        if (parentVis != null) parentVis.add(new AcmeVisElement(child));
        ValriLorChangeManager.globalChangeManager.onAdd(parent, child, source);
    }
}
