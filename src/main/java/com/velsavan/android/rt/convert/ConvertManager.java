/*
 * Holds a process-wide static registry of tag converters and tag processors. preProcess and
 * sufProcess run every registered processor in registration order, each one receiving the previous
 * one's output. handleTag picks a converter for a tag name and stores the holder it returns in the
 * caller's map under the converter's key, so later open and close calls for that key share one
 * holder. Five converters are registered when the class loads.
 */
package com.velsavan.android.rt.convert;

import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.Spanned;

import com.velsavan.android.rt.convert.process.ITagProcessor;
import com.velsavan.android.rt.convert.tag.Center;
import com.velsavan.android.rt.convert.tag.ITagConverter;
import com.velsavan.android.rt.convert.tag.ITagHolder;
import com.velsavan.android.rt.convert.tag.Strike;
import com.velsavan.android.rt.convert.tag.TCode;
import com.velsavan.android.rt.convert.tag.TLatex;
import com.velsavan.android.rt.convert.tag.TList;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ConvertManager {

    private static List<ITagConverter> sConverts = new ArrayList<>();

    private static Map<String, ITagConverter<? extends ITagHolder>> sConvertMap = new HashMap<>();

    private static List<ITagProcessor> sTagProcessors = new ArrayList<>();

    static {
        addTagConverter(
                new Center(),
                new Strike(),
                new TList(),
                new TCode(),
                new TLatex());
    }

    /**
     * Each converter's processor is registered with it, and null processors are dropped by the
     * list overload, so a converter may return none.
     */
    public static void addTagConverter(@NonNull ITagConverter converter, ITagConverter... others) {
        List<ITagProcessor> ps = new ArrayList<>();
        sConverts.add(converter);
        ps.add(converter.getTagProcessor());
        if (others != null) {
            Collections.addAll(sConverts, others);
            for (ITagConverter other : others)
                ps.add(other.getTagProcessor());
        }
        addTagProcessor(ps);
    }

    public static void addTagProcessor(@NonNull ITagProcessor processor, ITagProcessor... others) {
        sTagProcessors.add(processor);
        if (others != null) addTagProcessor(Arrays.asList(others));
    }

    public static void addTagProcessor(@NonNull List<ITagProcessor> processors) {
        for (ITagProcessor p : processors) if (p != null) sTagProcessors.add(p);
    }

    public static String preProcess(String html) {
        for (ITagProcessor p : sTagProcessors) html = p.onPreProcess(html);
        return html;
    }

    public static Spanned sufProcess(Spanned spanned) {
        for (ITagProcessor p : sTagProcessors) spanned = p.onSufProcess(spanned);
        return spanned;
    }

    // -------------------------------------------

    public static void handleTag(boolean open, String tag, Editable eb, Map<String, ITagHolder> tagMap) {
        // The converter chosen for a tag name is cached, so the same name always reaches the same
        // converter.
        ITagConverter convert = findConvert(tag);
        String key = convert.markKey();
        ITagHolder holder = null;
        if (open) {
            holder = convert.onHandleTagOpen(tag, eb, tagMap.get(key));
        } else {
            holder = convert.onHandleTagClose(tag, eb, tagMap.get(key));
        }
        // Only the first holder for a key is stored; later calls receive that stored holder, and
        // any different holder they return is discarded.
        if (!tagMap.containsKey(key) && holder != null) tagMap.put(key, holder);
    }

    @NonNull
    private static <T extends ITagHolder> ITagConverter<T> findConvert(String tag) {
        ITagConverter convert = sConvertMap.get(tag);
        if (convert != null) return convert;
        // The loop does not stop at the first match, so when several converters intercept one tag,
        // the last registered one wins.
        for (ITagConverter converter : sConverts) {
            if (converter.interceptTag(tag)) convert = converter;
        }
        // Unmatched tags fall back to DEFAULT, which is cached like any other choice.
        if (convert == null) convert = ITagConverter.DEFAULT;
        sConvertMap.put(tag, convert);
        return convert;
    }
}
