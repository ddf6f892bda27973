// Stand-in for the ksoap2 SOAP client library: the HTTP transport. It POSTs a SOAP 1.1 request
// with java.net.HttpURLConnection and reads the reply with the platform's XmlPullParser.
// Written for this project from the app's calls only.
package org.ksoap2.transport;

import android.util.Xml;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class HttpTransportSE {

	private static final int TIMEOUT_MS = 20000;

	private final String url;

	public HttpTransportSE(String url) {
		this.url = url;
	}

	/**
	 * Sends envelope.bodyOut (a SoapObject) and sets envelope.bodyIn to the result.
	 *
	 * @throws SoapFault when the reply is a SOAP Fault
	 * @throws IOException when the connection fails or the reply is not a SOAP reply
	 */
	public void call(String soapAction, SoapEnvelope envelope) throws IOException {
		envelope.bodyIn = null;
		// Only a SoapObject body is sent, always written the .NET way whatever the version or
		// dotNet flag; ksoap2 serializes by both.
		byte[] request = buildRequest((SoapObject) envelope.bodyOut).getBytes(StandardCharsets.UTF_8);

		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			connection.setConnectTimeout(TIMEOUT_MS);
			connection.setReadTimeout(TIMEOUT_MS);
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
			connection.setRequestProperty("SOAPAction", "\"" + soapAction + "\"");
			connection.setFixedLengthStreamingMode(request.length);
			try (OutputStream out = connection.getOutputStream()) {
				out.write(request);
			}

			int status = connection.getResponseCode();
			byte[] reply;
			try (InputStream in = status >= 400 ? connection.getErrorStream()
					: connection.getInputStream()) {
				reply = in == null ? new byte[0] : in.readAllBytes();
			}
			try {
				// A SOAP Fault, also in an HTTP 500 reply, is thrown from here as a SoapFault.
				SoapPrimitive result = parseResponse(reply);
				if (status < 300) {
					envelope.bodyIn = result;
					return;
				}
			} catch (XmlPullParserException e) {
				if (status < 300) {
					throw new IOException("Bad SOAP reply: " + e.getMessage(), e);
				}
			}
			throw new IOException("HTTP " + status + " " + connection.getResponseMessage());
		} finally {
			connection.disconnect();
		}
	}

	private static String buildRequest(SoapObject request) {
		StringBuilder xml = new StringBuilder();
		xml.append("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"")
				.append(SoapEnvelope.ENV).append("\"><soap:Body>");
		xml.append('<').append(request.getName())
				.append(" xmlns=\"").append(escape(request.getNamespace())).append("\">");
		for (int i = 0; i < request.getPropertyCount(); i++) {
			String name = request.getPropertyName(i);
			xml.append('<').append(name).append('>');
			xml.append(escape(String.valueOf(request.getProperty(i))));
			xml.append("</").append(name).append('>');
		}
		xml.append("</").append(request.getName()).append("></soap:Body></soap:Envelope>");
		return xml.toString();
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
				.replace("\"", "&quot;").replace("'", "&apos;");
	}

	/**
	 * Reads Envelope/Body/methodResponse/methodResult. Returns the result's text as a
	 * SoapPrimitive, or null when the response element has no child.
	 */
	private static SoapPrimitive parseResponse(byte[] reply)
			throws IOException, XmlPullParserException {
		XmlPullParser parser = Xml.newPullParser();
		parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
		parser.setInput(new ByteArrayInputStream(reply), null);

		if (!nextChild(parser, 0) || !isEnvelopeElement(parser, "Envelope")) {
			throw new XmlPullParserException("no SOAP Envelope");
		}
		do {
			if (!nextChild(parser, 1)) {
				throw new XmlPullParserException("no SOAP Body");
			}
		} while (!isEnvelopeElement(parser, "Body"));

		// The Body's single child: a Fault or the <method>Response element.
		if (!nextChild(parser, 2)) {
			throw new XmlPullParserException("empty SOAP Body");
		}
		if (isEnvelopeElement(parser, "Fault")) {
			String faultstring = null;
			while (nextChild(parser, 3)) {
				if ("faultstring".equals(parser.getName())) {
					faultstring = parser.nextText();
				}
			}
			throw new SoapFault(faultstring);
		}

		// A result with child elements fails here in nextText, while ksoap2 reads it into a
		// SoapObject.
		return nextChild(parser, 3) ? new SoapPrimitive(parser.nextText()) : null;
	}

	private static boolean isEnvelopeElement(XmlPullParser parser, String name) {
		return name.equals(parser.getName()) && SoapEnvelope.ENV.equals(parser.getNamespace());
	}

	/**
	 * Moves to the next child element of the element at the given depth (0: the document),
	 * skipping whole subtrees. Returns false at the end tag of that element.
	 */
	private static boolean nextChild(XmlPullParser parser, int depth)
			throws IOException, XmlPullParserException {
		while (true) {
			int event = parser.next();
			if (event == XmlPullParser.START_TAG && parser.getDepth() == depth + 1) {
				return true;
			}
			if (event == XmlPullParser.END_TAG && parser.getDepth() == depth) {
				return false;
			}
			if (event == XmlPullParser.END_DOCUMENT) {
				throw new XmlPullParserException("unexpected end of document");
			}
		}
	}
}
