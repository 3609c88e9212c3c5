/*
 * Shows a chart of a year number, a month number, one to three day numbers and a time number, each
 * with its Hht number. The numbers come either straight from SanjiaoInput or from a NumberChart
 * built over the AppConfig true solar date. onCreate loads the numbers, splits ages into ranges
 * and builds one LuckYear list per number. It then writes the birth text, binds the views,
 * attaches LuckAdapter grids that start hidden, and finally calls fillAdvice. fillAdvice compares
 * the numbers pairwise through GuaUtils to choose marriage, health and wealth sentences, and uses
 * getAgeNote and findLuckEntry for notes on the years around currentBzYear. Every field is public,
 * and the click listeners receive this activity, so they work on the same state.
 */
package com.example.mls.mdspaipan.sanjiao;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import shared.ui.message.MessageUtils;
import app.config.AppConfig;
import app.fortune.SessionUtils;
import app.lunar.calendar.CalendarTables;
import app.lunar.calendar.LunarCalendar;
import paipan.app.core.main.sanjiao.SanjiaoInput;
import app.sanjiao.Day11LuckClickListener;
import app.sanjiao.Day22LuckClickListener;
import app.sanjiao.Day33LuckClickListener;
import app.sanjiao.GuaUtils;
import app.sanjiao.JianxiNoteClickListener;
import app.sanjiao.LuckYear;
import app.sanjiao.MonthLuckClickListener;
import app.sanjiao.NumberChart;
import app.sanjiao.TimeLuckClickListener;
import app.sanjiao.YearLuckClickListener;
import app.util.StringUtils;

import com.example.mls.mdspaipan.R;
import com.example.mls.mdspaipan.Util.ScrollGrid;

import java.util.ArrayList;

/**
 * Shows a Sanjiao chart. It has a year number, a month number, one to three day numbers and a time
 * number, each with its Hht number. There is one flow-year grid per number and a text summary
 * built by fillAdvice. inputType 1 takes the numbers from SanjiaoInput. Any other value computes
 * them from the AppConfig true solar date, and inputType 2 first checks the saved chart.
 */
public class SanjiaoForm extends Activity {
	/**
	 * Each number has six views: wuxing, yinyang and the number itself, first for the number and
	 * then for its Hht number. onCreate fills them once and never updates them.
	 */
	public TextView yearXtWxTv = null;
	public TextView yearXtYinyangTv = null;
	public TextView yearXtNumberTv = null;
	public TextView yearHhtWxTv = null;
	public TextView yearHhtYinyangTv = null;
	public TextView yearHhtNumberTv = null;
	
	public TextView monthXtWxTv = null;
	public TextView monthXtYinyangTv = null;
	public TextView monthXtNumberTv = null;
	public TextView monthHhtWxTv = null;
	public TextView monthHhtYinyangTv = null;
	public TextView monthHhtNumberTv = null;
	
	public TextView timeXtWxTv = null;
	public TextView timeXtYinyangTv = null;
	public TextView timeXtNumberTv = null;
	public TextView timeHhtWxTv = null;
	public TextView timeHhtYinyangTv = null;
	public TextView timeHhtNumberTv = null;

	public TextView day11XtWxTv = null;
	public TextView day11XtYinyangTv = null;
	public TextView day11XtNumberTv = null;
	public TextView day11HhtWxTv = null;
	public TextView day11HhtYinyangTv = null;
	public TextView day11HhtNumberTv = null;

	public TextView day22XtWxTv = null;
	public TextView day22XtYinyangTv = null;
	public TextView day22XtNumberTv = null;
	public TextView day22HhtWxTv = null;
	public TextView day22HhtYinyangTv = null;
	public TextView day22HhtNumberTv = null;

	public TextView day33XtWxTv = null;
	public TextView day33XtYinyangTv = null;
	public TextView day33XtNumberTv = null;
	public TextView day33HhtWxTv = null;
	public TextView day33HhtYinyangTv = null;
	public TextView day33HhtNumberTv = null;
		
	/**
	 * These are hidden when day22Number or day33Number is zero or less, so the number row shows
	 * only the day numbers that exist.
	 */
	public LinearLayout day22NumberLl = null;
	public LinearLayout day33NumberLl = null;
	
	/**
	 * These are the separators before the second and third day number blocks, hidden together with
	 * those blocks.
	 */
	public LinearLayout day22NumberSepLl = null;
	public LinearLayout day33NumberSepLl = null;
	
	/**
	 * The kh layouts follow the day count. With one day number, day11's is hidden. With three,
	 * day22's is hidden. An absent number always has its own hidden.
	 */
	public LinearLayout day11NumberKhLl = null;
	public LinearLayout day22NumberKhLl = null;
	public LinearLayout day33NumberKhLl = null;
	
	/**
	 * Tapping one of these passes this activity to that number's click listener, which can then
	 * reach the public grid fields.
	 */
	public TextView yearLyZkTv = null;
	public TextView monthLyZkTv = null;
	public TextView day11LyZkTv = null;
	public TextView day22LyZkTv = null;
	public TextView day33LyZkTv = null;
	public TextView timeLyZkTv = null;	
		
	/**
	 * This layout is made visible only under the zaoWanZi and time-number check near the end of
	 * the view setup.
	 */
	public LinearLayout zwzLl = null;
			
	/**
	 * This is the current_bzyear extra, or 0 when it is missing. It is the base year both for age
	 * and for the three years of notes that fillAdvice writes.
	 */
	public int currentBzYear = 0;

	/**
	 * Age counts the birth year as 1, so birthYear B and currentBzYear B+30 give 31. It is
	 * compared with LuckYear.age to choose which range header and which grid row turn red.
	 */
	public int age = 0;
	
	/**
	 * A value of 1 means custom input from SanjiaoInput and 2 means the saved chart is checked
	 * first. Any other value goes straight to the AppConfig calculation.
	 */
	public int inputType = 0;

	/**
	 * A value of 0 stands for no number. Day22Number or day33Number at zero or below removes that
	 * day number from the views, from the age split and from the advice.
	 */
	public int yearNumber = 0;
	public int monthNumber = 0;
	public int day11Number = 0;
	public int day22Number = 0;
	public int day33Number = 0;
	public int timeNumber = 0;

	/**
	 * These are only displayed, as wuxing, yinyang and number. The flow-year lists and the advice
	 * use the plain numbers only.
	 */
	public int yearHhtNumber = 0;
	public int monthHhtNumber = 0;
	public int day11HhtNumber = 0;
	public int day22HhtNumber = 0;
	public int day33HhtNumber = 0;
	public int timeHhtNumber = 0;
		
	/**
	 * These hold the "from-to" age range of each list, such as "1-24". They stay empty when a list
	 * is not built, which leaves the header as just the 岁 suffix.
	 */
	public String yearLuckAgeText = "";
	public String monthLuckAgeText = "";
	public String day11LuckAgeText = "";
	public String day22LuckAgeText = "";
	public String day33LuckAgeText = "";
	public String timeLuckAgeText = "";
	
	/**
	 * onCreate fills each list once with consecutive ages. getAgeNote searches them in declaration
	 * order and stops at the first list that holds an age.
	 */
	public ArrayList<LuckYear> yearLuckList = new ArrayList<LuckYear>();
	public ArrayList<LuckYear> monthLuckList = new ArrayList<LuckYear>();
	public ArrayList<LuckYear> day11LuckList = new ArrayList<LuckYear>();
	public ArrayList<LuckYear> day22LuckList = new ArrayList<LuckYear>();
	public ArrayList<LuckYear> day33LuckList = new ArrayList<LuckYear>();
	public ArrayList<LuckYear> timeLuckList = new ArrayList<LuckYear>();
	
	/**
	 * day22LuckGrid and day33LuckGrid are looked up only when their number is positive, so
	 * otherwise they stay null and later code checks for that.
	 */
	public ScrollGrid yearLuckGrid = null;
	public ScrollGrid monthLuckGrid = null;
	public ScrollGrid day11LuckGrid = null;
	public ScrollGrid day22LuckGrid = null;
	public ScrollGrid day33LuckGrid = null;
	public ScrollGrid timeLuckGrid = null;
				
	/**
	 * The summary text starts hidden inside jianxiLl. Tapping jianxiNoteTv passes this activity to
	 * JianxiNoteClickListener.
	 */
	public TextView jianxiNoteTv = null;
	public LinearLayout jianxiLl = null;
	public TextView jianxiTv = null;
	
	/**
	 * Ends the given form's activity. The back icon's listener calls it.
	 */
	public static void closeForm(SanjiaoForm form) {
		form.finish();
	}
	
	/**
	 * Starts NumberSetForm in front of this form. This form is not finished, so returning goes
	 * back to it as it was.
	 */
	public static void openNumberSet(SanjiaoForm form) {
		Intent intent = new Intent(form, NumberSetForm.class);
		form.startActivity(intent);			
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sanjiao_form);

		final ImageView backIv = (ImageView)findViewById(R.id.sanjiao_view_title_back_iv);
		backIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SanjiaoForm.closeForm(SanjiaoForm.this);
			}
		});

		final TextView numberSetTv = (TextView)findViewById(R.id.sanjiao_view_sett_tv);
		numberSetTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SanjiaoForm.openNumberSet(SanjiaoForm.this);
			}
		});
		
		// Missing extras read as 0. With a null intent, currentBzYear, inputType and age all keep
		// their initial 0.
		final Intent intent = this.getIntent();
		if (intent != null) {
			this.currentBzYear = intent.getIntExtra("current_bzyear", 0);
			this.inputType = intent.getIntExtra("inputtype", 0);
			// For custom input this is overwritten by SanjiaoInput.age.
			this.age = this.currentBzYear - AppConfig.birthYear + 1;
		}

		// 排盘数据有误时不计算流年
		boolean chartLoaded = true;
		// For custom input the six numbers are copied as entered, and only the Hht numbers are
		// derived, each by its own toHhtNumber call on a NumberChart built from this context.
		if (this.inputType == 1) {
			NumberChart numchart = new NumberChart(this);
			
			this.yearNumber = SanjiaoInput.year;
			this.monthNumber = SanjiaoInput.month;
			this.day11Number = SanjiaoInput.day1;
			this.day22Number = SanjiaoInput.day2;
			this.day33Number = SanjiaoInput.day3;
			this.timeNumber = SanjiaoInput.hour;
			
			this.yearHhtNumber = numchart.toHhtNumber(this.yearNumber);
			this.monthHhtNumber = numchart.toHhtNumber(this.monthNumber);
			this.day11HhtNumber = numchart.toHhtNumber(this.day11Number);
			this.day22HhtNumber = numchart.toHhtNumber(this.day22Number);
			this.day33HhtNumber = numchart.toHhtNumber(this.day33Number);
			this.timeHhtNumber = numchart.toHhtNumber(this.timeNumber);
			
			this.age = SanjiaoInput.age;			
		}
		else {
			// Only inputType 2 checks the saved chart. It fails if the chart does not parse or
			// does not support the year. Either failure shows a message and clears chartLoaded, so
			// every number stays 0.
			if (this.inputType == 2) {
				final LunarCalendar lunarCalendar = MessageUtils.parseChart(SessionUtils.loadChart(SanjiaoForm.this));
				if (lunarCalendar == null) {
					MessageUtils.showMessage(SanjiaoForm.this, "排盘数据有误");
					chartLoaded = false;
				}
				else if (!lunarCalendar.supportsYear) {
					MessageUtils.showMessage(SanjiaoForm.this, "三角只支持农历排盘");
					chartLoaded = false;
				}
			}
			
			// Numbers here always come from the AppConfig true solar fields and zaoWanZi, never
			// from the parsed chart, which is used only for the check above.
			if (chartLoaded) {
				NumberChart numchart = new NumberChart(AppConfig.trueSolarYear, AppConfig.trueSolarMonth, AppConfig.trueSolarDay, AppConfig.trueSolarHour, AppConfig.zaoWanZi, SanjiaoForm.this);
				this.yearNumber = numchart.yearNumber;
				this.monthNumber = numchart.monthNumber;
				this.day11Number = numchart.day1Number;
				this.day22Number = numchart.day2Number;
				this.day33Number = numchart.day3Number;
				this.timeNumber = numchart.timeNumber;
				
				this.yearHhtNumber = numchart.yearHhtNumber;
				this.monthHhtNumber = numchart.monthHhtNumber;
				this.day11HhtNumber = numchart.day1HhtNumber;
				this.day22HhtNumber = numchart.day2HhtNumber;
				this.day33HhtNumber = numchart.day3HhtNumber;
				this.timeHhtNumber = numchart.timeHhtNumber;
			}
		}
				
		// The lists are built only when numbers were loaded. After a failed chart check all six
		// stay empty and every grid is empty.
		if (chartLoaded) {
			int lyyearXt = CalendarTables.indexOfGanzhi(AppConfig.yearPillar);
			int liunianFrom = 0;
			int liunianTo =0;
			
			// An indexOfGanzhi below zero means AppConfig.yearPillar was not recognized, and then no
			// flow-year list is built at all.
			if (lyyearXt >= 0) {
				// The second character of the year ganzhi is taken as the branch, so yearPillar
				// must have at least two characters.
				final String yunshu = AppConfig.yearPillar.substring(1, 2);
				final int yunshuVal = CalendarTables.branchIndex(yunshu);
				// A value of -1 marks a branch that was not recognized. liunianTo then stays
				// negative and the year, month and time lists are skipped.
				liunianTo = -1;
				if (yunshuVal >= 0) {
					// The first range ends 21 past the branch index. Index 3 gives ages 1 to 24,
					// and index 0 gives 1 to 21.
					liunianTo = yunshuVal + 20 + 1;
				}
				
				if (liunianTo >= 0) {
					liunianFrom = 1;
					this.yearLuckAgeText = liunianFrom + "-" + liunianTo;
					// For each age, flowYearName takes the year ganzhi index. The second character
					// of the returned name is read as a branch, its number is stored, and qx
					// compares it with this range's number.
					for (int i = liunianFrom; i <= liunianTo; i++) {
						LuckYear ly = new LuckYear();
						ly.age = i;
						ly.name = StringUtils.flowYearName(lyyearXt, i, 1);
						ly.number = GuaUtils.branchNumber(ly.name.substring(1, 2));
						ly.wuxing = GuaUtils.wuxing(ly.number);
						ly.qx = GuaUtils.getQx(this.yearNumber, ly.number);
						this.yearLuckList.add(ly);
					}
					
					// The month range starts right after the year range and always ends at 40.
					// With the 1-24 example it covers 25 to 40.
					liunianFrom = liunianTo + 1;
					liunianTo = 40;
					
					this.monthLuckAgeText = liunianFrom + "-" + liunianTo;
					for (int i = liunianFrom; i <= liunianTo; i++) {
						LuckYear ly = new LuckYear();
						ly.age = i;
						ly.name = StringUtils.flowYearName(lyyearXt, i, 1);
						ly.number = GuaUtils.branchNumber(ly.name.substring(1, 2));
						ly.wuxing = GuaUtils.wuxing(ly.number);
						ly.qx = GuaUtils.getQx(this.monthNumber, ly.number);
						this.monthLuckList.add(ly);
					}
					
					// The time range is fixed at ages 61 to 80 and does not depend on the branch.
					liunianFrom = 61;
					liunianTo = liunianFrom + 20 -1;
					
					this.timeLuckAgeText = liunianFrom + "-" + liunianTo;
					for (int i = liunianFrom; i <= liunianTo; i++) {
						LuckYear ly = new LuckYear();
						ly.age = i;
						ly.name = StringUtils.flowYearName(lyyearXt, i, 1);
						ly.number = GuaUtils.branchNumber(ly.name.substring(1, 2));
						ly.wuxing = GuaUtils.wuxing(ly.number);
						ly.qx = GuaUtils.getQx(this.timeNumber, ly.number);
						this.timeLuckList.add(ly);
					}
				}
			}

			// The day ranges are in their own block, gated only on the ganzhi lookup. They are
			// therefore built even when the branch lookup above failed.
			lyyearXt = CalendarTables.indexOfGanzhi(AppConfig.yearPillar);
			liunianFrom = 0;
			liunianTo =0;

			if (lyyearXt >= 0) {
				// Ages 41 to 60 are shared among the day numbers present. One number takes all
				// twenty years, two take ten each, and three take 41-47, 48-53 and 54-60.
				// day33Number is not looked at when day22Number is absent.
				if (this.day22Number <= 0) {
					liunianFrom = 41;
					liunianTo = 60;
					this.day11LuckAgeText = liunianFrom + "-" + liunianTo;
					for (int i = liunianFrom; i <= liunianTo; i++) {
						LuckYear ly = new LuckYear();
						ly.age = i;
						ly.name = StringUtils.flowYearName(lyyearXt, i, 1);
						ly.number = GuaUtils.branchNumber(ly.name.substring(1, 2));
						ly.wuxing = GuaUtils.wuxing(ly.number);
						ly.qx = GuaUtils.getQx(this.day11Number, ly.number);
						ly.qx = GuaUtils.getQx(this.day11Number, GuaUtils.branchNumber(ly.name.substring(1, 2)));
						this.day11LuckList.add(ly);
					}
				}
				else if (this.day33Number <= 0) {
					liunianFrom = 41;
					liunianTo = 50;
					this.day11LuckAgeText = liunianFrom + "-" + liunianTo;
					for (int i = liunianFrom; i <= liunianTo; i++) {
						LuckYear ly = new LuckYear();
						ly.age = i;
						ly.name = StringUtils.flowYearName(lyyearXt, i, 1);
						ly.number = GuaUtils.branchNumber(ly.name.substring(1, 2));
						ly.wuxing = GuaUtils.wuxing(ly.number);
						ly.qx = GuaUtils.getQx(this.day11Number, ly.number);
						ly.qx = GuaUtils.getQx(this.day11Number, GuaUtils.branchNumber(ly.name.substring(1, 2)));
						this.day11LuckList.add(ly);
					}
					
					liunianFrom = 51;
					liunianTo = 60;
					this.day22LuckAgeText = liunianFrom + "-" + liunianTo;
					for (int i = liunianFrom; i <= liunianTo; i++) {
						LuckYear ly = new LuckYear();
						ly.age = i;
						ly.name = StringUtils.flowYearName(lyyearXt, i, 1);
						ly.number = GuaUtils.branchNumber(ly.name.substring(1, 2));
						ly.wuxing = GuaUtils.wuxing(ly.number);
						ly.qx = GuaUtils.getQx(this.day22Number, ly.number);
						ly.qx = GuaUtils.getQx(this.day22Number, GuaUtils.branchNumber(ly.name.substring(1, 2)));
						this.day22LuckList.add(ly);
					}
				}
				else {
					liunianFrom = 41;
					liunianTo = 47;
					this.day11LuckAgeText = liunianFrom + "-" + liunianTo;
					for (int i = liunianFrom; i <= liunianTo; i++) {
						LuckYear ly = new LuckYear();
						ly.age = i;
						ly.name = StringUtils.flowYearName(lyyearXt, i, 1);
						ly.number = GuaUtils.branchNumber(ly.name.substring(1, 2));
						ly.wuxing = GuaUtils.wuxing(ly.number);
						ly.qx = GuaUtils.getQx(this.day11Number, ly.number);
						ly.qx = GuaUtils.getQx(this.day11Number, GuaUtils.branchNumber(ly.name.substring(1, 2)));
						this.day11LuckList.add(ly);
					}
					
					liunianFrom = 48;
					liunianTo = 53;
					this.day22LuckAgeText = liunianFrom + "-" + liunianTo;
					for (int i = liunianFrom; i <= liunianTo; i++) {
						LuckYear ly = new LuckYear();
						ly.age = i;
						ly.name = StringUtils.flowYearName(lyyearXt, i, 1);
						ly.number = GuaUtils.branchNumber(ly.name.substring(1, 2));
						ly.wuxing = GuaUtils.wuxing(ly.number);
						ly.qx = GuaUtils.getQx(this.day22Number, ly.number);
						ly.qx = GuaUtils.getQx(this.day22Number, GuaUtils.branchNumber(ly.name.substring(1, 2)));
						this.day22LuckList.add(ly);
					}
					
					liunianFrom = 54;
					liunianTo = 60;
					this.day33LuckAgeText = liunianFrom + "-" + liunianTo;
					for (int i = liunianFrom; i <= liunianTo; i++) {
						LuckYear ly = new LuckYear();
						ly.age = i;
						ly.name = StringUtils.flowYearName(lyyearXt, i, 1);
						ly.number = GuaUtils.branchNumber(ly.name.substring(1, 2));
						ly.wuxing = GuaUtils.wuxing(ly.number);
						ly.qx = GuaUtils.getQx(this.day33Number, ly.number);
						ly.qx = GuaUtils.getQx(this.day33Number, GuaUtils.branchNumber(ly.name.substring(1, 2)));
						this.day33LuckList.add(ly);
					}
				}
			}
		}
		
		final TextView sexTv = (TextView)findViewById(R.id.sanjiao_view_sex_tv);
		final TextView bothTimeTv = (TextView)findViewById(R.id.sanjiao_view_bothtime);
				
		// For custom input the sex comes from SanjiaoInput and the birth-time text is hidden.
		// Otherwise both come from AppConfig.
		if (this.inputType == 1) {
			// Sex 0 is shown as female, and any other value as male.
			if (SanjiaoInput.sex == 0) {
				sexTv.setText("性别: 女");
			}
			else {
				sexTv.setText("性别: 男");
			}
			
			bothTimeTv.setText("");
			bothTimeTv.setVisibility(View.GONE);
		}
		else {
			// For chart input the birth text is built line by line: the solar date, then the lunar
			// date, then the true solar time when realSolarTime is set.
			bothTimeTv.setVisibility(View.VISIBLE);

			if (AppConfig.sex == 0) {
				sexTv.setText("性别: 女");
			}
			else {
				sexTv.setText("性别: 男");
			}
			
			String bothTimeStr = "";
			// Without noHour, the solar line carries hour and minute and, under summerTime, a note
			// on a second line. With noHour it ends with 时辰不详 instead.
			if (!AppConfig.noHour) {
				bothTimeStr += "出生时间: 阳历";
				bothTimeStr += AppConfig.solarYear + "年";
				bothTimeStr += AppConfig.solarMonth + "月";
				bothTimeStr += AppConfig.solarDay + "日";				
				bothTimeStr += AppConfig.hour + "时";
				bothTimeStr += AppConfig.minute + "分";
				if (AppConfig.summerTime) {
					bothTimeStr += "\n" + "(" + "夏令时校正"+ ")";
				}
			}
			else {
				bothTimeStr += "出生时间: 阳历";
				bothTimeStr += AppConfig.solarYear + "年";
				bothTimeStr += AppConfig.solarMonth + "月";
				bothTimeStr += AppConfig.solarDay + "日，";
				bothTimeStr += "时辰不详";
			}
			
			String runStr = ""; 
			// runStr puts 闰 between the lunar year and month when the birth month is a leap month.
			if (AppConfig.leapMonth) {
				runStr = "年闰";
			}
			else {
				runStr = "年";
			}
			
			String lunarDateStr = "";
			if (!AppConfig.noHour) {
				lunarDateStr += "出生时间: 农历";
				lunarDateStr += AppConfig.lunarYear + runStr;
				lunarDateStr += AppConfig.lunarMonth + "月";
				lunarDateStr += AppConfig.lunarDay + ",";				
				// The hour is given as a shichen name from CalendarTables rather than as a number.
				lunarDateStr += CalendarTables.shichenName(AppConfig.hour) + "时";
			}
			else {
				lunarDateStr += "出生时间: 农历";
				lunarDateStr += AppConfig.lunarYear + runStr;
				lunarDateStr += AppConfig.lunarMonth + "月";
				lunarDateStr += AppConfig.lunarDay;	
			}
			
			if (lunarDateStr.length()>0) {
				bothTimeStr += "\n" + lunarDateStr;
			}
			
			if (AppConfig.realSolarTime) {
				String trueTimeStr = "";
				trueTimeStr += "真太阳时: ";
				trueTimeStr += AppConfig.trueSolarYear + "年";
				trueTimeStr += AppConfig.trueSolarMonth + "月";
				trueTimeStr += AppConfig.trueSolarDay + "日";
				trueTimeStr += AppConfig.trueSolarHour + "时";
				trueTimeStr +=  AppConfig.trueSolarMinute + "分";
				
				// The lunar form of the true solar date is added only for true solar years from
				// 1901 onward.
				if (AppConfig.trueSolarYear >= 1901) {
					trueTimeStr += "\n" + "(农历";
					trueTimeStr += AppConfig.trueLunarYear + "年";
					trueTimeStr += AppConfig.trueLunarMonth + "月";
					trueTimeStr += AppConfig.trueLunarDay + "日" + ")";				
				}
				bothTimeStr += "\n" + trueTimeStr;
			}
			
			bothTimeTv.setText(bothTimeStr);
		}


		// These IDs must exist in activity_sanjiao_form, because the lookups are used below
		// without null checks. zwzLl is the one exception.
		this.yearXtWxTv = (TextView)findViewById(R.id.sanjiao_view_year_xt_wx_tv);
		this.yearXtYinyangTv = (TextView)findViewById(R.id.sanjiao_view_year_xt_yingyang_tv);
		this.yearXtNumberTv = (TextView)findViewById(R.id.sanjiao_view_year_xt_number_tv);
		this.yearHhtWxTv = (TextView)findViewById(R.id.sanjiao_view_year_hht_wx_tv);
		this.yearHhtYinyangTv = (TextView)findViewById(R.id.sanjiao_view_year_hht_yingyang_tv);
		this.yearHhtNumberTv = (TextView)findViewById(R.id.sanjiao_view_year_hht_number_tv);        
        
        this.monthXtWxTv = (TextView)findViewById(R.id.sanjiao_view_month_xt_wx_tv);
        this.monthXtYinyangTv = (TextView)findViewById(R.id.sanjiao_view_month_xt_yingyang_tv);
        this.monthXtNumberTv = (TextView)findViewById(R.id.sanjiao_view_month_xt_number_tv);
        this.monthHhtWxTv = (TextView)findViewById(R.id.sanjiao_view_month_hht_wx_tv);
        this.monthHhtYinyangTv = (TextView)findViewById(R.id.sanjiao_view_month_hht_yingyang_tv);
        this.monthHhtNumberTv = (TextView)findViewById(R.id.sanjiao_view_month_hht_number_tv);

        this.timeXtWxTv = (TextView)findViewById(R.id.sanjiao_view_time_xt_wx_tv);
        this.timeXtYinyangTv = (TextView)findViewById(R.id.sanjiao_view_time_xt_yingyang_tv);
        this.timeXtNumberTv = (TextView)findViewById(R.id.sanjiao_view_time_xt_number_tv);
        this.timeHhtWxTv = (TextView)findViewById(R.id.sanjiao_view_time_hht_wx_tv);
        this.timeHhtYinyangTv = (TextView)findViewById(R.id.sanjiao_view_time_hht_yingyang_tv);
        this.timeHhtNumberTv = (TextView)findViewById(R.id.sanjiao_view_time_hht_number_tv);
		
        this.day11XtWxTv = (TextView)findViewById(R.id.sanjiao_view_day11_xt_wx_tv);
        this.day11XtYinyangTv = (TextView)findViewById(R.id.sanjiao_view_day11_xt_yingyang_tv);
        this.day11XtNumberTv = (TextView)findViewById(R.id.sanjiao_view_day11_xt_number_tv);
        this.day11HhtWxTv = (TextView)findViewById(R.id.sanjiao_view_day11_hht_wx_tv);
        this.day11HhtYinyangTv = (TextView)findViewById(R.id.sanjiao_view_day11_hht_yingyang_tv);
        this.day11HhtNumberTv = (TextView)findViewById(R.id.sanjiao_view_day11_hht_number_tv);
        
        this.day22XtWxTv = (TextView)findViewById(R.id.sanjiao_view_day22_xt_wx_tv);
        this.day22XtYinyangTv = (TextView)findViewById(R.id.sanjiao_view_day22_xt_yingyang_tv);
        this.day22XtNumberTv = (TextView)findViewById(R.id.sanjiao_view_day22_xt_number_tv);
        this.day22HhtWxTv = (TextView)findViewById(R.id.sanjiao_view_day22_hht_wx_tv);
        this.day22HhtYinyangTv = (TextView)findViewById(R.id.sanjiao_view_day22_hht_yingyang_tv);
        this.day22HhtNumberTv = (TextView)findViewById(R.id.sanjiao_view_day22_hht_number_tv);
        
        this.day33XtWxTv = (TextView)findViewById(R.id.sanjiao_view_day33_xt_wx_tv);
        this.day33XtYinyangTv = (TextView)findViewById(R.id.sanjiao_view_day33_xt_yingyang_tv);
        this.day33XtNumberTv = (TextView)findViewById(R.id.sanjiao_view_day33_xt_number_tv);
        this.day33HhtWxTv = (TextView)findViewById(R.id.sanjiao_view_day33_hht_wx_tv);
        this.day33HhtYinyangTv = (TextView)findViewById(R.id.sanjiao_view_day33_hht_yingyang_tv);
        this.day33HhtNumberTv = (TextView)findViewById(R.id.sanjiao_view_day33_hht_number_tv);
        
        this.day22NumberLl = (LinearLayout)findViewById(R.id.sanjiao_view_day22_number_ll);        
        this.day33NumberLl = (LinearLayout)findViewById(R.id.sanjiao_view_day33_number_ll);
        
        this.day22NumberSepLl = (LinearLayout)findViewById(R.id.sanjiao_view_day22_number_sep_ll);        
        this.day33NumberSepLl = (LinearLayout)findViewById(R.id.sanjiao_view_day33_number_sep_ll);
        
        this.day11NumberKhLl = (LinearLayout)findViewById(R.id.sanjiao_view_day11_number_kh_ll);
        this.day22NumberKhLl = (LinearLayout)findViewById(R.id.sanjiao_view_day22_number_kh_ll);
        this.day33NumberKhLl = (LinearLayout)findViewById(R.id.sanjiao_view_day33_number_kh_ll);

        this.zwzLl = (LinearLayout)findViewById(R.id.sanjiao_view_zwz_ll);
        
        // GuaUtils turns each number into its wuxing and yinyang labels. The number itself is
        // shown as plain text through string concatenation.
        yearXtWxTv.setText(GuaUtils.wuxing(this.yearNumber));
        yearXtYinyangTv.setText(GuaUtils.yinyang(this.yearNumber));
        this.yearXtNumberTv.setText(""+this.yearNumber);
        
        this.yearHhtWxTv.setText(GuaUtils.wuxing(this.yearHhtNumber));
        this.yearHhtYinyangTv.setText(GuaUtils.yinyang(this.yearHhtNumber));
        this.yearHhtNumberTv.setText(""+this.yearHhtNumber);
 
        monthXtWxTv.setText(GuaUtils.wuxing(this.monthNumber));
        monthXtYinyangTv.setText(GuaUtils.yinyang(this.monthNumber));
        monthXtNumberTv.setText(""+this.monthNumber);

        this.monthHhtWxTv.setText(GuaUtils.wuxing(this.monthHhtNumber));
        this.monthHhtYinyangTv.setText(GuaUtils.yinyang(this.monthHhtNumber));
        this.monthHhtNumberTv.setText(""+this.monthHhtNumber);
        
        this.timeXtWxTv.setText(GuaUtils.wuxing(this.timeNumber));
        this.timeXtYinyangTv.setText(GuaUtils.yinyang(this.timeNumber));
        this.timeXtNumberTv.setText(""+this.timeNumber);

        this.timeHhtWxTv.setText(GuaUtils.wuxing(this.timeHhtNumber));
        this.timeHhtYinyangTv.setText(GuaUtils.yinyang(this.timeHhtNumber));
        this.timeHhtNumberTv.setText(""+this.timeHhtNumber);
                
        
        day11XtWxTv.setText(GuaUtils.wuxing(this.day11Number));
        day11XtYinyangTv.setText(GuaUtils.yinyang(this.day11Number));
        this.day11XtNumberTv.setText(""+this.day11Number);
        
        // With a single day number, the day11 kh layout is hidden.
        if (this.day22Number <= 0) {
        	this.day11NumberKhLl.setVisibility(View.GONE);
        }
        
        day11HhtWxTv.setText(GuaUtils.wuxing(this.day11HhtNumber));
        day11HhtYinyangTv.setText(GuaUtils.yinyang(this.day11HhtNumber));
        this.day11HhtNumberTv.setText(""+this.day11HhtNumber);
        
        // The day22 views are filled only when that number exists. Otherwise its number block,
        // separator and kh layout are all hidden.
        if (this.day22Number > 0) {
            day22XtWxTv.setText(GuaUtils.wuxing(this.day22Number));
            day22XtYinyangTv.setText(GuaUtils.yinyang(this.day22Number));
            this.day22XtNumberTv.setText(""+this.day22Number);

            // When a third day number exists, the day22 kh layout is hidden and day33's stays
            // visible.
            if (this.day33Number> 0) {
            	this.day22NumberKhLl.setVisibility(View.GONE);
            }
            
            day22HhtWxTv.setText(GuaUtils.wuxing(this.day22HhtNumber));
            day22HhtYinyangTv.setText(GuaUtils.yinyang(this.day22HhtNumber));
            this.day22HhtNumberTv.setText(""+this.day22HhtNumber);       	
        }
        else {
        	this.day22NumberLl.setVisibility(View.GONE);
        	this.day22NumberSepLl.setVisibility(View.GONE);
        	this.day22NumberKhLl.setVisibility(View.GONE);
        }
        
        // The day33 handling mirrors day22's: fill the views when the number is positive,
        // otherwise hide its block, separator and kh layout.
        if (this.day33Number > 0) {
            day33XtWxTv.setText(GuaUtils.wuxing(this.day33Number));
            day33XtYinyangTv.setText(GuaUtils.yinyang(this.day33Number));
            this.day33XtNumberTv.setText(""+this.day33Number);
            
            day33HhtWxTv.setText(GuaUtils.wuxing(this.day33HhtNumber));
            day33HhtYinyangTv.setText(GuaUtils.yinyang(this.day33HhtNumber));
            this.day33HhtNumberTv.setText(""+this.day33HhtNumber);
        }
        else {
        	this.day33NumberLl.setVisibility(View.GONE);
        	this.day33NumberSepLl.setVisibility(View.GONE);
        	this.day33NumberKhLl.setVisibility(View.GONE);
        }
        
        // The zwz layout appears only with zaoWanZi on and a time number of 1. The null check
        // allows a layout without that view.
        if (AppConfig.zaoWanZi) {
	        if (this.timeNumber == 1) {
	        	if (this.zwzLl != null) {
	        		this.zwzLl.setVisibility(View.VISIBLE);
	        	}
	        }
        }

        // Each range header shows the number and its wuxing, then the age range. Both turn red
        // when the current age lies inside that range.
        final TextView yearLuckageTv = (TextView)findViewById(R.id.sanjiao_view_year_luckage_tv);
        final TextView yearLuckNameTv = (TextView)findViewById(R.id.sanjiao_view_year_luckname_tv);
        this.yearLuckGrid = (ScrollGrid)findViewById(R.id.sanjiao_view_year_luck_lv);
        
        yearLuckageTv.setText("令星: " + this.yearNumber + "(" + GuaUtils.wuxing(this.yearNumber) + ")");
        yearLuckNameTv.setText(this.yearLuckAgeText + "岁");
        if (hasLuckEntry(age, this.yearLuckList)) {
        	yearLuckageTv.setTextColor(Color.rgb(240, 10, 10));
        	yearLuckNameTv.setTextColor(Color.rgb(240, 10, 10));
        }
        // The adapter gets the same age and base number. The row whose age matches is drawn red,
        // and each row shows the base number beside the entry's number.
        this.yearLuckGrid.setAdapter(new LuckAdapter(this.yearLuckList, this.yearNumber, this.age, this));
        
       
        final TextView monthLuckageTv = (TextView)findViewById(R.id.sanjiao_view_month_luckage_tv);
        final TextView monthLuckNameTv = (TextView)findViewById(R.id.sanjiao_view_month_luckname_tv);
        this.monthLuckGrid = (ScrollGrid)findViewById(R.id.sanjiao_view_month_luck_lv);
                
        monthLuckageTv.setText("令星: " + this.monthNumber + "(" + GuaUtils.wuxing(this.monthNumber) + ")");
        monthLuckNameTv.setText(this.monthLuckAgeText + "岁");
        if (hasLuckEntry(age, this.monthLuckList)) {
        	monthLuckageTv.setTextColor(Color.rgb(240, 10, 10));
        	monthLuckNameTv.setTextColor(Color.rgb(240, 10, 10));
        }
        this.monthLuckGrid.setAdapter(new LuckAdapter(this.monthLuckList, this.monthNumber, this.age, this));

        
        final TextView day11LuckageTv = (TextView)findViewById(R.id.sanjiao_view_day11_luckage_tv);
        final TextView day11LuckNameTv = (TextView)findViewById(R.id.sanjiao_view_day11_luckname_tv);
        this.day11LuckGrid = (ScrollGrid)findViewById(R.id.sanjiao_view_day11_luck_lv);
                
        day11LuckageTv.setText("令星: " + this.day11Number + "(" + GuaUtils.wuxing(this.day11Number) + ")");
        day11LuckNameTv.setText(this.day11LuckAgeText + "岁");
        if (hasLuckEntry(age, this.day11LuckList)) {
        	day11LuckageTv.setTextColor(Color.rgb(240, 10, 10));
        	day11LuckNameTv.setTextColor(Color.rgb(240, 10, 10));
        }
        this.day11LuckGrid.setAdapter(new LuckAdapter(this.day11LuckList, this.day11Number, this.age, this));
        
        
        // Without a second day number the grid is never looked up, so day22LuckGrid stays null and
        // the whole day22 flow-year section is hidden.
        if (this.day22Number > 0) {
	        final TextView day22LuckageTv = (TextView)findViewById(R.id.sanjiao_view_day22_luckage_tv);
	        final TextView day22LuckNameTv = (TextView)findViewById(R.id.sanjiao_view_day22_luckname_tv);
	        this.day22LuckGrid = (ScrollGrid)findViewById(R.id.sanjiao_view_day22_luck_lv);

	        day22LuckageTv.setText("令星: " + this.day22Number + "(" + GuaUtils.wuxing(this.day22Number) + ")");
	        day22LuckNameTv.setText(this.day22LuckAgeText + "岁");
	        if (hasLuckEntry(age, this.day22LuckList)) {
	        	day22LuckageTv.setTextColor(Color.rgb(240, 10, 10));
	        	day22LuckNameTv.setTextColor(Color.rgb(240, 10, 10));
	        }
	        this.day22LuckGrid.setAdapter(new LuckAdapter(this.day22LuckList, this.day22Number, this.age, this));
        }
        else {
        	final LinearLayout layout = (LinearLayout)findViewById(R.id.sanjiao_view_luck_ly_day22_ll);
        	layout.setVisibility(View.GONE);
        }
        
        // The third day number is handled the same way, leaving day33LuckGrid null and its section
        // hidden when the number is absent.
        if (this.day33Number > 0) {
	        final TextView day33LuckageTv = (TextView)findViewById(R.id.sanjiao_view_day33_luckage_tv);
	        final TextView day33LuckNameTv = (TextView)findViewById(R.id.sanjiao_view_day33_luckname_tv);
	        this.day33LuckGrid = (ScrollGrid)findViewById(R.id.sanjiao_view_day33_luck_lv);

	        day33LuckageTv.setText("令星: " + this.day33Number + "(" + GuaUtils.wuxing(this.day33Number) + ")");
	        day33LuckNameTv.setText(this.day33LuckAgeText + "岁");
	        if (hasLuckEntry(age, this.day33LuckList)) {
	        	day33LuckageTv.setTextColor(Color.rgb(240, 10, 10));
	        	day33LuckNameTv.setTextColor(Color.rgb(240, 10, 10));
	        }
	        this.day33LuckGrid.setAdapter(new LuckAdapter(this.day33LuckList, this.day33Number, this.age, this));
        }
        else {
        	final LinearLayout layout = (LinearLayout)findViewById(R.id.sanjiao_view_luck_ly_day33_ll);
        	layout.setVisibility(View.GONE);
        }

        
        final TextView timeLuckageTv = (TextView)findViewById(R.id.sanjiao_view_time_luckage_tv);
        final TextView timeLuckNameTv = (TextView)findViewById(R.id.sanjiao_view_time_luckname_tv);
        this.timeLuckGrid = (ScrollGrid)findViewById(R.id.sanjiao_view_time_luck_lv);
                
        timeLuckageTv.setText("令星: " + this.timeNumber + "(" + GuaUtils.wuxing(this.timeNumber) + ")");
        timeLuckNameTv.setText(this.timeLuckAgeText + "岁");
        if (hasLuckEntry(age, this.timeLuckList)) {
        	timeLuckageTv.setTextColor(Color.rgb(240, 10, 10));
        	timeLuckNameTv.setTextColor(Color.rgb(240, 10, 10));
        }
        this.timeLuckGrid.setAdapter(new LuckAdapter(this.timeLuckList, this.timeNumber, this.age, this));

        // Each number's expand text gets its own listener class, constructed with this activity.
        this.yearLyZkTv = (TextView)findViewById(R.id.sanjiao_view_year_ly_zk_tv);
        this.monthLyZkTv = (TextView)findViewById(R.id.sanjiao_view_month_ly_zk_tv);
        this.day11LyZkTv = (TextView)findViewById(R.id.sanjiao_view_day11_ly_zk_tv);
        this.day22LyZkTv = (TextView)findViewById(R.id.sanjiao_view_day22_ly_zk_tv);
        this.day33LyZkTv = (TextView)findViewById(R.id.sanjiao_view_day33_ly_zk_tv);
        this.timeLyZkTv = (TextView)findViewById(R.id.sanjiao_view_time_ly_zk_tv);
                
        yearLyZkTv.setOnClickListener(new YearLuckClickListener(this));
        monthLyZkTv.setOnClickListener(new MonthLuckClickListener(this));
        day11LyZkTv.setOnClickListener(new Day11LuckClickListener(this));
        day22LyZkTv.setOnClickListener(new Day22LuckClickListener(this));
        day33LyZkTv.setOnClickListener(new Day33LuckClickListener(this));
        timeLyZkTv.setOnClickListener(new TimeLuckClickListener(this));
        
        // All grids start hidden. The null checks cover the day grids that were never looked up.
        this.yearLuckGrid.setVisibility(View.GONE);
        this.monthLuckGrid.setVisibility(View.GONE);
        this.day11LuckGrid.setVisibility(View.GONE);
        if (this.day22LuckGrid != null) {
        	this.day22LuckGrid.setVisibility(View.GONE);
        }
        
        if (this.day33LuckGrid != null) {
        	this.day33LuckGrid.setVisibility(View.GONE);
        }
        
        this.timeLuckGrid.setVisibility(View.GONE);
        
        this.jianxiNoteTv = (TextView)findViewById(R.id.sanjiao_view_jianxi_note_tv);
        this.jianxiLl = (LinearLayout)findViewById(R.id.sanjiao_view_jianxi_ll);
        this.jianxiTv = (TextView)findViewById(R.id.sanjiao_view_jianxi_tv);
        
        // The summary container starts hidden. Its note text gets a listener constructed with this
        // activity.
        this.jianxiLl.setVisibility(View.GONE);
        jianxiNoteTv.setOnClickListener(new JianxiNoteClickListener(this));
                
        // This has to run last, because fillAdvice reads the flow-year lists through getAgeNote
        // and writes jianxiTv, which is only looked up just above.
        this.fillAdvice();
	}
	
	/**
	 * Builds up to four sections, 婚姻, 健康, 财运 and 流年, each from pairwise GuaUtils relations between
	 * the numbers. It joins the non-empty sections with blank lines and writes the result to
	 * jianxiTv. Besides the fields set in onCreate, it reads AppConfig sex, trueLunarDay and
	 * birthYear.
	 */
	public final void fillAdvice() {
		boolean yearAddMonth = false;
		boolean yearMinusMonth = false;
		// A ke relation in either direction between the year and month numbers sets yearAddMonth.
		// A sheng relation is tested only when there is no ke, so at most one of the two flags
		// ends up true.
		if (GuaUtils.isKe(this.yearNumber, this.monthNumber) || GuaUtils.isKe(this.monthNumber, this.yearNumber)) {
			yearAddMonth = true;
		}
		else if (GuaUtils.isSheng(this.yearNumber, this.monthNumber) || GuaUtils.isSheng(this.monthNumber, this.yearNumber)) {
			yearMinusMonth = true;
		}
		
		// 婚简阴阳
		boolean sheMaleMarriage = false;
		boolean heFemaleMarriage = false;
		
		// A male with a yin year number sets heFemaleMarriage, and a female with a yang year
		// number sets sheMaleMarriage. A sex value other than 0 or 1 sets neither.
		if (AppConfig.sex == 1) {
			if (GuaUtils.yinyang(this.yearNumber).equals("阴")) {
				heFemaleMarriage = true;
			}
		}
		if (AppConfig.sex == 0) {
			if (GuaUtils.yinyang(this.yearNumber).equals("阳")) {
				sheMaleMarriage = true;
			}
		}
				
		int month = this.monthNumber;
		int day11 = this.day11Number;
		int day22 = this.day22Number;
		int day33 = this.day33Number;
		
		// 日卦与月卦五行是否相同
		boolean innerMarriage = false;
		boolean r1 = false;
		boolean r2 = false;
		
		// innerMarriage needs day11 to share the month wuxing, and day22 to share it as well or to
		// be absent. day33 plays no part in it.
		if (GuaUtils.wuxing(day11).equals(GuaUtils.wuxing(month))) {
			r1 = true;
		}
		
		if (day22 > 0) {
			if (GuaUtils.wuxing(day22).equals(GuaUtils.wuxing(month))) {
				r2 = true;
			}			
		}
		else {
			r2 = true;
		}
		
		if (r1 && r2) {
			innerMarriage = true;
		}
		
		final String monthWx = GuaUtils.wuxing(month);
		
		// 日卦与月卦是否有不稳定的情况
		boolean innerUnstable = false;
		// Any day number present whose wuxing is in a ke relation with the month wuxing, in either
		// direction, marks the chart unstable. One such number is enough.
		String wx = GuaUtils.wuxing(day11);
		if (GuaUtils.isWxKe(wx, monthWx) || GuaUtils.isWxKe(monthWx, wx)) {
			innerUnstable = true;
		}
		if (day22 > 0) {
			wx = GuaUtils.wuxing(day22);
			if (GuaUtils.isWxKe(wx, monthWx) || GuaUtils.isWxKe(monthWx, wx)) {
				innerUnstable = true;
			}
		}
		if (day33 > 0) {
			wx = GuaUtils.wuxing(day33);
			if (GuaUtils.isWxKe(wx, monthWx) || GuaUtils.isWxKe(monthWx, wx)) {
				innerUnstable = true;
			}
		}
		
		// 日卦与月卦是否有助力
		boolean innerHelper = false;
		// In the same way, any sheng relation in either direction between a day number present and
		// the month wuxing sets innerHelper.
		wx = GuaUtils.wuxing(day11);
		if (GuaUtils.isWxSheng(wx, monthWx) || GuaUtils.isWxSheng(monthWx, wx)) {
			innerHelper = true;
		}
		if (day22 > 0) {
			wx = GuaUtils.wuxing(day22);
			if (GuaUtils.isWxSheng(wx, monthWx) || GuaUtils.isWxSheng(monthWx, wx)) {
				innerHelper = true;
			}
		}
		if (day33 > 0) {
			wx = GuaUtils.wuxing(day33);
			if (GuaUtils.isWxSheng(wx, monthWx) || GuaUtils.isWxSheng(monthWx, wx)) {
				innerHelper = true;
			}
		}
		
		// 婚后相处
		String marriedTogetherStr = "";
		
		if (innerMarriage) {
			marriedTogetherStr = "相敬如宾，或AA制，彼此相互独立";			
		}
		
		// The three assignments run in order and the later ones win. innerUnstable therefore
		// always gives the third sentence, whatever the other two flags are.
		if (!innerUnstable && (innerHelper || innerMarriage)) {
			marriedTogetherStr = "互有助力，或感情稳定，无重大问题";
		}
		
		if (innerUnstable) {
			marriedTogetherStr = "感情有不稳定因素，或有聚少离多的时期";
		}
		
		// 早晚结婚
		String marriageTypeStr = "";
		// The early-relationship texts apply when the year number's yinyang is opposite to the
		// sex. Within them, yearAddMonth or yearMinusMonth chooses the variant. Without that
		// condition, the two flags alone choose late or early marriage, and neither flag leaves
		// the type empty.
		if (sheMaleMarriage || heFemaleMarriage) {
			if (yearAddMonth) {
				marriageTypeStr = "早恋，或感情萌动早，但晚婚";			
			}
			else if (yearMinusMonth) {
				marriageTypeStr = "早恋、早婚";
			}
			else {
				marriageTypeStr = "早恋，或感情懵懂早";
			}
		}
		else if (yearAddMonth) {
			marriageTypeStr = "晚婚";
		}
		else if (yearMinusMonth) {
			marriageTypeStr = "结婚年龄偏早";			
		}
		
		if (marriedTogetherStr.length() > 0) {
			marriedTogetherStr = "婚后，" + marriedTogetherStr;
		}
		
		if (marriageTypeStr.length() > 0) {
			// The type text goes first, followed by a full-width comma and a space, then the 婚后
			// text, for example 晚婚， 婚后，…. With no 婚后 text the result ends after that space.
			marriedTogetherStr = marriageTypeStr + "，" +" " + marriedTogetherStr;
		}
		
		// 健康	
		TextJoiner jiankangJoiner = new TextJoiner();
		// Head or neck pain is listed when year and month are in ke either way or in bihe. Each
		// later check adds its own part through the joiner.
		if (GuaUtils.isKe(this.yearNumber, this.monthNumber) || 
			GuaUtils.isKe(this.monthNumber, this.yearNumber) ||
			GuaUtils.isBihe(this.monthNumber, this.yearNumber)) {
			jiankangJoiner.append("头或颈部有病痛");
		}
		
		if (GuaUtils.isKe(this.monthNumber, this.day11Number) || 
			GuaUtils.isKe(this.day11Number, this.monthNumber) ||
			GuaUtils.isBihe(this.monthNumber, this.day11Number)) {
			jiankangJoiner.append("胸或腹部有病痛");
		}
		
		// The lower-body check compares the time number with the last day number present: day33 if
		// positive, otherwise day22 if positive, otherwise day11.
		int target = this.day11Number;
		if (this.day22Number > 0) {
			target = this.day22Number;
		}
		if (this.day33Number > 0) {
			target = this.day33Number;
		}
		
		if (GuaUtils.isKe(target, this.timeNumber) || 
			GuaUtils.isKe(this.timeNumber, target) ||
			GuaUtils.isBihe(this.timeNumber, target)) {
			jiankangJoiner.append("小腹、或下肢部有病痛");
		}
		
		// The lunar-day checks use trueLunarDay. Days 22 to 29 add an entry for sex 0 only, and
		// days 18 and 19 add one entry chosen by sex.
		if (AppConfig.sex == 0) {
			if (AppConfig.trueLunarDay >= 22 && AppConfig.trueLunarDay <= 29) {
				jiankangJoiner.append("卵巢疾病");
			}
			if (AppConfig.trueLunarDay == 18 || AppConfig.trueLunarDay == 19) {
				jiankangJoiner.append("输卵管疾病");
			}
		}
		if (AppConfig.sex == 1) {
			if (AppConfig.trueLunarDay == 18 || AppConfig.trueLunarDay == 19) {
				jiankangJoiner.append("输精管疾病");
			}
		}
		
		// Days 16 and 17 add two separate entries, and days 14 and 15 add one. These hold for any
		// sex.
		if (AppConfig.trueLunarDay == 16 || AppConfig.trueLunarDay == 17) {
			jiankangJoiner.append("下体炎症");
		}
		
		if (AppConfig.trueLunarDay == 16 || AppConfig.trueLunarDay == 17) {
			jiankangJoiner.append("小肠炎");
		}
		
		if (AppConfig.trueLunarDay == 14 || AppConfig.trueLunarDay == 15) {
			jiankangJoiner.append("腰椎盘疾病");
		}
		
		final String jiankangStr = jiankangJoiner.text;
		
		// 财运
		String cjStr = "";
		
		// The second test runs after the first and overrides it, so ke from month to year gives
		// the poorer text even if the first test also matched.
		if (GuaUtils.isSheng(this.monthNumber, this.yearNumber) ||
			GuaUtils.isKe(this.yearNumber, this.monthNumber)) {
			cjStr = "中年前收入较好，或物质生活相对富足";
		}
	
		if (GuaUtils.isKe(this.monthNumber, this.yearNumber)) {
			cjStr = "中年前收入较差，或支出大";
		}
		
		// 第一运
		boolean firstYun = false;
		// firstYun and firstYun2 test opposite relations between day11 and the year number. bihe
		// counts only toward firstYun, and both flags can be false.
		if (GuaUtils.isSheng(this.day11Number, this.yearNumber) ||
			GuaUtils.isKe(this.yearNumber, this.day11Number) ||
			GuaUtils.isBihe(this.day11Number, this.yearNumber)) {
			firstYun = true;
		}
		
		boolean firstYun2 = false;
		if (GuaUtils.isKe(this.day11Number, this.yearNumber) ||
			GuaUtils.isSheng(this.yearNumber, this.day11Number)) {
			firstYun2 = true;
		}
		
		// 第二运
		boolean secondYun = false;
		boolean secondYun2 = false;
		// The second and third flags stay false when their day number is absent, which keeps the
		// combined tests below from counting a missing number.
		if (this.day22Number > 0) {
			if (GuaUtils.isSheng(this.day22Number, this.yearNumber) || 
				GuaUtils.isKe(this.yearNumber, this.day22Number) ||
				GuaUtils.isBihe(this.yearNumber, this.day22Number)) {
				secondYun = true;
			}
			if (GuaUtils.isKe(this.day22Number, this.yearNumber) ||
				GuaUtils.isSheng(this.yearNumber, this.day22Number)) {
				secondYun2 = true;
			}
		}
		
		// 第三运
		boolean thirdYun = false;
		boolean thirdYun2 = false;
		if (this.day33Number > 0) {
			if (GuaUtils.isSheng(this.day33Number, this.yearNumber) || 
				GuaUtils.isKe(this.yearNumber, this.day33Number) ||
				GuaUtils.isBihe(this.yearNumber, this.day33Number)) {
				thirdYun = true;
			}
			if (GuaUtils.isKe(this.day33Number, this.yearNumber) ||
				GuaUtils.isSheng(this.yearNumber, this.day33Number)) {
				thirdYun2 = true;
			}
		}
		
		// caiyunStr2 keeps this poor default only with three day numbers that all pass the yun2
		// tests, since every other path reassigns it.
		String caiyunStr2 = "中年后收入较差，或支出大";
		String caiyunStr3 = "中年后收入较好，或物质生活相对富足";
		
		String midAfterStr = "";
		// With one day number, midAfterStr follows firstYun, and firstYun wins when both flags
		// hold. If neither holds it stays empty and the 财运 section may show only cjStr.
		if (this.day22Number <= 0) {
			if (firstYun) {
				midAfterStr = "中年后收入较好，或物质生活相对富足";
			}
			else if (firstYun2) {
				midAfterStr = "中年后收入较差，或支出大";
			}
		}
		
		String midStr = "中年收入较差，或支出大";
		String lateStr = "";
		// With two day numbers, flags that agree on both numbers give one 中年后 sentence. Mixed
		// flags give a 中年 sentence for day11 and a 晚年 sentence for day22, and within each the yun2
		// text wins when both flags hold.
		if (this.day22Number > 0 && this.day33Number <= 0) {
			if (firstYun && secondYun) {
				midAfterStr = "中年后收入较好，或物质生活相对富足";
			}
			else if (firstYun2 && secondYun2) {
				midAfterStr = "中年后收入较差，或支出大";
			}
			else {
				if (firstYun) {
					midAfterStr = "中年收入较好，或物质生活相对富足";
				}
				if (firstYun2) {
					midAfterStr = "中年收入较差，或支出大";
				}
				if (secondYun) {
					lateStr = "晚年收入较好，或物质生活相对富足";
				}
				if (secondYun2) {
					lateStr = "晚年收入较差，或支出大";
				}
			}
		}
		
		String lateAfterStr = "";
		// With three day numbers that all pass the yun tests, only the good 中年后 text is added,
		// because lateStr and lateAfterStr stay empty on that path.
		if (this.day33Number > 0) {
			if (firstYun && secondYun && thirdYun) {
				caiyunStr2 = "中年后收入较好，或物质生活相对富足";
			}
			else if (!(firstYun2 && secondYun2 && thirdYun2)) {
				// When day22Number is positive, midAfterStr and lateStr are still empty at this
				// point. The copies below can then yield empty strings, which append skips.
				if (!firstYun || !secondYun) {
					caiyunStr3 = lateStr;
				}
				if (!firstYun2 || !secondYun2) {
					midStr = caiyunStr3;
				}
				// When the first two numbers point opposite ways, midStr becomes a fluctuation
				// text. If both opposite pairs hold, the later, improving text wins.
				if (firstYun && secondYun2) {
					midStr = "中年收入或支出有起伏";
				}
				if (firstYun2 && secondYun) {
					midStr = "中年收入或支出有起伏，逐渐好转";
				}
				// The third day number alone decides the 晚年后 text, and thirdYun2 wins when both
				// flags hold.
				if (thirdYun) {
					lateAfterStr = "晚年后收入较好，或物质生活相对富足";
				}
				if (thirdYun2) {
					lateAfterStr = "晚年后收入较差，或支出大";
				}
				// midStr reaches the output through lateStr, and caiyunStr2 takes midAfterStr, so
				// these two slots hold different texts than their names suggest.
				lateStr = midStr;
				caiyunStr2 = midAfterStr;
			}
		}
		else {
			// Without a third day number, caiyunStr2 is always midAfterStr, and lateStr carries
			// whatever the two-number branch set, or stays empty.
			caiyunStr2 = midAfterStr;
		}
		
        // append drops empty parts, so only the texts actually set appear, joined by full-width
        // commas.
        TextJoiner caiyunJoiner = new TextJoiner();

        // The order is fixed: the pre-middle-age text, then the mid-life text, then the late text,
        // then the third number's text.
        caiyunJoiner.append(cjStr);
        caiyunJoiner.append(caiyunStr2);
        caiyunJoiner.append(lateStr);
        caiyunJoiner.append(lateAfterStr);

        final String caiyunStr = caiyunJoiner.text;

		// 流年
        String lyStr = "";
        final int currentYear = this.currentBzYear;
        // Flow-year notes are added only when the age for currentBzYear, counting the birth year
        // as 1, is over 23. They then cover the previous, current and next year.
        if (currentYear - AppConfig.birthYear + 1 > 23) {
        	final int preYear = currentYear - 1;
            final int nextYear = currentYear + 1;
            String preAgeNote = this.getAgeNote(preYear);
            String ageNote = this.getAgeNote(currentYear);
            String nextAgeNote = this.getAgeNote(nextYear);
            
            if (preAgeNote.length()>0) {
            	preAgeNote = preYear + "年: " + preAgeNote;
            }
            
            if (ageNote.length() > 0) {
            	ageNote = currentYear + "年: " + ageNote;
            }
            
            if (nextAgeNote.length()>0) {
            	nextAgeNote = nextYear + "年: " + nextAgeNote;
            }
            
            // The notes are chained so that empty ones drop out. If only the previous year has a
            // note, the chain gives that note followed by newlines, and the trim below removes
            // them.
            if (preAgeNote.length()>0) {
            	ageNote = preAgeNote + "\n" + ageNote;
            }
            
            if (ageNote.length()>0) {
            	nextAgeNote = ageNote + "\n" + nextAgeNote;
            }

            lyStr = nextAgeNote;
        }
        
		lyStr = lyStr.trim();
		
		// The sections are joined with blank lines, each headed by its label on its own line. When
		// all four are empty, jianxiTv gets an empty string.
		String jianxi = "";
		if (marriedTogetherStr.length() > 0) {
			jianxi = "婚姻: " + "\n" + marriedTogetherStr;
		}
			
		if (jiankangStr.length() > 0) {
			if (jianxi.length() > 0) {
				jianxi += "\n\n";
			}
			jianxi += "健康: " + "\n" + jiankangStr;
		}
		
		if (caiyunStr.length() > 0) {
			if (jianxi.length() > 0) {
				jianxi += "\n\n";
			}
			jianxi += "财运: " + "\n" + caiyunStr;
		}
		
		if (lyStr.length() > 0) {
			if (jianxi.length() > 0) {
				jianxi += "\n\n";
			}
			jianxi += "流年: " + "\n" + lyStr;
		}
		
		this.jianxiTv.setText(jianxi);
	}

	/**
	 * Linear search that returns the first entry whose age matches, or null when the list has
	 * none. findLuckEntry and hasLuckEntry run the same search.
	 */
	public final LuckYear findLuckEntry(int age, ArrayList<LuckYear> luckList) {
		int i = 0;
		for (i = 0; i < luckList.size(); i++) {
			if (age == luckList.get(i).age) {
				return luckList.get(i);
			}
		}
		return null;
	}
	
	/**
	 * Converts the year to an age as onCreate does. It then looks the age up in the year, month,
	 * day11, day22, day33 and time lists in that order and stops at the first list that holds it.
	 * Within that list the 失财 test runs after the 得财 test and wins when both match. No match, an
	 * age of 0 or less, or an age in no list gives an empty string.
	 */
	public final String getAgeNote(int year) {
		int age = year - AppConfig.birthYear + 1;
    	if (age <= 0) {
    		return "";
    	}
    	String newStr = "";
    	
    	LuckYear act = this.findLuckEntry(age, this.yearLuckList);
    	if (act != null) {
        	if (GuaUtils.isKe(act.number, this.yearNumber) ||
        		GuaUtils.isSheng(this.yearNumber, act.number) ||
        		GuaUtils.isBihe(this.yearNumber, act.number)) {
        		// qxNumbers turns the entry's stored qx into the numbers quoted in the note. The
        		// comparison uses this list's own number, not the others.
        		newStr = "得财(数目易与" + GuaUtils.qxNumbers(act.qx) + "相关)";
        	}
        	
        	if (GuaUtils.isKe(this.yearNumber, act.number) ||
        			GuaUtils.isSheng(act.number, this.yearNumber)) {
        			newStr = "失财(数目易与" + GuaUtils.qxNumbers(act.qx) + "相关)";
        	}
        	return newStr;
    	}
    	
    	act = this.findLuckEntry(age, this.monthLuckList);
    	if (act != null) {
        	if (GuaUtils.isKe(act.number, this.monthNumber) ||
        		GuaUtils.isSheng(this.monthNumber, act.number) ||
        		GuaUtils.isBihe(this.monthNumber, act.number)) {
        		newStr = "得财(数目易与" + GuaUtils.qxNumbers(act.qx) + "相关)";
        	}
        	
        	if (GuaUtils.isKe(this.monthNumber, act.number) ||
        			GuaUtils.isSheng(act.number, this.monthNumber)) {
        			newStr = "失财(数目易与" + GuaUtils.qxNumbers(act.qx) + "相关)";
        	}
        	return newStr;
    	}

    	act = this.findLuckEntry(age, this.day11LuckList);
    	if (act != null) {
        	if (GuaUtils.isKe(act.number, this.day11Number) ||
        		GuaUtils.isSheng(this.day11Number, act.number) ||
        		GuaUtils.isBihe(this.day11Number, act.number)) {
        		newStr = "得财(数目易与" + GuaUtils.qxNumbers(act.qx) + "相关)";
        	}
        	
        	if (GuaUtils.isKe(this.day11Number, act.number) ||
        			GuaUtils.isSheng(act.number, this.day11Number)) {
        			newStr = "失财(数目易与" + GuaUtils.qxNumbers(act.qx) + "相关)";
        	}
        	return newStr;
    	}
    	
    	act = this.findLuckEntry(age, this.day22LuckList);
    	if (act != null) {
        	if (GuaUtils.isKe(act.number, this.day22Number) ||
        		GuaUtils.isSheng(this.day22Number, act.number) ||
        		GuaUtils.isBihe(this.day22Number, act.number)) {
        		newStr = "得财(数目易与" + GuaUtils.qxNumbers(act.qx) + "相关)";
        	}
        	
        	if (GuaUtils.isKe(this.day22Number, act.number) ||
        			GuaUtils.isSheng(act.number, this.day22Number)) {
        			newStr = "失财(数目易与" + GuaUtils.qxNumbers(act.qx) + "相关)";
        	}
        	return newStr;
    	}

    	
    	act = this.findLuckEntry(age, this.day33LuckList);
    	if (act != null) {
        	if (GuaUtils.isKe(act.number, this.day33Number) ||
        		GuaUtils.isSheng(this.day33Number, act.number) ||
        		GuaUtils.isBihe(this.day33Number, act.number)) {
        		newStr = "得财(数目易与" + GuaUtils.qxNumbers(act.qx) + "相关)";
        	}
        	
        	if (GuaUtils.isKe(this.day33Number, act.number) ||
        			GuaUtils.isSheng(act.number, this.day33Number)) {
        			newStr = "失财(数目易与" + GuaUtils.qxNumbers(act.qx) + "相关)";
        	}
        	return newStr;
    	}
    	
    	// The time list has no early return of its own. It falls through to the common return,
    	// which gives the same result.
    	act = this.findLuckEntry(age, this.timeLuckList);
    	if (act != null) {
        	if (GuaUtils.isKe(act.number, this.timeNumber) ||
        		GuaUtils.isSheng(this.timeNumber, act.number) ||
        		GuaUtils.isBihe(this.timeNumber, act.number)) {
        		newStr = "得财(数目易与" + GuaUtils.qxNumbers(act.qx) + "相关)";
        	}
        	
        	if (GuaUtils.isKe(this.timeNumber, act.number) ||
        		GuaUtils.isSheng(act.number, this.timeNumber)) {
        		newStr = "失财(数目易与" + GuaUtils.qxNumbers(act.qx) + "相关)";
        	}
    	}
    	
    	return newStr;
    }

    /**
     * Delegates to ChartChecker, passing this form, and returns its result unchanged.
     */
    public boolean isChartValid () {
        return new app.fortune.ChartChecker().check(this);
    }

	/**
	 * Tells whether any entry in the list has the given age. onCreate uses it to decide which
	 * range headers turn red.
	 */
	public final boolean hasLuckEntry (int age, ArrayList<LuckYear> luckList) {
		for (int i = 0; i < luckList.size(); i++) {
			if (age == luckList.get(i).age) {
				return true;
			}
		}
		return false;		
	}

    /**
     * Joins parts with a full-width comma and skips empty parts. For example, append("A"),
     * append("") and append("B") leave text as "A，B". It is an inner class, so it can only be
     * created from an instance of this activity.
     */
    public class TextJoiner {
        public String text = "";

        public TextJoiner() {
            this.text = "";
        }

        /**
         * A null argument throws NullPointerException at the length call, so callers pass only
         * strings that have been initialized, as fillAdvice does.
         */
        public void append(String text) {
            if (text.length() > 0) {
                if (this.text.length() > 0) {
                    this.text = this.text + "，" + text;
                }
                else {
                    this.text = text;
                }
            }
        }
    }
		
	/**
	 * Feeds one flow-year list to a ScrollGrid, one row per LuckYear. It keeps references to the
	 * list, the range's base number and the current age as given.
	 */
	public class LuckAdapter extends BaseAdapter {
		public ArrayList<LuckYear> luckList;
		public int baseElement = 0;
		public int age = 0;
		public Activity activity = null;
		
		public LuckAdapter(ArrayList<LuckYear> luckList, int baseElement, int age, Activity activity) {
			this.luckList = luckList;
			this.baseElement = baseElement;
			this.age = age;
			this.activity = activity;
		}
		
		@Override
		public int getCount() {
			// The row count follows the list size at the time of the call, so an empty list gives
			// an empty grid.
			return luckList.size();
		}
		

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}


		@Override
		public View getView(int position, View convertView,
				ViewGroup parent) {
			// A fresh row is inflated for every call, with no parent and ignoring convertView.
			// Each row therefore starts with the layout's default colors before the age check.
			View v = activity.getLayoutInflater().inflate(R.layout.sanjiaoliuyear_item, null);
			
	        TextView ageTv = (TextView)v.findViewById(R.id.sjly_age_tv);
	        TextView lyNameTv = (TextView)v.findViewById(R.id.sjly_lyname_tv);
	        TextView numberTv = (TextView)v.findViewById(R.id.sjly_number_tv);
	        TextView qxNumberTv = (TextView)v.findViewById(R.id.sjly_qx_tv);
	        
	        final LuckYear act = luckList.get(position);
	        
	        // ageTv shows the entry's wuxing in parentheses, not the age. The age shows only
	        // through the red highlight.
	        ageTv.setText("(" + act.wuxing + ")");
	        lyNameTv.setText(act.name);
	        // Shows the base number and the entry's number, so a base of 3 with an entry number of
	        // 7 displays as 3-7.
	        numberTv.setText("" + this.baseElement + "-" + act.number);
	        qxNumberTv.setText(act.qx);
	        // Only the row for the current age is drawn red. Since ranges hold consecutive ages,
	        // at most one row per grid matches.
	        if (act.age == this.age) {
	        	ageTv.setTextColor(Color.rgb(240, 10, 10));
	        	lyNameTv.setTextColor(Color.rgb(240, 10, 10));
	        	numberTv.setTextColor(Color.rgb(240, 10, 10));
	        	qxNumberTv.setTextColor(Color.rgb(240, 10, 10));
	        }
	        
			return v;
		}
    }

}
