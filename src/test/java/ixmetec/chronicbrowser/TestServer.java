package ixmetec.chronicbrowser;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * For tests that talk to the content server: starts the stand-in (stubs/server/start.sh, which
 * builds the served files when they are missing) unless something answers on the port of chronica.server (pom.xml's chronica.port).
 */
public class TestServer {

	public static synchronized void ensureRunning() {
		if (answers())
			return;
		try {
			ProcessBuilder pb = new ProcessBuilder("bash", "stubs/server/start.sh").inheritIO();
			pb.environment().put("CHRONICA_PORT", String.valueOf(port()));
			Process p = pb.start();
			if (p.waitFor() != 0 || !answers())
				throw new IllegalStateException("server stand-in did not start");
		} catch (IOException | InterruptedException e) {
			throw new IllegalStateException(e);
		}
	}

	static int port() {
		return java.net.URI.create(System.getProperty("chronica.server")).getPort();
	}

	static boolean answers() {
		try (Socket s = new Socket()) {
			s.connect(new InetSocketAddress("127.0.0.1", port()), 1000);
			return true;
		} catch (IOException e) {
			return false;
		}
	}
}
