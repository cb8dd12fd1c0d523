/*
 * Shows profit figures for one chosen day or month. Tapping the date block opens a date picker,
 * and the two toggle buttons act as an exclusive day/month switch kept in the static isMonth; both
 * paths end in searchTimeChanged, which refreshes the date labels, builds the query string and
 * starts ManageProfitAsyncTask. updateView fills the summary texts and the cost list from a
 * ManageProfitBean. The date starts as today from initDate, and checking the day toggle at the end
 * of initWidget fires the first query whenever that toggle was not already checked.
 */
package com.selrolia.manage;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.selrolia.adapter.ManageProfitCostAdapter;
import com.selrolia.async.ManageProfitAsyncTask;
import com.selrolia.bean.ManageProfitBean;
import com.selrolia.bean.ManageProfitIncomeBean;
import com.selrolia.flash.R;
import com.selrolia.manage.profit.CostDetailActivity;
import com.selrolia.util.Util;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 收益界面
 */
public class BenefitActivity extends Activity {
	// 是否显示某天的，或者某月的
	public static int isMonth = 0;
	// 筛选条件
	private LinearLayout linearLayout_baseInfo, linearLayout_date,
			linearLayout_day;
	// 选择的时间
	public static String searchDate;
	// 筛选显示栏
	private TextView textView_totalProfit, textView_totalProfitDecimal,
			textView_gpm, textView_profitTime, textView_totalCost,
			textView_year, textView_month, textView_day, textView_pgpm,
			textView_pgpmTime;
	/**
	 * Labels whose wording searchTimeChanged switches between the day and month forms.
	 */
	private TextView textView_totalProfitName, textView_profitTimeName,
			textView_totalCostName, textView_productNum;

	private ToggleButton toggleButton_day, toggleButton_month;

	private Button button_matchScreen, button_costDetail;

	private ListView listView_Benifit;

	public List<ManageProfitIncomeBean> list = new ArrayList<ManageProfitIncomeBean>();

	/**
	 * Parts of the selected date as strings: initDate gives unpadded values such as "3", the
	 * picker gives zero-padded ones such as "03", and both go through Integer.parseInt when the
	 * picker opens.
	 */
	private String YEAR, MONTH, DAY;
	/**
	 * Set true each time the picker opens and false after the first onDateSet, so only the first
	 * callback per opening changes the date and queries.
	 */
	private boolean isFirst = true;
	public ManageProfitCostAdapter adapter;
	private String searchTime;

	private View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.linearLayout_date:
				isFirst = true;
				showDatwPicker();
				break;
			case R.id.button_matchScreen:
				// Toggles the filter panel and swaps the arrow icon to match its new state.
				if (linearLayout_baseInfo.getVisibility() == View.GONE) {
					linearLayout_baseInfo.setVisibility(View.VISIBLE);
					button_matchScreen.setCompoundDrawablesWithIntrinsicBounds(
							null,
							null,
							BenefitActivity.this.getResources().getDrawable(
									R.drawable.arrow_up), null);
				} else {
					linearLayout_baseInfo.setVisibility(View.GONE);
					button_matchScreen.setCompoundDrawablesWithIntrinsicBounds(
							null,
							null,
							BenefitActivity.this.getResources().getDrawable(
									R.drawable.arrow_down), null);
				}
				break;
			case R.id.button_costDetail:
				startActivity(new Intent(BenefitActivity.this,
						CostDetailActivity.class));
				break;

			default:
				break;
			}
		}
	};
    //选择月还是日
	private CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			switch (buttonView.getId()) {
			// Each toggle sets the other to the opposite state, so isMonth is 0 for day and 1 for
			// month. The nested setChecked fires this listener again for the other button, so one
			// tap can reach searchTimeChanged twice.
			case R.id.toggleButton_day:
				if (isChecked) {
					BenefitActivity.isMonth = 0;
					toggleButton_month.setChecked(false);
				} else {
					BenefitActivity.isMonth = 1;
					toggleButton_month.setChecked(true);
				}
				break;
			case R.id.toggleButton_month:
				if (isChecked) {
					BenefitActivity.isMonth = 1;
					toggleButton_day.setChecked(false);
				} else {
					BenefitActivity.isMonth = 0;
					toggleButton_day.setChecked(true);
				}
				break;
			default:
				break;
			}
			searchTimeChanged();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.manage_benefit);
		if (getIntent().getBooleanExtra("topUI", false)) {
			Util.initHeadViewWithoutBack(this, "收益");
		} else {
			Util.initHeadViewWithBack(this, "收益");
		}

		initDate();
		initWidget();
	}

	private void initWidget() {
		linearLayout_baseInfo = (LinearLayout) findViewById(R.id.linearLayout_baseInfo);
		linearLayout_date = (LinearLayout) findViewById(R.id.linearLayout_date);
		linearLayout_date.setOnClickListener(onClickListener);
		textView_year = (TextView) findViewById(R.id.textView_year);
		textView_month = (TextView) findViewById(R.id.textView_month);
		textView_day = (TextView) findViewById(R.id.textView_day);
		linearLayout_day = (LinearLayout) findViewById(R.id.linearLayout_day);
		toggleButton_day = (ToggleButton) findViewById(R.id.toggleButton_day);
		toggleButton_day.setOnCheckedChangeListener(onCheckedChangeListener);
		toggleButton_month = (ToggleButton) findViewById(R.id.toggleButton_month);
		toggleButton_month
				.setOnCheckedChangeListener(onCheckedChangeListener);
		textView_totalProfit = (TextView) findViewById(R.id.textView_totalProfit);
		textView_totalProfitDecimal = (TextView) findViewById(R.id.textView_totalProfitDecimal);
		textView_gpm = (TextView) findViewById(R.id.textView_gpm);
		textView_profitTime = (TextView) findViewById(R.id.textView_profitTime);
		textView_totalCost = (TextView) findViewById(R.id.textView_totalCost);
		textView_productNum = (TextView) findViewById(R.id.textView_productNum);
		textView_pgpm = (TextView) findViewById(R.id.textView_pgpm);
		textView_pgpmTime = (TextView) findViewById(R.id.textView_pgpmTime);
		textView_totalProfitName = (TextView) findViewById(R.id.textView_totalProfitName);
		textView_profitTimeName = (TextView) findViewById(R.id.textView_profitTimeName);
		textView_totalCostName = (TextView) findViewById(R.id.textView_totalCostName);
		button_matchScreen = (Button) findViewById(R.id.button_matchScreen);
		button_matchScreen.setOnClickListener(onClickListener);
		button_costDetail = (Button) findViewById(R.id.button_costDetail);
		button_costDetail.setOnClickListener(onClickListener);
		listView_Benifit = (ListView) findViewById(R.id.listView_Benifit);
		toggleButton_day.setChecked(true);
	}

	/**
	 * DatePickerDialog months are 0-based, so MONTH is lowered by one when it is opened.
	 */
	private void showDatwPicker() {
		new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear,
					int dayOfMonth) {
				if (isFirst) {
					String mon = "";
					// monthOfYear is 0-based, so values 0 to 8 (months 1 to 9) get a leading zero:
					// 2 becomes "03", 10 becomes "11". Days up to 9 are padded too: 5 becomes
					// "05".
					if (monthOfYear < 9) {
						mon = "0" + (monthOfYear + 1);
					} else {
						mon = (monthOfYear + 1) + "";
					}
					String day = "";
					if (dayOfMonth <= 9) {
						day = "0" + dayOfMonth;
					} else {
						day = dayOfMonth + "";
					}
					YEAR = "" + year;
					MONTH = mon;
					DAY = day;

					searchTimeChanged();
				}
				isFirst = false;
			}
		}, Integer.parseInt(YEAR), Integer.parseInt(MONTH) - 1, Integer
				.parseInt(DAY)).show();
	}

	private void initDate() {
		// 获取当前时间
		Calendar calendar = Calendar.getInstance();
		YEAR = calendar.get(Calendar.YEAR) + "";
		// Calendar.MONTH is 0-based, hence the +1; these values are not zero-padded.
		MONTH = calendar.get(Calendar.MONTH) + 1 + "";
		DAY = calendar.get(Calendar.DAY_OF_MONTH) + "";
	}

	// 查询的时间发生变化
	public void searchTimeChanged() {
		textView_year.setText(YEAR + "");
		textView_month.setText(MONTH + "");
		// Day mode shows the day row and queries as YEAR-MM-DD; month mode queries as YEAR-MM and
		// hides the day row with INVISIBLE, so the layout keeps its space.
		if (isMonth == 0) {
			linearLayout_day.setVisibility(View.VISIBLE);
			textView_day.setText(DAY + "");
			searchTime = YEAR + "-" + MONTH + "-" + DAY;
			searchDate = YEAR + "年" + MONTH + "月" + DAY + "日";
			textView_totalProfitName.setText("当天总收益");
			textView_profitTimeName.setText("当天盈利点");
			textView_totalCostName.setText("当天总成本");
		} else {
			linearLayout_day.setVisibility(View.INVISIBLE);
			searchTime = YEAR + "-" + MONTH;
			searchDate = YEAR + "年" + MONTH + "月";
			textView_totalProfitName.setText("当月总收益");
			textView_profitTimeName.setText("当月盈利点");
			textView_totalCostName.setText("当月总成本");
		}

		// The task receives the query string and the same isMonth flag that chose its format.
		new ManageProfitAsyncTask(this, searchTime, isMonth).execute();

	}

	public void updateView(ManageProfitBean bean) {
		// Splits the text of the double at the dot: the whole part goes to the main text and the
		// fraction is cut, not rounded, to at most two digits. Example: 1234.567 shows "1234" and
		// ".56"; 12.5 shows "12" and ".5".
		String[] profits = Double.toString(bean.getTotalProfit()).split("[.]");
		textView_totalProfit.setText(profits[0]);
		if (profits[1].length() > 2) {
			textView_totalProfitDecimal.setText("."
					+ profits[1].substring(0, 2));
		} else {
			textView_totalProfitDecimal.setText("." + profits[1]);
		}

		textView_gpm.setText(bean.getGpm());
		// The text "null" clears the field, a real null is passed through to setText, and any
		// other value is read as fractional hours.
		if ("null".equals(bean.getProfitTime())) {
			textView_profitTime.setText("");
		} else if (bean.getProfitTime() == null) {
			textView_profitTime.setText(bean.getProfitTime());
		}else{
			try {
				// 小时数带小数，如"8.5"即8:30：小数部分折成分钟
				String[] time = bean.getProfitTime().split("\\.");
				// Example: "8.25" gives 0.25 × 60 = 15, shown "8:15"; "8.1" gives 6, shown "8:06"
				// through the padding. A value with no dot fails at time[1], is caught, and leaves
				// the field unchanged.
				int minute = (int) Math.round(Double.parseDouble("0." + time[1]) * 60);
				textView_profitTime
						.setText(time[0] + (minute < 10 ? ":0" : ":") + minute);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		textView_totalCost.setText(Util.formatDecimal(bean.getTotalCost(), 0)
				+ "");
		textView_productNum.setText(bean.getProductNum() + "");
		textView_pgpm.setText(bean.getPgpm());
		textView_pgpmTime.setText(bean.getPgpmTime());

		// A new adapter is built from the bean's profit detail on each update and replaces the
		// list's previous one.
		adapter = new ManageProfitCostAdapter(this, bean.getProfitDetail());
		listView_Benifit.setAdapter(adapter);
	}

}
