/*
 * Base for SAX handlers that pass parsed XML messages to a shared queue and state their supported
 * protocol version range.
 */
package com.evdelin.common;

import org.xml.sax.helpers.DefaultHandler;

public abstract class SRXMLParser extends DefaultHandler {

    protected SRQueue xmlMessageQ = null;

    public void setQueue(SRQueue q) {
        this.xmlMessageQ = q;
    }

    public abstract int getMinProtocolVersion();

    public abstract int getMaxProtocolVersion();

}
