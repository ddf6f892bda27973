// Stand-in for the ksoap2 SOAP client library: the exception for a SOAP Fault in a reply.
// Written for this project from the app's calls only.
package org.ksoap2;

import java.io.IOException;

public class SoapFault extends IOException {

	private static final long serialVersionUID = 1L;

	/** @param faultstring the Fault's faultstring, which is also the message */
	public SoapFault(String faultstring) {
		super(faultstring);
	}
}
