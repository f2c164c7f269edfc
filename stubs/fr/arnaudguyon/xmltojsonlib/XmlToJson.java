// Stand-in for the XML-to-JSON library's fr.arnaudguyon.xmltojsonlib.XmlToJson (not served):
// new XmlToJson.Builder(xml).build().toJson() turns an XML text into a JSONObject keyed by the root
// element's name. An element with neither attributes nor child elements becomes its trimmed text;
// otherwise an object holding its attributes and children by name, with its text under "content".
// Repeated child elements of one name become a JSONArray. Values stay strings. toJson() is null when
// the text is not well-formed XML.
package fr.arnaudguyon.xmltojsonlib;

import android.util.Xml;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayDeque;
import java.util.Deque;

public class XmlToJson {
    private static final String CONTENT = "content";

    public static class Builder {
        private final String mXml;

        public Builder(String xml) {
            mXml = xml;
        }

        public XmlToJson build() {
            return new XmlToJson(mXml);
        }
    }

    private final JSONObject mJson;

    private XmlToJson(String xml) {
        JSONObject json;
        try {
            json = convert(xml);
        } catch (XmlPullParserException | IOException | JSONException | RuntimeException e) {
            json = null;
        }
        mJson = json;
    }

    public JSONObject toJson() {
        return mJson;
    }

    @Override
    public String toString() {
        return mJson != null ? mJson.toString() : null;
    }

    /** An element being read: its name, its attributes and children so far, and its text. */
    private static class Node {
        final String name;
        final JSONObject object = new JSONObject();
        final StringBuilder text = new StringBuilder();

        Node(String name) {
            this.name = name;
        }
    }

    private static JSONObject convert(String xml) throws XmlPullParserException, IOException, JSONException {
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(new StringReader(xml));
        Node document = new Node(null);
        Deque<Node> stack = new ArrayDeque<>();
        stack.push(document);
        int event = parser.getEventType();
        while (event != XmlPullParser.END_DOCUMENT) {
            switch (event) {
                case XmlPullParser.START_TAG: {
                    Node node = new Node(parser.getName());
                    for (int i = 0; i < parser.getAttributeCount(); i++) {
                        node.object.put(parser.getAttributeName(i), parser.getAttributeValue(i));
                    }
                    stack.push(node);
                    break;
                }
                case XmlPullParser.TEXT:
                case XmlPullParser.CDSECT:
                    stack.peek().text.append(parser.getText());
                    break;
                case XmlPullParser.END_TAG: {
                    Node node = stack.pop();
                    String text = node.text.toString().trim();
                    Object value;
                    if (node.object.length() == 0) {
                        value = text;
                    } else {
                        if (!text.isEmpty()) {
                            node.object.put(CONTENT, text);
                        }
                        value = node.object;
                    }
                    putChild(stack.peek().object, node.name, value);
                    break;
                }
                default:
                    break;
            }
            event = parser.next();
        }
        if (document.object.length() == 0) {
            throw new XmlPullParserException("no root element");
        }
        return document.object;
    }

    /** Puts a child under its name; a second child of the same name turns the entry into an array. */
    private static void putChild(JSONObject parent, String name, Object value) throws JSONException {
        Object existing = parent.opt(name);
        if (existing == null) {
            parent.put(name, value);
        } else if (existing instanceof JSONArray) {
            ((JSONArray) existing).put(value);
        } else {
            JSONArray array = new JSONArray();
            array.put(existing);
            array.put(value);
            parent.put(name, array);
        }
    }
}
