package com.quaririo.utils;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

/**
 * 
 * 
 * <p>
 * Title:QuariRioFragmentManager
 * </p>
 * <p>
 * Description: fragment工具类
 * </p>
 */
public class QuariRioFragmentManager {

	/**
	 * Id of the container view that fragments are added to or replace.
	 */
	private int resId;//要替换的fragment id
	private FragmentManager fManager;

	/**
	 * 
	 * <p>
	 * Title: 构造函数
	 * </p>
	 * 
	 * @param fManager fragmentmanager
	 * @param resId 要替换的fragment的id
	 */
	public QuariRioFragmentManager(FragmentManager fManager, int resId) {
		super();
		this.fManager = fManager;
		this.resId = resId;
	}

	/**
	 * 
	 * <p>
	 * Title: replaceFragment
	 * </p>
	 * <p>
	 * Description: 替换fragment （若没有就添加一个）
	 * </p>
	 * 
	 * @param target 目标fragment
	 * @param tag
	 */
	public void replaceFragment(Fragment target, String tag) {
		// Every operation here does nothing when the FragmentManager is null.
		if (fManager != null) {
			FragmentTransaction transaction = fManager.beginTransaction();
			transaction.replace(resId, target, tag);
			// Each change goes on the back stack, so Back undoes it.
			transaction.addToBackStack(null);
			// Allows committing after the activity saved its state. The change can then be lost if
			// the activity is restored.
			transaction.commitAllowingStateLoss();
		}
	}

	/**
	 * 
	 * <p>
	 * Title: addFragment
	 * </p>
	 * <p>
	 * Description: 添加fragment
	 * </p>
	 * 
	 * @param target
	 * @param tag
	 */
	public void addFragment(Fragment target, String tag) {
		if (fManager != null) {
			FragmentTransaction transaction = fManager.beginTransaction();
			transaction.add(resId, target, tag);
			transaction.addToBackStack(null);
			transaction.commitAllowingStateLoss();
		}
	}

	public void hideAndAddFragment(Fragment target, String tag,String preFragment) {
		if (fManager != null) {
			FragmentTransaction transaction = fManager.beginTransaction();
			transaction.add(resId, target, tag);
			// preFragment must be the tag of a fragment already added. The new fragment is added
			// on top and the old one is hidden, keeping its state.
			transaction.hide(fManager.findFragmentByTag(preFragment));
			transaction.addToBackStack(null);
			transaction.commitAllowingStateLoss();
		}
	}
	
	/**
	 * 
	 * <p>
	 * Title: findFragmentByTag
	 * </p>
	 * <p>
	 * Description: 根据tag查找fragment
	 * </p>
	 * 
	 * @param tag
	 * @return
	 */
	public Fragment findFragmentByTag(String tag) {
		// Returns null when the manager is null or no fragment has the tag.
		Fragment targetFragment = null;
		if (fManager != null) {
			targetFragment = fManager.findFragmentByTag(tag);
		}
		return targetFragment;
	}
}
