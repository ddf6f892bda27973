// Stand-in for the ksoap2 SOAP client library: the envelope the app fills with a SoapObject and
// reads the result from. Written for this project from the app's calls only.
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;

public class SoapSerializationEnvelope extends SoapEnvelope {

	/**
	 * Set by the app for .NET services. The transport always writes the request the .NET way
	 * (properties in the request element's namespace), so the value is only kept.
	 */
	public boolean dotNet;

	public SoapSerializationEnvelope(int version) {
		super(version);
	}

	public void setOutputSoapObject(Object soapObject) {
		bodyOut = soapObject;
	}

	/** @return the SoapPrimitive read by the last call, or null when the reply had no result */
	public Object getResponse() {
		// ksoap2 throws a SoapFault held in bodyIn.
		return bodyIn;
	}
}
