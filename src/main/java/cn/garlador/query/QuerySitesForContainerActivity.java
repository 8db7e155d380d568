/*
 * Fetches the gate log for the logged-in session and lists each entry's advice type, booking
 * number, container number and location. It reuses the query-list layout with JTQueryListAdapter.
 * The request carries only the session id, and the list is filled once, from initData.
 */
package cn.garlador.query;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import cn.android_mobile.core.net.IBasicAsyncTask;
import cn.ixvito.request.GetGateLogRequest;
import cn.ixvito.response.GetGateLogResponse;
import cn.ixvito.service.GetGateLogService;
import cn.garlador.DActivity;
import cn.garlador.R;
import cn.garlador.model.LoginModel;
import cn.garlador.query.adapter.JTQueryListAdapter;
import cn.garlador.query.vo.TJQueryItem;

import java.util.ArrayList;
import java.util.List;

public class QuerySitesForContainerActivity extends DActivity{
	/**
	 * The callback appends to this list and hands it to the adapter; it is never cleared here.
	 */
	private List<TJQueryItem> list = new ArrayList<>();//显示的数据源
	private ListView listview;
	private JTQueryListAdapter adapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_query_list);
		this.navigationBar.setTitle("交提柜位置查询");
	}

	@Override
	protected void initComp() {
		listview = (ListView)findViewById(R.id.activity_query_list_listview);
		adapter = new JTQueryListAdapter(this,list);
		listview.setAdapter(adapter); 
	}
 
	@Override
	protected void initListener() {
		navigationBar.leftBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				QuerySitesForContainerActivity.this.popActivity();
			}
		});
	}

	@Override
	protected void initData() {
		getSitesAsync();
	}  
	
	private void getSitesAsync(){
		GetGateLogRequest request = new GetGateLogRequest();
		this.toastNetState();
		request.sessionUniqueCode = LoginModel.getInstance().getSessionId();
		this.displayProgressBar();
		this.async(new IBasicAsyncTask(){
			@Override
			public void callback(Object tag) {
				QuerySitesForContainerActivity.this.hiddenProgressBar();
				// A null tag is reported as no data.
				if(tag == null){
					QuerySitesForContainerActivity.this.toast("无数据");
				}else{
					GetGateLogResponse response = (GetGateLogResponse)tag;
					QuerySitesForContainerActivity.this.toast(response.message);
					// Rows are added only for a result of "S" with at least one entry; an empty
					// list or any other result toasts the message again, and TIME_OUT starts an
					// automatic login.
					if(response.result.equals("S") && response.gateLogInfoList.size() > 0){
						for(GetGateLogResponse.GateLogInfo info : response.gateLogInfoList){
							TJQueryItem item = new TJQueryItem();
							item.adviceType = info.adviceType;
							item.bookingNo = info.bookingNo;
							item.cntrNo = info.cntrNo;
							item.location = info.location;
							list.add(item);
						}
						adapter.setList(list);
					}else{
						QuerySitesForContainerActivity.this.toast(response.message);
						if("TIME_OUT".equals(response.messageCode)){
							onAutologin(); 
						}
					}
				}
			}
		}, request, new GetGateLogService());
	}
}
