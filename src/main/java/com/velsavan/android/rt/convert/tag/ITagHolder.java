package com.velsavan.android.rt.convert.tag;

/**
 * The mark a tag converter leaves in the text while its tag is open; converters keep one per tag
 * key in the handler's tag map.
 */
public interface ITagHolder {
}
