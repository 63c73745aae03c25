/*
 * Shared open and close logic for tag converters. Opening a tag places a zero-length marker span
 * at the current end of the output. Closing it finds the newest marker of the holder class,
 * removes it, and covers the text written since then with replacement spans. Subclasses supply the
 * marker object, the spans, optional rewriting of the enclosed text, and whether a paragraph
 * newline is appended.
 */
package com.velsavan.android.rt.convert.tag;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.Spannable;

import com.velsavan.android.rt.base.Logger;
import com.velsavan.android.rt.convert.process.ITagProcessor;

public abstract class BaseConverter<T extends ITagHolder> implements ITagConverter<T> {
  private final Class<T> mClazz;
  @NonNull
  private final String mMatchTag;

  BaseConverter(@NonNull String matchTag, Class<T> clazz) {
    mMatchTag = matchTag;
    mClazz = clazz;
  }

  @NonNull
  @Override
  public String markKey() {
    return mMatchTag;
  }

  @Override
  public boolean interceptTag(String tag) {
    return mMatchTag.equalsIgnoreCase(tag);
  }

  @Override
  public ITagProcessor getTagProcessor() {
    return null;
  }

  @Override
  public T onHandleTagOpen(String tag, Editable output, T marks) {
    if (marks == null) {
      marks = createMarkObject();
    }
    if (marks != null) {
      start(output, marks);
    }
    return marks;
  }

  @Override
  public T onHandleTagClose(String tag, Editable output, T marks) {
    // The marker is found by class, not by the passed holder. A null from createReplaces lets end
    // ask createReplacesAfterRebuild instead.
    end(output, tag, mClazz, isParagraphStyle(), createReplaces(tag));
    return marks;
  }

  void start(Editable text, Object mark) {
    int len = text.length();
    // SPAN_MARK_MARK keeps the zero-length marker at its offset while text is appended after it,
    // and getLast picks markers out by this exact flag.
    text.setSpan(mark, len, len, Spannable.SPAN_MARK_MARK);
    Logger.v("len: " + len);
  }

  protected void end(Editable text, @Nullable String tag, Class kind, boolean paragraphStyle, Object... replaces) {
    Object obj = getLast(text, kind);
    if (obj == null) {
      return;
    }
    int where = text.getSpanStart(obj);
    int thisLen = text.length();
    text.removeSpan(obj);
    // Empty content, with nothing appended since the open, gets no spans and no newline.
    if (where != thisLen) {
      if (rebuildOutput(tag, text, where, thisLen)) {
        thisLen = text.length();
      }
      int spanEnd = thisLen;
      if (paragraphStyle) {
        text.append("\n");
        // For paragraph styles the spans also cover the appended newline. For example, content at
        // 5..9 gets spans over 5..10, while createReplacesAfterRebuild still receives 9.
        spanEnd += 1;
      }
      if (replaces == null) {
        replaces = createReplacesAfterRebuild(tag, text, where, thisLen);
      }
      if (replaces != null) {
        for (Object replace : replaces) {
          text.setSpan(replace, where, spanEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
      }
      Logger.v("where: " + where);
      Logger.v("thisLen: " + spanEnd);
    }
  }

  private static Object getLast(Editable text, Class cls) {
    Object span;
    Object[] objs = text.getSpans(0, text.length(), cls);
    if (objs.length == 0) {
      return null;
    } else {
      // Walks from the last array element back and returns the first span whose flags are exactly
      // SPAN_MARK_MARK, or null if there is none.
      for (int i = objs.length; i > 0; i--) {
        span = objs[i - 1];
        if (text.getSpanFlags(span) == Spannable.SPAN_MARK_MARK) {
          return span;
        }
      }
      return null;
    }
  }

  protected abstract T createMarkObject();

  protected Object[] createReplaces(String tagName) {
    return null;
  }

  protected Object[] createReplacesAfterRebuild(String tagName, Editable text, int where, int len) {
    return null;
  }

  protected boolean rebuildOutput(String tagName, Editable text, int where, int len) {
    return false;
  }

  boolean isParagraphStyle() {
    return false;
  }


}
