/*
 * Stand-in for the Croatian voice service that domain.Text2Speech calls: POST <base>getit.pl with
 * the form field unos speaks the word with Debian's espeak-ng (-v hr) into a new WAV file and
 * answers with the file's name; GET <base><name> answers with that file's bytes.
 *
 * Run on loopback: java stubs/VoiceService.java [port] [base path]   (defaults: 8080 /voice2/)
 * Port 0 takes a free port; the first line printed gives the base address to hand Text2Speech.
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class VoiceService {

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        String base = args.length > 1 ? args[1] : "/voice2/";
        Path folder = Files.createTempDirectory("voice");
        Set<String> spoken = ConcurrentHashMap.newKeySet();
        AtomicInteger count = new AtomicInteger();

        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext(base, exchange -> {
            String name = exchange.getRequestURI().getPath().substring(base.length());
            if (exchange.getRequestMethod().equals("POST") && name.equals("getit.pl")) {
                String word = formField(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), "unos");
                if (word.isEmpty()) {
                    answer(exchange, 400, "no word".getBytes(StandardCharsets.UTF_8));
                    return;
                }
                String file = "speech" + count.incrementAndGet() + ".wav";
                if (speak(word, folder.resolve(file))) {
                    spoken.add(file);
                    answer(exchange, 200, file.getBytes(StandardCharsets.UTF_8));
                } else {
                    answer(exchange, 500, "espeak-ng failed".getBytes(StandardCharsets.UTF_8));
                }
            } else if (exchange.getRequestMethod().equals("GET") && spoken.contains(name)) {
                answer(exchange, 200, Files.readAllBytes(folder.resolve(name)));
            } else {
                answer(exchange, 404, "not found".getBytes(StandardCharsets.UTF_8));
            }
        });
        server.start();
        System.out.println("voice service at http://127.0.0.1:" + server.getAddress().getPort() + base);
    }

    /** The value of field in an application/x-www-form-urlencoded body, "" where it is missing. */
    static String formField(String body, String field) {
        for (String pair : body.split("&")) {
            String[] parts = pair.split("=", 2);
            if (parts[0].equals(field) && parts.length == 2) {
                return URLDecoder.decode(parts[1], StandardCharsets.UTF_8).trim();
            }
        }
        return "";
    }

    /** Speaks word in Croatian into a WAV file; the word goes in on standard input. */
    static boolean speak(String word, Path wav) throws IOException {
        Process espeak = new ProcessBuilder("espeak-ng", "-v", "hr", "-w", wav.toString(), "--stdin").start();
        try (OutputStream in = espeak.getOutputStream()) {
            in.write(word.getBytes(StandardCharsets.UTF_8));
        }
        try {
            return espeak.waitFor() == 0 && Files.size(wav) > 0;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return false;
        }
    }

    static void answer(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
