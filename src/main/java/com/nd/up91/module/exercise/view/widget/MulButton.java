/*
 * Row of text buttons, split equally, built on request from a list of button descriptions. Setters
 * store the colours, size, height, background and which edge dividers to show, and addButton
 * queues descriptions. None of this appears until makeView builds the divider and button views
 * from that state. Each button's click puts its description's tag on the view, then calls that
 * description's listener.
 */
package com.nd.up91.module.exercise.view.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.up91.module.exercise.R;

import java.util.ArrayList;

public class MulButton extends LinearLayout{
	
	
	
	
	Context mContext;
	
	
	/**
	 * Flags for the edge dividers: top and bottom are full-width lines around the row, while left
	 * and right are vertical lines at its ends.
	 */
	Boolean mShowTopView = false;
	Boolean mShowLeftView = false;
	Boolean mShowBottomView = false;
	Boolean mShowRightView = false;
	/**
	 * Passed to TextView.setTextSize(float), so it is read in scaled pixels.
	 */
	int mTextSize = 26;
	int mButtonHeight = 0;
	int mSelectorID = 0; 
	/**
	 * Colour strings are parsed only in makeView; a string Color.parseColor cannot read throws
	 * there, not in the setter.
	 */
	String mFocusColor = "#1694eb";
	String mNoFocusColor = "#666666";
	ArrayList<MulButtonAttr> mContentList;
	ArrayList<TextView> mTextViewList;	
	
	/**
	 * Description of one button: its label, whether it uses the focus colour, the tag set on
	 * click, its click listener and the view id.
	 */
	public static class MulButtonAttr
	{
		public String text ;
		public boolean focused ;
		public Object tag ;
		public View.OnClickListener clickListener ;
		/**
		 * Used as the button view's id; the default 0 is applied as is.
		 */
		public int id = 0;
	}
	
	private void initView(Context context) 
	{
		mContext = context;
		mContentList = new ArrayList<MulButtonAttr>();
		mContentList.clear();
		mTextViewList = new ArrayList<TextView>();
		mTextViewList.clear();
		this.setOrientation(VERTICAL);
	}
	
	
	public MulButton(Context context)
	{
		super(context);
		initView(context);
	}
	
	public MulButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}
	
	public void setShowTopView(boolean bshow)
	{
		mShowTopView = bshow; 
	}
	
	public void setShowBottomView(boolean bshow)
	{
		mShowBottomView = bshow; 
	}
	
	public void setShowLeftView(boolean bshow)
	{
		mShowLeftView = bshow; 
	}
	
	public void setShowRightView(boolean bshow)
	{
		mShowRightView = bshow; 
	}
	
	public void setFocusColor(String color)
	{
		mFocusColor = color;
	}
	
	public void setNoFocusColor(String color)
	{
		mNoFocusColor = color;
	}
	
	/**
	 * Only queues the description; it shows up on the next makeView.
	 */
	public void addButton(MulButtonAttr mulButton)
	{
		mContentList.add(mulButton); 
	}

	public void setTextSize(int textSize)
	{
		mTextSize = textSize;
	}
	
	public void setSelectorID(int resid)
	{
		mSelectorID = resid;
	}
	
	/**
	 * A value of 0 or less lets the row fill its parent's height instead.
	 */
	public void setButtonHeight(int value)
	{
		mButtonHeight = value;
	}

	//vertical divider
	private void makeVerticalDivider(LinearLayout layout)
	{
		View verticalDiv = new View(mContext);
        verticalDiv.setLayoutParams(new LinearLayout.LayoutParams(1, LayoutParams.MATCH_PARENT));
        verticalDiv.setBackgroundResource(R.drawable.bg_common_divider_v_tile);
        layout.addView(verticalDiv);
	}
	
	//horizontal divider
	private void makeHorizontalDivider(LinearLayout layout)
	{
		View horizonDiv = new View(mContext);
		horizonDiv.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1));
		horizonDiv.setBackgroundResource(R.drawable.bg_common_divider_tile);
		layout.addView(horizonDiv);
	}
	
	
	/**
	 * Every call appends a new set of views to this layout and to mTextViewList, and nothing added
	 * before is removed. With three buttons and both edge flags on, the row gets four vertical
	 * dividers: one at each end and two between buttons.
	 */
	public void makeView()
	{
		if( mShowTopView )
		{
			//top line
			makeHorizontalDivider( this );
		}
		
		//main layout
		LinearLayout mainLln = new LinearLayout(mContext);
		mainLln.setOrientation(HORIZONTAL);
		if( mButtonHeight > 0 )
		{
			LayoutParams mainlnParams = new LayoutParams(LayoutParams.MATCH_PARENT, mButtonHeight);
			mainLln.setLayoutParams(mainlnParams);
		}else{
			mainLln.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		}
		
		this.addView(mainLln);
		
		if( mShowLeftView )
		{
			//left line
			makeVerticalDivider(mainLln);
		}
		
		Boolean bFirstIn = true;
		for( MulButtonAttr attr : mContentList )
		{
			// divider between adjacent buttons
			if (!bFirstIn) {
				//vertical line
				makeVerticalDivider(mainLln);
			}			
			
			//text button
			TextView textB1 = new TextView(mContext);
	        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
	        // Weight 1 on every button makes them share the row's width equally.
	        textParams.weight = 1;
			textB1.setId(attr.id);
	        textB1.setLayoutParams(textParams);
	        textB1.setGravity(Gravity.CENTER);
	        textB1.setClickable(true);	        
	        textB1.setText(attr.text);
	        textB1.setTextSize(mTextSize);
	        textB1.setTextColor( Color.parseColor(attr.focused ? mFocusColor : mNoFocusColor ) );
	        if( mSelectorID > 0)
	        	textB1.setBackgroundResource( mSelectorID );
	        // Final copy so the click handler keeps the description for this loop pass.
	        final MulButtonAttr itemAttr = attr;
	        textB1.setOnClickListener(
	        		new OnClickListener() {
						@Override
						public void onClick(View v) {
							MulButtonAttr attr = itemAttr;
							if( attr != null && attr.clickListener != null )
							{
								// On click, the view's tag is replaced by the description's tag,
								// so the listener sees attr.tag through getTag(). After that first
								// click the description set below is no longer on the view.
								v.setTag(attr.tag);
								attr.clickListener.onClick(v);
							}
						}
					}
	        		);
	        textB1.setTag(attr);
	        mTextViewList.add(textB1);
	        
	        mainLln.addView(textB1);
	        
	        bFirstIn = false;
		}
		
		
		if( mShowRightView )
		{
			//right vertical div
			makeVerticalDivider(mainLln);
		}
		
		if( mShowBottomView )
		{
			//bottom line
			makeHorizontalDivider( this );
		}
	}

	
}
