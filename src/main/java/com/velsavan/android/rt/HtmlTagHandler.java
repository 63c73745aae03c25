package com.velsavan.android.rt;

import android.text.Editable;
import android.text.Html;

import com.velsavan.android.rt.convert.ConvertManager;
import com.velsavan.android.rt.convert.tag.ITagHolder;

import org.xml.sax.XMLReader;

import java.util.HashMap;
import java.util.Map;

/**
 * Hands the tags Html does not know to the registered converters; one handler per parse, so the
 * marks of one text never meet another's.
 */
class HtmlTagHandler implements Html.TagHandler {

    private final Map<String, ITagHolder> mTagMap = new HashMap<>();

    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
        ConvertManager.handleTag(opening, tag, output, mTagMap);
    }
}
