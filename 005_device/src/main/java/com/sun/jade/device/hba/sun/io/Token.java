package com.sun.jade.device.hba.sun.io;

import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Used in conjunction with TokenList.
 * This allows a string of the format:
 *
 * foo.bar&lt;tab&gt;100 to be converted into the following:
 *
 * elementID = foo
 * propertyKey = bar
 * propertyValue = 100
 *
 * When the key holds two dots (a.b.c), the element ID is
 * everything before the second dot (a.b).  Lines starting
 * with an underscore are ignored.
 *
 * This allows to access like the following to retrieve them
 * after creation where the above string was probably
 * a part of a line delimited stream and getString was a 
 * method given a buffer that was returning the next line.
 *
 * Token token = new Token (getString());
 * if ("foo".equals(token.getElementID()))
 *    doSomethingWith (token.getPropertyKey(), token.getPropertyValue());
 *
 */
public class Token {
   
   private String elementID = null;
   private String propertyKey = null;
   private String propertyValue = null;
   private static final String DOT = ".";
   private static final String sccs_id = "@(#)Token.java	1.1 06/20/02";

   public Token() {}

   public Token(String elementID, String propertyKey, String propertyValue) {
      this.elementID = elementID;
      this.propertyKey = propertyKey;
      this.propertyValue = propertyValue;
   }

   /**
    * Parses one tab-separated line: the first field is the dotted key, the second the value. With
    * two dots the element ID runs up to the second dot. So "hba.0.PortWWN\t5" gives element
    * "hba.0", key "PortWWN", value "5", and "a.b.c.d" gives element "a.b", key "c.d". A first
    * field with no dot leaves all three fields null.
    */
   public Token(String line) {
      // Spaces are not delimiters, so keys such as "CRC errors" stay whole.
      StringTokenizer st = new StringTokenizer(line, "\t\n\r\f");
      if (st.hasMoreTokens()) {
         String separate = st.nextToken();

         // StringTokenizer never returns an empty token, so taking the first character is always
         // in range.
         if (separate.substring(0,1).equals("_"))
            return;

         int firstSep = separate.indexOf(DOT);
         // Searched even when there is no first dot; the result is used only when firstSep was
         // found.
         int secondSep = separate.indexOf(DOT, firstSep+1);
         if (firstSep != -1) {
            if (secondSep != -1) {
               elementID = separate.substring(0, secondSep);
               propertyKey = line.substring(secondSep+1, separate.length());
            } else {
               elementID = separate.substring(0, firstSep);
               propertyKey = line.substring(firstSep+1, separate.length());
            }
            // A line with a key but no value leaves propertyValue null.
            if (st.hasMoreTokens())
               propertyValue = st.nextToken();
         }
      }
   }

   public String getElementID() {
      return elementID;
   }

   public String getPropertyKey() {
      return propertyKey;
   }

   public String getPropertyValue() {
      return propertyValue;
   }
   public String toString() {
      return new StringBuffer().append(elementID).append(",").
         append(propertyKey).append(",").append(propertyValue).
         toString();
   }

   /**
    * Returns the first match in list order, so later duplicates are never seen. Every element must
    * be a Token or the cast throws ClassCastException.
    */
   public static Token findID(Vector vector, String elementID) {
      if (vector == null || elementID == null) return null;
      for(int i = 0; i < vector.size(); i++) {
        Token token = (Token) vector.get(i);
        if (elementID.equals(token.getElementID())) {
            return token;
        }
      }
      return null;
   }


   public static Token findToken(Vector vector, String propertyKey) {
      if (vector == null || propertyKey == null) return null;
      for(int i = 0; i < vector.size(); i++) {
        Token token = (Token) vector.get(i);
        if (propertyKey.equals(token.getPropertyKey())) {
            return token;
        }
      }
      return null;
   }

   public static Token findToken(Vector vector, String elementID, String propertyKey) {
      if (vector == null || elementID == null || propertyKey == null) return null;
      for(int i = 0; i < vector.size(); i++) {
        Token token = (Token) vector.get(i);
        if (propertyKey.equals(token.getPropertyKey()) &&
            elementID.equals(token.getElementID())) {
            return token;
        }
      }
      return null;
   }

   public static Token findTokenID (Vector vector, String propertyKey,
      String propertyValue) {
      if  (vector == null || propertyKey == null || propertyValue == null)
         return null;
      for (int i = 0; i < vector.size(); i++) {
         Token token = (Token) vector.get(i);
         if (propertyKey.equals(token.getPropertyKey()) &&
            propertyValue.equals(token.getPropertyValue())) {
            return token;
         }
      }
      return null;
   }

   /**
    * Parses every line following an "OK" header line; parsing ends
    * when no further newline is found.
    */
   public static Vector createTokens(String stringToParse) {
      Vector tokens = new Vector();
      int i,j;
      i = 0;
      j = 0;
    try {
      // The loop ends only when indexOf returns -1 and substring throws the caught
      // StringIndexOutOfBoundsException. Text after the last newline is therefore dropped, and
      // input with no newline yields an empty Vector. Null input throws NullPointerException,
      // which is not caught.
      i = stringToParse.indexOf("\n");
      String header = stringToParse.substring(0,i);
	  // The header must be exactly "OK"; a trailing "\r" or space fails the test and nothing is
	  // parsed.
	  if ("OK".equals (header)) {
         j = i+1;
         while (true) {
            i = stringToParse.indexOf("\n", j);
            Token token = new Token (stringToParse.substring(j, i));
            // Underscore lines and lines without a dot have no element ID and are dropped.
            if (token.getElementID() != null)
               tokens.add (token);
            j = i+1;
         }
      }
    } catch (StringIndexOutOfBoundsException e) {
    }

      return tokens;
   }
}
