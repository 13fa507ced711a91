/*
 * Turns a response stream into one string, optionally decompressing gzip first.
 */
package com.MelviRex.http;

import java.io.IOException;
import java.io.InputStream;
import java.util.Scanner;
import java.util.zip.GZIPInputStream;

import com.MelviRex.log.AppLog;

public class StreamParser {

	public static String readStream(InputStream is) {
		String result;
		// The \\A delimiter reads the whole stream as a single token, decoded with the platform
		// default charset. An empty stream yields an empty string.
		Scanner s = new Scanner(is).useDelimiter("\\A");
		result = s.hasNext() ? s.next() : "";
		AppLog.debug("InputStreamParser", "After readfile");
		return result;
	}

	public static String readGzipStream(InputStream zis) {
		AppLog.debug("InputStreamParser", "Before GZIPInputStream");
		GZIPInputStream gzis;
		try {
			// The constructor reads the gzip header, so non-gzip input fails here and null is
			// returned.
			gzis = new GZIPInputStream(zis);
		} catch (IOException ioe) {
			AppLog.error("InputStreamParser",AppLog.getStackTrace(ioe));
			return null;
		}
		AppLog.debug("InputStreamParser", "After GZIPInputStream");
		try {
			return readStream(gzis);
		} finally {
			// Ends the native decompressor; the caller closes the response stream too.
			try {
				gzis.close();
			} catch (IOException ioe) {
				AppLog.error("InputStreamParser", AppLog.getStackTrace(ioe));
			}
		}
	}
}
