/*
 * Stand-in for the design environment's command that adds ("$AddProp$") or removes
 * ("$DelProp$") a property of an element.
 */
package ValriLor.model;

import ValriLor.util.ValriLorChangeManager;

import acmeLib.elements.AcmeDesign;
import acmeLib.elements.AcmeElement;
import acmeLib.properties.AcmeProperty;

import org.eclipse.gef.commands.Command;

public class PropertyCommand extends Command
{
    private final String action;
    private final AcmeElement element;
    private final AcmeProperty property;
    private final Object source;

    public PropertyCommand(String action, AcmeElement element, AcmeProperty property, Object source) {
        this.action = action;
        this.element = element;
        this.property = property;
        this.source = source;
    }

    public void execute(AcmeDesign design) {
        if ("$AddProp$".equals(action)) {
            element.addProperty(property);
            ValriLorChangeManager.globalChangeManager.onAdd(element, property, source);
        } else if ("$DelProp$".equals(action)) {
            property.getParent().removeProperty(property);
            ValriLorChangeManager.globalChangeManager.onRemove(element, property, source);
        }
    }
}
