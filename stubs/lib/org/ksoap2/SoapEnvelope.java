package org.ksoap2;

/** Stand-in for ksoap2's SoapEnvelope: only the SOAP 1.1 version constant. */
public class SoapEnvelope {
    public static final int VER11 = 110;
    public final int version;

    public SoapEnvelope(int version) {
        this.version = version;
    }
}
