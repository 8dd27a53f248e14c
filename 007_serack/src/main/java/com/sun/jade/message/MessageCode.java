package com.sun.jade.message;

/**
 * PLACEHOLDER for the message code (owner: issue19); replaced at the merge.
 */
public class MessageCode {

    public MessageCode(String key, int severity) {
    }
}
