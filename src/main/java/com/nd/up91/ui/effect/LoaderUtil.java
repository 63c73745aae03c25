/*
 * Swaps a view for a loader view placed at the same spot in its parent. The loader is inflated
 * once, inserted just before the original view and remembered in the original's tag_loader tag, so
 * later calls reuse it. showViewLoader shows the loader and hides the original; showViewNoLoader
 * does the reverse.
 */
package com.nd.up91.ui.effect;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.nd.hy.android.industry.ui.R;
import com.nd.hy.android.commons.util.Ln;

/**
 * Description:显示或隐藏Loader(如转圈的效果)
 */
public class LoaderUtil {

	public static View showViewLoader(View oldView, int layoutId) {
		return showViewLoader(oldView, layoutId, null);
	}

	/**
	 * 在oldView位置填入一个新的view 此方法对oldView的初始状态（如可见性）没什么要求，走完方法后loader可见，oldView隐藏
	 * 必须在orgView确立后才能显示,如刚动态添加的View还没轮询UI线程,oldView的getParentView就返回null
	 * 本方法需要拥有ParentView，且ParentView不能是AdapterView
	 * 
	 * @param oldView
	 * @param viewId 新创建的loader的布局id，若oldView上已附着loader，则直接显示，不新增加view
	 * @param lp 新增加的view的参数，如果为null,表示按oldView的参数来
	 * @return loader，失败时返回null
	 */
	public static View showViewLoader(View oldView, int viewId, ViewGroup.LayoutParams lp) {
		Object tag = oldView.getTag(R.id.tag_loader);
		View loader = null;
		loader = tag != null ? (View) tag : null;
		if (loader == null) {
			// Without a parent there is nowhere to insert the loader, so null is returned and
			// nothing changes.
			ViewGroup vgParent = (ViewGroup) oldView.getParent();
			if (vgParent == null) {
				Ln.e("the view has no parent");
				return null;
			}
			int indixOldView = vgParent.indexOfChild(oldView);
			// Loader加入到AdapterView没意义,必须是想把loader加入到item中，而不是adapterView
			if (vgParent instanceof AdapterView) {
				Ln.e("parent is AdapterView");
				return null;
			}
			LayoutInflater layoutInflater = LayoutInflater.from(oldView.getContext());
			// Inflated without a parent, so its layout params come from lp or oldView rather than
			// from the layout's root.
			loader = layoutInflater.inflate(viewId, null);
			
			loader.setLayoutParams(lp == null ? oldView.getLayoutParams() : lp);
			loader.setVisibility(View.GONE);
			// Inserting at oldView's index puts the loader there and shifts oldView one place
			// later; the loader stays GONE until the swap below.
			vgParent.addView(loader, indixOldView);
			// Stored so later calls find this same loader instead of adding another.
			oldView.setTag(R.id.tag_loader, loader);
		}

		AnimUtil.viewReplaceSimple(loader, oldView, true);
		return loader;
	}

	public static void showViewNoLoader(View oldView) {
		// If no loader was ever added, getViewLoader returns null and only oldView is made
		// visible.
		AnimUtil.viewReplaceSimple(oldView, getViewLoader(oldView), true);
	}

	public static View getViewLoader(View oldView) {
		Object tag = oldView.getTag(R.id.tag_loader);
		return tag == null ?  null : (View) tag;
	}
}
