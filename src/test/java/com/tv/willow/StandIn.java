package com.tv.willow;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * Runs the backend stand-in (stubs/standin, built into target/classes) as its own JVM on 127.0.0.1:80/443 with its
 * test hooks on. {@link #start()} is idempotent; the process is kept in the system properties so that every
 * Robolectric sandbox (each has its own copy of this class) sees the same one, and it is stopped by {@link #stop()}
 * or when the test JVM exits. Every user is unpaid until {@link #paid(int)}.
 */
public final class StandIn {
    private static final String KEY = "standin.process";

    private StandIn() {}

    public static synchronized void start() throws IOException, InterruptedException {
        Process running = (Process) System.getProperties().get(KEY);
        if (running != null && running.isAlive()) return;
        try (Socket s = new Socket()) {
            s.connect(new InetSocketAddress("127.0.0.1", 80), 200);
            throw new IllegalStateException("127.0.0.1:80 is taken (another stand-in still running?)");
        } catch (IOException free) {
            // nothing listens: start ours
        }
        String base = System.getProperty("basedir", System.getProperty("user.dir"));
        Path log = Paths.get(base, "target", "standin.log");
        Process process = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
                "-Djava.awt.headless=true", "-cp", Paths.get(base, "target", "classes").toString(), "standin.StandInServer",
                "--data", Paths.get(base, "stubs", "standin", "data.json").toString(),
                "--keystore", Paths.get(base, "stubs", "streamco.p12").toString(), "--test-hooks")
                .redirectErrorStream(true).redirectOutput(log.toFile()).start();
        System.getProperties().put(KEY, process);
        Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
        long deadline = System.nanoTime() + 30_000_000_000L;
        while (!Files.readString(log).contains("stand-in ready")) {
            if (!process.isAlive() || System.nanoTime() > deadline) {
                process.destroy();
                throw new IllegalStateException("stand-in did not start:\n" + Files.readString(log));
            }
            Thread.sleep(50);
        }
    }

    public static synchronized void stop() throws InterruptedException {
        Process process = (Process) System.getProperties().remove(KEY);
        if (process == null) return;
        process.destroy();
        process.waitFor();
    }

    /** Users, payments and country back to stubs/standin/data.json. */
    public static void reset() throws IOException {
        hook("reset");
    }

    /** Makes the user a paying subscriber (the only way any user becomes one, besides a confirmed receipt). */
    public static void paid(int userId) throws IOException {
        hook("paid?uid=" + userId);
    }

    /** The store confirms this purchase token: sync_android_receipt then accepts a receipt carrying it, once. */
    public static void purchase(String purchaseToken) throws IOException {
        hook("paid?token=" + purchaseToken);
    }

    /** The country /countrycode answers, e.g. "CA". */
    public static void country(String code) throws IOException {
        hook("country?code=" + code);
    }

    /** configuration.json answers this JSON value for the key, e.g. ("AndroidAppVersion", "5.3"). */
    public static void configuration(String key, String jsonValue) throws IOException {
        hook("configuration?" + key + "=" + jsonValue);
    }

    /** Until the next reset, the path (e.g. "archive.json") is answered with this status and body. */
    public static void answer(String path, int code, String body) throws IOException {
        hook("answer?path=" + path + "&code=" + code + "&body=" + URLEncoder.encode(body, StandardCharsets.UTF_8));
    }

    private static void hook(String pathAndQuery) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1/standin/" + pathAndQuery).openConnection();
        c.setRequestMethod("POST");
        int code = c.getResponseCode();
        c.disconnect();
        if (code != 200) throw new IllegalStateException("stand-in hook " + pathAndQuery + " answered " + code);
    }
}
