/*
 * Reads a widget configuration XML and turns it into a flat list of PluginEntry models. parser()
 * first follows the first enabled parent element by opening its path and parsing that file
 * recursively, then adds one entry per plugin element and one per dialog element, with nested
 * include elements attached to each. Attribute values use reference forms such as "@widget/true",
 * "@+id/name" or "@layout/name": patternString checks them against a regex and keeps the text
 * after the slash. Layout, animation, style, id and dimen names are then resolved to resource ids
 * of the calling Context's package. Missing or unmatched values fall back to defaults instead of
 * failing.
 */
package com.nd.hy.car.framework.core.common;

import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;

import com.nd.hy.car.framework.core.model.Attribute;
import com.nd.hy.car.framework.core.model.DialogAttribute;
import com.nd.hy.car.framework.core.model.IncludeElement;
import com.nd.hy.car.framework.core.model.PluginEntry;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * 按照widget.xml解析为Model结构
 *
 */
public class XmlParser {

    private static final String WIDGET_TYPE_PLUGIN = "plugin";
    private static final String WIDGET_TYPE_DIALOG = "dialog";
    private static final String WIDGET_TYPE_PARENT = "parent";
    private static final String WIDGET_TYPE_INCLUDE = "include";
    private static final String WIDGET_LANDSCAPE = "landscape";
    private static final String WIDGET_PORTRAIT = "portrait";
    private static final String WIDGET_SENSOR = "sensor";

    /**
     * XML attribute names read from each element; a missing attribute yields an empty string from
     * getAttribute, which every parsing helper treats as "use the default".
     */
    private static final String WIDGET_ATTR_NAME = "widget.name";
    private static final String WIDGET_ATTR_PATH = "widget.path";
    private static final String WIDGET_ATTR_ENABLED = "widget.enabled";
    private static final String WIDGET_ATTR_ID = "widget.id";
    private static final String WIDGET_ATTR_VISIBLE = "widget.visible";
    private static final String WIDGET_ATTR_CLASS = "widget.class";
    private static final String WIDGET_ATTR_START = "widget.start";
    private static final String WIDGET_ATTR_PLUGIN = "widget.plugin";
    private static final String WIDGET_ATTR_ORIENTATION = "widget.orientation";
    private static final String WIDGET_ATTR_LAYOUT = "widget.layout";
    private static final String WIDGET_ATTR_ENTER_ANIMATION = "widget.enterAnimation";
    private static final String WIDGET_ATTR_OUT_ANIMATION = "widget.outAnimation";

    private static final String WIDGET_ATTR_STYLE = "widget.style";
    private static final String WIDGET_ATTR_LEFT = "widget.left";
    private static final String WIDGET_ATTR_TOP = "widget.top";
    private static final String WIDGET_ATTR_WIDTH = "widget.width";
    private static final String WIDGET_ATTR_HEIGHT = "widget.height";
    private static final String WIDGET_ATTR_GRAVITY = "widget.gravity";
    private static final String WIDGET_ATTR_FOCUSABLE = "widget.focusAble";
    private static final String WIDGET_ATTR_TOUCHABLE = "widget.touchAble";
    private static final String WIDGET_ATTR_TOUCH_MODAL = "widget.touchModal";
    private static final String WIDGET_ATTR_CANCELED_ON_TOUCH_OUTSIDE = "widget.canceledOnTouchOutside";

    /**
     * Each pattern is anchored with ^ and $, so the find() in patternString must match the whole
     * value; the part after the slash is what the helpers receive.
     */
    private static final String PATTEN_BOOLEAN = "^@widget/[a-zA-Z_]+$";
    private static final String PATTEN_ORIENTATION = "^@widget/[a-zA-Z_|]+$";
    private static final String PATTEN_GRAVITY = "^@widget/[a-zA-Z_|]+$";
    private static final String PATTEN_SIZE = "^@widget/[a-zA-Z_0-9]+$";
    private static final String PATTEN_SIZE_DP = "^\\d+dp|\\+\\d+dp|\\-\\d+dp$";
    private static final String PATTEN_PLUGIN = "^@\\+id/[a-zA-Z_0-9]+$";
    private static final String PATTEN_PATH = "^@widget/[a-zA-Z_0-9.]+$";
    private static final String PATTEN_ID = "^@\\+id/[a-zA-Z_0-9]+$";
    private static final String PATTEN_LAYOUT = "^@layout/[a-zA-Z_0-9]+$";
    private static final String PATTEN_ANIMATION = "^@anim/[a-zA-Z_0-9]+$";
    private static final String PATTEN_DIMEN = "^@dimen/[a-zA-Z_0-9]+$";
    private static final String PATTEN_STYLE = "^@style/[a-zA-Z_0-9]+$";

    public static List<PluginEntry> parser(Context context, InputStream is) {
        List<PluginEntry> pluginEntries = new ArrayList<>();
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            // Entity references stay in the tree as reference nodes instead of being replaced by
            // their text.
            factory.setExpandEntityReferences(false);
            DocumentBuilder builder = factory.newDocumentBuilder();
            Document doc = builder.parse(is);
            // get the root element
            Element widgetElement = doc.getDocumentElement();
            // parent
            List<PluginEntry> parEntries = parseWidgetParent(context, widgetElement);
            // parseWidgetParent returns null when no parent element is enabled, so nothing is
            // added in that case.
            if (parEntries != null) {
                pluginEntries.addAll(parEntries);
            }
            // plugin
            parserWidgetTypePlugin(context, widgetElement, pluginEntries);
            // dialog
            parserWidgetTypeDialog(context, widgetElement, pluginEntries);
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // If parsing throws, the list holds whatever was added before the failure; a document that
        // cannot be parsed gives an empty list rather than null.
        return pluginEntries;
    }

    private static List<PluginEntry> parseWidgetParent(Context context, Element element) {
        // getElementsByTagName searches descendants at any depth, not only direct children of the
        // root.
        NodeList nodeList = element.getElementsByTagName(WIDGET_TYPE_PARENT);
        for (int i = 0; i < nodeList.getLength(); i++) {
            Element node = (Element) nodeList.item(i);
            // A parent is treated as enabled when its enabled attribute is absent or does not
            // match, because the default passed here is true.
            boolean isEnabled = parserBoolean(patternString(WIDGET_ATTR_ENABLED,
                    node.getAttribute(WIDGET_ATTR_ENABLED),
                    PATTEN_BOOLEAN), true);
            if (isEnabled) {
                String path = patternString(WIDGET_ATTR_PATH,
                        node.getAttribute(WIDGET_ATTR_PATH),
                        PATTEN_PATH);
                // The path is the text after "@widget/", for example "@widget/base.xml" gives
                // "base.xml".
                InputStream is = new XmlReader(context).open(path);
                try {
                    // Returning inside the loop means only the first enabled parent is used; later
                    // parent elements are never read. The parent file is parsed with the same
                    // rules, so it may name a parent of its own.
                    return parser(context, is);
                } finally {
                    if (is != null) {
                        try {
                            is.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        return null;
    }

    private static void parserWidgetTypePlugin(Context context, Element element, List<PluginEntry> pluginEntries) {
        // Like the parent search, this finds plugin elements at any depth under the root, in
        // document order.
        NodeList nodeList = element.getElementsByTagName(WIDGET_TYPE_PLUGIN);
        for (int i = 0; i < nodeList.getLength(); i++) {
            Element node = (Element) nodeList.item(i);
            PluginEntry pluginEntry = new PluginEntry();
            // Attributes must be parsed before debugEntry runs, since debugEntry reads
            // entry.attribute fields directly.
            parserAttributes(context, pluginEntry, node);
            parserIncludeElements(context, pluginEntry, node);
            pluginEntries.add(pluginEntry);
            debugEntry(pluginEntry);
        }
    }

    private static void parserWidgetTypeDialog(Context context, Element element, List<PluginEntry> pluginEntries) {
        NodeList nodeList = element.getElementsByTagName(WIDGET_TYPE_DIALOG);
        for (int i = 0; i < nodeList.getLength(); i++) {
            Element node = (Element) nodeList.item(i);
            PluginEntry dialogPluginEntry = new PluginEntry();
            // Dialog elements get a DialogAttribute, which adds the window style, position, size,
            // gravity and touch flags to the base fields.
            parserDialogAttributes(context, dialogPluginEntry, node);
            parserIncludeElements(context, dialogPluginEntry, node);
            pluginEntries.add(dialogPluginEntry);
            debugEntry(dialogPluginEntry);
        }
    }

    private static void parserDialogAttributes(Context context, PluginEntry entry, Element node) {
        DialogAttribute dialogAttribute = new DialogAttribute();
        // Name and class are taken as raw attribute text with no pattern check, unlike every other
        // field.
        entry.name = node.getAttribute(WIDGET_ATTR_NAME);
        entry.plugin = node.getAttribute(WIDGET_ATTR_CLASS);
        //---------------------- base params
        dialogAttribute.id = patternString(WIDGET_ATTR_ID, node.getAttribute(WIDGET_ATTR_ID), PATTEN_ID);
        // start defaults to false, and canceledOnTouchOutside below does too; enabled, visible and
        // the touch/focus flags instead keep the value the new DialogAttribute already holds.
        dialogAttribute.start = parserBoolean(patternString(WIDGET_ATTR_START, node.getAttribute(WIDGET_ATTR_START), PATTEN_BOOLEAN), false);
        dialogAttribute.orientation = parserOrientation(patternString(WIDGET_ATTR_ORIENTATION, node.getAttribute(WIDGET_ATTR_ORIENTATION), PATTEN_ORIENTATION));
        dialogAttribute.enabled = parserBoolean(patternString(WIDGET_ATTR_ENABLED, node.getAttribute(WIDGET_ATTR_ENABLED), PATTEN_BOOLEAN), dialogAttribute.enabled);
        dialogAttribute.visible = parserBoolean(patternString(WIDGET_ATTR_VISIBLE, node.getAttribute(WIDGET_ATTR_VISIBLE), PATTEN_BOOLEAN), dialogAttribute.visible);
        // getResourceId returns 0 when the layout attribute is missing or does not match
        // "@layout/name".
        dialogAttribute.layout = getResourceId(context, "layout", patternString(WIDGET_ATTR_LAYOUT, node.getAttribute(WIDGET_ATTR_LAYOUT), PATTEN_LAYOUT));
        dialogAttribute.animationEnter = getResourceId(context, "anim", patternString(WIDGET_ATTR_ENTER_ANIMATION, node.getAttribute(WIDGET_ATTR_ENTER_ANIMATION), PATTEN_ANIMATION));
        dialogAttribute.animationOut = getResourceId(context, "anim", patternString(WIDGET_ATTR_OUT_ANIMATION, node.getAttribute(WIDGET_ATTR_OUT_ANIMATION), PATTEN_ANIMATION));
        //---------------------- dialog style params
        dialogAttribute.style = getResourceId(context, "style", patternString(WIDGET_ATTR_STYLE, node.getAttribute(WIDGET_ATTR_STYLE), PATTEN_STYLE));
        // Sizes go straight to parserSize with the raw value, because they accept dp numbers and
        // dimen references as well as "@widget/" names.
        dialogAttribute.left = parserSize(context, WIDGET_ATTR_LEFT, node.getAttribute(WIDGET_ATTR_LEFT));
        dialogAttribute.top = parserSize(context, WIDGET_ATTR_TOP, node.getAttribute(WIDGET_ATTR_TOP));
        dialogAttribute.width = parserSize(context, WIDGET_ATTR_WIDTH, node.getAttribute(WIDGET_ATTR_WIDTH));
        dialogAttribute.height = parserSize(context, WIDGET_ATTR_HEIGHT, node.getAttribute(WIDGET_ATTR_HEIGHT));
        // The gravity pattern allows '|', so "@widget/left|top" arrives here as "left|top".
        dialogAttribute.gravity = parserGravity(patternString(WIDGET_ATTR_GRAVITY, node.getAttribute(WIDGET_ATTR_GRAVITY), PATTEN_GRAVITY));
        dialogAttribute.touchAble = parserBoolean(patternString(WIDGET_ATTR_TOUCHABLE, node.getAttribute(WIDGET_ATTR_TOUCHABLE), PATTEN_BOOLEAN), dialogAttribute.touchAble);
        dialogAttribute.touchModal = parserBoolean(patternString(WIDGET_ATTR_TOUCH_MODAL, node.getAttribute(WIDGET_ATTR_TOUCH_MODAL), PATTEN_BOOLEAN), dialogAttribute.touchModal);
        dialogAttribute.focusAble = parserBoolean(patternString(WIDGET_ATTR_FOCUSABLE, node.getAttribute(WIDGET_ATTR_FOCUSABLE), PATTEN_BOOLEAN), dialogAttribute.focusAble);
        dialogAttribute.canceledOnTouchOutside = parserBoolean(patternString(WIDGET_ATTR_CANCELED_ON_TOUCH_OUTSIDE,
                node.getAttribute(WIDGET_ATTR_CANCELED_ON_TOUCH_OUTSIDE), PATTEN_BOOLEAN), false);
        entry.attribute = dialogAttribute;
    }

    private static void parserAttributes(Context context, PluginEntry entry, Element node) {
        Attribute attribute = new Attribute();
        entry.name = node.getAttribute(WIDGET_ATTR_NAME);
        entry.plugin = node.getAttribute(WIDGET_ATTR_CLASS);
        //---------------------- base params
        attribute.enabled = parserBoolean(patternString(WIDGET_ATTR_ENABLED, node.getAttribute(WIDGET_ATTR_ENABLED), PATTEN_BOOLEAN), attribute.enabled);
        attribute.visible = parserBoolean(patternString(WIDGET_ATTR_VISIBLE, node.getAttribute(WIDGET_ATTR_VISIBLE), PATTEN_BOOLEAN), attribute.visible);
        attribute.id = patternString(WIDGET_ATTR_ID, node.getAttribute(WIDGET_ATTR_ID), PATTEN_ID);
        // Same defaults as the dialog case: start is false unless the attribute says "true", while
        // enabled and visible keep the Attribute's initial values.
        attribute.start = parserBoolean(patternString(WIDGET_ATTR_START, node.getAttribute(WIDGET_ATTR_START), PATTEN_BOOLEAN), false);
        attribute.orientation = parserOrientation(patternString(WIDGET_ATTR_ORIENTATION, node.getAttribute(WIDGET_ATTR_ORIENTATION), PATTEN_ORIENTATION));
        attribute.layout = getResourceId(context, "layout", patternString(WIDGET_ATTR_LAYOUT, node.getAttribute(WIDGET_ATTR_LAYOUT), PATTEN_LAYOUT));
        attribute.animationEnter = getResourceId(context, "anim", patternString(WIDGET_ATTR_ENTER_ANIMATION, node.getAttribute(WIDGET_ATTR_ENTER_ANIMATION), PATTEN_ANIMATION));
        attribute.animationOut = getResourceId(context, "anim", patternString(WIDGET_ATTR_OUT_ANIMATION, node.getAttribute(WIDGET_ATTR_OUT_ANIMATION), PATTEN_ANIMATION));
        entry.attribute = attribute;
    }

    private static void parserIncludeElements(Context context, PluginEntry pluginEntry, Element node) {
        // Include elements are collected at any depth below this plugin or dialog element.
        NodeList includeNodes = node.getElementsByTagName(WIDGET_TYPE_INCLUDE);
        for (int j = 0; j < includeNodes.getLength(); j++) {
            Element includeNode = (Element) includeNodes.item(j);
            IncludeElement includeElement = new IncludeElement();
            // The id is resolved to a resource id of type "id": "@+id/header" becomes "header" and
            // then the id of R.id.header, or 0 if no such id exists. The plugin reference, by
            // contrast, is kept as the bare name string.
            includeElement.id = getResourceId(context, "id", patternString(WIDGET_ATTR_ID, includeNode.getAttribute(WIDGET_ATTR_ID), PATTEN_ID));
            includeElement.plugin = patternString(WIDGET_ATTR_PLUGIN, includeNode.getAttribute(WIDGET_ATTR_PLUGIN), PATTEN_PLUGIN);
            pluginEntry.pluginElements.add(includeElement);
        }
    }

    /**
     * Returns the text after the first slash of a whole-string match, or null for an empty or
     * unmatched value. For "@+id/title", the leading '@' is dropped, giving "+id/title", which
     * splits into "+id" and "title", and "title" is returned.
     */
    private static String patternString(String attrName, String attrValue, String pattenString) {
        if (TextUtils.isEmpty(attrValue))
            return null;
        // The pattern is compiled on every call; each call site passes one of the constants above.
        Pattern pattern = Pattern.compile(pattenString);
        Matcher matcher = pattern.matcher(attrValue);
        if (matcher.find()) {
            String mV = matcher.group().substring(1);
            Log.v("widget", attrName + " matched value : " + mV);
            String[] mVs = mV.split("/");
            return mVs[1];
        } else {
            // An unmatched value is logged as an error but otherwise becomes null, so callers fall
            // back to their defaults.
            Log.e("widget", attrName + " not matched " + " pattern: " + pattern + " value : " + attrValue);
            return null;
        }
    }

    private static int getResourceId(Context context, String type, String keyword) {
        if (TextUtils.isEmpty(keyword))
            return 0;
        // getIdentifier returns 0 when no resource of that name and type exists in the package.
        int id = context.getResources().getIdentifier(keyword, type, context.getPackageName());
        Log.v("widget", type + " resourceId : " + id);
        return id;
    }

    /**
     * Converts a size attribute to pixels, or to a LayoutParams constant, with 0 for empty or
     * unrecognised input. "16dp" at density 2.0 gives 16*2+0.5=32.5, truncated to 32. "-4dp" gives
     * -7.5, which the int cast truncates toward zero to -7.
     */
    private static int parserSize(Context context, String attr, String attrValue) {
        if (!TextUtils.isEmpty(attrValue)) {
            if (attrValue.endsWith("dp") && !attrValue.startsWith("@")) {
                int len = attrValue.length();
                // The text before "dp" goes to Float.parseFloat, and a malformed number throws
                // NumberFormatException, which parser() does not catch. Values starting with '@'
                // are references and do not enter this branch.
                float f = Float.parseFloat(attrValue.substring(0, len - "dp".length()));
                DisplayMetrics metrics = context.getResources().getDisplayMetrics();
                return (int) (metrics.density * (f) + 0.5f);
            } else if (attrValue.startsWith("@dimen")) {
                // If the dimen name cannot be found, the id is 0, and getDimensionPixelSize then
                // throws Resources.NotFoundException, which parser() does not catch.
                int id = getResourceId(context, "dimen", patternString(attr, attrValue, PATTEN_DIMEN));
                return context.getResources().getDimensionPixelSize(id);
            } else {
                // Any other value must look like "@widget/name". Only match_parent and
                // wrap_content, compared case-insensitively, mean something; every other name
                // falls through to 0.
                String size = patternString(attr, attrValue, PATTEN_SIZE);
                if (size == null) {
                    return 0;
                }
                if (size.equalsIgnoreCase("match_parent")) {
                    return ViewGroup.LayoutParams.MATCH_PARENT;
                } else if (size.equalsIgnoreCase("wrap_content")) {
                    return ViewGroup.LayoutParams.WRAP_CONTENT;
                }
            }
        }
        return 0;
    }

    /**
     * Builds a Gravity bit mask from '|'-joined names using substring checks, so order does not
     * matter. "center_vertical|right" gives RIGHT | CENTER_VERTICAL, and an empty value gives 0.
     */
    private static int parserGravity(String attr_values) {
        int gravity = 0;
        if (!TextUtils.isEmpty(attr_values)) {
            if (attr_values.contains("left")) {
                gravity |= Gravity.LEFT;
            }
            if (attr_values.contains("right")) {
                gravity |= Gravity.RIGHT;
            }
            if (attr_values.contains("top")) {
                gravity |= Gravity.TOP;
            }
            if (attr_values.contains("bottom")) {
                gravity |= Gravity.BOTTOM;
            }
            // Plain "center" is matched as a whole '|'-separated token, so "center_horizontal" and
            // "center_vertical" do not add the full Gravity.CENTER bits.
            if (attr_values.matches("(.*\\|)?center(\\|.*)?")) {
                gravity |= Gravity.CENTER;
            }
            if (attr_values.contains("center_horizontal")) {
                gravity |= Gravity.CENTER_HORIZONTAL;
            }
            if (attr_values.contains("center_vertical")) {
                gravity |= Gravity.CENTER_VERTICAL;
            }
        }
        return gravity;
    }

    /**
     * Boolean.parseBoolean is true only for "true" in any case, so a present but different value
     * such as "yes" yields false rather than the default.
     */
    private static boolean parserBoolean(String attrValue, boolean defaultValue) {
        if (!TextUtils.isEmpty(attrValue))
            return Boolean.parseBoolean(attrValue);
        return defaultValue;
    }

    // 1 = landscape, 2 = portrait, 3 = sensor, 0 = unspecified
    private static int parserOrientation(String orientation) {
        // Matching ignores case; a value combined with '|', which the pattern allows, matches none
        // of the three words and gives 0.
        if (!TextUtils.isEmpty(orientation)) {
            if (orientation.equalsIgnoreCase(WIDGET_LANDSCAPE)) {
                return 1;
            } else if (orientation.equalsIgnoreCase(WIDGET_PORTRAIT)) {
                return 2;
            } else if (orientation.equalsIgnoreCase(WIDGET_SENSOR)) {
                return 3;
            }
        }
        return 0;
    }

    /**
     * Logs the base fields of an entry and its includes under the tag "Widget", while the other
     * log calls use "widget". Dialog-only fields such as size and gravity are not logged. The
     * entry's attribute must already be set.
     */
    private static void debugEntry(PluginEntry pluginEntry) {

        Log.v("Widget", " <--------------- pluginEntry debug start -----------> ");
        Log.v("Widget", " pluginEntry.class = " + pluginEntry.plugin);
        Log.v("Widget", " pluginEntry.name = " + pluginEntry.name);
        Log.v("Widget", " pluginEntry.attribute.id = " + pluginEntry.attribute.id);
        Log.v("Widget", " pluginEntry.attribute.start = " + pluginEntry.attribute.start);
        Log.v("Widget", " pluginEntry.attribute.orientation = " + pluginEntry.attribute.orientation);
        Log.v("Widget", " pluginEntry.attribute.layout = " + pluginEntry.attribute.layout);
        Log.v("Widget", " pluginEntry.attribute.animationEnter = " + pluginEntry.attribute.animationEnter);
        Log.v("Widget", " pluginEntry.attribute.animationOut = " + pluginEntry.attribute.animationOut);
        for (IncludeElement includeElement : pluginEntry.pluginElements) {
            Log.v("Widget", " Include resource id = " + includeElement.id);
            Log.v("Widget", " Include plugin id = " + includeElement.plugin);
        }
        Log.v("Widget", " <--------------- pluginEntry debug end -----------> ");
    }
}
