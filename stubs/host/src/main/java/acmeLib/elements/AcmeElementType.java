/*
 * Stand-in for acmeLib's element type: a type that elements declare and instantiate. Element
 * types are elements themselves, whose structure instances copy; their super types are the types
 * they declare.
 */
package acmeLib.elements;

import acmeLib.AcmeType;
import acmeLib.core.container.AcmeEnumeration;

public interface AcmeElementType extends AcmeType
{
    AcmeEnumeration getSuperTypes();
}
