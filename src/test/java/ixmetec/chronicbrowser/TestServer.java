package ixmetec.chronicbrowser;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * For tests that talk to the content server: starts the stand-in (stubs/server/start.sh, which
 * builds the served files when they are missing) unless something answers on 127.0.0.1:8765.
 */
public class TestServer {

	public static synchronized void ensureRunning() {
		if (answers())
			return;
		try {
			Process p = new ProcessBuilder("bash", "stubs/server/start.sh").inheritIO().start();
			if (p.waitFor() != 0 || !answers())
				throw new IllegalStateException("server stand-in did not start");
		} catch (IOException | InterruptedException e) {
			throw new IllegalStateException(e);
		}
	}

	static boolean answers() {
		try (Socket s = new Socket()) {
			s.connect(new InetSocketAddress("127.0.0.1", 8765), 1000);
			return true;
		} catch (IOException e) {
			return false;
		}
	}
}
