/*
 * Shows the user's tasks in two MytaskFragment instances stacked in fl_content. allTaskFragment is
 * built with flag 0 and shown; doneTaskFragment is built with flag 1 and hidden. A two-button
 * RadioGroup switches which one is visible and recolors the labels and underline views. Both
 * fragments are added once in initView and later only shown or hidden, so each keeps its state
 * across tab switches.
 */
package com.brameria.tasktree.main.activity;

import android.annotation.SuppressLint;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.brameria.tasktree.R;
import com.brameria.tasktree.framework.activity.BaseActivity;
import com.brameria.tasktree.main.fragment.MytaskFragment;
import com.brameria.tasktree.widget.MyTitleBar;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 
 * 我的任务
 */
public class MytaskActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener{
	/**
	 * Both fragments are created in initView and kept for the activity's lifetime.
	 * onCheckedChanged uses them without null checks.
	 */
	MytaskFragment doneTaskFragment;
    MytaskFragment allTaskFragment;
	/**
	 * Holds the latest transaction. A new one is begun for each switch, because a committed
	 * transaction cannot be committed again.
	 */
	private FragmentTransaction ft;
	@ViewInject(R.id.mTitleBar)
 MyTitleBar mTitleBar;
	private RadioGroup radioGroup;	
	private RadioButton rb_doctor; 	
	private RadioButton rb_hospital; 
	private View view_1;
	private View view_2;
	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_mytask);
		ViewUtils.inject(this);
		}

	@SuppressLint("NewApi")
	@Override
	public void initView() {
		
		mTitleBar.setTitle("我的任务");
		mTitleBar.setLeftBg(R.drawable.back);
		mTitleBar.setOnClickLeftListener(onClickLeftListener);
		doneTaskFragment =new MytaskFragment();
		doneTaskFragment.setFlag(1);
		
		allTaskFragment =new MytaskFragment();
		allTaskFragment.setFlag(0);
		// Both fragments are added in one transaction with doneTaskFragment hidden, so only
		// allTaskFragment is visible at start.
		ft =getSupportFragmentManager().beginTransaction();
		ft.add(R.id.fl_content, allTaskFragment);
		ft.add(R.id.fl_content, doneTaskFragment);
		ft.hide(doneTaskFragment);
		ft.commit();
		
		radioGroup=(RadioGroup) findViewById(R.id.radioGroup);
		rb_doctor=(RadioButton) findViewById(R.id.rb_doctor);
		rb_hospital=(RadioButton) findViewById(R.id.rb_hospital);
		// The listener is set after the fragments exist, so a check change always finds them.
		radioGroup.setOnCheckedChangeListener(this);
		view_1=findViewById(R.id.view_1);
		view_2=findViewById(R.id.view_2);

	}
private MyTitleBar.OnClickLeftListener onClickLeftListener = new MyTitleBar.OnClickLeftListener() {
		
		@Override
		public void onTitleClickLeft() {
			finish();
		}
	};
	
	@Override
	public void onNetChanged(boolean oldStatus, boolean newStatus) {
		
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// rb_doctor maps to allTaskFragment and view_1; rb_hospital maps to doneTaskFragment and
		// view_2.
		if(checkedId==rb_doctor.getId()){
		  
			rb_doctor.setTextColor(getResources().getColor(R.color.red));
			rb_hospital.setTextColor(getResources().getColor(R.color.gray));
			view_1.setBackgroundColor(getResources().getColor(R.color.red));
			view_2.setBackgroundColor(getResources().getColor(R.color.white));
			// The transaction runs only when doneTaskFragment is visible, so it is skipped when
			// allTaskFragment is already showing.
			if (!doneTaskFragment.isHidden()) {
               
				ft =getSupportFragmentManager().beginTransaction();
				ft.show(allTaskFragment);
				ft.hide(doneTaskFragment);
				ft.commit();
	        }
          
			
		}else if(checkedId==rb_hospital.getId()){
		 
			rb_hospital.setTextColor(getResources().getColor(R.color.red));
			rb_doctor.setTextColor(getResources().getColor(R.color.gray));
			view_2.setBackgroundColor(getResources().getColor(R.color.red));
			view_1.setBackgroundColor(getResources().getColor(R.color.white));
			// Mirror of the branch above: it switches only when allTaskFragment is visible.
			if(!allTaskFragment.isHidden()){
				ft =getSupportFragmentManager().beginTransaction();
				ft.hide(allTaskFragment);
				ft.show(doneTaskFragment);
				ft.commit();
			}
		}
	}
}
