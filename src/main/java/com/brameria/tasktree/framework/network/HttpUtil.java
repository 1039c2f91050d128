/*
 * Turns a Request into one POST and returns the reply body as UTF-8 text. The whole body is first
 * built in memory, either as URL-encoded fields or, when a FormFile is set, as multipart parts. It
 * is then written to the connection in one go, and the reply is read back whether or not the
 * status is an error.
 */
package com.brameria.tasktree.framework.network;

import com.brameria.tasktree.framework.uploadimage.FormFile;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Sends a Request as an HTTP POST and returns the answer's text: a form post, or multipart when it
 * carries a FormFile.
 */
public class HttpUtil {

	private static final String BOUNDARY = "----TaskTreeFormBoundary";

	public static String post(Request request) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(request.url).openConnection();
		conn.setConnectTimeout(15000);
		conn.setReadTimeout(30000);
		conn.setDoOutput(true);
		conn.setRequestMethod("POST");
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(body);
		if (request.formFile == null) {
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			StringBuilder sb = new StringBuilder();
			// Fields go out in the map's insertion order; phone=1 and password "a b" give
			// phone=1&password=a+b, and a null value is sent as an empty one.
			for (Map.Entry<String, String> e : request.params.entrySet()) {
				if (sb.length() > 0) {
					sb.append('&');
				}
				String value = e.getValue() == null ? "" : e.getValue();
				sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(value, "UTF-8"));
			}
			out.write(sb.toString().getBytes("UTF-8"));
		} else {
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
			for (Map.Entry<String, String> e : request.params.entrySet()) {
				String value = e.getValue() == null ? "" : e.getValue();
				out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
						+ "\"\r\n\r\n" + value + "\r\n").getBytes("UTF-8"));
			}
			FormFile formFile = request.formFile;
			// Each stream becomes its own part under the same field name and file name, and is
			// closed once copied, so a FormFile's streams can be sent only once.
			for (InputStream in : formFile.inputStreams) {
				out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + formFile.name
						+ "\"; filename=\"" + formFile.fileName
						+ "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
				copy(in, out);
				in.close();
				out.write("\r\n".getBytes("UTF-8"));
			}
			out.write(("--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
		}
		conn.getOutputStream().write(body.toByteArray());
		// Codes of 400 and above read the error stream, so the parser still gets the server's
		// error text instead of an exception from getInputStream.
		InputStream in = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream();
		ByteArrayOutputStream answer = new ByteArrayOutputStream();
		copy(in, answer);
		in.close();
		conn.disconnect();
		return answer.toString("UTF-8");
	}

	private static void copy(InputStream in, java.io.OutputStream out) throws IOException {
		byte[] buf = new byte[8192];
		int n;
		while ((n = in.read(buf)) != -1) {
			out.write(buf, 0, n);
		}
	}
}
