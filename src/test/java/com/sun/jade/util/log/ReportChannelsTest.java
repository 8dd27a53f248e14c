package com.sun.jade.util.log;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

/**
 * The Report channels as a program configures them through jade.log.*
 * system properties; surefire runs each test class in a JVM of its own, so
 * the shared handler is set up here.
 */
public class ReportChannelsTest {

    @Test
    public void channelsFollowSettingsAndWriteToTheLogFile() throws Exception {
        File dir = Files.createTempDirectory("report").toFile();
        System.setProperty("jade.log.output", dir.getPath() + "/report%g.log");
        System.setProperty("jade.log.debug", "disable");
        System.setProperty("jade.log.tag", "db");

        Report.info.log("plain info");
        Report.debug.log("hidden debug");
        Report.error.log("db", "tagged error");
        Report.error.log("net", "untagged error");
        Report.warning.log(new IllegalStateException("boom"), "with trace");
        Report.audit.setFormatter(new LogFormatterImpl("set:"));
        Report.audit.log("formatted");

        String text = new String(Files.readAllBytes(new File(dir, "report0.log").toPath()), "UTF-8");
        assertTrue(text, text.contains("INFO:plain info"));
        assertTrue(text, text.contains("ERROR:tagged error"));
        assertTrue(text, text.contains("WARNING:with trace\njava.lang.IllegalStateException: boom"));
        assertTrue(text, text.contains(ReportChannelsTest.class.getName()));
        assertTrue(text, text.contains("]set:formatted"));
        assertFalse(text, text.contains("hidden debug"));
        assertFalse(text, text.contains("untagged error"));
    }
}
