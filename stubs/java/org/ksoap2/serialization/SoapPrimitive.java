// Stand-in for the ksoap2 SOAP client library: a simple result value; toString() is its text.
// Written for this project from the app's calls only.
package org.ksoap2.serialization;

public class SoapPrimitive {

	private final String value;

	/**
	 * ksoap2's constructor also takes a namespace and name.
	 */
	public SoapPrimitive(String value) {
		this.value = value;
	}

	@Override
	public String toString() {
		return value;
	}
}
