/*
 * Stand-in for the design environment's command that assigns a family to a system or a type to
 * an element ("$AssignFamily$", "$AssignType$"), or takes it away ("$UnAssignFamily$",
 * "$UnAssignType$"). An assigned type is declared and instantiated, so the element gets its
 * structure.
 */
package ValriLor.model;

import acmeLib.elements.AcmeDesign;
import acmeLib.elements.AcmeElement;
import acmeLib.elements.AcmeElementType;
import acmeLib.elements.AcmeFamily;
import acmeLib.elements.AcmeSystem;

import org.eclipse.gef.commands.Command;

public class TypeAssignmentCommand extends Command
{
    private final String action;
    private final AcmeElement element;
    private final AcmeElementType type;

    public TypeAssignmentCommand(String action, AcmeSystem sys, AcmeFamily fam, Object source) {
        this.action = action;
        this.element = sys;
        this.type = fam;
    }

    public TypeAssignmentCommand(String action, AcmeElement element, AcmeElementType type, boolean instantiate, Object source) {
        this.action = action;
        this.element = element;
        this.type = type;
    }

    public void execute(AcmeDesign design) {
        if (action.startsWith("$Assign")) {
            element.addDeclaredType(type);
            element.addInstantiatedType(type);
            element.instantiateElements();
        } else {
            element.removeDeclaredType(type);
            element.removeInstantiatedType(type);
        }
    }
}
