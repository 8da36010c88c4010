/*
 * Lets the user pick the weekdays on which a plan repeats, shown as a multiple-choice list with
 * one row per day. The dialog edits the Weekdays object it is given directly, and item clicks
 * toggle days in it. selectedDays holds a copy taken at construction or in setDaysOfWeek, so the
 * cancel button can restore the earlier days. The OK button is handled by SetPlan itself.
 */
package zte.com.wilink.location;

import android.app.AlertDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import zte.com.wilink.R;

/**
 * 打开“重复”对话框
 *
 */
public class RepeatDialog extends AlertDialog {
	private Button okButton;

	private Button cancelButton;

	private View view;

	private ListView listView;

	/**
	 * Replaced by the object passed to the constructor or to setDaysOfWeek, so the caller and this
	 * dialog share the same Weekdays instance.
	 */
	Weekdays daysOfWeek = new Weekdays();

	/**
	 * Snapshot of daysOfWeek taken when it was last assigned, one flag per list row;
	 * RepeatCancelListener reads it.
	 */
	boolean selectedDays[] = new boolean[7];

	private SetPlan plan;

	@SuppressWarnings("javadoc")
	protected RepeatDialog(SetPlan plan, Weekdays daysOfWeek) {
		super(plan);
		Log.i("RepeatDialog", "RepeatDialog constructor");
		this.plan = plan;
		this.daysOfWeek = daysOfWeek;
		for (int i = 0; i < daysOfWeek.toBooleanArray().length; i++) {
			if (daysOfWeek.toBooleanArray()[i]) {
				selectedDays[i] = true;
			} else {
				selectedDays[i] = false;
			}
		}
	}

	/**
	 * get DaysOfWeek
	 * 
	 * @return daysOfWeek
	 */
	protected Weekdays getDaysOfWeek() {
		return daysOfWeek;
	}

	/**
	 * set DaysOfWeek
	 * 
	 * @param daysOfWeek
	 */
	protected void setDaysOfWeek(Weekdays daysOfWeek) {
		Log.i("RepeatDialog", "setDaysOfWeek");
		this.daysOfWeek = daysOfWeek;
		for (int i = 0; i < daysOfWeek.toBooleanArray().length; i++) {
			if (daysOfWeek.toBooleanArray()[i]) {
				selectedDays[i] = true;
			} else {
				selectedDays[i] = false;
			}
		}
	}

	/**
	 * 打开 dialog 布局，设置选择数据
	 * 
	 * @param savedInstanceState
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.i("RepeatDialog", "onCreate");
		view = getLayoutInflater().inflate(R.layout.time_repeat_dialog, null);
		setView(view, 0, 0, 0, 0);
		setInverseBackgroundForced(true);
		listView = (ListView) view.findViewById(R.id.list);

		okButton = (Button) view.findViewById(R.id.btn_ok);
		cancelButton = (Button) view.findViewById(R.id.btn_cancel);

		String[] days = plan.getResources().getStringArray(
				R.array.days_of_week_short);

		ArrayAdapter<String> adapter = new ArrayAdapter<String>(plan,
				android.R.layout.simple_list_item_multiple_choice, days);
		listView.setAdapter(adapter);
		listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		listView.setOnItemClickListener(new RepeatItemClickListener(this));
		okButton.setOnClickListener(plan);
		cancelButton.setOnClickListener(new RepeatCancelListener(this));
		super.onCreate(savedInstanceState);
	}

	/**
	 * Check the list items of the selected days
	 */
	@Override
	protected void onStart() {
		Log.i("RepeatDialog", "onStart");
		// setItemChecked
		for (int i = 0; i < daysOfWeek.toBooleanArray().length; i++) {
			if (daysOfWeek.toBooleanArray()[i]) {
				listView.setItemChecked(i, true);

			} else {
				// 未选中
				listView.setItemChecked(i, false);
			}
		}
		super.onStart();
	}
}
