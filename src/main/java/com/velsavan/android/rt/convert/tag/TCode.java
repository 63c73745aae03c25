/*
 * Renders code tag content in a monospace font, at a smaller relative size and on a background
 * colour. Before HTML parsing, onPreProcess URL-encodes the text inside each top-level code pair,
 * so tags and entities in it survive as plain characters. When the code tag closes, rebuildOutput
 * decodes that text back in the output, and the base class then spans it.
 */
package com.velsavan.android.rt.convert.tag;

import android.text.Editable;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.TypefaceSpan;

import com.velsavan.android.rt.base.Logger;
import com.velsavan.android.rt.convert.matcher.CodeMatcher;
import com.velsavan.android.rt.convert.matcher.TagGroup;
import com.velsavan.android.rt.convert.process.ITagProcessor;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.List;

public class TCode extends BaseConverter<TCode.TagHolder> implements ITagProcessor {
  private static final String CHAR_SET = "UTF-8";
  private static final int CODE_BG_COLOR = 0xffeeeeee;
  private static final float CODE_FONT_SIZE = 0.8f;

  public TCode() {
    super("code", TagHolder.class);
  }

  @Override
  protected TagHolder createMarkObject() {
    return new TagHolder();
  }

  @Override
  protected Object[] createReplaces(String tag) {
    return new Object[]{new TypefaceSpan("monospace"),
        new RelativeSizeSpan(CODE_FONT_SIZE),
        new BackgroundColorSpan(CODE_BG_COLOR)};
  }

  @Override
  protected boolean rebuildOutput(String tag, Editable text, int where, int len) {
    CharSequence cs = text.subSequence(where, len);
    try {
      // Decoding turns "+" back into a space and %XX sequences into characters, so "a%3Cb+c"
      // becomes "a<b c". Returning true makes end re-read the changed length.
      text.replace(where, len, URLDecoder.decode(cs.toString(), CHAR_SET));
      Logger.v("decode str:" + text);
      return true;
    } catch (UnsupportedEncodingException e) {
      Logger.e(e);
    }
    return false;
  }

  @Override
  public String onPreProcess(String src) {
    List<TagGroup> groups = CodeMatcher.matchCodeTagGroups(src);
    if (!groups.isEmpty()) {
      // Goes from the last group to the first, so replacing a later range, which changes lengths,
      // leaves the offsets of earlier groups valid.
      for (int index = groups.size(); --index >= 0; ) {
        TagGroup group = groups.get(index);
        try {
          String afterEncoded = URLEncoder.encode(src.substring(group.getLeftEnd(), group.getRightStart()), CHAR_SET);
          src = src.substring(0, group.getLeftEnd()) + afterEncoded + src.substring(group.getRightStart());
        } catch (UnsupportedEncodingException e) {
          Logger.e(e);
        }
      }
    }
    return src;
  }

  @Override
  public ITagProcessor getTagProcessor() {
    return this;
  }

  @Override
  public Spanned onSufProcess(Spanned spanned) {
    return spanned;
  }

  static class TagHolder implements ITagHolder {
  }
}
