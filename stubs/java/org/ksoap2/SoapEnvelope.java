// Stand-in for the ksoap2 SOAP client library: the envelope base class (SOAP version and the
// outgoing and incoming bodies). Written for this project from the app's calls only.
package org.ksoap2;

public class SoapEnvelope {

	/** SOAP 1.1, the only version this stand-in speaks. */
	public static final int VER11 = 110;

	/** The namespace of SOAP 1.1 envelopes. */
	public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

	/** The request object that the transport sends. */
	public Object bodyOut;

	/** The result that the transport read from the reply, or null. */
	public Object bodyIn;

	/** @param version VER11; other versions are not supported (the request is always SOAP 1.1) */
	public SoapEnvelope(int version) {
	}
}
