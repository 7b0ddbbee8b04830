package com.dranoto.dsg.text.custom.xml;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One XML element as read by XmlParse: its name, its attributes in document order and its child
 * elements.
 */
public class Node {
    public String name;
    public final Map<String, String> attributes = new LinkedHashMap<String, String>();
    public final List<Node> childNodes = new ArrayList<Node>();

    public Node(String name) {
        this.name = name;
    }

    /** The attribute's value, or null when the element has no such attribute. */
    public String getStringAttribute(String key) {
        return attributes.get(key);
    }

    /** The attribute read as a float; 0 when the element has no such attribute. */
    public float getFloatAttribute(String key) {
        String value = attributes.get(key);
        return value == null ? 0f : Float.parseFloat(value);
    }
}
