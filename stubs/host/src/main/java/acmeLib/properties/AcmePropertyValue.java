/*
 * Stand-in for acmeLib's property value.
 */
package acmeLib.properties;

public abstract class AcmePropertyValue
{
}
