/*
 * Converts ul, ol and li tags into indented list lines. The holder stacks the enclosing list tags,
 * plus the next number for each open ol. Opening an li starts a fresh line, writes "N. " for
 * ordered items, and places a Ul or Ol marker. Closing it ends the line and spans the item with a
 * leading margin, plus a bullet for unordered items.
 */
package com.velsavan.android.rt.convert.tag;

import android.text.Editable;
import android.text.style.BulletSpan;
import android.text.style.LeadingMarginSpan;

import java.util.Stack;

public class TList extends BaseConverter<TList.TagHolder> {
  private static final int indent = 10;
  /**
   * Each nesting level adds 20 to the leading margin.
   */
  private static final int listItemIndent = indent * 2;

  // Shared instance, only used to measure the bullet's leading margin
  private static final BulletSpan bullet = new BulletSpan(indent);

  public TList() {
    super("li", TagHolder.class);
  }

  @Override
  public boolean interceptTag(String tag) {
    return "ul".equalsIgnoreCase(tag)
        || "ol".equalsIgnoreCase(tag)
        || "li".equalsIgnoreCase(tag);
  }

  @Override
  protected TagHolder createMarkObject() {
    return new TagHolder();
  }

  @Override
  public TagHolder onHandleTagOpen(String tag, Editable output, TagHolder holder) {
    if (holder == null) {
      holder = createMarkObject();
    }
    if (tag.equalsIgnoreCase("ul")) {
      holder.lists.push(tag);
    } else if (tag.equalsIgnoreCase("ol")) {
      holder.lists.push(tag);
      holder.olNextIndex.push(1);
    } else if (tag.equalsIgnoreCase("li")) {
      if (output.length() > 0 && output.charAt(output.length() - 1) != '\n') {
        output.append("\n");
      }
      // An li must sit inside a ul or ol, because peek on an empty stack throws
      // EmptyStackException.
      String parentList = holder.lists.peek();
      if (parentList.equalsIgnoreCase("ol")) {
        start(output, new Ol());
        output.append(String.valueOf(holder.olNextIndex.peek())).append(". ");
        // Replaces the top counter with its successor, so the next item of this list prints the
        // following number, e.g. 1 then 2.
        holder.olNextIndex.push(holder.olNextIndex.pop() + 1);
      } else if (parentList.equalsIgnoreCase("ul")) {
        start(output, new Ul());
      }
    }
    return holder;
  }

  @Override
  public TagHolder onHandleTagClose(String tag, Editable output, TagHolder holder) {
    if (holder == null) return null;
    if (tag.equalsIgnoreCase("ul")) {
      holder.lists.pop();
    } else if (tag.equalsIgnoreCase("ol")) {
      holder.lists.pop();
      holder.olNextIndex.pop();
    } else if (tag.equalsIgnoreCase("li")) {
      if (holder.lists.peek().equalsIgnoreCase("ul")) {
        if (output.length() > 0 && output.charAt(output.length() - 1) != '\n') {
          output.append("\n");
        }
        int bulletIndex = indent;
        if (holder.lists.size() > 1) {
          // Nested bullets shift left by the bullet's own margin, and by another 20 for each level
          // beyond the second, offsetting the growing leading margin.
          bulletIndex = indent - bullet.getLeadingMargin(true);
          if (holder.lists.size() > 2) {
            bulletIndex -= (holder.lists.size() - 2) * listItemIndent;
          }
        }

        // Depth counts both ul and ol entries, so a ul nested in an ol gets a margin of 20.
        end(output, tag, Ul.class, false,
            new LeadingMarginSpan.Standard((holder.lists.size() - 1) * listItemIndent),
            new BulletSpan(bulletIndex));
      } else if (holder.lists.peek().equalsIgnoreCase("ol")) {
        if (output.length() > 0 && output.charAt(output.length() - 1) != '\n') {
          output.append("\n");
        }
        // Depth 1 gives 0 and depth 2 gives 20; depth 3 gives 40 minus 20, so every deeper level
        // also stays at 20.
        int numberMargin = (holder.lists.size() - 1) * listItemIndent;
        if (holder.lists.size() > 2) {
          // Don't indent more than one level on nested numbers
          numberMargin -= (holder.lists.size() - 2) * listItemIndent;
        }
        end(output, tag, Ol.class, false,
            new LeadingMarginSpan.Standard(numberMargin));
      }
    }
    return holder;
  }

  static class TagHolder implements ITagHolder {
    Stack<String> lists = new Stack<>();
    Stack<Integer> olNextIndex = new Stack<>();
  }

  private static class Ul {
  }

  private static class Ol {
  }

  private static final float CODE_FONT_SIZE = 0.7f;
}
