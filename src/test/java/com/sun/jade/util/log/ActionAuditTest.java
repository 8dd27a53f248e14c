/*
 * Checks that ActionAudit.log appends one time-stamped line per call to action.log in the folder
 * that storade.actionAuditSaveDir names.
 */
package com.sun.jade.util.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;

public class ActionAuditTest {

    @Test
    public void appendsToActionLogInTheConfiguredFolder() throws Exception {
        File dir = Files.createTempDirectory("audit").toFile();
        // A fresh temp folder means the file holds only the two lines written here.
        System.setProperty("storade.actionAuditSaveDir", dir.getPath());

        ActionAudit.log("first");
        ActionAudit.log("second");

        List lines = Files.readAllLines(new File(dir, "action.log").toPath());
        assertEquals(2, lines.size());
        // Each line is [hh:mm:ss], then ACTION AUDIT>, then the message, in call order.
        assertTrue(((String) lines.get(0)).matches("\\[\\d\\d:\\d\\d:\\d\\d\\]ACTION AUDIT>first"));
        assertTrue(((String) lines.get(1)).endsWith("ACTION AUDIT>second"));
    }
}
