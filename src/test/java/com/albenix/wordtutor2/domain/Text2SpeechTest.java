/*
 * Checks Text2Speech against a voice service run as a child Java process from
 * stubs/VoiceService.java on a free loopback port. It must get WAV bytes for a word and different
 * bytes for another word. It must give null for an empty word and once the service process is
 * gone.
 */
package com.albenix.wordtutor2.domain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class Text2SpeechTest {

    /**
     * Writes the speech into a new temporary file and returns its bytes; getSpeech must answer
     * non-null for this.
     */
    private static byte[] speak(Text2Speech speech, String word) throws Exception {
        File out = File.createTempFile("speech", ".wav");
        assertNotNull(speech.getSpeech(word, new FileOutputStream(out)));
        return Files.readAllBytes(out.toPath());
    }

    @Test
    public void getsSpokenWordsFromTheVoiceServiceAndNullWhenItRefuses() throws Exception {
        String java = System.getProperty("java.home") + "/bin/java";
        // The source path is relative, so the tests must run from the project root. Port 0 makes
        // the service take a free port.
        Process service = new ProcessBuilder(java, "stubs/VoiceService.java", "0").redirectErrorStream(true).start();
        try {
            String line = new BufferedReader(new InputStreamReader(service.getInputStream())).readLine();
            Text2Speech speech = new Text2Speech(line.substring(line.indexOf("http://")));

            byte[] mama = speak(speech, "mama");
            // "RIFF" at offset 0 and "WAVE" at offset 8 are the WAV header marks.
            assertEquals("RIFF", new String(mama, 0, 4, "US-ASCII"));
            assertEquals("WAVE", new String(mama, 8, 4, "US-ASCII"));
            assertFalse(Arrays.equals(mama, speak(speech, "tata")));
            // The service answers 400 for an empty word, and getSpeech turns that into null.
            assertNull(speech.getSpeech("", new FileOutputStream(File.createTempFile("speech", ".wav"))));
            service.destroy();
            // Waiting for the exit guarantees the port is closed before the next call, so that
            // call fails and gives null.
            service.waitFor();
            assertNull(speech.getSpeech("mama", new FileOutputStream(File.createTempFile("speech", ".wav"))));
        } finally {
            // Runs again on failure, so a failed assertion does not leave the service process
            // running.
            service.destroy();
        }
    }
}
