package com.sun.jade.device.fcswitch.ancor.sanbox;

import com.sun.jade.util.unittest.UnitTest;

/**
 * This object represents a named field within a data block.  It contain the
 * name of the field and how long in bytes the field is.  In another words
 * it defines a field within a data block.
 */

public class VariableDefinition
{
    String name;
    /**
     * Holds a length in bytes despite its name; getNumBytes returns it unchanged.
     */
    int numBits;
    boolean signed;
    /**
     * Element count; 1 means a single value rather than an array.
     */
    int array;

    /**
     * To define a named field within a data block
     * @param name The field name
     * @param numBits The number of bytes the field is
     */

    public VariableDefinition (String name, int numBits) {
        // With this form signed stays false and array is 1.
        this.name = name;
        this.numBits = numBits;
	array = 1;
    }


    /**
     * To define a named field with a signed value within a data block
     * @param name The field name
     * @param numBits The number of bytes the field is
     * @param signed If the field is a signed value
     */

    public VariableDefinition (String name, int numBits, boolean signed) {
        this.name = name;
        this.numBits = numBits;
	this.signed = signed;
	array = 1;
    }


    /**
     * To define a named field within a data block
     * @param name The field name
     * @param numBits The number of bytes the field is
     * @param array If the field is defined to be an array
     */

    public VariableDefinition (String name, int numBits, int array) {
        // signed stays false here; the four-argument constructor is needed for a signed array.
        this.name = name;
        this.numBits = numBits;
	this.array = array;
    }


    /**
     * To define a named field with a signed value within a data block
     * @param name The field name
     * @param numBits The number of bytes the field is
     * @param array If the field is defined to be an array
     * @param signed If the field is a signed value
     */

    public VariableDefinition (String name, int numBits, int array, boolean signed) {
        this.name = name;
        this.numBits = numBits;
	this.signed = signed;
	this.array = array;
    }


    /** To get the name of the field */

    public String getName () {
    	return name;
    }


    /** To the number of byte the field is */

    public int getNumBytes () {
    	// Every definition in this package passes a byte count here, for example 4 for sub_cmd.
    	return numBits;
    }


    /** if the field is defined to be signed or unsigned */

    public boolean getSigned () {
    	return signed;
    }


    /** To get the array size if the variable is defined to be an array */

    public int getArraySize () {
    	return array;
    }


    /**
     * This is a unit test for the class VariableDefinition.
     */

    public static class Test extends UnitTest {
        public void test () {
            VariableDefinition definition1 = new VariableDefinition ("name1", 4);
            VariableDefinition definition2 = new VariableDefinition ("name2", 4, true);
            VariableDefinition definition3 = new VariableDefinition ("name3", 4, 8);
            VariableDefinition definition4 = new VariableDefinition ("name4", 4, 8, false);

            // This compares references; it passes because both sides are the same interned string
            // literal.
            assertCondition (definition1.getName () == "name1");
            assertCondition (definition2.getNumBytes () == 4);
            assertCondition (definition3.getArraySize () == 8);
            // The four-argument form given false must leave signed false.
            assertCondition (definition4.getSigned () != true);
        }
    }

}
