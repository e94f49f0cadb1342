/*
 * Stand-in for acmeLib's record of a design that an editor opened.
 */
package acmeLib.elements;

public class AcmeOpenedDesignRecord
{
    private final AcmeDesign design;

    AcmeOpenedDesignRecord(AcmeDesign design) {
        this.design = design;
    }

    public AcmeDesign getResolvedDesign() { return design; }
}
