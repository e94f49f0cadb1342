/*
 * Stand-in for acmeLib's built-in property types.
 */
package acmeLib.core.globals;

import acmeLib.properties.AcmePropertyType;
import acmeLib.properties.AcmeRecordField;
import acmeLib.properties.BooleanType;
import acmeLib.properties.EnumType;
import acmeLib.properties.FloatType;
import acmeLib.properties.IntType;
import acmeLib.properties.RecordType;
import acmeLib.properties.SequenceType;
import acmeLib.properties.SetType;
import acmeLib.properties.StringType;

import java.util.ArrayList;

public interface ConstantTypes
{
    IntType INT_TYPE = new IntType("int");
    FloatType FLOAT_TYPE = new FloatType("float");
    BooleanType BOOLEAN_TYPE = new BooleanType("boolean");
    StringType STRING_TYPE = new StringType("string");
    EnumType EMPTY_ENUM_TYPE = new EnumType("enum", new ArrayList<String>());
    AcmePropertyType EXPLICIT_ANY_TYPE = new AcmePropertyType("any");
    AcmePropertyType UNSPECIFIED_TYPE = new AcmePropertyType("unspecified");
    SetType ANY_SET_TYPE = new SetType("set", EXPLICIT_ANY_TYPE);
    SequenceType ANY_SEQUENCE_TYPE = new SequenceType("sequence", EXPLICIT_ANY_TYPE);
    RecordType ANY_RECORD_TYPE = new RecordType("record", new ArrayList<AcmeRecordField>());
}
