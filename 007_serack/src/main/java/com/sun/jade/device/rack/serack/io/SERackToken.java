package com.sun.jade.device.rack.serack.io;

import com.sun.jade.util.unittest.UnitTest;

import java.util.StringTokenizer;
import java.util.Vector;

/**
 * One parsed line of an API response, split into element ID, property key and value; any part may
 * be null.
 */
public class SERackToken
{
 	private String elementID;
	private String propertyKey;
	private String propertyValue;
	private static final String DOT = ".";	
	
	private static final String sccs_id = "@(#)SERackToken.java    1.0 05/22/02 SMI";
 
	public SERackToken()
	{
		elementID = null;
		propertyKey = null;
		propertyValue = null;
	}
	 
	public SERackToken(String elementID, String propertyKey, String propertyValue)
	{
		this.elementID = elementID;
		this.propertyKey = propertyKey;
		this.propertyValue = propertyValue;
	}

    /**
     * Parses one line from the API
     * @param line A single line of text from a stream read from the API
     */
    public SERackToken(String line)
    {
	elementID = null;
	propertyKey = null;
	propertyValue = null;
	int delim;
	int delim2;
	
	// StringTokenizer to split the 1st token into elementId.PropertyId.
	StringTokenizer tokenizer = new StringTokenizer(line, "\t\n\r\f");
	if (tokenizer.hasMoreTokens())
	{
	    String token = tokenizer.nextToken();
	    
	    // Skip tokens starting with '_'
	    if (token.substring(0, 1).equals("_")) 
	    	return;
	    
	    // Find the 1st two delimiters ('.') in the first token.
	    delim = token.indexOf(".");
	    // When there is no first '.', the search starts at index 0 and may also return -1; the
	    // delim check below handles that case.
	    delim2 = token.indexOf(".", delim + 1);
	    
	    if (delim != -1)
	    {
		// With more than two dots only the first two count, so "a.b.c.d" gives element "a.b" and
		// key "c.d". Example: "fcPort.1.LocalPortWWN" gives delim 6 and delim2 8, so the element
		// is "fcPort.1" and the key is characters 9 to 21, "LocalPortWWN".
		if (delim2 != -1)
		{
		    // If there are two delimiters, then the first token is elementId.PropertyId
		    // E.g. "lunPort.8.lunLnctStltLnkFlt	0"
		    elementID = token.substring(0, delim2);
		    // The propertyKey runs to the end of the first token
		    propertyKey = line.substring(delim2 + 1, token.length());
		}
		else
		{
		    // If there is only one delimiter, then the first token is <elementType>.<id>
		    // E.g. "switch.uniqueid	switch-509"
		    elementID = token.substring(0, delim);
		    // The propertyKey runs to the end of the first token
		    propertyKey = line.substring(delim + 1, token.length());
		}

		// Only the second tab-separated token becomes the value; later tokens are ignored, and the
		// value stays null when there is none.
		if (tokenizer.hasMoreTokens())
			propertyValue = tokenizer.nextToken();
	    }
	}
    }

    public String getElementID()
    {
        return elementID;    
    }

    public String getPropertyKey()
    {
        return propertyKey;    
    }

    public String getPropertyValue()
    {
        return propertyValue;    
    } 
    
    public String toString()
	{
		return (new StringBuffer().append(elementID).append(",").append(propertyKey).
			append(",").append(propertyValue).toString());
	}
	
	/**
	 * Find a SERackToken that contains the indicated elementID.
	 *
	 * @param list A Vector containing SERackTokens
	 * @param id The elementID being searched for
	 * @return A SERackToken containing the elementID, or null
	 * if it's not found
	 */
	public static SERackToken findID (Vector list, String id)
	{
		if ((list == null) || (id == null))
			return (null);
			
		for (int i = 0; i < list.size(); i++)
		{
			SERackToken retval = (SERackToken) list.get(i);
			
			if (id.equals(retval.getElementID()))
			{
				return (retval);
			}
		}
		return (null);
	}

	/**
	 * Find a SERackToken that contains the indicated property.
	 *
	 * @param list A Vector containing SERackTokens.
	 * @param key The propertyKey being search for.	
	 * @return A SERackToken containing the propertyKey, or null
	 * if it's not found.
	 */
	public static SERackToken findToken(Vector list, String key)	
	{
		if ((list == null) || (key == null))
			return (null);
			
		for (int i = 0; i < list.size(); i++)
		{
			SERackToken retval = (SERackToken) list.get(i);
			
			// Tokens whose key is null never match, because equals(null) is false.
			if (key.equals(retval.getPropertyKey()))
			{
				return (retval);
			}
		}
		return (null);
	}

	public static SERackToken findToken(Vector list, String elementID, 
										String propertyKey)
	{
		if ((list == null) || (elementID == null) || (propertyKey == null))
			return (null);
		
		for (int i = 0; i < list.size(); i++)
		{
			SERackToken retval = (SERackToken) list.get(i);
			
			if (propertyKey.equals(retval.getPropertyKey()) &&
				elementID.equals(retval.getElementID()))
			{
				return (retval);
			}
		}
		return (null);
	}

	/**
	 * Finds the token with the given propertyKey and propertyValue.
	 *
	 * @param list A Vector containing SERackTokens
	 * @param key The propertyKey being search for
	 * @param value The propertyValue being searched for
	 * @return A SERackToken containing the pair, or null
	 * if it's not found
	 */
	public static SERackToken findTokenID (Vector list, String key, String value)
	{
		if ((list == null) || (key == null) || (value == null))
			return (null);
			
		for (int i = 0; i < list.size(); i++)
		{
			SERackToken retval = (SERackToken) list.get(i);
			
			if (key.equals(retval.getPropertyKey()))
			{
				if (value.equals(retval.getPropertyValue()))
				{
					return (retval);
				}
			}
		}
		return (null);
	}

	/**
	 * Takes the incomming String and converts to a set of SERackToken objects
	 * The first line of the response must be "OK", otherwise no tokens are returned
	 *
	 * @param response This is the response from the API
	 * @return Returns a Vector of SERackTokens
	 */
	public static Vector createTokens (String response)
	{
		Vector values = new Vector();
		int lastIndex = 0;
		int currentIndex = 0;

		try
		{
			// Check for a sane response
			currentIndex = response.indexOf("\n");

			// With no newline, currentIndex is -1 and substring throws, which ends in the catch
			// with an empty result.
			if ("OK".equals(response.substring(lastIndex, currentIndex)))
			{
			    // Advance past this line
			    lastIndex = currentIndex + 1;
			    // The loop ends only when indexOf returns -1 and substring throws, so a final line
			    // without a trailing '\n' is never parsed.
			    while (true) // ... until something terminates us.
			    {
				currentIndex = response.indexOf("\n", lastIndex);
				SERackToken value = 
				    new SERackToken(response.substring(lastIndex, currentIndex));
				// Lines that were skipped or had no '.' leave the element ID null and are dropped
				// here.
				if (value.getElementID() != null)
					values.add(value);
	
				// Advance past this line
				lastIndex = currentIndex + 1;
			    }
			}
		}
		catch (StringIndexOutOfBoundsException e)
		{
			// We're done
			return values;
		}
		
		return values;
	}
 
	/**
     * @testharness Test methods of this class that do not test an exception
     *	explicitly.
     */
    public static class Test extends UnitTest {
	
	static void main(String args[]) throws Exception {
	 
	    UnitTest self = new UnitTest();
	    
	    SERackToken myToken = 
		new SERackToken("fcPort.1.LocalPortWWN\t200700c0dd00b1f4");
	    
	    // Test ability to parse
	    self.assertEquals("fcPort.1", myToken.getElementID());	    
	    self.assertEquals("LocalPortWWN",myToken.getPropertyKey());
	    self.assertEquals("200700c0dd00b1f4",myToken.getPropertyValue());
	    self.assertNotEquals("flapJack",myToken.getPropertyValue());
	}    
    } // class: Test
 
}
