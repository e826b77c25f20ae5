/*
 * Shows the user's score history as a list grouped by date, with the total score passed in through
 * the "USER_SCORE" extra. Each request first clears the shared record list. The response is then
 * merged into it, so entries with the same date and title collapse into one row whose credits are
 * summed. Picking a date in the dialog reloads the list for that year and month. The adapter reads
 * the same list instance that loadData fills, so notifyDataSetChanged is enough to refresh the
 * view.
 */
package com.eldatix.app.ui.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.datetimepicker.date.DatePickerDialog;
import com.eldatix.app.Base.BaseAcitvity;
import com.eldatix.app.Base.BaseWebActivity;
import com.eldatix.app.R;
import com.eldatix.app.common.UrlConfig;
import com.eldatix.app.mode.BaseDataMode;
import com.eldatix.app.mode.ScoreRecord;
import com.eldatix.app.mode.ScoreRecordMode;
import com.eldatix.app.rxandroid.NetUtils;
import com.eldatix.app.utils.CommonUtils;
import com.eldatix.app.utils.LogUtils;
import com.eldatix.app.widget.MyLoadingDialog;
import com.eldatix.app.widget.NoScrollListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import rx.Subscriber;

public class ScoreDetailsActivity extends BaseAcitvity implements
		View.OnClickListener {

	private Button btnHow;
	private TextView tvScore;
	private NoScrollListView lvScore;
	private ImageView toolbar_back;

	/**
	 * This list object is shared with mAdapter; it is cleared and refilled in place rather than
	 * replaced, so the adapter keeps seeing it.
	 */
	private List<ScoreRecord> mRecordList;
	private ScoreAdapter mAdapter;

	private Button btnDate;
	private MyLoadingDialog ld;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.score_details_activity);
		ld = new MyLoadingDialog(this);
		findViews();

		loadData("");
	}

	private void findViews() {
		tvScore = (TextView) findViewById(R.id.tvScore);
		tvScore.setText(getIntent().getStringExtra("USER_SCORE"));
		lvScore = (NoScrollListView) findViewById(R.id.lvScore);
		mRecordList = new ArrayList<ScoreRecord>();
		mAdapter = new ScoreAdapter(this, mRecordList);
		lvScore.setAdapter(mAdapter);
		btnHow = (Button) findViewById(R.id.btnHow);
		btnHow.setOnClickListener(this);
		toolbar_back = (ImageView) findViewById(R.id.toolbar_back);
		toolbar_back.setOnClickListener(this);
		btnDate = (Button) findViewById(R.id.btnDate);
		btnDate.setOnClickListener(this);

	}

	/**
	 * Requests score records for the given month string; the list is emptied and the dialog shown
	 * before the request is sent.
	 */
	private void loadData(String mxtime) {

		Map<String, String> param = new HashMap<String, String>();

		CommonUtils util = new CommonUtils(ScoreDetailsActivity.this);
		param.put("udid", util.getUdId());
		param.put("appkey", util.getAppKey());
		param.put("mxtime", mxtime);
		param.put("enews", "userfen_mingxi");

		// Clearing first keeps records from an earlier month out of the new result, and notifying
		// straight away empties the view while the request runs.
		mRecordList.clear();
		mAdapter.notifyDataSetChanged();
		ld.show();
		NetUtils.getInstance(ScoreDetailsActivity.this);
		NetUtils.loadScores(param, new Subscriber<ScoreRecordMode>() {
			@Override
			public void onCompleted() {

			}

			@Override
			public void onError(Throwable e) {
				LogUtils.getInstace().showEorrLog(e.toString());
				ld.dismiss();
			}

			@Override
			public void onNext(ScoreRecordMode scoreRecordMode) {
				// Records are merged by date plus title, including records added earlier in this
				// same loop. For example, two "sign in" records on one day with credits 5 and 3
				// end up as one row showing 8. Credits are parsed with Integer.parseInt, which
				// throws on non-numeric text.
				if (scoreRecordMode.getState() == 0) {
					boolean isExist;
					String recordKey;
					for (ScoreRecord record : scoreRecordMode.getData()) {
						isExist = false;
						recordKey = record.getAddtime() + record.getTitle();
						for (ScoreRecord r : mRecordList) {
							if (recordKey.equals(r.getAddtime() + r.getTitle())) {
								isExist = true;
								r.setCredit(String.valueOf(Integer
										.parseInt(record.getCredit())
										+ Integer.parseInt(r.getCredit())));
							}
						}
						if (!isExist) {
							mRecordList.add(record);
						}

					}
					for (ScoreRecord record : mRecordList) {
						LogUtils.getInstace().showEorrLog(
								record.getAddtime() + "---" + record.getTitle()
										+ "---" + record.getCredit());
					}
					mAdapter.notifyDataSetChanged();
				} else {
					CommonUtils.showToast(ScoreDetailsActivity.this,
							scoreRecordMode.getMessage());
				}
				// The dialog is closed here and in onError, but not in onCompleted.
				ld.dismiss();
			}
		});

	}

	@Override
	public void onClick(View v) {
		if (btnHow.getId() == v.getId()) {

			Intent it = new Intent(ScoreDetailsActivity.this,
					BaseWebActivity.class);
			BaseDataMode bdm = new BaseDataMode();
			bdm.setTitleurl(UrlConfig.SCORE_RULE_URL);
			it.putExtra("data", bdm);
			startActivity(it);
		} else if (v.getId() == toolbar_back.getId()) {
			finish();
		} else if (btnDate.getId() == v.getId()) {
			showDateDialog();
		}
	}

	/**
	 * 显示时间选择dialog
	 */
	private void showDateDialog() {
		// The picker opens on today's date.
		Calendar calendar = Calendar.getInstance(Locale.CHINA);
		calendar.setTime(new Date());
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DAY_OF_MONTH);

		DatePickerDialog dpd = DatePickerDialog.newInstance(dateSetListener,
				year, month, day);
		dpd.show(getFragmentManager(), "datePicker");

	}

	private DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePickerDialog dialog, int year, int month,
				int day) {
			Calendar c = Calendar.getInstance(Locale.CHINA);
			c.set(year, month, day);
			// The picker's month is zero-based, so 1 is added both for the label and for the
			// query. For example, index 8 becomes "9", sent as "<year>-9" with no zero padding.
			btnDate.setText(year + "年" + (month + 1) + "月");
			loadData(year + "-" + (month + 1));
		}
	};

	/**
	 * Adapter over the shared record list. It assumes the records arrive ordered by date so that
	 * same-day rows are next to each other.
	 */
	class ScoreAdapter extends BaseAdapter {

		Context mContext;
		List<ScoreRecord> mList;

		public ScoreAdapter(Context context, List<ScoreRecord> scoreRecords) {
			mContext = context;
			mList = scoreRecords;
		}

		@Override
		public int getCount() {
			return mList.size();
		}

		@Override
		public Object getItem(int position) {
			return mList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ScoreRecord record = mList.get(position);
			ViewHolder viewHolder;
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.item_score, parent, false);
				viewHolder = new ViewHolder();

				viewHolder.tvHeader = (TextView) convertView
						.findViewById(R.id.tvHeader);
				viewHolder.tvScore = (TextView) convertView
						.findViewById(R.id.tvScore);
				viewHolder.tvEvent = (TextView) convertView
						.findViewById(R.id.tvEvent);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
			// A date header is shown on the first row and on any row whose date differs from the
			// row above, which groups consecutive same-day records under one header.
			if (position == 0 || !record.getAddtime().equals(mList.get(position - 1).getAddtime())) {
				viewHolder.tvHeader.setVisibility(View.VISIBLE);
			} else {
				viewHolder.tvHeader.setVisibility(View.GONE);
			}

			// A record is labelled "今天" when its date string matches today's date formatted as
			// yyyy-MM-dd; otherwise the raw date string is shown.
			if (record.getAddtime().equals(df.format(new Date()))) {
				viewHolder.tvHeader.setText("今天");
			} else {
				viewHolder.tvHeader.setText(record.getAddtime());
			}
			// Credits are always shown with a leading "+".
			viewHolder.tvScore.setText("+" + record.getCredit());
			viewHolder.tvEvent.setText(record.getTitle());

			return convertView;
		}

		class ViewHolder {
			TextView tvHeader;
			TextView tvScore;
			TextView tvEvent;

		}

	}

}
