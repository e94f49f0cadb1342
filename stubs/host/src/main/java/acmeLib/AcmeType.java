/*
 * Stand-in for the design environment's model library (acmeLib): a type of the model, an element
 * type or a property type.
 */
package acmeLib;

public interface AcmeType
{
    String getTypeName();
}
