/*
 * Runs the neighbor hall screen: a pull-to-refresh list of conversation and module entries under a
 * half-screen ad banner, with a local database cache, search filtering, long-press deletion, and a
 * header pop-down menu that includes sharing through OnekeyShare. onCreate shows cached rows from
 * NeighborClassDbHelper and requests the ads. Every resume after the first, and every pull-down,
 * calls getClassList, which sends request 1043 for visitors (UID "-1") or 1044 for everyone else.
 * onWebSuccess routes each response by its request code, updates datas and the adapter, and
 * rewrites the cache. clickPosition ties a tap to the later 1026 and 1027 responses and to
 * onActivityResult, and copyDatas holds the unfiltered list while a search is active.
 */
package com.zenrelix.wuye.activity.gjl.neighbor;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;

import com.zenrelix.activity.R;
import com.zenrelix.adapter.gjl.NeighbourClassAdapter;
import com.zenrelix.adapter.popmenu.PopDownMenuAdpter;
import com.zenrelix.adapter.popmenu.PopMenuItem;
import com.zenrelix.common.CommonDef;
import com.zenrelix.db.NeighborClassDbHelper;
import com.zenrelix.logic.gjl.base.GjlUrl;
import com.zenrelix.logic.gjl.parse.NeighborClassParse;
import com.zenrelix.logic.gjl.parse.NeighborFriendParse;
import com.zenrelix.pojo.gjl.FloatMenuModel;
import com.zenrelix.pojo.gjl.NeighborClassModel;
import com.zenrelix.pojo.gjl.NeighborFriendsModel;
import com.zenrelix.util.Tools;
import com.zenrelix.util.gjl.ContextUtils;
import com.zenrelix.util.gjl.SharePre;
import com.zenrelix.view.gjl.dialog.ZenrelixConfirmDialog;
import com.zenrelix.view.gjl.widget.AdsWidget;
import com.zenrelix.view.gjl.widget.FloatMenuWidget;
import com.zenrelix.view.gjl.widget.HeaderWidget;
import com.zenrelix.view.gjl.widget.SearchWidget;
import com.zenrelix.view.gjl.widget.X2ListView;
import com.zenrelix.view.wuye.PopDownMenu;
import com.zenrelix.wuye.activity.ActivitiesDetails;
import com.zenrelix.wuye.activity.ComActivity;
import com.zenrelix.wuye.activity.ComTrendsDetailsActivity;
import com.zenrelix.wuye.activity.HomeActivity;
import com.zenrelix.wuye.activity.LifevaleApp;
import com.zenrelix.wuye.activity.RealeseActivity;
import com.zenrelix.wuye.activity.gjl.base.BaseRequestAcitvity;
import com.zenrelix.wuye.activity.gjl.wuye.WorkAssignActivity;
import com.zenrelix.wuye.activity.personcenter.Update_Activity;
import com.zenrelix.wuye.activity.vote.VoteListActivity;
import com.zenrelix.wuye.activity.vote.VoteNewActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 邻居的聊天大厅模块
 */
public class NeighborClassActivity extends BaseRequestAcitvity implements
		View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener,
		X2ListView.IX2ListViewListener, HeaderWidget.OnHeaderBtnClickListener, SearchWidget.OnSearchWidgetListener,
		AdsWidget.OnClickAdsWidgetListener, PopDownMenu.onClickPopMenuItemListener,PlatformActionListener {
	private X2ListView lstView;
	private List<NeighborClassModel> datas;
	private NeighbourClassAdapter adapter;
	private AdsWidget adsWidget;
	private NeighborClassDbHelper dbHelper;
	/**
	 * When this is 1, a list response replaces datas instead of being appended to it.
	 */
	private int pageNo = 1;
	/**
	 * Index into datas (the list position minus two), set by a tap or a long press and read when
	 * the asynchronous responses arrive.
	 */
	private int clickPosition = 0;
	/**
	 * Lets the first onResume, which directly follows onCreate, skip the network reload so the
	 * cached rows stay on screen; each later resume reloads.
	 */
	private boolean hasCreate = false;
	private PopDownMenu fwindow;   //分享窗口

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.neighbor_class);

		HeaderWidget headerWidget = (HeaderWidget) findViewById(R.id.header);
		headerWidget.setOnHeaderBtnClickListener(this);
		// sharePre must be set here because loadAd, at the end of onCreate, reads the visitor area
		// id from it.
		sharePre = SharePre.getInstance(this);
		headerWidget.setHeaderTxt(LifevaleApp.getCurUser().getCommunity());

		// 80dp is the same size that getComPublicInfo asks the server to render images at.
		imageFetcher.setImageSize(Tools.dip2px(
				ContextUtils.getTrueContext(this), 80));
		imageFetcher.setLoadingImage(R.drawable.microcommunity_neighbour2x);

		lstView = (X2ListView) findViewById(R.id.list);
		datas = new ArrayList<NeighborClassModel>();
		adapter = new NeighbourClassAdapter(datas, imageFetcher);
		// Pull-up loading is disabled and onLoadMore does nothing, so only page 1 is ever
		// requested from this screen.
		lstView.setPullLoadEnable(false);
		lstView.setFooterNoAdd();

		adsWidget = new AdsWidget(this);
		adsWidget.setOnClickAdsWidgetListener(this);
		// The banner is half as tall as the screen is wide, the same 2:1 ratio that loadAd puts in
		// the ad request URL.
		final int height = LifevaleApp.SCREEN_WIDTH / 2;
		adsWidget.setLayoutParams(new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT, height));
		// The banner is added as a non-selectable header, making it one of the two rows ahead of
		// the adapter that the click handlers subtract.
		lstView.addHeaderView(adsWidget, null, false);

		lstView.setAdapter(adapter);
		lstView.setPullRefreshEnable(true);
		lstView.setXListViewListener(this);
		lstView.setOnItemClickListener(this);
		lstView.setOnItemLongClickListener(this);
		lstView.setSelector(R.drawable.selector_list_item);

		// Inside HomeActivity the header gets home and contact icons and the banner is passed to
		// the parent's addIgnoredView; standing alone it shows only an add icon on the right.
		if (getParent() instanceof HomeActivity) {
			headerWidget.setLeftImg(R.drawable.bb_home_left);
			headerWidget.setRightImg(R.drawable.bb_message_contact_2x);
			HomeActivity parentActivity = (HomeActivity) getParent();
			parentActivity.addIgnoredView(adsWidget);
		} else {
			headerWidget.setRightImg(R.drawable.mic_fuctionadd2x);
		}

		// The cached rows appear before any network call; if the database read throws, the list
		// simply starts empty until the next load.
		try {
			dbHelper = new NeighborClassDbHelper(this);
			List<NeighborClassModel> tmpDatas = dbHelper.query();
			datas.addAll(tmpDatas);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// "发活动" is always at menu position 0, and "找邻居" is added at position 1 only for logged-in
		// users, so those positions match cases 0 and 1 of the listener below.
		FloatMenuWidget floatMenuWidget = FloatMenuWidget.attachTo(this);
		List<FloatMenuModel> menudatas = new ArrayList<FloatMenuModel>();
		if (LifevaleApp.getCurUser().getUserType().equals("2")||LifevaleApp.getCurUser().getUID().equals("-1")) {
		}
		menudatas.add(new FloatMenuModel(R.drawable.icon_huodong,"发活动"));
		
		if(!LifevaleApp.getCurUser().getUID().equals("-1")){
			menudatas.add(new FloatMenuModel(R.drawable.icon_zhaolinju,"找邻居"));
		}
		
		floatMenuWidget.setDatas(menudatas);

		floatMenuWidget.setOnItemClickListener(new FloatMenuWidget.OnFloatMenuItemClickListener() {

			@Override
			public void onFloatMenuItemClick(int position) {
				switch (position) {
				case 0:
					startActivity(new Intent(NeighborClassActivity.this,RealeseActivity.class));//发活动
					break;
				case 1:
					//选择联系人页面
					startActivity(new Intent(NeighborClassActivity.this,SendSixinActivity.class).putExtra("FromfloatBar","选择联系人"));
					break;
				case 2:
					startActivity(new Intent(NeighborClassActivity.this,RealeseActivity.class));//发活动
					break;
				case 3:
					startActivity(new Intent(NeighborClassActivity.this,SendSixinActivity.class).putExtra("FromfloatBar","选择联系人"));
					break;
				case 4:
					startActivity(new Intent(NeighborClassActivity.this,VoteNewActivity.class));//发问卷
					break;
				default:
					break ;
				}
			}
		});
		//隐藏浮动菜单
		floatMenuWidget.setVisibility(8);
		
		// The three items are added in the order find-property, find-neighbor, share, which
		// matches positions 0, 1 and 2 in onClickPopMenuItem.
		List<PopMenuItem> imglist = new ArrayList<PopMenuItem>();
		PopMenuItem item00 = new PopMenuItem();
		item00.setImgId(R.drawable.icon_topic);
		item00.setText("找物业");
		imglist.add(item00);
				
		PopMenuItem item0 = new PopMenuItem();
		item0.setImgId(R.drawable.mic_liaotian2x);
		item0.setText("找邻居");
		imglist.add(item0);
		
		PopMenuItem item2 = new PopMenuItem();
		item2.setImgId(R.drawable.bb_mic_fenxiang2x);
		item2.setText("分享");
		imglist.add(item2);

		fwindow = new PopDownMenu(this);
		PopDownMenuAdpter menuAdapter = new PopDownMenuAdpter(imglist,null,0);
		fwindow.setAdpter(menuAdapter);
		fwindow.setPopMenuListener(this);
		loadAd();
	}

	/**
	 * Builds the ad URL from the banner size and an area id, then sends request 2014000, whose
	 * response onWebSuccess hands to the banner. For a 1080-pixel-wide screen the path reads
	 * /publicAccount/540/1080/<areaId>/GetAdvertisInfo.
	 */
	private void loadAd() {
		int wa = LifevaleApp.SCREEN_WIDTH;
		int ha = wa/2 ;

		String areaId = "" ;
		// Visitors have no community of their own, so the area they chose, stored in preferences,
		// is used; logged-in users send their community id.
		if (LifevaleApp.getCurUser().getUID().equals("-1")){//游客
			 areaId = sharePre.getString("areaId", "");
		}else{
			 areaId = LifevaleApp.getCurUser().getCid();
		}
		
		String url = CommonDef.BASEURL_NJ_NEW+"/publicAccount/"+ha+"/"+wa+"/"+areaId+"/GetAdvertisInfo" ;
		
		http.sendRequest(owner, 2014000, url, null);
	}
	
	private void debugTop2() {
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// dbHelper is created in onCreate; this closes it with the activity.
		dbHelper.close();
	}

	@Override
	protected void onStop() {
		super.onStop();

		// The banner is stopped here and started again in onResume, so it runs only while the
		// screen is visible.
		adsWidget.stop();
	}

	@Override
	protected void onResume() {
		super.onResume();

		adsWidget.start();

		String userImageFileUrl = LifevaleApp.getCurUser().getHeadUrl();
		 // The user's head image is loaded into an ImageView that is never attached to a layout,
		 // so nothing is displayed from this call.
		 imageFetcher.loadImage(userImageFileUrl, new ImageView(this));
		if (hasCreate) {
			getClassList(1);
		}

		hasCreate = true;
	}

	@Override
	protected void onWebStart(int action, Object data) {

	}

	@Override
	protected void onWebSuccess(int action, Object data) {
		// The request code picks the handler: 1043 and 1044 come from getClassList, 1026 from
		// deleteData, 1027 from createMsg and 2014000 from loadAd.
		switch (action) {
		case 1009:
			 if (pageNo == 1) {
			 datas.clear();
			 }
			 datas.addAll(NeighborClassParse.parseAllList(data));
			 debugTop2();
			 adapter.notifyDataSetChanged();
			 if (datas.size() > 0) {
			 lstView.setFooterEnabled(true);
			 }
			 // The cache is rewritten only when the list is non-empty, so an empty response leaves
			 // the previously cached rows in the database.
			 if (datas.size() > 0) {
				try {
					dbHelper.delete();
					dbHelper.insert(datas);
				} catch (Exception e) {
					e.printStackTrace();
				}
			 }
			break;
		case 1026: {
			boolean isSuccess = NeighborFriendParse.parseState(data);
			if (isSuccess) {
				// The removed object is also taken out of copyDatas, so clearing an active search
				// does not bring the deleted row back; the cache is then rebuilt from the full
				// list when a filter is active.
				NeighborClassModel removed = datas.remove(clickPosition);
				if (copyDatas != null) {
					copyDatas.remove(removed);
				}
				adapter.notifyDataSetChanged();
				dialogUtils.tipZenrelix("删除成功");
				
				try {
					dbHelper.delete();
					dbHelper.insert(copyDatas != null ? copyDatas : datas);
				} catch (Exception e) {
				}
			} else {
				dialogUtils.tipZenrelix("删除失败");
			}
		}
			break;
		case 1027:
			boolean isSuccess = NeighborFriendParse.parseState(data);
			if (isSuccess) {
				System.out.println("创建成功");
				// Clears the unread count of the tapped row both on screen and in the database,
				// matched by module id.
				adapter.getItem(clickPosition).setNewsCount("0");
				adapter.notifyDataSetChanged();
				
				try {
					dbHelper.update(adapter.getItem(clickPosition).getModuleId()
							);
				} catch (Exception e) {
					e.printStackTrace();
				}
			 } else{
			 	 System.out.println("创建失败");
			 }
			break;
		case 2014000:
			adsWidget.setDatas(NeighborClassParse.parseAdsList(data));
			break;
		case 1044:   //通过自己的id获取信息
		case 1043:
			 // Visitor (1043) and user (1044) list responses are handled the same way.
			 if (pageNo == 1) {
				 datas.clear();
			 }
			 datas.addAll(NeighborClassParse.parseAllList(data));
			 debugTop2();
			 adapter.notifyDataSetChanged();
			 if (datas.size() > 0) {
				 lstView.setFooterEnabled(true);
			 }
			 if (datas.size() > 0) {
				try {
					dbHelper.delete();
					dbHelper.insert(datas);
				} catch (Exception e) {
					e.printStackTrace();
				}
			 }
			break;
		default:
			break;
		}
	}

	@Override
	protected void onWebEnd(int action, Object data) {	
		// Only list requests drive the pull-to-refresh indicator, so only they stop it, whether
		// the request succeeded or not.
		if (action == 1044
				|| action == 1043) {
			lstView.stopLoadMore();
			lstView.stopRefresh();
		}
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// List positions are two ahead of adapter indices (the pull header and the banner), so
		// subtracting two makes clickPosition an index into datas. The 1026 and 1027 responses and
		// onActivityResult all read this field when they arrive, so a later click before then moves
		// which row they touch.
		clickPosition = position - 2;
		
		final NeighborClassModel model = adapter.getItem(clickPosition);
		String type = model.getModuleType();
		// The module type must be a numeric string; it selects the screen to open below.
		int key = Integer.parseInt(type);
		Intent intent = new Intent() ;
		intent.putExtra("moduleName", model.getModuleName()) ;
		intent.putExtra("childType", model.getChildType()) ;
		intent.putExtra("classId", model.getClassId()) ;
		intent.putExtra("publicType", model.getPublicType()) ;
		
		// The message-create request (1027) is sent before any branch, so it goes out even when
		// the branches below return without opening a screen.
		createMsg(model);

		switch (key) {
		case 2:// 物业
			// Property rows open the admin chat list only when publicType is "1" and the user type
			// is "2"; publicType "2" to "4" open work assignment, and anything else opens public
			// communication. A row with a null publicType opens nothing and keeps its unread
			// count.
			if (model.getPublicType() != null) {
				if(model.getPublicType().equals("1") && LifevaleApp.getCurUser().getUserType().equals("2")){
					intent.setClass(NeighborClassActivity.this, AdminChatListActivity.class) ;
				}else if (model.getPublicType().equals("2")) {
					intent.setClass(NeighborClassActivity.this, WorkAssignActivity.class);
				} else if (model.getPublicType().equals("3")) {
					intent.setClass(NeighborClassActivity.this, WorkAssignActivity.class);
				} else if (model.getPublicType().equals("4")) {
					intent.setClass(NeighborClassActivity.this, WorkAssignActivity.class);
				} else {
					intent.setClass(NeighborClassActivity.this, NeighborPublicCommunicationActivity.class);
				}
			
				
			} else {
				return;
			}
			break;
		case 110:// 活动
			intent.setClass(NeighborClassActivity.this, ComActivity.class);
			break;
		case 3:// 邻居
			intent.setClass(NeighborClassActivity.this,	NeighborOthersActivity.class);
			break;
		case 220:// 问卷
			intent.setClass(NeighborClassActivity.this,
					VoteListActivity.class);
			break;
		case 4:// 私信
			// A private message whose MType is "20" opens the apply screen with request code 100,
			// and its result is handled in onActivityResult.
			if(model.getMType().equals("20")){
				Intent privateIntent = new Intent(this,NeighborFriendApplyActivity.class) ;
				privateIntent.putExtra("model", model) ;
				startActivityForResult(privateIntent, 100);
				return ;
			}
			
			NeighborFriendsModel fmodel = new NeighborFriendsModel();// 头像、id、昵称
			fmodel.setPortrait(model.getModuleImage());  //头像
			fmodel.setUserid(model.getSendUid());        //发消息的人的ID（聊天 ID） 
			fmodel.setRealname(model.getModuleName());   // 昵称
			// When the current user sent the last message, the chat peer is the receiver instead,
			// the same choice that deleteData and createMsg make.
			if (model.getSendUid().equals(LifevaleApp.getCurUser().getUID())) {
				fmodel.setUserid(model.getReceiveUid());  //对方的ID
			}
			intent.putExtra("model", fmodel);
			intent.setClass(NeighborClassActivity.this,
					NeighborChatActivity.class);
			break;
		case 1:// 话题
			// Visitors get a prompt instead of the topic circle.
			if(LifevaleApp.getCurUser().getUID().equals("-1")){//游客
				dialogUtils.vistorZenrelix();
				return;
			}
			intent.setClass(NeighborClassActivity.this,
					NeighborCircleActivity.class);
			break;
		default:
			break;
		}
		startActivity(intent);
		// After the screen opens, the row's unread badge is cleared locally; the database copy is
		// cleared when the 1027 response arrives.
		model.setNewsCount("0");
		adapter.notifyDataSetChanged();
		
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		// Same two-row offset as onItemClick, and the same shared clickPosition is what the 1026
		// delete response removes.
		clickPosition = position - 2;
		final NeighborClassModel model = adapter.getItem(clickPosition);
		String type = model.getModuleType();
		// Every module type except topics (1) offers deletion; true consumes the long press, while
		// false leaves topic rows' long presses unconsumed.
		if (Integer.parseInt(type) != 1) {
			dialogUtils.confirmZenrelix("确定删除该动态？",
					"", new ZenrelixConfirmDialog.OnBtnOkListener() {

						@Override
						public void onBtnOkClick() {
							deleteData(model);
						}
					});
			return true;
		}

		return false;
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode==RESULT_OK){
			// For the apply screen: if chat was allowed, MType becomes "30", so the next tap no
			// longer matches "20" and opens the chat directly; otherwise the row is dropped from
			// the list.
			if(requestCode==100){
				boolean canChat = data.getBooleanExtra("canChat", false) ;
				if(canChat){
					adapter.getItem(clickPosition).setMType("30");
				}else{
					datas.remove(clickPosition);
					adapter.notifyDataSetChanged();
				}
			}
		}
	}

	@Override
	public void onRefresh() {
		// Resetting to page 1 makes the coming response replace the list rather than append to it.
		pageNo = 1;
		getClassList(1);
	}

	@Override
	public void onLoadMore() {
	}

	/**
	 * 请求数据
	 */
	private void getClassList(int pageNo) {
		// A UID of "-1" marks a visitor, who can only see the public list of the area stored in
		// preferences.
		if (LifevaleApp.getCurUser().getUID().equals("-1")){//游客模式
			getComTouistPublicInfo();
		}else{
			getComPublicInfo(pageNo);
		}
	}
	
	private void getComTouistPublicInfo(){
		String areaId = sharePre.getString("areaId", "");  //进入小区地址
		// The stored area id replaces the #comid# placeholder in the visitor URL.
		http.sendRequest(owner, 1043,
				GjlUrl.Neighbor.Public_Main_Tour_URL.replace("#comid#", areaId), null);
	}
	
	private void getComPublicInfo(int pageNo){
		// The same pixel value fills all four size fields; if dip2px returns 160, width, height
		// and both detail sizes are all "160". Each page holds 15 rows.
		int w = Tools.dip2px(ContextUtils.getTrueContext(this), 80);
		HashMap<String, Object> params = new HashMap<String, Object>();

		params.put("width", w+"");
		params.put("height", w+"");
		params.put("height_Detail", w+"");
		params.put("width_Detail", w+"");
		params.put("currentPage", pageNo+"");
		params.put("pageSize", 15+"");
		params.put("ReagionId", "-2");
		params.put("classId", "");
		params.put("modeName", "");
		
		http.sendRequest(owner, 1044,
				GjlUrl.Neighbor.Public_Main_URL.replace("#userid#", LifevaleApp.getCurUser().getUID()).replace("#reagionid#","-2"), params);
	}

	private void deleteData(final NeighborClassModel model) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("nickname", LifevaleApp.getCurUser().getNickName());
		params.put("cid", LifevaleApp.getCurUser().getCid());
		params.put("modeName", model.getModuleName() + ""); // 当前的模块名
		
		// The other party's id goes into #1# and the row's childType into #2#; the response
		// arrives as 1026 and removes the row at clickPosition.
		String sendid = model.getSendUid();
		if (sendid.equals(LifevaleApp.getCurUser().getUID())) {
			sendid = model.getReceiveUid();
		}

		http.sendRequest(owner, 1026,
				GjlUrl.Neighbor.DEL_PRIVATE_URL
						.replace("#userid#", LifevaleApp.getCurUser().getUID())
						.replace("#1#", sendid)
						.replace("#2#", model.getChildType()), params);
	}

	/**
	 * 创建消息
	 */
	private void createMsg(NeighborClassModel model) {
		String mid = model.getChildType();  //当前模块的ID
		String mName = model.getModuleName();  //当前模块的名字
		// 对方的用户ID
		String frindId = model.getSendUid();
		if (frindId.equals(LifevaleApp.getCurUser().getUID())) {
			frindId = model.getReceiveUid();
		}

		// Single-digit childType codes are remapped before sending: "3" becomes "80" with the
		// module name kept, and "9" becomes "140" with the name replaced by "私信". Any other value
		// is sent unchanged.
		if (mid.equals("-1")) {
			mid = "150";
		} else if (mid.equals("0")) {
			mid = "160";
		}  else if (mid.equals("1")) {
			mid = "60";
		} else if (mid.equals("2")) {
			mid = "70";
		} else if (mid.equals("3")) {
			mid = "80";
		} else if (mid.equals("4")) {
			mid = "90";
		} else if (mid.equals("5")) {
			mid = "100";
		} else if (mid.equals("6")) {
			mid = "110";
		} else if (mid.equals("7")) {
			mid = "120";
		} else if (mid.equals("8")) {
			mid = "130";
		} else if (mid.equals("9")) {
			mid = "140";
			mName = "私信";
		}

		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("nickName", LifevaleApp.getCurUser().getNickName());
		params.put("mid", mid);
		params.put("mName", mName);
		params.put("ip", "0.0.0.0");
		params.put("comId", LifevaleApp.getCurUser().getCid());
		params.put("source", "30");

		// #userid# is replaced first, so the second replace turns every '#' left in the URL into
		// the peer id.
		http.sendRequest(owner, 1027,
				GjlUrl.Neighbor.MSG_CREATE_URL.replace("#userid#", LifevaleApp.getCurUser().getUID()).replace(
								"#", frindId), params);
	}

	
	// 数据拷贝用于过滤
	private List<NeighborClassModel> copyDatas = null ;
	
	/**
	 * The first filter call takes a snapshot of the full list, so each later search filters the
	 * snapshot rather than the previous results: searching "A" and then "B" shows rows matching
	 * "B" among all rows. Matching is a case-sensitive substring test on the module name or the
	 * last news. An empty string restores the snapshot and drops it.
	 */
	public void filterItems(String s) {
		if(copyDatas==null){
			copyDatas = new ArrayList<NeighborClassModel>();
			copyDatas.addAll(datas);
		}
		if (!s.equals("")) {
			List<NeighborClassModel> tmpDatas = new ArrayList<NeighborClassModel>();

			for (int i = 0; i < copyDatas.size(); i++) {
				NeighborClassModel tmpModel = copyDatas.get(i);
				if (tmpModel.getModuleName().contains(s)
						|| tmpModel.getLastNews().contains(s)) {
					tmpDatas.add(tmpModel);
				}
			}

			datas.clear();
			datas.addAll(tmpDatas);
		} else {
			datas.clear();
			datas.addAll(copyDatas);
			copyDatas.clear();
			copyDatas = null ;
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onLeftBtnClck() {
		finish();
	}

	@Override
	public void onRightBtnClick(View view) {
		// Visitors get the login prompt instead of the pop-down menu.
		if(LifevaleApp.getCurUser().getUID().equals("-1")){//游客
			dialogUtils.vistorZenrelix();
		}else{
			fwindow.showAsDropDown(view);
		}
	}

	@Override
	public void onSearch(String searchTxt) {
		String searStr = searchTxt.trim();
		// Blank input only shows a tip and never clears the filter; clearing goes through onClear.
		if (searStr.equals("")) {
			dialogUtils.tipZenrelix("请输入搜索内容");
		} else {
			filterItems(searStr);
		}
	}

	@Override
	public void onClear() {
		filterItems("");
	}

	/**
	 * 广告事件
	 */
	@Override
	public void onClickItem(Bundle b) {
		if (b != null) {
			String type = b.getString("type");// 数据类型（1：动态；2：活动；3：正文）
			String RelationId = b.getString("RelationId");// 广告内容关联对象
			// Each ad type needs a non-empty RelationId. Type 1 passes it as newsId and type 2 as
			// aid, while type 3 opens its screen without passing it.
			if ("1".equals(type) && RelationId != null
					&& RelationId.length() > 0) {// 小区动态详情
				Intent intent = new Intent(this,
						ComTrendsDetailsActivity.class);
				intent.putExtra("newsId", RelationId);
				startActivity(intent);
			}

			if ("2".equals(type) && RelationId != null
					&& RelationId.length() > 0) {// 活动详情
				Intent intent = new Intent(this, ActivitiesDetails.class);
				intent.putExtra("aid", RelationId);
				startActivity(intent);
			}
			if ("3".equals(type) && RelationId != null
					&& RelationId.length() > 0) {// 正文
				Intent intent = new Intent(this, Update_Activity.class);
				startActivity(intent);
			}
		}
	}

	/**
	 * 找物业，找邻居，分享点击事件
	 */
	@Override
	public void onClickPopMenuItem(int position) {
		switch (position) {
		case 0:
			
			// Find-property opens public communication using the app's public account id as
			// classId.
			startActivity(new Intent(NeighborClassActivity.this,
					NeighborPublicCommunicationActivity.class).putExtra("classId", LifevaleApp.getPublicAccountId()).putExtra("moduleName", "物业公告"));
			break;
		case 1:
			startActivity(new Intent(NeighborClassActivity.this,
					SendSixinActivity.class).putExtra("FromfloatBar","选择联系人"));
			break;
		case 2:
			showShare(false,null);
			break;
		}
		
	}
	/**
	 * Set by initImagePath before each share; it becomes null if the icon file could not be
	 * prepared.
	 */
	private String TEST_IMAGE ;// 分享图片文件的路径
	private String FILE_NAME = "shared_icon.png";// 分享图片文件名
	String share_content = "咱小区开通自己的手机客户端啦！我用业主找物业、找家政服务，还能与邻居们畅聊......就等你了!http://link.sharesdk.cn/fFsqG";
	/**
	 * Called with silent false and no platform, so no platform is set and the share screen is
	 * shown for the user to choose.
	 */
	private void showShare(boolean silent, String platform) {
		initImagePath();
		OnekeyShare oks = new OnekeyShare();
		oks.setNotification(R.drawable.logo_36, getString(R.string.app_name));
		// title标题，微信、QQ和QQ空间等平台使用
		oks.setTitle("业主");
		// titleUrl QQ和QQ空间跳转链接
		oks.setTitleUrl("http://link.sharesdk.cn/fFsqG");
		// text是分享文本，所有平台都需要这个字段
		oks.setText(share_content);

		// imagePath是图片本地路径
		oks.setImagePath(TEST_IMAGE);
		
		// image是网络图片的url
		oks.setImageUrl("");
		
		// url仅在微信（包括好友和朋友圈）中使用
		oks.setUrl("http://link.sharesdk.cn/fFsqG");
		oks.setFilePath(TEST_IMAGE);
		
		// site是分享此内容的网站名称，仅在QQ空间使用
		oks.setSite("物业");
		// siteUrl是分享此内容的网站地址，仅在QQ空间使用
		oks.setSiteUrl("http://link.sharesdk.cn/fFsqG");
		
		// venueName是在社交平台实用的地点名称
		oks.setVenueName("ShareSDK");
		// venueDescription是在社交平台实用的地点描述
		oks.setVenueDescription("This is a beautiful place!");
		// latitude是纬度数据
		oks.setLatitude(23.056082f);
		// longitude是经度数据
		oks.setLongitude(113.385711f);
		// Platform
		oks.setSilent(silent);
		if (platform != null) {
			oks.setPlatform(platform);
		}
		
		// imagepath是本地的图片路径
		oks.setImagePath(TEST_IMAGE);
		oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
					public void onShare(Platform platform,Platform.ShareParams paramsToShare) {
						// Shares sent as text messages carry only the text, with the image path
						// cleared.
						if ("ShortMessage".equals(platform.getName())) {//是否短信分享
							paramsToShare.setText(share_content);
							paramsToShare.setImagePath(null);
						}
					}
				});
		
		// 启动分享GUI
		oks.show(this);
	}
	/**
	 * Uses external storage when it is mounted and the app cache directory otherwise. The icon is
	 * written only when the file is missing and is reused after that. Any error, including a
	 * missing directory or a failed write, leaves TEST_IMAGE null.
	 */
	private void initImagePath() {
		try {
			String cachePath = "";
			if (Environment.getExternalStorageState().equals(
					android.os.Environment.MEDIA_MOUNTED)) {
				cachePath = Environment.getExternalStorageDirectory()
						.getAbsolutePath();
			} else {
				cachePath = this.getCacheDir().getPath();
			}
			TEST_IMAGE = cachePath + "/zenrelix/" + FILE_NAME;
			File file = new File(TEST_IMAGE);
			if (!file.exists()) {
				file.getParentFile().mkdirs();
				file.createNewFile();
				Bitmap pic = BitmapFactory.decodeResource(getResources(),
						R.drawable.icon2x_114);
				FileOutputStream fos = new FileOutputStream(file);
				pic.compress(Bitmap.CompressFormat.JPEG, 100, fos);
				fos.flush();
				fos.close();
			}
		} catch (Throwable t) {
			t.printStackTrace();
			TEST_IMAGE = null;
		}
	}
	// 分享成功的回调
		@Override
		public void onComplete(Platform platform, int action,
				HashMap<String, Object> res) {

		}
		// 分享失败的回调
		@Override
		public void onError(Platform platform, int action, Throwable t) {
			// A share failure and a cancellation are each reported with a long toast, while a
			// successful share shows nothing.
			Toast.makeText(this, "分享失败", Toast.LENGTH_LONG).show();

		}
		// 分享取消的回调
		@Override
		public void onCancel(Platform platform, int action) {
			Toast.makeText(this, "取消分享", Toast.LENGTH_LONG).show();
		}

}
