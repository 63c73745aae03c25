/*
 * Builds a form of profile fields from a server-supplied field list, lets the user fill it in
 * through text boxes, a date picker and choice dialogs, then validates it and posts it back.
 * afterCreate starts two independent requests, one for the department tree and one for the field
 * list; when the field list arrives, initComponent inflates one row per ProjectOptional into
 * mLlEnrollLayOptional. Picker results come back as bus events that write into the ProjectOptional
 * matching mDoChoiceType and then rebuild every row. On submit, each tagged row view is checked
 * and its text is copied back into the ProjectOptional list, which setEnrollValue maps into an
 * EnrollSavemodel for SaveUserEnrollInfoAction.
 */
package com.nd.hy.android.educloud.view.login;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import butterknife.BindView;

import com.google.gson.Gson;
import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.commons.ui.SimpleHeader;
import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.android.commons.util.device.AndroidUtil;
import com.nd.hy.android.educloud.EduCloudApp;
import com.nd.hy.android.educloud.R;
import com.nd.hy.android.educloud.action.GetDepartmentTypeTreeAction;
import com.nd.hy.android.educloud.action.GetRegFieldsAction;
import com.nd.hy.android.educloud.action.SaveUserEnrollInfoAction;
import com.nd.hy.android.educloud.base.Config;
import com.nd.hy.android.educloud.dao.AreaInfoDao;
import com.nd.hy.android.educloud.model.AreaInfo;
import com.nd.hy.android.educloud.model.DeptTypeEnty;
import com.nd.hy.android.educloud.model.DeptTypeEnty.DeptType;
import com.nd.hy.android.educloud.model.EnrollDate;
import com.nd.hy.android.educloud.model.EnrollSavemodel;
import com.nd.hy.android.educloud.model.InputType;
import com.nd.hy.android.educloud.model.ProjectOptional;
import com.nd.hy.android.educloud.model.RegisterInfoResult;
import com.nd.hy.android.educloud.model.RegisterInfoResult.Content;
import com.nd.hy.android.educloud.model.SaveUserInfoResult;
import com.nd.hy.android.educloud.model.TextType;
import com.nd.hy.android.educloud.service.biz.UserService;
import com.nd.hy.android.educloud.util.ToastUtil;
import com.nd.hy.android.educloud.util.ViewUtil;
import com.nd.hy.android.educloud.util.ViewUtil.IDialogBuilder;
import com.nd.hy.android.educloud.view.base.BaseFragment;
import com.nd.hy.android.educloud.view.login.BaseChoiceDialogFragment.ItemInfo;
import com.nd.hy.android.educloud.view.login.BaseChoiceDialogFragment.getDataInterface;
import com.nd.hy.android.educloud.view.main.RegisterInfoActivity;
import com.nd.hy.android.educloud.view.util.InputLimitHelper;
import com.nd.hy.android.educloud.view.util.StringUtil;
import com.nd.hy.android.hermes.frame.action.RequestCallback;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * 完善信息Fragment
 */

public class RegisterInfoFragment extends BaseFragment
		implements View.OnClickListener, RegisterInfoActivity.DispatchFragment {

	private static final String TAG = RegisterInfoFragment.class.getSimpleName();

	/**
	 * Time in milliseconds of the last back press that showed the exit message; handlerBackPressed
	 * measures a 2000 ms window from it.
	 */
	private long mLastBackPressTime;
	/**
	 * View tag key under which every input view stores its integer field type; readAndCheckValue
	 * treats only views carrying this tag as value holders, so label views are skipped.
	 */
	private static final int TAG_KEY = R.id.tag_key_id_auto_component;
	/**
	 * Event name handed to SimpleChoiceDialogFragment and matched by doChoiceReturn; changing one
	 * side without the other drops the result.
	 */
	private static final String CHOICE_EVENT = "choiceData";
	/**
	 * Event name used by both the province and department dialogs and matched by
	 * doLevelChoiceReturn.
	 */
	private static final String LEVEL_CHOICE_EVENT = "levelChoiceData";
	@BindView(R.id.fg_sign_up_header)
	SimpleHeader mFgSignUpHeader;
	@BindView(R.id.ll_enroll_lay_optional)
	LinearLayout mLlEnrollLayOptional;
	@BindView(R.id.vg_empty_container)
	RelativeLayout mVgEmptyContainer;
	@BindView(R.id.tv_empty)
	TextView mTvEmpty;
	@BindView(R.id.pb_empty_loader)
	ProgressBar mPbEmptyLoader;
	@BindView(R.id.tv_toast)
	TextView mTvToast;

	private AreaInfoDao mAreaInfoDao;
	private RegisterInfoResult mRegisterInfoResult;

	/**
	 * Field type of the picker opened last; the event handlers look up the ProjectOptional to
	 * update by this type, so it has to be set before any dialog is shown.
	 */
	private InputType mDoChoiceType = null;
	/**
	 * Filled by getCurrentDate from Calendar, where the month is zero-based (January is 0).
	 */
	private int mYear, mMonth, mDay;// 当前时间：年月日

	/**
	 * Top-level departments from the tree request; it stays null if that request fails, and the
	 * DEPARTMENT picker then shows a message instead of opening.
	 */
	private ArrayList<DeptType> mDeptInfoList;// 部门信息
	/**
	 * Set only after the field list has loaded; until then the header submit button does nothing.
	 */
	private boolean isPostSuccess = false;

	public static RegisterInfoFragment newInstance() {
		return new RegisterInfoFragment();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_register_info_enroll;
	}

	/**
	 * Header and loading overlay are set up before the requests start, so the loading view is
	 * showing while both run; only the field-list success hides it.
	 */
	@Override
	protected void afterCreate(Bundle savedInstanceState) {
		mAreaInfoDao = AreaInfoDao.getInstance();
		initHeader();
		initView();
		getCurrentDate();
		getDeptTreeData();// 获取部门信息树
		getEnrollInputFields();
	}

	private void initView() {
		showLoading();
		mTvEmpty.setOnClickListener(this);
	}

	public void showLoading() {
		this.mVgEmptyContainer.setVisibility(View.VISIBLE);
		this.mPbEmptyLoader.setVisibility(View.VISIBLE);
		this.mTvEmpty.setVisibility(View.GONE);
	}

	/**
	 * Making the container GONE hides its children too, whatever their own visibility.
	 */
	public void hideLoading() {
		this.mVgEmptyContainer.setVisibility(View.GONE);
		this.mPbEmptyLoader.setVisibility(View.VISIBLE);
		this.mTvEmpty.setVisibility(View.GONE);
	}

	/**
	 * onClick compares mTvEmpty's text with this same string to decide whether a tap means retry,
	 * so the text set here and that check must agree.
	 */
	public void showLoadErr() {
		this.mVgEmptyContainer.setVisibility(View.VISIBLE);
		this.mPbEmptyLoader.setVisibility(View.GONE);
		this.mTvEmpty.setVisibility(View.VISIBLE);
		this.mTvEmpty.setText(R.string.load_fail_and_retry);
		this.mTvEmpty.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_load_fail, 0, 0);
	}

	public void initHeader() {
		// This fragment is the click listener; onClick recognizes the right header view by
		// R.id.tv_header_right.
		mFgSignUpHeader.bindRightView(0, getResources().getString(R.string.setting_submit), this);
		mFgSignUpHeader.setCenterText(getString(R.string.perfect_personal_information));
	}

	/**
	 * 获取部门树
	 */
	private void getDeptTreeData() {
		// The returned department list is stored as it is; on failure it is only logged and
		// mDeptInfoList keeps its previous value.
		postAction(new GetDepartmentTypeTreeAction(0), new RequestCallback<DeptTypeEnty>() {
			@Override
			public void onSuccess(DeptTypeEnty param) {
				if (param != null)
					mDeptInfoList = param.getDepartments();
			}

			@Override
			public void onFail(ErrorType errorType) {
				Ln.e(TAG, "get GetDepartmentTypeTreeAction onFail::" + errorType.getMessage());
			}
		});

	}

	/**
	 * 获取当前时间
	 *
	 */
	private void getCurrentDate() {

		java.util.Calendar c = java.util.Calendar.getInstance();
		mYear = c.get(java.util.Calendar.YEAR); // 获取当前年份
		mMonth = c.get(java.util.Calendar.MONTH);// 获取当前月份
		mDay = c.get(java.util.Calendar.DAY_OF_MONTH);// 获取当前月份的日期号码
	}

	public void getEnrollInputFields() {
		// On success the result is stored, the rows are built and only then is submit enabled; on
		// failure the retry view is shown.
		postAction(new GetRegFieldsAction(), new RequestCallback<RegisterInfoResult>() {
			@Override
			public void onSuccess(RegisterInfoResult param) {
				mRegisterInfoResult = param;
				initComponent();
				hideLoading();
				isPostSuccess = true;
			}

			@Override
			public void onFail(ErrorType errorType) {
				showMessage(errorType.getMessage());
				showLoadErr();
			}
		});
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onClick(View v) {
		int vId = v.getId();
		switch (vId) {
		case R.id.tv_header_right:
			// getAndCheckComponentInputValue runs first and also writes each row's text into its
			// ProjectOptional, so commitEnrollInfo sees the current values.
			if (isPostSuccess && getAndCheckComponentInputValue()) {
				commitEnrollInfo();
			}
			break;
		case R.id.tv_empty:
			// The text matches only while the load-failure state is shown, so taps during loading
			// are ignored.
			if (getString(R.string.load_fail_and_retry).equals(mTvEmpty.getText())) {
				showLoading();
				// Both requests are restarted, because the department tree may also have failed.
				getDeptTreeData();
				getEnrollInputFields();
			}
			break;
		default:
			break;
		}

	}

	/**
	 * 根据服务器数据生成控件
	 *
	 */
	private synchronized void initComponent() {
		// 生成数据填写控件
		if (mRegisterInfoResult != null) {
			// 选填信息
			mLlEnrollLayOptional.removeAllViews();
			// Clears and rebuilds every row on each call. Values live in the ProjectOptional
			// objects rather than in the views, so a rebuild after a picker returns shows the
			// updated value. The row kind comes from TextType.convert of textType, and field kinds
			// not listed below produce no row.
			for (int i = 0; i < mRegisterInfoResult.getmProjectOptionalFieldList().size(); i++) {
				final ProjectOptional projectOptional = mRegisterInfoResult.getmProjectOptionalFieldList().get(i);
				ViewGroup component = null;
				switch (TextType.convert(projectOptional.textType)) {
				case INPUT:
					// INPUT fields become an editable text row, prefilled from the stored value
					// when there is one.
					component = (ViewGroup) getActivity().getLayoutInflater().inflate(R.layout.component_edittext, null);
					EditText editText = (EditText) component.findViewById(R.id.component_edittext_input);
					editText.setHint(projectOptional.placeHolder);
					((TextView) component.findViewById(R.id.component_edittext_label))
							.setText(projectOptional.fieldName);
					int inputType = projectOptional.getProjectFieldType();
					if (projectOptional.getValue() != null) {
						editText.setText(projectOptional.getValue());
					}
					// The field type tag lets validation link this EditText back to its
					// ProjectOptional.
					editText.setTag(TAG_KEY, inputType);
					// 添加数据监听
					editText.addTextChangedListener(new TextWatcher() {

						@Override
						public void afterTextChanged(Editable s) {
							// Copies the text into the ProjectOptional on each change, so a
							// rebuild triggered by another field keeps what was typed.
							projectOptional.setValue(s.toString());
						}

						@Override
						public void beforeTextChanged(CharSequence s, int start, int count, int after) {
						}

						@Override
						public void onTextChanged(CharSequence s, int start, int before, int count) {
						}
					});
					editText.setOnFocusChangeListener(new OnFocusChangeListener() {

						@Override
						public void onFocusChange(View v, boolean hasFocus) {
							if (hasFocus) {
								// Remembers the focused input so that a picker tap can clear its
								// focus when it hides the keyboard.
								mLastInputFocusView = v;
							}
						}
					});
					mLlEnrollLayOptional.addView(component);
					break;
				// DATESELECT rows show the stored date text and open a date dialog on tap.
				case DATESELECT:
					component = (ViewGroup) getActivity().getLayoutInflater()
							.inflate(R.layout.component_textview_select, null);
					final TextView finalTxtComponent = (TextView) component
							.findViewById(R.id.component_textview_txt_choice);
					final TextView inputOptionalTypeLabel = (TextView) component
							.findViewById(R.id.component_textview_label);
					if (projectOptional.getValue() != null) {
						finalTxtComponent.setText(projectOptional.getValue());
					}
					finalTxtComponent.setHint(projectOptional.placeHolder);
					inputOptionalTypeLabel.setText(projectOptional.fieldName);
					finalTxtComponent.setTag(TAG_KEY, projectOptional.getProjectFieldType());
					// Also copies the text into the ProjectOptional when an editor action fires;
					// returning false leaves default handling in place.
					finalTxtComponent.setOnEditorActionListener(new OnEditorActionListener() {
						@Override
						public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
							projectOptional.setValue(v.getText().toString());
							return false;
						}
					});
					finalTxtComponent.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(final View v) {
							final String sDateTime = finalTxtComponent.getText().toString();
							// Set before the dialog opens so that doDateChanged can find this
							// field when the date comes back.
							mDoChoiceType = InputType.convert(projectOptional.getProjectFieldType());
							InputMethodManager inputmanger = (InputMethodManager) getActivity().getApplication()
									.getSystemService(Context.INPUT_METHOD_SERVICE);

							// If the keyboard is taking input, the first tap only hides it and
							// moves focus to the container; a second tap is needed to open the
							// picker.
							if (inputmanger.isAcceptingText()) {
								inputmanger.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
								// 统一键盘隐藏，输入框失去焦点的逻辑处理
								if (mLastInputFocusView != null && mLastInputFocusView.isFocused()) {
									mLastInputFocusView.clearFocus();
								}
								if (mLlEnrollLayOptional != null) {
									mLlEnrollLayOptional.requestFocus();
								}
								return;
							}
							ViewUtil.safeShowDialogFragment(getActivity().getSupportFragmentManager(),
									new IDialogBuilder<DtaeTimePickDialogFragment>() {

										@Override
										public DtaeTimePickDialogFragment build() {
											// The current text is passed to the dialog as its
											// starting value; the chosen date returns through the
											// "set_date_time" event.
											return DtaeTimePickDialogFragment.newInstance(sDateTime.toString(), 0, 0, 0);
										}

									}, DtaeTimePickDialogFragment.TAG);
						}
					});
					mLlEnrollLayOptional.addView(component);
					break;
				// Pull-down and organization fields share the select layout, and the whole row is
				// clickable through setClickListener.
				case PULLSELECT:
				case ORGANIZATIONSELECT:
					component = (ViewGroup) getActivity().getLayoutInflater()
							.inflate(R.layout.component_textview_select, null);
					setClickListener(component, projectOptional);
					final TextView inputOptionalTxtComponent = (TextView) component
							.findViewById(R.id.component_textview_txt_choice);
					final TextView inputOptionalSelTypeLabel = (TextView) component
							.findViewById(R.id.component_textview_label);
					String choiceLabel = StringUtils.trim(projectOptional.fieldName);
					// Shows the stored value when it is non-blank, otherwise the placeholder hint.
					if (StringUtil.isNotBlank(projectOptional.getValue())) {
						inputOptionalTxtComponent.setText(projectOptional.getValue());
					} else {
						inputOptionalTxtComponent.setHint(projectOptional.placeHolder);
					}
					inputOptionalSelTypeLabel.setText(choiceLabel);
					inputOptionalTxtComponent.setTag(TAG_KEY, projectOptional.getProjectFieldType());
					mLlEnrollLayOptional.addView(component);
					break;
				default:
					break;
				}
			}
		}
	}

	/**
	 * Last EditText that gained focus; it is cleared when a picker tap hides the keyboard.
	 */
	private View mLastInputFocusView;

	/**
	 * 添加基础信息控件监听事件
	 *
	 * @param component
	 * @param projectRequired
	 */
	private void setClickListener(ViewGroup component, final ProjectOptional projectRequired) {
		// Uses the same two-tap keyboard handling as the date rows before it opens a choice
		// dialog.
		component.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				InputMethodManager inputmanger = (InputMethodManager) getActivity().getApplication()
						.getSystemService(Context.INPUT_METHOD_SERVICE);

				if (inputmanger.isAcceptingText()) {
					inputmanger.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
					// 统一键盘隐藏，输入框失去焦点的逻辑处理
					if (mLastInputFocusView != null && mLastInputFocusView.isFocused()) {
						mLastInputFocusView.clearFocus();
					}
					if (mLlEnrollLayOptional != null) {
						mLlEnrollLayOptional.requestFocus();
					}
					return;
				}
				// Recorded before the dialog is shown so the event handlers update this field.
				mDoChoiceType = InputType.convert(projectRequired.getProjectFieldType());
				showChoiceDialog(projectRequired);

			}
		});
	}

	/**
	 * 弹出数据选择器
	 *
	 * @param projectRequired
	 */
	private void showChoiceDialog(final ProjectOptional projectRequired) {
		InputType inputType = InputType.convert(projectRequired.getProjectFieldType());
		// Province items come from the local AreaInfoDao, so the picker is blocked while that data
		// is being updated.
		if (InputType.PROVINCE == inputType && mAreaInfoDao.isDoingUpdate()) {
			// 地址信息正在更新
			showMessage(getResources().getString(R.string.area_info_doing_update));
			return;
		}
		ArrayList<ItemInfo> dataList = new ArrayList<ItemInfo>();
		switch (inputType) {
		case PROVINCE:
			// Area names are read from the local store at each open.
			dataList = convert2DataList(mAreaInfoDao.queryProvList());
			break;
		case EDUCATION:
			// Server-provided option lists; each item keeps ContentId as its value, which
			// setEnrollValue later parses back.
			dataList = convertSimpleData(mRegisterInfoResult.getmEducationList());
			break;
		case POLITICS_STATUS:
			dataList = convertSimpleData(mRegisterInfoResult.getmMaritalStatusList());
			break;
		case IDENTITY:
			dataList = convertSimpleData(mRegisterInfoResult.getmPersonIdentityList());
			break;
		case PROFESSIONALLEVEL:
			dataList = convertSimpleData(mRegisterInfoResult.getmProfessionalLevelList());
			break;
		case NATION:
			// Fixed option lists from string arrays, where each item's label and value are the
			// same string.
			dataList = convertSimpleData(
					getActivity().getResources().getStringArray(R.array.enroll_input_array_nation));
			break;
		case GENDER:
			dataList = convertSimpleData(
					getActivity().getResources().getStringArray(R.array.enroll_input_array_gender));
			break;
		case ISFLOWPARTY:
			dataList = convertSimpleData(getActivity().getResources()
					.getStringArray(R.array.enroll_input_array_ismoving_partier));
			break;
		case MARRIAGE:
			dataList = convertSimpleData(getActivity().getResources().getStringArray(R.array.enroll_input_array_marriage));
			break;
		case DEPARTMENT:
			// With no department tree loaded, only the department message is shown and no picker
			// opens.
			if (mDeptInfoList == null || mDeptInfoList.isEmpty()) {
				showMessage(getResources().getString(R.string.enroll_hint_dept_data_is_null));
				return;
			}
			dataList = convertDeptInfo2DataList(mDeptInfoList);
			break;

		default:
			break;
		}

		// An empty or missing list ends here; field types with no case above also arrive here with
		// the empty list created before the switch.
		if ((dataList == null || dataList.size() == 0)) {
			showMessage("数据异常");
			return;
		}
		final ArrayList<ItemInfo> finalDataList = dataList;
		ViewUtil.safeShowDialogFragment(getFragmentManager(),
				new IDialogBuilder<BaseChoiceDialogFragment>() {

					@Override
					public BaseChoiceDialogFragment build() {
						// The preselected entry is the id in value2 when one is stored, else the
						// displayed value.
						String choiceSelValue = "";
						if (projectRequired.getValue2() == null) {
							choiceSelValue = projectRequired.getValue();
						} else {
							choiceSelValue = projectRequired.getValue2();
						}
						if (projectRequired.getProjectFieldType() == InputType.PROVINCE.getValue()) {
							// Province fields open the province dialog, department fields a level
							// dialog and all others a simple list; the first two answer on
							// LEVEL_CHOICE_EVENT, the last on CHOICE_EVENT.
							return ProvinceChoiceDialogFragment.newInstance(1, "",
									projectRequired.getFieldName(), finalDataList,
									LEVEL_CHOICE_EVENT, choiceSelValue, projectRequired.getAllId(),
									"");
						}
						else if (projectRequired.getProjectFieldType() == InputType.DEPARTMENT
								.getValue()) {
							LevelChoiceDialogFragment dialog = LevelChoiceDialogFragment
									.newInstance("", projectRequired.getFieldName(), finalDataList,
											LEVEL_CHOICE_EVENT, choiceSelValue,
											projectRequired.getAllId(), "");
							// Gives the dialog a way to load child departments by id when the user
							// goes into a level.
							dialog.setGetDate(new GetDepartment());
							return dialog;
						}
						else {
							return SimpleChoiceDialogFragment.newInstance(
									projectRequired.getFieldName(), finalDataList, CHOICE_EVENT,
									choiceSelValue);
						}
					}

				}, TAG);
	}

	private ArrayList<ItemInfo> convertDeptInfo2DataList(ArrayList<DeptType> deptInfoList) {
		ArrayList<ItemInfo> list = new ArrayList<ItemInfo>();
		list.addAll(recursiveConvertDept(deptInfoList));
		return list;
	}

	/**
	 * Converts only the given level: each department becomes an item with its id as value, its
	 * name as label and its child count.
	 */
	private ArrayList<ItemInfo> recursiveConvertDept(ArrayList<DeptType> deptInfoList) {
		ArrayList<ItemInfo> list = new ArrayList<ItemInfo>();
		for (DeptType dept : deptInfoList) {
			list.add(
					new ItemInfo(String.valueOf(dept.getDepartId()), dept.getName(), dept.getChildCount()));
		}
		return list;
	}

	/**
	 * 数据转换
	 *
	 * @param data
	 * @return
	 */
	private ArrayList<ItemInfo> convertSimpleData(String[] data) {
		// Label and value are the same string, so setEnrollValue sends the text itself for these
		// fields.
		ArrayList<ItemInfo> dataList = new ArrayList<ItemInfo>();
		for (String itemInfo : data) {
			dataList.add(new ItemInfo(itemInfo, itemInfo));
		}
		return dataList;
	}

	/**
	 * 数据转换
	 *
	 * @param content
	 * @return
	 */
	private ArrayList<ItemInfo> convertSimpleData(List<Content> content) {
		ArrayList<ItemInfo> dataList = new ArrayList<ItemInfo>();
		for (Content itemInfo : content) {
			// Value holds ContentId as text and label holds ContentName.
			dataList.add(new ItemInfo(String.valueOf(itemInfo.ContentId), itemInfo.ContentName));
		}
		return dataList;
	}

	/**
	 * 将结果映射为Item信息
	 *
	 * @param areaInfos
	 * @return
	 */
	private ArrayList<ItemInfo> convert2DataList(List<AreaInfo> areaInfos) {
		ArrayList<ItemInfo> dataList = new ArrayList<ItemInfo>();
		for (AreaInfo areaInfo : areaInfos) {
			// Area name serves as both label and value, with the area id passed as the third
			// argument.
			dataList.add(new ItemInfo(areaInfo.getAreaName(), areaInfo.getAreaName(), areaInfo.getId()));
		}
		return dataList;
	}

	@ReceiveEvents(name = LEVEL_CHOICE_EVENT)
	private void doLevelChoiceReturn(String key, ArrayList<ItemInfo> value) {
		// A null or empty selection changes nothing, and no rebuild is done.
		if (value == null || value.isEmpty()) {
			return;
		}
		// 部门或地区
		if (mDoChoiceType == InputType.DEPARTMENT || mDoChoiceType == InputType.PROVINCE) {
			for (ProjectOptional choice : mRegisterInfoResult.getmProjectOptionalFieldList()) {
				if (choice.getProjectFieldType() == mDoChoiceType.getValue()) {
					// The value list is a selection path, and its last element is the deepest
					// choice; for a province, city and district path, the district item is stored.
					ItemInfo item = value.get(value.size() - 1);
					choice.setValue(item.getLabel());
					choice.setValue2(item.getValue());
					// Stores label as value, the item value as value2 and the item's id string;
					// showChoiceDialog reads value2 and allId back as the preselection when the
					// dialog reopens.
					choice.setAllId(item.getmAllId());// 保存 所选单位对应的所有父级单位组成的id拼接字符串
					break;
				}
			}
		}
		// Rows are rebuilt even when mDoChoiceType is neither department nor province.
		initComponent();
	}

	/**
	 * 日期发生变化回调
	 */
	@ReceiveEvents(name = "set_date_time")
	private void doDateChanged(String key, String value) {
		// Only the first field whose type equals mDoChoiceType receives the date text; the loop
		// stops there.
		for (ProjectOptional choice : mRegisterInfoResult.getmProjectOptionalFieldList()) {
			if (choice.getProjectFieldType() == mDoChoiceType.getValue()) {
				choice.setValue(value);
				break;
			}
		}

		initComponent();
	}

	@ReceiveEvents(name = CHOICE_EVENT)
	private void doChoiceReturn(String key, ItemInfo value) {
		// Same first-match rule: the chosen label goes to value, and the item value (the ContentId
		// for server lists) goes to value2.
		for (ProjectOptional choice : mRegisterInfoResult.getmProjectOptionalFieldList()) {
			if (choice.getProjectFieldType() == mDoChoiceType.getValue()) {
				choice.setValue(value.getLabel());
				choice.setValue2(value.getValue());
				break;
			}
		}

		initComponent();
	}

	/**
	 * 获取并校验输入值
	 *
	 */
	private boolean getAndCheckComponentInputValue() {
		// Stops at the first row that fails, so only one error shows at a time.
		for (int i = 0; i < mLlEnrollLayOptional.getChildCount(); i++) {
			View vg = mLlEnrollLayOptional.getChildAt(i);
			if (!readAndCheckValue(vg)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * 读取并且校验输入值
	 */
	private boolean readAndCheckValue(View view) {

		// Each row is a ViewGroup; only its direct children carrying TAG_KEY are read.
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View child = ((ViewGroup) view).getChildAt(i);
				String value = "";
				if (child.getTag(TAG_KEY) != null) {

					// EditText is tested first because it is a subclass of TextView.
					if (child instanceof EditText) {
						value = ((EditText) child).getText().toString();
					} else if (child instanceof TextView) {
						value = ((TextView) child).getText().toString();
					}
					int inputType = (Integer) child.getTag(TAG_KEY);

					// Text that begins with the choose-hint string counts as empty.
					if (value.startsWith(getString(R.string.enroll_hint_choice))) {
						value = "";
					}

					// Any row whose type appears in the field list must be non-blank, so every
					// generated row is required.
					if (!checkRequireInput(child, value, inputType)) {
						return false;
					}

					// The format check and the write-back apply to the first field of that type
					// only.
					for (ProjectOptional choice : mRegisterInfoResult.getmProjectOptionalFieldList()) {
						if (choice.getProjectFieldType() == inputType) {
							if (!checkInputFormat(value, inputType)) {
								return false;
							}
							choice.setValue(value);
							break;
						}
					}

				}
			}
		}
		return true;
	}

	/**
	 * 检测必填信息
	 *
	 */
	private boolean checkRequireInput(View child, String value, final int inputType) {
		// 验证必填信息
		for (ProjectOptional choice : mRegisterInfoResult.getmProjectOptionalFieldList()) {
			// Blank value for a listed type moves focus to that view, shows the hint banner and
			// fails.
			if (choice.getProjectFieldType() == inputType) {
				if (StringUtils.isBlank(value)) {
					child.requestFocus();
					showInputTypeEmpty(inputType);
					return false;
				}
			}

		}
		return true;
	}

	/**
	 * The banner names the field; if several fields share the type, the last one's name is used. A
	 * Handler hides the banner 2000 ms later.
	 */
	private void showInputTypeEmpty(final int inputType) {
		mTvToast.setVisibility(View.VISIBLE);
		String content = "";
		for (ProjectOptional choice : mRegisterInfoResult.getmProjectOptionalFieldList()) {
			if (inputType == choice.getProjectFieldType()) {
				content = getString(R.string.enroll_hint_input) + choice.fieldName;
			}
		}
		mTvToast.setText(content);
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				mTvToast.setVisibility(View.GONE);
			}
		}, 2000);
	}

	/**
	 * 格式校验
	 *
	 */
	private boolean checkInputFormat(String value, int inputType) {
		// Empty values pass here; emptiness has already been rejected by checkRequireInput.
		if (TextUtils.isEmpty(value)) {
			return true;
		}
		// 对输入进行校验
		String errorStr = "";
		// Only QQ, MOBILE, TEL and POST_CODE have an error dialog; an invalid value of any other
		// type returns false with no dialog.
		if (!InputLimitHelper.isValid(inputType, value)) {

			if (inputType == InputType.QQ.getValue()) {
				errorStr = getResources().getString(R.string.enroll_input_error_qq);
			} else if (inputType == InputType.MOBILE.getValue()) {
				errorStr = getResources().getString(R.string.enroll_input_error_mobile);
			} else if (inputType == InputType.TEL.getValue()) {
				errorStr = getResources().getString(R.string.enroll_input_error_tel);
			} else if (inputType == InputType.POST_CODE.getValue()) {
				errorStr = getResources().getString(R.string.enroll_input_error_post_code);
			}

			if (StringUtil.isNotBlank(errorStr)) {
				final String finalErrorString = errorStr;
				ViewUtil.safeShowDialogFragment(getFragmentManager(),
						new IDialogBuilder<ShowContentDialogFragment>() {

							@Override
							public ShowContentDialogFragment build() {
								return ShowContentDialogFragment.newInstance(finalErrorString);
							}

						}, ShowContentDialogFragment.TAG);
			}

			return false;
		}

		return true;
	}

	/**
	 * 提交填写的个人信息
	 */
	private void commitEnrollInfo() {
		// Network check comes before the model is built, so nothing is posted while offline.
		if (!AndroidUtil.networkStatusOK(AppContextUtil.getContext())) {
			ToastUtil.toast(R.string.net_none_tip);
			return;
		}
		final EnrollSavemodel model = new EnrollSavemodel();
		setEnrollValue(model);
		postAction(new SaveUserEnrollInfoAction(model), new RequestCallback<SaveUserInfoResult>() {

			@Override
			public void onSuccess(SaveUserInfoResult result) {
				// Only a non-null result reporting success closes the activity; any other result
				// shows a save error.
				if (result != null && result.isSuccess()) {
					getActivity().finish();
					showMessage("保存成功");
				} else {
					showMessage("保存出错");
				}
			}

			@Override
			public void onFail(ErrorType errorType) {
				showMessage(errorType.getMessage());
			}
		});
	}

	/**
	 * 存储当前填写的值
	 *
	 */
	private void setEnrollValue(EnrollSavemodel enrollSavemodel) {
		// Without a loaded field list the model is posted with its defaults.
		if (mRegisterInfoResult == null)
			return;

		// 可填信息
		for (ProjectOptional result : mRegisterInfoResult.getmProjectOptionalFieldList()) {
			// Fields whose value is null are skipped, and the model keeps its defaults for them.
			if (result.getValue() != null) {
				switch (InputType.convert(result.getProjectFieldType())) {
				case PROVINCE:
					if (StringUtil.isNotBlank(result.getValue())) {
						// The stored area text is split on "/": "A/B/C" fills province, city and
						// district, "A/B" province and city, "A" province only.
						String[] address = result.getValue().split("/");
						if (address != null && address.length == 3) {
							enrollSavemodel.setProvince(address[0]);
							enrollSavemodel.setCity(address[1]);
							enrollSavemodel.setDistrict(address[2]);
						} else if (address.length == 2) {
							enrollSavemodel.setProvince(address[0]);
							enrollSavemodel.setCity(address[1]);
						} else if (address.length == 1) {
							enrollSavemodel.setProvince(address[0]);
						}
					}
					break;
				case EDUCATION:
					// Choice fields send value2, the id chosen in the dialog; a missing or
					// non-numeric id becomes 0.
					int vale = StringUtil.parseStringToInt(result.getValue2(), 0);
					enrollSavemodel.setEducation(vale);
					break;
				case POLITICS_STATUS:
					enrollSavemodel.setMaritalStatus(StringUtil.parseStringToInt(result.getValue2(), 0));
					break;
				case IDENTITY:
					enrollSavemodel.setPersonIdentity(StringUtil.parseStringToInt(result.getValue2(), 0));
					break;
				case PROFESSIONALLEVEL:
					enrollSavemodel
					.setProfessionalLevel(StringUtil.parseStringToInt(result.getValue2(), 0));
					break;
				case NATION:
					enrollSavemodel.setNation(result.getValue());
					break;
				case GENDER:
					enrollSavemodel.setGender(result.getValue());
					break;
				case ISFLOWPARTY:
					// A blank value sends false, "是" sends true, and any other non-blank value
					// leaves the flag unset.
					if (StringUtil.isNotBlank(result.getValue())) {
						if ("是".equals(result.getValue())) {
							enrollSavemodel.setIsMovingPartier(true);
						}
					} else {
						enrollSavemodel.setIsMovingPartier(false);
					}
					break;
				case MARRIAGE:
					enrollSavemodel.setHunyinStatus(result.getValue());
					break;
				case DEPARTMENT:
					enrollSavemodel.setDepartmentId(StringUtil.parseStringToInt(result.getValue2(), 0));
					break;
				case NAME:
					enrollSavemodel.setRealName(result.getValue());
					break;
				case MOBILE:
					enrollSavemodel.setMobile(result.getValue());
					break;
				case TEL:
					enrollSavemodel.setTel(result.getValue());
					break;
				case QQ:
					enrollSavemodel.setQq(result.getValue());
					break;
				case ADDRESS:
					enrollSavemodel.setAddr(result.getValue());
					break;
				case POST_CODE:
					enrollSavemodel.setZipCode(result.getValue());
					break;
				case HOUSE_HOLD:
					enrollSavemodel.setCensusRegister(result.getValue());
					break;
				case BIRTHDAY:
					// Date fields are converted from the displayed text by the String overload of
					// DateToTime.
					enrollSavemodel.setBirthDate(DateToTime(result.getValue()));
					break;
				case MAJOR:
					enrollSavemodel.setMajor(result.getValue());
					break;
				case SCHOOL:
					enrollSavemodel.setGraduateSchool(result.getValue());
					break;
				case JOB_TITLE:
					enrollSavemodel.setTechnicalTitle(result.getValue());
					break;
				case GRADUATION_DATE:
					enrollSavemodel.setGraduateTime(DateToTime(result.getValue()));
					break;
				case JOINPARTYDATE:
					enrollSavemodel.setJoinPartyDate(DateToTime(result.getValue()));
					break;
				case COMPANY:
					enrollSavemodel.setSection(result.getValue());
					break;
				case PROFESSION:
					enrollSavemodel.setProfessionalTitle(result.getValue());
					break;
				default:
					break;
				}
			}
		}
	}

	/**
	 * Turns text in the yyyy年MM月dd日 pattern into yyyy-MM-dd; blank input or a parse failure
	 * returns "".
	 */
	public String DateToTime(String Date) {
		if (StringUtil.isBlank(Date)) {
			return "";
		}
		try {
			Date date = new SimpleDateFormat("yyyy年MM月dd日").parse(Date);
			Date = new SimpleDateFormat("yyyy-MM-dd").format(date.getTime());
			return Date;
		} catch (ParseException e) {
			e.printStackTrace();
			return "";
		}

	}

	/**
	 * Serializes an EnrollDate with Gson and splits the JSON on double quotes. Output of the form
	 * {"k":"v"} splits into five pieces, {, k, :, v and }, and s[3] is v. Any other piece count or
	 * an exception returns "".
	 */
	public String DateToTime(Date Date) {
		try {
			EnrollDate d = new EnrollDate();
			d.setDate(Date);
			String json = new Gson().toJson(d);
			String s[] = json.split("\"");
			if (s.length != 5) {
				return "";
			}
			return s[3];
		} catch (Exception e) {
			Ln.e(e);
			return "";
		}
	}

	@Override
	public boolean handlerBackPressed() {
		// In monkey-test mode back is consumed with no message and no exit.
		if (Config.IS_MONKEY_RUNNER) {
			return true;
		}

		// A press more than 2000 ms after the last shown message shows it again; a press within
		// 2000 ms exits. Presses at t and t+1500 exit, while a second press at t+2500 shows the
		// message again.
		if (System.currentTimeMillis() - mLastBackPressTime > 2000) {
			showMessage(getResources().getString(R.string.msg_exit_app));
			mLastBackPressTime = System.currentTimeMillis();
		} else {
			EduCloudApp.exitApp();
		}
		return true;
	}

	public void hideSoftKeyBoard() {

	}

	/**
	 * Loads the child departments of a given id through UserService for the level dialog. A null
	 * response returns null; an exception is logged, shows a message and also returns null.
	 */
	class GetDepartment implements getDataInterface {

		@Override
		public ArrayList<ItemInfo> getmItemsDate(String id) {
			try {
				DeptTypeEnty deptEnty = UserService.getDepartments(id);
				if (deptEnty != null) {
					ArrayList<DeptType> dept = deptEnty.getDepartments();
					return convertDeptInfo2DataList(dept);
				}

			} catch (Exception e) {
				Ln.e(e);
				showMessage("数据获取失败");
			}
			return null;
		}

	}
}
