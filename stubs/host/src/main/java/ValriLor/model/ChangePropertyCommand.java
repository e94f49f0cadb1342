/*
 * Stand-in for the design environment's command that gives a property of an element a new value.
 */
package ValriLor.model;

import acmeLib.elements.AcmeDesign;
import acmeLib.elements.AcmeElement;
import acmeLib.properties.AcmeProperty;
import acmeLib.properties.AcmePropertyValue;

import org.eclipse.gef.commands.Command;

public class ChangePropertyCommand extends Command
{
    private AcmeElement target;
    private AcmeProperty property;
    private AcmePropertyValue newValue;

    public void setTarget(AcmeElement target) { this.target = target; }

    public void setProperty(AcmeProperty property) { this.property = property; }

    public void setNewValue(AcmePropertyValue newValue) { this.newValue = newValue; }

    public void execute(AcmeDesign design) {
        property.setValue(newValue);
    }
}
