package com.sun.jade.device.rack.serack.io;

import com.sun.jade.util.unittest.UnitTest;

import java.util.Vector;

/**
 * This is a simple class for dealing with a list of SERackTokens
 */
public class SERackTokenList 
{
	private static final String sccs_id = "@(#)SERackTokenList.java	1.0 05/22/02 SMI";
		
	/**
	 * May be shared with the caller when built from a Vector; it is null only if that Vector was
	 * null.
	 */
	Vector list;			// List of SERackTokens

	/**
	 * Takes the incomming String and converts to a set of SERackToken objects,
	 * one per newline-terminated line.
	 *
	 * @param response This is the response from the API
	 */
	public SERackTokenList(String response)
	{
		Vector values = new Vector();
		int lastIndex = 0;
		int currentIndex = 0;

		try
		{
			// The loop ends only through the StringIndexOutOfBoundsException raised when no
			// further '\n' exists, so list is always assigned in the catch.
			while(true)
			{
				currentIndex = response.indexOf("\n", lastIndex);

				// Parse a line of text
				SERackToken value = new SERackToken(response.substring(lastIndex, currentIndex));
				
				if (value.getElementID() != null)
					values.add(value);
	
				// Advance past this line
				lastIndex = currentIndex + 1;
			}
		}
		catch (StringIndexOutOfBoundsException e) 
		{
			// All done
		    	list = values;
		    	return;
		}
	}
	 
	 /**
	  * Use this constructor if you already have a vector of SERackTokens
	  * The vector will be used as the internal list
	  *
	  * @param list The Vector of SERackTokens
	  */
	public SERackTokenList(Vector list)
	{
		// Stores the reference, not a copy, so later changes the caller makes to the Vector show
		// up in lookups.
		this.list = list;
	}
	
	
	/**
	 * Find a SERackToken that contains the indicated property.
	 *
	 * @param key The propertyKey being search for
	 * @return A SERackToken containing the propertyKey, or null if it's not found
	 */
	public SERackToken findToken(String key)
	{
		if ((list == null) || (key == null))
			return (null);
			
		for (int i = 0; i < list.size(); i++)
		{
			SERackToken retval = (SERackToken) list.get(i);
			
			if (key.equals(retval.getPropertyKey()))
			{
				return (retval);
			}
		}
		return (null);
	}

	/**
	 * Find a SERackToken that contains the indicated elementId and property.
	 *
	 * @param elementID The elementID being search for
	 * @param propertyKey The propertyKey being search for
	 * @return A SERackToken containing the pair, or null if it's not found
	 */
	public SERackToken findToken(String elementID, String propertyKey)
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
	 * Find an element property by providing the property name, e.g. 'lunId'
	 * In cases where there are multiple instances of this in the list, the
	 * first found will be returned.
	 *
	 * @param propertyKey The propertyKey of interest
	 * @return value The String value of the property, or null if the property
	 * was not found
	 */
	public String getStringValue(String propertyKey)
	{
		SERackToken temp = findToken(propertyKey);
		
		if (temp == null)
			return (null);
		else
			return (temp.getPropertyValue());
	}

	/**
	 * Find an element property by providing the elementID and property name,
	 * e.g. 'lunId'
	 *
	 * @param elementID The elementID of interest
	 * @param propertyKey The propertyKey of interest
	 * @return value The String value of the property, or null if the property
	 * was not found
	 */
	public String getStringValue(String elementID, String propertyKey)
	{
		SERackToken temp = findToken(elementID, propertyKey);
		
		if (temp == null)
			return (null);
		else
			return (temp.getPropertyValue());
	}
	
	/**
	 * Returns integer value of indicated element
	 * @param element The elementID being referred to, e.g. 'fcPort.5'
	 * @param propertyKey The property key being referred to, e.g. 'loginCount'
	 * @return The value of elementID.propertyKey as an int value
	 */
	public int getIntValue(String element, String propertyKey) throws SERackException
	{
		SERackToken token = findToken(element, propertyKey);
		
		if (token == null)
			throw new SERackException("serack.exception.noToken", element + "," + propertyKey);
		
		try
		{
			// Integer.valueOf(null) throws NumberFormatException, so a token without a value ends
			// in the catch below.
			return (Integer.valueOf(token.getPropertyValue()).intValue());
		}
		catch (Exception e)
		{
			throw new SERackException (e.getLocalizedMessage());
		}
	}	

	/**
	 * Returns integer value of given propertyKey
	 * @param propertyKey The property key being referred to, e.g. 'loginCount'
	 * @return The value of the propertKey as an int value
	 */
	public int getIntValue(String propertyKey) throws SERackException
	{
		SERackToken token = findToken(propertyKey);
		
		if (token == null)
			throw new SERackException("serack.exception.noToken", propertyKey);
		
		try
		{
			return (Integer.valueOf(token.getPropertyValue()).intValue());
		}
		catch (Exception e)
		{
			throw new SERackException (e.getLocalizedMessage());
		}
	}	
	
	/**
	 * Returns float value of indicated element
	 * @param element The elementID being referred to, e.g. 'fcPort.5'
	 * @param propertyKey The property key being referred to, e.g. 'loginCount'
	 * @return The value of elementID.propertyKey as a float value
	 */
	public float getFloatValue(String element, String propertyKey) throws SERackException
	{
		// Same lookup as findToken(element, propertyKey), done through the static helper on the
		// same list.
		SERackToken token = SERackToken.findToken(list, element, propertyKey);
		
		if (token == null)
			throw new SERackException("serack.exception.noToken", element + "," + propertyKey);
		
		try
		{
			// Float.valueOf throws NullPointerException on a missing value; the broad catch turns
			// that into a SERackException as well.
			return (Float.valueOf(token.getPropertyValue()).floatValue());
		}
		catch (Exception e)
		{
			throw new SERackException (e.getLocalizedMessage());
		}
	}	

	/**
	 * Attempts to produce a unique list of all elementIDs in the SERackTokenList object
	 */
	public Vector getElementIDs()
	{
		Vector retval = new Vector();
		
		if (list == null)
			return retval;
		
		for (int i = 0; i < list.size(); i++)
		{
			SERackToken element = (SERackToken) list.get(i);
			
			if (! retval.contains(element.getElementID()))
			{
				retval.add(element.getElementID());
			}
		}
		
		return retval;
	}
	
	/**
     * @testharness Test methods of this class that do not test an exception
     *	explicitly.
     */
	public static class Test extends UnitTest {
	
		static void main(String args[]) throws Exception {
	 
			UnitTest self = new UnitTest();
	    
			SERackTokenList myList = 
			    new SERackTokenList("fcPort.1.CRC\t0\n"+
						"fcPort.1.LocalPortWWN\t200700c0dd00b1f4\n" +
						"fru.1.fruSlot\t1\n" +
						"fru.1.fruType\tswitch\n" +
						"fru.2.fruSlot\t2\n" +
						"fru.2.fruType\tdiskDrive\n" +
						"lun.107.lunCapacity\t1024\n" +
						"lun.107.lunId\tVDRV011\n" +
						"fru.3.capacity\t90.7\n" +
						"fru.3.name\tG9862\n");
			
			// Test ability to find by propertyKey
			self.assertNotNull(myList.findToken("fruSlot"));
			
			// Test that a valid propertyKey returns a valid propertyValue
			self.assertEquals("VDRV011",myList.findToken("lunId").getPropertyValue());
			
			// Test that an invalid propertyKey returns no object
			self.assertNull(myList.findToken("status"));
			
			// Test that the search by elementID.propertyKey works
			self.assertEquals("diskDrive", myList.findToken("fru.2", "fruType").getPropertyValue());
			
			// Test that we can get an integer value and a float value
			self.assertCondition("Did not get 1024 as an integer", 1024 == myList.getIntValue("lun.107","lunCapacity"));
			// An exact float comparison works because both sides convert "90.7" to the same float
			// value.
			self.assertCondition("Did not get 90.7 as a float", 90.7f == myList.getFloatValue("fru.3","capacity"));
			
			// Test that we can create a list of unique elementID's
			self.assertNotNull(myList.getElementIDs());
			// The five unique IDs are fcPort.1, fru.1, fru.2, lun.107 and fru.3.
			self.assertCondition("Inaccurate count of unique element IDs", 5 == myList.getElementIDs().size());
			
			
		}    
    } // class: Test
} // class SERackTokenList
