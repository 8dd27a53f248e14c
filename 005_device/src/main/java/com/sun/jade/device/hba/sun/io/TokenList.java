/*
 * Turns the text of an HBA report into a list of Token entries and answers lookups against it,
 * either by property key alone or by element ID plus key. The string, int and float getters all
 * sit on those two lookups, and the assertCondition methods compare a found value with an expected
 * one. Each lookup returns the first matching entry, so when several lines share a key the
 * earliest line wins.
 */
package com.sun.jade.device.hba.sun.io;

import com.sun.jade.device.util.DeviceProperties;
import com.sun.jade.util.unittest.UnitTest;

import java.util.Vector;

/**
 *
 * Use Token class to represent HBA report data
 *
 */
public class TokenList implements DeviceProperties {
   private static final String sccs_id = "@(#)TokenList.java 1.0 05/22/02 SMI"; 

   /**
    * Parsed entries in report order; the Vector constructor stores the caller's vector itself
    * rather than a copy, so later changes to it show up here.
    */
   Vector list = null;

   /**
    * Reads nothing unless the first line contains "<pre>"; each later line ended by a newline
    * becomes a Token, and lines for which the Token keeps no element ID (no dot, a leading
    * underscore, blank) are dropped. The loop has no exit test: it ends when indexOf finds no more
    * newlines and substring(j, -1) throws, which is caught, so text after the final newline is
    * never read. A string with no newline at all leaves the list empty.
    */
   public TokenList(String stringToParse) {
      Vector tokens = new Vector();
      int i,j;
      i = 0;
      j = 0;
    try {
      i = stringToParse.indexOf("\n");
      String header = stringToParse.substring(0,i);
	  if (header.indexOf ("<pre>") != -1) {
         j = i+1;
         while (true) {
            i = stringToParse.indexOf("\n", j);
            Token token = new Token (stringToParse.substring(j, i));
            if (token.getElementID() != null)
               tokens.add (token);
            j = i+1;
         }
      }
    } catch (StringIndexOutOfBoundsException e) {
    }

      list = tokens;
   }

   public TokenList (Vector list) {
      this.list = list;
   }


   /**
    * Matches on the key only, ignoring the element ID, and returns null for a null key, a null
    * list or no match.
    */
   public Token findToken(String propertyKey) {
      if (list == null || propertyKey == null) return null;
      for(int i = 0; i < list.size(); i++) {
        Token Token = (Token) list.get(i);
        if (propertyKey.equals(Token.getPropertyKey())) {
            return Token;
        }
      }
      return null;
   }

   public Token findToken(String elementID, String propertyKey) {
      if (list == null || elementID == null || propertyKey == null) return null;
      for(int i = 0; i < list.size(); i++) {
        Token token = (Token) list.get(i);
        if (propertyKey.equals(token.getPropertyKey()) &&
            elementID.equals(token.getElementID())) {
            return token;
        }
      }
      return null;
   }

   public String getStringValue (String key) {
      Token token = findToken (key);
      if (token == null)
         return null;
      return token.getPropertyValue();
   }

   public String getStringValue (String elementID, String key) {
      Token token = findToken (elementID, key);
      if (token == null)
         return null;
      return token.getPropertyValue();
   }

   /**
    * Throws IllegalArgumentException when no entry matches; a value that is not a decimal integer
    * makes the Integer constructor throw NumberFormatException instead.
    */
   public int getIntValue (String elementID, String key) {
      Token token = findToken (elementID, key);
      if (token == null)
         throw new IllegalArgumentException ();
      return new Integer (token.getPropertyValue()).intValue();
   }

   public int getIntValue (String key) {
      Token token = findToken (key);
      if (token == null)
         throw new IllegalArgumentException ();
      return new Integer (token.getPropertyValue()).intValue();
   }

   /**
    * Same lookup as getIntValue but parsed as a float, with the same IllegalArgumentException when
    * the key is absent.
    */
   public float getFloatValue (String key) {
      Token token = findToken (key);
      if (token == null)
         throw new IllegalArgumentException ();
      return new Float (token.getPropertyValue()).floatValue();
   }

   public float getFloatValue (String elementID, String key) {
      Token token = Token.findToken (list, elementID, key);
      if (token == null)
         throw new IllegalArgumentException ();
      return new Float (token.getPropertyValue()).floatValue();
   }
   /**
    * A missing entry raises TokenListException with the element ID and key joined by a comma as
    * its argument; otherwise the result is true only on an exact, case-sensitive match of the
    * stored value.
    */
   public boolean assertCondition (String elementID, String key,
      String value) throws TokenListException {
      Token token = Token.findToken (list, elementID, key);
      if (token == null)
         throw new TokenListException ("No Token Found",
            new StringBuffer().append(elementID).append(",").
            append(key).toString());
      return (token.getPropertyValue().equals (value));
   }

   public boolean assertCondition (String key, String value)
      throws TokenListException {
      Token token = Token.findToken (list, key);
      if (token == null)
         throw new TokenListException
            ("token.exception.noToken", key);
      return (token.getPropertyValue().equals (value));
   }

   public static class Test extends UnitTest {
      public void test() throws TokenListException {
         // These lines parse to element a.b, key c, value 5 and element d.e, key f, value 6,
         // because a key with two dots keeps everything before the second dot as the element ID.
         String stringToParse = "<pre>\na.b.c\t5\nd.e.f\t6\n";
         TokenList list = new TokenList (stringToParse);
         assertCondition (list.assertCondition ("a.b", "c", "5"));
         assertCondition (list.assertCondition ("f", "6"));
         assertCondition (list.getIntValue ("f") == 6);
         assertEquals (list.findToken ("none"), null);
      }
   }
}
