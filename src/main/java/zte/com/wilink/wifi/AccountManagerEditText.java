/*
 * A compound input box: the inflated layout supplies an EditText and a "more" ImageButton, and a
 * drop-down PopupWindow lists saved accounts from AccountManagerSql for the host activity's AP
 * type. The listener objects built from this instance take the button clicks, long clicks, list
 * row clicks, text changes and popup dismissal. filterAccounts loads the rows into accountAdapter,
 * and showIfNotEmpty opens the popup only when that adapter has rows. One static PasswordFiller is
 * shared by every instance.
 */
package zte.com.wilink.wifi;

import android.app.Dialog;
import android.content.Context;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import java.util.ArrayList;
import java.util.HashMap;

import zte.com.wilink.R;

public class AccountManagerEditText extends LinearLayout{

	EditText editText;	
	private ListView listView;
	ArrayAdapter adapter;	
	EditTextHelper helper;
	/**
	 * Set through setpassword; the activity passes its stored "display" preference, which defaults
	 * to true.
	 */
	boolean passwordVisible=false;
	boolean enabled=false;
	int extra;
	String pendingText=null;

	private final String editCancelTag="EditCancel";
	PopupWindow popup;
	AccountListAdapter accountAdapter;
	WindowManager windowManager;
	public ImageButton moreButton;//更多按钮
	WindowManager.LayoutParams popupParams;
	Context context;
	ArrayList items=new ArrayList();
	Dialog dialog=null;
	Boolean isAccount=false;
	/**
	 * Only the value 1 lets showPopup open the list; the activity sets 0 while it writes text from
	 * code, then sets 1 again.
	 */
	public  int showMode=1;

	/**
	 * Static, so every instance shares one callback, and the last setSharedCallback call replaces
	 * it.
	 */
	static PasswordFiller sharedCallback;
	OnClickListener clickListener = new AccountFillClickListener(this);
	OnClickListener itemClickListener=new DeleteAccountListener(this);
	
	private int offset=0;
	int param=0;
	
	private boolean dirty = false;

	TextWatcher textWatcher = new PasswordMaskWatcher(this);
	
	/**
	 * Neither inflates the layout nor calls initViews, so editText, moreButton and the adapters
	 * stay null; only the AttributeSet constructor, used when the widget is declared in XML,
	 * leaves the widget usable.
	 */
	public AccountManagerEditText(Context context) {
		super(context);
		
	}


	public AccountManagerEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.wifi_accountmanaget_edittext_ui, this, true);
		this.context=context;
		initViews();		
	}

	/**
	 * Returns null for null or empty input; otherwise drops one character, so "abc" gives "ab".
	 */
	String stripLastChar(String s) {
		if (s == null || s.length() == 0) {
			return null;
		}
		return s.substring(0, s.length() - 1);
	}

	//根据apType或者输入框内容过滤帐号
	void filterAccounts(Boolean showAll){
		// Casting context to AccountManagerMainUi means this widget works only inside that
		// activity.
		AccountManagerSql localStore=new AccountManagerSql(context);
		//当前接入点下所有帐号
		ArrayList tmpItems=localStore.queryAccounts(((AccountManagerMainUi)context).getApType());
		if(showAll){
			//显示所有帐号		
			accountAdapter.setItems(tmpItems);							
		}else{//查找符合用户输入的帐号
			// The match is a case-sensitive substring test. With saved accounts "alice" and "bob"
			// and typed text "li", only "alice" is kept. Empty text gives an empty list.
			ArrayList filteredItems=new ArrayList();
			if(editText.getText().toString().length()>0){
				for(int i=0;i<tmpItems.size();i++){
					if(((HashMap)tmpItems.get(i)).get("account").toString().contains(editText.getText().toString()))
					{						
						filteredItems.add((HashMap)tmpItems.get(i));
					}	
				}
			}
			accountAdapter.setItems(filteredItems);
			accountAdapter.notifyDataSetChanged();
		}
		
	}
	
	static void setSharedCallback(final PasswordFiller callback){
		sharedCallback = callback;
	}
	
	//listview初始化
	private void initViews() {
		windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		listView = new ListView(context);	
		
		// The list view and its adapter exist from construction on, so filterAccounts and
		// showIfNotEmpty can run before the popup is first shown.
		accountAdapter=new AccountListAdapter(context,clickListener,itemClickListener);
		ArrayList tmpItems=new ArrayList();
		// tmpItems is never null here, so the list always starts empty.
		if(tmpItems!=null)
		accountAdapter.setItems(tmpItems);	
		listView.setAdapter(accountAdapter);
		helper = new EditTextHelper(this);
		adapter = new ArrayAdapter(context,
				android.R.layout.simple_expandable_list_item_1, items);
		moreButton = (ImageButton) findViewById(R.id.ib);
		// Alpha 0 hides the button background and leaves only the image visible.
		moreButton.getBackground().setAlpha(0);
		moreButton.setImageResource(R.drawable.btn_more_on_noraml);
		setEt((EditText) findViewById(R.id.et));
		getEditText().addTextChangedListener(textWatcher);
	
		
		
		popupParams = new WindowManager.LayoutParams(getEditText()
				.getWidth(), getEditText().getHeight()+100,
				getEditText().getPaddingLeft(),
				getEditText().getPaddingTop()-40,
				0, 0, 0);
		moreButton.setOnClickListener(new AccountListClickListener(this));
		moreButton.setOnLongClickListener(new ClearTextLongClickListener(this));

	}

	/**
	 * listview是否应该弹出
	 */
	final void showIfNotEmpty() {
		Log.d("","listadater getcount() ="+listView.getAdapter().getCount());
		if(listView.getAdapter().getCount()!=0)
			showPopup();
	
	}

	private void showPopup() {
		if(showMode==1){
			moreButton.setImageResource(R.drawable.btn_more_off_noraml);
			// Created once on first display, 47 pixels wider than the edit box, and then reused
			// for every later display.
			if (popup == null) {
				popup = new PopupWindow(listView, editText.getWidth()+47,
															LayoutParams.WRAP_CONTENT);							
			}
			popup.setBackgroundDrawable(getResources().getDrawable(
					android.R.drawable.alert_light_frame));
			// A non-focusable popup leaves keyboard focus in the edit box. With a background set
			// and outside touches enabled, a touch outside closes it.
			popup.setFocusable(false);
			popup.setOutsideTouchable(true);
			popup.setOnDismissListener(new MoreMenuDismissListener(this));		
			int[] xy=new int[2];
			//获取控件的当前位置
			getEditText().getLocationOnScreen(xy);
			int x=xy[0];
			int y=xy[1]+getEditText().getHeight();
			// Anchored below editText and moved 23 px left and 15 px up.
			popup.showAsDropDown(editText,-23,-15);
		}

	}
	//关闭帐号下拉窗口
	void dismissPopup(){
		// The popup is null until showPopup has run once.
		if(popup!=null)
		popup.dismiss(); 
	}
	public EditText getEditText() {		
			return editText;
	}

	public void setEt(EditText editText) {
		this.editText = editText;
	}
		
	public void setIsAccount(boolean bl){
		isAccount=bl;
	}
	
	public void setShow(int i){
		showMode=i;
	}
	
	public void setText(String text){
		editText.setText(text);
	}
	
	public void setpassword(boolean b){
		passwordVisible=b;
	}
	
}
