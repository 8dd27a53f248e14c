package com.sun.netstorage.mgmt.esm.logic.zoning.api;

import java.util.ArrayList;
import java.util.List;

/**
 * A simple enum class.  This is used to create C-like enum classes, without bothering with
 * a complicated Java enum class.
 * <p>
 * To create an enum class, extend this class and create its instances, for example:
 * <pre>
 *     public static final MyEnumClass a = new MyEnumClass("a");
 *     public static final MyEnumClass b = new MyEnumClass("b");
 * </pre>
 *
 */
public class Enum {

    /**
     * Leaves name null and ordinal 0, and does not register the instance, so size() does not count
     * it and get() cannot return it.
     */
    public Enum() {}

    /**
     * The counter and list are static in Enum itself, so every subclass shares them. For example,
     * if subclass A creates a and b (ordinals 0 and 1) and subclass B then creates c, c gets
     * ordinal 2, and size() returns 3.
     */
    protected Enum(String name) {
        this.name = name;
        ordinal = numberOfEnums++;
        list.add(this);
    }

    protected static int numberOfEnums = 0; // number of created enum instances
    protected static List list = new ArrayList(); // list of instances created

    /** @return the name of this enum instance.  Usually this is the same string used by the constructor. */
    public String toString() {
        return name;
    }

    /** @return the ordinal of this enum instance, i.e., the number in order in which it was passed to the
        constructor, starting at zero, like an array index. */
    public int getOrdinal() {
        return ordinal;
    }

    /** @return The number of instances of this class created. */
    public static int size() {
        return numberOfEnums;
    }

    /**
     * Return the enum instance created in position <b>index</b> in the list of created instances
     * (the first created is number 0, the second is 1, etc.).
     * @param index
     * @return The instance of this enum class created, counting from zero, in the order which they were
     * created.
     */
    public static Enum get(int index) {
        // index must be in the range 0 to size()-1; otherwise List.get throws
        // IndexOutOfBoundsException.
        return (Enum)list.get(index);
    }

    /**
     * @pre   obj can be cast to the same class as "this" without errors
     * @param obj - another Enum to compare to this one
     * @return Two instances are equal if their names are equal.
     */
    public boolean equals(Object obj) {
        // Only names are compared, so instances of different subclasses with the same name are
        // equal. A null or non-Enum argument makes the cast or field access throw, and the catch
        // turns that into false.
        try {
            Enum e = (Enum) obj;
            return name.equals(e.name);
        }
        catch (Exception e) {
            return false;
        }
    }

    /**
     * @return Our name's hashCode
     */
    public int hashCode() {
        return name.hashCode();
    }


    private String name;
    private int ordinal;

    private static final String sccs_id = "@(#)Enum.java 1.2    03/10/01 SMI";
}
