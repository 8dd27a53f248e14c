package com.sun.jade.device.fcswitch.fibrealliance.service;

import com.sun.jade.util.log.Report;

import java.util.Properties;

public class SwitchEnhancedPropertyHelper {

   public static final String sccs_id = "@(#)SwitchEnhancedPropertyHelper.java\t1.2 04/23/03 SMI";

   protected static Properties getExtraSwitchProperties (Properties orig, String enterNum) {
      // Starts as orig so that any failure below returns the caller's properties unchanged, never
      // null.
      Properties result = orig;

      try {
         // An IllegalArgumentException is logged at debug level; any other exception is dropped
         // silently.
         SwitchModelHelper smH = new SwitchModelHelper(enterNum, orig);

         result = smH.getExtraSwitchProperties();
      } catch (IllegalArgumentException e) {
         /*
          * An unrecognized exception. Just log the error as not all denoted devices 
          * will be recognized.
          */
         Report.debug.log(e.toString());
      } catch (Exception e) {
         // Other unrecognized exceptions will just be ignored.
      }
      
      return result;
   }
}
