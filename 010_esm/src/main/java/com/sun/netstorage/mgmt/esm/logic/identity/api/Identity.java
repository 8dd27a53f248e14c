package com.sun.netstorage.mgmt.esm.logic.identity.api;

import com.sun.jade.cim.util.CIMBeanUtil;

import java.io.Serializable;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.StringTokenizer;

public class Identity implements Comparable, Serializable {

    private static final String SCCS_ID = "@(#)Identity.java 1.17   04/01/08 SMI";

    static final long serialVersionId = -1436007311644724526L;

    private static final char DELIMITER = '%';
    
    private static final char DELIMITER1 ='[';
    private static final char DELIMITER2 =']';

	/**
	 * These arrays are parallel: reservedChar[i] is written as "[]" followed by substituteChar[i].
	 * Both must keep the same length and order, or decode will restore the wrong character.
	 */
	private static final char[] reservedChar = {DELIMITER,':','&','?','.',',','=','\'','"','/'};
	private static final char[] substituteChar = {'1','2','3','4','5','6','7','8','9','a'};



	/**
	 * Escapes the characters that toCondensedString and reconstitute use as separators, for
	 * example "a/b" becomes "a[]ab" and "x:y" becomes "x[]2y". A null argument throws
	 * NullPointerException.
	 */
	protected static String encode(String myString) {
		StringBuffer  replaceString = new StringBuffer(myString.length());
		char myChar = 0;
		int  index = -1;
		for (int i= 0; i < myString.length(); i++) {
			myChar = myString.charAt(i);
			index = -1;
			for(int j= 0; j < reservedChar.length ; j++) {
				if (myChar == reservedChar[j]) {
					index = j;
					break;
				}
			}
			if(index != -1) {//we found reserved character at index i.
				replaceString.append(DELIMITER1).append(DELIMITER2);
				replaceString.append(substituteChar[index]);
			} else
				replaceString.append((char)myChar);
		}

		return replaceString.toString();
	}

		/**
		 * Reverses encode. "[]" followed by a known substitute restores the reserved character.
		 * "[]" followed by any other character drops all three characters. "[]" at the end of the
		 * string throws IllegalArgumentException. A '[' without a following ']' is copied
		 * unchanged.
		 */
		protected static String decode(String myString) {
		StringBuffer  replaceString = new StringBuffer();
		int  length = myString.length();
		char myChar = 0;
		int  index = -1;
		for (int i= 0; i < myString.length(); i++) {
			myChar = myString.charAt(i);
			if(myChar == DELIMITER1) {
				if((length > i+1) && (myString.charAt(i+1) == DELIMITER2) ) { 
					index = -1;
					// Skips "[]" to land on the substitute character; the loop's i++ then moves
					// past it.
					i+=2;
					try {
						myChar = myString.charAt(i); //get the substitute for reserved char
					} catch(StringIndexOutOfBoundsException e) {
						throw new IllegalArgumentException("Invalid string");
					}
					// An unknown substitute character is dropped.
					for(int j= 0; j < substituteChar.length ; j++) {
						if (myChar == substituteChar[j]) {
							index = j;
							break;
						}
	
					}
					if(index != -1) {
						replaceString.append((char)reservedChar[index]);
					}
				} else {
					replaceString.append((char)myChar);//we dont have state information, i.e. is this char really an indicator of encoded reserved char, or is it just plain '['
				}
			}  else 
				replaceString.append((char)myChar);
		}

		return replaceString.toString();
	}





    /**
     * Utility method to return an Identity instance by reconstituting
     * a String representation produced by the toCondensedString() method of this
     * class.
     *
     * @param myID The String ID to reconstitute an Identity instance from.
     *
     * @return An Identity instance with a hierarchical structure consistent with the
     * intput String representation.
     *
     * @throws NullPointerException If the provided String ID parameter is null.
     */
    public static final Identity reconstitute(final String myID) {
        // Since the condensed form is a slash-delimited sequence, we
        // need to tease those apart into the symbols that form the hiearchical identity.

        // Tokenize using slash delimiter.
        final StringTokenizer tokenizer = new StringTokenizer(myID, "/");

        // Pack the tokens into an array and then pass them to the reconstitute
        // method that takes an array parameter.
        final String[] symbols = new String[tokenizer.countTokens()];
        // StringTokenizer drops empty tokens, so "a//b" and "/a/b" both yield two symbols.
        for (int i=0; i<symbols.length; i++) {
            symbols[i] = tokenizer.nextToken();
        }

        return reconstitute(symbols);
    }

    /**
     * Utility method to return an Identity instance by reconstituting
     * the symbol elements of an Identity instance from an array of String
     * symbols in hierarchical order.
     *
     * @param mySymbols The array of symbols used to reconstitute an Identity instance.  The
     * array is ordered with root level Identity element symbols first.
     *
     * @return An Identity instance with a hierarchical structure consistent with the
     * intput symbol array or null if the provided array parameter is null.
     */
    public static final Identity reconstitute(String[] mySymbols) {
        // An empty array leaves this null, the same as a null array.
        Identity result = null;

        if (mySymbols != null) {
            Identity parent = null;

            // Start with parent symbol and work our way down.        
            for (int i=0; i<mySymbols.length; i++) {
                final String symbol = mySymbols[i];

                // Extract the IdentityType String.
                final int myIndex = symbol.indexOf(':');
                // The split is at the first ':'. This works because encode escapes ':' inside
                // values. A symbol without ':' gets type UNKNOWN and is used whole as the value.
                final String type = ((myIndex > -1) ? symbol.substring(0, myIndex) : null);
                final String value = ((myIndex > -1) ? symbol.substring(myIndex+1) : symbol);
				// Decoding happens only after splitting, so an escaped ':' or '/' cannot be taken
				// for a separator.
				final String dVal = Identity.decode(value);

                // Retrieve the IdentityType object.
                final IdentityType identityType = ((type != null) ? IdentityType.getInstance(type) : IdentityType.UNKNOWN);

                final Identity current = new Identity(parent, dVal, identityType);

                parent = current;

                if (i == mySymbols.length - 1) {
                    // After traversing all symbols, we have the last 
                    // (right-most) element.
                    result = current;
                }
            }
        }

        return result;
    }


    /**
     * Normalizes the value by type: WWN and HOSTNAME are lower-cased, COP is reduced by
     * getCOPSubject, and GUID is reduced the same way unless it starts with "~". IP is resolved to
     * a textual address, which may do a name lookup; an unresolvable IP keeps the given value. A
     * null theType throws NullPointerException.
     */
    public Identity(Identity theParent,
                    String theValue,
                    IdentityType theType) {
        if (theType.equals(IdentityType.WWN) || theType.equals(IdentityType.HOSTNAME)) {
            theValue = theValue.toLowerCase();
        } else if (theType.equals(IdentityType.COP)) {
            theValue = CIMBeanUtil.getCOPSubject(theValue);
        } else if (theType.equals(IdentityType.GUID)) {
            if (theValue != null && !theValue.startsWith("~")) {
                theValue = CIMBeanUtil.getCOPSubject(theValue);
            }
        } else if (theType.equals(IdentityType.IP)) {
            try {
                theValue = InetAddress.getByName(theValue).getHostAddress();
            } catch (UnknownHostException unhe) {
                // Ignore
            }
        }

        myParent = theParent;
        myValue = theValue;
        myType = theType;
    }

    public Identity(String theValue,

                    IdentityType theType) {
        this(null, theValue, theType);
    }

    public Identity(String theValue) {
        this(theValue, IdentityType.UNKNOWN);
    }

    private Identity myParent = null;

    public boolean hasParent() {
        return myParent != null;
    }

    public Identity getParent() {
        return myParent;
    }

    public void setParent(Identity myParent) {
        this.myParent = myParent;
    }

    /**
     * The value and type are fixed at construction, but the parent can be replaced through
     * setParent.
     */
    private final String myValue;

    public String getValue() {  
		return myValue;
    }

    private final IdentityType myType;

    public boolean hasType() {
        return myType != null;
    }

    public IdentityType getType() {
        return myType;
    }

    /**
     * Returns a String representation of the Identity where the "deepness" 
     * of the Identity is represented as a slash (/) delimited sequence of 
     * block delimited type:value pair elements in the order from the root
     * parent element down to this element.
     */
    public String toCondensedString() {
		String result = null;
		
		//recursively call parent's toCondensedString()
		String parentString = null;
		if(myParent != null)
			parentString = myParent.toCondensedString();

		String encVal = Identity.encode(myValue);
		result = new StringBuffer().append(myType.toString()).append(':').append(encVal).toString();
		if (parentString != null) {
			result = new StringBuffer().append(parentString).append('/').append(result).toString();
		}
	return result;
	}

    /**
     * Compares toString forms, which hold values only. Two identities with different types can
     * therefore compare as 0. Identities that are equal but have different parents can compare as
     * non-zero. A non-Identity argument leads to compareTo(null), which throws
     * NullPointerException.
     */
    public int compareTo(Object theObject) {

        Identity myComparable = (theObject instanceof Identity) ? 
                                (Identity)theObject : null;

        String myCompareString = myComparable != null ? myComparable.toString() : null;

        return toString().compareTo(myCompareString);
    }

    /**
     * Values only, neither typed nor encoded, so this form cannot be passed to reconstitute.
     */
    public String toString() {
        String result = null;

        String parentString = myParent != null ? 
                              new StringBuffer().append(myParent.toString()).append('/').toString() : null;

        result = parentString != null ? 
                 new StringBuffer().append(parentString).append(this.getValue()).toString() : this.getValue();
        return result;
    }

    /**
     * The parent is ignored, so identical values under different parents are equal.
     */
    public boolean equals(Object theObject) {
        boolean result = false;

        if (theObject instanceof Identity) {
            final Identity theComparable = (Identity)theObject;

            result = getValue().equals(theComparable.getValue()) && 
                     getType().equals(theComparable.getType());
        }

        return result;
    }

    /**
     * Uses the value only, which stays consistent with equals because equals also requires equal
     * values.
     */
    public int hashCode() {
        return getValue().hashCode();
    }
}
