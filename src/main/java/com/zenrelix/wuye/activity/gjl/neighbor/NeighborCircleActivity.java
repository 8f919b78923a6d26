/*
 * Shows a community neighbour feed: a paged list of topics, activities and votes under an ad
 * banner, loaded from the server and cached on the device. onCreate builds the views and fills the
 * list from the cached first-page response, leaving out ids deleted since it was stored, then
 * requests the ads. Pull-to-refresh and load-more go through loadData. Its replies, like those of
 * the like, favourite, comment, delete and reply-like requests, return through onWebSuccess, keyed
 * by the numeric type given to http.sendRequest, and then through onWebEnd. Row actions store the
 * row index in clickPos before sending, so the reply handler knows which entry of datas to update
 * before redrawing the adapter.
 */
package com.zenrelix.wuye.activity.gjl.neighbor;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenrelix.Interface.WebInterface;
import com.zenrelix.activity.R;
import com.zenrelix.adapter.gjl.NeighborCircleAdapter;
import com.zenrelix.adapter.gjl.ReplyItemAdapter;
import com.zenrelix.adapter.popmenu.PopDownMenuAdpter;
import com.zenrelix.adapter.popmenu.PopMenuItem;
import com.zenrelix.common.CommonDef;
import com.zenrelix.db.GlobalCacheDbHelper;
import com.zenrelix.logic.gjl.base.GjlUrl;
import com.zenrelix.logic.gjl.parse.NeighborClassParse;
import com.zenrelix.logic.gjl.parse.ParseJson;
import com.zenrelix.pojo.gjl.CircleModel;
import com.zenrelix.pojo.gjl.ConveyModel;
import com.zenrelix.pojo.gjl.FloatMenuModel;
import com.zenrelix.pojo.gjl.ResultModel;
import com.zenrelix.pojo.homemaking.HouseInfoModel;
import com.zenrelix.util.BaseRequest;
import com.zenrelix.util.Constant;
import com.zenrelix.util.InterfaceUtil;
import com.zenrelix.util.Task;
import com.zenrelix.util.Tools;
import com.zenrelix.view.gjl.dialog.ZenrelixConfirmDialog;
import com.zenrelix.view.gjl.dialog.ZenrelixInputDialog;
import com.zenrelix.view.gjl.widget.AdsWidget;
import com.zenrelix.view.gjl.widget.FloatMenuWidget;
import com.zenrelix.view.gjl.widget.HeaderWidget;
import com.zenrelix.view.gjl.widget.X2ListView;
import com.zenrelix.view.wuye.PopDownMenu;
import com.zenrelix.wuye.activity.ActivitiesDetails;
import com.zenrelix.wuye.activity.ComTrendsDetailsActivity;
import com.zenrelix.wuye.activity.LifevaleApp;
import com.zenrelix.wuye.activity.PublishActivity;
import com.zenrelix.wuye.activity.RealeseActivity;
import com.zenrelix.wuye.activity.gjl.base.BaseRequestAcitvity;
import com.zenrelix.wuye.activity.personcenter.Update_Activity;
import com.zenrelix.wuye.activity.vote.VoteDetailActivity;
import com.zenrelix.wuye.activity.vote.VoteNewActivity;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 邻圈
 */
public class NeighborCircleActivity extends BaseRequestAcitvity implements View.OnClickListener, AdapterView.OnItemClickListener,
                X2ListView.IX2ListViewListener, 
                HeaderWidget.OnHeaderBtnClickListener, FloatMenuWidget.OnFloatMenuItemClickListener, NeighborCircleAdapter.OnCircleAdapterClickListener, PopDownMenu.onClickPopMenuItemListener, 
                AdsWidget.OnClickAdsWidgetListener, ReplyItemAdapter.ReplyItemAdapterCallbake, Task
                ,WebInterface
{
    
    HeaderWidget                headerWidget;
    private X2ListView          lstView;
    
    /**
     * Rows shown in the feed; the same list object is handed to the adapter, so any change here
     * shows only after adapter.notifyDataSetChanged().
     */
    private List<CircleModel>   datas;
    
    private NeighborCircleAdapter        adapter;
    
    private AdsWidget           adsWidget;
    
    TextView                    topicText;
    TextView                    activityText;
    
    /**
     * While false, every successful list reply also sends the QIPAURI GET request through request.
     */
    boolean                     qipaFlag;
    
    /**
     * One-based page index sent as pageIndex: onRefresh resets it to 1, onLoadMore raises it
     * before sending, and onWebEnd steps it back when that load did not succeed.
     */
    private int                 pageNo       = 1;
    
    /**
     * loadData sets this to false just before sending, and a successful list reply sets it back to
     * true; onWebEnd reads a value that is still false as a failed list load.
     */
    private boolean             pageLoaded   = true;
    
    private Handler             handler;
    
    /**
     * Stays true while a like or unlike request is outstanding, so further taps on the like button
     * send nothing; onWebEnd clears it for request types 2014001 and 2014002.
     */
    private boolean             lockZan      = false;
    
    private TextView            zaned_num;   // 今日有多少人为你点赞
    
    private String              bg_newsId    = null;                // 点击背景跳转到动态详情中
    
    /**
     * Receives the current user's head image, decoded on the background thread started at the end
     * of onCreate.
     */
    private Bitmap              bitmap       = null;
    
    /**
     * Feed filter sent as the kind parameter; the title drop-down sets "-1" for all, "1", "2" or
     * "3".
     */
    private String              kind         = "-1";
    
    /**
     * Index into datas of the row last acted on; the reply cases 11, 12, 13, 2014001, 2014002 and
     * 2014003 read it to find the entry to change.
     */
    private int                 clickPos     = 0;
    
    /**
     * Text of the last comment sent, kept so the comment reply (type 12) can add it to the row
     * without reloading.
     */
    private String              remarkTxt    = "";
    
    /**
     * Preference key, one per class and user, holding the ids of topics deleted since the cache
     * was written, each followed by a comma.
     */
    private String              cacheShareKey;

    /**
     * Holds the raw text of the latest first-page list response; closed in onDestroy.
     */
    private GlobalCacheDbHelper dbHelper;
    
    /**
     * Drop-down for the header's right button, whose item clicks go to onClickPopMenuItem on this
     * activity.
     */
    private PopDownMenu         fwindow;
    /**
     * Drop-down under the title that picks the feed filter kind.
     */
    private PopDownMenu         fwindow_mid;
        
    private TextView            headerTxt;
    private ImageView           headerIcon;
    BaseRequest request;
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.neighbor_circle);
        InterfaceUtil.addActivity(this);
        // Used only for the QIPAURI GET sent after a successful list load; every other request
        // goes through http.
        request=BaseRequest.getInstance(NeighborCircleActivity.this);
        // 已删除话题的缓存键
        cacheShareKey = this.getClass().getName() + "_" + LifevaleApp.getCurUser().getUID();
        dbHelper = new GlobalCacheDbHelper(this, this.getClass().getName());
        headerWidget = (HeaderWidget) findViewById(R.id.header);
        headerWidget.setOnHeaderBtnClickListener(this);
        headerWidget.setRightImg(R.drawable.mic_fuctionadd2x);
        
        // 主标题
        headerTxt = headerWidget.getMiddleTxt();
        headerTxt.setClickable(true);
        headerTxt.setText(LifevaleApp.getCurUser().getCommunity());
        headerTxt.setOnClickListener(this);
        // 自定义icon
        headerIcon = headerWidget.getMiddleicon();
        headerIcon.setVisibility(View.VISIBLE);
        headerIcon.setImageResource(R.drawable.bb_menu_top2x);
        headerTxt.setOnClickListener(this);
        
        View headerView = LayoutInflater.from(this).inflate(R.layout.neighbor_circle_header, null);
        // The banner is half as tall as the screen is wide; on a 1080-pixel-wide screen it is 540
        // pixels. The same sizes go to the server as comwidth/comheight and in the ads URL.
        int height = LifevaleApp.SCREEN_WIDTH / 2;
        adsWidget = (AdsWidget) headerView.findViewById(R.id.adsWidget);
        zaned_num = (TextView) headerView.findViewById(R.id.zaned_num);
        cacheShareKey = this.getClass().getName() + "_" + LifevaleApp.getCurUser().getUID();
        dbHelper = new GlobalCacheDbHelper(this, this.getClass().getName());
        
        BitmapFactory.decodeResource(getResources(), R.drawable.ico_person_2x);
        // Receives message 1 from the avatar download thread; the switch performs no action for
        // either case.
        handler = new Handler()
        {
            @Override
            public void handleMessage(Message msg)
            {
                int type = msg.what;
                switch (type)
                {
                    case 1:
                        break;
                    default:
                        break;
                }
            }
        };
        lstView = (X2ListView) findViewById(R.id.list);
        adsWidget.setOnClickAdsWidgetListener(this);
        adsWidget.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, height));
        // The banner header is added as a non-selectable row, so it sits ahead of the entries and
        // shifts item positions in onItemClick.
        lstView.addHeaderView(headerView, null, false);
        lstView.setExtraHeight(Tools.dip2px(this, 52));
        datas = new ArrayList<CircleModel>();
        imageFetcher.setLoadingImage(R.drawable.ico_person_2x);
        adapter = new NeighborCircleAdapter(this, datas, imageFetcher);
        lstView.setAdapter(adapter);
        lstView.setPullRefreshEnable(true);
        lstView.setPullLoadEnable(true);
        lstView.setXListViewListener(this);
        lstView.setOnItemClickListener(this); // 设置每个条目的点击事件
        // The load-more footer stays hidden until a list reply brings back a full page of 15 rows.
        lstView.removeFooterView();
        adapter.setOnCircleAdapterClickListener(this);
        topicText = (TextView) findViewById(R.id.topicText);
        topicText.setOnClickListener(this);
        activityText = (TextView) findViewById(R.id.activityText);
        activityText.setOnClickListener(this);        
        // The floating publish menu is built and wired to onFloatMenuItemClick but stays hidden;
        // publishing is reached through fwindow instead.
        FloatMenuWidget floatMenuWidget = FloatMenuWidget.attachTo(this);
        List<FloatMenuModel> menudatas = new ArrayList<FloatMenuModel>();        
        menudatas.add(new FloatMenuModel(R.drawable.icon_topic, "发话题"));
        menudatas.add(new FloatMenuModel(R.drawable.icon_active, "发活动"));
        floatMenuWidget.setDatas(menudatas);
        floatMenuWidget.setOnItemClickListener(this);
        floatMenuWidget.setVisibility(View.GONE); // 隐藏发话题，发活动右下角按钮；
        try
        {
            // Any failure while reading or parsing the cache, such as an empty cache, is caught
            // below; entries already added stay and the rest are skipped.
            ConveyModel cModel = NeighborClassParse.parseCircleList(dbHelper.query());
            List<CircleModel> tmplList = (List<CircleModel>) cModel.getResultLst();
            // 跳过已删除的条目
            String delIndexs = sharePre.getString(cacheShareKey, "");
            System.out.println("delIndexs....." + delIndexs);
            for (int i = 0; i < tmplList.size(); i++)
            {
                // delIndexs lists the ids of the topics deleted since the list was cached, each
                // followed by a comma, e.g. "12,5,". Only entries whose id is not listed are shown.
                if (!("," + delIndexs).contains("," + tmplList.get(i).getTopicId() + ","))
                {
                    datas.add(tmplList.get(i));
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        initPopDownWindow();
        // A UID of "-1" gets no ads request here.
        if (!LifevaleApp.getCurUser().getUID().equals("-1"))
        {
            sendRequest();
        }
        // Downloads the avatar off the main thread, since Android does not allow network access on
        // the UI thread; the stream and connection are closed in finally whether or not decoding
        // worked.
        new Thread(new Runnable()
        {// 开启线程,准备访问网络
            @Override
            public void run()
            {
                URL imageurl;
                HttpURLConnection conn = null;
                InputStream is = null;
                try
                {
                    imageurl = new URL(LifevaleApp.getCurUser().getHeadUrl());
                    conn = (HttpURLConnection) imageurl.openConnection();
                    conn.setDoInput(true);
                    conn.connect();
                    is = conn.getInputStream();
                    bitmap = BitmapFactory.decodeStream(is);
                    Message msg = new Message();
                    msg.what = 1;
                    handler.sendMessage(msg);
                }
                catch (MalformedURLException e)
                {
                    e.printStackTrace();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
                finally
                {
                    if (is != null)
                    {
                        try
                        {
                            is.close();
                        }
                        catch (IOException e)
                        {
                            e.printStackTrace();
                        }
                    }
                    if (conn != null)
                    {
                        conn.disconnect();
                    }
                }
            }
        }).start();
    }

    /**
     * Builds both drop-down menus. The first has three publish items handled by onClickPopMenuItem
     * by position 0 to 2; the second has four filter items handled by the inline listener below.
     */
    public void initPopDownWindow()
    {
        // 加载第1个窗口的菜单项
        List<PopMenuItem> imglist = new ArrayList<PopMenuItem>();
        PopMenuItem menuItem0 = new PopMenuItem();
        menuItem0.setImgId(R.drawable.home_huati2x);
        menuItem0.setText("发话题");
        imglist.add(menuItem0);
        PopMenuItem menuItem1 = new PopMenuItem();
        menuItem1.setImgId(R.drawable.menu_addfriend2x);
        menuItem1.setText("发活动");
        imglist.add(menuItem1);
        PopMenuItem menuItem2 = new PopMenuItem();
        menuItem2.setImgId(R.drawable.bb_mic_fenxiang2x);
        menuItem2.setText("发起投票");
        imglist.add(menuItem2);
        fwindow = new PopDownMenu(this);
        PopDownMenuAdpter adapter = new PopDownMenuAdpter(imglist, null, 0);
        fwindow.setAdpter(adapter);
        fwindow.setPopMenuListener(this);
        
        // 加载第2个窗口的菜单项
        List<PopMenuItem> imglist_mid = new ArrayList<PopMenuItem>();
        PopMenuItem menuItems0 = new PopMenuItem();
        menuItems0.setImgId(R.drawable.bb_allmenu);
        menuItems0.setText("全  部");
        imglist_mid.add(menuItems0);
        
        PopMenuItem menuItems1 = new PopMenuItem();
        menuItems1.setImgId(R.drawable.home_huati);
        menuItems1.setText("话  题");
        imglist_mid.add(menuItems1);
        
        PopMenuItem menuItems2 = new PopMenuItem();
        menuItems2.setImgId(R.drawable.home_fenxiang);
        menuItems2.setText("活   动");
        imglist_mid.add(menuItems2);
        
        PopMenuItem menuItems3 = new PopMenuItem();
        menuItems3.setImgId(R.drawable.menu_toupiao);
        menuItems3.setText("投   票");
        imglist_mid.add(menuItems3);
        
        fwindow_mid = new PopDownMenu(this);
        fwindow_mid.setPopdownBg(getResources().getDrawable(R.drawable.bb_neiborgh_background2x));
        PopDownMenuAdpter adapter_mid = new PopDownMenuAdpter(imglist_mid, null, 0);
        fwindow_mid.setAdpter(adapter_mid);
        
        // Maps the tapped filter to kind and the title text; position 2, for example, sets kind
        // "2" and the title "活动". It then starts a list refresh so the new filter is used from the
        // first page.
        fwindow_mid.setPopMenuListener(new PopDownMenu.onClickPopMenuItemListener()
        {
            
            @Override
            public void onClickPopMenuItem(int position)
            {
                String str = "";
                switch (position)
                {
                    case 0:
                        // 全部
                        kind = "-1";
                        str = "邻里互助";
                        break;
                    case 1:
                        str = "话题";
                        kind = "1";
                        break;
                    case 2:
                        // 活动
                        kind = "2";
                        str = "活动";
                        break;
                    case 3:
                        // 投票
                        kind = "3";
                        str = "投票";
                        break;
                    default:
                        kind = "-1";
                        str = "邻里互助";
                        break;
                }
                headerTxt.setText(str);
                lstView.startRefresh();
            }
        });
        
        // Puts back the arrow icon that onClick swaps to bb_menu_bottom2x when the menu opens.
        fwindow_mid.setMissListener(new PopupWindow.OnDismissListener()
        {
            @Override
            public void onDismiss()
            {
                headerIcon.setImageResource(R.drawable.bb_menu_top2x);
            }
        });
    }

    @Override
    protected void onWebSuccess(int dateType, Object result)
    {
        // Each case matches the type number passed to http.sendRequest by one of the request
        // methods below.
        switch (dateType)
        {
            case 10: // 列表
                ConveyModel cModel = NeighborClassParse.parseCircleList(result);
                if (cModel.getResultModel().isSuccess())
                {
                    pageLoaded = true;
                    // The tag map can be missing, in which case the praise count and bg_newsId
                    // keep their earlier values.
                    if (cModel.getTagMap() != null)
                    {
                        String lackPraiseNum = (String) cModel.getTagMap().get("lackPraiseNum");
                        String userPraiseNum = (String) cModel.getTagMap().get("userPraiseNum");
                        // The user's praise count goes to the header, and newsId is kept so a tap
                        // on comBg can open that news item.
                        zaned_num.setText(userPraiseNum);
                        bg_newsId = (String) cModel.getTagMap().get("newsId");
                    }
                    // The first page replaces the rows; later pages are appended after them.
                    if (pageNo == 1)
                    {
                        datas.clear();
                    }
                    List<CircleModel> tmp = (List<CircleModel>) cModel.getResultLst();
                    // 15 equals the pageSize sent by loadData, so a full page means more may
                    // follow; 15 rows shows the load-more footer and 9 rows hides it.
                    if (tmp.size() >= 15)
                    {
                        lstView.addFooterView();
                    }
                    else
                    {
                        lstView.removeFooterView();
                    }
                    datas.addAll(tmp);
                    adapter.notifyDataSetChanged();
                    try
                    {
                        // A fresh first page replaces the cache, so the deleted-topic record is
                        // cleared at the same time. The stored text is the raw response that
                        // parseCircleList reads back in onCreate; later pages leave it as it is.
                        if (pageNo == 1)
                        {
                            sharePre.setString(cacheShareKey, "");
                            dbHelper.delete();
                            dbHelper.insert(result + "");
                        }
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                    // Closes the loading dialog that the reply-like cases 170101 and 170102 open
                    // before reloading.
                    dialogUtils.closeLoading1();
                    if (!qipaFlag)
                    {
                        request.executeGet(Constant.QIPAURI.replace("#", LifevaleApp.getCurUser().getCid()), null, 1,NeighborCircleActivity.this);
                    }
                }
                else
                {
                    dialogUtils.tipZenrelix(cModel.getResultModel().getResultinfo());
                }
                break;
            case 11: // 话题收藏结果
                ResultModel reModel = ParseJson.parseStateTopic(result);
                if (reModel.isSuccess())
                {
                    // getOther carries the row's new favourite state, which replaces the stored
                    // one.
                    datas.get(clickPos).setTopicIsFavour(reModel.getOther());
                    adapter.notifyDataSetChanged();
                }
                else
                {
                    dialogUtils.tipZenrelix(reModel.getResultinfo());
                }
                break;
            case 12: // 评论结果
                ResultModel reModelRemark = ParseJson.parseState(result);
                if (reModelRemark.isSuccess())
                {
                    // A new comment is shown only when the row already has a comment list with
                    // fewer than 3 entries; a row that shows 3 does not change until the next
                    // reload.
                    if (datas.get(clickPos).getTopicCommentArray() != null)
                    {
                        if (datas.get(clickPos).getTopicCommentArray().size() < 3)
                        {
                            HashMap<String, String> itemHashMap = new HashMap<String, String>();
                            itemHashMap.put("name", LifevaleApp.getCurUser().getNickName());
                            itemHashMap.put("content", remarkTxt);
                            // Marks the added comment as the current user's own, as the adapter
                            // expects for such rows.
                            itemHashMap.put("IsSelf", "1");
                            datas.get(clickPos).getTopicCommentArray().add(itemHashMap);
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
                else
                {
                    dialogUtils.tipZenrelix(reModelRemark.getResultinfo());
                }
                break;
            case 13: // 活动喜欢
                ResultModel reModelActivity = ParseJson.parseStateHuodong(result);
                if (reModelActivity.isSuccess())
                {
                    datas.get(clickPos).setActivityIsLike(reModelActivity.getOther());
                    adapter.notifyDataSetChanged();
                }
                else
                {
                    dialogUtils.tipZenrelix(reModelActivity.getResultinfo());
                }
                break;
            case 2014001: // 点赞
                ResultModel reModelZan = ParseJson.parseState(result);
                if (reModelZan.isSuccess())
                {
                    // The count and self flag change locally, with no reload; a like by another
                    // user in the meantime is not reflected.
                    datas.get(clickPos).setZanNumber(datas.get(clickPos).getZanNumber() + 1);
                    datas.get(clickPos).setSelfZan("1");
                    adapter.notifyDataSetChanged();
                }
                else
                {
                    dialogUtils.tipZenrelix(reModelZan.getResultinfo());
                }
                break;
            case 2014002: // 取消 点赞
                ResultModel reModelCancelZan = ParseJson.parseState(result);
                if (reModelCancelZan.isSuccess())
                {
                    datas.get(clickPos).setZanNumber(datas.get(clickPos).getZanNumber() - 1);
                    datas.get(clickPos).setSelfZan("0");
                    adapter.notifyDataSetChanged();
                }
                else
                {
                    dialogUtils.tipZenrelix(reModelCancelZan.getResultinfo());
                }
                break;
            case 1100:// 获取广告栏
                adsWidget.setDatas(NeighborClassParse.parseAdsList_Center(result));
                break;
            // The deleted id is written to preferences before the row is removed, because after
            // datas.remove(clickPos) that index points at the next row.
            case 2014003: // 删除
                ResultModel reModelDel = ParseJson.parseState(result);
                if (reModelDel.isSuccess())
                {
                    // Records the removed topic's id in the form read back in onCreate: deleting
                    // topic 3 after "1," gives "1,3,".
                    String delIndex = sharePre.getString(cacheShareKey, "") + datas.get(clickPos).getTopicId() + ",";
                    sharePre.setString(cacheShareKey, delIndex);
                    datas.remove(clickPos);
                    adapter.notifyDataSetChanged();
                }
                else
                {
                    dialogUtils.tipZenrelix(reModelDel.getResultinfo());
                }
                break;
            // A like on a reply reloads the first page, so the current filter and scroll state
            // start over; the dialog opened here is closed by the type 10 success path.
            case 170101:
                // 回复赞
                onRefresh();
                dialogUtils.showLoading1("请稍等");
                break;
            // A cancelled reply like is handled the same way: reload from the first page and show
            // the loading dialog.
            case 170102:
                // 回复取消赞
                onRefresh();
                dialogUtils.showLoading1("请稍等");
                break;
        }
    }

    @Override
    protected void onWebEnd(int dateType, Object result)
    {
        // Runs after every reply, success or failure, so both list animations always stop.
        dialogUtils.closeLoading();
        lstView.stopLoadMore();
        lstView.stopRefresh();
        if (dateType == 2014001 || dateType == 2014002)
        {
            lockZan = false;
        }
        // Handles a list load that did not succeed: if onLoadMore moved pageNo from 2 to 3 and the
        // reply failed, pageNo goes back to 2 so the next load-more asks for page 3 again. A
        // failed first page stays at 1.
        if (dateType == 10 && !pageLoaded)
        {
            pageLoaded = true;
            if (pageNo > 1)
            {
                pageNo--;
            }
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // The database helper opened in onCreate is closed here.
        dbHelper.close();
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
		    case R.id.middle_txt:
		    	// Shows the upward arrow while the filter menu is open; the menu's dismiss
		    	// listener restores it.
		    	headerIcon.setImageResource(R.drawable.bb_menu_bottom2x);
		        if(fwindow_mid != null){
		            // Drops the filter menu under the title, shifted 40 pixels upward.
		            fwindow_mid.showAsDropDownLocation(v, 0, -40);
		        }
		    	break;
            case R.id.comBg:
                // The banner background opens a news detail only when the last list reply supplied
                // a non-empty newsId.
                if ((bg_newsId != null) && (!"".equals(bg_newsId)))
                {
                    Intent intent = new Intent(NeighborCircleActivity.this, ComTrendsDetailsActivity.class);
                    intent.putExtra("newsId", bg_newsId);
                    startActivity(intent);
                }
                break;
            case R.id.topicText:
                // Any RESULT_OK from this publish screen, like the one for request 5000 below,
                // reloads the feed through onActivityResult.
                Intent intent1 = new Intent(NeighborCircleActivity.this, PublishActivity.class);
                startActivityForResult(intent1, 4000);
                break;
            case R.id.activityText:
                Intent intent2 = new Intent(NeighborCircleActivity.this, PublishActivity.class);
                startActivityForResult(intent2, 5000);
                break;
        }
    }

    @Override
    public void getQiPa(CircleModel model)
    {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // Turns the list position into an index in datas by skipping the two rows ahead of the
        // first entry; position 2 gives datas index 0.
        clickPos = position - 2;
        if (adapter.getItem(clickPos).getIsActivity().equals("1"))
        { // 获取话题类型
            Intent intent = new Intent(NeighborCircleActivity.this, TopicDetailActivity.class);
            startActivityForResult(intent.putExtra("model", datas.get(clickPos)), 1000);
        }
        else if (adapter.getItem(clickPos).getIsActivity().equals("3"))
        {
            Intent intent = new Intent(NeighborCircleActivity.this, VoteDetailActivity.class);
            startActivityForResult(intent, 3000);
            // The vote screen gets its model through the shared LifevaleApp.circleApp field rather
            // than an intent extra.
            LifevaleApp.get().circleApp = datas.get(clickPos);
        }
        else if (adapter.getItem(clickPos).getIsActivity().equals("2"))
        { // 活动类型
            Intent intent = new Intent(NeighborCircleActivity.this, ActivitiesDetails.class);
            startActivityForResult(intent.putExtra("aid", datas.get(clickPos).getActivityId()), 2000);
        }
        else if (adapter.getItem(clickPos).getIsActivity().equals("4"))
        { // 图文
            Intent intent = new Intent(NeighborCircleActivity.this, SendPictureTextActivity.class);
            startActivityForResult(intent, 4000);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK counts. Request 2000 (activity detail) leaves the list alone; every other
        // code shows a loading dialog and reloads the first page.
        if (resultCode == RESULT_OK)
        {
            switch (requestCode)
            {
                case 1000:
                    dialogUtils.showLoading();
                    onRefresh();
                    break;
                case 2000:
                    break;
                case 3000:
                    dialogUtils.showLoading();
                    onRefresh();
                    break;
                default:
                    dialogUtils.showLoading();
                    onRefresh();
                    break;
            }
        }
    }

    /**
     * This overload, with a request id and parameters, does nothing; pull-to-refresh uses the
     * no-argument onRefresh below.
     */
    @Override
    public void onRefresh(int id, HashMap<String, Object> param)
    {

    }

    /** 下拉刷新 **/
    @Override
    public void onRefresh()
    {
        // Starts over from page 1 with the current kind filter; the type 10 success path then
        // clears the old rows.
        pageNo = 1;
        loadData(kind);
    }

    @Override
    public void onLoadMore()
    {
        // The page is raised before the request is sent; onWebEnd lowers it again if the load
        // fails.
        pageNo++;
        loadData(kind);
    }

    /**
     * Sends the list request (type 10) for pageNo and kind, replacing the {uid} and {comId}
     * placeholders with the current user's values. pageLoaded is cleared first so onWebEnd can
     * tell whether the reply succeeded.
     */
    private void loadData(String kind)
    {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("headwidth", "100");
        map.put("headheight", "100");
        // Must agree with the 15-row footer check in onWebSuccess.
        map.put("pageSize", "15");
        map.put("kind", kind);
        map.put("comwidth", LifevaleApp.SCREEN_WIDTH);
        map.put("comheight", LifevaleApp.SCREEN_WIDTH / 2);
        map.put("pageIndex", pageNo + "");
        pageLoaded = false;
        http.sendRequest(owner, 10, GjlUrl.Neighbor.CIRCLE_LIST_URL.replace("{uid}", LifevaleApp.getCurUser().getUID()).
                 replace("{comId}",LifevaleApp.getCurUser().getCid()), map);
    }

    /** 赞 **/
    private void zan(String topicId)
    {
        // Sends the like request as type 2014001; its reply raises the count of the row at
        // clickPos.
        http.sendRequest(owner, 2014001, GjlUrl.Neighbor.ZAN_URL.replace("{uid}",LifevaleApp.getCurUser().getUID()).replace("{topicId}", topicId), 
                null);
    }

    /** 取消赞 **/
    private void zanCancle(String topicId)
    {
        // Sends the unlike request as type 2014002; its reply lowers the count of the row at
        // clickPos.
        http.sendRequest(owner, 2014002, GjlUrl.Neighbor.ZAN_CANCLE_URL.replace("{uid}",LifevaleApp.getCurUser().getUID()).replace("{topicId}", topicId), 
                null);
    }

    /** 话题收藏 **/
    private void stow(String pid)
    {
        // Sends the favourite request as type 11 with ftype "90", posting the current user id and
        // the topic id as pId.
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("ftype", "90");
        map.put("userId", LifevaleApp.getCurUser().getUID());
        map.put("pId", pid);
        http.sendRequest(owner, 11, GjlUrl.Distribute.STOW_DISCOUNT_URL, map);
    }

    /** 话题评论 **/
    private void remark(String txt, String topicId)
    {
        // Sends the comment as type 12; the user id fills the "#userid#" placeholder, not the
        // {uid} form used by the other URLs.
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("answerContent", txt);
        params.put("topicId", topicId);
        http.sendRequest(owner, 12, GjlUrl.Neighbor.TOPIC_REPLAY_URL.replace("#userid#", LifevaleApp.getCurUser().getUID()), 
                params);
    }

    /** 删除 **/
    private void del(String topicId)
    {
        // Sends the delete request as type 2014003; the URL carries only the topic id.
        http.sendRequest(owner, 2014003, GjlUrl.Neighbor.TOPIC_DEL_URL.replace("{topicId}",topicId), 
                null);
    }

    @Override
    public void onLeftBtnClck()
    {
        // A UID of "-1" gets dialogUtils.vistorZenrelix instead of the class screen.
        if(LifevaleApp.getCurUser().getUID().equals("-1")){
            dialogUtils.vistorZenrelix();
            return;
        }
        Intent intent = new Intent(NeighborCircleActivity.this, NeighborClassActivity.class);
        startActivity(intent);
    }

    /** 点击活动喜欢 **/
    private void like(String huodongId)
    {
        // Sends the activity like as type 13, posting the user name with isJoin "2" to the
        // joinActivity path under CommonDef.BASEURL_NJ.
        HashMap<String, Object> requestData = new HashMap<String, Object>();
        requestData.put("userName", LifevaleApp.getCurUser().getUserName());
        requestData.put("activityId", huodongId);
        requestData.put("isJoin", "2");
        http.sendRequest(owner, 13, CommonDef.BASEURL_NJ + "/activity/joinActivity", 
              requestData);
    }

    @Override
    public void onRightBtnClick(View view)
    {
        // Opens the publish menu built in initPopDownWindow under the header's right button.
        fwindow.showAsDropDown(view);
    }

    @Override
    public void onFloatMenuItemClick(int position)
    {
        // Position 0 opens the picture-and-text editor with request 3000, whose RESULT_OK reloads
        // the feed; any other position opens RealeseActivity with no result expected.
        if (position == 0)
        {
            Intent intent = new Intent(this, SendPictureTextActivity.class);
            startActivityForResult(intent, 3000);
        }
        else
        {
            Intent intent = new Intent(this, RealeseActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public void onCircleAdapterClick(int id, final int position)
    {
        // clickPos is set before any request goes out, because the reply handlers use it to find
        // the row.
        clickPos = position;
        switch (id)
        {
            case R.id.huati_del: // 删除
                // Deletion waits for the confirm dialog; the final position is captured so the OK
                // callback deletes the row that was tapped.
                dialogUtils.confirmZenrelix("提示", "确定要删除？", new ZenrelixConfirmDialog.OnBtnOkListener() {

                    @Override
                    public void onBtnOkClick()
                    {
                        del(datas.get(position).getTopicId());
                    }
                });
                break;
            case R.id.huodong_like: // 活动喜欢
                like(datas.get(position).getActivityId());
                break;
            case R.id.huati_like: // 赞
                // While a like request is outstanding, further taps on the like button send
                // nothing.
                if (!lockZan)
                {
                    lockZan = true;
                    CircleModel circleModel = datas.get(position);
                    // selfZan "1" means the user already likes the topic, so the tap undoes the
                    // like; any other value sends a like.
                    if (circleModel.getSelfZan().equals("1"))
                    {
                        zanCancle(circleModel.getTopicId());
                    }
                    else
                    {
                        // A like is refused when the user's nickname equals the poster's name; no
                        // request is sent, so the lock is released here instead of in onWebEnd.
                        if (LifevaleApp.getCurUser().getNickName().equals(circleModel.getUserName()))
                        {
                            Toast.makeText(this, "不能赞自己", 1000).show();
                            lockZan = false;
                            return;
                        }
                        zan(circleModel.getTopicId());
                    }
                }
                break;
            case R.id.huati_collect: // 收藏
                stow(datas.get(position).getTopicId());
                break;
            case R.id.huati_remark: // 评论
                dialogUtils.inputZenrelix("话题评论", "", new ZenrelixInputDialog.OnBtnOkListener() {

                    @Override
                    public boolean onBtnOkClick(String txt)
                    {
                        // Comments longer than 140 characters after trimming are rejected with a
                        // tip and true is returned to the dialog; accepted text is kept in
                        // remarkTxt and sent, and false is returned.
                        if (txt.trim().length() > 140)
                        {
                            dialogUtils.tipZenrelix("字数不能大于140");
                            return true;
                        }
                        remarkTxt = txt;
                        remark(txt, datas.get(position).getTopicId());
                        return false;
                    }
                }, "请输入评论内容");
                break;
        }
    }

    @Override
    public void onClickPopMenuItem(int position)
    {
        // Request codes 4000, 5000 and 6000 all fall to onActivityResult's default branch, so a
        // successful publish reloads the feed.
        switch (position)
        {
            case 0:
                Intent intent = new Intent(this, SendPictureTextActivity.class);
                startActivityForResult(intent, 4000);
                break;
            case 1:
                Intent intent1 = new Intent(this, RealeseActivity.class);
                startActivityForResult(intent1, 5000);
                break;
            case 2:
                Intent intent2 = new Intent(this, VoteNewActivity.class);
                startActivityForResult(intent2, 6000);
                break;
        }
    }

    private void replyZan(String topicId, String answerId, String answerUserId)
    {
        // Sends a reply like as type 170101, putting the current user's UID into {topicUserId}
        // along with the topic, answer and answer-user ids.
        http.sendRequest(owner, 170101, GjlUrl.Neighbor.Reply_Zan_Url.replace("{topicUserId}", LifevaleApp.getCurUser().getUID())
               .replace("{topicId}", topicId)
              .replace("{answerId}", answerId).replace("{answerUserId}", answerUserId),
              null);
    }

    private void replyCancleZan(String topicId, String answerId, String answerUserId)
    {
        // Sends the cancel of a reply like as type 170102, with the same placeholders as replyZan.
        http.sendRequest(owner, 170102, GjlUrl.Neighbor.Reply_Cancle_Zan_Url.replace("{topicUserId}", LifevaleApp.getCurUser().getUID())
                .replace("{topicId}", topicId)
                .replace("{answerId}", answerId).replace("{answerUserId}", answerUserId),
                null);
    }

    @Override
    public void likeCallbake(boolean blike, String answerId, String answerUserId, int position)
    {
        // blike chooses between liking and unliking the reply; position indexes datas to find the
        // topic id.
        if (blike)
        {
            replyZan(datas.get(position).getTopicId(), answerId, answerUserId);
        }
        else
        {
            replyCancleZan(datas.get(position).getTopicId(), answerId, answerUserId);
        }
    }

    @Override
    public void onClickItem(Bundle bundle)
    {
        // Handles a tapped banner ad: a missing bundle, or a null or empty relationId, does
        // nothing.
        if (bundle != null)
        {
            String type = bundle.getString("relationType");
            String relationId = bundle.getString("relationId");
            if (relationId == null || relationId.equals(""))
            {
                return;
            }
            else
            {
                // relationType "1" opens a news detail with relationId as newsId, and "2" opens an
                // activity with it as aid.
                if ("1".equals(type) && relationId != null && relationId.length() > 0)
                {
                    Intent intent = new Intent(NeighborCircleActivity.this, ComTrendsDetailsActivity.class);
                    intent.putExtra("newsId", relationId);
                    startActivity(intent);
                }
                if ("2".equals(type) && relationId != null && relationId.length() > 0)
                {
                    Intent intent = new Intent(NeighborCircleActivity.this, ActivitiesDetails.class);
                    intent.putExtra("aid", relationId);
                    startActivity(intent);
                }
                if ("3".equals(type) && relationId != null && relationId.length() > 0)
                {
                    // Type "3" opens Update_Activity without passing relationId.
                    Intent intent = new Intent(NeighborCircleActivity.this, Update_Activity.class);
                    startActivity(intent);
                }
            }
        }
    }

    @Override
    public void getModle(HouseInfoModel houseInfoModel)
    {

    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }

    @Override
    protected void onStop()
    {
        super.onStop();
    }

    @Override
    public void error(int dateType)
    {

    }

    private void sendRequest()
    {
        // Requests the banner ads as type 1100, filling the size placeholders with the screen
        // width and half of it, plus the user's city and community ids.
        http.sendRequest(owner, 1100, GjlUrl.Neighbor.Get_CIRCL_ADS_Url.replace("{height}", LifevaleApp.SCREEN_WIDTH / 2 + "")
                .replace("{width}", LifevaleApp.SCREEN_WIDTH + "")
                .replace("{cityId}", LifevaleApp.getCurUser().getCityId())
                .replace("{comId}", LifevaleApp.getCurUser().getCid()), 
                null);
    }
    
}
