/*
 * Backs an expandable list with one group per title and, under it, the items of the
 * StudyPortfolioChild at the same index. The counts come back as zero while data is missing, so
 * the list asks only for rows that exist; getGroup and getChild check nothing themselves. Each
 * child row picks its title and optional description by the item's runtime type. Rows are recycled
 * through convertView, so every field is reset on each bind.
 */
package com.nd.hy.android.educloud.view.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.hy.android.educloud.R;
import com.nd.hy.android.educloud.model.StudyPortfolio;
import com.nd.hy.android.educloud.model.StudyPortfolioChild;
import com.nd.hy.android.educloud.model.StudyPortfolioCourseItem;
import com.nd.hy.android.educloud.model.StudyPortfolioExamItem;
import com.nd.hy.android.educloud.model.StudyPortfolioGroupTitle;
import com.nd.hy.android.educloud.model.StudyPortfolioPlanItem;

import java.util.List;

/**
 * The study portfolio: one group per kind (completed courses, exams, plans) titled by the group
 * titles, with the items of the child at the same index under it. Null lists show nothing.
 */
public class StudyPortforlioAdapter extends BaseExpandableListAdapter {

    /**
     * Only checked for null: with no portfolio the list shows no groups, even when titles are set.
     */
    private StudyPortfolio mData;
    private List<StudyPortfolioGroupTitle> mGroupTitle;
    private List<StudyPortfolioChild> mChildData;

    public StudyPortforlioAdapter(StudyPortfolio data, List<StudyPortfolioGroupTitle> groupTitle,
                                  List<StudyPortfolioChild> childData) {
        setDatas(data, groupTitle, childData);
    }

    /**
     * Swaps the data without notifying; the list redraws only after notifyDataSetChanged is
     * called.
     */
    public void setDatas(StudyPortfolio data, List<StudyPortfolioGroupTitle> groupTitle,
                         List<StudyPortfolioChild> childData) {
        mData = data;
        mGroupTitle = groupTitle;
        mChildData = childData;
    }

    @Override
    public int getGroupCount() {
        if (mData == null || mGroupTitle == null) {
            return 0;
        }
        return mGroupTitle.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group with no child entry at its index, or with null items, shows no rows. For
        // example, three titles and two children leave the third group empty.
        if (mChildData == null || groupPosition >= mChildData.size()) {
            return 0;
        }
        List<?> items = mChildData.get(groupPosition).getItems();
        return items == null ? 0 : items.size();
    }

    @Override
    public StudyPortfolioGroupTitle getGroup(int groupPosition) {
        return mGroupTitle.get(groupPosition);
    }

    /** A StudyPortfolioCourseItem, StudyPortfolioExamItem or StudyPortfolioPlanItem. */
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // No checks here; the list asks only for positions below getChildrenCount, which has
        // already handled the null cases.
        return mChildData.get(groupPosition).getItems().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions and hasStableIds is false, so the list does not rely on them
        // across data changes.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_item_study_portfolio_group, parent, false);
        }
        // The arrow follows isExpanded on every bind, because a recycled view may still show the
        // other state.
        StudyPortfolioGroupTitle title = getGroup(groupPosition);
        ((TextView) convertView.findViewById(R.id.tv_group)).setText(title.getTitleBuilder());
        ((ImageView) convertView.findViewById(R.id.iv_arrow)).setImageResource(isExpanded
                ? R.drawable.ic_study_portfolio_arrow_up : R.drawable.ic_study_portfolio_arrow_down);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_item_study_portfolio_child, parent, false);
        }
        TextView tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
        TextView tvDesc = (TextView) convertView.findViewById(R.id.tv_desc);
        Object child = getChild(groupPosition, childPosition);
        // Both start null, so an item of none of the three types shows an empty title and a hidden
        // description.
        String title = null;
        String desc = null;
        if (child instanceof StudyPortfolioCourseItem) {
            StudyPortfolioCourseItem course = (StudyPortfolioCourseItem) child;
            title = course.getCourseTitle();
            // Required and optional courses use different strings, each filled with the formatted
            // hours; for example, 3.0 becomes "3".
            desc = parent.getContext().getString(course.isRequire() ? R.string.study_required_hours
                    : R.string.study_optional_hours, formatHour(course.getCourseHour()));
        } else if (child instanceof StudyPortfolioExamItem) {
            // Exams have no description, so it stays null and is hidden below.
            title = ((StudyPortfolioExamItem) child).getExamTitle();
        } else if (child instanceof StudyPortfolioPlanItem) {
            StudyPortfolioPlanItem plan = (StudyPortfolioPlanItem) child;
            title = plan.getPlanTitle();
            // The label, then the begin and end times as the model returns them, joined by " ~ ".
            desc = parent.getContext().getString(R.string.plan_time) + plan.getBeginTime() + " ~ " + plan.getEndTime();
        }
        tvTitle.setText(title);
        tvDesc.setText(desc);
        // Visibility is set on every bind because a row recycled from an exam would otherwise keep
        // a course's description hidden.
        tvDesc.setVisibility(desc == null ? View.GONE : View.VISIBLE);
        return convertView;
    }

    /** 2.0 as "2", 1.5 as "1.5". */
    private static String formatHour(float hour) {
        // Compares the value with itself cut to a whole number. 2.5 cuts to 2, which differs, so
        // String.valueOf prints "2.5".
        return hour == (long) hour ? String.valueOf((long) hour) : String.valueOf(hour);
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child row can be selected.
        return true;
    }
}
