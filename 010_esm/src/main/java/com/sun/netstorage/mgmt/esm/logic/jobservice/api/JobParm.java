package com.sun.netstorage.mgmt.esm.logic.jobservice.api;

import com.sun.jade.cim.util.ParameterType;

import java.io.Serializable;

/**
 * A JobParm represents a parameter that a submitter can specify in a
 * job that they request to be executed. All values of the type
 * {@link com.sun.jade.cim.util.ParameterType} are supported with the
 * following additions:
 * <ul>
 * <code>MULTI_CHOICE</code> - Same a multiple choice of Integers, but can
 * return multiple values (ala javascript multi-select list)
 * </ul>
 * The JobParm provides the following properties that explain the
 * details of the parameter:
 * <ul>
 * <li> {@link #DisplayName DisplayName}
 * the translated human readable version of #NAME
 * <li> {@link #DescriptionName DescriptionName}
 * A longer description of the parameter
 * <li> {@link #MinValueName MinValueName}
 * the minimum value of <code>INTEGER</code>, <code>HEX - NUMBER</code>,
 * <code>OCT AL_NUMBER</code>, <code>SLIDER</code>.
 * <li> {@link #MaxValueName MaxValueName}
 * the maximum value of <code>INTEGER</code>, <code>HEX - NUMBER</code>,
 * <code>OCT AL_NUMBER</code>, <code>SLIDER</code>.
 * <li> {@link #ValueMapName ValueMapName}
 * defined if this parameter is constrained to one enumerated value
 * in this list.
 * <li> {@link #ValuesName ValuesName}
 * defined if this parameter is constrained to a set of enumerated values
 * in this list.
 * </ul>
 * <p>
 * Please note that when accessing values, you need to ensure that the
 * types of values stored match the type specified for this job parm.
 * The following rules apply:
 * <ul>
 * <li><code>INTEGER</code> - Integer
 * <li><code>STRING</code> - String
 * <li><code>PASSWORD</code> - String
 * <li><code>BOOLEAN</code> - Boolean
 * <li><code>CHOICE</code> - one of the valid values
 * <li><code>HEX_NUMBER</code> - Integer
 * <li><code>OCTAL_NUMBER</code> - Integer
 * <li><code>SLIDER</code> - Integer
 * <li><code>MULTI_CHOICE</code> - Integer array
 * </ul>
 *
 */
public class JobParm implements Cloneable, Serializable {
    /**
     * Information about the "DisplayName" property
     */
    public static final String DisplayName = "DisplayName";

    /**
     * Information about the "Description" property
     */
    public static final String DescriptionName = "Description";

    /**
     * Information about the "Units" property
     */
    public static final String UnitsName = "Units";

    /**
     * Information about the "MinValue" property
     */
    public static final String MinValueName = "MinValue";

    /**
     * Information about the "MaxValue" property
     */
    public static final String MaxValueName = "MaxValue";

    /**
     * Information about the "ValueMap" property
     */
    public static final String ValueMapName = "ValueMap";

    /**
     * Information about the "Values" property
     */
    public static final String ValuesName = "Values";

    /**
     * The type of this job service job parameter
     */
    public static final String TypeName = "Job_Parameter";

    /**
     * system unique, no spaces, invariant identifier of this parameter
     */
    private String name;

    /**
     * Human readable version of <code>name</code>, probably best to
     * set this to  the translated version of <code>name</code>
     */
    private String displayName;

    /**
     * A reasonably detailed description of the parameter, probably best
     * translated like <code>displayName</code>
     */
    private String description;

    /**
     * If the parameter type is <code>INTEGER</code>,  <code>HEX
     * _NUMBER</code> or <code>OCTAL_NUMBER</code>,
     * this is the units in which the parameter is measured.
     */
    private String units = "UnKnown";
    /**
     * The type that describes the type of this parameter
     */
    private ParameterType type = ParameterType.UNKNOWN;

    /**
     * True if this is a required parameter
     */
    private boolean isRequired = true;

    /**
     * True if this job parameter has been set properly
     */
    private boolean isSet = false;

    /**
     * True if the value of this job parameter is restricted to one of
     * the <code>validValues</code>.
     */
    private boolean isDiscrete = false;

    /**
     * True if this JobParameter is valid given its values
     */
    private boolean valid = true;

    /**
     * The current value of this JobParm or the value defaultValue
     * is null.
     */
    private Object currentValue;

    /**
     * The default value that this JobParm should have. If for some reason the
     * submitter does not set the value of this JobParm, the job service will
     * add this value for the submitter.
     */
    private Object defaultValue;

    /**
     * <ul>
     * <li>defined if <code>type</code> is
     * <ul>
     * <li> <code>INTEGER</code> or <code>HEX_NUMBER</code> or
     * <code>OCTAL</code> or <code>SLIDER</code> then this
     * is an Integer array of two values[0] is the min and [1] is
     * the max.,
     * </ul>
     * <li> A <code>CHOICE</code> or <code>MULTI_CHOICE</code>
     * the value of this JobParm is restricted to one value from this
     * array of Objects.
     * <li> any other type doesn't have a
     * value, and this will be null.
     * </ul>
     */
    private Object[] validValues;

    /**
     * This is a version identifier held in the class; nothing in this class reads it.
     */
    private static final String sccs_id =
        "@(#)JobParm.java\t1.21 05/08/03 SMI";

    /**
     * Default constructor.
     */
    public JobParm() {
    }

    /**
     * Creates a CHOICE or MULTI_CHOICE job parameter.
     *
     * @param name           JobParm name
     * @param displayName    JobParm display name
     * @param defaultValue   default value of the parameter
     * @param choices        choices that define the parameter
     * @param isDiscrete     if true, the parameter can only be one of the
     *                       predefined choices
     * @param description    JobParm description
     * @param isParmRequired if true this parameter is mandatory
     */
    public JobParm(String name, String displayName, Object defaultValue,
        Object[] choices, boolean isDiscrete,
        String description, boolean isParmRequired) {
        // The current value starts equal to the default, so getCurrentValue returns the default
        // until a caller sets something else.
        this.name = name;
        this.displayName = displayName;
        this.description = description;
        this.defaultValue = defaultValue;
        this.currentValue = defaultValue;
        this.isRequired = isParmRequired;
        this.type = this.type;
        // This runs after the values are stored because it reads them during validation. With
        // isDiscrete true it switches the type to CHOICE. Otherwise the type stays UNKNOWN, and
        // validateValues accepts any value for UNKNOWN.
        setValidValues(choices, isDiscrete); // validates valid values
        validateValues();
    }


    /**
     * Constructs a simple job parm.
     *
     * @param name           JobParm name
     * @param displayName    JobParm display name
     * @param type           type of this job parameter
     * @param value          value assigned to this parameter
     * @param description    JobParm description
     * @param isParmRequired if true this parameter is mandatory
     */
    public JobParm(String name, String displayName, ParameterType type,
        Object value,
        String description, boolean isParmRequired) {
        this.name = name;
        this.displayName = displayName;
        this.description = description;
        this.currentValue = value;
        this.defaultValue = value;
        // validValues is a one-element array holding the value itself, so it is never null for
        // parms built here, even when the value is null. With isDiscrete false, validation takes
        // the final validValues branch, not the per-type value checks.
        this.validValues = new Object[] { value };
        this.isRequired = isParmRequired;
        // set the type after the Values are set
        this.type = type;
        validateValues();
    }


    /**
     * Creates a copy
     *
     * @return a copy of this <code>JobParm</code> instance
     */
    public Object clone() {
        // Object.clone gives a shallow copy. The clone shares currentValue, defaultValue and the
        // validValues array with this instance, so changing an element of the array through
        // getValidValues affects both.
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            // should never get here
            return null;
        }
    }

    /**
     * Check to see if the values listed in the parm make sense at this point.
     * If properties are inconsistent or missing this will return false.
     * This should be checked at the end of construction.
     *
     * @return true if parameters have proper values.
     */
    public boolean validateValues() {
        // check to make sure all needed values are non-null.
        if (this.type == null) {
            // A null type is the only case reported as invalid before any value is looked at.
            return false;
        } else if (this.type.equals(ParameterType.UNKNOWN)) {
            // UNKNOWN is the initial type, so a parm whose type was never set always validates,
            // whatever its values.
            return true;
        } else if ((validValues == null) || isDiscrete) {
            // check to see if nulls exist
            if (defaultValue == null) {
                // Both the default and the current value must be present here. A null current
                // value fails even though getCurrentValue would fall back to the default.
                return false;
            }
            if (currentValue == null) {
                return false;
            }

            // check to see if the current value checks out
            if (this.type.equals(ParameterType.STRING) ||
                this.type.equals(ParameterType.PASSWORD)) {
                // The Class objects are looked up once and cached in static fields. Two threads
                // racing here at worst both call Class.forName for the same core class. STRING and
                // PASSWORD require the current value to be a String.
                return ((stringClass == null) ? (stringClass =
                    loadClass("java.lang.String")) : stringClass).isAssignableFrom(
                    currentValue.getClass());
            } else if (this.type.equals(ParameterType.INTEGER) ||
                this.type.equals(ParameterType.HEX_NUMBER) ||
                this.type.equals(ParameterType.OCTAL_NUMBER) ||
                this.type.equals(ParameterType.SLIDER)) {
                // Any Number subclass passes, so a Long or Double is accepted for the integer
                // types, even though intValue only reads an Integer.
                return ((numberClass == null) ? (numberClass =
                    loadClass("java.lang.Number")) : numberClass).isAssignableFrom(
                    currentValue.getClass());
            } else if (this.type.equals(ParameterType.BOOLEAN)) {
                return ((booleanClass == null) ? (booleanClass =
                    loadClass("java.lang.Boolean")) : booleanClass).isAssignableFrom(
                    currentValue.getClass());
            }
            // CHOICE, MULTI_CHOICE and any other type pass once both values are non-null.
            return true;
        } else if ((validValues != null)) {
            // integer ranges are defined by an array of two elements
            if (validValues.length != 2) {
                return true;
            }
            return ((integerClass == null) ? (integerClass =
                loadClass("java.lang.Integer")) : integerClass).isAssignableFrom(
                validValues.getClass().getComponentType());
        }
        return true; // should never get here
    }

    /**
     * Gets the type of this parm. e.g. <code>STRING</code>.
     * @return the type of this parm as described in {@link ParameterType}
     */
    public ParameterType getParameterType() {
        return type;
    }

    /**
     * Returns true if this parameter is required to be set back on submit
     * @return true if this parameter is requried.
     */
    public boolean isRequired() {
        return isRequired;
    }

    /**
     * Returns true if this parameter is constrained to one or more choices
     * @return true if this parameter is constrained to one or more choices
     */
    public boolean isDiscrete() {
        return isDiscrete;
    }

    /**
     * Sets the parameter type
     *
     * @param type parameter type as described in {@link ParameterType}
     */
    public void setParameterType(ParameterType type) {
        this.type = type;
    }

    /**
     * Sets the parameter type
     *
     * @param typeName the name of the type as described in {@link
     *                 ParameterType}
     */
    public void setParameterType(String typeName) {
        this.type = ParameterType.toParameterType(typeName);
        validateValues();
    }


    /**
     * @return the displayName
     */
    public String getDisplayName() {
        return displayName;
    }


    /**
     * @return Returns the name.
     */
    public String getName() {
        return name;
    }


    /**
     * @return Returns the description.
     */
    public String getDescription() {
        return description;
    }


    /**
     * @return the currentValue, or defaultValue if currentValue is null.
     */
    public Object getCurrentValue() {
        // Callers get null only when both the current and the default value are null.
        if (currentValue == null) {
            return defaultValue;
        }
        return currentValue;
    }


    /**
     * given a string representation of the value of this choice, this
     * method will convert the value to the correct type
     * This might need to be tweaked for other types than those directly
     * supported.
     *
     * @param stringValue UI's string value
     * @return the correct Object type of this parm. This returned object
     *         needs to be cast for usage before using
     */
    public Object setCurrentValueFromString(String stringValue) {
        // This calls equals on type, so it throws NullPointerException if setParameterType left
        // the type null. A null stringValue also throws for the BOOLEAN and CHOICE branches.
        if (this.type.equals(ParameterType.STRING) || this.type.equals(
            ParameterType.PASSWORD)) {
            // we always need to get a string, so that's what this is
            setCurrentValue(stringValue);
        } else if (this.type.equals(ParameterType.INTEGER) ||
            this.type.equals(ParameterType.HEX_NUMBER) ||
            this.type.equals(ParameterType.OCTAL_NUMBER) ||
            this.type.equals(ParameterType.SLIDER)) {
            try {
                setCurrentValue(Integer.valueOf(stringValue));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        } else if (this.type.equals(ParameterType.BOOLEAN)) {
            // Matching ignores case. Any other text leaves the current value as it was.
            if (stringValue.equalsIgnoreCase("true")) {
                setCurrentValue(Boolean.TRUE);
            }
            if (stringValue.equalsIgnoreCase("false")) {
                setCurrentValue(Boolean.FALSE);
            }
        } else if (this.type.equals(ParameterType.CHOICE)) {
            // The text is first compared with each choice by equals, so only a String choice can
            // match. This branch requires validValues to be non-null.
            boolean foundString = false;
            for (int i = 0; i < validValues.length; i++) {
                if (stringValue.equals(validValues[i])) {
                    setCurrentValue(validValues[i]);
                    foundString = true;
                }
            }
            if (!foundString) {
                try { // value is the index of the choice
                    // If no choice matches, the text is read as a zero-based index. For example,
                    // "2" selects validValues[2]. An index outside 0 to length-1 leaves the value
                    // unchanged.
                    int index = Integer.parseInt(stringValue);
                    if (index >= 0 && index < validValues.length) {
                        setCurrentValue(validValues[index]);
                    }
                } catch (Exception e) {
                    // Text that is neither a choice nor a number ends here, and the current value
                    // stays as it was.
                    e.printStackTrace();
                }
            }
        } else if (this.type.equals(ParameterType.MULTI_CHOICE)) {
            // todo: handle this case
        }
        // This returns the field, not getCurrentValue, so the result can be null even when a
        // default exists.
        return currentValue;
    }


    /**
     * Sets the value of this JobParm. Invoked by mergeArguments
     *
     * @param currentValue value to set the parm with.
     */
    public void setCurrentValue(Object currentValue) {
        // No conversion or type check happens here. The caller must pass an object that fits the
        // type rules in the class comment.
        this.currentValue = currentValue;
        validateValues();

    }


    /**
     * @return the defaultValue
     */
    public Object getDefaultValue() {
        return defaultValue;
    }


    /**
     * @return Returns the units.
     */
    public String getUnits() {
        return units;
    }


    /**
     * @param units a string shorthand for the units for this <code>JobParm</code>
     */
    public void setUnits(String units) {
        this.units = units;
    }


    /**
     * @return Returns the validValues.
     */
    public Object[] getValidValues() {
        return validValues;
    }


    /**
     * @param validValues array of validValues
     * @param isDiscrete  if true then the values only take on values in the
     *                    validValues
     */
    protected void setValidValues(Object[] validValues, boolean isDiscrete) {
        // The array is kept by reference, so later changes to the caller's array show through
        // getValidValues.
        this.validValues = validValues;
        this.isDiscrete = isDiscrete;

        // todo: check to makes sure validValues them match the type.
        if (isDiscrete) {
            // A discrete parm always becomes CHOICE, replacing any earlier type. Passing false
            // leaves the type as it was.
            this.type = ParameterType.CHOICE;
        }
        validateValues();
    }


    /**
     * If this is <code>false</code> then some check in the validity of
     * this JobParm failed. See <code>validateValues</code>.
     *
     * @return true if validity checks on the value pass.
     */
    public boolean isValid() {
        valid = validateValues();
        return valid;
    }


    /**
     * Sets the integer range of this job parm and makes it an INTEGER parm.
     *
     * @param min minimum value of this parm
     * @param max maximum value of this parm
     */
    public void setIntegerRange(int min, int max) {
        // The range is stored as a two-element validValues array. For example, setIntegerRange(1,
        // 10) gives {1, 10}.
        Integer[] bounds = new Integer[2];
        bounds[0] = new Integer(min);
        bounds[1] = new Integer(max);
        setValidValues(bounds, false);
        // isDiscrete was just set to false, so setValidValues left the type alone. This line is
        // what makes the parm INTEGER, even if it was a CHOICE before.
        this.type = ParameterType.INTEGER;
        validateValues();
    }


    /**
     * Returns an index into the validValues that represents the value
     * of this choice. If no valid values have been set or the value is
     * not among them this will return defaultValue.
     *
     * @param defaultValue value returned if no matching index is found
     * @return index into the validValues for this JobParm's value
     */
    public int choiceValue(int defaultValue) {
        if (validValues == null) {
            return defaultValue;
        }
        // The value is cast to String. A non-String value throws ClassCastException, and a null
        // value with no default throws NullPointerException. For example, choices {"low", "high"}
        // with value "high" return 1.
        String currentStringValue = (String) getCurrentValue();
        for (int i = 0; i < validValues.length; i++) {
            if (currentStringValue.equals(validValues[i])) {
                return i;
            }
        }
        return defaultValue;
    }


    /**
     * Return the value of this Job Parm as a boolean
     *
     * @return boolean value. false if not set or value violates Boolean cast
     *         assumption
     */
    public boolean booleanValue() {
        // Only a Boolean object is read. The string "true" or any other type gives false.
        Object value = getCurrentValue();
        if (value != null) {
            if (value instanceof Boolean) {
                return ((Boolean) value).booleanValue();
            }
        }
        return false; // todo: throw an exception of this
    }


    /**
     * Return the value of this Job Parm as an int
     *
     * @param defaultValue the default return value if value not found or
     *                     JobParm not set
     * @return int value. defaultValue if not set or value is not an
     *         Integer
     */
    public int intValue(int defaultValue) {
        // Only an Integer is read. Other Number types and strings give defaultValue.
        Object value = getCurrentValue();
        if (value != null) {
            if (value instanceof Integer) {
                return ((Integer) value).intValue();
            }
        }
        return defaultValue;
    }

    /**
     * Returns a human readable representation of this class.
     *
     * @return human readable String
     */
    public String toString() {
        StringBuffer buf = new StringBuffer();
        buf.append("JobParm{");
        buf.append("name=");
        buf.append(name);
        buf.append("displayName=");
        buf.append(displayName);
        buf.append(", description=");
        buf.append(description);
        buf.append(", units=");
        buf.append(units);
        buf.append(", isRequired=");
        buf.append(isRequired);
        buf.append(", isSet=");
        buf.append(isSet);
        buf.append(", isDiscrete=");
        buf.append(isDiscrete);
        buf.append(", currentValue=");
        buf.append(currentValue);
        buf.append(", defaultValue=");
        buf.append(defaultValue);
        buf.append(", validValues=");
        if (validValues != null)
            for (int ctr = 0; ctr < validValues.length; ctr++) {
                buf.append(validValues[ctr]);
            }
        buf.append("}");
        return buf.toString();
    }

    /**
     * These are lazily filled caches of the Class objects that validateValues compares against.
     */
    private static Class integerClass;

    private static Class stringClass;

    private static Class numberClass;

    private static Class booleanClass;

    /**
     * This turns the checked ClassNotFoundException into an Error, so the lookup can sit inside an
     * expression. Only core java.lang names are passed here, and every JVM provides them.
     */
    private static Class loadClass(String cl) {
        try {
            return Class.forName(cl);
        } catch (ClassNotFoundException cnfe) {
            throw new NoClassDefFoundError(cnfe.getMessage());
        }
    }
}
