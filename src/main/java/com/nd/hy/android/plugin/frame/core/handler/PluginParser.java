/*
 * Turns a plugin XML file from the app's assets, or any stream, into PluginEntry objects, one per
 * plugin start tag, in document order. The asset overload opens and closes the stream around the
 * stream overload. readEntry copies each tag's attributes, and resolveLayout maps the layout
 * attribute to a resource id in the context's package. Bad XML, a missing id or class, or an
 * unknown layout throws IOException, so the caller gets every entry or none.
 */
package com.nd.hy.android.plugin.frame.core.handler;

import android.content.Context;
import android.util.Xml;

import com.nd.hy.android.plugin.frame.core.model.PluginEntry;
import com.nd.hy.android.plugin.frame.core.model.Type;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads a plugin configuration file from the assets:
 * <pre>
 * &lt;plugins&gt;
 *     &lt;plugin id="@+id/reader_ctrl" class="..." layout="@layout/reader_ctrl"
 *             type="plugin|dialog" visible="true" enable="true" indicator="..."/&gt;
 * &lt;/plugins&gt;
 * </pre>
 */
public class PluginParser {

    private final Context mContext;

    public PluginParser(Context context) {
        mContext = context;
    }

    public List<PluginEntry> parse(String assetPath) throws IOException {
        // The stream is closed in finally, so it is released even when parsing throws.
        InputStream in = mContext.getAssets().open(assetPath);
        try {
            return parse(in);
        } finally {
            in.close();
        }
    }

    public List<PluginEntry> parse(InputStream in) throws IOException {
        List<PluginEntry> entries = new ArrayList<PluginEntry>();
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "UTF-8");
            // A plugin tag counts wherever it sits in the tree; every other event is skipped.
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG && "plugin".equals(parser.getName())) {
                    entries.add(readEntry(parser));
                }
            }
        } catch (XmlPullParserException e) {
            // Wrapping the pull-parser exception keeps IOException as the only checked failure.
            throw new IOException("bad plugin configuration: " + e.getMessage(), e);
        }
        return entries;
    }

    private PluginEntry readEntry(XmlPullParser parser) throws IOException {
        PluginEntry entry = new PluginEntry();
        entry.id = parser.getAttributeValue(null, "id");
        entry.plugin = parser.getAttributeValue(null, "class");
        if (entry.id == null || entry.plugin == null) {
            throw new IOException("plugin without id or class at line " + parser.getLineNumber());
        }
        entry.layout = resolveLayout(parser.getAttributeValue(null, "layout"));
        entry.type = Type.parse(parser.getAttributeValue(null, "type"));
        // A missing enable attribute means enabled, while visible needs exactly "true", so a tag
        // with neither is enabled but hidden.
        entry.enable = !"false".equals(parser.getAttributeValue(null, "enable"));
        entry.visible = "true".equals(parser.getAttributeValue(null, "visible"));
        entry.indicator = parser.getAttributeValue(null, "indicator");
        return entry;
    }

    /**
     * "@layout/name" → the app's layout id; no attribute → 0.
     */
    private int resolveLayout(String value) throws IOException {
        if (value == null || value.length() == 0) {
            return 0;
        }
        // Both "@layout/reader_ctrl" and a bare "reader_ctrl" look up "reader_ctrl" among the
        // layout resources.
        String name = value.startsWith("@layout/") ? value.substring("@layout/".length()) : value;
        int id = mContext.getResources().getIdentifier(name, "layout", mContext.getPackageName());
        // getIdentifier gives 0 for an unknown name, and 0 already means no layout, so that case
        // is an error here.
        if (id == 0) {
            throw new IOException("unknown plugin layout " + value);
        }
        return id;
    }
}
