/*
 * Turns one Gregorian date and time into four sexagenary pillars (year, month, day, hour) by
 * comparing millisecond instants with solar-term tables for the previous, current and next year.
 * It then builds a list of ten-year periods from how far the date lies from its term boundary. The
 * constructor only stores the inputs, and computeCalendar drives every other step in a fixed
 * order: term tables, year, month window, pillars, static publishing, period building, locating
 * the present period, then computeMonthNames. The builder methods read fields that computeCalendar
 * has already set, and they append to the shared periods list. Results live in public fields and
 * are also copied into static fields of AppConfig, ZwPrefs and FortuneReport.
 */
package app.lunar.calendar;

import android.util.Log;

import app.config.AppConfig;
import app.fortune.FortuneReport;
import app.fortune.SessionUtils;
import app.util.StringUtils;
import app.zw.ui.ZwPrefs;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * Holds the state of one calculation. periods only ever gains entries here, so each instance is
 * meant for a single computeCalendar call; a second call would append another full set of periods.
 */
public class LunarCalendar {
	public int year = 0;
	public int month = 0;
	public int day = 0;
	public int minute = 0;
	public int hour = 0;
	/**
	 * Comes from findYearSegment: year - 1 before entry 21 of the previous year's term list, year
	 * + 1 from entry 21 of the current list onward, otherwise year.
	 */
	public int ganzhiYear = 0;// 按节气划分所属的年份
	public String yearGanzhi = "";
	public String monthGanzhi = "";
	public String dayGanzhi = "";
	public String hourGanzhi = "";//时辰干支
	public String stem = "";//日干
	public String zodiacAnimal = "";//生肖
	/**
	 * Whole days from termStartMillis to dateMillis, truncated toward zero; ZwPrefs receives this
	 * value plus one.
	 */
	public int daysInTerm = 0;  // 距离当前节的开始时间的天数
	/**
	 * Index in the sixty-entry cycle, found by moving dayCycleStart forward by yearOffset and
	 * reducing modulo 60; each ten-year block counts on from it.
	 */
	public int dayCycleIndex = 0;
	/**
	 * Index of yearGanzhi in CalendarTables.ganzhi, set by the period builders; the entries of the
	 * first, partial period count on from it.
	 */
	public int dayCycleStart = 0;
	/**
	 * Equal to ganzhiYear + yearOffset; the first ten-year period starts here, and the partial
	 * first period covers the years before it.
	 */
	public int luckStartYear = 0;
	public int yearOffset = 0;
	/**
	 * Index of monthGanzhi in the sixty-entry cycle; the ganzhi of each ten-year period is derived
	 * from it.
	 */
	public int monthCycleIndex = 0;
	public int solarMonthOffset = 0;// 节气月份，1~12
	// 节气时间 毫秒
	public long term21Time = 0L;
	public long term3Time = 0L;
	public long term9Time = 0L;
	public long term15Time = 0L;

	public long term0Time = 0L;
	public long term12Time = 0L;
	public long term6Time = 0L;
	public long term18Time = 0L;
	/**
	 * Parsed in GMT, so day counts made by dividing by 86400000 line up with whole GMT days.
	 */
	public long dateMillis = 0L;// 当前日期时间 毫秒数
	/**
	 * Both bounds are rewritten by every step of findMonthSegment; after a match they hold the
	 * half-open window [start, end) that contains the instant tested.
	 */
	public long termStartMillis = 0L;// 当前所处的节的开始时间 毫秒
	public long termEndMillis = 0L;// 当前所处的节的结束时间 毫秒
	/**
	 * Only read when hour is 23; it decides whether the day pillar moves to the next day.
	 */
	public boolean useLateZi = false;
	/**
	 * Set as a side effect of findMonthSegment; computeCalendar copies it to AppConfig and
	 * ZwPrefs.
	 */
	public String lunarMonthName = null;
	public String lunarDayName = null;
	// 节气表
	public List<SolarTerm> currentYearTerms = null;// 阳历year的节气列表
	public List<SolarTerm> previousYearTerms = null;// 阳历year - 1的节气列表
	public List<SolarTerm> nextYearTerms = null; // 阳历year + 1的节气列表
	/**
	 * Overwritten on every solarTermMillis call; it holds the table of the year asked for last.
	 */
	public List<SolarTerm> monthTerms = null;
	/**
	 * Sexagenary year of the device's current time, computed after periods are built with term
	 * lists reloaded for the current year.
	 */
	public int currentYearIndex = 0;
	/**
	 * Month segment (1 to 12) of the device's current time; getPeriodIndex returns it unless leap
	 * is set.
	 */
	public int currentDayIndex = 0;
	/**
	 * Read from Calendar.getInstance(), which uses the device's default time zone, unlike the GMT
	 * parsing of the input date.
	 */
	public int currentCalYear = 0;
	public int currentMonth = 0;
	public int currentDay = 0;
	public int currentHour = 0;
	public int currentMinute = 0;
	public TermTable termTable = new TermTable();
	/**
	 * Day part of the distance from the term boundary after the builders carry it; kept in 0 to 29
	 * and passed to solarTermMillis as a day count.
	 */
	public int dayInMonth = 0;
	/**
	 * Takes part in choosing a period builder together with the parity of the year stem, and in
	 * fillStemNames chooses between its two loops.
	 */
	public int calcMode = 1;
	/**
	 * Number of whole 360-unit blocks in the 12-minute count of the builders, where each block
	 * counts as one year.
	 */
	public int cycleYears = 0;
	public long baseMillis = 0L;//基准日期，毫秒数
	public String specialTag = "";// 特别标记



	/**
	 * One-based day count from prevTermStart, set only when the date lies before termEndTime;
	 * otherwise zero.
	 */
	public int daysSincePrevTerm = 0;
	/**
	 * One-based day count from termEndTime; when non-zero it takes precedence as the day offset
	 * for the month text.
	 */
	public int daysSinceTermEnd = 0;
	public Date baseDate = null;
	public Date startDate = null;
	/**
	 * Left at 0 when the year is before 1901, because the lunar conversion is skipped then.
	 */
	public int baseLunarYear = 0;
	public int baseLunarMonth = 0;
	/**
	 * Raw year, month and day split of the 12-minute count, saved before the builders add carries
	 * and offsets.
	 */
	public int periodYear = 0;
	public int periodMonth = 0;
	public int periodDay = 0;
	/**
	 * Set when the device's current time lies past one further step after the last period start;
	 * currentPeriodIndex is then forced to 1.
	 */
	public boolean leap = false;
	public String currentPeriodName = null;
	/**
	 * Stays -1 until computeCalendar locates the present period; it becomes 0 if no later period
	 * has started yet.
	 */
	public int currentPeriodIndex = -1;
	/**
	 * Each entry's days hold consecutive year numbers (startDay + n), not calendar days, paired
	 * with one ganzhi each.
	 */
	public ArrayList<SolarPeriod> periods = new ArrayList<>();
	/**
	 * Filled by computeMonthNames, which counts backward through the branches starting from the
	 * branch of monthGanzhiText.
	 */
	public String[] reversedBranches = {"", "", "", "", "", "", "", "", "", "", "", ""};
	/**
	 * Filled by computeMonthNames, which counts forward through the branches starting from the
	 * year branch.
	 */
	public String[] monthBranches = {"", "", "", "", "", "", "", "", "", "", "", ""};
	public String ganzhiString = "";
	public String dayGanzhiText = "";
	public String monthGanzhiText = "";
	/**
	 * This field and the next six are chosen by solarMonthOffset in computeCalendar; each ends up
	 * with the four surrounding term instants and three labels of the current month.
	 */
	public long prevTermStart = 0L;
	public String monthSign = "";
	public long termStartAlt = 0L;
	public String lunarMonthLabel = "";
	public long termEndAlt = 0L;
	public String nextMonthName = "";
	public long termEndTime = 0L;
	public String monthBranchName = "";
	/**
	 * False for years before 1901, where no lunar conversion is done and the lunar-month choice of
	 * monthMode falls back to the solar-term month.
	 */
	public boolean supportsYear = true;


	/**
	 * Number of ten-year periods built after the optional first, partial one.
	 */
	public int termCount = 10;
	/**
	 * Month index 0 to 11 produced by the builders; it selects the term entry in solarTermMillis
	 * and the label in getMonthName.
	 */
	public int lunarMonth = 0;
	public String dayStem = "";



	/**
	 * Only stores the raw inputs and, from 1901 onward, the lunar year and month of the date;
	 * every pillar stays unset until computeCalendar runs.
	 */
	public LunarCalendar(int y, int m, int d, int h, int min, int calcMode) {
		leap = false;
		year = y;
		month = m;
		day = d;
		hour = h;
		minute = min;
		this.calcMode = calcMode;
		specialTag = "";

		// 1901年起可进行阴阳历转换
		if (y >= 1901) {
			supportsYear = true;
			// 将当前阳历日期转换成农历日期
			LunarDate ld = LunarConverter.toLunar(y, m, d);
			baseLunarYear = ld.lunarYear;
			baseLunarMonth = ld.lunarMonth;
		} else {
			supportsYear = false;
		}

	}

	/**
	 * 按基准计算10个干支
	 *
	 * @param anchor 起始值
	 * @param targets 输出的干支数组
	 */
	public final void fillStemNames(int anchor, String[] targets) {
		// Writes ten names from the sixty-entry cycle into targets. It leaves targets untouched
		// when anchor precedes ganzhiYear. With calcMode 1 it skips a null array; otherwise it
		// needs exactly ten slots. The start index comes from CalendarTables.indexOfGanzhi and the
		// offset from anchor - ganzhiYear reduced modulo 60.
		String[] ganzhi = CalendarTables.ganzhi;
		int idx;
		int cnt;
		if ((calcMode == 1)) {
			idx = CalendarTables.indexOfGanzhi("");
			cnt = anchor - this.ganzhiYear;// 相差数
			if (cnt < 0) { // 出正常范围
				return;
			}
			if (targets != null) {
				// Reducing the offset modulo 60 keeps it inside one cycle, e.g. an anchor 125
				// years after ganzhiYear gives seed 5.
				int seed = cnt % 60;// 60取余
				for (int i = 0; i < 10; i++) {
					cnt = StringUtils.cycleIndex(idx, seed, i, 60);
					targets[i] = ganzhi[cnt];
				}
			}
			return;
		}

		idx = CalendarTables.indexOfGanzhi("");
		cnt = anchor - this.ganzhiYear;// 相差数
		if (cnt < 0) {// 出正常范围
			return;
		}

		// Any other length returns without writing, so a caller sees its array unchanged.
		if (targets.length != 10) { // 检查数据是否异常
			return;
		}
		int temp = cnt % 60;
		for (int i = 0; i < 10; i++) {
			// temp goes up by one on each pass, so it is reduced again here to wrap from 59 back
			// to 0 within the ten steps.
			temp %= 60;

			targets[i] = ganzhi[StringUtils.cycleIndexFrom(60, temp, idx, 60)];
			temp++;
		}
	}

	/**
	 * 计算12个地支顺序以及每个周期的对应地支
	 */
	public final void computeMonthNames() {
		int yearIdx;

		// The second character of yearGanzhi is the year branch; the loop stops at its position in
		// CalendarTables.branches, or at 12 if it is absent.
		String tmp = yearGanzhi.substring(1, 2);
		for (yearIdx = 0; yearIdx < 12 && !CalendarTables.branches[yearIdx].equals(tmp); yearIdx++) {
		}
		// 正序
		if (yearIdx < 12) {
			// Rotates the branches so that entry 0 is the year branch; e.g. a year branch at
			// position 3 gives entries 3, 4, …, 11, 0, 1, 2. If the branch is absent, the previous
			// contents stay.
			for (int i = 0; i < 12; i++) {
				monthBranches[i] = CalendarTables.branches[((i + yearIdx) % 12)];
			}
		}
		int sz;
		String curr;

		for (int j = 0; j < periods.size(); j++) {
			// monthGanzhiText is read again for every period, but nothing in the loop changes it,
			// so every pass builds the same reversed order.
			curr = this.monthGanzhiText;
			String tail = curr.length() == 2 ? curr.substring(1, 2) : "";
			if (curr.length() != 1) {
				curr = tail;
			}
			int idx;
			for (idx = 0; idx < 12 && !CalendarTables.branches[idx].equals(curr); idx++) {
			}
			// 倒序
			if (idx < 12) {
				// Counts backward from the month-text branch; e.g. position 3 gives entries 3, 2,
				// 1, 0, 11, 10 and so on.
				for (int i = 0; i < 12; i++) {
					this.reversedBranches[i] = CalendarTables.branches[((idx + 12 - i) % 12)];
				}
			}
			sz = this.periods.get(j).days.size();
			// Looks at no more than ten entries, matching the ten slots of branchNames. Each
			// entry's branch is looked up in monthBranches, and the entry at the same position of
			// reversedBranches is taken.
			for (int i = 0; (i < sz) && (i < 10); i++) {
				String dayGZ = this.periods.get(j).days.get(i).ganzhi;
				String branch = dayGZ.length() == 2 ? dayGZ.substring(1, 2) : "";
				int m;
				for (m = 0; m < 12 && !this.monthBranches[m].equals(branch); m++) {
				}
				// A branch missing from monthBranches stores an empty name instead of failing.
				String monthGZ = (m >= 12) ? "" : this.reversedBranches[m];
				this.periods.get(j).branchNames[i] = monthGZ;
			}
		}

	}

	/**
	 * Runs the whole calculation and returns false at the first step that fails. Fields already
	 * written stay in place when it does. The steps, in order: parse the input, load the term
	 * lists, find the year and month, compute the four pillars, publish them to static fields,
	 * build the periods, then reload the term lists for the device's current date to find the
	 * present period. Anything that needs the tables for the birth year must come before that
	 * reload.
	 */
	public boolean computeCalendar() {
		SimpleDateFormat formatter;

		formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// GMT parsing keeps both instants free of the device time zone, so their difference splits
		// into exact 86400000 ms days.
		formatter.setTimeZone(TimeZone.getTimeZone("GMT"));

		String timeS;
		String monthText = "" + month;
		String monthS = month < 10 ? StringUtils.newBuilder("").append(month).toString() : monthText;
		String dayText = StringUtils.newBuilder("").append(day).toString();
		String dayS = day < 10 ? StringUtils.newBuilder("").append(day).toString() : dayText;
		String hourText = StringUtils.newBuilder("").append(hour).toString();
		String hourS = hour < 10 ? StringUtils.newBuilder("").append(hour).toString() : hourText;
		String minuteText = StringUtils.newBuilder("").append(minute).toString();
		String minuteS = minute < 10 ? StringUtils.newBuilder("").append(minute).toString() : minuteText;
		timeS = StringUtils.appendAndBuild(new StringBuilder().append(year).append("-").append(monthS).append("-")
				.append(dayS).append(" ").append(hourS).append(":"), minuteS, "");

		try {
			this.startDate = formatter.parse(timeS);

			this.baseDate = formatter.parse("");
			// Reference instant from which the day pillar count is measured.
			this.baseMillis = this.baseDate.getTime();
			// 当前日期时间的毫秒数
			this.dateMillis = this.startDate.getTime();

		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}

		// findYearSegment and findMonthSegment both read previousYearTerms and currentYearTerms,
		// so the lists must be loaded first.
		if (!loadTermLists(this.year)) {
			return false;
		}

		this.ganzhiYear = findYearSegment(this.year, this.dateMillis);

		if (this.ganzhiYear == -1) {
			return false;
		}

		// Year 1804 maps to cycle index 0. For example 1810 gives 6, and 1864 gives 60, which
		// reduces to 0. A negative value is handled from its absolute value: 1800 gives -4 and
		// then 60 - 4 = 56.
		int index = this.ganzhiYear - 1804;

		if (index < 0) { // 先取绝对值的余数，再反向计算
			index = 60 - Math.abs(index) % 60;
		}

		// Also needed after the negative branch, because a gap that is an exact multiple of 60
		// gives 60 - 0 = 60 there.
		index %= 60;
		this.yearGanzhi = CalendarTables.ganzhi[index];

		if (this.yearGanzhi == null) {
			return false;
		}

		this.zodiacAnimal = CalendarTables.zodiacOf(this.yearGanzhi);
		//判断所属的月份数
		this.solarMonthOffset = findMonthSegment(dateMillis);

		if (solarMonthOffset <= 0) {
			return false;
		}
		// True when ganzhiYear is the previous year, that is, when the date lies before entry 21
		// of the previous year's list; months 11 and 12 then read the previous year's table.
		boolean isNextYear = year > ganzhiYear;
		this.lunarMonthLabel = "";
		this.monthBranchName = "";
		this.termStartAlt = 0;
		this.termEndTime = 0;
		this.monthSign = "";
		this.prevTermStart = 0;
		this.nextMonthName = "";
		this.termEndAlt = 0;
		// Each case takes four consecutive term instants around its month: prevTermStart,
		// termStartAlt, termEndTime, termEndAlt. For months 3 to 10 they are current-year entries
		// 2k-6 to 2k-3; e.g. month 5 uses 4, 5, 6 and 7. Month 1 uses previous-year entries 20 to
		// 23. Month 2 uses previous 22 and 23, then current 0 and 1. monthSign is
		// monthBranchNames[k-2], which wraps to 11 for month 1.
		if (this.solarMonthOffset == 1) {

			this.lunarMonthLabel = CalendarTables.monthNames[(this.solarMonthOffset - 1)];
			this.monthBranchName = CalendarTables.monthBranchNames[(this.solarMonthOffset - 1)];
			this.termStartAlt =
					this.previousYearTerms.get(21).date.getTime();
			this.termEndTime =
					this.previousYearTerms.get(22).date.getTime();

			this.nextMonthName = CalendarTables.monthNames[this.solarMonthOffset];
			this.termEndAlt = this.previousYearTerms.get(23).date
					.getTime();
			this.prevTermStart = this.previousYearTerms.get(20).date
					.getTime();
			this.monthSign = CalendarTables.monthBranchNames[11];
		}

		if (this.solarMonthOffset == 2) {
			this.lunarMonthLabel = CalendarTables.monthNames[(this.solarMonthOffset - 1)];
			this.monthBranchName = CalendarTables.monthBranchNames[(this.solarMonthOffset - 1)];

			this.termStartAlt = this.previousYearTerms.get(23).date.getTime();
			this.termEndTime = this.currentYearTerms.get(0).date.getTime();
			this.nextMonthName = CalendarTables.monthNames[this.solarMonthOffset];
			this.termEndAlt = this.currentYearTerms.get(1).date.getTime();
			this.prevTermStart = this.previousYearTerms.get(22).date.getTime();
			this.monthSign = CalendarTables.monthBranchNames[0];
		}

		if (this.solarMonthOffset == 3) {
			this.lunarMonthLabel = CalendarTables.monthNames[(this.solarMonthOffset - 1)];
			this.monthBranchName = CalendarTables.monthBranchNames[(this.solarMonthOffset - 1)];
			this.termStartAlt = this.currentYearTerms.get(1).date.getTime();
			this.termEndTime = this.currentYearTerms.get(2).date.getTime();
			this.prevTermStart = this.currentYearTerms.get(0).date.getTime();
			this.monthSign = CalendarTables.monthBranchNames[1];
			this.nextMonthName = CalendarTables.monthNames[this.solarMonthOffset];
			this.termEndAlt = this.currentYearTerms.get(3).date.getTime();

		}

		if (this.solarMonthOffset == 4) {
			this.lunarMonthLabel = CalendarTables.monthNames[(this.solarMonthOffset - 1)];
			this.monthBranchName = CalendarTables.monthBranchNames[(this.solarMonthOffset - 1)];
			this.termStartAlt = this.currentYearTerms.get(3).date.getTime();
			this.termEndTime = this.currentYearTerms.get(4).date.getTime();
			this.prevTermStart = this.currentYearTerms.get(2).date.getTime();
			this.monthSign = CalendarTables.monthBranchNames[2];
			this.nextMonthName = CalendarTables.monthNames[this.solarMonthOffset];
			this.termEndAlt = this.currentYearTerms.get(5).date.getTime();
		}

		if (this.solarMonthOffset == 5) {
			this.lunarMonthLabel = CalendarTables.monthNames[(this.solarMonthOffset - 1)];
			this.monthBranchName = CalendarTables.monthBranchNames[(this.solarMonthOffset - 1)];
			this.termStartAlt = this.currentYearTerms.get(5).date.getTime();
			this.termEndTime = this.currentYearTerms.get(6).date.getTime();
			this.prevTermStart = this.currentYearTerms.get(4).date.getTime();
			this.monthSign = CalendarTables.monthBranchNames[3];
			this.nextMonthName = CalendarTables.monthNames[this.solarMonthOffset];
			this.termEndAlt = this.currentYearTerms.get(7).date.getTime();
		}

		if (this.solarMonthOffset == 6) {
			this.lunarMonthLabel = CalendarTables.monthNames[(this.solarMonthOffset - 1)];
			this.monthBranchName = CalendarTables.monthBranchNames[(this.solarMonthOffset - 1)];
			this.termStartAlt = this.currentYearTerms.get(7).date.getTime();
			this.termEndTime = this.currentYearTerms.get(8).date.getTime();
			this.prevTermStart = this.currentYearTerms.get(6).date.getTime();
			this.monthSign = CalendarTables.monthBranchNames[4];
			this.nextMonthName = CalendarTables.monthNames[this.solarMonthOffset];
			this.termEndAlt = this.currentYearTerms.get(9).date.getTime();
		}

		if (this.solarMonthOffset == 7) {
			this.lunarMonthLabel = CalendarTables.monthNames[(this.solarMonthOffset - 1)];
			this.monthBranchName = CalendarTables.monthBranchNames[(this.solarMonthOffset - 1)];
			this.termStartAlt = this.currentYearTerms.get(9).date.getTime();
			this.termEndTime = this.currentYearTerms.get(10).date.getTime();
			this.prevTermStart = this.currentYearTerms.get(8).date.getTime();
			this.monthSign = CalendarTables.monthBranchNames[5];
			this.nextMonthName = CalendarTables.monthNames[this.solarMonthOffset];
			this.termEndAlt = this.currentYearTerms.get(11).date.getTime();
		}

		if (this.solarMonthOffset == 8) {
			this.lunarMonthLabel = CalendarTables.monthNames[(this.solarMonthOffset - 1)];
			this.monthBranchName = CalendarTables.monthBranchNames[(this.solarMonthOffset - 1)];
			this.termStartAlt = this.currentYearTerms.get(11).date.getTime();
			this.termEndTime = this.currentYearTerms.get(12).date.getTime();
			this.prevTermStart = this.currentYearTerms.get(10).date.getTime();
			this.monthSign = CalendarTables.monthBranchNames[6];
			this.nextMonthName = CalendarTables.monthNames[this.solarMonthOffset];
			this.termEndAlt = this.currentYearTerms.get(13).date.getTime();
		}

		if (this.solarMonthOffset == 9) {
			this.lunarMonthLabel = CalendarTables.monthNames[(this.solarMonthOffset - 1)];
			this.monthBranchName = CalendarTables.monthBranchNames[(this.solarMonthOffset - 1)];
			this.termStartAlt = this.currentYearTerms.get(13).date.getTime();
			this.termEndTime = this.currentYearTerms.get(14).date.getTime();
			this.prevTermStart = this.currentYearTerms.get(12).date.getTime();
			this.monthSign = CalendarTables.monthBranchNames[7];
			this.nextMonthName = CalendarTables.monthNames[this.solarMonthOffset];
			this.termEndAlt = this.currentYearTerms.get(15).date.getTime();
		}

		if (this.solarMonthOffset == 10) {
			this.lunarMonthLabel = CalendarTables.monthNames[(this.solarMonthOffset - 1)];
			this.monthBranchName = CalendarTables.monthBranchNames[(this.solarMonthOffset - 1)];
			this.termStartAlt = this.currentYearTerms.get(15).date.getTime();
			this.termEndTime = this.currentYearTerms.get(16).date.getTime();
			this.prevTermStart = this.currentYearTerms.get(14).date.getTime();
			this.monthSign = CalendarTables.monthBranchNames[8];
			this.nextMonthName = CalendarTables.monthNames[this.solarMonthOffset];
			this.termEndAlt = this.currentYearTerms.get(17).date.getTime();
		}

		if (this.solarMonthOffset == 11) {
			this.lunarMonthLabel = CalendarTables.monthNames[(this.solarMonthOffset - 1)];
			this.monthBranchName = CalendarTables.monthBranchNames[(this.solarMonthOffset - 1)];
			// Same entries 16 to 19 as in month 11 of the current year, but from the previous
			// year's list when the ganzhi year is the earlier one.
			if (isNextYear) {
				this.termStartAlt = this.previousYearTerms.get(17)
						.date.getTime();
				this.termEndTime = this.previousYearTerms.get(18)
						.date.getTime();
				this.prevTermStart = this.previousYearTerms.get(16)
						.date.getTime();
				this.monthSign = CalendarTables.monthBranchNames[9];
				this.nextMonthName = CalendarTables.monthNames[this.solarMonthOffset];
				this.termEndAlt = this.previousYearTerms.get(19)
						.date.getTime();
			} else {
				this.termStartAlt = this.currentYearTerms.get(17)
						.date.getTime();
				this.termEndTime = this.currentYearTerms.get(18)
						.date.getTime();
				this.prevTermStart = this.currentYearTerms.get(16)
						.date.getTime();
				this.monthSign = CalendarTables.monthBranchNames[9];
				this.nextMonthName = CalendarTables.monthNames[this.solarMonthOffset];
				this.termEndAlt = this.currentYearTerms.get(19)
						.date.getTime();
			}
		}

		if (this.solarMonthOffset == 12) {
			this.lunarMonthLabel = CalendarTables.monthNames[(this.solarMonthOffset - 1)];
			this.monthBranchName = CalendarTables.monthBranchNames[(this.solarMonthOffset - 1)];
			if (isNextYear) {
				this.termStartAlt = this.previousYearTerms.get(19)
						.date.getTime();
				this.termEndTime = this.previousYearTerms.get(20)
						.date.getTime();
				this.prevTermStart = this.previousYearTerms.get(18)
						.date.getTime();
				this.monthSign = CalendarTables.monthBranchNames[10];
				// Month 12 wraps nextMonthName back to the first label instead of reading
				// monthNames[12].
				this.nextMonthName = CalendarTables.monthNames[0];
				this.termEndAlt = this.previousYearTerms.get(21)
						.date.getTime();
			} else {
				this.termStartAlt = this.currentYearTerms.get(19)
						.date.getTime();
				this.termEndTime = this.currentYearTerms.get(20)
						.date.getTime();
				this.prevTermStart = this.currentYearTerms.get(18)
						.date.getTime();
				this.monthSign = CalendarTables.monthBranchNames[10];
				this.nextMonthName = CalendarTables.monthNames[0];
				this.termEndAlt = this.currentYearTerms.get(21)
						.date.getTime();
			}
		}


		this.daysSincePrevTerm = 0;
		this.daysSinceTermEnd = 0;

		// Only one of the two counts becomes non-zero. For example, a date 2.5 days after
		// termEndTime truncates to 2 and gives daysSinceTermEnd 3. A date before prevTermStart
		// leaves both counts at zero.
		if (this.dateMillis >= this.termEndTime) {
			this.daysSinceTermEnd = ((int) ((this.dateMillis - this.termEndTime) / 86400000L));
			this.daysSinceTermEnd += 1;
		} else if (this.dateMillis >= this.prevTermStart) {
			this.daysSincePrevTerm = ((int) ((this.dateMillis - this.prevTermStart) / 86400000L));
			this.daysSincePrevTerm += 1;
		}

		int monthIdx = this.solarMonthOffset;

		// 按年干选择月干支表
		String[] tablePtr = null;
		// The year stem chooses one of five month tables, with two stems sharing each table. An
		// unmatched stem leaves tablePtr null, which ends the calculation with false.
		String tmp = yearGanzhi.substring(0, 1);
		if (tmp.equals("") || tmp.equals("")) {
			tablePtr = CalendarTables.monthGanzhiFirst;
		} else if (tmp.equals("") || tmp.equals("")) {
			tablePtr = CalendarTables.monthGanzhiSecond;
		} else if (tmp.equals("") || tmp.equals("")) {
			tablePtr = CalendarTables.monthGanzhiThird;
		} else if (tmp.equals("") || tmp.equals("")) {
			tablePtr = CalendarTables.monthGanzhiFourth;
		} else if (tmp.equals("") || tmp.equals("")) {
			tablePtr = CalendarTables.monthGanzhiFifth;
		}



		// solarMonthOffset runs from 1 to 12, so subtracting one turns it into a table index.
		this.monthGanzhi = tablePtr == null ? null : tablePtr[(monthIdx - 1)];
		if (this.monthGanzhi == null) {
			return false;
		}

		// 计算干支纪日
		long diffDays = this.dateMillis - this.baseMillis;
		int dayIdx = (40 + ((!(diffDays >= 0)) ? 60 - Math.abs(
				(int) ((diffDays - 86400000) / 86400000)) % 60
				: (int) (diffDays / 86400000))) % 60;

		String dayGZ = CalendarTables.ganzhi[dayIdx];
		this.dayGanzhi = dayGZ;

		if (this.dayGanzhi == null) {
			return false;
		}

		// At hour 23 the hour pillar comes from the next day's pillar with slot 0. Without
		// useLateZi the day pillar also moves forward. With useLateZi the result depends on
		// specialTag, and a minute above 40 moves the day pillar forward.
		if (this.hour == 23) { // 子时
			int idx = CalendarTables.indexOfGanzhi(dayGZ);

			if (idx < 0) {
				return false;
			}
			// Going past index 59 wraps to 0, so the day after the last cycle entry is the first.
			idx = (idx + 1) % 60;
			dayGZ = CalendarTables.ganzhi[idx];
			this.hourGanzhi = lookupByHour(dayGZ, 0);

			if (this.hourGanzhi == null) {
				return false;
			}
			if (!this.useLateZi) {
				this.dayGanzhi = dayGZ;
			} else {

				if (this.specialTag.equals("")) {
					if (this.minute > 40) {
						this.dayGanzhi = dayGZ;
					} else {
						this.hourGanzhi = lookupByHour(this.dayGanzhi, 0);
					}
				}
				if (this.specialTag.equals("")) {
					this.hourGanzhi = lookupByHour(this.dayGanzhi, 0);
				}
			}
		} else {// 其他时辰
			// lookupByHour returns null for a day stem not found in its five tables, which ends
			// the calculation.
			this.hourGanzhi = lookupByHour(dayGZ, this.hour);
			if (this.hourGanzhi == null) {
				return false;
			}
		}
		this.stem = this.dayGanzhi.substring(0, 1);
		// Integer division truncates, so anything under a full day after termStartMillis counts as
		// day 0.
		daysInTerm = (int) ((this.dateMillis - this.termStartMillis) / (1000 * 3600 * 24));

		// These static fields are shared across the app and are overwritten by every
		// computeCalendar call.
		AppConfig.termName = this.lunarMonthName;
		AppConfig.yearPillar = this.yearGanzhi;
		AppConfig.monthPillar = this.monthGanzhi;
		AppConfig.dayPillar = this.dayGanzhi;
		AppConfig.hourPillar = this.hourGanzhi;
		AppConfig.dayStem = this.dayGanzhi.substring(0, 1);
		AppConfig.zodiac = this.zodiacAnimal;
		AppConfig.ganzhiYear = ganzhiYear;

		ZwPrefs.termName = this.lunarMonthName;
		ZwPrefs.termDay = daysInTerm + 1;
		ZwPrefs.termMonth = this.solarMonthOffset;
		// Takes four term instants (previous-year entry 21, current-year entries 3, 9 and 15), and
		// four more below, for FortuneReport.
		term21Time = previousYearTerms.get(21).date.getTime();// 时间转成毫秒数
		term3Time = currentYearTerms.get(3).date.getTime();
		term9Time = currentYearTerms.get(9).date.getTime();
		term15Time = currentYearTerms.get(15).date.getTime();
		FortuneReport.rangeStart = term21Time;
		FortuneReport.rangeEnd = term3Time;
		FortuneReport.rangeMid = term9Time;
		FortuneReport.rangeSpan = term15Time;
		FortuneReport.birthYear = this.year;
		FortuneReport.birthMonth = this.month;
		FortuneReport.birthDay = this.day;
		FortuneReport.baseValue = dateMillis;

		term0Time = currentYearTerms.get(0).date.getTime();// 时间转成毫秒数
		term12Time = currentYearTerms.get(12).date.getTime();
		term6Time = currentYearTerms.get(6).date.getTime();
		term18Time = currentYearTerms.get(18).date.getTime();
		FortuneReport.altStart = term0Time;
		FortuneReport.altEnd = term12Time;
		FortuneReport.altMid = term6Time;
		FortuneReport.altSpan = term18Time;

		periodYear = 0;
		periodMonth = 0;
		periodDay = 0;
		int stemIdx = 0;
		tmp = this.yearGanzhi.substring(0, 1);
		while (stemIdx < 10 && !CalendarTables.stems[stemIdx].equals(tmp)) stemIdx++;
		// Even stem positions give 1 and odd ones give 0; e.g. position 0 gives (0 + 1) % 2 = 1,
		// and position 3 gives 0. A missing stem gives -1.
		int rem = stemIdx < 10 ? ((stemIdx + 1) % 2) : -1;

		if (rem == -1) {
			return false;
		}

		// With calcMode 1 and rem 1, or any other calcMode and rem not 1, a builder that counts
		// forward to termEndMillis is chosen (buildPeriodsLate, buildPeriodsFlagAlt or
		// buildPeriodsCycle). The other cases choose one that counts back to termStartMillis
		// (buildPeriods, buildPeriodsFlag or buildPeriodsAlt). luckMode "anql" or blank selects
		// buildPeriodsCycle or buildPeriods, and "as_simple" selects a Flag variant with tag
		// false.
		boolean built;
		if (calcMode == 1) {
			boolean flag = SessionUtils.luckMode.equals("anql");
			if (rem == 1) {
				if (!flag && SessionUtils.luckMode.length() >= 1) {
					if (SessionUtils.luckMode.equals("")) {
						built = buildPeriodsLate();
					} else if (SessionUtils.luckMode.equals("as_simple")) {
						built = buildPeriodsFlagAlt(false);
					} else if (SessionUtils.luckMode.equals("")) {
						built = buildPeriodsFlagAlt(true);
					} else {
						built = buildPeriodsCycle();
					}
				} else {
					built = buildPeriodsCycle();
				}
			} else if (flag || SessionUtils.luckMode.length() < 1) {
				built = buildPeriods();
			} else if (!SessionUtils.luckMode.equals("")) {
				if (SessionUtils.luckMode.equals("as_simple")) {
					built = buildPeriodsFlag(false);
				} else if (SessionUtils.luckMode.equals("")) {
					built = buildPeriodsFlag(true);
				} else {
					built = buildPeriods();
				}
			} else {
				built = buildPeriodsAlt();
			}
		} else {
			boolean flag = SessionUtils.luckMode.equals("anql");
			if (rem != 1) {
				if (!flag && SessionUtils.luckMode.length() >= 1) {
					if (SessionUtils.luckMode.equals("")) {
						built = buildPeriodsLate();
					} else if (SessionUtils.luckMode.equals("as_simple")) {
						built = buildPeriodsFlagAlt(false);
					} else if (SessionUtils.luckMode.equals("")) {
						built = buildPeriodsFlagAlt(true);
					} else {
						built = buildPeriodsCycle();
					}
				} else {
					built = buildPeriodsCycle();
				}
			} else if (flag || SessionUtils.luckMode.length() < 1) {
				built = buildPeriods();
			} else if (!SessionUtils.luckMode.equals("")) {
				if (SessionUtils.luckMode.equals("as_simple")) {
					built = buildPeriodsFlag(false);
				} else if (SessionUtils.luckMode.equals("")) {
					built = buildPeriodsFlag(true);
				} else {
					built = buildPeriods();
				}
			} else {
				built = buildPeriodsAlt();
			}
		}
		if (!built) {
			return false;
		}


		// From here the term lists, termStartMillis and termEndMillis describe the device's
		// current time, not the input date.
		long currentMillis = System.currentTimeMillis();
		Calendar cal = Calendar.getInstance();
		this.currentCalYear = cal.get(Calendar.YEAR);
		this.currentMonth = (cal.get(Calendar.MONTH) + 1);
		this.currentDay = cal.get(Calendar.DAY_OF_MONTH);
		this.currentHour = cal.get(Calendar.HOUR_OF_DAY);
		this.currentMinute = cal.get(Calendar.MINUTE);

		boolean needBuild;
		// A failure here only ends in false; the pillars and periods computed above stay in the
		// fields.
		if (!loadTermLists(this.currentCalYear)) {
			Log.v("test", "!constructJqList(currentYangliYear)");
			needBuild = false;
		} else {
			this.currentYearIndex = findYearSegment(this.currentCalYear, currentMillis);

			this.currentDayIndex = findMonthSegment(currentMillis);
			if (this.currentYearIndex < 0) {
				needBuild = false;
			} else if (this.currentDayIndex < 0) {
				needBuild = false;
			} else if (periods == null) {
				needBuild = false;
			} else {

				int len = periods.size();
				// Needs at least five periods, because the extra step below reads the last two
				// starts.
				if (len >= 5) {
					this.leap = false;

					// Starts at 1 and keeps the last period, in list order, whose start lies
					// before now.
					for (int m = 1; m < len; m++) {
						SolarPeriod sp = periods.get(m);
						if (currentMillis > sp.startMillis) {
							currentPeriodName = sp.ganzhi;
							currentPeriodIndex = m;
						}
					}

					if (currentPeriodIndex == -1)
						currentPeriodIndex = 0;

					// Extends the list by one step: the last start plus the gap between the last
					// two starts. For example, starts at T and T + D give T + 2D.
					long lastTerm = periods.get(len - 1).startMillis;
					long nextMonthStart = lastTerm
							- periods.get(len - 2).startMillis + lastTerm;

					if (currentMillis > nextMonthStart) {
						this.leap = true;
						currentPeriodIndex = 1;
						currentPeriodName = periods.get(1).ganzhi;
					}

					needBuild = true;
				} else {
					needBuild = false;
				}
			}
		}
		if (needBuild) {
			CalendarTables calendar = new CalendarTables();
			int i;
			// The day offset prefers the count after termEndTime and falls back to the count after
			// prevTermStart.
			if (this.daysSinceTermEnd > 0) {
				i = this.daysSinceTermEnd;
			} else if (this.daysSincePrevTerm > 0) {
				i = this.daysSincePrevTerm;
			} else {
				i = 0;
			}
			// findSolarMonth uses even-indexed term boundaries, so tableIdx can differ from
			// solarMonthOffset for the same date.
			int tableIdx = findSolarMonth(this.year, this.dateMillis);
			String tableYear;
			// monthMode chooses the month number for the month text. "mg_mq_offset" uses the
			// offset lookup when a day count exists. "mg_nlmonth" uses the lunar month from the
			// constructor, but only when supportsYear is set. The other cases use a solar-term
			// month.
			if (SessionUtils.monthMode.equals("mg_mq_offset")) {
				if (i > 0) tableYear = calendar.monthGanzhiByOffset(tableIdx, i, hourGanzhi.substring(1, 2), yearGanzhi.substring(0, 1));
				else tableYear = calendar.monthGanzhiByMonth(tableIdx, this.hourGanzhi.substring(1, 2), this.yearGanzhi.substring(0, 1));
			} else if (SessionUtils.monthMode.equals("")) {
				tableYear = calendar.monthGanzhiByMonth(tableIdx, this.hourGanzhi.substring(1, 2), this.yearGanzhi.substring(0, 1));
			} else if (SessionUtils.monthMode.equals("")) {
				tableYear = calendar.monthGanzhiByMonth(this.solarMonthOffset, this.hourGanzhi.substring(1, 2), this.yearGanzhi.substring(0, 1));
			} else {
				if (SessionUtils.monthMode.equals("mg_nlmonth") && supportsYear) {
					tableYear = calendar.monthGanzhiByMonth(this.baseLunarMonth, this.hourGanzhi.substring(1, 2), this.yearGanzhi.substring(0, 1)); // 以阴历月份为准
				} else {
					tableYear = calendar.monthGanzhiByMonth(tableIdx, this.hourGanzhi.substring(1, 2), this.yearGanzhi.substring(0, 1)); // 以节气月份为准
				}
			}
			this.monthGanzhiText = tableYear;

			i = this.solarMonthOffset;
			tableYear = this.hourGanzhi.substring(1, 2);
			String yearStem = this.yearGanzhi.substring(0, 1);
			// The row comes from the hour branch and the column from solarMonthOffset. The grid
			// cell gives the branch, and stemGrid, keyed by the year stem, gives the stem that
			// goes before it.
			int j = calendar.rowIndexOf(tableYear);
			tmp = CalendarTables.branchGrid[j][i];
			j = CalendarTables.gridBranchIndex(tmp);
			i = CalendarTables.gridStemIndex(yearStem);
			this.ganzhiString = StringUtils.appendAndBuild(new StringBuilder(), CalendarTables.stemGrid[i][j], tmp);

			// Takes the stem after the month stem and the branch three after the month branch. For
			// example, stem index 9 gives (9 + 1) % 10 = 0, and branch index 10 gives (10 + 3) %
			// 12 = 1.
			int monthOffset = CalendarTables.stemIndex(this.monthGanzhi.substring(0, 1));
			int branchOffset = CalendarTables.branchIndex(this.monthGanzhi.substring(1, 2));
			i = (monthOffset + 1) % 10;
			j = (branchOffset + 3) % 12;
			this.dayGanzhiText = (CalendarTables.stems[i] + CalendarTables.branches[j]);

			// Runs last because it needs both monthGanzhiText and the built periods.
			computeMonthNames();

			return true;
		} else {
			return false;
		}
	}


	/**
	 * 按节气判断所属的年份
	 *
	 * @param year 阳历年份
	 * @param solar 毫秒数
	 * @return 所属年份，失败为-1
	 */
	public final int findYearSegment(int year, long solar) {
		// Half-open year window [previous entry 21, current entry 21). The result is -1 only when
		// a list is missing. The lists must belong to year, as loaded by loadTermLists(year).
		if ((this.previousYearTerms == null) ||
				(this.currentYearTerms == null)) {
			return -1;
		}

		long time1 = this.previousYearTerms.get(21).date.getTime();
		long time2 = this.currentYearTerms.get(21).date.getTime();

		if (solar < time1)
			return year - 1;
		else if (solar >= time2) {
			return year + 1;
		}

		if ((solar >= time1) && (solar < time2)) {
			return year;
		}

		return -1;
	}

	/**
	 * 载入前一年、当年和后一年的节气表
	 *
	 * @param year 阳历年份
	 * @return 三个节气表都存在时为true
	 */
	public final boolean loadTermLists(int year) {
		// Lists with more than one entry are emptied before the references are replaced. Returns
		// true only if all three years' tables are present; the fields are overwritten even when
		// one is missing.
		if (this.currentYearTerms != null && this.currentYearTerms.size() > 1) {
			this.currentYearTerms.clear();
		}
		if (this.previousYearTerms != null && this.previousYearTerms.size() > 1) {
			this.previousYearTerms.clear();
		}
		if (this.nextYearTerms != null && this.nextYearTerms.size() > 1) {
			this.nextYearTerms.clear();
		}
		this.currentYearTerms = termTable.termsOf(year);
		this.previousYearTerms = termTable.termsOf(year - 1);
		this.nextYearTerms = termTable.termsOf(year + 1);
		return this.currentYearTerms != null && this.previousYearTerms != null && this.nextYearTerms != null;
	}


	/**
	 * 按节气判断所属的月份
	 *
	 * @param solar 毫秒数
	 * @return 月份 1~12，失败为-1
	 */
	public final int findMonthSegment(long solar) {
		// Walks consecutive half-open windows whose bounds are the odd entries previous 21 and 23,
		// current 1 to 23, then next 1 and 3, returning 1 to 12 and then 1 to 3 again. For
		// example, a time between current entries 3 and 5 gives 4. Previous-year entries 15 to 21
		// act as a final fallback for 10 to 12. Each step moves the old end into termStartMillis
		// and copies the previous label.
		if ((this.previousYearTerms == null) ||
				(this.currentYearTerms == null)) {
			return -1;
		}

		this.termStartMillis = (this.previousYearTerms.get(21).date.getTime());
		this.termEndMillis = (this.previousYearTerms.get(23).date.getTime());
		this.lunarMonthName = "";
		this.lunarDayName = "";

		// The same comparison is used at every step: the start is included and the end excluded,
		// so a boundary instant belongs to the later month.
		if ((solar >= this.termStartMillis) && (solar < this.termEndMillis)) {
			return 1;
		}

		this.termStartMillis = this.termEndMillis;
		this.lunarMonthName = (this.lunarDayName);
		this.termEndMillis = (this.currentYearTerms.get(1).date.getTime());
		this.lunarDayName = "";
		if ((solar >= this.termStartMillis) && (solar < this.termEndMillis)) {
			return 2;
		}

		this.termStartMillis = this.termEndMillis;
		this.lunarMonthName = (this.lunarDayName);
		this.termEndMillis = (this.currentYearTerms.get(3).date.getTime());
		this.lunarDayName = "";
		if ((solar >= this.termStartMillis) && (solar < this.termEndMillis)) {
			return 3;
		}
		this.termStartMillis = this.termEndMillis;
		this.lunarMonthName = (this.lunarDayName);
		this.termEndMillis = (this.currentYearTerms.get(5).date.getTime());
		this.lunarDayName = "";
		if ((solar >= this.termStartMillis) && (solar < this.termEndMillis)) {
			return 4;
		}

		this.termStartMillis = this.termEndMillis;
		this.lunarMonthName = (this.lunarDayName);
		this.termEndMillis = (this.currentYearTerms.get(7).date.getTime());
		this.lunarDayName = "";
		if ((solar >= this.termStartMillis) && (solar < this.termEndMillis)) {
			return 5;
		}
		this.termStartMillis = this.termEndMillis;
		this.lunarMonthName = (this.lunarDayName);
		this.termEndMillis = (this.currentYearTerms.get(9).date.getTime());
		this.lunarDayName = "";
		if ((solar >= this.termStartMillis) && (solar < this.termEndMillis)) {
			return 6;
		}
		this.termStartMillis = this.termEndMillis;
		this.lunarMonthName = (this.lunarDayName);
		this.termEndMillis = (this.currentYearTerms.get(11).date.getTime());
		this.lunarDayName = "";
		if ((solar >= this.termStartMillis) && (solar < this.termEndMillis)) {
			return 7;
		}

		this.termStartMillis = this.termEndMillis;
		this.lunarMonthName = (this.lunarDayName);
		this.termEndMillis = (this.currentYearTerms.get(13).date.getTime());
		this.lunarDayName = "";
		if ((solar >= this.termStartMillis) && (solar < this.termEndMillis)) {
			return 8;
		}

		this.termStartMillis = this.termEndMillis;
		this.lunarMonthName = (this.lunarDayName);
		this.termEndMillis = (this.currentYearTerms.get(15).date.getTime());
		this.lunarDayName = "";
		if ((solar >= this.termStartMillis) && (solar < this.termEndMillis)) {
			return 9;
		}

		this.termStartMillis = this.termEndMillis;
		this.lunarMonthName = (this.lunarDayName);
		this.termEndMillis = (this.currentYearTerms.get(17).date.getTime());
		this.lunarDayName = "";
		if ((solar >= this.termStartMillis) && (solar < this.termEndMillis)) {
			return 10;
		}

		this.termStartMillis = this.termEndMillis;
		this.lunarMonthName = (this.lunarDayName);
		this.termEndMillis = (this.currentYearTerms.get(19).date.getTime());
		this.lunarDayName = "";
		if ((solar >= this.termStartMillis) && (solar < this.termEndMillis)) {
			return 11;
		}

		this.termStartMillis = this.termEndMillis;
		this.lunarMonthName = (this.lunarDayName);

		this.termEndMillis = (this.currentYearTerms.get(21).date.getTime());
		this.lunarDayName = "";
		if ((solar >= this.termStartMillis) && (solar < this.termEndMillis)) {
			return 12;
		}

		this.termStartMillis = this.termEndMillis;
		this.lunarMonthName = (this.lunarDayName);

		this.termEndMillis = (this.currentYearTerms.get(23).date.getTime());
		this.lunarDayName = "";
		if ((solar >= this.termStartMillis) && (solar < this.termEndMillis)) {
			return 1;
		}

		this.termStartMillis = this.termEndMillis;
		this.lunarMonthName = (this.lunarDayName);
		this.termEndMillis = (this.nextYearTerms.get(1).date.getTime());
		this.lunarDayName = "";
		if ((solar >= this.termStartMillis) && (solar < this.termEndMillis)) {
			return 2;
		}
		this.termStartMillis = this.termEndMillis;
		this.lunarMonthName = (this.lunarDayName);

		this.termEndMillis = (this.nextYearTerms.get(3).date.getTime());
		this.lunarDayName = "";
		if ((solar >= this.termStartMillis) && (solar < this.termEndMillis)) {
			return 3;
		}

		// Only reached for times outside the main sequence; the bounds restart from previous-year
		// entry 15, not from the last end.
		this.termStartMillis = (this.previousYearTerms.get(15).date.getTime());
		this.termEndMillis = (this.previousYearTerms.get(17).date.getTime());
		this.lunarMonthName = "";
		this.lunarDayName = "";
		if ((solar >= this.termStartMillis) && (solar < this.termEndMillis)) {
			return 10;
		}

		this.termStartMillis = this.termEndMillis;
		this.lunarMonthName = (this.lunarDayName);

		this.termEndMillis = (this.previousYearTerms.get(19).date.getTime());
		this.lunarDayName = "";
		if ((solar >= this.termStartMillis) && (solar < this.termEndMillis)) {
			return 11;
		}
		this.termStartMillis = this.termEndMillis;
		this.lunarMonthName = (this.lunarDayName);

		this.termEndMillis = (this.previousYearTerms.get(21).date.getTime());
		this.lunarDayName = "";
		if ((solar >= this.termStartMillis) && (solar < this.termEndMillis)) {
			return 12;
		}

		// When nothing matches, termStartMillis and termEndMillis are left at the last window
		// tested.
		return -1;
	}

	/**
	 * 指定月份的节的时间加上天数
	 *
	 * @param year 年份
	 * @param month 月份序号 0~11
	 * @param idx 天数
	 * @return 毫秒数，失败为0
	 */
	public final long solarTermMillis(int year, int month, int idx) {
		// Months 0 and 1 read the year - 1 table (entries 21 and 23). Months 2 to 11 read the year
		// table at entry 2*month - 3; e.g. month 4 reads entry 5. Returns 0 for a missing table or
		// a month outside 0 to 11.
		if (month < 2) {
			this.monthTerms = termTable.termsOf(year - 1);
		} else {
			this.monthTerms = termTable.termsOf(year);
		}
		if (this.monthTerms == null) {
			return 0;
		}

		int num;
		switch (month) {
			case 0:
				num = 21;
				break;
			case 1:
				num = 23;

				break;
			case 2:
				num = 1;
				break;
			case 3:
				num = 3;

				break;
			case 4:
				num = 5;
				break;
			case 5:
				num = 7;
				break;
			case 6:
				num = 9;
				break;
			case 7:
				num = 11;
				break;
			case 8:
				num = 13;
				break;
			case 9:
				num = 15;
				break;
			case 10:
				num = 17;
				break;
			case 11:
				num = 19;
				break;
			default:
				num = -1;
				break;
		}

		if (num == -1) {
			return 0;
		}

		// idx is multiplied as a long, so large day counts do not overflow int; e.g. idx 10 adds
		// 864000000 ms.
		return this.monthTerms.get(num).date.getTime() + idx * 86400000L;
	}

	public final String lookupByHour(String dayName, int hour) {


		// Slot 0 covers hours 23 and 0, since no range below matches them. Each later slot spans
		// two hours: 1–2 is 1, and 14 falls in 13–14, giving 7.
		int idx = 0;
		if (hour >= 1 && hour < 3) idx = 1;
		if (hour >= 3 && hour < 5) idx = 2;
		if (hour >= 5 && hour < 7) idx = 3;
		if (hour >= 7 && hour < 9) idx = 4;
		if (hour >= 9 && hour < 11) idx = 5;
		if (hour >= 11 && hour < 13) idx = 6;
		if (hour >= 13 && hour < 15) idx = 7;
		if (hour >= 15 && hour < 17) idx = 8;
		if (hour >= 17 && hour < 19) idx = 9;
		if (hour >= 19 && hour < 21) idx = 10;
		if (hour >= 21 && hour < 23) idx = 11;

		// dayName must have at least one character; its first character chooses one of five hour
		// tables, and a stem in none of them returns null.
		String tmp = dayName.substring(0, 1);

		if (tmp.equals("") || tmp.equals("")) {
			return CalendarTables.hourGanzhiFirst[idx];
		}
		if (tmp.equals("") || tmp.equals("")) {
			return CalendarTables.hourGanzhiSecond[idx];
		}
		if (tmp.equals("") || tmp.equals("")) {
			return CalendarTables.hourGanzhiThird[idx];
		}
		if (tmp.equals("") || tmp.equals("")) {
			return CalendarTables.hourGanzhiFourth[idx];
		}
		if (tmp.equals("") || tmp.equals("")) {
			return CalendarTables.hourGanzhiFifth[idx];
		}

		return null;
	}

	public final void fillHourNames(int anchor, String[] targets) {
		// With stemMode 1 the ten names come from fillStemNames instead of the hour pillar.
		if (SessionUtils.stemMode == 1) {
			fillStemNames(anchor, targets);
			return;
		}

		String[] ganzhi = CalendarTables.ganzhi;
		// Starts from the hour pillar's cycle index. The offset is one more than anchor -
		// ganzhiYear, reduced modulo 60 inside the loop so it can wrap.
		int idx = CalendarTables.indexOfGanzhi(this.hourGanzhi);
		int cnt = anchor - this.ganzhiYear;

		if (cnt < 0) {
			return;
		}

		// Needs exactly ten slots; any other length leaves targets unchanged.
		if (targets.length != 10) {
			return;
		}

		int temp = (cnt + 1) % 60;

		for (int i = 0; i < 10; i++) {
			temp %= 60;

			targets[i] = ganzhi[StringUtils.cycleIndexFrom(60, temp, idx, 60)];
			temp++;
		}
	}

	/**
	 * 从当前节开始计算各周期
	 */
	public final boolean buildPeriods() {

		// Each 720000 ms (12 minutes) is one unit. 360 units (3 days) count as one year, 30 units
		// (6 hours) as one month, and one unit as one day. For example, 10 days is 1200 units,
		// giving 3 years, month 4 and day 0.
		int termDays = (int) ((dateMillis - termStartMillis) / (1000 * 720));//1/120

		cycleYears = termDays / 360;//多少个周期
		lunarMonth = (termDays % 360) / 30;//累计多少个节气

		dayInMonth = (termDays % 360) % 30;
		periodYear = cycleYears;
		periodMonth = lunarMonth;
		periodDay = dayInMonth;

		// Adds daysInTerm, carries whole 30s into the month, then adds solarMonthOffset. A total
		// of 13 or more carries a year. For example, month 4, carry 0 and offset 10 give 14, so w
		// is 1 and (14 - 1) % 12 = 1.
		dayInMonth += daysInTerm;

		int w = dayInMonth / 30;

		dayInMonth = dayInMonth % 30;

		lunarMonth = lunarMonth + w + solarMonthOffset;
		w = lunarMonth / 13;

		lunarMonth = (lunarMonth - 1) % 12;

		// luckStartYear - ganzhiYear equals yearOffset, the number of entries in the first period.
		yearOffset = cycleYears + w;
		luckStartYear = ganzhiYear + yearOffset;

		dayCycleStart = CalendarTables.indexOfGanzhi(this.yearGanzhi);
		if (dayCycleStart < 0) {
			return false;
		}
		dayCycleIndex = dayCycleStart + yearOffset;
		dayCycleIndex %= 60;

		this.monthCycleIndex = CalendarTables.indexOfGanzhi(monthGanzhi);
		if (this.monthCycleIndex < 0)
			return false;


		// Covers the years from ganzhiYear up to luckStartYear, labelled with the month pillar.
		// When yearOffset is 0 it stays empty and is not added, so periods then starts with the
		// first ten-year block.
		SolarPeriod firstSolarPeriod = new SolarPeriod();

		firstSolarPeriod.ganzhi = this.monthGanzhi;
		firstSolarPeriod.startDay = this.ganzhiYear;
		firstSolarPeriod.startMillis = this.dateMillis;
		firstSolarPeriod.lunarYear = this.baseLunarYear;

		for (int idx = 0; idx < luckStartYear - ganzhiYear; idx++) {
			int day = (firstSolarPeriod.startDay + idx);
			int ghIndex = (dayCycleStart + idx) % 60;
			String ghName = CalendarTables.ganzhi[ghIndex];

			PeriodDay c = new PeriodDay();
			c.day = day;
			c.ganzhi = ghName;

			firstSolarPeriod.days.add(c);
		}
		if (firstSolarPeriod.days.size() > 0) {

			fillHourNames(firstSolarPeriod.startDay, firstSolarPeriod.cycleNames);
			periods.add(firstSolarPeriod);
		}

		dayStem = CalendarTables.ganzhi[(dayCycleIndex % 60)].substring(0, 1);

		// (59 + monthCycleIndex - i) % 60 steps backward from the month pillar. For example,
		// monthCycleIndex 5 gives 4, 3, 2…, and monthCycleIndex 0 gives 59 for i = 0.
		int pos = 60 - 1;

		int calYear = 0;
		int lunarYear = 0;

		for (int i = 0; i < termCount; i++) {
			SolarPeriod sp = new SolarPeriod();

			int gzIdx = (pos + monthCycleIndex - i) % 60;

			String gzName = CalendarTables.ganzhi[gzIdx];
			sp.ganzhi = gzName;
			sp.startDay = (luckStartYear + i * 10);
			// startDay is used as a year here, together with the month index and day offset from
			// above.
			sp.startMillis = solarTermMillis(sp.startDay, lunarMonth, dayInMonth);
			// Only the first block converts its start instant into a calendar year, in the default
			// zone, and a lunar year. Later blocks add 10 to each. For years before 1901 the lunar
			// years stay at 0, 10, 20 and so on.
			if (i == 0) {
				Calendar c = Calendar.getInstance();
				c.setTimeInMillis(sp.startMillis);

				calYear = c.get(Calendar.YEAR);
				sp.solarYear = calYear;
				if (this.year >= 1901) {
					lunarYear = LunarConverter.toLunarFromMillis(sp.startMillis).lunarYear;
					sp.lunarYear = lunarYear;
				}

			} else {
				calYear += 10;
				lunarYear += 10;
				sp.solarYear = calYear;
				sp.lunarYear = lunarYear;

			}

			// Ten consecutive years per block, each paired with a cycle entry worked out from
			// dayCycleIndex and the block's offset i * 10.
			for (int idx = 0; idx < 10; idx++) {
				int tempDay = (sp.startDay + idx);
				int ghIndex = StringUtils.cycleIndex(dayCycleIndex, i * 10, idx, 60);

				String ghName = CalendarTables.ganzhi[ghIndex];
				PeriodDay c = new PeriodDay();
				c.ganzhi = ghName;
				c.day = tempDay;

				sp.days.add(c);
			}
			fillHourNames(sp.startDay, sp.cycleNames);
			periods.add(sp);
		}
		return true;
	}

	/**
	 * 从当前节开始计算各周期，按整年起算
	 *
	 * @param tag 为true时月数达到5则多算一年
	 */
	public final boolean buildPeriodsFlag(boolean tag) {
		//计算相差数
		int termDays = (int) ((dateMillis - termStartMillis) / (1000 * 720));

		// Same 12-minute split as buildPeriods, but without the daysInTerm carry. With tag, a
		// month of 5 or more adds a year. yearOffset is that year count minus one, never below 0.
		// For example, 1200 units give 3 years and month 4, so yearOffset is 2.
		cycleYears = termDays / 360;//多少个周期
		lunarMonth = (termDays % 360) / 30;//累计多少个节气
		dayInMonth = (termDays % 360) % 30;

		periodYear = cycleYears;
		periodMonth = lunarMonth;
		periodDay = dayInMonth;

		if (tag) {
			if (lunarMonth >= 5)
				periodYear += 1;
		}


		yearOffset = periodYear - 1;
		if (yearOffset < 0) {
			yearOffset = 0;
		}

		this.luckStartYear = ganzhiYear + yearOffset;

		this.dayCycleStart = CalendarTables.indexOfGanzhi(yearGanzhi);

		if (this.dayCycleStart < 0) return false;

		this.dayCycleIndex = this.dayCycleStart + yearOffset;
		this.dayCycleIndex %= 60;




		this.monthCycleIndex = CalendarTables.indexOfGanzhi(monthGanzhi);
		if (this.monthCycleIndex < 0)
			return false;
		SolarPeriod firstSolarPeriod = new SolarPeriod();

		firstSolarPeriod.ganzhi = this.monthGanzhi;
		firstSolarPeriod.startDay = this.ganzhiYear;
		firstSolarPeriod.startMillis = this.dateMillis;
		firstSolarPeriod.lunarYear = this.baseLunarYear;

		for (int i = 0; i < this.luckStartYear - this.ganzhiYear; i++) {
			int tempDay = (firstSolarPeriod.startDay + i);
			int ghIndex = (this.dayCycleStart + i) % 60;
			String ghName = CalendarTables.ganzhi[ghIndex];


			PeriodDay c = new PeriodDay();
			c.day = tempDay;
			c.ganzhi = ghName;

			firstSolarPeriod.days.add(c);
		}

		if (firstSolarPeriod.days.size() > 0) {

			fillHourNames(firstSolarPeriod.startDay, firstSolarPeriod.cycleNames);
			this.periods.add(firstSolarPeriod);
		}

		this.dayStem = CalendarTables.ganzhi[(this.dayCycleIndex % 60)].substring(0, 1);

		int pos = 60 - 1;

		for (int i = 0; i < termCount; i++) {
			SolarPeriod sp = new SolarPeriod();
			int gzIndex = (pos + this.monthCycleIndex - i) % 60;

			String gzName = CalendarTables.ganzhi[gzIndex];
			sp.ganzhi = gzName;
			sp.startDay = (this.luckStartYear + i * 10);
			// Each block starts at month index 0, day 0 of its year, which is entry 21 of the
			// previous year's table. The years are copied directly instead of being read back from
			// the instant.
			sp.startMillis = solarTermMillis(sp.startDay, 0, 0);
			sp.solarYear = sp.startDay;
			sp.lunarYear = (this.baseLunarYear + this.yearOffset + i * 10);


			for (int idx = 0; idx < 10; idx++) {
				int tempDay = sp.startDay + idx;
				int ghIdx = StringUtils.cycleIndex(this.dayCycleIndex, i * 10, idx, 60);

				String ghName2 = CalendarTables.ganzhi[ghIdx];
				PeriodDay c = new PeriodDay();
				c.ganzhi = ghName2;
				c.day = tempDay;

				sp.days.add(c);
			}
			fillHourNames(sp.startDay, sp.cycleNames);
			this.periods.add(sp);
		}

		return true;
	}

	/**
	 * 按节气判断所属的月份
	 *
	 * @param year 年份
	 * @param solar 毫秒数
	 * @return 月份 1~12，失败为-1
	 */
	public int findSolarMonth(int year, long solar) {

		// Uses a fresh TermTable and touches no fields. It tests even-entry windows: previous
		// 18–20 gives 12, previous 20–22 gives 1, previous 22 to current 0 gives 2, then current
		// 0–2 gives 3, and so on to current 20–22, which gives 1. For example, a time between
		// current entries 6 and 8 gives 6.
		TermTable table = new TermTable();
		List<SolarTerm> terms = table.termsOf(year);
		List<SolarTerm> otherTerms = table.termsOf(year - 1);
		if ((otherTerms == null) || (terms == null))
			return -1;

		long start = otherTerms.get(20).date.getTime();
		long end = otherTerms.get(22).date.getTime();
		if ((solar >= start) && (solar < end))
			return 1;

		start = otherTerms.get(18).date.getTime();
		end = otherTerms.get(20).date.getTime();
		if ((solar >= start) && (solar < end))
			return 12;

		start = otherTerms.get(22).date.getTime();
		end = terms.get(0).date.getTime();
		if ((solar >= start) && (solar < end)) {
			return 2;
		}
		start = terms.get(0).date.getTime();
		end = terms.get(2).date.getTime();
		if ((solar >= start) && (solar < end))
			return 3;

		start = terms.get(2).date.getTime();
		end = terms.get(4).date.getTime();
		if ((solar >= start) && (solar < end))
			return 4;

		start = terms.get(4).date.getTime();
		end = terms.get(6).date.getTime();
		if ((solar >= start) && (solar < end))
			return 5;

		start = terms.get(6).date.getTime();
		end = terms.get(8).date.getTime();
		if ((solar >= start) && (solar < end))
			return 6;

		start = terms.get(8).date.getTime();
		end = terms.get(10).date.getTime();
		if ((solar >= start) && (solar < end))
			return 7;

		start = terms.get(10).date.getTime();
		end = terms.get(12).date.getTime();
		if ((solar >= start) && (solar < end))
			return 8;

		start = terms.get(12).date.getTime();
		end = terms.get(14).date.getTime();
		if ((solar >= start) && (solar < end))
			return 9;

		start = terms.get(14).date.getTime();
		end = terms.get(16).date.getTime();
		if ((solar >= start) && (solar < end))
			return 10;


		start = terms.get(16).date.getTime();
		end = terms.get(18).date.getTime();
		if ((solar >= start) && (solar < end))
			return 11;


		start = terms.get(18).date.getTime();
		end = terms.get(20).date.getTime();
		if ((solar >= start) && (solar < end))
			return 12;


		start = terms.get(20).date.getTime();
		end = terms.get(22).date.getTime();
		if ((solar >= start) && (solar < end)) {
			return 1;
		}
		return -1;
	}

	public final void fillHourNamesAlt(int anchor, String[] targets) {
		if (SessionUtils.stemMode == 1) {
			fillStemNames(anchor, targets);
		} else {
			String[] ganzhi = CalendarTables.ganzhi;
			// Unlike fillHourNames, this checks only for null, so targets must hold at least ten
			// slots. The offset (days + 1) % 60 is fixed, and i is passed to
			// StringUtils.cycleIndex separately.
			int bkIndex = CalendarTables.indexOfGanzhi(hourGanzhi);

			int days = anchor - ganzhiYear;

			if (days < 0) {
				return;
			}

			if (targets == null) {
				return;
			}

			int idx = (days + 1) % 60;
			for (int i = 0; i < 10; i++) {
				targets[i] = ganzhi[StringUtils.cycleIndex(bkIndex, idx, i, 60)];
			}
		}

	}

	/**
	 * Same as buildPeriods except that yearOffset is reduced by one, never below 0, and each
	 * block's solar and lunar years are counted directly from startDay and baseLunarYear.
	 */
	public final boolean buildPeriodsAlt() {
		//计算相差数
		int termDays = (int) ((dateMillis - termStartMillis) / (1000 * 720));

		cycleYears = termDays / 360;//多少个周期
		lunarMonth = (termDays % 360) / 30;//累计多少个节气

		dayInMonth = (termDays % 360) % 30;


		periodYear = cycleYears;
		periodMonth = lunarMonth;
		periodDay = dayInMonth;

		dayInMonth += daysInTerm;

		int w = dayInMonth / 30;

		dayInMonth = dayInMonth % 30;
		lunarMonth = lunarMonth + w + solarMonthOffset;
		w = lunarMonth / 13;

		lunarMonth = (lunarMonth - 1) % 12;

		yearOffset = cycleYears + w;
		yearOffset = yearOffset - 1;
		if (yearOffset < 0) {
			yearOffset = 0;
		}

		luckStartYear = ganzhiYear + yearOffset;


		dayCycleStart = CalendarTables.indexOfGanzhi(this.yearGanzhi);
		if (dayCycleStart < 0) return false;

		dayCycleIndex = dayCycleStart + yearOffset;
		dayCycleIndex %= 60;

		monthCycleIndex = CalendarTables.indexOfGanzhi(monthGanzhi);
		if (monthCycleIndex < 0)
			return false;

		SolarPeriod firstSolarPeriod = new SolarPeriod();

		firstSolarPeriod.ganzhi = this.monthGanzhi;
		firstSolarPeriod.startDay = this.ganzhiYear;
		firstSolarPeriod.startMillis = this.dateMillis;
		firstSolarPeriod.lunarYear = this.baseLunarYear;

		for (int i = 0; i < this.luckStartYear - this.ganzhiYear; i++) {
			int day = (firstSolarPeriod.startDay + i);
			int ghIndex = (dayCycleStart + i) % 60;
			String ghName = CalendarTables.ganzhi[ghIndex];

			PeriodDay c = new PeriodDay();
			c.day = day;
			c.ganzhi = ghName;

			firstSolarPeriod.days.add(c);
		}

		if (firstSolarPeriod.days.size() > 0) {
			fillHourNames(firstSolarPeriod.startDay, firstSolarPeriod.cycleNames);
			periods.add(firstSolarPeriod);
		}

		dayStem = CalendarTables.ganzhi[(dayCycleIndex % 60)].substring(0, 1);

		int pos = 60 - 1;
		int gzIndex;
		for (int i = 0; i < termCount; i++) {
			SolarPeriod sp = new SolarPeriod();

			gzIndex = (pos + monthCycleIndex - i) % 60;

			String gzName = CalendarTables.ganzhi[gzIndex];
			sp.ganzhi = gzName;
			sp.startDay = luckStartYear + i * 10;
			sp.startMillis = solarTermMillis(sp.startDay, lunarMonth, dayInMonth);
			sp.solarYear = sp.startDay;
			sp.lunarYear = baseLunarYear + yearOffset + i * 10;

			for (int idx = 0; idx < 10; idx++) {
				int tempDay = (sp.startDay + idx);
				int ghIdx = StringUtils.cycleIndex(dayCycleIndex, i * 10, idx, 60);

				String ghName2 = CalendarTables.ganzhi[ghIdx];
				PeriodDay c = new PeriodDay();
				c.ganzhi = ghName2;
				c.day = tempDay;

				sp.days.add(c);
			}

			fillHourNames(sp.startDay, sp.cycleNames);
			periods.add(sp);
		}

		return true;
	}

	/**
	 * 到下一个节为止计算各周期，按整年起算
	 *
	 * @param tag 为true时月数达到5则多算一年
	 * @return true:成功<br> false:失败
	 */
	public final boolean buildPeriodsFlagAlt(boolean tag) {
		//计算相差数
		int termDays = (int) ((termEndMillis - dateMillis) / (1000 * 720));//1/120
		// Counts forward from the date to termEndMillis instead of back from termStartMillis.
		// Otherwise it splits and applies tag as buildPeriodsFlag does. Block starts use month 0,
		// day 0.
		cycleYears = termDays / 360;
		lunarMonth = (termDays % 360) / 30;
		dayInMonth = (termDays % 360) % 30;
		periodYear = cycleYears;
		periodMonth = lunarMonth;
		periodDay = dayInMonth;
		if (tag) {
			if (lunarMonth >= 5)
				periodYear += 1;
		}
		yearOffset = periodYear - 1;
		if (yearOffset < 0) {
			yearOffset = 0;
		}
		this.luckStartYear = (ganzhiYear + yearOffset);
		dayCycleStart = CalendarTables.indexOfGanzhi(yearGanzhi);
		if (dayCycleStart < 0) {
			return false;
		}
		dayCycleIndex = (dayCycleStart + yearOffset);
		dayCycleIndex %= 60;

		monthCycleIndex = CalendarTables.indexOfGanzhi(monthGanzhi);
		if (monthCycleIndex < 0) {
			return false;
		}

		SolarPeriod firstSolarPeriod = new SolarPeriod();
		firstSolarPeriod.ganzhi = monthGanzhi;
		firstSolarPeriod.startDay = ganzhiYear;
		firstSolarPeriod.startMillis = dateMillis;
		firstSolarPeriod.lunarYear = baseLunarYear;

		// Runs up to and including luckStartYear, so the first period always has at least one
		// entry and is always added.
		for (int idx = 0; idx <= this.luckStartYear - ganzhiYear; idx++) {
			int day = firstSolarPeriod.startDay + idx;
			int ghIndex2 = (dayCycleStart + idx) % 60;
			String ghName = CalendarTables.ganzhi[ghIndex2];

			PeriodDay c = new PeriodDay();
			c.ganzhi = ghName;
			c.day = day;

			firstSolarPeriod.days.add(c);
		}

		if (firstSolarPeriod.days.size() > 0) {
			fillHourNamesAlt(firstSolarPeriod.startDay, firstSolarPeriod.cycleNames);
			periods.add(firstSolarPeriod);
		}

		dayStem = CalendarTables.ganzhi[(dayCycleIndex % 60)].substring(0, 1);

		for (int idx = 0; idx < termCount; idx++) {
			SolarPeriod sp = new SolarPeriod();

			// Block ganzhi come from StringUtils.cycleIndex applied to monthCycleIndex and the
			// block number, not from the backward count used in buildPeriods.
			int i2 = StringUtils.cycleIndex(monthCycleIndex, idx, 1, 60);
			String gzName2 = CalendarTables.ganzhi[i2];
			sp.ganzhi = gzName2;
			sp.startDay = (this.luckStartYear + idx * 10);
			sp.startMillis = (solarTermMillis(sp.startDay, 0, 0));
			sp.solarYear = sp.startDay;
			sp.lunarYear = (baseLunarYear + yearOffset + idx * 10);

			for (int j = 0; j < 10; j++) {
				int day = sp.startDay + j;
				int ghIndex = StringUtils.cycleIndex(dayCycleIndex, idx * 10, j, 60);
				String name = CalendarTables.ganzhi[ghIndex];
				PeriodDay c = new PeriodDay();
				c.day = day;
				c.ganzhi = name;

				sp.days.add(c);
			}
			fillHourNamesAlt(sp.startDay, sp.cycleNames);
			periods.add(sp);

		}

		return true;
	}

	public final boolean buildPeriodsCycle() {
		//计算相差数
		int termDays = (int) ((termEndMillis - dateMillis) / (1000 * 720));//1/120

		cycleYears = termDays / 360;//多少个周期
		lunarMonth = (termDays % 360) / 30;//累计多少个节气
		dayInMonth = (termDays % 360) % 30;

		periodYear = cycleYears;
		periodMonth = lunarMonth;
		periodDay = dayInMonth;

		dayInMonth += daysInTerm;
		int w = dayInMonth / 30;

		dayInMonth = dayInMonth % 30;//0-29

		lunarMonth = lunarMonth + w + solarMonthOffset;
		w = lunarMonth / 13;

		lunarMonth = (lunarMonth - 1) % 12;

		yearOffset = cycleYears + w;

		luckStartYear = ganzhiYear + yearOffset;

		dayCycleStart = CalendarTables.indexOfGanzhi(this.yearGanzhi);
		if (dayCycleStart < 0) return false;

		dayCycleIndex = dayCycleStart + yearOffset;
		dayCycleIndex %= 60;

		monthCycleIndex = CalendarTables.indexOfGanzhi(monthGanzhi);
		if (monthCycleIndex < 0)
			return false;


		SolarPeriod firstSolarPeriod = new SolarPeriod();

		firstSolarPeriod.ganzhi = this.monthGanzhi;
		firstSolarPeriod.startDay = this.ganzhiYear;
		firstSolarPeriod.startMillis = this.dateMillis;
		firstSolarPeriod.lunarYear = this.baseLunarYear;

		// Ends before luckStartYear, so with yearOffset 0 no first period is added.
		for (int i = 0; i < this.luckStartYear - this.ganzhiYear; i++) {
			int day = (firstSolarPeriod.startDay + i);
			int ghIndex = (dayCycleStart + i) % 60;
			String ghName = CalendarTables.ganzhi[ghIndex];

			PeriodDay c = new PeriodDay();
			c.ganzhi = ghName;
			c.day = day;

			firstSolarPeriod.days.add(c);
		}

		if (firstSolarPeriod.days.size() > 0) {
			fillHourNamesAlt(firstSolarPeriod.startDay, firstSolarPeriod.cycleNames);
			periods.add(firstSolarPeriod);
		}


		dayStem = CalendarTables.ganzhi[(dayCycleIndex % 60)].substring(0, 1);

		int calYear = 0;
		int lunarYear = 0;
		for (int i = 0; i < termCount; i++) {
			SolarPeriod sp = new SolarPeriod();

			int gzIndex = StringUtils.cycleIndex(monthCycleIndex, i, 1, 60);

			String gzName = CalendarTables.ganzhi[gzIndex];

			sp.ganzhi = gzName;
			sp.startDay = (luckStartYear + i * 10);
			sp.startMillis = solarTermMillis(sp.startDay, lunarMonth, dayInMonth);
			if (i == 0) {
				Calendar c = Calendar.getInstance();
				c.setTimeInMillis(sp.startMillis);

				calYear = c.get(Calendar.YEAR);
				sp.solarYear = calYear;
				if (this.year >= 1901) {
					lunarYear = LunarConverter.toLunarFromMillis(sp.startMillis).lunarYear;
					sp.lunarYear = lunarYear;
				}
			} else {
				calYear += 10;
				lunarYear += 10;
				sp.solarYear = calYear;
				sp.lunarYear = lunarYear;
			}

			for (int idx = 0; idx < 10; idx++) {
				int day = sp.startDay + idx;
				int ghIndex2 = StringUtils.cycleIndex(dayCycleIndex, i * 10, idx, 60);

				String ghName2 = CalendarTables.ganzhi[ghIndex2];
				PeriodDay c = new PeriodDay();
				c.day = day;
				c.ganzhi = ghName2;

				sp.days.add(c);
			}
			fillHourNamesAlt(sp.startDay, sp.cycleNames);
			periods.add(sp);

		}
		return true;
	}

	/**
	 * 到下一个节为止计算各周期，首个周期包含起始年
	 */
	public final boolean buildPeriodsLate() {
		//计算相差数
		int termDays = (int) ((termEndMillis - dateMillis) / (1000 * 720));//1/120

		// Counts forward to termEndMillis and applies the daysInTerm carry, then reduces
		// yearOffset by one, never below 0. The first period includes luckStartYear.
		cycleYears = termDays / 360;//多少个周期
		lunarMonth = (termDays % 360) / 30;//累计多少个节气
		dayInMonth = (termDays % 360) % 30;

		periodYear = cycleYears;
		periodMonth = lunarMonth;
		periodDay = dayInMonth;

		dayInMonth += daysInTerm;


		int w = dayInMonth / 30;

		dayInMonth = dayInMonth % 30;
		lunarMonth = lunarMonth + w
				+ solarMonthOffset;
		w = lunarMonth / 13;

		lunarMonth = (lunarMonth - 1) % 12;

		yearOffset = cycleYears + w;
		yearOffset = yearOffset - 1;
		if (yearOffset < 0) {
			yearOffset = 0;
		}

		luckStartYear = ganzhiYear + yearOffset;
		dayCycleStart = CalendarTables.indexOfGanzhi(this.yearGanzhi);

		if (dayCycleStart < 0) return false;

		dayCycleIndex = dayCycleStart + yearOffset;
		dayCycleIndex %= 60;

		monthCycleIndex = CalendarTables.indexOfGanzhi(monthGanzhi);
		if (monthCycleIndex < 0)
			return false;

		SolarPeriod firstSolarPeriod = new SolarPeriod();

		firstSolarPeriod.ganzhi = monthGanzhi;
		firstSolarPeriod.startDay = ganzhiYear;
		firstSolarPeriod.startMillis = dateMillis;
		firstSolarPeriod.lunarYear = baseLunarYear;

		for (int idx = 0; idx <= luckStartYear - ganzhiYear; idx++) {
			int day = firstSolarPeriod.startDay + idx;
			int ghIndex2 = (dayCycleStart + idx) % 60;
			String ghName = CalendarTables.ganzhi[ghIndex2];

			PeriodDay c = new PeriodDay();
			c.ganzhi = ghName;
			c.day = day;

			firstSolarPeriod.days.add(c);
		}


		if (firstSolarPeriod.days.size() > 0) {
			fillHourNamesAlt(firstSolarPeriod.startDay, firstSolarPeriod.cycleNames);

			periods.add(firstSolarPeriod);

		}

		dayStem = CalendarTables.ganzhi[(dayCycleIndex % 60)].substring(0, 1);

		for (int i = 0; i < termCount; i++) {
			SolarPeriod sp = new SolarPeriod();

			int ghIdx = StringUtils.cycleIndex(monthCycleIndex, i, 1, 60);
			String gz = CalendarTables.ganzhi[ghIdx];
			sp.ganzhi = gz;
			sp.startDay = luckStartYear + i * 10;
			sp.startMillis = solarTermMillis(sp.startDay, lunarMonth, dayInMonth);

			// Solar and lunar years are both set to the block's start year.
			sp.lunarYear = (sp.solarYear = sp.startDay);

			for (int j = 0; j < 10; j++) {
				int day = sp.startDay + j;
				int ghIdx2 = StringUtils.cycleIndex(dayCycleIndex, i * 10, j, 60);
				String gz2 = CalendarTables.ganzhi[ghIdx2];
				PeriodDay c = new PeriodDay();
				c.day = day;
				c.ganzhi = gz2;

				sp.days.add(c);
			}
			fillHourNamesAlt(sp.startDay, sp.cycleNames);

			periods.add(sp);
		}

		return true;

	}

	public int getPeriodIndex() {
		// Returns 1 when the current time lies past the extended period list; otherwise it returns
		// the current month segment, not a period number.
		return leap ? 1 : currentDayIndex;
	}

	public int getCycleDays() {
		return daysInTerm;
	}

	public int getPeriodCount() {
		return periods.size();
	}

	public int getDayInMonth() {
		return dayInMonth;
	}

	/**
	 * lunarMonth is only set by the builders; before one runs it is 0.
	 */
	public String getMonthName() {
		return CalendarTables.monthNames[lunarMonth];
	}

	public String getDayStem() {
		return dayStem;
	}

	public int getCurrentPeriodIndex() {
		return currentPeriodIndex;
	}

	public String getCurrentPeriodName() {
		return currentPeriodName;
	}

	/**
	 * 第一个周期的干支是否与月干支相同
	 */
	public boolean startsWithMonthGanzhi() {
		// True only when the first entry is the partial first period, the only one labelled with
		// monthGanzhi; builders that skip an empty first period make it false.
		if ((periods.size() <= 0)
				|| (!periods.get(0).ganzhi.equals(monthGanzhi))) {
			return false;
		}
		return true;
	}
}
