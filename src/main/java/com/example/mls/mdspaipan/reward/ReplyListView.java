/*
 * Shows one reward post and a paged list of its replies. onCreate reads the reward from the
 * launching Intent, fills the header and sets the query. It then either shows cached replies and
 * refreshes them, or fetches the first page directly. Results reach onDataLoaded, which parses
 * them with parseItems, replaces or extends items and updates the adapter's hasMore flag. Together
 * with onLoadFailed it rolls pageNo back when a footer request fails. The footer row requests the
 * next page, and the loading flag blocks a second footer request while one is running. Tapping the
 * chart label copies birth data from bzParam into AppConfig and opens BzShowForm.
 */
package com.example.mls.mdspaipan.reward;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import app.config.AppConfig;
import app.fortune.BaseActivity;
import app.fortune.common.core.net.Encoder;
import app.fortune.common.core.net.ReplyAdapter;
import app.fortune.common.core.net.ReplyCache;
import paipan.app.core.main.util.LoginUtils;
import app.fortune.common.core.reward.LoadRewardListener;
import app.fortune.common.core.reward.OpenUserListener;
import app.fortune.common.core.reward.ReplyItem;

import com.example.mls.mdspaipan.R;
import com.example.mls.mdspaipan.Us.UserView;
import com.example.mls.mdspaipan.pp.BzShowForm;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReplyListView extends BaseActivity {
    public ListView listView = null;
    public ReplyAdapter adapter = null;
    public TextView rewardValueTv;
    public TextView rewardTimeTv;
    public TextView rewardBzTv;
    public TextView rewardPpTv;
    /**
     * bz is shown in the header, and its last character is the sex fallback in parseSex. bzParam
     * is the JSON text that importBirthInfo parses. Both stay empty, not null, when the extras are
     * absent.
     */
    public String bz = "";
    public String bzParam = "";
    public String mingzhuId = "";
    public String selfUid = "";
    /**
     * rewardId, rewardValue and repId become -1 when the Intent lacks them, and onCreate treats
     * any negative value as bad data.
     */
    public int rewardId;
    public int repId = 0;
    public long rewardTime = 0;
    public int rewardValue;
    /**
     * pageSize also sets hasMore: a reply page shorter than it is the last. A page whose number
     * equals startPageNo replaces items instead of appending to them.
     */
    public int pageSize = 10;
    public int startPageNo = 0;
    public int pageNo = 0;
    /**
     * When this name is non-empty, the raw response of each parsed page is saved under its encoded
     * form, and the first page is shown from it on the next open. With an empty name the cache is
     * skipped.
     */
    public String cacheFileName = "";
    public String queryPath = "";
    public String queryParams = "";
    /**
     * True only while a footer request runs. createLoadMoreView reads it for the footer label, and
     * the result handlers read it to decide whether to undo pageNo.
     */
    public Boolean loading = false;
    public ArrayList<Object> items = new ArrayList<Object>();
    public Encoder encoder = new Encoder();
    public ReplyCache cache = new ReplyCache();
    public boolean skipBind = false;
    /**
     * When true, each fetch puts requestBuilder's session parameter first. onCreate clears it once
     * the Intent data is valid.
     */
    public boolean sendSession = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_easylist_ext);
        listView = (ListView) findViewById(R.id.easylist_ext_slist_lv);
        TextView textView = (TextView) findViewById(R.id.easylist_ext_title_iv);
        ImageView btn = (ImageView) findViewById(R.id.easylist_ext_back_iv);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeReplyListViewActivity(ReplyListView.this);
            }
        });

        adapter = new ReplyAdapter(this.items, this) {
            @Override
            public View getItemView(Object item, int position) {
                LayoutInflater inflater = ReplyListView.this.getLayoutInflater();
                LinearLayout blankLy = (LinearLayout) inflater.inflate(R.layout.pl_list_item, null);
                TextView nameTv = (TextView) blankLy.findViewById(R.id.pl_list_item_name_tv);
                TextView contentTv = (TextView) blankLy.findViewById(R.id.pl_list_item_content_tv);
                TextView timeTv = (TextView) blankLy.findViewById(R.id.pl_list_item_time_tv);
                ReplyItem replyItem = (ReplyItem) item;
                String uiName = replyItem.displayName;
                // Names longer than 20 characters are cut to their first 19 plus "...". A
                // 25-character name therefore shows as 22 characters, while a 20-character name
                // stays whole.
                if (uiName.length() > 20)
                    uiName = uiName.substring(0, 19) + "...";
                // time is in epoch milliseconds, as Date(long) expects, and is formatted in the
                // device's default time zone.
                Date d = new Date(replyItem.time);
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                nameTv.setText(uiName);
                timeTv.setText(format.format(d));
                contentTv.setText(replyItem.content);
                // The name gets its own listener carrying the reply author's id, so tapping the
                // name is handled apart from tapping the row.
                nameTv.setOnClickListener(new OpenUserListener(ReplyListView.this, replyItem.userId));
                return blankLy;
            }

            @Override
            public View getMoreView() {
                // The footer view is rebuilt on each call, so its label follows the current
                // loading flag.
                return ReplyListView.createLoadMoreView(ReplyListView.this);
            }

        };

        // With skipBind set, onCreate stops after building the adapter. Nothing is then bound, no
        // header is filled and no page is fetched.
        if (skipBind) return;
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> list, View view, int position, long id) {
                // Positions below items.size() are reply rows. The position after the last reply
                // is the footer.
                if (position < items.size()) {
                    if (position >= 0 && position <= items.size()) {
                        Object item = items.get(position);
                    }
                } else if (!loading) {
                    // the footer row loads the next page
                    loading = true;
                    pageNo++;
                    fetchPageWithLoading();
                    // Redraws the footer, which now reads "加载..." because loading is true.
                    notifyAdapter();
                }
            }
        });
        rewardValueTv = (TextView) findViewById(R.id.reward_d_value_tv);
        rewardTimeTv = (TextView) findViewById(R.id.reward_d_time_tv);
        rewardBzTv = (TextView) findViewById(R.id.reward_d_bz_tv);
        rewardPpTv = (TextView) findViewById(R.id.reward_d_pp_tv);

        EditText input = (EditText) findViewById(R.id.easylist_ext_slist_input_et);
        TextView inputClick = (TextView) findViewById(R.id.easylist_ext_input_click_tv);
        inputClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        // This handler applies only while no bz is shown. Further down, a non-empty bz replaces it
        // with LoadRewardListener, because a view keeps one click listener.
        rewardPpTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (bzParam == null)
                    return;
                bzParam = bzParam.trim();
                // Text shorter than 10 characters after trimming counts as no data, so nothing is
                // imported. The trimmed value is also kept in bzParam.
                if (bzParam.length() < 10) {
                    return;
                }
                importBirthInfo();
            }
        });

        Intent intent = getIntent();
        if (intent != null) {
            // mingzhuId and selfUid are later compared with each reply's u_id to label the post
            // owner and the current user.
            mingzhuId = intent.getStringExtra("mingzhu_id");
            selfUid = LoginUtils.mobile;
            int selfCY = intent.getIntExtra("self_yp", -1);
            rewardId = intent.getIntExtra("r_id", -1);
            repId = intent.getIntExtra("rep_id", -1);
            rewardValue = intent.getIntExtra("r_value", -1);
            rewardTime = intent.getLongExtra("r_time", 0);
            String rbz = intent.getStringExtra("r_bz");
            String rbzParam = intent.getStringExtra("r_bz_param");

            // Absent extras leave bz and bzParam as empty strings, so later length checks never
            // meet null from here.
            if (rbz != null) bz = rbz;
            if (rbzParam != null) bzParam = rbzParam;
        }
        // On bad data only a toast is shown. The header, queryPath and sendSession keep their
        // defaults.
        if (rewardId < 0 || rewardValue < 0 || repId < 0) {
            Toast.makeText(ReplyListView.this, "数据错误", Toast.LENGTH_SHORT).show();
        } else {
            rewardValueTv.setText("悬赏金额：" + rewardValue + " (元)");
            Date d = new Date(rewardTime);
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            rewardTimeTv.setText(format.format(d));
            if (bz != null && bz.length() > 0) {
                rewardBzTv.setText(bz);
                rewardPpTv.setText("排盘");
                rewardPpTv.setOnClickListener(new LoadRewardListener(this));
            }
            // From here on, fetches send no session. With repId 5 the query part becomes
            // "rep_id=5".
            sendSession = false;
            queryParams = "rep_id=" + repId;
            queryPath = requestBuilder.baseUrl + "/bzpp/user/QueryARReply";
        }
        boolean showOnload = false;
        // pageNo starts equal to startPageNo, so this branch runs on a normal create, and the
        // cache is consulted only for the first page.
        if (pageNo == startPageNo) {
            String fileData = null;
            if (cacheFileName != null && cacheFileName.length() >= 1) {
                // The encoded name is the same key that onDataLoaded saves under, so a load reads
                // back the last saved first page.
                fileData = cache.load(encoder.encode(cacheFileName));
            }

            if (fileData != null) {
                // parseItems returns null for an error code or malformed text. The cached data is
                // then ignored and fetchPage is used.
                ArrayList<Object> list = parseItems(fileData);
                if (list != null) {
                    if (items != null) {
                        Log.v("test", "loadfromfile " + cacheFileName);
                        items.clear();
                        items.addAll(list);
                    }
                    notifyAdapter();
                    showOnload = true;
                }
            }

            // The two fetch methods differ only in which request call each branch uses. With
            // sendSession off, fetchPage shows the progress note and fetchPageWithLoading does not.
            if (showOnload) {
                fetchPageWithLoading();
            } else fetchPage();
        } else fetchPage();
    }

    /**
     * Builds the page query and sends it with action 0, the value that onDataLoaded and
     * onLoadFailed check. With sendSession on and no session from requestBuilder, no request is
     * made.
     */
    public final void fetchPage() {
        String param = "";
        if (sendSession) {
            String session = requestBuilder.sessionParam();
            if (session != null) {
                if (queryParams != null && queryParams.length() > 0) {
                    // The separator goes ahead of the query: "rep_id=5" is sent as "&rep_id=5".
                    param = "&" + queryParams;
                }

                request(0, queryPath, session + param + "&p_size=" + pageSize + "&p_no=" + pageNo);
            }
        } else {
            param += queryParams;
            if (queryParams != null && queryParams.length() > 0) {
                // A "&" follows the query. The first page is requested as
                // "rep_id=5&p_size=10&p_no=0".
                param += "&";
            }

            requestWithProgress(0, queryPath, param + "p_size=" + pageSize + "&p_no=" + pageNo, "正在加载...");
        }

    }

    /**
     * Builds the same parameters as fetchPage. It is called for footer requests and for the
     * refresh after cached rows are shown.
     */
    public final void fetchPageWithLoading() {
        String param = "";
        if (sendSession) {
            String session = requestBuilder.sessionParam();
            if (session != null) {
                if (queryParams != null && queryParams.length() > 0) {
                    param = "&" + queryParams;
                }

                requestWithProgress(0, queryPath, session + param + "&p_size=" + pageSize + "&p_no=" + pageNo, "正在加载...");
            }
        } else {
            param += queryParams;
            if (queryParams != null && queryParams.length() > 0) {
                param += "&";
            }

            request(0, queryPath, param + "p_size=" + pageSize + "&p_no=" + pageNo);
        }
    }

    @Override
    public void onDataLoaded(int action) {
        if (action == 0) {
            String fileData = responseText;
            ArrayList<Object> currentList = null;
            // last starts true and becomes false only when the response parses, so here it means
            // the request failed, not that this was the final page.
            boolean last = true;
            if (fileData != null && (currentList = parseItems(fileData)) != null) {
                last = false;
                // With pageSize 10, a page of 7 replies turns hasMore off. A full page of 10 keeps
                // it on, even if the next page turns out to be empty.
                boolean isLast = currentList.size() < pageSize;
                adapter.hasMore = true;
                if (isLast) adapter.hasMore = false;
                if (items != null) {
                    // The first page replaces every row, including rows shown from cache. Later
                    // pages are appended.
                    if (pageNo == startPageNo) items.clear();
                    items.addAll(currentList);
                }
                if (cacheFileName != null && cacheFileName.length() >= 1) {
                    cache.save(fileData, encoder.encode(cacheFileName));
                }
            }

            // a failed page request takes back the page number it had advanced
            if (last) {
                // An initial fetch never sets loading, so when it fails this returns without
                // changing pageNo or redrawing the list.
                if (!loading) return;
                pageNo--;
            }
            loading = false;
            notifyAdapter();
        }
    }

    @Override
    public void onLoadFailed(int action) {
        if (action == 0) {
            if (loading) {
                loading = false;
                pageNo--;
                notifyAdapter();
            }
        }
    }

    /**
     * Returns 1 unless bz ends with "女", which gives 0. An empty bz or any other last character
     * also gives 1, and "男" sets 1 explicitly.
     */
    public final int parseSex() {
        int sex = 1;

        int length = bz.length();
        if (length > 0) {
            String lastw = bz.substring(length - 1, length);

            Log.v("test", "_p_bz sex" + lastw);
            if (lastw.equals("男")) sex = 1;
            if (lastw.equals("女")) sex = 0;
        }

        return sex;
    }

    /**
     * Copies the post's birth data from bzParam into the shared AppConfig fields, then opens
     * BzShowForm. The fields are assigned one at a time, so a key missing partway leaves the
     * earlier fields already changed. In that case a toast is shown and the form is not opened.
     */
    public final void importBirthInfo() {
        boolean success = true;
        try {
            JSONObject obj = new JSONObject(bzParam);

            AppConfig.name = obj.getString("name");
            AppConfig.solarYear = obj.getInt("y_y");
            AppConfig.solarMonth = obj.getInt("y_m");
            AppConfig.solarDay = obj.getInt("y_d");
            AppConfig.hour = obj.getInt("hour");
            AppConfig.minute = obj.getInt("minite");
            AppConfig.lunarYear = obj.getInt("n_y");
            AppConfig.lunarMonth = obj.getInt("n_m");
            AppConfig.lunarDay = obj.getInt("n_d");
            // A "sex" key in the JSON wins. Without it, the sex comes from the last character of
            // bz.
            if (!obj.has("sex")) {
                AppConfig.sex = parseSex();
                Log.v("test", "has no sex " + AppConfig.sex);
            } else {
                AppConfig.sex = obj.getInt("sex");
                Log.v("test", "has sex " + AppConfig.sex);
            }
            AppConfig.isSolar = obj.getBoolean("yal");
            AppConfig.leapMonth = obj.getBoolean("run");
            AppConfig.realSolarTime = obj.getBoolean("real");
            AppConfig.zaoWanZi = obj.getBoolean("zao");
            AppConfig.summerTime = obj.getBoolean("summer");
            AppConfig.location = obj.getString("city");
            // Both flags are cleared, so the opened form treats the input as a full birth time
            // entered directly.
            AppConfig.noHour = AppConfig.fromCollection = false;

        } catch (Exception e) {
            e.printStackTrace();
            success = false;
            Toast.makeText(ReplyListView.this, "数据错误", Toast.LENGTH_SHORT).show();
        }
        if (success) {
            Intent intent = new Intent(ReplyListView.this, BzShowForm.class);
            startActivity(intent);
        }
    }

    @Override
    public void onTaskStart(int action) {

    }

    @Override
    public void onTaskEnd(int action) {

    }

    /**
     * Static entry point that runs importBirthInfo on the given activity.
     */
    public static void loadReward(ReplyListView activity) {
        activity.importBirthInfo();
    }

    /**
     * Returns null when r_code is non-zero, after handing the code to LoginUtils. It also
     * returns null when any entry lacks a required key, including rd_more and rd_read. An empty
     * r_page yields an empty list, not null.
     */
    public final ArrayList<Object> parseItems(String result) {
        Log.v("test", "initViewByString:" + result);

        ArrayList<Object> list = new ArrayList<Object>();
        try {
            JSONObject obj = new JSONObject(result);
            int code = obj.getInt("r_code");
            if (code != 0) {
                LoginUtils.handleErrorCode(code, ReplyListView.this);
                return null;
            }

            JSONArray array = obj.getJSONArray("r_page");
            for (int i = 0; i < array.length(); i++) {
                JSONObject row = (JSONObject) array.get(i);
                ReplyItem item = new ReplyItem();
                item.userId = row.getString("u_id");
                item.content = row.getString("rd_content_s");
                item.time = row.getLong("rd_time");
                int more = row.getInt("rd_more");
                int readCount = row.getInt("rd_read");
                // A reply by the post owner is labelled "命主" and one by the current user "我". The
                // self check runs second, so it wins when both ids match. Other replies get no
                // label here.
                if (item.userId != null) {
                    if (item.userId.equals(mingzhuId)) item.displayName = "命主";
                    if (item.userId.equals(selfUid)) item.displayName = "我";
                }
                list.add(item);
            }

            return list;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The adapter is created in onCreate, so calls made before that do nothing.
     */
    public void notifyAdapter() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public static void closeReplyListViewActivity(ReplyListView activity) {
        activity.finish();
    }

    /**
     * Inflates a fresh footer row whose label shows "加载..." while loading and "更多" otherwise.
     */
    public static View createLoadMoreView(ReplyListView activity) {
        LayoutInflater inflater = activity.getLayoutInflater();
        LinearLayout blankLy = (LinearLayout) inflater.inflate(R.layout.list_more_note_item, null);
        TextView nameTv = (TextView) blankLy.findViewById(R.id.list_more_note_tv);
        nameTv.setText(activity.loading ? "加载..." : "更多");
        return blankLy;
    }

    /**
     * Opens UserView for the given account, passed as the "u_id" extra.
     */
    public static void openUser(final ReplyListView act, String targetAccount) {
        Intent intent = new Intent(act, UserView.class);
        intent.putExtra("u_id", targetAccount);
        act.startActivity(intent);
    }
}
