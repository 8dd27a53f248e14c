package com.sun.netstorage.mgmt.esm.logic.jobservice.api;

import com.sun.netstorage.mgmt.esm.logic.identity.api.ElementType;
import com.sun.netstorage.mgmt.util.result.ESMException;

import java.io.Serializable;

/**
 * The JobConfig provides a means to define a particular job.<br>
 * It holds the name, category, supported element types and
 * characteristics of the job.<br>
 */
public class JobConfig implements Cloneable, java.io.Serializable {
    public static final String Name = "Name";
    public static final String Category = "Category";
    public static final String ElementTypes = "ElementTypes";
    public static final String Characteristics = "Characteristics";

    private String name;
    private String category;
    private ElementType[] elementTypes;
    private String[] characteristics;

    /**
     * Leaves every field null, so equals and the match methods throw NullPointerException until
     * fields are set.
     */
    public JobConfig() {
    }

    /**
     * Constructor<br>
     * @param name the name of this definition
     * @param category the category of this definition.
     * @param types the ElementTypes that are supported by this configuration
     * @param characteristics the characteristics which are applied to this Job
     * @throws ESMException if any parameter is null or an array is empty
     */
    public JobConfig(
            String name,
            String category,
            ElementType[] types,
            String[] characteristics)
    throws ESMException {

    if ( ( name == null  ) ||
         ( category == null ) ||
         ( types == null ) ||
         ( characteristics == null ) )
        throw new ESMException("JobConfig: null configuration definition");

    // Neither array may be empty.
    if ( types.length == 0 || characteristics.length == 0 )
            throw new ESMException("JobConfig: types and charactristics must be supplied");

        this.category = category;
        // Both arrays are stored by reference, not copied.
        this.elementTypes = types;
        this.name = name;
        this.characteristics = characteristics;
    }
    /**
     * Creates and returns a copy of this object
     * @return the copy, or null
     */
    public Object clone() {
        try {
            // Shallow copy: the clone shares the elementTypes and characteristics arrays. Since
            // the class is Cloneable, the catch does not run.
            return super.clone();
        } catch ( CloneNotSupportedException e ) {
            return(null);
        }
    }

    /**
     * Determines if two job configs match
     * @param config the definition to compare this to
     * @return true if the definitions are the same
     */
    public boolean equals(JobConfig config) {

    // config must be non-null.
    ElementType[] types = config.getElementTypes();
    String[] characteristics = config.getCharacteristics();

    if ( !name.equals( config.getName() ) )
        return false;

    // The length checks are a cheap rejection before the containment tests. Equality means equal
    // lengths plus every given element present here; order is ignored.
    if ( types.length != elementTypes.length )
        return false;

    if ( characteristics.length != this.characteristics.length )
        return false;

    if ( !category.equals( config.getCategory() ) )
        return false;

    if ( !matchElemTypes( config.getElementTypes() ) )
        return false;

    if ( !matchCharacteristics( config.getCharacteristics() ) )
        return false;



        return true;
    }

    /**
     * Checks that every given element type is present in the elementType array in this class.
     * Order is not important.
     * @param desiredTypes the types to test for match
     * @return true if each supplied type is in the recorded list in this JobConfig
     */
    public boolean matchElemTypes ( ElementType[] desiredTypes ) {

        // match each element with a target element
        for ( int j=0; j < desiredTypes.length; j++ ) {


        // Reset for each desired type. The inner scan has no break, so cost is desiredTypes.length
        // times elementTypes.length.
        boolean matched =false;
        // check every element in this job's element array
        for ( int i=0; i < elementTypes.length; i++ ) {
            if ( elementTypes[i].equals( desiredTypes[j] ) ) {
            matched = true;
        }
        } // search for a match
        if ( !matched )
        return false;
        } // match every supplied element

        return true;

        }

    /**
     * Checks that every given characteristic is present in the characteristic array in this class.
     * Order is not important.
     * @param desiredChar the characteristics to test for match
     * @return true if each supplied characteristic is in the recorded list in this JobConfig
     */
    public boolean matchCharacteristics ( String[] desiredChar ) {

        // match each element with a target element
        for ( int j=0; j < desiredChar.length; j++ ) {
            // An empty desiredChar array skips this loop, and the method returns true.
            boolean matched =false;

            // check every element in this job's element array
            for ( int i=0; i < characteristics.length; i++ ) {
                if ( characteristics[i].equals( desiredChar[j] ) ) {
                    matched = true;
                }
            } // search for a match

            if ( !matched ) return false;

        } // match every supplied element

            return true;

        }

    /**
     * Retrieves the element type of this JobConfig
     * @return the element types attached to this config.
     */
    public ElementType[] getElementTypes() {
        return elementTypes;
    }

    /**
     * Retrieves the name of this JobConfig
     * @return the name of the config
     */
    public String getName() {
        return name;
    }

    /**
     * Retrieves the category name of this JobConfig
     * @return the category of the config
     */
    public String getCategory() {
        return category;
    }

    /**
     * Retrieves the characteristics of this JobConfig
     * @return the characteristics attached to this config.
     */
    public String[] getCharacteristics() {
        return this.characteristics;
    }
    /**
     * Builds a String of data contained in object.
     * Useful for debug.
     * @returns data held by object.
     */
    public String toString() {

        StringBuffer sb = new StringBuffer();

        sb.append("JobConfig{");
        sb.append("name=");
        sb.append(name);
        sb.append("category=");
        sb.append(category);
        sb.append(", elementTypes=");
        if ( elementTypes != null ) {
            for ( int i=0; i < elementTypes.length; i++ ) {
                sb.append(elementTypes[i]);
            }
        }
        sb.append(", characteristics=");
        if ( characteristics != null ) {
            for ( int i=0; i < characteristics.length; i++ ) {
                sb.append(characteristics[i]);
            }
        }
        sb.append("}");

        return(sb.toString());
    } // toString

}
