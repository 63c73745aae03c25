/*
 * Builds an editable personal-information form from the restored field list and sends the edited
 * values back to the server. After the form is created, initdata sets each field's display value,
 * code value and allId, and initComponent then rebuilds the rows from that list. Each choice or
 * date dialog first records its field type in mDoChoiceType, then answers through an EventBus
 * event name whose handler updates the matching field and rebuilds the form. Saving reads and
 * validates every tagged row, copies the fields into an EnrollSavemodel, posts it, refreshes the
 * user and finishes the activity. Leaving the screen with changes shows a save prompt.
 */
package com.nd.hy.android.educloud.view.setting;

import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.commons.ui.SimpleHeader;
import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.android.commons.util.device.AndroidUtil;
import com.nd.hy.android.educloud.R;
import com.nd.hy.android.educloud.action.GetDepartmentTypeTreeAction;
import com.nd.hy.android.educloud.action.GetUserInfoAction;
import com.nd.hy.android.educloud.action.SaveUserEnrollDitInfoAction;
import com.nd.hy.android.educloud.base.Config;
import com.nd.hy.android.educloud.dao.AreaInfoDao;
import com.nd.hy.android.educloud.model.AreaInfo;
import com.nd.hy.android.educloud.model.DeptTypeEnty;
import com.nd.hy.android.educloud.model.EnrollSavemodel;
import com.nd.hy.android.educloud.model.InputType;
import com.nd.hy.android.educloud.model.SaveUserInfoResult;
import com.nd.hy.android.educloud.model.TextType;
import com.nd.hy.android.educloud.model.User;
import com.nd.hy.android.educloud.model.UserInfosByEdit;
import com.nd.hy.android.educloud.service.auth.AuthProvider;
import com.nd.hy.android.educloud.service.biz.UserService;
import com.nd.hy.android.educloud.util.ToastUtil;
import com.nd.hy.android.educloud.util.ViewUtil;
import com.nd.hy.android.educloud.view.base.BaseFragment;
import com.nd.hy.android.educloud.view.login.BaseChoiceDialogFragment;
import com.nd.hy.android.educloud.view.login.DtaeTimePickDialogFragment;
import com.nd.hy.android.educloud.view.login.LevelChoiceDialogFragment;
import com.nd.hy.android.educloud.view.login.LoginLoadingDialogFragment;
import com.nd.hy.android.educloud.view.login.ProvinceChoiceDialogFragment;
import com.nd.hy.android.educloud.view.login.ShowContentDialogFragment;
import com.nd.hy.android.educloud.view.login.SimpleChoiceDialogFragment;
import com.nd.hy.android.educloud.view.main.ContainerActivity;
import com.nd.hy.android.educloud.view.util.InputLimitHelper;
import com.nd.hy.android.educloud.view.util.StringUtil;
import com.nd.hy.android.hermes.frame.action.RequestCallback;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class EditPersonalInfoFragment extends BaseFragment implements View.OnClickListener, ContainerActivity.DispatchFragment {

    /**
     * Fragment-manager tag for the save progress dialog; showSaveLoading and hideSaveLoading both
     * find it by this tag, so only one instance is shown at a time.
     */
    private static final String LOADING_DIALOG_FRAGMENT = "saveEditInfoDialogFragment";

    private static final String TAG = "EditPersonalInfoFragment";

    /**
     * Event name the single-level choice dialog posts to; doChoiceReturn receives it.
     */
    private static final String CHOICE_EVENT = "choiceData";
    /**
     * Event name the province and department dialogs post to; doLevelChoiceReturn receives it with
     * the chosen path of items.
     */
    private static final String LEVEL_CHOICE_EVENT = "levelChoiceData";
    /**
     * View.setTag(int, Object) rejects keys that are not resource ids, so the key must come from
     * R.id. Each view that holds a field's value is tagged with that field's type, and
     * readAndCheckValue finds the values to check by looking for this tag.
     */
    private static final int TAG_KEY = R.id.tag_key_id_auto_component;//Key必须是ID类型
    /**
     * 上一次有输入焦点的组件
     */
    private View mLastInputFocusView;

    @BindView(R.id.simple_header)
    SimpleHeader mSimpleHeader;


    @BindView(R.id.ll_ed_personal_info)
    LinearLayout mLlEdPersonalInfo;

    @BindView(R.id.ll_name_account)
    LinearLayout mLlAameAccount;

    @BindView(R.id.ll_name)
    LinearLayout mLlName;

    @BindView(R.id.ll_account)
    LinearLayout mLlAccount;

    @BindView(R.id.tv_flag)
    TextView mTvFlag;

    @BindView(R.id.tv_name)
    EditText mTvName;

    @BindView(R.id.tv_account)
    TextView mTvAccount;

    @BindView(R.id.rl_all)
    RelativeLayout mRlAll;

    @BindView(R.id.tv_toast)
    TextView mTvToast;

    @BindView(R.id.dividing_line)
    View mDividingLine;

    @BindView(R.id.tv_empty)
    TextView mTvEmpty;
    @BindView(R.id.vg_empty_container)
    RelativeLayout mVgEmptyContainer;
    @BindView(R.id.pb_empty_loader)
    ProgressBar mPbEmptyLoader;

    @Restore("user_info")
    private UserInfosByEdit mUserInfosByEdit;

    /**
     * Restored identity-card string, shown read-only in the account row by initView.
     */
    @Restore("user_id_card")
    private String mUserIdCard;

    /**
     * Type of the field whose choice or date dialog was opened last. It is set before each dialog
     * is shown and read by the event handlers to find which field the result belongs to.
     */
    private InputType mDoChoiceType = null;

    //获取到的部门信息
    private ArrayList<DeptTypeEnty.DeptType> mDeptInfoList;

    /**
     * Local area store; provides the province list and the update-in-progress check used before a
     * province dialog opens.
     */
    private AreaInfoDao mAreaInfoDao;

    private boolean isPostSuccess = false;

    /**
     * Copied from the name field's isRequired while the name row is built; checkEditTextNoBlank
     * blocks a blank name only when this is true.
     */
    private boolean IsNameRequired;//用户姓名是否必填

    public static EditPersonalInfoFragment newInstance() {
        return new EditPersonalInfoFragment();
    }

    /**
     * Order matters: the header and the field values must be ready before initComponent draws
     * rows. The department tree loads in the background, and the loading cover stays up until it
     * answers.
     */
    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        mAreaInfoDao = AreaInfoDao.getInstance();
        initHeader();
        initdata();
        initView();
        getDeptTreeData();  // 获取部门信息数据
        initComponent();
    }

    /**
     * The loading cover is shown before the department request goes out; tapping the empty view
     * later retries only from the error state (see onClick).
     */
    private void initView() {
        showLoading();
        mTvAccount.setText(mUserIdCard);
        mTvEmpty.setOnClickListener(this);
    }

    /**
     * Loading state shows the spinner and hides the retry text.
     */
    public void showLoading() {
        mVgEmptyContainer.setVisibility(View.VISIBLE);
        mPbEmptyLoader.setVisibility(View.VISIBLE);
        mTvEmpty.setVisibility(View.GONE);
    }

    public void hideLoading() {
        mVgEmptyContainer.setVisibility(View.GONE);
        mPbEmptyLoader.setVisibility(View.VISIBLE);
        mTvEmpty.setVisibility(View.GONE);
    }

    /**
     * Error state hides the spinner and shows the retry text with a failure icon above it; onClick
     * compares the empty view's text to this same string to decide on a retry.
     */
    public void showLoadErr() {
        mVgEmptyContainer.setVisibility(View.VISIBLE);
        mPbEmptyLoader.setVisibility(View.GONE);
        mTvEmpty.setVisibility(View.VISIBLE);
        mTvEmpty.setText(R.string.load_fail_and_retry);
        mTvEmpty.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_load_fail, 0, 0);
    }


    /**
     * Turns each field's server values into the three values the form uses: value (text shown),
     * value2 (the code sent back) and allId (the id path given to level dialogs). It must run
     * before initComponent, which displays value.
     */
    protected void initdata() {

        if (mUserInfosByEdit != null) {
            List<UserInfosByEdit.ProjectOptionalField> list = mUserInfosByEdit.getmProjectOptionalFieldList();
            if (list != null && list.size() > 0) {

                for (UserInfosByEdit.ProjectOptionalField field : list) {
                    // Province, department and the four code-list types get their own handling;
                    // every other type only copies infoTitle into value.
                    InputType inputType = InputType.convert(field.getProjectFieldType());

                    switch (inputType) {
                        case PROVINCE://省市区
                            // Area values arrive comma-separated. Example: "P,,": the commas
                            // become "P//", the double slash becomes "P/", and split drops the
                            // trailing empty part, giving ["P"], so the value is "P". For "A,B,C"
                            // it becomes "A/B/C", which has three parts and is kept whole.
                            if (StringUtil.isNotBlank(field.getInfoValue())) {
                                String infoValue = field.getInfoValue();
                                infoValue = infoValue.replace(",", "/");
                                infoValue = infoValue.replace("//", "/");
                                String[] strings = infoValue.split("/");
                                if (strings != null && strings.length == 1){
                                    infoValue = strings[0];
                                }
                                // Province uses the same slash path for the shown value, the code
                                // and allId; setEnrollValue later splits value on "/" into
                                // province, city and district.
                                String area = infoValue;
                                field.setValue(area);
                                field.setValue2(area);
                                field.setAllId(area);
                            }
                            break;
                        case EDUCATION://学历
                        case POLITICS_STATUS://政治面貌
                        case IDENTITY://个人身份
                        case PROFESSIONALLEVEL://职务级别
                            //单独处理的id传递title
                            field.setValue(field.getInfoTitle());
                            // For code-list fields the title is shown and infoValue is kept as the
                            // code; setEnrollValue parses value2 as an int.
                            field.setValue2(field.getInfoValue());
                            break;
                        case DEPARTMENT://部门处理
                            if (StringUtil.isNotBlank(field.getInfoValue())) {
                                //拼写alldId
                                String allId = field.getInfoValue();
                                // Department infoValue is a comma path of ids. Example "12,34,56":
                                // allId becomes "12/34/56", the shown value is infoTitle, and
                                // value2 becomes the last id "56", which is the department sent on
                                // save.
                                allId = allId.replace(",", "/");
                                field.setAllId(allId);
                                field.setValue(field.getInfoTitle());
                                String id = field.getInfoValue();
                                String[] strings = id.split(",");
                                if (strings != null && strings.length > 0) {
                                    String infovalue = strings[strings.length - 1];
                                    field.setValue2(infovalue);
                                }
                            }
                            break;
                        default://普通输入框
                            //单独处理title-》value
                            field.setValue(field.getInfoTitle());
                            break;
                    }

                }
            }
        }
    }

    /**
     * The right header button saves and the left one goes back; both are sent to onClick, which
     * tells them apart by view id.
     */
    public void initHeader() {
        mSimpleHeader.bindRightView(0, getResources().getString(R.string.save_info), this);
        mSimpleHeader.setCenterText(getString(R.string.edit_personal_information));
        mSimpleHeader.bindLeftView(R.drawable.ic_header_back, null, this);
    }


    /**
     * Requests the top-level department list, parent argument 0. On success the list is cached for
     * the department choice dialog and the loading cover is removed; a null result or a failure
     * shows the retry state.
     */
    private void getDeptTreeData() {
        postAction(new GetDepartmentTypeTreeAction(0), new RequestCallback<DeptTypeEnty>() {
            @Override
            public void onSuccess(DeptTypeEnty deptTypeEnty) {
                if (deptTypeEnty != null) {
                    mDeptInfoList = deptTypeEnty.getDepartments();
                    hideLoading();
                } else {
                    showLoadErr();
                }
            }

            @Override
            public void onFail(ErrorType errorType) {
                Ln.e(TAG, "get GetDepartmentTypeTreeAction onFail::" + errorType.getMessage());
                showLoadErr();
            }
        });
    }

    /**
     * True when any field converts to the NAME type. The field list must not be null, since it is
     * looped over without a check.
     */
    private boolean hasUserNmae() {
        List<UserInfosByEdit.ProjectOptionalField> list = mUserInfosByEdit.getmProjectOptionalFieldList();
        for (UserInfosByEdit.ProjectOptionalField projectOptionalField : list) {
            if (InputType.convert(projectOptionalField.getProjectFieldType()) == InputType.NAME) {
                return true;
            }
        }
        return false;
    }


    /**
     * Clears the form and builds it again from the field list. Each choice event handler calls it
     * after updating a field, so the rows always match the model. The name row is a fixed part of
     * the layout, not a child of the container, so it is shown or hidden here and never removed.
     */
    private synchronized void initComponent() {
        if (mUserInfosByEdit != null) {
            mLlEdPersonalInfo.removeAllViews();//先清除布局在重新绘制
            List<UserInfosByEdit.ProjectOptionalField> list = mUserInfosByEdit.getmProjectOptionalFieldList();
            // An empty or missing list leaves the container empty, and the name row keeps whatever
            // visibility it had before.
            if (list == null || list.size() == 0) {
                return;
            }
            // Required fields sort before optional ones. Collections.sort is stable, so fields
            // keep their server order within each group. The sort reorders the shared list itself,
            // so every later loop over the list sees this order.
            Collections.sort(list, new Comparator<UserInfosByEdit.ProjectOptionalField>() {
                @Override
                public int compare(UserInfosByEdit.ProjectOptionalField optionalField, UserInfosByEdit.ProjectOptionalField optionalField1) {
                    if (optionalField.isRequired && optionalField1.isRequired) {
                        return 0;
                    } else if (!optionalField.isRequired && !optionalField1.isRequired) {
                        return 0;
                    } else if (optionalField.isRequired && !optionalField1.isRequired) {
                        return -1;
                    } else {
                        return 1;
                    }
                }
            });//Collections的工具类进行排序


            // The name row and its divider start hidden and are shown again only if an editable
            // NAME field is found below.
            mLlName.setVisibility(View.GONE);
            mDividingLine.setVisibility(View.GONE);
            for (final UserInfosByEdit.ProjectOptionalField projectOptional : list) {

                // Fields that are not editable get no row, so they are never read or validated by
                // the save checks; setEnrollValue still sends them if they have a value.
                if (!projectOptional.editEnable) {
                    continue;
                }

                // textType picks the widget: a text box, a choice row (organization or pull-down
                // select), or a date row. Other types are skipped.
                TextType textType = TextType.convert(projectOptional.textType);
                switch (textType) {

                    case INPUT://输入框类型
                        InputType inputType = InputType.convert(projectOptional.getProjectFieldType());
                        // 如果是名字，单独处理一下
                        if (inputType == InputType.NAME){
                            // The name field fills the fixed name row instead of an inflated one.
                            // Its required flag is shown or kept invisible (still taking up
                            // space), and IsNameRequired is set for the save check.
                            mLlName.setVisibility(View.VISIBLE);
                            IsNameRequired = projectOptional.isRequired;
                            mDividingLine.setVisibility(View.VISIBLE);
                            if(projectOptional.isRequired){
                                mTvFlag.setVisibility(View.VISIBLE);
                            } else {
                                mTvFlag.setVisibility(View.INVISIBLE);
                            }
                            mTvName.setHint(projectOptional.placeHolder);
                            if (projectOptional.getValue() != null) {
                                mTvName.setText(projectOptional.getValue());
                            }
                            // The tag lets checkEditTextNoBlank name the field in its empty-value
                            // message.
                            final int type = projectOptional.getProjectFieldType();     //对应FieldType
                            mTvName.setTag(TAG_KEY, type);
                            // Writes every edit straight into the field's value, so isInfoModify
                            // and setEnrollValue see typed text without any extra read step.
                            mTvName.addTextChangedListener(new TextWatcher() {
                                @Override
                                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                                }

                                @Override
                                public void onTextChanged(CharSequence s, int start, int before, int count) {

                                }

                                @Override
                                public void afterTextChanged(Editable s) {
                                    projectOptional.setValue(s.toString());
                                }
                            });
                            // Remembers the last text box that got focus, so the choice and date
                            // click handlers can clear it after they close the keyboard.
                            mTvName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                                @Override
                                public void onFocusChange(View v, boolean hasFocus) {
                                    if (hasFocus) {
                                        mLastInputFocusView = v;
                                    }
                                }
                            });
                            // Skips the generic text-box row below; the name field is never added
                            // to the container.
                            continue;
                        }
                        // Other text fields each inflate their own labeled row; its value is
                        // written back by the watcher below and read again at save.
                        ViewGroup componentInput = (ViewGroup) getActivity().getLayoutInflater().inflate(R.layout.component_userinfo_edittext, null);
                        EditText editText = (EditText) componentInput.findViewById(R.id.component_edittext_input);
                        // This local shadows the field of the same name, so only the inflated
                        // row's required flag is changed here.
                        TextView mTvFlag = (TextView) componentInput.findViewById(R.id.tv_required_flag);
                        editText.setHint(projectOptional.placeHolder);
                        TextView textView = (TextView) componentInput.findViewById(R.id.component_edittext_label);
                        textView.setText(projectOptional.fieldName);
                        final int fieldType = projectOptional.getProjectFieldType();     //对应FieldType

                        if(projectOptional.isRequired){
                            mTvFlag.setVisibility(View.VISIBLE);
                        } else {
                            mTvFlag.setVisibility(View.INVISIBLE);
                        }

                        if (projectOptional.getValue() != null) {
                            editText.setText(projectOptional.getValue());
                        }


                        // The tag marks the text box as a value holder so readAndCheckValue checks
                        // it at save.
                        editText.setTag(TAG_KEY, fieldType);
                        editText.addTextChangedListener(new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                            }

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {

                            }

                            @Override
                            public void afterTextChanged(Editable s) {
                                projectOptional.setValue(s.toString());
                            }
                        });
                        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                            @Override
                            public void onFocusChange(View v, boolean hasFocus) {
                                if (hasFocus) {
                                    mLastInputFocusView = v;
                                }
                            }
                        });
                        // Rows are added in sorted order, and validation walks the container in
                        // the same order, so the first failing row checked is the top one.
                        mLlEdPersonalInfo.addView(componentInput);
                        break;
                    // Both select kinds share one row layout; the click handler is set on the
                    // whole row, not only on its text view.
                    case ORGANIZATIONSELECT://选择框编辑模式
                    case PULLSELECT:
                        ViewGroup componentSelect = (ViewGroup) getActivity().getLayoutInflater().inflate(R.layout.component_userinfo_textview_select, null);
                        setClickListener(componentSelect, projectOptional);
                        TextView txtComponent = (TextView) componentSelect.findViewById(R.id.component_textview_txt_choice);
                        TextView labelComponent = (TextView) componentSelect.findViewById(R.id.component_textview_label);
                        TextView componetFlag = (TextView) componentSelect.findViewById(R.id.tv_required_flag);
                        if(projectOptional.isRequired){
                            componetFlag.setVisibility(View.VISIBLE);
                        } else {
                            componetFlag.setVisibility(View.INVISIBLE);
                        }


                        // The label is trimmed with StringUtils.trim; the text box and date rows
                        // use the raw field name.
                        String filterStr = StringUtils.trim(projectOptional.fieldName);
                        // A blank value shows the placeholder as a hint; readAndCheckValue reads
                        // getText, and a hint is not part of it.
                        if (StringUtil.isNotBlank(projectOptional.getValue())){
                            txtComponent.setText(projectOptional.getValue());
                        } else {
                            txtComponent.setHint(projectOptional.placeHolder);
                        }

                        labelComponent.setText(filterStr);
                        final int updateType = projectOptional.getProjectFieldType();     //对应FieldType
                        // The choice text view carries the tag, so at save its shown label is
                        // validated and copied back into value.
                        txtComponent.setTag(TAG_KEY, updateType);
                        mLlEdPersonalInfo.addView(componentSelect);
                        break;


                    case DATESELECT:

                        // Date fields use the select row layout but keep their own click handler
                        // on the text view, which opens the date picker.
                        ViewGroup componentTextview = (ViewGroup) getActivity().getLayoutInflater().inflate(R.layout.component_userinfo_textview_select, null);
                        final TextView finalTxtComponent = (TextView) componentTextview.findViewById(R.id.component_textview_txt_choice);
                        TextView labelComponent2 = (TextView) componentTextview.findViewById(R.id.component_textview_label);
                        TextView tvFlag = (TextView) componentTextview.findViewById(R.id.tv_required_flag);
                        if(projectOptional.isRequired){
                            tvFlag.setVisibility(View.VISIBLE);
                        } else {
                            tvFlag.setVisibility(View.INVISIBLE);
                        }

                        if (projectOptional.getValue() != null) {
                            finalTxtComponent.setText(projectOptional.getValue());
                        }
                        // The hint is set even when a value exists; it only shows while the text
                        // is empty.
                        finalTxtComponent.setHint(projectOptional.placeHolder);
                        labelComponent2.setText(projectOptional.fieldName);
                        finalTxtComponent.setTag(TAG_KEY, projectOptional.getProjectFieldType());
                        // Copies the shown text into value when the view gets an editor action;
                        // changes made through the picker reach the model through doDateChanged
                        // instead.
                        finalTxtComponent.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                            @Override
                            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                                projectOptional.setValue(v.getText().toString());
                                return false;
                            }
                        });
                        finalTxtComponent.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The shown text is read at click time and sent to the picker as
                                // its starting value.
                                final String sDateTime = finalTxtComponent.getText().toString();
                                // Recorded before the dialog opens so doDateChanged knows which
                                // field the picked date belongs to.
                                mDoChoiceType = InputType.convert(projectOptional.getProjectFieldType());

                                // When the keyboard is up, this tap only hides it, clears the
                                // remembered focus and moves focus to the root layout; the user
                                // must tap again to open the picker.
                                InputMethodManager imm = (InputMethodManager) getActivity().getApplication().getSystemService(Application.INPUT_METHOD_SERVICE);
                                //查看输入法是否打开
                                if (imm.isAcceptingText()) {
                                    //关闭输入法
                                    imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                                    if (mLastInputFocusView != null && mLastInputFocusView.isFocused()) {
                                        mLastInputFocusView.clearFocus(); //清除焦点
                                    }
                                    mRlAll.requestFocus();//最后的事件焦点
                                } else {
                                    ViewUtil.safeShowDialogFragment(getActivity().getSupportFragmentManager(), new ViewUtil.IDialogBuilder<DtaeTimePickDialogFragment>() {
                                        @Override
                                        public DtaeTimePickDialogFragment build() {
                                            // The shown date is in yyyy-MM-dd; DateToTime2 turns
                                            // it into the yyyy年MM月dd日 form the picker gets. A
                                            // blank or unparsable value gives an empty string.
                                            return DtaeTimePickDialogFragment.newInstance(DateToTime2(sDateTime.toString()), 0, 0, 0);
                                        }
                                    }, DtaeTimePickDialogFragment.TAG);
                                }
                            }
                        });


                        mLlEdPersonalInfo.addView(componentTextview);
                        break;
                    default:
                        break;
                }
            }
        }
    }


    /**
     * Same two-step tap as the date row: a tap while the keyboard is accepting text only closes it
     * and moves focus, and a tap with no keyboard records the field type and opens its choice
     * dialog.
     */
    private void setClickListener(ViewGroup viewGroup, final UserInfosByEdit.ProjectOptionalField projectoptional) {
        viewGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //如果有输入法，先把输入法关闭
                InputMethodManager imm = (InputMethodManager) getActivity().getApplication().getSystemService(Application.INPUT_METHOD_SERVICE);

                if (imm.isAcceptingText()) {
                    imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                    if (mLastInputFocusView != null && mLastInputFocusView.isFocused()) {
                        mLastInputFocusView.clearFocus(); //清除焦点
                    }
                    mRlAll.requestFocus();//最后的事件焦点
                } else {
                    // mDoChoiceType must be set before the dialog so the result event can find
                    // this field.
                    mDoChoiceType = InputType.convert(projectoptional.getProjectFieldType());
                    showChoiceDialog(projectoptional);
                }
            }
        });
    }

    private void showChoiceDialog(final UserInfosByEdit.ProjectOptionalField projectoptional) {
        // Province choices are blocked while the local area data is updating, because the province
        // list is read from that store.
        InputType inputType = InputType.convert(projectoptional.getProjectFieldType());
        //检测地区是否更新中
        if (InputType.PROVINCE == inputType && mAreaInfoDao.isDoingUpdate()) {
            showMessage(getResources().getString(R.string.area_info_doing_update));
            return;
        }

        // Types not handled below leave this empty and end at the generic error message. A
        // department list that has not loaded shows only the department-specific message.
        ArrayList<BaseChoiceDialogFragment.ItemInfo> itemInfos = new ArrayList<>();
        // Code-list types use the lists from the restored model; nation, gender, the two yes/no
        // fields and marriage use fixed string arrays from resources, where the value and the
        // label are the same.
        switch (inputType) {
            case PROVINCE:
                List<AreaInfo> provInfos = mAreaInfoDao.queryProvList();
                itemInfos = convert2DataList(provInfos);
                break;
            case EDUCATION: //学历
                itemInfos = convertSimpleData(mUserInfosByEdit.getmEducationList());
                break;
            case POLITICS_STATUS: //政治面貌
                itemInfos = convertSimpleData(mUserInfosByEdit.getmMaritalStatusList());
                break;
            case IDENTITY: //身份类型
                itemInfos = convertSimpleData(mUserInfosByEdit.getmPersonIdentityList());
                break;
            case PROFESSIONALLEVEL: //职务级别
                itemInfos = convertSimpleData(mUserInfosByEdit.getmProfessionalLevelList());
                break;
            case DEPARTMENT: //部门
                // Uses the cached top level from getDeptTreeData; deeper levels are fetched by
                // GetDepartment when the dialog asks for them.
                if (mDeptInfoList != null && !mDeptInfoList.isEmpty()) {
                    itemInfos = convertDeptInfo2DataList(mDeptInfoList);
                } else {
                    showMessage(getResources().getString(R.string.enroll_hint_dept_data_is_null));
                    return;
                }
                break;
            // 民族/性别/是否流动人口/是否组织处级干部/婚姻状况
            case NATION: //民族
                String[] array = getActivity().getResources().getStringArray(R.array.enroll_input_array_nation);
                itemInfos = convertSimpleData(array);
                break;
            case GENDER: //性别
                array = getActivity().getResources().getStringArray(R.array.enroll_input_array_gender);
                itemInfos = convertSimpleData(array);
                break;
            case ISFLOWPARTY://是否流动人口
            case ISORGCADRES://是否组织
                array = getActivity().getResources().getStringArray(R.array.enroll_input_array_ismoving_partier);
                itemInfos = convertSimpleData(array);
                break;
            case MARRIAGE://婚姻状况
                array = getActivity().getResources().getStringArray(R.array.enroll_input_array_marriage);
                itemInfos = convertSimpleData(array);
                break;
            default:
                break;
        }

        if (itemInfos == null || itemInfos.size() == 0) {
            showMessage("数据异常");
            return;
        }

        //设置高亮
        final ArrayList<BaseChoiceDialogFragment.ItemInfo> finalDataList = itemInfos;
        // Choice dialogs go through the fragment's own manager, while the date picker uses the
        // activity's manager.
        ViewUtil.safeShowDialogFragment(getFragmentManager(), new ViewUtil.IDialogBuilder<BaseChoiceDialogFragment>() {
            @Override
            public BaseChoiceDialogFragment build() {
                // The preselected item is value2 (the code) when set, else the shown value.
                // Example: an education field with value2 "3" highlights the item whose value is
                // "3".
                String selected = null;
                if (projectoptional.getValue2() == null) {
                    selected = projectoptional.getValue();
                } else {
                    selected = projectoptional.getValue2();
                }

                // Province and department open level dialogs that post LEVEL_CHOICE_EVENT and
                // start from the field's allId path; all other types open a single-level dialog
                // that posts CHOICE_EVENT.
                if (projectoptional.getProjectFieldType() == InputType.PROVINCE.getValue()) {
                    return ProvinceChoiceDialogFragment.newInstance(1, "", projectoptional.getFieldName(), finalDataList, LEVEL_CHOICE_EVENT, selected,projectoptional.getAllId(),"");
                } else if (projectoptional.getProjectFieldType() == InputType.DEPARTMENT.getValue()) {
                    LevelChoiceDialogFragment levelChoiceDialogFragment = LevelChoiceDialogFragment.newInstance("", projectoptional.getFieldName(), finalDataList, LEVEL_CHOICE_EVENT, selected,projectoptional.getAllId(),"");
                    // Only the department dialog gets a loader for child levels; the province
                    // dialog gets none here.
                    levelChoiceDialogFragment.setGetDate(new GetDepartment());     // 下级部门数据由该回调加载
                    return levelChoiceDialogFragment;
                } else {
                    return SimpleChoiceDialogFragment.newInstance(projectoptional.getFieldName(), finalDataList, CHOICE_EVENT, selected);
                }
            }
        }, TAG);
    }

    /**
     * Wraps the converted items in a new list, so the dialog never shares a list with the cached
     * department data.
     */
    private ArrayList<BaseChoiceDialogFragment.ItemInfo> convertDeptInfo2DataList(ArrayList<DeptTypeEnty.DeptType> departments) {
        ArrayList<BaseChoiceDialogFragment.ItemInfo> departmentTypes = new ArrayList<>();
        departmentTypes.addAll(recursiveConvertDept(departments));
        return departmentTypes;
    }

    /**
     * Maps one level only: each department becomes an item with its id as the value, its name as
     * the label and its child count, and it does not descend into children.
     */
    private ArrayList<BaseChoiceDialogFragment.ItemInfo> recursiveConvertDept(ArrayList<DeptTypeEnty.DeptType> departments) {
        ArrayList<BaseChoiceDialogFragment.ItemInfo> infos = new ArrayList<>();
        for (DeptTypeEnty.DeptType deptType : departments) {
            infos.add(new BaseChoiceDialogFragment.ItemInfo(String.valueOf(deptType.getDepartId()), deptType.getName(), deptType.getChildCount()));
        }
        return infos;
    }


    /**
     * Each array string becomes both the value and the label, so the value saved for these fields
     * is the shown text itself.
     */
    private ArrayList<BaseChoiceDialogFragment.ItemInfo> convertSimpleData(String[] orgData) {
        ArrayList<BaseChoiceDialogFragment.ItemInfo> items = new ArrayList<>();
        for (String s : orgData) {
            items.add(new BaseChoiceDialogFragment.ItemInfo(s, s));
        }
        return items;
    }

    /**
     * Content id becomes the item value (later saved from value2) and content name the label.
     */
    private ArrayList<BaseChoiceDialogFragment.ItemInfo> convertSimpleData(List<UserInfosByEdit.Content> contents) {
        ArrayList<BaseChoiceDialogFragment.ItemInfo> data = new ArrayList<>();
        for (UserInfosByEdit.Content content : contents) {
            data.add(new BaseChoiceDialogFragment.ItemInfo(String.valueOf(content.ContentId), content.ContentName));
        }

        return data;
    }

    /**
     * 转换地区数据
     *
     * @param provInfos
     * @return
     */
    private ArrayList<BaseChoiceDialogFragment.ItemInfo> convert2DataList(List<AreaInfo> provInfos) {
        // The area name is both value and label, and the area id goes in as the third argument;
        // province values are therefore names joined by "/", not ids.
        ArrayList<BaseChoiceDialogFragment.ItemInfo> data = new ArrayList<>();
        for (AreaInfo ai : provInfos) {
            data.add(new BaseChoiceDialogFragment.ItemInfo(ai.getAreaName(), ai.getAreaName(), ai.getId()));
        }
        return data;
    }

    /**
     * Called with the chosen path from top to bottom; an empty path changes nothing and does not
     * rebuild the form.
     */
    @ReceiveEvents(name = LEVEL_CHOICE_EVENT)
    private void doLevelChoiceReturn(final String value, final ArrayList<BaseChoiceDialogFragment.ItemInfo> itemInfos) {
        if (itemInfos == null || itemInfos.isEmpty()) {
            return;
        }
        // Only province and department results are used; any other recorded type falls through to
        // a rebuild with no changes.
        if (mDoChoiceType == InputType.DEPARTMENT || mDoChoiceType == InputType.PROVINCE) {
            for (UserInfosByEdit.ProjectOptionalField projectoptional : mUserInfosByEdit.getmProjectOptionalFieldList()) {
                if(projectoptional.getProjectFieldType() != mDoChoiceType.getValue()){
                    continue;
                }
                //需要处理的情况，选择地址或部门信息，需要将value为id，title为最ID对应的名称数据
                final BaseChoiceDialogFragment.ItemInfo info = itemInfos.get(itemInfos.size() - 1);
                // The last item is the deepest choice: its label is shown, its value becomes the
                // code, and its allId is stored for the next time the dialog opens. Example:
                // choosing three department levels saves the third level's id.
                projectoptional.setValue(info.getLabel());
                projectoptional.setValue2(info.getValue());
                projectoptional.setAllId(info.getmAllId());//设置省市区和部门的allID
                // Only the first field with the recorded type is updated.
                break;
            }
        }
        initComponent();
    }

    /**
     * Receives the picker result; the date argument in the yyyy年MM月dd日 form is turned into
     * yyyy-MM-dd before it is stored and shown.
     */
    @ReceiveEvents(name = "set_date_time")
    private void doDateChanged(final String year, final String date) {
        for (UserInfosByEdit.ProjectOptionalField projectoptional : mUserInfosByEdit.getmProjectOptionalFieldList()) {
            // mDoChoiceType must have been set by the date row click; the first field of that type
            // gets the value.
            if (projectoptional.getProjectFieldType() == mDoChoiceType.getValue()) {
                // A date that cannot be parsed is stored as an empty string, which clears the
                // field.
                projectoptional.setValue(DateToTime(date));
                break;
            }
        }
        initComponent();
    }

    /**
     * Stores the label to show and the item value as the code on the first field whose type
     * matches the recorded type, then rebuilds the form.
     */
    @ReceiveEvents(name = CHOICE_EVENT)
    private void doChoiceReturn(final String value, final BaseChoiceDialogFragment.ItemInfo itemInfo) {
        for (UserInfosByEdit.ProjectOptionalField projectoptional : mUserInfosByEdit.getmProjectOptionalFieldList()) {
            if(projectoptional.getProjectFieldType() == mDoChoiceType.getValue()) {
                projectoptional.setValue(itemInfo.getLabel());
                projectoptional.setValue2(itemInfo.getValue());
                break;
            }
        }

        initComponent();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onClick(View view) {
        // Save runs only after every row passes validation; the retry text starts a new department
        // request only while it shows the failure message.
        switch (view.getId()) {
            case R.id.tv_header_left:
                doBackPressedAction();
                break;
            case R.id.tv_header_right:
                if (getAndCheckComponentInputValue()) {
                    commitEnrollInfo();
                }
                break;
            case R.id.tv_empty:
                if (getString(R.string.load_fail_and_retry).equals(mTvEmpty.getText())) {
                    showLoading();
                    getDeptTreeData();
                }
                break;
            default:
                break;
        }

    }


    /**
     * 计算用户是否编辑过
     *
     * @return
     */
    private boolean isInfoModify() {
        // Compares each field's current value with what the server sent. Province is compared
        // after the same comma-to-slash normalization as initdata, and other types with infoTitle.
        // Example: infoTitle "X" and value "X" counts as unchanged; value "Y" counts as changed.
        // The first difference returns true.
        if (mUserInfosByEdit != null) {
            List<UserInfosByEdit.ProjectOptionalField> list = mUserInfosByEdit.getmProjectOptionalFieldList();
            if (list == null || list.size() == 0) {
                return false;
            }

            for (final UserInfosByEdit.ProjectOptionalField projectOptional : list) {

                InputType fileType = InputType.convert(projectOptional.getProjectFieldType());

                switch (fileType) {
                    case PROVINCE:
                        // A blank server value counts as changed only if the user has since
                        // entered a non-blank value.
                        if (StringUtil.isNotBlank(projectOptional.getInfoValue())) {
                            String infoValue = projectOptional.getInfoValue();
                            infoValue = infoValue.replace(",", "/");
                            infoValue = infoValue.replace("//", "/");
                            String[] strings = infoValue.split("/");
                            if (strings != null && strings.length == 1){
                                infoValue = strings[0];
                            }
                            if (StringUtil.isNotBlank(infoValue)
                                    && !infoValue.equals(projectOptional.getValue())) {
                                return true;
                            }
                        } else {
                            if (StringUtil.isNotBlank(projectOptional.getValue())) {
                                return true;
                            }
                        }
                        break;
                    default:
                        // For code-list types initdata copied infoTitle into value, so an
                        // unchanged selection compares equal here.
                        String infoTitle = projectOptional.getInfoTitle();
                        if (StringUtil.isNotBlank(infoTitle)) {
                            if (!infoTitle.equals(projectOptional.getValue())) {
                                return true;
                            }
                        } else {
                            if (StringUtil.isNotBlank(projectOptional.getValue())) {
                                return true;
                            }
                        }
                        break;
                }

            }
        }
        return false;
    }

    /**
     * 发送数据到服务端
     */
    private void commitEnrollInfo() {

        // Checks the network before building the model, so no progress dialog is shown when
        // offline.
        if (!AndroidUtil.networkStatusOK(AppContextUtil.getContext())) {
            ToastUtil.toast(R.string.net_none_tip);
            return;
        }

        // The model is filled from the field values as they stand; getAndCheckComponentInputValue
        // has already written the rows' text into them.
        EnrollSavemodel enrollSavemodel = new EnrollSavemodel();
        setEnrollValue(enrollSavemodel);

        showSaveLoading();

        // A result with isSuccess false shows the server message; a null result shows a generic
        // failure text. Both close the progress dialog and keep the screen open.
        postAction(new SaveUserEnrollDitInfoAction(enrollSavemodel), new RequestCallback<SaveUserInfoResult>() {
            @Override
            public void onSuccess(SaveUserInfoResult saveUserInfoResult) {
                if (saveUserInfoResult != null) {
                    if(saveUserInfoResult.isSuccess()){
                        // The progress dialog stays up through the user refresh that follows;
                        // remoteUserInfo closes it.
                        remoteUserInfo();
                    } else {
                        showMessage(saveUserInfoResult.getMessage());
                        hideSaveLoading();
                    }
                } else {
                    showMessage("保存失败");
                    hideSaveLoading();
                }

            }

            @Override
            public void onFail(ErrorType errorType) {
                showMessage(errorType.getMessage());
                hideSaveLoading();
            }
        });

    }

    private void remoteUserInfo() {
        // Fetches the current user again after a save. Success and failure run the same steps, so
        // a failed refresh still reports the save as done: a sticky save-success event is posted,
        // the dialog closes, a message shows and the activity finishes.
        postAction(new GetUserInfoAction(String.valueOf(AuthProvider.INSTANCE.getUserId())), new RequestCallback<User>() {
            @Override
            public void onSuccess(User user) {
                EventBus.postEventSticky("save_user_info_success");
                hideSaveLoading();
                showMessage("保存成功");
                getActivity().finish();
            }

            @Override
            public void onFail(ErrorType errorType) {
                EventBus.postEventSticky("save_user_info_success");
                hideSaveLoading();
                showMessage("保存成功");
                getActivity().finish();
            }
        });
    }

    /**
     * Reuses a dialog already registered under the tag, and creates one only if none is found;
     * isAdded stops a second show while one is up.
     */
    private void showSaveLoading() {
        FragmentManager fragmentManager = getFragmentManager();
        LoginLoadingDialogFragment fragment = (LoginLoadingDialogFragment) fragmentManager.findFragmentByTag(LOADING_DIALOG_FRAGMENT);
        if (fragment == null) {
            fragment = LoginLoadingDialogFragment.newInstance();
        }

        if (fragment != null) {
            if (!fragment.isAdded()) {
                fragment.show(fragmentManager, LOADING_DIALOG_FRAGMENT);
            }
        }
    }

    /**
     * A newly created instance is never added, so when no dialog is registered under the tag this
     * does nothing.
     */
    private void hideSaveLoading() {
        FragmentManager fragmentManager = getFragmentManager();
        LoginLoadingDialogFragment fragment = (LoginLoadingDialogFragment) fragmentManager.findFragmentByTag(LOADING_DIALOG_FRAGMENT);

        if (fragment == null) {
            fragment = LoginLoadingDialogFragment.newInstance();
        }

        if (fragment.isAdded()) {
            fragment.dismiss();
        }
    }

    /**
     * Returns true only when every visible field passes. The fixed name row is checked first, then
     * each inflated row in container order, and the first failure stops the check.
     */
    private boolean getAndCheckComponentInputValue() {
        if(mLlName.getVisibility() == View.VISIBLE){//如果存在该字段显示则需要验证
            if(!checkEditTextNoBlank(mTvName)){
                return false;
            }
        }

        // readAndCheckValue also writes each row's text into its field, so the values sent by
        // setEnrollValue come from this pass.
        for (int i = 0; i < mLlEdPersonalInfo.getChildCount(); i++) {
            View view = mLlEdPersonalInfo.getChildAt(i);
            if (!readAndCheckValue(view)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Looks only at the direct children of a row for views tagged with TAG_KEY; a view that is not
     * a group holds no tagged value and passes.
     */
    private boolean readAndCheckValue(View parentView) {
        if (!(parentView instanceof ViewGroup)) {
            return true;
        }
        ViewGroup viewGroup = (ViewGroup) parentView;
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View view = viewGroup.getChildAt(i);
            // Only tagged views hold field values; labels and flags have no tag and are skipped.
            if (view.getTag(TAG_KEY) != null) {
                String value = "";
                if(view instanceof EditText){
                    value = ((EditText)view).getText().toString();
                } else if(view instanceof TextView){
                    value = ((TextView)view).getText().toString();
                }

                // The tag was set to a field type int when the row was built, so this unboxing
                // cast matches how it was stored.
                int fieldType = (int) view.getTag(TAG_KEY);
                // A choice row showing text that starts with the choice hint string counts as
                // empty, so a required select still fails.
                if(value.startsWith(getString(R.string.enroll_hint_choice))){
                    value = "";     //补全没有值在组件上显示select的情况
                }
                //文字类型,表明已经到底层
                if (!checkRequireInput(view, value, fieldType)) {
                    return false;
                }

                // Format is checked against the first field of this type, and the row text then
                // overwrites that field's value; for choice rows this is the shown label, the same
                // text the choice handlers stored.
                for (UserInfosByEdit.ProjectOptionalField projectoptional : mUserInfosByEdit.getmProjectOptionalFieldList()) {
                    if (projectoptional.getProjectFieldType() == fieldType) {
                        //已经到底层，获取方时确定的具体view，
                        //和保存字段对应，而不是返回的所有字段给后台
                        if (!checkInputFormat(value, fieldType)) {
                            return false;
                        }
                        projectoptional.setValue(value);
                        break;
                    }
                }
            }

        }
        return true;
    }


    /**
     * A blank name fails only when the name field is required. If the row was never tagged, there
     * is no type to report, so the check passes.
     */
    private boolean checkEditTextNoBlank(EditText v) {
        String value = v.getText().toString();
        if(StringUtil.isBlank(value) && IsNameRequired){
            if(v.getTag(TAG_KEY) == null) {
                return true;
            }
            int fieldType = (int) (v.getTag(TAG_KEY));
            showInputTypeEmpty(fieldType);
            return false;
        }
        return true;
    }

    private boolean checkInputFormat(String value, int fieldType) {
        // Empty values skip format rules; whether they may be empty is decided by
        // checkRequireInput.
        if (TextUtils.isEmpty(value)) {
            return true;
        }

        // Only QQ, mobile, phone and post code have their own error text. Any other type that
        // fails InputLimitHelper still returns false, but with no dialog shown.
        boolean valid = InputLimitHelper.isValid(fieldType, value);
        if (!valid) {
            String enrollInputError = "";
            if (fieldType == InputType.QQ.getValue()) {
                enrollInputError = getResources().getString(R.string.enroll_input_error_qq);
            } else if (fieldType == InputType.MOBILE.getValue()) {
                enrollInputError = getResources().getString(R.string.enroll_input_error_mobile);
            } else if (fieldType == InputType.TEL.getValue()) {
                enrollInputError = getResources().getString(R.string.enroll_input_error_tel);
            } else if (fieldType == InputType.POST_CODE.getValue()) {
                enrollInputError = getResources().getString(R.string.enroll_input_error_post_code);
            }

            final String finalEnrollInputError = enrollInputError;
            if (StringUtil.isNotBlank(enrollInputError)) {
                ViewUtil.safeShowDialogFragment(getFragmentManager(), new ViewUtil.IDialogBuilder<ShowContentDialogFragment>() {
                    @Override
                    public ShowContentDialogFragment build() {
                        return ShowContentDialogFragment.newInstance(finalEnrollInputError);
                    }
                }, ShowContentDialogFragment.TAG);
            }
            return false;
        }

        return true;
    }

    /**
     * Fails when the value is blank by StringUtils.isBlank and a field of that type is required.
     * The view then takes focus and the inline message names the field.
     */
    private boolean checkRequireInput(View view, String v, int fieldType) {
        for (UserInfosByEdit.ProjectOptionalField projectoptional : mUserInfosByEdit.getmProjectOptionalFieldList()) {
            if (projectoptional.getProjectFieldType() == fieldType) {
                if (StringUtils.isBlank(v) && projectoptional.isRequired) {
                    view.requestFocus();
                    showInputTypeEmpty(fieldType);
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * 输入类型为空的提示消息
     *
     * @param type
     */
    private void showInputTypeEmpty(int type) {
        // The inline message names the field whose type matches; if several share the type, the
        // last one in the list wins.
        mTvToast.setVisibility(View.VISIBLE);
        String typeName = "";
        for (UserInfosByEdit.ProjectOptionalField projectoptional : mUserInfosByEdit.getmProjectOptionalFieldList()) {
            if (type == projectoptional.getProjectFieldType()) {
                typeName = getString(R.string.enroll_hint_input) + projectoptional.fieldName;
            }
        }

        mTvToast.setText(typeName);
        // The message hides after 2000 ms; the null check covers a view reference that is already
        // gone by then.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mTvToast != null) {
                    mTvToast.setVisibility(View.GONE);
                }
            }
        }, 2000);
    }


    /**
     * 设置参数
     *
     * @param enrollSavemodel
     */
    private void setEnrollValue(EnrollSavemodel enrollSavemodel) {
        // Fields with a null value are left out, so the model keeps its defaults for them.
        if(mUserInfosByEdit == null){
            return;
        }
        for (UserInfosByEdit.ProjectOptionalField projectoptional : mUserInfosByEdit.getmProjectOptionalFieldList()) {
            if (projectoptional.getValue() == null) {
                continue;
            }

            InputType fieldTpe = InputType.convert(projectoptional.getProjectFieldType());

            switch (fieldTpe) {

                case PROVINCE:
                    if (StringUtil.isNotBlank(projectoptional.getValue())) {
                        // Province is split on "/". Example "A/B/C" sets province A, city B and
                        // district C; "A/B" sets province and city; "A" sets only province; four
                        // or more parts set nothing.
                        String[] strings = projectoptional.getValue().split("/");
                        if (strings != null) {
                            if (strings.length == 3) {
                                enrollSavemodel.setProvince(strings[0]);
                                enrollSavemodel.setCity(strings[1]);
                                enrollSavemodel.setDistrict(strings[2]);
                            } else if (strings.length == 2) {
                                enrollSavemodel.setProvince(strings[0]);
                                enrollSavemodel.setCity(strings[1]);
                            } else if (strings.length == 1){
                                enrollSavemodel.setProvince(strings[0]);
                            }
                        }
                    }
                    break;
                case EDUCATION: //学历
                    // Code-list and department fields send value2 parsed as an int, with 0 as the
                    // fallback when it cannot be read.
                    enrollSavemodel.setEducation(StringUtil.parseStringToInt(projectoptional.getValue2(), 0));
                    break;
                case POLITICS_STATUS: //政治面貌
                    enrollSavemodel.setMaritalStatus(StringUtil.parseStringToInt(projectoptional.getValue2(), 0));
                    break;
                case IDENTITY: //身份类型
                    enrollSavemodel.setPersonIdentity(StringUtil.parseStringToInt(projectoptional.getValue2(), 0));
                    break;
                case PROFESSIONALLEVEL: //职务级别
                    enrollSavemodel.setProfessionalLevel(StringUtil.parseStringToInt(projectoptional.getValue2(), 0));
                    break;
                case DEPARTMENT: // 部门
                    enrollSavemodel.setDepartmentId(StringUtil.parseStringToInt(projectoptional.getValue2(), 0));
                    break;
                case NATION: //民族
                    enrollSavemodel.setNation(projectoptional.getValue());
                    break;
                case GENDER: //性别
                    enrollSavemodel.setGender(projectoptional.getValue());
                    break;
                case ISFLOWPARTY://是否流动人口
                    // Exactly "是" sets true; any other non-blank text leaves the model unset, and
                    // a blank value sets false.
                    if (StringUtil.isNotBlank(projectoptional.getValue())) {
                        if ("是".equals(projectoptional.getValue())) {
                            enrollSavemodel.setIsMovingPartier(true);
                        }
                    } else {
                        enrollSavemodel.setIsMovingPartier(false);
                    }
                    break;
                case ISORGCADRES://是否组织处级干部
                    // Set only for non-blank values: true for exactly "是", false otherwise.
                    if (StringUtil.isNotBlank(projectoptional.getValue())) {
                        enrollSavemodel.setOrgCadres("是".equals(projectoptional.getValue()));
                    }
                    break;
                case MARRIAGE://婚姻状况
                    enrollSavemodel.setHunyinStatus(projectoptional.getValue());
                    break;
                case NAME://真实姓名
                    enrollSavemodel.setRealName(projectoptional.getValue());
                    break;
                case MOBILE://手机号
                    enrollSavemodel.setMobile(projectoptional.getValue());
                    break;
                case TEL://座机
                    enrollSavemodel.setTel(projectoptional.getValue());
                    break;
                case QQ://QQ
                    enrollSavemodel.setQq(projectoptional.getValue());
                    break;
                case ADDRESS://地址
                    enrollSavemodel.setAddr(projectoptional.getValue());
                    break;
                case POST_CODE: //邮编
                    enrollSavemodel.setZipCode(projectoptional.getValue());
                    break;
                case HOUSE_HOLD: //户籍
                    enrollSavemodel.setCensusRegister(projectoptional.getValue());
                    break;
                case BIRTHDAY: //出生日期
                    enrollSavemodel.setBirthDate(projectoptional.getValue());
                    break;
                case MAJOR: // 专业
                    enrollSavemodel.setMajor(projectoptional.getValue());
                    break;
                case SCHOOL: //毕业学校
                    enrollSavemodel.setGraduateSchool(projectoptional.getValue());
                    break;
                case JOB_TITLE: //技术职务
                    enrollSavemodel.setTechnicalTitle(projectoptional.getValue());
                    break;
                case GRADUATION_DATE: //毕业时间
                    enrollSavemodel.setGraduateTime(projectoptional.getValue());
                    break;
                case JOINPARTYDATE: //加入党组织时间
                    enrollSavemodel.setJoinPartyDate(projectoptional.getValue());
                    break;
                case COMPANY: //单位
                    enrollSavemodel.setSection(projectoptional.getValue());
                    break;
                case PROFESSION: //专业技术资格
                    enrollSavemodel.setProfessionalTitle(projectoptional.getValue());
                    break;
            }
        }

    }

    //将日期转换为相对统一的格式
    public String DateToTime(String date) {
        // Turns the picker's yyyy年MM月dd日 text into yyyy-MM-dd. Blank input or a parse failure
        // returns an empty string instead of throwing.
        if(StringUtil.isBlank(date)){
            return "";
        }
        // A new formatter is built on each call, so no SimpleDateFormat instance is shared between
        // calls.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日");// 初始化Formatter的转换格式
        Date date1 = null;
        try {
            date1 = formatter.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
        formatter = new SimpleDateFormat("yyyy-MM-dd");
        // Output in yyyy-MM-dd matches how date values are stored in the fields and sent on save.
        return formatter.format(date1.getTime());
    }

    /**
     * Reverse of DateToTime: yyyy-MM-dd in, yyyy年MM月dd日 out, for the picker's starting value;
     * blank or unparsable input returns an empty string.
     */
    public String DateToTime2(String date){
        if(StringUtil.isBlank(date)){
            return "";
        }
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        Date date1 = null;
        try {
            date1 = formatter.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }

        formatter = new SimpleDateFormat("yyyy年MM月dd日");
        return formatter.format(date1.getTime());
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_edit_personal_info;
    }

    @Override
    public boolean handlerBackPressed() {
        // Under the monkey-runner flag, back is consumed with no action, so the screen cannot be
        // left that way.
        if (Config.IS_MONKEY_RUNNER) {
            return true;
        }

        // Always returns true, so the activity never handles back itself; leaving goes through
        // doBackPressedAction.
        doBackPressedAction();
        return true;
    }

    /**
     * Shows the save prompt when any field differs from its server value, and otherwise finishes
     * the activity at once.
     */
    public void doBackPressedAction() {
        if (isInfoModify()) {
            ViewUtil.safeShowDialogFragment(getFragmentManager(), new ViewUtil.IDialogBuilder<SaveTipDialogFragment>() {
                @Override
                public SaveTipDialogFragment build() {
                    return SaveTipDialogFragment.newInstance(getString(R.string.save_tip));
                }
            }, SaveTipDialogFragment.TAG);
        } else {
            getActivity().finish();
        }
    }

    /**
     * Loader the department level dialog calls for child departments of the given item.
     */
    class GetDepartment implements BaseChoiceDialogFragment.getDataInterface {

        @Override
        public ArrayList<BaseChoiceDialogFragment.ItemInfo> getmItemsDate(String item) {
            try {
                // Fetches the children synchronously through UserService and converts one level of
                // them. A null result returns null; an exception is logged, shows a failure
                // message and also returns null.
                DeptTypeEnty departments = UserService.getDepartments(item);
                if (departments != null) {
                    return convertDeptInfo2DataList(departments.getDepartments());
                }
            } catch (Exception e) {
                Ln.e(e);
                showMessage("数据获取失败");
            }
            return null;
        }
    }
}
