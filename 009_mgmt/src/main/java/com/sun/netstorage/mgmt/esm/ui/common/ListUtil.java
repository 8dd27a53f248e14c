/*
 * Converts between String arrays and lists or sets, returning an empty result instead of throwing
 * when the input is null.
 */
package com.sun.netstorage.mgmt.esm.ui.common;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class ListUtil {

    public static final String[] toArray( String[] target,
                                          List list    ) {
        // The passed target is only reassigned, never filled, so callers must use the returned
        // array. A null list raises a NullPointerException, which is caught so that
        // Constants.NULL_STRING_ARRAY is returned instead.
        try {
            target = (String[])list.toArray(Constants.NULL_STRING_ARRAY);
            return target;
        } catch ( NullPointerException npe ) {
        }
        return Constants.NULL_STRING_ARRAY;
    }

    public static final String[] toArray( String[] target,
                                          Set set      ) {
        try {
            target = (String[])set.toArray(Constants.NULL_STRING_ARRAY);
            return target;
        } catch ( NullPointerException npe ) {
        }
        return Constants.NULL_STRING_ARRAY;
    }

    /**
     * Return a list using the provided array as values
     * @param sa The source array
     */
    public static final List toList( String[] sa ) {
        List l = null;

        // A null array makes sa.length throw, and the catch then returns a new empty ArrayList;
        // otherwise the elements keep their order, nulls included.
        try {
            l = new ArrayList( sa.length );

            for ( int i = 0; i < sa.length; i++ ) {
                l.add( sa[i] );
            }

            return l;
        } catch ( NullPointerException npe ) {
        }

        l = new ArrayList();
        return l;
    }
}
