/*
 * Stand-in for acmeLib's exception for a name that an element cannot take.
 */
package acmeLib.core.exceptions;

public class AcmeIllegalNameException extends Exception
{
    public AcmeIllegalNameException(String name) {
        super("Illegal name: '" + name + "'");
    }
}
