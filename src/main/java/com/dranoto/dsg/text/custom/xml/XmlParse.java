package com.dranoto.dsg.text.custom.xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Reads a whole document from the parser into a tree of Nodes; text content is not kept.
 */
public class XmlParse {
    private final XmlPullParser parser;

    public XmlParse(XmlPullParser parser) {
        this.parser = parser;
    }

    /** Returns the root element, or null for a document without one. */
    public Node parse() throws XmlPullParserException, IOException {
        Node root = null;
        Deque<Node> open = new ArrayDeque<Node>();
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            if (event == XmlPullParser.START_TAG) {
                Node node = new Node(parser.getName());
                for (int i = 0; i < parser.getAttributeCount(); i++) {
                    node.attributes.put(parser.getAttributeName(i), parser.getAttributeValue(i));
                }
                if (open.isEmpty()) {
                    if (root == null) root = node;
                } else {
                    open.peek().childNodes.add(node);
                }
                open.push(node);
            } else if (event == XmlPullParser.END_TAG) {
                open.pop();
            }
        }
        return root;
    }
}
