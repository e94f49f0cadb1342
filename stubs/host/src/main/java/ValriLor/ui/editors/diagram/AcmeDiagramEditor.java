/*
 * Stand-in for the design environment's diagram editor of a system: the root edit part whose
 * figure is the SystemView, and an edit part for each component and connector it shows.
 */
package ValriLor.ui.editors.diagram;

import ValriLor.ui.editors.diagram.figures.AcmeVisElement;
import ValriLor.ui.editors.diagram.figures.SystemView;
import ValriLor.util.Helper;
import ValriLor.util.ValriLorChangeManager;

import acmeLib.core.container.AcmeEnumeration;
import acmeLib.elements.AcmeElement;
import acmeLib.elements.AcmeSystem;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.editparts.AbstractGraphicalEditPart;

public class AcmeDiagramEditor
{
    /** The edit part of a figure in this diagram. */
    private static class FigurePart extends AbstractGraphicalEditPart
    {
        private final IFigure figure;

        FigurePart(Object model, IFigure figure) {
            setModel(model);
            this.figure = figure;
        }

        protected IFigure createFigure() { return figure; }

        protected void createEditPolicies() { }
    }

    private final AcmeSystem system;
    private final SystemView view = new SystemView();
    private final GraphicalEditPart root;
    private final Map<AcmeElement, GraphicalEditPart> parts = new HashMap<AcmeElement, GraphicalEditPart>();

    public AcmeDiagramEditor(AcmeSystem system) {
        this.system = system;
        root = new FigurePart(system, view);
        AcmeEnumeration boxes = system.getComponents();
        boxes.concatenate(system.getConnectors());
        while (boxes.moreItems()) elementAdded((AcmeElement) boxes.getNextItem());
        ValriLorChangeManager.globalChangeManager.addDiagram(this);
    }

    public GraphicalEditPart getRootEditPart() { return root; }

    public SystemView getSystemView() { return view; }

    public EditPart getEditPart(AcmeElement element) {
        Rectangle bounds = view.getElementBounds(element);
        if (bounds == null) return null;
        GraphicalEditPart part = parts.get(element);
        if (part == null) {
            part = new FigurePart(element, new AcmeVisElement(element));
            parts.put(element, part);
        }
        part.getFigure().setBounds(bounds);
        return part;
    }

    public IFigure getFigure(AcmeElement element) {
        EditPart part = getEditPart(element);
        return part == null ? null : ((GraphicalEditPart) part).getFigure();
    }

    /** A component or connector of this system that the diagram lacks is laid out. */
    public void elementAdded(AcmeElement element) {
        Dimension size = Helper.getSize(element);
        if (size == null || element.getParent() != system || view.getElementBounds(element) != null) return;
        view.updateElement(element, new Rectangle(new Point(0, 0), size));
        view.computeChildLocations();
    }

    public void elementRemoved(AcmeElement element) {
        view.removeElement(element);
        parts.remove(element);
    }
}
