/*
 * Checked exception whose message is looked up through the HBA service localizer, so callers pass
 * a message key plus up to three arguments that are formatted into the localized text.
 */
package com.sun.jade.device.hba.sun.io;

import com.sun.jade.device.hba.sun.service.Messages;
import com.sun.jade.util.locale.Localizer;
import com.sun.jade.util.unittest.UnitTest;

public class TokenListException extends Exception {
   private static final Localizer msgs = Messages.getLocalizer();
   private static final String sccs_id = "@(#)TokenListException.java	1.3 06/21/02"; 

   public TokenListException (String key) {
      super (msgs.getString(key));
   }

   public TokenListException (String key, Object o) {
      super (msgs.getFormattedString(key, o));
   }

   public TokenListException (String key, Object o1, Object o2) {
      super (msgs.getFormattedString(key, o1, o2));
   }

   public TokenListException (String key, Object o1, Object o2, Object o3) {
      super (msgs.getFormattedString(key, o1, o2, o3));
   }

   /**
    * Exercises every constructor with the same key and an Integer argument, so only lookup or
    * formatting failures would show.
    */
   public static class Test extends UnitTest {
      public void test() {
         Integer i = new Integer (0xCEE5);
         new TokenListException ("token.exception.error");
         new TokenListException ("token.exception.error", i);
         new TokenListException ("token.exception.error", i, i);
         new TokenListException ("token.exception.error", i, i, i);
      }
   }
}
