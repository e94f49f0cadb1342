/*
 * Stand-in for the diagram's command that moves or resizes an element's figure.
 */
package ValriLor.ui.editors.diagram.actions;

import ValriLor.ui.editors.diagram.figures.SystemView;

import acmeLib.elements.AcmeElement;

import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.commands.Command;

public class SetElementConstraintCommand extends Command
{
    private final GraphicalEditPart part;
    private SystemView systemView;
    private AcmeElement element;
    private Rectangle location;

    public SetElementConstraintCommand(GraphicalEditPart part) {
        this.part = part;
    }

    public void setSystemView(SystemView systemView) { this.systemView = systemView; }

    public void setElement(AcmeElement element) { this.element = element; }

    public void setLocation(Rectangle location) { this.location = location; }

    public void execute() {
        part.getFigure().setBounds(location);
        systemView.updateElement(element, location);
    }
}
