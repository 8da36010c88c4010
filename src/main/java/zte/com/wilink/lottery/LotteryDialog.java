/*
 * Shows a dialog built from the lottery_main layout with an agree button and a deny button. Agree
 * starts DrawingActivity and closes the dialog; deny only closes it. Every constructor calls
 * initView, which stores the context that onClick later uses to start the activity.
 */
package zte.com.wilink.lottery;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import zte.com.wilink.R;
import zte.com.wilink.draw.DrawingActivity;

public class LotteryDialog extends Dialog implements View.OnClickListener  {

	Context context;

	private View view;

	public LotteryDialog(Context context) {
		super(context);
		initView(context);
	}

	protected LotteryDialog(Context context, boolean cancelable,
                            DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable,  cancelListener);
		initView(context);
	}

	public LotteryDialog(Context context, int theme) {
		super(context, theme);
		initView(context);
	}

	/**
	 * Runs after the super constructor. Both buttons share this dialog as their listener, and
	 * onClick tells them apart by view id.
	 */
	private void initView(Context context) {
		this.context = context;
		view = getLayoutInflater().inflate(R.layout.lottery_main, null);
		setContentView(view);
		TextView lotteryAgreeBtn = (TextView) view.findViewById(R.id.lottery_agree);
		lotteryAgreeBtn.setOnClickListener(this);
		TextView lotteryDenyBtn = (TextView) view.findViewById(R.id.lottery_deny);
		lotteryDenyBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.lottery_agree:	
			intent = new Intent(context.getApplicationContext(),DrawingActivity.class);
			context.startActivity(intent);
			dismiss();
			break;
		case R.id.lottery_deny:
			dismiss();
			break;

		default:
			break;
		}
	}
}
