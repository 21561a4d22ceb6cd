/*
 * Captures everything a body writes to System.out as UTF-8 text, restoring the previous stream
 * even when the body throws; it is synchronized because System.out is shared by the whole process.
 */
package poss;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

/** Test helper: what a driver prints on System.out. */
public final class Console {

	public interface Body {
		void run() throws Throwable;
	}

	public static synchronized String out(Body body) throws Throwable {
		PrintStream old = System.out;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buf, true, StandardCharsets.UTF_8));
		try {
			body.run();
		} finally {
			System.setOut(old);
		}
		return buf.toString(StandardCharsets.UTF_8);
	}
}
