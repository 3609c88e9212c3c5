/*
 * Runs the app's main input screen: it collects birth data (name, sex, solar or lunar date and
 * time, leap month, summer time, true solar time by province, city and district or a typed
 * longitude, plus extras for each chart type), keeps it in public fields and in the static
 * AppConfig, and on request validates it and starts the activity for the chart type picked in the
 * type spinner. The listener objects built in onCreate each receive this activity, and the static
 * helpers that take a MainActivity work directly on its public fields. queryMemberState and
 * queryPpShowMsg post requests, store the raw JSON in stateJson or noteJson, and send a code to
 * MainHandler, which parses that JSON on the main thread. Storage permission requests branch by
 * Android version and end in grantStoragePermission or onStoragePermissionDenied.
 * setPermissionPurpose must be called first, because it decides whether a grant turns on history
 * saving or starts an update download.
 */
package com.example.mls.mdspaipan;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import paipan.app.core.main.AboutClickListener;
import paipan.app.core.main.BanMianSelectListener;
import paipan.app.core.main.CalendarTypeCheckListener;
import paipan.app.core.main.CitySelectListener;
import paipan.app.core.main.CollectClickListener;
import paipan.app.core.main.CustomLongitudeCheckListener;
import paipan.app.core.main.DayClickListener;
import paipan.app.core.main.DistrictSelectListener;
import paipan.app.core.main.HourClickListener;
import paipan.app.core.main.HourItemClickListener;
import paipan.app.core.main.InitDataThread;
import paipan.app.core.main.LocalFinderClickListener;
import paipan.app.core.main.LuckSsCheckListener;
import paipan.app.core.main.ManageStorageCancelListener;
import paipan.app.core.main.ManageStorageClickListener;
import paipan.app.core.main.MinuteClickListener;
import paipan.app.core.main.MinuteItemClickListener;
import paipan.app.core.main.MonthClickListener;
import paipan.app.core.main.MonthItemClickListener;
import paipan.app.core.main.NoHourCheckListener;
import paipan.app.core.main.PermissionCancelClickListener;
import paipan.app.core.main.PermissionSettingsClickListener;
import paipan.app.core.main.PpHistoryCheckListener;
import paipan.app.core.main.PpSetClickListener;
import paipan.app.core.main.ProvinceSelectListener;
import paipan.app.core.main.QmNumberCheckListener;
import paipan.app.core.main.QmYangClickListener;
import paipan.app.core.main.QmYinClickListener;
import paipan.app.core.main.QmZhirunClickListener;
import paipan.app.core.main.QueryNoteThread;
import paipan.app.core.main.RealSolarTimeCheckListener;
import paipan.app.core.main.RequestPermissionCancelListener;
import paipan.app.core.main.RequestPermissionClickListener;
import paipan.app.core.main.RunClickListener;
import paipan.app.core.main.RunMonthCheckListener;
import paipan.app.core.main.SanjiaoNumberCheckListener;
import paipan.app.core.main.SexCheckListener;
import paipan.app.core.main.ShowStyleSelectListener;
import paipan.app.core.main.ToNowClickListener;
import paipan.app.core.main.UpdateChecker;
import paipan.app.core.main.UpdatePermissionCallback;
import paipan.app.core.main.VectBzCheckListener;
import paipan.app.core.main.XiaLingShiCheckListener;
import paipan.app.core.main.XiaLingShiNoteClickListener;
import paipan.app.core.main.XlrExtraCheckListener;
import paipan.app.core.main.XlrMobileCheckListener;
import paipan.app.core.main.XlrNoteClickListener;
import paipan.app.core.main.XlrNumberCheckListener;
import paipan.app.core.main.YearClickListener;
import paipan.app.core.main.YearItemClickListener;
import paipan.app.core.main.YearSgCheckListener;
import paipan.app.core.main.ZaoWanCheckListener;
import paipan.app.core.main.ZaoWanNoteClickListener;
import paipan.app.core.main.calendar.DateTimeInfo;
import paipan.app.core.main.calendar.LocationData;
import app.lunar.calendar.LunarConverter;
import app.config.AppConfig;
import app.fortune.common.core.qmset.Settings;
import paipan.app.core.main.sanjiao.SanjiaoInput;
import app.fortune.AppState;
import paipan.app.core.main.util.FileMigrator;
import paipan.app.core.main.util.LoginUtils;
import paipan.app.core.main.util.MemberUtils;
import app.fortune.ReadingCounter;
import app.fortune.RequestBuilder;
import app.fortune.SessionUtils;
import paipan.app.core.main.util.SettingFlags;
import paipan.app.core.main.util.StoragePaths;
import shared.ui.message.MessageUtils;

import com.example.mls.mdspaipan.Us.UploadCollectionForm;
import com.example.mls.mdspaipan.luopan.BzJiuGongInputView;
import com.example.mls.mdspaipan.luopan.BzPaiPanForm;
import com.example.mls.mdspaipan.luopan.CompassForm;
import com.example.mls.mdspaipan.luopan.FeiXingForm;
import com.example.mls.mdspaipan.pp.BzReConInput;
import com.example.mls.mdspaipan.pp.BzShowForm;
import com.example.mls.mdspaipan.pp.LocalFinder;
import com.example.mls.mdspaipan.pp.NoteForm;
import com.example.mls.mdspaipan.pp.SetForm;
import com.example.mls.mdspaipan.qm.QmActivity;
import com.example.mls.mdspaipan.qm.XLRForm;
import com.example.mls.mdspaipan.sanjiao.SanjiaoForm;
import com.example.mls.mdspaipan.wnl.WnlSingleForm;
import com.example.mls.mdspaipan.wuyun.WuyunForm;
import com.example.mls.mdspaipan.zw.ZwView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Random;

import org.json.JSONObject;

/**
 * Keeps every widget and piece of form state in public fields, so code outside the class that
 * holds this activity can read and change them. Most behavior is exposed as static methods that
 * take the activity as their first argument, with instance methods for validation, permissions and
 * the location cascade.
 */
public class MainActivity extends Activity {
    /**
     * Selected chart type, an index into the type spinner's items (0 八字, 1 奇门, 2 紫微, 3 小六壬, 4 万年历,
     * 5 空间, 6 三角, 7 五运). It is static, is reloaded from app_set/set_wholebanmiantype in onCreate
     * and onResume, and startPaiPan may force it back to 0 for non-members.
     */
    public static int banMianType;
    /**
     * Last storage dialog shown for the all-files access path or the settings path;
     * onActivityResult dismisses it when the user comes back from settings with access granted.
     */
    public AlertDialog permissionDialog;
    public ImageView collectIcon = null;
    public UpdateChecker updateChecker = null;
    public EditText nameInput = null;
    public EditText locationInput = null;
    public Spinner banMianSpinner = null;
    public EditText qmNumInput = null;
    public LinearLayout qmTypeLayout = null;
    public RadioButton qmYangRadio = null;
    public RadioButton qmZhirunRadio = null;
    public RadioButton qmYinRadio = null;
    public RadioButton qmNumberRadio = null;
    public LinearLayout sanjiaoInputLayout = null;
    public LinearLayout sanjiaoNumberLayout = null;
    public CheckBox sanjiaoNumberCheck = null;
    public EditText sanjiaoYearInput = null;
    public EditText sanjiaoMonthInput = null;
    public EditText sanjiaoDay1Input = null;
    public EditText sanjiaoDay2Input = null;
    public EditText sanjiaoDay3Input = null;
    public EditText sanjiaoTimeInput = null;
    public EditText sanjiaoAgeInput = null;
    public RadioButton sanjiaoManRadio = null;
    public LinearLayout spaceInputLayout = null;
    public RadioButton spaceLpRadio = null;
    public RadioButton spaceFeixingRadio = null;
    public RadioButton spaceFenxiRadio = null;
    public RadioButton spacePaipanRadio = null;
    public TextView yearText = null;
    public TextView monthText = null;
    public TextView dayText = null;
    public TextView hourText = null;
    public TextView minuteText = null;
    public TextView xialingshiNoteText = null;
    public EditText yearSgInput = null;
    public CheckBox yearSgCheck = null;
    public RadioGroup sexGroup = null;
    public RadioButton sexManRadio = null;
    public RadioGroup timeYnGroup = null;
    public RadioButton timeYalRadio = null;
    public RadioButton timeNlRadio = null;
    public CheckBox runMonthCheck = null;
    public LinearLayout runMonthLayout = null;
    public CheckBox zaowanCheck = null;
    public CheckBox xialingshiCheck = null;
    public CheckBox nohourCheck = null;
    public CheckBox ssCheck = null;
    public CheckBox luckssCheck = null;
    public CheckBox realSolarTimeCheck = null;
    public LinearLayout realSolarLayout = null;
    public EditText djjdDuInput = null;
    public EditText djjdFenInput = null;
    public CheckBox djjdCheck = null;
    public LinearLayout jdLayout = null;
    /**
     * Raw hour and minute text copied from the time views by validateInputs just before it parses
     * them into AppConfig.
     */
    public String hourValue = null;
    public String minuteValue = null;
    public ImageView runIcon = null;
    /**
     * Filled in onCreate from 2050 down to 1802, so index 0 holds "2050" and index 248 holds
     * "1802". showBirthYearPicker scrolls to index 2050 minus the current solar year, so 1990
     * lands on index 60.
     */
    public String[] yearOptions = new String[249];
    public String[] monthOptions = new String[12];
    public String[] hourOptions = new String[24];
    public String[] minuteOptions = new String[60];
    public String[] dayOptions = null;
    /**
     * Fixed day lists for months of 28 to 31 days. getDayOptions returns these same array objects
     * rather than new ones, so every caller shares them and none may change their entries.
     */
    public String[] dayOptions28 = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12", "13", "14", "15", "16", "17",
            "18", "19", "20", "21", "22", "23", "24", "25", "26", "27", "28"};
    public String[] dayOptions29 = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12", "13", "14", "15", "16", "17",
            "18", "19", "20", "21", "22", "23", "24", "25", "26", "27", "28", "29"};
    public String[] dayOptions30 = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12", "13", "14", "15", "16", "17",
            "18", "19", "20", "21", "22", "23", "24", "25", "26", "27", "28", "29", "30"};
    public String[] dayOptions31 = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12", "13", "14", "15", "16", "17",
            "18", "19", "20", "21", "22", "23", "24", "25", "26", "27", "28", "29", "30", "31"};
    /**
     * Date parts of the form, set to today in onCreate and by updateClock. validateInputs copies
     * them into AppConfig's solar fields or lunar fields, depending on AppConfig.isSolar.
     */
    public int birthYear = 0;
    public int birthMonth = 0;
    public int birthDay = 0;
    /**
     * Location names behind the three spinners. onProvinceSelected and onCitySelected clear and
     * refill cityList and districtList in place, so these lists stay in step with what the
     * adapters show.
     */
    public ArrayList<String> provinceList = null;
    public ArrayList<String> cityList = null;
    public ArrayList<String> districtList = null;
    public Spinner provinceSpinner = null;
    public Spinner citySpinner = null;
    public Spinner districtSpinner = null;
    public TextView localFinderText = null;
    public LocationData locationData = new LocationData();
    public ArrayAdapter<String> provinceAdapter = null;
    public ArrayAdapter<String> cityAdapter = null;
    public ArrayAdapter<String> districtAdapter = null;
    /**
     * Names currently chosen in the three spinners. When true solar time is on, startPaiPan joins
     * them with commas into AppConfig.realSolarLocal.
     */
    public String selectedProvince = "";
    public String selectedCity = "";
    public String selectedDistrict = "";
    public Spinner showStyleSpinner = null;
    public Dialog yearDialog = null;
    public Dialog monthDialog = null;
    public Dialog dayDialog = null;
    public Dialog hourDialog = null;
    public Dialog minuteDialog = null;
    /**
     * Created while the activity is constructed, so it is tied to the thread that builds the
     * activity. Worker threads post result codes here instead of touching views.
     */
    public MainHandler handler = new MainHandler(this);
    public LinearLayout titleNoteLayout = null;
    public LinearLayout xialingshiNoteLayout = null;
    public Settings qmSettings = null;
    public LinearLayout xlrTypeLayout = null;
    public LinearLayout xlrExtraLayout = null;
    public EditText xlrQuestionInput = null;
    public EditText xlrNumInput = null;
    public EditText xlrMobileInput = null;
    public RadioButton xlrNumberRadio = null;
    public RadioButton xlrMobileRadio = null;
    public CheckBox xlrExtraCheck = null;
    public CheckBox pphistoryCheck = null;
    /**
     * Positions written by restoreLocation. The dispatch methods reset the lower levels to 0 when
     * a different parent entry is picked, so a restored city or district is applied again only
     * while its parent position is unchanged.
     */
    public int provinceIndex = 0;
    public int cityIndex = 0;
    public int districtIndex = 0;
    /**
     * Counts updateClock calls during the 23:00 hour so that the 早晚子 reminder appears on one call
     * in five, not on every call.
     */
    public int lateHourNoticeCounter = 0;
    /**
     * Raw member-state response, written by queryMemberState on a worker thread before it posts
     * 17133. onMemberStateQueried reads it on the main thread.
     */
    public String stateJson = "";
    public int resumeCounter = 0;
    /**
     * Raw notice response, written by queryPpShowMsg before it posts 17162 and parsed by
     * onNoteQueried.
     */
    public String noteJson = "";
    /**
     * Notice id sent as l_id by queryPpShowMsg. It is loaded from ppUULogin/iLastNId, a missing
     * value (-1) is raised to 0, and onNoteQueried stores the next value.
     */
    public int lastNId = -1;
    /**
     * Cycles through 0..36 in onResume; only the resume that finds it at 1 runs
     * uploadCollectionIfDue, and onDestroy resets it.
     */
    public int uploadCheckCounter = 0;
    public String storageSubject = "";
    public String permissionPrompt = "请开启权限：";
    /**
     * 1 means a grant turns on chart history saving; 2 means a grant starts the update download.
     * Set through setPermissionPurpose, which also chooses storageSubject and permissionPrompt.
     */
    public int permissionPurpose = 1;
    /**
     * Checked in order by hasMissingPermissions. Entry i is paired with entry i of
     * permissionLabels when missingPermissionText is built, so the two lists must keep the same
     * order and length.
     */
    public String[] storagePermissions = {"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"};
    public String missingPermissionText = "";
    public List<String> missingPermissions = new ArrayList<>();
    public List<String> permissionLabels = new ArrayList<>();

    /**
     * Binds every view, attaches listeners, restores saved check states, fills the date with the
     * current time and AppConfig with defaults, and then starts the data-loading thread, the
     * member-state refresh and the notice query.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.activity_main);

        // Clears the exit flag that onResume checks, so a fresh launch is not finished at once by
        // a flag left over from an earlier exit.
        MainPopActivity.exitRequested = false;

        xialingshiNoteText = (TextView) this.findViewById(R.id.self_info_set_xialingshi_note_tv);
        xialingshiNoteLayout = (LinearLayout) this.findViewById(R.id.self_info_set_xialingshi_note_ll);

        realSolarTimeCheck = (CheckBox) this.findViewById(R.id.self_info_set_realsolar_time_cb);
        realSolarLayout = (LinearLayout) this.findViewById(R.id.self_info_set_rst_ll);
        provinceSpinner = (Spinner) this.findViewById(R.id.self_info_set_rst_prov_sp);
        citySpinner = (Spinner) this.findViewById(R.id.self_info_set_rst_city_sp);
        districtSpinner = (Spinner) this.findViewById(R.id.self_info_set_rst_city11_sp);

        localFinderText = (TextView) this.findViewById(R.id.self_info_set_rst_localfinder_tv);

        djjdDuInput = (EditText) this.findViewById(R.id.self_info_set_djjd_du_et);
        djjdFenInput = (EditText) this.findViewById(R.id.self_info_set_djjd_fen_et);
        djjdCheck = (CheckBox) this.findViewById(R.id.self_info_set_djjd_cb);
        jdLayout = (LinearLayout) this.findViewById(R.id.self_info_set_jd_ll);

        localFinderText.setOnClickListener(new LocalFinderClickListener(this));
        realSolarTimeCheck.setOnCheckedChangeListener(new RealSolarTimeCheckListener(this));
        djjdCheck.setOnCheckedChangeListener(new CustomLongitudeCheckListener(this));

        realSolarTimeCheck.setChecked(false);

        // Seeds the three adapters with the first province, that province's first city and that
        // city's first district, and records these as the current selection before the spinners
        // are attached.
        provinceAdapter = new ArrayAdapter<String>(MainActivity.this, android.R.layout.simple_spinner_item);
        cityAdapter = new ArrayAdapter<String>(MainActivity.this, android.R.layout.simple_spinner_item);
        districtAdapter = new ArrayAdapter<String>(MainActivity.this, android.R.layout.simple_spinner_item);
        //三个adapter赋值(省,市,区)
        selectedProvince = (provinceList = locationData.getProvinces()).get(0);
        provinceAdapter.addAll(provinceList);
        if(provinceList != null)
            cityList = locationData.getCities(selectedProvince);
        if(cityList != null) {
            selectedCity = cityList.get(0);
            cityAdapter.addAll(cityList);
        }
        if(provinceList != null && cityList != null)
            districtList = locationData.getDistricts(selectedProvince, selectedCity);
        if(districtList != null) {
            selectedDistrict = districtList.get(0);
            districtAdapter.addAll(districtList);
        }

        //省adapter赋值
        provinceAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        provinceSpinner.setAdapter(provinceAdapter);
        provinceSpinner.setOnItemSelectedListener(new ProvinceSelectListener(this));

        //市adapter赋值
        cityAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        citySpinner.setAdapter(cityAdapter);
        citySpinner.setOnItemSelectedListener(new CitySelectListener(this));

        //区adapter赋值
        districtAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        districtSpinner.setAdapter(districtAdapter);
        districtSpinner.setOnItemSelectedListener(new DistrictSelectListener(this));

        // True solar time starts off: its location row and the longitude row are hidden, and the
        // custom-longitude box is cleared.
        if (realSolarLayout != null) {
            realSolarLayout.setVisibility(View.GONE);
            jdLayout.setVisibility(View.GONE);
            djjdCheck.setChecked(false);
        }

        nameInput = (EditText) this.findViewById(R.id.self_info_set_name_et);
        locationInput = (EditText) this.findViewById(R.id.self_info_set_location_et);
        collectIcon = (ImageView) this.findViewById(R.id.self_info_set_title_collect_list_iv);
        banMianSpinner = (Spinner) this.findViewById(R.id.self_info_set_banmian_sp);

        qmNumInput = (EditText) this.findViewById(R.id.self_info_qm_input_num_et);
        // The 奇门 number field and type row start hidden; they are shown elsewhere depending on the
        // chart type and the radio choice.
        qmNumInput.setVisibility(View.INVISIBLE);
        qmTypeLayout = (LinearLayout) this.findViewById(R.id.self_info_qm_type_select_ll);
        qmYangRadio = (RadioButton) this.findViewById(R.id.self_info_qm_type_yang_rb);
        qmZhirunRadio = (RadioButton) this.findViewById(R.id.self_info_qm_type_zhirun_rb);
        qmYinRadio = (RadioButton) this.findViewById(R.id.self_info_qm_type_yin_rb);
        qmNumberRadio = (RadioButton) this.findViewById(R.id.self_info_qm_type_number_rb);
        qmTypeLayout.setVisibility(View.GONE);

        sanjiaoInputLayout = (LinearLayout) this.findViewById(R.id.sanjiao_view_input_ll);
        sanjiaoNumberLayout = (LinearLayout) this.findViewById(R.id.sanjiao_view_number_input_ll);
        sanjiaoNumberCheck = (CheckBox) this.findViewById(R.id.sanjiao_view_number_input_cb);
        sanjiaoYearInput = (EditText) this.findViewById(R.id.sanjiao_view_year_input_et);
        sanjiaoMonthInput = (EditText) this.findViewById(R.id.sanjiao_view_month_input_et);
        sanjiaoDay1Input = (EditText) this.findViewById(R.id.sanjiao_view_day1_input_et);
        sanjiaoDay2Input = (EditText) this.findViewById(R.id.sanjiao_view_day2_input_et);
        sanjiaoDay3Input = (EditText) this.findViewById(R.id.sanjiao_view_day3_input_et);
        sanjiaoTimeInput = (EditText) this.findViewById(R.id.sanjiao_view_time_input_et);
        sanjiaoAgeInput = (EditText) this.findViewById(R.id.sanjiao_view_age_et);
        sanjiaoManRadio = (RadioButton) this.findViewById(R.id.sanjiao_view_man_rb);

        // The 三角 and 空间 input areas also start hidden, like the 奇门 type row above.
        sanjiaoInputLayout.setVisibility(View.GONE);
        sanjiaoNumberLayout.setVisibility(View.GONE);
        sanjiaoNumberCheck.setOnCheckedChangeListener(new SanjiaoNumberCheckListener(this));

        spaceInputLayout = (LinearLayout) this.findViewById(R.id.space_view_input_ll);
        spaceLpRadio = (RadioButton) this.findViewById(R.id.space_view_input_lp_rb);
        spaceFeixingRadio = (RadioButton) this.findViewById(R.id.space_view_input_feixing_rb);
        spacePaipanRadio = (RadioButton) this.findViewById(R.id.space_view_input_paipan_rb);
        spaceFenxiRadio = (RadioButton) this.findViewById(R.id.space_view_input_fenxi_rb);
        spaceInputLayout.setVisibility(View.GONE);

        xlrTypeLayout = (LinearLayout)this.findViewById(R.id.self_info_xlr_type_select_ll);
        xlrExtraLayout = (LinearLayout)this.findViewById(R.id.self_info_xlr_type_extra_ll);
        xlrQuestionInput = (EditText)this.findViewById(R.id.self_info_xlr_input_question_et);
        xlrNumberRadio = (RadioButton)this.findViewById(R.id.self_info_xlr_type_number_rb);
        xlrMobileRadio = (RadioButton)this.findViewById(R.id.self_info_xlr_type_mobile_rb);
        xlrNumInput = (EditText)this.findViewById(R.id.self_info_xlr_input_num_et);
        xlrMobileInput = (EditText)this.findViewById(R.id.self_info_xlr_input_mobile_et);
        xlrExtraCheck = (CheckBox)this.findViewById(R.id.self_info_xlr_type_extra_cb);
        TextView xlrNoteText = (TextView)this.findViewById(R.id.self_info_xlr_input_note);
        xlrNoteText.setOnClickListener(new XlrNoteClickListener(this));

        xlrExtraLayout.setVisibility(View.GONE);

        xlrExtraCheck.setOnCheckedChangeListener(new XlrExtraCheckListener(this));
        xlrNumberRadio.setOnCheckedChangeListener(new XlrNumberCheckListener(this));
        xlrMobileRadio.setOnCheckedChangeListener(new XlrMobileCheckListener(this));

        // Number input is the default XLR extra, and the mobile field starts hidden.
        xlrNumberRadio.setChecked(true);
        xlrMobileInput.setVisibility(View.GONE);

        yearText = (TextView) this.findViewById(R.id.self_info_set_year_et);
        monthText = (TextView) this.findViewById(R.id.self_info_set_month_et);
        dayText = (TextView) this.findViewById(R.id.self_info_set_day_et);
        hourText = (TextView) this.findViewById(R.id.self_info_set_hour_et);
        minuteText = (TextView) this.findViewById(R.id.self_info_set_munite_et);
        TextView toNowButton = (TextView) this.findViewById(R.id.self_info_set_to_now_btn);

        showStyleSpinner = (Spinner)this.findViewById(R.id.self_info_set_show_style_sp);

        sexGroup = (RadioGroup) this.findViewById(R.id.self_info_set_sex_radiogroup);
        sexManRadio = (RadioButton) this.findViewById(R.id.self_info_set_sex_man_rb);

        timeYnGroup = (RadioGroup) this.findViewById(R.id.self_info_set_time_yn_radiogroup);
        timeYalRadio = (RadioButton) this.findViewById(R.id.self_info_set_time_yal_rb);
        timeNlRadio = (RadioButton) this.findViewById(R.id.self_info_set_time_nl_rb);

        runIcon = (ImageView) this.findViewById(R.id.self_info_set_run_iv);
        runMonthCheck = (CheckBox) this.findViewById(R.id.self_info_set_run_month_cb);
        runMonthLayout = (LinearLayout) this.findViewById(R.id.self_info_set_run_month_cb_ll);
        zaowanCheck = (CheckBox) this.findViewById(R.id.self_info_set_zaowan_cb);
        xialingshiCheck = (CheckBox) this.findViewById(R.id.self_info_set_xialingshi_cb);
        nohourCheck = (CheckBox) this.findViewById(R.id.self_info_set_nohour_cb);
        ssCheck = (CheckBox) this.findViewById(R.id.self_info_set_ss_cb);
        luckssCheck = (CheckBox) this.findViewById(R.id.self_info_set_luckss_cb);
        pphistoryCheck = (CheckBox) this.findViewById(R.id.self_info_set_pphistory_cb);

        TextView zaowanNoteText = (TextView) this.findViewById(R.id.self_info_set_zaowan_note_tv);
        TextView ppMore = (TextView) this.findViewById(R.id.bz_pp_set);

        zaowanNoteText.setOnClickListener(new ZaoWanNoteClickListener(this));
        ppMore.setOnClickListener(new PpSetClickListener(this));
        toNowButton.setOnClickListener(new ToNowClickListener(this));
        xialingshiNoteText.setOnClickListener(new XiaLingShiNoteClickListener(this));

        // 给RadioGroup设置监听状态的改变
        sexGroup.setOnCheckedChangeListener(new SexCheckListener(this));
        timeYnGroup.setOnCheckedChangeListener(new CalendarTypeCheckListener(this));

        runMonthCheck.setOnCheckedChangeListener(new RunMonthCheckListener(this));

        // Saved check states are applied before their listeners are attached, so restoring them
        // does not trigger the listeners. ssCheck, pphistoryCheck and luckssCheck below follow the
        // same order.
        if(getSharedPreferences("app_set", 0).getBoolean("set_selectedzwz", false))
        {
            Log.v("test", "Set_Util.getSelectedZaoWanZi(this) true");
            zaowanCheck.setChecked(true);
        }

        zaowanCheck.setOnCheckedChangeListener(new ZaoWanCheckListener(this));
        xialingshiCheck.setOnCheckedChangeListener(new XiaLingShiCheckListener(this));
        nohourCheck.setOnCheckedChangeListener(new NoHourCheckListener(this));

        if(getSharedPreferences("app_set", 0).getBoolean("set_vectbz", false)) {
            ssCheck.setChecked(true);
        }

        ssCheck.setOnCheckedChangeListener(new VectBzCheckListener(this));

        // permissionLabels must be filled before hasMissingPermissions runs, because that method
        // reads it by index alongside storagePermissions.
        permissionLabels.clear();
        permissionLabels.add("访问外部存储");
        permissionLabels.add("读外部权限");

        // History saving is ticked on start only when storage access is already granted and either
        // the in-memory SettingFlags.storeHistory or the saved bzotherset/storypphistory value
        // asks for it.
        boolean hasAlreadyPermission = !hasMissingPermissions();
        if(hasAlreadyPermission &&
                (SettingFlags.storeHistory ||
                        getSharedPreferences("bzotherset", 0).getBoolean("storypphistory", false))) {

            pphistoryCheck.setChecked(true);
            SettingFlags.storeHistory = true;
        }

        pphistoryCheck.setOnCheckedChangeListener(new PpHistoryCheckListener(this));

        if(SessionUtils.isLuckSsShown(this)) {
            luckssCheck.setChecked(true);
        }

        luckssCheck.setOnCheckedChangeListener(new LuckSsCheckListener(this));

        yearText.setOnClickListener(new YearClickListener(this));
        monthText.setOnClickListener(new MonthClickListener(this));
        dayText.setOnClickListener(new DayClickListener(this));
        hourText.setOnClickListener(new HourClickListener(this));
        minuteText.setOnClickListener(new MinuteClickListener(this));
        runIcon.setOnClickListener(new RunClickListener(this));

        ImageView aboutIcon = (ImageView) this.findViewById(R.id.self_info_set_title_about_iv);
        aboutIcon.setOnClickListener(new AboutClickListener(this));

        collectIcon.setOnClickListener(new CollectClickListener(this));

        // The order of these items defines the banMianType values that startPaiPan, onResume and
        // the saved preference all rely on.
        String[] banMianTypeArr = new String[] {"八字","奇门","紫微", "小六壬", "万年历", "空间", "三角", "五运" };
        ArrayAdapter<String> banMianTypeAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item,
                banMianTypeArr);
        banMianTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        banMianSpinner.setAdapter(banMianTypeAdapter);
        banMianSpinner.setOnItemSelectedListener(new BanMianSelectListener(this));

        // The order matches AppConfig.showStyle values 0 to 3, which onResume maps directly onto
        // spinner positions.
        String[] showStyleTypeArr = new String[] {"传统","全屏", "精简", "分析"};
        ArrayAdapter<String> showStyleTypeAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item,
                showStyleTypeArr);
        showStyleTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        showStyleSpinner.setAdapter(showStyleTypeAdapter);
        showStyleSpinner.setOnItemSelectedListener(new ShowStyleSelectListener(this));

        qmYangRadio.setOnClickListener(new QmYangClickListener(this));
        qmZhirunRadio.setOnClickListener(new QmZhirunClickListener(this));
        qmYinRadio.setOnClickListener(new QmYinClickListener(this));
        qmNumberRadio.setOnCheckedChangeListener(new QmNumberCheckListener(this));

        // Form defaults are male and solar calendar, and AppConfig is set to match, so the two
        // agree before any listener fires.
        runMonthLayout.setVisibility(View.GONE);
        sexManRadio.setChecked(true);
        AppConfig.sex = 1;      // 设置默认值为 男
        timeYalRadio.setChecked(true);
        AppConfig.isSolar = true;

        AppConfig.zaoWanZi = false;
        AppConfig.leapMonth = false;
        AppConfig.summerTime = false;
        AppConfig.noHour = false;

        //获取当前系统时间，并填充
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        yearText.setText("" + year);
        monthText.setText("" + month);
        dayText.setText("" + day);
        hourText.setText("" + hour);
        minuteText.setText("" + minute);

        birthYear = year;
        birthMonth = month;
        birthDay = day;

        AppConfig.solarYear = year;
        AppConfig.solarMonth = month;
        AppConfig.solarDay = day;
        AppConfig.hour = hour;
        AppConfig.minute = minute;

        // Counts down while i > 1801 and writes to index 2050 - i: i = 2050 goes to index 0 and i
        // = 1802 goes to index 248, which fills all 249 slots.
        for(int i = 2050; i > 1801; i--)
        {
            yearOptions[2050 - i] = "" + i;
        }

        // The month, hour and minute lists hold "1"-"12", "0"-"23" and "0"-"59", so their indices
        // equal month-1, hour and minute, the offsets the pickers scroll to.
        for(int i = 0; i < 12; i++)
        {
            monthOptions[i] = "" + (i + 1);
        }

        for(int i = 0; i < 24; i++)
        {
            hourOptions[i] = "" + i;
        }

        for(int i = 0; i < 60; i++)
        {
            minuteOptions[i] = "" + i;
        }


        yearSgInput = (EditText) this.findViewById(R.id.self_info_set_year_sg_et);
        yearSgCheck = (CheckBox) this.findViewById(R.id.self_info_set_year_sg_cb);
        // The typed-year field stays hidden until yearSgCheck is in play; when it is checked,
        // validateInputs uses its text instead of the year view.
        yearSgInput.setVisibility(View.GONE);

        yearSgCheck.setOnCheckedChangeListener(new YearSgCheckListener(this));

        // The chart type and show style are read from storage here and read again in every
        // onResume.
        banMianType = getSharedPreferences("app_set", 0).getInt("set_wholebanmiantype", 0);
        AppConfig.showStyle = SessionUtils.getShowStyle(this);

        updateChecker = new UpdateChecker(this);
        // The update checker asks for storage access through this callback before downloading.
        updateChecker.permissionCallback = new UpdatePermissionCallback(this);

        TextView reconButton = (TextView)findViewById(R.id.bz_recon_tv);
        reconButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                openReConInput(MainActivity.this);
            }
        });

        TextView selfDetailButton = (TextView)findViewById(R.id.user_detail_tv);
        selfDetailButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openSelfOpForm(MainActivity.this);
            }
        });

        titleNoteLayout = (LinearLayout) this.findViewById(R.id.self_info_set_title_note_ll);
        // INVISIBLE keeps the note row's space in the layout, so showing it later does not move
        // the title bar.
        titleNoteLayout.setVisibility(View.INVISIBLE);

        // Resets these AppConfig flags again, so the background work started next sees solar input
        // with true solar time and custom longitude off.
        AppConfig.isSolar = true;
        AppConfig.leapMonth = false;
        AppConfig.realSolarTime = false;
        AppConfig.customLongitude = false;

        // Started only after all the fields above are set.
        new InitDataThread(this).start();

        // The cached member state is loaded first. When the user is logged in, a network refresh
        // runs on its own thread, and its result arrives later through the handler as 17133 or
        // 17144.
        MemberUtils.loadMemberState((Context) this);
        Log.v("test", "checkMemberStateOncreate:" + MemberUtils.memberState);

        if(LoginUtils.isLoggedIn(this)) {
            queryMemberStateAsync();
            Log.v("test", "checkMemberStateOncreate:queryMemberState_1 true");
        }

        new QueryNoteThread(this).start();

        Log.v("test", "" + System.currentTimeMillis());
    }

    /**
     * Writes login fields to the ppUULogin preferences, each one only when it has more than one
     * character, always stores loginTime, and then may open the collection upload screen.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        SharedPreferences.Editor loginEditor = this.getSharedPreferences("ppUULogin", 0).edit();

        if (LoginUtils.password != null && LoginUtils.password.length() > 1)
            loginEditor.putString("pwwdw", LoginUtils.password);
        if (LoginUtils.mobile != null && LoginUtils.mobile.length() > 1)
            loginEditor.putString("mmbilel", LoginUtils.mobile);
        if (LoginUtils.password != null && LoginUtils.password.length() > 1)
            loginEditor.putLong("dcode", LoginUtils.deviceCode);
        if (LoginUtils.deviceCodeStr != null && LoginUtils.deviceCodeStr.length() > 1)
            loginEditor.putString("dcodstr", LoginUtils.deviceCodeStr);

        if (LoginUtils.password != null && LoginUtils.password.length() > 1)
            loginEditor.putString("loginFlag", "isLogon");

        loginEditor.putLong("loginTime", System.currentTimeMillis());

        // commit writes the preferences synchronously, so the values are on disk before the upload
        // check that follows.
        loginEditor.commit();
        Log.v("test", "storelogininfoCommon");

        uploadCollectionIfDue();
        // Resetting the counter makes the next onResume cycle start again from 0.
        uploadCheckCounter = 0;
    }

    /**
     * For request code 321, access is checked again once the system reports back. If something is
     * still missing, a dialog offers the settings screen or cancel; otherwise the grant path runs
     * at once.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 321:
                if (hasMissingPermissions()) {
                    permissionDialog = new AlertDialog.Builder(this)
                            .setTitle("权限不可用")
                            .setMessage("请在-应用设置-权限-中，设置:\n" + missingPermissionText)
                            .setPositiveButton("立即开启", new PermissionSettingsClickListener(this))
                            .setNegativeButton("取消", new PermissionCancelClickListener(this)).show();

                    break;
                } else {
                    grantStoragePermission();
                }
        }
    }

    /**
     * Reloads the stored chart type, show style and 奇门 settings into the spinners and radios,
     * counts resumes for the periodic upload and member checks, and finishes the activity if an
     * exit was requested.
     */
    @Override
    public void onResume()
    {
        super.onResume();

        updateTimeLayoutVisibility();

        Log.v("test", "initBanMianResume");

        // Read on every resume, not only in onCreate, so the spinner always shows the stored
        // value.
        banMianType = getSharedPreferences("app_set", 0).getInt("set_wholebanmiantype", 0);

        AppConfig.showStyle = SessionUtils.getShowStyle(this);

        banMianSpinner.setSelection(banMianType);

        if(qmSettings == null) {
            qmSettings = new Settings(this);
        }
        // re-read on every resume: QmSetActivity saves the same ppType
        qmSettings.load();

        // ppType 0, 1 and 3 select qmYinRadio, qmYangRadio and qmZhirunRadio; any other value
        // leaves the radios alone. The isChecked guards skip radios that are already checked.
        if(qmSettings != null)
        {
            if(qmSettings.ppType == 0 && !qmYinRadio.isChecked())
                qmYinRadio.setChecked(true);
            if(qmSettings.ppType == 1 && !qmYangRadio.isChecked())
                qmYangRadio.setChecked(true);
            if(qmSettings.ppType == 3 && !qmZhirunRadio.isChecked())
                qmZhirunRadio.setChecked(true);
        }

        // Each showStyle from 0 to 3 selects the spinner item at the same position; a value
        // outside that range leaves the spinner where it was.
        if(AppConfig.showStyle == 0)
            showStyleSpinner.setSelection(0);
        if(AppConfig.showStyle == 1)
            showStyleSpinner.setSelection(1);
        if(AppConfig.showStyle == 2)
            showStyleSpinner.setSelection(2);
        if(AppConfig.showStyle == 3)
            showStyleSpinner.setSelection(3);

        Log.v("test", "checkUploadResume " + uploadCheckCounter);

        // Trace: the first resume finds 0 and skips, leaving 1; the second finds 1 and runs the
        // upload check. The counter then climbs to 37, wraps to 0, and the pattern repeats.
        if(uploadCheckCounter == 1)
        {
            uploadCollectionIfDue();
        }

        uploadCheckCounter++;
        if(uploadCheckCounter >= 37)
            uploadCheckCounter = 0;

        // resumeCounter rises from 0 to 7 over seven resumes; the eighth takes the else branch,
        // resets it to 0 and rechecks membership. A user in a trial only gets a log line, and a
        // logged-in user gets a network refresh.
        if (resumeCounter < 7) {
            resumeCounter++;
        } else {
            resumeCounter = 0;

            Log.v("test", "checkMemberState_Resume");
            MemberUtils.loadMemberState((Context) this);
            Log.v("test", "checkMemberState:" + MemberUtils.memberState);

            if(MemberUtils.isInTrial((Context) this))
                Log.v("test", "resume intry");
            else if(LoginUtils.isLoggedIn(this)) {
                Log.v("test", "islogoin check state");
                queryMemberStateAsync();
            }
        }

        // Lets another screen end this one by setting the static flag, which is checked at the end
        // of every resume.
        if(MainPopActivity.exitRequested)
        {
            finish();
        }
    }

    /**
     * Saves the 早晚子 choice under app_set/set_selectedzwz, the key onCreate reads to restore
     * zaowanCheck.
     */
    public static void saveZaoWanZiSelected(MainActivity activity, boolean isChecked) {
        Log.v("test", "setSelectedZaoWanZi " + isChecked);
        SharedPreferences.Editor editor = activity.getSharedPreferences("app_set", 0).edit();
        editor.putBoolean("set_selectedzwz", isChecked);
        editor.commit();
    }

    /**
     * Saves the choice under app_set/set_vectbz, which onCreate reads to restore ssCheck.
     */
    public static void saveVectBz(MainActivity activity, boolean isChecked) {
        Log.v("test", "setVectBz " + isChecked);
        SharedPreferences.Editor editor = activity.getSharedPreferences("app_set", 0).edit();
        editor.putBoolean("set_vectbz", isChecked);
        editor.commit();
    }

    /**
     * Writes only when the style actually changes; calling it with 2 while AppConfig.showStyle is
     * already 2 does nothing.
     */
    public static void setShowStyle(MainActivity activity, int style) {
        if (style != AppConfig.showStyle) {
            AppConfig.showStyle = style;
            SessionUtils.saveShowStyle(activity, style);
        }
    }

    /**
     * Holds the activity through a WeakReference, so a queued message does not keep a destroyed
     * activity reachable; once the activity is gone, messages are logged and dropped.
     */
    public static class MainHandler extends Handler {
        public WeakReference<MainActivity> activityRef;

        public MainHandler(MainActivity activity) {
            activityRef = new WeakReference<MainActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            MainActivity activity = activityRef.get();
            if (activity == null) {
                Log.v("mds", "Activity WeakReference fail");
                return;
            }
            // Codes 17133, 17144 and 17162 come from queryMemberState and queryPpShowMsg below.
            // Every message is also passed to the base handler after the switch.
            switch (msg.what) {
                case 1008:
                    Toast.makeText(activity, "下载更新失败", Toast.LENGTH_LONG).show();
                    break;
                case 1006:
                    requestUpdatePermission(activity);
                    break;
                case 17133: // 查询会员信息成功
                    onMemberStateQueried(activity);
                    break;
                case 17144: // 查询会员信息失败
                    onQueryStateFailed(activity);
                    break;
                case 17162: // 查询 note
                    onNoteQueried(activity);
                    break;
            }
            super.handleMessage(msg);
        }
    }

    /**
     * Marks the request as an update download, so a grant ends in updateChecker.startDownload and
     * a denial names the download in its message.
     */
    public static void requestUpdatePermission(MainActivity activity) {
        activity.setPermissionPurpose(2);
        activity.requestStoragePermission();
    }

    /**
     * Parses noteJson on the main thread and acts only when r_code is 0. It stores the returned id
     * as iLastNId, which the next queryPpShowMsg sends as l_id, saves note_at through
     * LoginUtils.saveNoteTimes, and refreshes the title note row. Any parse error, including a
     * missing key, is caught and only printed.
     */
    public static void onNoteQueried(MainActivity activity) {
        try {
            Log.v("test", "q note " + activity.noteJson);
            JSONObject resultObj = new JSONObject(activity.noteJson);

            int noteCode = resultObj.getInt("r_code");

            if (noteCode == 0) {

                int id = resultObj.getInt("id");
                int type = resultObj.getInt("n_c_type");
                String noteStr = resultObj.getString("n_c");
                activity.getSharedPreferences("ppUULogin", 0).edit().putInt("iLastNId", id).commit();

                LoginUtils.saveNoteTimes(activity, 0L, 0L, 0L, 0L, resultObj.getLong("note_at"));
                activity.updateTimeLayoutVisibility();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The note screens share NoteForm, which is told its topic through the static
     * AppState.noteType, so the assignment must come before startActivity. openPpZwzNote and
     * openSummerTimeNote follow the same pattern.
     */
    public static void openXlrGuaNote(MainActivity activity) {
        AppState.noteType = "type_xlrgua";
        Intent i = new Intent(activity, NoteForm.class);
        activity.startActivity(i);
    }

    public static void openPpZwzNote(MainActivity activity) {
        AppState.noteType = "pp_zwz";
        Intent i = new Intent(activity, NoteForm.class);
        activity.startActivity(i);
    }

    /**
     * Clears ReadingCounter.fromPaiPan and passes bfrompp=false, so the settings screen is told by
     * both markers that it was not opened from a chart.
     */
    public static void openSetForm(MainActivity activity) {
        ReadingCounter.fromPaiPan = false;

        Intent intent = new Intent(activity, SetForm.class);
        intent.putExtra("bfrompp", false);
        activity.startActivity(intent);
    }

    /**
     * Saves m_state through MemberUtils only when stateJson parses and r_code is 0; any other
     * response leaves the stored state unchanged, and parse errors are only printed.
     */
    public static void onMemberStateQueried(MainActivity activity) {
        try {
            JSONObject e = new JSONObject(activity.stateJson);
            int rCode = e.getInt("r_code");
            if (rCode == 0) {
                int state = e.getInt("m_state");

                Log.v("test", "onQueryStateSuccess " + state);

                MemberUtils.saveMemberState(activity, state);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void onQueryStateFailed(MainActivity activity) {
    }

    /**
     * Resets the form to the current date and time and rechecks the summer-time note. During the
     * 23:00 hour it shows the 早晚子 reminder on one call in five: counter 0 shows it, 1 to 4 stay
     * silent, and reaching 5 wraps back to 0. Outside that hour the counter stays where it is.
     */
    public static void updateClock(MainActivity activity) {
        Calendar calendar = Calendar.getInstance();
        activity.birthYear = calendar.get(Calendar.YEAR);
        activity.birthMonth = calendar.get(Calendar.MONTH) + 1;
        activity.birthDay = calendar.get(Calendar.DAY_OF_MONTH);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        activity.yearText.setText("" + activity.birthYear);
        activity.monthText.setText("" + activity.birthMonth);
        activity.dayText.setText("" + activity.birthDay);
        activity.hourText.setText("" + hour);
        activity.minuteText.setText("" + minute);
        activity.updateNoteVisibility();
        if (hour == 23) {
            int counter = activity.lateHourNoticeCounter;
            if (counter == 0) {
                MessageUtils.showMessage(activity, "23点，请注意“早晚子”设置");
            }
            if ((activity.lateHourNoticeCounter = counter + 1) >= 5) {
                activity.lateHourNoticeCounter = 0;
            }
        }
    }

    /**
     * Builds a new list dialog on each call from the shared yearOptions and stores it in
     * yearDialog on the activity. The month, hour and minute pickers below follow the same pattern
     * with their own lists and fields.
     */
    public static void showBirthYearPicker(MainActivity activity) {
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(activity,
                android.R.layout.simple_list_item_1, activity.yearOptions);// 创建ArrayAdapter,把数据绑定到布局上

        View layout = activity.getLayoutInflater().inflate(R.layout.time_select_list, null);

        ListView listView = (ListView) layout.findViewById(R.id.lv_time_list);
        //去除分隔线
        listView.setDividerHeight(0);
        listView.setAdapter(adapter);
        // Scrolls so the current solar year is at the top; 2024 gives index 26, since index 0 is
        // 2050.
        listView.setSelection(2050 - AppConfig.solarYear);
        listView.setOnItemClickListener(new YearItemClickListener(activity));
        activity.yearDialog = new AlertDialog.Builder(activity).setTitle("选择出生年").setView(layout)
                .setNegativeButton("取消", null).create();
        activity.yearDialog.show();
    }

    public static void showBirthMonthPicker(MainActivity activity)
    {
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(activity,
                android.R.layout.simple_list_item_1, activity.monthOptions);// 创建ArrayAdapter,把数据绑定到布局上

        View layout = activity.getLayoutInflater().inflate(R.layout.time_select_list, null);

        ListView listview = (ListView) layout.findViewById(R.id.lv_time_list);
        //去除分隔线
        listview.setDividerHeight(0);
        listview.setAdapter(adapter); // listview加载数据
        // Months are stored from 1, list rows from 0, so month 5 scrolls to row 4.
        listview.setSelection(AppConfig.solarMonth - 1);
        listview.setOnItemClickListener(new MonthItemClickListener(activity));
        activity.monthDialog = new AlertDialog.Builder(activity).setTitle("选择出生月").setView(layout)
                .setNegativeButton("取消", null).create();
        activity.monthDialog.show();
    }

    // 日数超过29时重置为1
    public static void clampDayField(MainActivity activity) {
        // Any day above 29 becomes "1", so "30" turns into "1", and the summer-time note is
        // rechecked for the new date; days 1 to 29 are left alone.
        String currentDay = activity.dayText.getText().toString();
        if (currentDay == null || Integer.parseInt(currentDay) > 29) {
            activity.dayText.setText("1");
            activity.birthDay = 1;
            activity.updateNoteVisibility();
        }
    }

    public static void openSummerTimeNote(MainActivity activity) {
        AppState.noteType = "summertime";
        Intent i = new Intent(activity, NoteForm.class);
        activity.startActivity(i);
    }

    /**
     * Shows a modal error dialog whose OK button only closes it; the caller still has to return
     * false itself.
     */
    public final void showInputError(String msg) {
        new AlertDialog.Builder(this).setTitle("输入错误").setMessage(msg)
                .setIcon(R.drawable.mds_input_error)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                    }
                }).create().show();
    }

    /**
     * Resets the subject and prompt before applying the new purpose, so text from an earlier
     * request never carries over. Purposes other than 1 and 2 leave storageSubject empty.
     */
    public final void setPermissionPurpose(int purpose) {
        storageSubject = "";
        permissionPrompt = "请开启权限：";
        permissionPurpose = purpose;
        if (purpose == 1) {
            storageSubject = "保存排盘记录";
        }
        if (permissionPurpose == 2) {
            storageSubject = "下载更新";
            permissionPrompt = "发现新版本，请开启权限：";
        }
    }

    public static void showBirthHourPicker(MainActivity activity) {
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(activity,
                android.R.layout.simple_list_item_1, activity.hourOptions);// 创建ArrayAdapter,把数据绑定到布局上

        View layout = activity.getLayoutInflater().inflate(R.layout.time_select_list, null);

        ListView listview = (ListView) layout.findViewById(R.id.lv_time_list);
        //去除分隔线
        listview.setDividerHeight(0);
        listview.setAdapter(adapter); // listview加载数据
        // Hour and minute rows equal their values, so hour 14 scrolls to row 14 and minute 30 to
        // row 30.
        listview.setSelection(AppConfig.hour);
        listview.setOnItemClickListener(new HourItemClickListener(activity));
        activity.hourDialog = new AlertDialog.Builder(activity).setTitle("选择出生点时").setView(layout)
                .setNegativeButton("取消", null).create();
        activity.hourDialog.show();
    }

    public static void showBirthMinutePicker(MainActivity activity) {

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(activity,
                android.R.layout.simple_list_item_1, activity.minuteOptions);// 创建ArrayAdapter,把数据绑定到布局上

        View layout = activity.getLayoutInflater().inflate(R.layout.time_select_list, null);

        ListView listview = (ListView) layout.findViewById(R.id.lv_time_list);
        //去除分隔线
        listview.setDividerHeight(0);
        listview.setAdapter(adapter); // listview加载数据
        listview.setSelection(AppConfig.minute);
        listview.setOnItemClickListener(new MinuteItemClickListener(activity));
        activity.minuteDialog = new AlertDialog.Builder(activity).setTitle("选择出生分钟").setView(layout)
                .setNegativeButton("取消", null).create();
        activity.minuteDialog.show();
    }

    /**
     * Copies the form into AppConfig, validates it, applies membership limits and starts the
     * activity for banMianType. Type 4 skips all membership handling and only validates. Every
     * early return leaves the user on this screen with a message shown.
     */
    public static void startPaiPan(MainActivity activity) {
        Intent intent;
        if (banMianType == 4) {
            if (!activity.validateInputs()) {
                return;
            }
            intent = new Intent(activity, WnlSingleForm.class);
        } else {
            // Membership is decided from the cached state: a trial or a membership counts as
            // member. If neither holds and the user is logged in, a background refresh starts, but
            // it cannot change this decision.
            MemberUtils.loadMemberState((Context) activity);
            Log.v("test", "checkMemberState:" + MemberUtils.memberState);
            boolean isMember;
            if (!MemberUtils.isInTrial((Context) activity) && !MemberUtils.isMember((Context) activity)) {
                if (LoginUtils.isLoggedIn(activity)) {
                    activity.queryMemberStateAsync();
                }
                isMember = false;
            } else {
                isMember = true;
            }
            // Non-members are switched back to type 0 in the static field itself, so the type
            // stays 0 until onResume reloads it from storage.
            if (banMianType != 0 && banMianType != 4 && !isMember) {
                banMianType = 0;
                MessageUtils.showMessage(activity, "非会员只支持八字排盘");
            }
            // 非会员排八字时关闭会员显示选项
            if (banMianType == 0 && !isMember) {
                // Before a 八字 chart for a non-member, every display option set through the
                // SessionUtils setters here is turned off, the zwz mode is set to commzwz, and
                // bzotherset/smallshowset is cleared.
                SessionUtils.setShowShenSha(activity, false);
                SessionUtils.setShowNaYin(activity, false);
                SessionUtils.setShowDaYunShenSha(activity, false);
                SessionUtils.setShowLiuNianShenSha(activity, false);
                SessionUtils.setShowLiuYueShenSha(activity, false);
                SessionUtils.setShowNaYin(activity, false);
                SessionUtils.setShowCangGan(activity, false);
                SessionUtils.setShowShiShen(activity, false);
                SessionUtils.setShowKongWang(activity, false);
                SessionUtils.setShowChangSheng(activity, false);
                SessionUtils.setShowTaiYuan(activity, false);
                SessionUtils.saveZwzMode(activity, "commzwz");
                SharedPreferences.Editor editor = activity.getSharedPreferences("bzotherset", 0).edit();
                editor.putBoolean("smallshowset", false);
                editor.commit();
            }
            // In member state 3, each run adds one to authapp_bz/_loadCount, so a stored 4 becomes
            // 5.
            if (MemberUtils.memberState == 3) {
                int loadCount = activity.getSharedPreferences("authapp_bz", 0).getInt("_loadCount", 0) + 1;
                SharedPreferences.Editor editor = activity.getSharedPreferences("authapp_bz", 0).edit();
                editor.putInt("_loadCount", loadCount);
                editor.commit();
                Log.v("test", "load count " + loadCount);
            }
            // All boxes and radios are copied into AppConfig before validateInputs runs, because
            // validation reads isSolar, leapMonth, summerTime and customLongitude from AppConfig
            // rather than from the views.
            AppConfig.customLongitude = activity.djjdCheck.isChecked();
            AppConfig.sex = activity.sexManRadio.isChecked() ? 1 : 0;
            AppConfig.leapMonth = activity.runMonthCheck.isChecked();
            AppConfig.isSolar = activity.timeYalRadio.isChecked();
            AppConfig.zaoWanZi = activity.zaowanCheck.isChecked();
            AppConfig.summerTime = activity.xialingshiCheck.isChecked();
            AppConfig.noHour = activity.nohourCheck.isChecked();
            AppConfig.realSolarTime = activity.realSolarTimeCheck.isChecked();
            AppConfig.customLongitude = activity.djjdCheck.isChecked();
            AppConfig.vectBz = activity.ssCheck.isChecked();
            SettingFlags.storeHistory = activity.pphistoryCheck.isChecked();
            if (!activity.validateInputs()) {
                return;
            }
            AppConfig.realSolarTime = activity.realSolarTimeCheck.isChecked();
            String mobile = "";
            AppConfig.realSolarLocal = "";
            // With true solar time on, the location is saved as "province,city,district", so P, C
            // and D become "P,C,D", both in AppConfig and in app_set/rtlocal; with it off,
            // realSolarLocal stays empty.
            if (AppConfig.realSolarTime) {
                String local = AppConfig.realSolarLocal = activity.selectedProvince + "," + activity.selectedCity + ","
                        + activity.selectedDistrict;
                SharedPreferences.Editor editor = activity.getSharedPreferences("app_set", 0).edit();
                editor.putString("rtlocal", local);
                editor.commit();
            }
            // Both source flags are cleared, and SettingFlags.fromRecord below too, so the chart
            // is started as new input from this form.
            AppConfig.fromHistory = false;
            AppConfig.fromCollection = false;
            AppConfig.name = activity.nameInput.getText().toString();
            AppConfig.location = "";
            AppConfig.location = activity.locationInput.getText().toString();
            AppConfig.zaoWanZi = activity.zaowanCheck.isChecked();
            SettingFlags.fromRecord = false;
            int type = banMianType;
            if (type == 0) {
                intent = new Intent(activity, BzShowForm.class);
            } else if (type == 1) {
                // Types 1, 2 and 3 each reject years before 1901 and then an unknown hour, in that
                // order, before their own input checks.
                if (activity.birthYear < 1901) {
                    MessageUtils.showMessage(activity, "不支持1901年以前的奇门排盘");
                    return;
                }
                if (AppConfig.noHour) {
                    MessageUtils.showMessage(activity, "不支持时辰不确定的奇门排盘");
                    return;
                }
                // qm_num stays -1 unless the number radio is checked. Then the trimmed input must
                // be exactly one character from 1 to 9, so " 7 " gives 7, while "0" or "10" is
                // rejected with a message.
                int qmNum = -1;
                if (activity.qmNumberRadio.isChecked()) {
                    String input = activity.qmNumInput.getEditableText().toString();
                    if (input != null) {
                        String trimmed = input.trim();
                        if (trimmed.length() == 1) {
                            char c = trimmed.charAt(0);
                            if (c >= '1' && c <= '9') {
                                qmNum = Integer.parseInt(trimmed);
                            }
                        }
                    }
                    if (qmNum < 0) {
                        MessageUtils.showMessage(activity, "请输入奇门报数，一个1-9之间的数字");
                        return;
                    }
                }
                intent = new Intent(activity, QmActivity.class);
                intent.putExtra("qm_num", qmNum);
            } else if (type == 2) {
                if (activity.birthYear < 1901) {
                    MessageUtils.showMessage(activity, "不支持1901年以前的紫微排盘");
                    return;
                }
                if (AppConfig.noHour) {
                    MessageUtils.showMessage(activity, "不支持时辰不确定的紫微排盘");
                    return;
                }
                intent = new Intent(activity, ZwView.class);
            } else if (type == 3) {
                if (activity.birthYear < 1901) {
                    MessageUtils.showMessage(activity, "不支持1901年以前的小六壬排盘");
                    return;
                }
                if (AppConfig.noHour) {
                    MessageUtils.showMessage(activity, "不支持时辰不确定的小六壬排盘");
                    return;
                }
                // XLR extras are read only when xlrExtraCheck is ticked; otherwise xlrNum stays -1
                // and mobile stays empty.
                String question = activity.xlrQuestionInput.getEditableText().toString();
                int xlrNum = -1;
                if (activity.xlrExtraCheck.isChecked()) {
                    if (activity.xlrNumberRadio.isChecked()) {
                        String numStr = activity.xlrNumInput.getEditableText().toString();
                        // Accepts 1 to 3 characters, each from 1 to 9, so values run from 1 to 999
                        // with no zero digits. "352" gives 352, and "30" fails on its second
                        // character.
                        if (numStr == null || numStr.length() < 1 || numStr.length() > 3) {
                            MessageUtils.showMessage(activity, "请输入1-3位1-9之间的数字");
                            return;
                        }
                        char c = numStr.charAt(0);
                        if (c < '1' || c > '9') {
                            MessageUtils.showMessage(activity, "请输入1-9之间的数字");
                            return;
                        }
                        if (numStr.length() >= 2) {
                            char c1 = numStr.charAt(1);
                            if (c1 < '1' || c1 > '9') {
                                MessageUtils.showMessage(activity, "请输入1-9之间的数字");
                                return;
                            }
                        }
                        if (numStr.length() == 3) {
                            char c2 = numStr.charAt(2);
                            if (c2 < '1' || c2 > '9') {
                                MessageUtils.showMessage(activity, "请输入1-9之间的数字");
                                return;
                            }
                        }
                        xlrNum = Integer.parseInt(numStr);
                    }
                    if (activity.xlrMobileRadio.isChecked()) {
                        mobile = activity.xlrMobileInput.getEditableText().toString();
                        // A phone number must be 11 characters, start with "1" and contain only
                        // digits; the first two checks run before the digit loop.
                        if (mobile == null || mobile.length() != 11 || !mobile.substring(0, 1).equals("1")) {
                            MessageUtils.showMessage(activity, "请输入正确的手机号码");
                            return;
                        }
                        for (int i = 0; i < mobile.length(); i++) {
                            char c = mobile.charAt(i);
                            if (c < '0' || c > '9') {
                                MessageUtils.showMessage(activity, "请输入正确的手机号码");
                                return;
                            }
                        }
                    }
                }
                // XLR starts its own intent and returns, so the shared startActivity at the end is
                // skipped. The question is attached only when longer than one character, num only
                // when positive, and mobile only when not empty.
                Intent xlrIntent = new Intent(activity, XLRForm.class);
                if (question != null && question.length() > 1) {
                    xlrIntent.putExtra("question", question);
                }
                if (xlrNum > 0) {
                    xlrIntent.putExtra("num", xlrNum);
                }
                if (mobile.length() > 0) {
                    xlrIntent.putExtra("mobile", mobile);
                }
                activity.startActivity(xlrIntent);
                return;
            } else if (type == 4) {
                intent = new Intent(activity, WnlSingleForm.class);
            } else if (type == 5) {
                // Each of spaceLpRadio, spaceFeixingRadio and spaceFenxiRadio starts its own
                // screen when checked. Unless spacePaipanRadio is checked, the method returns
                // here; otherwise BzPaiPanForm is prepared with fixed extras.
                if (activity.spaceLpRadio.isChecked()) {
                    activity.startActivity(new Intent(activity, CompassForm.class));
                }
                if (activity.spaceFeixingRadio.isChecked()) {
                    Intent feixingIntent = new Intent(activity, FeiXingForm.class);
                    feixingIntent.putExtra("diyun", 8);
                    feixingIntent.putExtra("_zuoshan", "午");
                    activity.startActivity(feixingIntent);
                }
                if (activity.spaceFenxiRadio.isChecked()) {
                    activity.startActivity(new Intent(activity, BzJiuGongInputView.class));
                }
                if (!activity.spacePaipanRadio.isChecked()) {
                    return;
                }
                intent = new Intent(activity, BzPaiPanForm.class);
                intent.putExtra("fw", "坎");
                intent.putExtra("zdy", false);
            } else if (type == 6) {
                // With number input ticked, every 三角 value is validated into the static
                // SanjiaoInput fields and inputtype 1 is sent; otherwise inputtype 2 is sent
                // without reading the fields.
                if (activity.sanjiaoNumberCheck.isChecked()) {
                    String yearStr = activity.sanjiaoYearInput.getEditableText().toString();
                    String monthStr = activity.sanjiaoMonthInput.getEditableText().toString();
                    String day1Str = activity.sanjiaoDay1Input.getEditableText().toString();
                    String day2Str = activity.sanjiaoDay2Input.getEditableText().toString();
                    String day3Str = activity.sanjiaoDay3Input.getEditableText().toString();
                    String timeStr = activity.sanjiaoTimeInput.getEditableText().toString();
                    String ageStr = activity.sanjiaoAgeInput.getEditableText().toString();
                    // The fields are zeroed before checking, so a failed check leaves 0 in every
                    // value not yet accepted; age and sex are not reset here.
                    SanjiaoInput.year = 0;
                    SanjiaoInput.month = 0;
                    SanjiaoInput.day1 = 0;
                    SanjiaoInput.day2 = 0;
                    SanjiaoInput.day3 = 0;
                    SanjiaoInput.hour = 0;
                    // Year, month, first day and hour are required: each must be non-empty, digits
                    // only and between 1 and 12. The length check comes first because isDigitsOnly
                    // accepts an empty string.
                    if (yearStr == null || yearStr.length() < 1) {
                        MessageUtils.showMessage(activity, "请输入年数");
                        return;
                    }
                    if (!activity.isDigitsOnly(yearStr)) {
                        MessageUtils.showMessage(activity, "请输入正确的年数");
                        return;
                    }
                    SanjiaoInput.year = Integer.parseInt(yearStr);
                    if (SanjiaoInput.year < 1 || SanjiaoInput.year > 12) {
                        MessageUtils.showMessage(activity, "年数必须是1-12");
                        return;
                    }
                    if (monthStr == null || monthStr.length() < 1) {
                        MessageUtils.showMessage(activity, "请输入月数");
                        return;
                    }
                    if (!activity.isDigitsOnly(monthStr)) {
                        MessageUtils.showMessage(activity, "请输入正确的月数");
                        return;
                    }
                    SanjiaoInput.month = Integer.parseInt(monthStr);
                    if (SanjiaoInput.month < 1 || SanjiaoInput.month > 12) {
                        MessageUtils.showMessage(activity, "月数必须是1-12");
                        return;
                    }
                    if (day1Str == null || day1Str.length() < 1) {
                        MessageUtils.showMessage(activity, "请输入第一个日数");
                        return;
                    }
                    if (!activity.isDigitsOnly(day1Str)) {
                        MessageUtils.showMessage(activity, "请输入正确的第一个日数");
                        return;
                    }
                    SanjiaoInput.day1 = Integer.parseInt(day1Str);
                    if (SanjiaoInput.day1 < 1 || SanjiaoInput.day1 > 12) {
                        MessageUtils.showMessage(activity, "第一个日数必须是1-12");
                        return;
                    }
                    // The second and third days are optional, but a third day without a second is
                    // rejected; a day that is given must also lie between 1 and 12.
                    if (day3Str != null && day3Str.length() >= 1 && (day2Str == null || day2Str.length() < 1)) {
                        MessageUtils.showMessage(activity, "请输入第二个日数");
                        return;
                    }
                    if (day2Str != null && day2Str.length() >= 1) {
                        if (!activity.isDigitsOnly(day2Str)) {
                            MessageUtils.showMessage(activity, "请输入正确的第二个日数");
                            return;
                        }
                        SanjiaoInput.day2 = Integer.parseInt(day2Str);
                        if (SanjiaoInput.day2 < 1 || SanjiaoInput.day2 > 12) {
                            MessageUtils.showMessage(activity, "第二个日数必须是1-12");
                            return;
                        }
                    }
                    if (day3Str != null && day3Str.length() >= 1) {
                        if (!activity.isDigitsOnly(day3Str)) {
                            MessageUtils.showMessage(activity, "请输入正确的第三个日数");
                            return;
                        }
                        SanjiaoInput.day3 = Integer.parseInt(day3Str);
                        if (SanjiaoInput.day3 < 1 || SanjiaoInput.day3 > 12) {
                            MessageUtils.showMessage(activity, "第三个日数必须是1-12");
                            return;
                        }
                    }
                    if (timeStr == null || timeStr.length() < 1) {
                        MessageUtils.showMessage(activity, "请输入时辰数");
                        return;
                    }
                    if (!activity.isDigitsOnly(timeStr)) {
                        MessageUtils.showMessage(activity, "请输入正确的时辰数");
                        return;
                    }
                    SanjiaoInput.hour = Integer.parseInt(timeStr);
                    if (SanjiaoInput.hour < 1 || SanjiaoInput.hour > 12) {
                        MessageUtils.showMessage(activity, "时辰数必须是1-12");
                        return;
                    }
                    // Age is optional: a given age must be from 1 to 80, and an empty field stores
                    // 2.
                    if (ageStr != null && ageStr.length() >= 1) {
                        if (!activity.isDigitsOnly(ageStr)) {
                            MessageUtils.showMessage(activity, "请输入正确的年龄");
                            return;
                        }
                        SanjiaoInput.age = Integer.parseInt(ageStr);
                        if (SanjiaoInput.age < 1 || SanjiaoInput.age > 80) {
                            MessageUtils.showMessage(activity, "年龄必须是1-80");
                            return;
                        }
                    } else {
                        SanjiaoInput.age = 2;
                    }
                    if (activity.sanjiaoManRadio.isChecked()) {
                        SanjiaoInput.sex = 1;
                    } else {
                        SanjiaoInput.sex = 0;
                    }
                    intent = new Intent(activity, SanjiaoForm.class);
                    intent.putExtra("inputtype", 1);
                } else {
                    intent = new Intent(activity, SanjiaoForm.class);
                    intent.putExtra("inputtype", 2);
                }
                // Both input types also receive the current calendar year as current_bzyear.
                intent.putExtra("current_bzyear", Calendar.getInstance().get(Calendar.YEAR));
            } else if (type == 7) {
                // Type 7 needs a known hour but has no year limit, unlike types 1 to 3.
                if (AppConfig.noHour) {
                    MessageUtils.showMessage(activity, "不支持时辰不确定的五运六气排盘");
                    return;
                }
                intent = new Intent(activity, WuyunForm.class);
                intent.putExtra("start_flag", 0);
            } else {
                // Any type value outside 0 to 7 falls back to the 八字 display.
                intent = new Intent(activity, BzShowForm.class);
            }
        }
        // Single start point for every type that did not start its own screen and return earlier.
        activity.startActivity(intent);
    }

    /**
     * Copies the chosen date and time into AppConfig and checks them, showing a message and
     * returning false at the first failure. It relies on AppConfig.isSolar, leapMonth, summerTime
     * and customLongitude already matching the form.
     */
    public final boolean validateInputs() {
        // With yearSgCheck ticked, the typed year must be non-empty, digits only and from 1 to
        // 2029: "1985" passes, "2030" fails. Otherwise the year view's text is parsed.
        if (yearSgCheck.isChecked()) {

            int year = -1;
            if (yearSgInput != null) {
                String tempStr = yearSgInput.getText().toString();
                if (tempStr == null || tempStr.length() < 1) {
                    MessageUtils.showMessage(this, "请输入年份数字");
                    return false;
                }

                for (int i = 0; i < tempStr.length(); i++) {
                    if(tempStr.charAt(i) > '9' || tempStr.charAt(i) < '0') {
                        MessageUtils.showMessage(this, "年份只能是数字");
                        return false;
                    }
                }

                int parsedYear = Integer.parseInt(tempStr);
                if (parsedYear < 1 || parsedYear >= 2030) {
                    MessageUtils.showMessage(this, "请输入1-2030间的年份");
                    return false;
                }
                year = parsedYear;
            }

            if (year <= 0) {
                return false;
            }
            birthYear = year;
        }
        else
            birthYear = Integer.parseInt(yearText.getText().toString().trim());

        hourValue = hourText.getText().toString();
        minuteValue = minuteText.getText().toString();

        // Solar dates go straight into the solar fields. Lunar dates must fall between 1901 and
        // the ninth month of 2050 and go into the lunar fields, so a lunar 2050 month 10 is
        // rejected.
        if (AppConfig.isSolar) {
            AppConfig.solarYear = birthYear;
            AppConfig.solarMonth = birthMonth;
            AppConfig.solarDay = birthDay;
        } else {
            if (birthYear < 1901) {
                MessageUtils.showMessage(this, "不支持1901年以前的农历排盘");
                return false;
            }
            if (birthYear == 2050 && birthMonth >= 10) {
                MessageUtils.showMessage(this, "不支持2050年10月以后的农历排盘");
                return false;
            }

            AppConfig.lunarYear = birthYear;
            AppConfig.lunarMonth = birthMonth;
            AppConfig.lunarDay = birthDay;
        }

        AppConfig.hour = Integer.parseInt(hourValue);
        AppConfig.minute = Integer.parseInt(minuteValue);

        // For a lunar leap month, the entered month must equal the year's leap month from
        // LunarConverter, and the day must not exceed that month's length. If the leap month is 4
        // and the user enters month 5, the first error is shown; day 30 in a 29-day leap month
        // gives the second.
        if (!AppConfig.isSolar && AppConfig.leapMonth) {
            //check runMonth
            int runMonth = LunarConverter.getLeapMonth(AppConfig.lunarYear);
            int runDay = LunarConverter.getLeapMonthDays(AppConfig.lunarYear);

            if (runMonth != AppConfig.lunarMonth) {
                showInputError("农历" + AppConfig.lunarYear + "年无闰" + AppConfig.lunarMonth + "月");
                return false;
            }
            else if(runDay < AppConfig.lunarDay)
            {
                showInputError("闰" + AppConfig.lunarMonth + "月，无" + AppConfig.lunarDay + "日");
                return false;
            }
        }

        // If summer time is ticked but the entered moment is outside it, the box is cleared and
        // validation fails. If summer time is not ticked but the moment falls inside it, only a
        // warning appears and validation continues.
        if (AppConfig.summerTime) {
            DateTimeInfo dateForCheck =
                    new DateTimeInfo(birthYear, birthMonth, birthDay, AppConfig.hour, AppConfig.minute);
            boolean isSummerTime = AppConfig.isSolar ? MessageUtils.isSummerTimeSolar(dateForCheck) : MessageUtils.isSummerTimeLunar(dateForCheck);

            if (!isSummerTime) {
                Toast.makeText(MainActivity.this, "输入时间不属于夏令时阶段", Toast.LENGTH_SHORT).show();
                xialingshiCheck.setChecked(false);
                return false;
            }
        }
        else
        {
            DateTimeInfo dateForCheck =
                    new DateTimeInfo(birthYear, birthMonth, birthDay, AppConfig.hour, AppConfig.minute);
            boolean isSummerTime = AppConfig.isSolar ? MessageUtils.isSummerTimeSolar(dateForCheck) : MessageUtils.isSummerTimeLunar(dateForCheck);

            if (isSummerTime) {
                Toast.makeText(MainActivity.this, "输入时间属于夏令时阶段，请注意是否需要转换", Toast.LENGTH_SHORT).show();
            }
        }

        // With a custom longitude, the degree and minute fields must each be non-empty and digits
        // only. They are joined as text with a dot, so "116" and "23" give AppConfig.longitude
        // "116.23".
        if (AppConfig.customLongitude) {
            String duStr = djjdDuInput.getEditableText().toString();
            String fenStr = djjdFenInput.getEditableText().toString();

            int len = duStr.length();
            if(len < 1) {
                Toast.makeText(MainActivity.this, "输入有效的东经度数", Toast.LENGTH_SHORT).show();
                return false;
            }

            int i = 0;
            for (i = 0; i < len; i++) {
                char c = duStr.charAt(i);
                if (c < '0' || c > '9') {
                    break;
                }
            }
            if (i < len) {
                Toast.makeText(MainActivity.this, "请输入有效的东经度数", Toast.LENGTH_SHORT).show();
                return false;
            }

            len = fenStr.length();
            if(len < 1) {
                Toast.makeText(MainActivity.this, "输入有效的东经分数", Toast.LENGTH_SHORT).show();
                return false;
            }

            for (i = 0; i < len; i++) {
                char c = fenStr.charAt(i);
                if (c < '0' || c > '9') {
                    break;
                }
            }
            if (i < len) {
                Toast.makeText(MainActivity.this, "请输入有效的东经分数", Toast.LENGTH_SHORT).show();
                return false;
            }

            AppConfig.longitude = duStr + "." + fenStr;
        }

        return true;
    }

    /**
     * For purpose 1 the history flag is cleared first, so only grantStoragePermission can turn it
     * back on. If nothing is missing, the grant runs at once. Otherwise API 30 and above get a
     * dialog that leads to the all-files access screen, and API 24 to 29 get a dialog listing
     * missingPermissionText.
     */
    public final void requestStoragePermission() {
        Log.v("test","requestPermission()");

        if(permissionPurpose == 1) {
            SettingFlags.storeHistory = false;
        }

        // The labels are refilled before hasMissingPermissions reads them by index.
        permissionLabels.clear();
        permissionLabels.add("访问外部存储");
        permissionLabels.add("读外部权限");

        if (!hasMissingPermissions()) {
            grantStoragePermission();
            return;
        }

        if (Build.VERSION.SDK_INT >= 30) {

            permissionDialog = new AlertDialog.Builder(this).setTitle(permissionPrompt)
                    .setMessage("存储权限\n\n以" + storageSubject + "\n\n(在弹出的应用列表中找到本应用，开启权限)")
                    .setPositiveButton("立即开启", new ManageStorageClickListener(this))
                    .setNegativeButton("取消", new ManageStorageCancelListener(this)).show();
        }
        else if (Build.VERSION.SDK_INT > 23) {
            new AlertDialog.Builder(this).setTitle(permissionPrompt)
                    .setMessage(missingPermissionText + "\n\n以" + storageSubject)
                    .setPositiveButton("立即开启", new RequestPermissionClickListener(this))
                    .setNegativeButton("取消", new RequestPermissionCancelListener(this)).show();
        }
    }

    /**
     * Runs on every grant: it creates the storage directories, moves files from the source to the
     * target directory, and then either ticks and saves history (purpose 1) or starts the update
     * download (purpose 2).
     */
    public final void grantStoragePermission() {
        new StoragePaths().createDirs();
        StoragePaths storagePaths = new StoragePaths();

        new FileMigrator().migrate(storagePaths.getSourceDir(), storagePaths.getTargetDir());

        if(permissionPurpose == 1) {
            pphistoryCheck.setChecked(true);
            MessageUtils.saveStoreHistory(this, true);
            SettingFlags.storeHistory = true;
        }

        if(permissionPurpose == 2) {
            updateChecker.startDownload();
        }
    }

    /**
     * Turns history saving off in memory and on the box, and tells the user what cannot be done,
     * using storageSubject from the current purpose.
     */
    public final void onStoragePermissionDenied() {
        SettingFlags.storeHistory = false;

        if (pphistoryCheck.isChecked()) {
            pphistoryCheck.setChecked(false);
        }

        MessageUtils.showMessage(this, "没有开启存储权限，将不能" + storageSubject);
    }

    /**
     * Posts the last seen notice id (at least 0) to QueryPPShowMsg and stores the response in
     * noteJson. Code 17162 is sent only when a response came back, so a null result never reaches
     * onNoteQueried.
     */
    public static void queryPpShowMsg(MainActivity activity) {
        RequestBuilder requestBuilder = new RequestBuilder(activity);

        String url = requestBuilder.baseUrl + "/bzpp/user/QueryPPShowMsg";

        activity.lastNId = activity.getSharedPreferences("ppUULogin", 0).getInt("iLastNId", -1);

        if(activity.lastNId < 0)
            activity.lastNId = 0;

        activity.noteJson = requestBuilder.post(url, "d_id=123&l_id=" + activity.lastNId);

        if (activity.noteJson != null) {
            activity.handler.sendEmptyMessage(17162);
        }
    }

    public static void openReConInput(MainActivity activity) {
        Intent intent = new Intent(activity, BzReConInput.class);
        activity.startActivity(intent);
    }

    /**
     * Each call starts a new thread that runs queryMemberState, keeping the network post off the
     * caller's thread; the result comes back through the handler.
     */
    public final void queryMemberStateAsync() {
        new Thread() {
            @Override
            public void run() {
                MainActivity.queryMemberState(MainActivity.this);
            }
        }.start();
    }

    /**
     * The first call, with no saved time, only records now and does not upload. Later calls
     * compute whole days since that time and compare them with a random gap of 12 to 29 days;
     * nextInt(30) values below 12 are raised to 12. A gap of 15 days uploads when the draw is at
     * most 15. On a match, the upload screen opens.
     */
    public final void uploadCollectionIfDue()
    {
        boolean toUpload = false;
        long nowDate = System.currentTimeMillis();
        long lastDate = this.getSharedPreferences("app_set", 0).getLong("set_lastuploadtime", 0L);

        if(lastDate == 0) {
            toUpload = false;

            SessionUtils.saveLastUploadTime(this, nowDate);
            Log.v("test", "rd " + nowDate);
        }
        else
        {
            long diff_days = (nowDate - lastDate) / 86400000L;
            Log.v("test", "diff_days " + diff_days);

            Random r = new Random();
            long sepDays = r.nextInt(30);
            if(sepDays < 12)
                sepDays = 12;

            Log.v("test", "sepDays " + sepDays);
            toUpload = diff_days >= sepDays;
        }

        if(toUpload)
        {
            Intent intent = new Intent(this, UploadCollectionForm.class);
            intent.putExtra("note", "note");
            this.startActivity(intent);
        }
    }

    /**
     * Loads the saved login info when the mobile number is not in memory, posts it as u_id, and
     * reports the outcome to the handler: 17133 with stateJson set on a response, or 17144 on
     * null.
     */
    public static void queryMemberState(MainActivity activity) {
        RequestBuilder requestBuilder = new RequestBuilder(activity);

        String url = requestBuilder.baseUrl + "/member/QueryBzSingleMemberState";

        if (LoginUtils.mobile == null || LoginUtils.mobile.length() < 1) {
            LoginUtils.loadLoginInfo(activity);
        }

        activity.stateJson = requestBuilder.post(url, "u_id=" + LoginUtils.mobile);
        if (activity.stateJson != null){
            Log.v("test", "q state " + activity.stateJson);
            activity.handler.sendEmptyMessage(17133);
        } else {
            activity.handler.sendEmptyMessage(17144);
        }
    }

    /**
     * Opens the all-files access screen on API 30 and above, or the app details screen on API 24
     * to 29, both with request code 123, which onActivityResult uses to check access again.
     */
    public static void openStorageSettings(MainActivity activity) {
        if (Build.VERSION.SDK_INT >= 30) {
            Intent intent1 = new Intent("android.settings.MANAGE_ALL_FILES_ACCESS_PERMISSION");
            activity.startActivityForResult(intent1, 123);
        } else if(Build.VERSION.SDK_INT > 23) {
            Intent intent2 = new Intent();
            intent2.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
            intent2.setData(uri);

            activity.startActivityForResult(intent2, 123);
        }
    }

    /**
     * Checks the chosen date at a fixed 02:02 and shows the summer-time note only when that date
     * falls in summer time and the box is still unchecked; with the box checked, the row is left
     * as it is. Dates outside summer time always hide it.
     */
    public final void updateNoteVisibility() {
        DateTimeInfo dateForCheck =
                new DateTimeInfo(birthYear, birthMonth, birthDay, 2, 2);
        boolean isSummerTime = AppConfig.isSolar ? MessageUtils.isSummerTimeSolar(dateForCheck) : MessageUtils.isSummerTimeLunar(dateForCheck);

        if (isSummerTime) {
            if (xialingshiCheck.isChecked()) {
                return;
            }
            xialingshiNoteLayout.setVisibility(View.VISIBLE);
        }
        else
            xialingshiNoteLayout.setVisibility(View.GONE);

    }

    // 检测权限
    public final boolean hasMissingPermissions() {
        // API 30 and above ask only whether the app is an external storage manager, and API below
        // 23 report nothing missing. Otherwise each permission is checked, and missingPermissions
        // and missingPermissionText are rebuilt from scratch with the matching label and a newline
        // per missing permission.
        if (Build.VERSION.SDK_INT >= 30) {
            return !Environment.isExternalStorageManager();
        }
        if (Build.VERSION.SDK_INT < 23) {
            return false;
        }

        missingPermissionText = "";
        missingPermissions.clear();
        int i = 0;
        for (String permission : storagePermissions ) {
            if (ContextCompat.checkSelfPermission(this, permission)
                    != PackageManager.PERMISSION_GRANTED) {
                missingPermissions.add(permission);
                missingPermissionText += permissionLabels.get(i) + "\n";
            }
            i++;
        }

        if (missingPermissions.size() > 0) {
            return true;
        }

        return false;
    }

    public static void openSelfOpForm(MainActivity activity) {
        final Intent intent = new Intent(activity, SelfOpForm.class);
        activity.startActivity(intent);
    }

    /**
     * When the spinner reports a position other than the stored one, city and district indexes
     * restart at 0. If restoreLocation stored province 5 with city 3, a report of 5 keeps 3, while
     * a pick of 7 resets both lower indexes.
     */
    public static void dispatchProvinceSelected(MainActivity activity, int position) {
        // another province than the restored one: its city and district start from the first
        if (position != activity.provinceIndex) {
            activity.provinceIndex = position;
            activity.cityIndex = activity.districtIndex = 0;
        }
        activity.onProvinceSelected(position);
    }

    /**
     * Same rule one level down: a new city position resets the district index to 0 before the
     * districts load.
     */
    public static void dispatchCitySelected(MainActivity activity, int position) {
        if (position != activity.cityIndex) {
            activity.cityIndex = position;
            activity.districtIndex = 0;
        }
        activity.onCitySelected(position);
    }

    public static void dispatchDistrictSelected(MainActivity activity, int position) {
        activity.onDistrictSelected(position);
    }

    public static void dispatchPermissionPurpose(MainActivity activity, int purpose) {
        activity.setPermissionPurpose(purpose);
    }

    public static void dispatchStoragePermissionDenied(MainActivity activity) {
        activity.onStoragePermissionDenied();
    }

    /**
     * Returns false only for null or a string with a non-digit; an empty string returns true, so
     * callers check the length first.
     */
    public boolean isDigitsOnly(String s) {

        if(s == null) {
            return false;
        }
        int len = s.length();

        int i = 0;
        for (i = 0; i < len; i++) {
            char c = s.charAt(i);
            if (c < '0' || c > '9') {
                break;
            }
        }

        if(i < len)
            return false;

        return true;
    }

    /**
     * Maps LunarConverter's day count for the month onto one of the fixed lists, so 29 gives
     * dayOptions29. Any count other than 28 to 31 falls back to the 30-day list.
     */
    public final String[] getDayOptions(int yearInt, int monthInt, boolean leapMonth, boolean isValidLeapMonth) {

        String[] dayOptions = null;

        int dayCount = LunarConverter.getMonthDays(yearInt, monthInt, leapMonth);

        switch (dayCount) {
            case 28:
                dayOptions = dayOptions28;
                break;
            case 29:
                dayOptions = dayOptions29;
                break;
            case 30:
                dayOptions = dayOptions30;
                break;
            case 31:
                dayOptions = dayOptions31;
                break;
            default:
                dayOptions = dayOptions30;
                break;
        }

        return dayOptions;
    }

    /**
     * Request code 77 ties the result to onActivityResult, which expects result code 22 with
     * extras prov, s11 and s22.
     */
    public static void openLocalFinder(MainActivity activity) {

        Intent settingIntent = new Intent(activity, LocalFinder.class);
        activity.startActivityForResult(settingIntent, 77);
    }

    /**
     * Code 77 with result 22 restores the location sent back by LocalFinder. Code 123 checks
     * storage access again after the settings screen, and the outcome goes to
     * grantStoragePermission or onStoragePermissionDenied.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(requestCode ==77 && resultCode ==22 ){
            String province = data.getExtras().getString("prov");
            String city = data.getExtras().getString("s11");
            String district = data.getExtras().getString("s22");
            restoreLocation(province, city, district);
        }
        if(requestCode == 123) {
            if (hasMissingPermissions()) {
                onStoragePermissionDenied();
            } else {
                if(permissionDialog != null && permissionDialog.isShowing())
                    permissionDialog.dismiss();
                grantStoragePermission();
            }
        }
    }

    /**
     * Ignores positions outside cityList. Otherwise it loads the districts of selectedProvince and
     * the chosen city into both districtAdapter and districtList, then selects districtIndex (0
     * unless a restore or an earlier pick set it) and records it through onDistrictSelected. An
     * empty district list leaves the previous districts showing.
     */
    public final void onCitySelected(int position) {

        if(null != cityList && cityList.size() > position) {

            selectedCity = cityList.get(position);
            ArrayList<String> selectedDistrictList = locationData.getDistricts(selectedProvince, selectedCity);

            if (selectedDistrictList.size() > 0) {
                if (districtAdapter != null) {
                    districtAdapter.clear();
                    districtAdapter.addAll(selectedDistrictList);
                    districtAdapter.notifyDataSetChanged();
                    districtList.clear();
                    districtList.addAll(selectedDistrictList);

                    if(districtIndex == 0) {
                        Log.v("test", "onCitySelect 0");
                        districtSpinner.setSelection(0);
                        onDistrictSelected(0);
                    }
                    else {
                        Log.v("test", "onCitySelect " + districtIndex);
                        districtSpinner.setSelection(districtIndex);
                        onDistrictSelected(districtIndex);
                    }
                }
            }
        }
    }

    /**
     * Finds each name by a linear search in its level's list. On any miss, or an empty city or
     * district list, it shows an error and returns with that level's index at 0. Only when all
     * three are found does it select the province and start the cascade.
     */
    public final void restoreLocation(String province, String city, String district) {

        provinceIndex = 0;
        cityIndex = 0;
        districtIndex = 0;

        Log.v("test", "setSelectLocal " + province + "," + city + "," + district);

        provinceList = locationData.getProvinces();

        provinceIndex = 0;
        while (provinceIndex < provinceList.size() && !provinceList.get(provinceIndex).equals(province)) {
            provinceIndex++;
        }

        if(provinceIndex >= provinceList.size())
        {
            provinceIndex = 0;
            MessageUtils.showMessage(MainActivity.this, "数据错误");
            return;
        }

        cityList = locationData.getCities(province);

        if(cityList == null ||cityList.size() < 1) {
            MessageUtils.showMessage(MainActivity.this, "数据错误");
            return;
        }

        cityIndex = 0;
        while (cityIndex < cityList.size() && !cityList.get(cityIndex).equals(city)) {
            cityIndex++;
        }

        if(cityIndex >= cityList.size())
        {
            cityIndex = 0;
            MessageUtils.showMessage(MainActivity.this, "数据错误");
            return;
        }

        districtList = locationData.getDistricts(province, city);

        if(districtList == null ||districtList.size() < 1) {
            MessageUtils.showMessage(MainActivity.this, "数据错误");
            return;
        }

        districtIndex = 0;
        while (districtIndex < districtList.size() && !districtList.get(districtIndex).equals(district)) {
            districtIndex++;
        }

        if(districtIndex >= districtList.size())
        {
            districtIndex = 0;
            MessageUtils.showMessage(MainActivity.this, "数据错误");
            return;
        }

        Log.v("test", "4 " + provinceIndex + "," + cityIndex + "," +districtIndex);

        // Starting from the province makes onProvinceSelected and onCitySelected apply the
        // cityIndex and districtIndex found above.
        provinceSpinner.setSelection(provinceIndex);
        onProvinceSelected(provinceIndex);
    }

    /**
     * Positions past the end of districtList are ignored, leaving the previous selectedDistrict in
     * place.
     */
    public final void onDistrictSelected(int position) {
        if(null != districtList && districtList.size() > position) {
            selectedDistrict = districtList.get(position);
            Log.v("test", "select onCitySelect11" + position);
        }
    }

    /**
     * Loads the cities of the chosen province into cityAdapter and cityList, updates
     * selectedProvince only when that list is not empty, then selects cityIndex and passes it to
     * onCitySelected, which continues to the districts.
     */
    public final void onProvinceSelected(int position) {
        if(provinceList == null || position >= provinceList.size())
            return;
        String s = provinceList.get(position);

        ArrayList<String> selectedCityList = locationData.getCities(s);

        if (selectedCityList.size() > 0) {
            if (cityAdapter != null) {
                cityAdapter.clear();
                cityAdapter.addAll(selectedCityList);
                cityAdapter.notifyDataSetChanged();
                cityList.clear();
                cityList.addAll(selectedCityList);

                selectedProvince = s;
                if(cityIndex == 0) {
                    Log.v("test", "xx onProvSelect 0");
                    citySpinner.setSelection(0);
                    onCitySelected(0);
                }
                else {
                    Log.v("test", "xx onProvSelect " + cityIndex);
                    citySpinner.setSelection(cityIndex);
                    onCitySelected(cityIndex);
                }
            }
        }
    }

    /**
     * The title note row is visible when any of the four LoginUtils flags is set; otherwise it
     * becomes INVISIBLE, which keeps its space.
     */
    public final void updateTimeLayoutVisibility() {
        if(LoginUtils.newNoteFlag || LoginUtils.newReplyFlag || LoginUtils.newVersionFlag || LoginUtils.newEventFlag)
            titleNoteLayout.setVisibility(View.VISIBLE);
        else
            titleNoteLayout.setVisibility(View.INVISIBLE);
    }
}
