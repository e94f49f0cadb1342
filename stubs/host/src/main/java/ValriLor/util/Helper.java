/*
 * Stand-in for the design environment's helpers: unique member names, and the size an element has
 * in the diagram.
 */
package ValriLor.util;

import ValriLor.ui.editors.diagram.AcmeDiagramEditor;

import acmeLib.elements.AcmeComponent;
import acmeLib.elements.AcmeConnector;
import acmeLib.elements.AcmeElement;

import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Rectangle;

public class Helper
{
    /** The name itself when the scope has no member of that name, else the name with the first free number. */
    public static String getUniqueName(AcmeElement scope, String name) {
        String unique = name;
        for (int i = 1; scope.getMember(unique) != null; i++) unique = name + i;
        return unique;
    }

    /** The element's size in an open diagram, else its default size; null for what is no box. */
    public static Dimension getSize(AcmeElement element) {
        if (!(element instanceof AcmeComponent || element instanceof AcmeConnector)) return null;
        for (AcmeDiagramEditor d : ValriLorChangeManager.globalChangeManager.getDiagrams()) {
            Rectangle r = d.getSystemView().getElementBounds(element);
            if (r != null) return r.getSize();
        }
        return element instanceof AcmeComponent ? new Dimension(80, 50) : new Dimension(40, 30);
    }
}
