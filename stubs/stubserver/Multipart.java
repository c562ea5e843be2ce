/*
 * Stand-in for the app's servers, run on this machine: reads a multipart/form-data body (JNet uploads) into text
 * fields and files.
 */
package stubserver;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Locale;
import java.util.Map;

/**
 * Splits a multipart/form-data body at the boundary given in the Content-Type header, then stores
 * each part's content under its name: parts with a filename go to files as bytes, and the rest go
 * to fields as UTF-8 text. Headers other than Content-Disposition are ignored. A repeated name
 * keeps the last part, and a missing boundary leaves both maps unchanged.
 */
final class Multipart {

	private Multipart() {
	}

	static void parse(byte[] body, String contentType, Map<String, String> fields, Map<String, byte[]> files) {
		String boundary = null;
		for (String part : contentType.split(";")) {
			part = part.trim();
			if (part.toLowerCase(Locale.ROOT).startsWith("boundary=")) {
				boundary = part.substring("boundary=".length());
				if (boundary.startsWith("\"") && boundary.endsWith("\"") && boundary.length() > 1) {
					boundary = boundary.substring(1, boundary.length() - 1);
				}
			}
		}
		if (boundary == null) {
			return;
		}
		byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		int start = indexOf(body, delimiter, 0);
		while (start >= 0) {
			int partStart = start + delimiter.length;
			// "--" after the delimiter closes the body.
			if (partStart + 1 < body.length && body[partStart] == '-' && body[partStart + 1] == '-') {
				return;
			}
			partStart = skipLineEnd(body, partStart);
			int next = indexOf(body, delimiter, partStart);
			if (next < 0) {
				return;
			}
			int partEnd = next;
			// The CRLF before the next delimiter belongs to it.
			if (partEnd >= 2 && body[partEnd - 2] == '\r' && body[partEnd - 1] == '\n') {
				partEnd -= 2;
			} else if (partEnd >= 1 && body[partEnd - 1] == '\n') {
				partEnd -= 1;
			}
			readPart(Arrays.copyOfRange(body, partStart, Math.max(partStart, partEnd)), fields, files);
			start = next;
		}
	}

	private static void readPart(byte[] part, Map<String, String> fields, Map<String, byte[]> files) {
		int headerEnd = indexOf(part, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), 0);
		int bodyStart = headerEnd + 4;
		if (headerEnd < 0) {
			headerEnd = indexOf(part, "\n\n".getBytes(StandardCharsets.ISO_8859_1), 0);
			bodyStart = headerEnd + 2;
		}
		if (headerEnd < 0) {
			return;
		}
		String headers = new String(part, 0, headerEnd, StandardCharsets.UTF_8);
		String name = null;
		String fileName = null;
		for (String line : headers.split("\r?\n")) {
			if (line.toLowerCase(Locale.ROOT).startsWith("content-disposition:")) {
				name = attribute(line, "name");
				fileName = attribute(line, "filename");
			}
		}
		if (name == null) {
			return;
		}
		byte[] content = Arrays.copyOfRange(part, bodyStart, part.length);
		if (fileName != null) {
			files.put(name, content);
		} else {
			fields.put(name, new String(content, StandardCharsets.UTF_8));
		}
	}

	/** The value of {@code key="..."} in a Content-Disposition line (not matching e.g. "filename" for "name"). */
	private static String attribute(String line, String key) {
		for (String piece : line.split(";")) {
			piece = piece.trim();
			if (piece.startsWith(key + "=")) {
				String value = piece.substring(key.length() + 1);
				if (value.startsWith("\"") && value.endsWith("\"") && value.length() > 1) {
					value = value.substring(1, value.length() - 1);
				}
				return value;
			}
		}
		return null;
	}

	private static int skipLineEnd(byte[] body, int at) {
		if (at < body.length && body[at] == '\r') {
			at++;
		}
		if (at < body.length && body[at] == '\n') {
			at++;
		}
		return at;
	}

	private static int indexOf(byte[] data, byte[] pattern, int from) {
		outer:
		for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
			for (int j = 0; j < pattern.length; j++) {
				if (data[i + j] != pattern[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}
}
