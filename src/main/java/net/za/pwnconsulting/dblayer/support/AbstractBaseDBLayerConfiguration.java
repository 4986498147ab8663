/*
 * Base for parts configured from XML. init only keeps the node, without reading or checking it, so
 * subclasses parse mConfiguration themselves and a later init replaces it.
 */
package net.za.pwnconsulting.dblayer.support;

import org.dom4j.Node;

/**
 * The base of the parts of the database layer that are configured from an XML element.
 */
public abstract class AbstractBaseDBLayerConfiguration {
    /**
     * The element node that configures this part
     */
    protected Node mConfiguration;

    /**
     * Keeps the configuration node for the subclass.
     * @param pConfiguration The element node that is configured
     */
    public void init(Node pConfiguration) {
        mConfiguration = pConfiguration;
    }
}
