/*
 * Holds a 16-character hexadecimal world wide name, checked on construction and stored in upper
 * case so that later comparisons ignore the case of the input.
 */
package com.sun.netstorage.mgmt.esm.logic.domainmodel.api;

/**
 *  This class requires that string be formatted with hexadecimal
 *  digits, with upper and lower case digits treated as the same.
 */
public class WWN {

    private static final String HEXDIGITS = "0123456789ABCDEF";

    private static final int WWN_LENGTH = 16;

    private final String wwn;

    public WWN( final String wwn ) {
        // A null or invalid string throws; for example "21000020375a1b2c" passes and is stored as
        // "21000020375A1B2C".
        if ( ( null != wwn ) && isValid( wwn ) ) {
            this.wwn = wwn.toUpperCase( );
        } else {
            throw new IllegalArgumentException( " Invalid WWN string" );
        }
    }

    public boolean equals( Object test ) {        
        // A non-WWN argument fails the cast and a null one fails on toString(); both are caught
        // and yield false.
        try {
              WWN compareTo = (WWN ) test;
              if( compareTo.toString().equals(wwn)){
                  return true;
              } else {
                  return false;
              }                
         
        }
        catch ( Exception e ) {
            return false;
        } 

}    

    public int hashCode() {
        return wwn.hashCode( );
    }

    public String toString( ) {
        return wwn;
    }

    public boolean equalsString( String name ) {
        // Exact match against the stored upper-case text, so a lower-case argument never matches.
        if ( name.equals( wwn ) ) {
            return true;
        }
        return false;
    }

    private boolean isValid( final String wwn ) {
        if ( ( wwn.length( ) == WWN_LENGTH ) && isHexString( wwn ) ) {
            return true;
        }
        return false;
    }


    private boolean isHexString( final String s ) {
        // Upper-cases first, so lower-case a to f are found in HEXDIGITS.
        char[ ] t = s.toUpperCase( ).toCharArray( );
        for ( int i = 0; i < t.length; i++ ) {
            if ( HEXDIGITS.indexOf( t[ i ] ) == -1 ) return false;
        }
        return true;
    }

}
