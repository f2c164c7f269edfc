package kr.co.solledor.sasapi.cert;

import java.io.Closeable;

/** Stream helper: closes without throwing. */
public class SASASN1SP {
	private SASASN1SP() {
	}

	public static void streamClose(Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (Exception ignored) {
				// already closed
			}
		}
	}
}
