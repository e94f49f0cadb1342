/*
 * Stand-in for the design environment's command that adds a representation to an element or
 * removes it.
 */
package ValriLor.model;

import ValriLor.util.ValriLorChangeManager;

import acmeLib.elements.AcmeDesign;
import acmeLib.elements.AcmeElement;
import acmeLib.representations.AcmeRepresentation;

import org.eclipse.gef.commands.Command;

public class RepresentationCommand extends Command
{
    public static final int ADD_REP = 0;
    public static final int REMOVE_REP = 1;

    private final int action;
    private final AcmeRepresentation rep;
    private final AcmeElement parent;
    private final Object source;

    public RepresentationCommand(int action, AcmeRepresentation rep, AcmeElement parent, Object source) {
        this.action = action;
        this.rep = rep;
        this.parent = parent;
        this.source = source;
    }

    public void execute(AcmeDesign design) {
        if (action == ADD_REP) {
            parent.addRepresentation(rep);
            ValriLorChangeManager.globalChangeManager.onAdd(parent, rep, source);
        } else {
            parent.removeRepresentation(rep);
            ValriLorChangeManager.globalChangeManager.onRemove(parent, rep, source);
        }
    }
}
