/*
 * Stand-in for the diagram figure of a design element.
 */
package ValriLor.ui.editors.diagram.figures;

import acmeLib.elements.AcmeElement;

import org.eclipse.draw2d.Figure;

public class AcmeVisElement extends Figure
{
    private final AcmeElement element;

    public AcmeVisElement(AcmeElement element) {
        this.element = element;
    }
}
