/*
 * Shows a date picker dialog that opens on a date worked out from its arguments. When confirm is
 * tapped, it posts the chosen date as text on the event bus. newInstance stores the arguments
 * under the same keys the @Restore fields name, and afterCreate turns them into a Calendar through
 * initialDate to seed the picker. onClick reads the picker back, and only when confirm is tapped.
 * Parsing and formatting use the same pattern and locale, so a string this dialog posts can be
 * passed back in as dateTime.
 */
package com.nd.hy.android.educloud.view.login;

import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.educloud.R;
import com.nd.hy.android.educloud.view.base.BaseDialogFragment;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 日期选择：以 yyyy年MM月dd日 的日期打开（空或无法解析时用给出的年月日，都为 0 时用今天），
 * 确定后发出 "set_date_time" 事件，带所选日期 yyyy年MM月dd日
 */
public class DtaeTimePickDialogFragment extends BaseDialogFragment implements View.OnClickListener {

    public static final String TAG = "DtaeTimePickDialogFragment";
    public static final String EVENT_SET_DATE_TIME = "set_date_time";
    private static final String DATE_PATTERN = "yyyy年MM月dd日";

    @Restore("date_time")
    private String mDateTime;
    @Restore("year")
    private int mYear;
    @Restore("month")
    private int mMonth;
    @Restore("day")
    private int mDay;

    DatePicker mDatepicker;
    TextView mTvCancel;
    TextView mTvConfirm;

    /**
     * @param dateTime yyyy年MM月dd日 形式的初始日期，可为空
     * @param year     dateTime 为空时的初始年份，0 表示今年
     * @param month    初始月份（1–12），0 表示本月
     * @param day      初始日，0 表示今天
     */
    public static DtaeTimePickDialogFragment newInstance(String dateTime, int year, int month, int day) {
        DtaeTimePickDialogFragment fragment = new DtaeTimePickDialogFragment();
        Bundle args = new Bundle();
        args.putString("date_time", dateTime);
        args.putInt("year", year);
        args.putInt("month", month);
        args.putInt("day", day);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_date_time_pick;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        Calendar calendar = initialDate(mDateTime, mYear, mMonth, mDay);
        // The picker is seeded once, with no change listener; the chosen date is read from it only
        // in onClick.
        mDatepicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH), null);
        mTvCancel.setText(R.string.cancel);
        mTvConfirm.setText(R.string.btn_confirm);
        mTvCancel.setOnClickListener(this);
        mTvConfirm.setOnClickListener(this);
    }

    /**
     * Parsed text takes priority over the numbers. On blank or unparsable text, each positive
     * number replaces that field of today. For year 2016, month 3, day 5 the calendar gets YEAR
     * 2016 and MONTH 2 (Calendar months start at 0), giving 5 March 2016. All zeros leave today.
     * The time of day is left as it is, because only the date fields are read.
     */
    static Calendar initialDate(String dateTime, int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        if (dateTime != null && dateTime.trim().length() > 0) {
            try {
                calendar.setTime(new SimpleDateFormat(DATE_PATTERN, Locale.CHINA).parse(dateTime.trim()));
                return calendar;
            } catch (ParseException e) {
                // 无法解析时改用给出的年月日
            }
        }
        if (year > 0) {
            calendar.set(Calendar.YEAR, year);
        }
        if (month > 0) {
            calendar.set(Calendar.MONTH, month - 1);
        }
        if (day > 0) {
            calendar.set(Calendar.DAY_OF_MONTH, day);
        }
        return calendar;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_confirm) {
            Calendar calendar = Calendar.getInstance();
            // clear() drops the current time, so the text depends only on the picker's date. The
            // picker's month is 0-based like Calendar's, so 2016/2/5 from the picker formats as
            // 2016年03月05日.
            calendar.clear();
            calendar.set(mDatepicker.getYear(), mDatepicker.getMonth(), mDatepicker.getDayOfMonth());
            EventBus.postEvent(EVENT_SET_DATE_TIME,
                    new SimpleDateFormat(DATE_PATTERN, Locale.CHINA).format(calendar.getTime()));
        }
        // Cancel just closes the dialog; confirm closes it after posting.
        dismiss();
    }
}
