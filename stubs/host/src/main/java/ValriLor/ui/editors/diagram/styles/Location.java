/*
 * Stand-in for the diagram's location of an element: the rectangle it takes.
 */
package ValriLor.ui.editors.diagram.styles;

import org.eclipse.draw2d.geometry.Rectangle;

public class Location
{
    private final Rectangle rectangle;

    public Location(Rectangle rectangle) {
        this.rectangle = rectangle.getCopy();
    }

    public Rectangle getRectangle() { return rectangle.getCopy(); }
}
