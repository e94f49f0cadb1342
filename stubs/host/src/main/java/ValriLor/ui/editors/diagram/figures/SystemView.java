/*
 * Stand-in for the diagram's root figure: the bounds of the system's components and connectors.
 * An element placed at the origin is laid out into the first free cell of a grid.
 */
package ValriLor.ui.editors.diagram.figures;

import ValriLor.ui.editors.diagram.styles.Location;

import acmeLib.elements.AcmeElement;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;

public class SystemView extends Figure
{
    private static final int MARGIN = 20, CELL_WIDTH = 120, CELL_HEIGHT = 100, COLUMNS = 5;

    private final Map<AcmeElement, Rectangle> elementBounds = new LinkedHashMap<AcmeElement, Rectangle>();
    private final Map<AcmeElement, Location> calculated = new HashMap<AcmeElement, Location>();

    public void updateElement(AcmeElement element, Rectangle bounds) {
        elementBounds.put(element, bounds.getCopy());
    }

    public void removeElement(AcmeElement element) {
        elementBounds.remove(element);
        calculated.remove(element);
    }

    public Rectangle getElementBounds(AcmeElement element) {
        Rectangle r = elementBounds.get(element);
        return r == null ? null : r.getCopy();
    }

    public Point getElementLocation(AcmeElement element) {
        Rectangle r = elementBounds.get(element);
        return r == null ? null : r.getLocation();
    }

    public Location getCalculatedLocation(AcmeElement element) { return calculated.get(element); }

    /** Moves every element still at the origin into the first grid cell that overlaps no other element. */
    public void computeChildLocations() {
        for (Map.Entry<AcmeElement, Rectangle> e : elementBounds.entrySet()) {
            Rectangle r = e.getValue();
            if (r.x != 0 || r.y != 0) continue;
            for (int cell = 0; ; cell++) {
                Rectangle placed = new Rectangle(MARGIN + (cell % COLUMNS) * CELL_WIDTH, MARGIN + (cell / COLUMNS) * CELL_HEIGHT, r.width, r.height);
                if (isFree(placed, e.getKey())) {
                    r.setLocation(placed.getLocation());
                    calculated.put(e.getKey(), new Location(placed));
                    break;
                }
            }
        }
    }

    private boolean isFree(Rectangle placed, AcmeElement self) {
        for (Map.Entry<AcmeElement, Rectangle> e : elementBounds.entrySet()) {
            if (e.getKey() != self && e.getValue().intersects(placed)) return false;
        }
        return true;
    }
}
