/*
 * Compound input row: a clickable label, an EditText and a delete icon, inflated from
 * widget_custom_edit into this horizontal LinearLayout. Styling comes from CustomEditText
 * attributes applied once in the constructor: label icon, padding, text and colors, hint,
 * background, password masking, sizes and an allowed-character set. A TextWatcher drops characters
 * outside that set and shows the delete icon only while the text is non-empty. Clicking the icon
 * clears the text.
 */
package com.nd.hy.android.commons.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

public class CustomEditText extends LinearLayout implements View.OnClickListener {

    private final String TAG = "CustomEditText";
    private static final String NO_SHOW_STR = "";
    /**
     * Fallback for Cet_DrawPadding, given to getDimension as a raw pixel value and used for both
     * the label's and the input's compound drawable padding.
     */
    private static final int    DRAWABLE_PADDING = 12;
    
    private TextView mTvLabel;//标签
    protected EditText mEtContent;//输入框
    private ImageView mIvIcon;//删除图标

    /**
     * Characters the input may contain, read from Cet_Digists; null means no filtering.
     */
    private String digists;

    /**
     * 构造函数
     * @param context 上下文
     * @param attrs   属性集
     */
    public CustomEditText(Context context,
                          AttributeSet attrs) {
        super(context, attrs);
        // 初始化布局
        LayoutInflater.from(context).inflate(R.layout.widget_custom_edit, this, true);
        initView();  
        
        // Attributes are applied after initView because each apply method writes into the views
        // found there.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CustomEditText);
        if (null != typedArray) {
        	applyTypeArray(typedArray);
        	typedArray.recycle();
        }
        
    }
    
    /**
     * 初始化视图控件
     */
    private void initView() {
    	setGravity(Gravity.CENTER_VERTICAL);
    	setOrientation(HORIZONTAL);
        mTvLabel = (TextView) findViewById(R.id.tv_cet_label);
        mEtContent = (EditText) findViewById(R.id.et_cet_edit);
        mIvIcon = (ImageView) findViewById(R.id.iv_cet_icon);
        mIvIcon.setOnClickListener(this);
        mTvLabel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            	mEtContent.requestFocus();
            }
        });
        
    }
    
    @Override
    public void onClick(View v) {
    	// Clearing the text also fires the TextWatcher, which reports length 0.
    	mEtContent.setText(NO_SHOW_STR);
    	mIvIcon.setVisibility(GONE);
    }
    
    /**
     * 设置自定义属性
     * @param typedArray
     */
    private void applyTypeArray(TypedArray typedArray) {
    	applyLabelType(typedArray);
    	applyEditTextType(typedArray);
    	applyDeleteIcon(typedArray);
	}

	private void applyDeleteIcon(TypedArray typedArray) {
		Drawable deleteIconDrawable = typedArray.getDrawable(R.styleable.CustomEditText_Cet_ImageDelete);
		mIvIcon.setImageDrawable(deleteIconDrawable);
		
	}

	private void applyLabelType(TypedArray typedArray) {
		Drawable drawableLeft = typedArray.getDrawable(R.styleable.CustomEditText_Cet_ImageLeft);
		// Cet_DrawPadding is shared: the same value pads the label's left icon and the input's
		// right icon.
		float padding = typedArray.getDimension(R.styleable.CustomEditText_Cet_DrawPadding, DRAWABLE_PADDING);
		setImageResource(drawableLeft, padding);
		resetLabelPadding(typedArray);
		CharSequence labelText = typedArray.getText(R.styleable.CustomEditText_Cet_Text);
		mTvLabel.setText(labelText);
		// Sizes are read as plain floats in sp; the default -1 keeps the layout's own size, since
		// only positive values are applied.
		float textSize = typedArray.getFloat(R.styleable.CustomEditText_Cet_TextViewSize, -1);
		if (textSize > 0) {
			mTvLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
		}
		mTvLabel.setTextColor(typedArray.getColor(R.styleable.CustomEditText_Cet_TextColor, Color.CYAN));
	}
	
	private void resetLabelPadding(TypedArray typedArray) {
		// Defaults are raw pixel counts, 8 horizontal and 6 vertical; the horizontal value is used
		// on both sides of the label.
		int defaultPadding = (int) typedArray.getDimension(R.styleable.CustomEditText_Cet_LabelPadding, 8);
		int verticalPadding = (int) typedArray.getDimension(R.styleable.CustomEditText_Cet_LabelVerticalPadding, 6);
		int horizontalPadding = defaultPadding;
		mTvLabel.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
	}

	private void applyEditTextType(TypedArray typedArray) {
		CharSequence text = typedArray.getText(R.styleable.CustomEditText_Cet_TextHint);
		mEtContent.setHint(text);
		// Absent colors default to cyan for the label and hint, and to white for the typed text.
		mEtContent.setHintTextColor(typedArray.getColor(R.styleable.CustomEditText_Cet_HintTextColor, Color.CYAN));
		mEtContent.setTextColor(typedArray.getColor(R.styleable.CustomEditText_Cet_EditTextColor, Color.WHITE));
		Drawable background = typedArray.getDrawable(R.styleable.CustomEditText_Cet_BackGround);
		// A missing Cet_BackGround yields null, which removes the input's background.
		mEtContent.setBackgroundDrawable(background);
		Drawable drawableRight = typedArray.getDrawable(R.styleable.CustomEditText_Cet_ImageRight);
		mEtContent.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableRight, null);
		mEtContent.setCompoundDrawablePadding((int)typedArray.getDimension(R.styleable.CustomEditText_Cet_DrawPadding, DRAWABLE_PADDING));
		// Password masking is only turned on here; false leaves the layout's transformation
		// unchanged.
		boolean isPassword = typedArray.getBoolean(R.styleable.CustomEditText_Cet_Password, false);
		if (isPassword) {
			mEtContent.setTransformationMethod(PasswordTransformationMethod.getInstance());
		}
		float textSize = typedArray.getFloat(R.styleable.CustomEditText_Cet_EditTextSize, -1);
		if (textSize > 0) {
			mEtContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
		}
		digists = typedArray.getString(R.styleable.CustomEditText_Cet_Digists);
		/*
		 * 文本改变监听
		 */
		mEtContent.addTextChangedListener(new TextWatcher() {
            
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            
            @Override
            public void afterTextChanged(Editable s) {
            	// Filter example: with digists "0123456789" and content "1a2", only "12" is kept.
            	// Since it is shorter, the text is replaced and the cursor moved to its end. The
            	// replacement fires this watcher again with text that is already clean, so the
            	// second pass changes nothing and the recursion stops.
            	String content = s.toString();
            	if (null != digists) {
					StringBuffer stringBuffer = new StringBuffer();
					for (int i = 0; i < content.length(); i++) {
						if (digists.indexOf(content.charAt(i)) >= 0) {
							stringBuffer.append(content.charAt(i));
						}
					}
					if (stringBuffer.length() < content.length()) {
						mEtContent.setText(stringBuffer.toString());
						mEtContent.setSelection(stringBuffer.length());
					}
					// The icon follows the filtered length, so it hides when every typed character
					// was rejected.
					onEditTextLengthChange(stringBuffer.length());
				}else {
					onEditTextLengthChange(content.length());
				}
            }
        });
	}
	
	/**
     * 设置标签左侧图标
     * @param leftDrawable  左图标
     * @param drawablePadding 图标距边的距离
     */
    private void setImageResource(Drawable leftDrawable, float drawablePadding) {
        // The left drawable is drawn at its intrinsic size; a null drawable removes the icon.
        mTvLabel.setCompoundDrawablesWithIntrinsicBounds(leftDrawable, null, null, null);
        mTvLabel.setCompoundDrawablePadding((int) drawablePadding);//设置距边框距离
    }

    /**
     * 监听输入内容的改变，长度＞０ 显示删除按钮 否则不显示
     */
    private void onEditTextLengthChange(int length) {
        if (length > 0) {
            mIvIcon.setVisibility(VISIBLE);
        } else {
            mIvIcon.setVisibility(GONE);
        }
    }

    /**
     * 获取输入框
     * @return the mEtContent
     */
    public EditText getEditText() {
        return mEtContent;
    }

   /**
    * Text set here passes through the same watcher, so Cet_Digists filtering and icon visibility
    * apply to it too.
    */
   public void setText(String string) {
	if (null != mEtContent) {
		mEtContent.setText(string);
	}else {
		Log.w(TAG, "mEtContent is null");
	}	
   }

    
    public String getContentText() {
    	// Returns the raw text, unlike getEditTextInput, which trims surrounding whitespace.
    	return mEtContent.getText().toString();
    }

    public void setEditTextTag(int tag) {
    	if (mEtContent == null) {
    		// Reports a missing input with a short toast and returns without setting the tag.
    		Toast.makeText(getContext(), "mEditText is null", Toast.LENGTH_SHORT).show();
    		return;
		}
    	mEtContent.setTag(tag);
	}
    
    public String getEditTextInput (){
        if (mEtContent == null) {
            Toast.makeText(getContext(), "mEditText is null", Toast.LENGTH_SHORT).show();
            // Returns an empty string, not null, when the input is missing.
            return "";
        }
        return mEtContent.getText().toString().trim();

    }
    
    public void setEditTextFocusChangedListener(OnFocusChangeListener listener) {
    	if (mEtContent == null) {
    		Toast.makeText(getContext(), "mEditText is null", Toast.LENGTH_SHORT).show();
    		return;
		}
    	mEtContent.setOnFocusChangeListener(listener);
	}

	public void resetDigits(String string) {
	}
    
}
