/*
 * Checks that Utility.redirectLogging, given a file name and true, appends System.out and
 * System.err to that file, keeping its earlier content.
 */
package oracle.adfmf.util;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import org.junit.Test;

public class UtilityTest {

    @Test
    public void redirectLoggingSendsOutAndErrToTheFile() throws Exception {
        File file = File.createTempFile("h1-redirect", ".log");
        file.deleteOnExit();
        Files.write(file.toPath(), "before\n".getBytes("UTF-8"));
        // The original streams are saved so the finally block can restore them for later tests.
        PrintStream out = System.out, err = System.err;
        System.setProperty("redirectLoggingFilename", file.getPath());
        try {
            // as JavaFramework.main does first
            Utility.redirectLogging(System.getProperty("redirectLoggingFilename"), true);
            System.out.println("to out");
            System.err.println("to err");
            // Closing out before reading makes sure everything written has reached the file.
            System.out.close();
        } finally {
            System.setOut(out);
            System.setErr(err);
            System.clearProperty("redirectLoggingFilename");
        }
        // Carriage returns are stripped, so the check holds with either line ending.
        assertEquals("before\nto out\nto err\n", new String(Files.readAllBytes(file.toPath()), "UTF-8").replace("\r", ""));
    }
}
