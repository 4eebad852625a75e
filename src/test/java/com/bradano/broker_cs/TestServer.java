/*
 * Starts the backend server from stubs/server/ApiServer.java in a child JVM, at most once per test
 * JVM. start() then waits until port 80 on loopback accepts connections, and any later call sees
 * the port answering and returns at once. The child's output goes to target/server.log, which
 * smsCode scans for verification codes.
 */
package com.bradano.broker_cs;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Starts the backend stand-in (stubs/server) once per JVM on 127.0.0.1:80, and reads the SMS codes from its log. */
public final class TestServer {
	static final File LOG = new File("target/server.log");

	public static synchronized void start() {
		if (answers()) return;
		try {
			String java = System.getProperty("java.home") + "/bin/java";
			final Process p = new ProcessBuilder(java, "-Dfile.encoding=UTF-8", "stubs/server/ApiServer.java")
					.redirectErrorStream(true).redirectOutput(LOG).start();
			Runtime.getRuntime().addShutdownHook(new Thread(p::destroy));
			// At most 300 polls, 100 ms apart, each also bounded by the 200 ms connect timeout in
			// answers().
			for (int i = 0; i < 300 && !answers(); i++) Thread.sleep(100);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		if (!answers()) throw new IllegalStateException("stand-in server did not start, see " + LOG);
	}

	private static boolean answers() {
		try (Socket s = new Socket()) {
			s.connect(new InetSocketAddress("127.0.0.1", 80), 200);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/** The last SMS code that the stand-in sent to this phone. */
	public static String smsCode(String phone) throws Exception {
		String code = null;
		Matcher m = Pattern.compile("SMS to " + phone + ": (\\d+)").matcher(new String(Files.readAllBytes(LOG.toPath()), "UTF-8"));
		while (m.find()) code = m.group(1);
		return code;
	}
}
