/*
 * Contract for converters that claim tags by name, may expose a text processor, and react to tag
 * open and close events on an Editable by returning holder state.
 */
package com.velsavan.android.rt.convert.tag;

import android.support.annotation.NonNull;
import android.text.Editable;

import com.velsavan.android.rt.convert.process.ITagProcessor;

public interface ITagConverter<Holder extends ITagHolder> {
  @NonNull
  String markKey();

  boolean interceptTag(String tag);

  ITagProcessor getTagProcessor();

  Holder onHandleTagOpen(String tag, Editable output, Holder holder);

  Holder onHandleTagClose(String tag, Editable output, Holder holder);


  /**
   * Fallback that claims every tag, has an empty mark key and no processor, and ignores open and
   * close events by returning null holders.
   */
  ITagConverter DEFAULT = new ITagConverter<DefaultTagHolder>() {
    @NonNull
    @Override
    public String markKey() {
      return "";
    }

    @Override
    public boolean interceptTag(String tag) {
      return true;
    }

    @Override
    public ITagProcessor getTagProcessor() {
      return null;
    }

    @Override
    public DefaultTagHolder onHandleTagOpen(String tag, Editable output, DefaultTagHolder defaultTagHolder) {
      return null;
    }

    @Override
    public DefaultTagHolder onHandleTagClose(String tag, Editable output, DefaultTagHolder defaultTagHolder) {
      return null;
    }
  };

  class DefaultTagHolder implements ITagHolder {

  }
}
