package org.ksoap2.serialization;

import java.io.IOException;

import org.ksoap2.SoapEnvelope;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/** Stand-in for ksoap2's SoapSerializationEnvelope: writes a SOAP 1.1 request and reads the reply. */
public class SoapSerializationEnvelope extends SoapEnvelope {
    public boolean dotNet;
    public Object bodyOut, bodyIn;

    public SoapSerializationEnvelope(int version) {
        super(version);
    }

    public void setOutputSoapObject(Object soapObject) {
        bodyOut = soapObject;
    }

    /** The reply's ...Result element: a SoapObject, or a String for a text element. */
    public Object getResponse() {
        return bodyIn;
    }

    /** The request document: the method element in its namespace, one child element per property. */
    public String toXml() {
        SoapObject o = (SoapObject) bodyOut;
        StringBuilder b = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope"
                + " xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\""
                + " xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>");
        b.append('<').append(o.name).append(" xmlns=\"").append(esc(o.namespace)).append("\">");
        for (int i = 0; i < o.values.size(); i++) {
            String n = o.names.get(i);
            b.append('<').append(n).append('>').append(esc(String.valueOf(o.values.get(i)))).append("</").append(n).append('>');
        }
        return b.append("</").append(o.name).append("></soap:Body></soap:Envelope>").toString();
    }

    /** Reads a reply into bodyIn; a SOAP fault becomes an IOException. */
    public void parse(XmlPullParser p) throws XmlPullParserException, IOException {
        p.nextTag();
        p.require(XmlPullParser.START_TAG, null, "Envelope");
        p.nextTag();
        if ("Header".equals(p.getName())) {
            read(p);
            p.nextTag();
        }
        p.require(XmlPullParser.START_TAG, null, "Body");
        p.nextTag();
        if ("Fault".equals(p.getName())) throw new IOException("SOAP fault: " + read(p));
        bodyIn = p.getEventType() == XmlPullParser.START_TAG && p.nextTag() == XmlPullParser.START_TAG ? read(p) : null;
    }

    /** Reads the element at the parser: children make a SoapObject, text a String, nothing an empty anyType. */
    private static Object read(XmlPullParser p) throws XmlPullParserException, IOException {
        SoapObject o = null;
        StringBuilder text = new StringBuilder();
        for (int e = p.next(); e != XmlPullParser.END_TAG; e = p.next()) {
            if (e == XmlPullParser.END_DOCUMENT) throw new XmlPullParserException("unexpected end of document");
            if (e == XmlPullParser.START_TAG) {
                if (o == null) o = new SoapObject(p.getNamespace(), "anyType");
                String n = p.getName();
                o.addProperty(n, read(p));
            } else if (e == XmlPullParser.TEXT) {
                text.append(p.getText());
            }
        }
        return o != null ? o : text.length() > 0 ? text.toString() : new SoapObject(p.getNamespace(), "anyType");
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
