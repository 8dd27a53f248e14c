/*
 * Checked exception with an optional message; neither constructor adds any other state.
 */
package com.sun.jade.device.hba.sun.io;

public class CommunicationException extends Exception {
   public CommunicationException() {
      super();
   }
   
   public CommunicationException(String message) {
      super(message);
   }
}
