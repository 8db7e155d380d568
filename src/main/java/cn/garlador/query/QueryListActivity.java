/*
 * Runs a declaration query built from the QueryModel singleton's search fields and the login
 * session, lists each returned entry, and opens a detail screen for the tapped one. The raw
 * response is kept alongside the display list, and both share the same indexing. A tap's position
 * therefore picks the matching response entry for saveModel to copy into QueryDetailModel before
 * the detail activity starts. onRestart clears the list and repeats the query.
 */
package cn.garlador.query;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.android_mobile.core.enums.CacheType;
import cn.android_mobile.core.net.IBasicAsyncTask;
import cn.ixvito.request.QueryListRequest;
import cn.ixvito.response.QueryListResponse;
import cn.ixvito.service.QueryListService;
import cn.garlador.DActivity;
import cn.garlador.Login.YTLoginActivity;
import cn.garlador.R;
import cn.garlador.model.LoginModel;
import cn.garlador.model.QueryDetailModel;
import cn.garlador.model.QueryModel;
import cn.garlador.query.adapter.QueryListAdapter;
import cn.garlador.query.vo.QueryItem;

import java.util.ArrayList;

public class QueryListActivity extends DActivity{
	private ListView listView;
	private QueryListAdapter listAdapter;
	/**
	 * Built only from response.declQueryList and in its order, so index i here is entry i of the
	 * response; saveModel depends on that.
	 */
	private ArrayList<QueryItem> listItems=new ArrayList<QueryItem>();
	/**
	 * Null until the first non-null callback and replaced by each later query.
	 */
	private QueryListResponse response=null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_query_list);
		this.navigationBar.setTitle("申报查询");
	}

	@Override
	protected void initComp() {
		this.listView=(ListView)this.findViewById(R.id.activity_query_list_listview);
		this.listAdapter=new QueryListAdapter(this,this.listItems);
		this.listView.setAdapter(this.listAdapter);
	}

	@Override
	protected void initListener() {
		this.navigationBar.leftBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				QueryListActivity.this.popActivity();
			}
		});
		this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				//保存Model
				if(QueryListActivity.this.listItems.get(position).adviceType.equals("PIEM")){
					QueryListActivity.this.saveModel(false,position);
					QueryListActivity.this.pushActivity(QueryTJResultActivity.class);
				}else if(QueryListActivity.this.listItems.get(position).adviceType.equals("GRXF")){
					QueryListActivity.this.saveModel(true,position);
					QueryListActivity.this.pushActivity(QueryHZResultActivity.class);
				}
			}
		});
	}

	@Override
	protected void initData() {
		this.queryAsync();
	}
	
	/**
	 * sign selects which extra field set is copied; the fields of the set not chosen keep whatever
	 * an earlier tap left in the shared singleton.
	 */
	private void saveModel(boolean sign, int position)
	{
		QueryDetailModel model=QueryDetailModel.getInstance();
		QueryListResponse.MobReturnOwnerInfo used=this.response.declQueryList.get(position);
		model.tractorNo=used.tractorNo;//车头号
		model.preadviceSeq=used.preadviceSeq;//业务编号
		model.owner=used.owner;//箱主
		model.bookingNo=used.bookingNo;
		model.ownerName=used.ownerName;
		model.declTime=used.declTime;//申请时间
		model.bookingNote=used.bookingNote;//备注
		model.isGate=used.isGate;//是否进闸
		model.declComapanyName=used.declCompanyName;//申请人名称
		model.logoAddress=used.logoAddress;
		model.preInTmlDate=used.preInTmlDate;
		model.preTimeValue=used.preTimeValue;
		model.declCntrId=used.declCntrId;
		if(sign)//普通二维码
		{
			model.qrCodeRefreshTime=used.qrCodeRefreshTime;
			model.showQrCode=used.showQrCode;
			model.errorTitle=used.errorTitle;
			model.errorContent=used.errorContent;
			model.qrCodeString=used.qrCodeString;
			model.shipName=used.shipName;
			model.voyageCode=used.voyageCode;
			model.portDischarge=used.portDischarge;
			model.portDischargeName=used.portDischargeName;
			model.finalPortDischarge=used.finalPortDischarge;
			model.finalPortDischargeName=used.finalPortDischargeName;
			model.grossWeight=used.grossWeight;
			model.generalSeal=used.generalSeal;
			model.customSeal=used.customSeal;
			model.otherSeal=used.otherSeal;
			model.cntrId=used.cntrId;
			model.inGate=used.inGate;
			model.reservationType = used.reservationType;
		}else//特定箱信息
		{
			model.cntrSizeView=used.cntrSizeView;//箱规格
			model.cntrTypeView=used.cntrTypeView;//箱型
			model.mobilePhone=used.mobilePhone;
		}
	}

	private void queryAsync(){
		QueryModel model = QueryModel.getInstance();
		QueryListRequest request = new QueryListRequest();
		this.toastNetState();
		request.adviceType = model.operation;
		request.bookingNo = model.cabinOrder;
		request.declDate = model.date;
		request.isGate = model.state;
		request.preadviceSeq = model.acceptingNum;
		request.sessionUniqueCode = LoginModel.getInstance().getSessionId();
		// The progress bar shown here is hidden first thing in the callback, whatever the outcome.
		this.displayProgressBar();
		this.async(new IBasicAsyncTask(){
			@Override
			public void callback(Object tag) {
				QueryListActivity.this.hiddenProgressBar();
				// A null tag means no response object arrived, and the list is left as it is.
				if(tag == null){
					QueryListActivity.this.toast("系统繁忙，请稍后再试！");
				}else{
					QueryListActivity.this.response = (QueryListResponse)tag;
					QueryListActivity.this.toast(response.message);
					// Only a result of "S" adds rows; any other result keeps the list and toasts
					// the message a second time.
					if(QueryListActivity.this.response.result.equals("S")){//查询成功
						for(QueryListResponse.MobReturnOwnerInfo used:QueryListActivity.this.response.declQueryList){
							QueryItem item = new QueryItem();
							item.adviceType = used.adviceType;
							item.cabinOrder = used.bookingNo;
							item.containerNum = used.cntrId;
							item.owner = used.owner;
							item.ownerHint = used.ownerName;
							item.state = used.isGate;
							item.time = used.declTime;
							item.logo = used.logoAddress;
							item.preInTmlDate = used.preInTmlDate;
							item.preTimeValue = used.preTimeValue;
							QueryListActivity.this.listItems.add(item);
						}
					}else{//查询失败
						QueryListActivity.this.toast(QueryListActivity.this.response.message);
						// TIME_OUT tries an automatic login, while TIME_OUT_LOGIN opens the login
						// screen.
						if("TIME_OUT".equals(QueryListActivity.this.response.messageCode)){
							onAutologin();
						}else if("TIME_OUT_LOGIN".equals(response.messageCode)){
							QueryListActivity.this.pushActivity(YTLoginActivity.class, true);
						}
					}
					// Runs for both success and failure, so the adapter matches listItems after
					// every non-null response.
					QueryListActivity.this.listAdapter.setList(QueryListActivity.this.listItems);
				}
			}
		}, request, new QueryListService(),CacheType.DEFAULT_NET);
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		// Without this clear, queryAsync would append the new results after the old ones and
		// duplicate the rows.
		this.listItems.clear();
		this.queryAsync();
	}
}
