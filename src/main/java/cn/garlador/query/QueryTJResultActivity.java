/*
 * Shows one declaration entry's detail from the QueryDetailModel singleton, which
 * QueryListActivity.saveModel(false, ...) fills before this screen opens. setData copies the
 * general fields plus container size, type and phone into the views and splits the size text into
 * a size and a bracketed hint. The navigation bar's left button closes the screen, and the home
 * icon and return button call versionControl. Taps on the booking number and applicant toast the
 * model's full value.
 */
package cn.garlador.query;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.garlador.DActivity;
import cn.garlador.R;
import cn.garlador.model.QueryDetailModel;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 特定箱申报信息（特定信息二维码）申请详情
 */
public class QueryTJResultActivity extends DActivity{

	private TextView acceptingNo; //预约号
	private TextView owner;       //箱主
	private TextView bookingNo;   //订舱号
	private TextView size;        //箱规格
	/**
	 * Receives the bracketed part of cntrSizeView, rewritten in parentheses.
	 */
	private TextView sizeHint;    //箱规格提示语
	private TextView type;        //箱型
	private TextView phone;       //手机
	private TextView applicant;   //申请人
	private TextView time;        //申请时间
	private TextView remark;      //备注
	private TextView state;       //状态
	private TextView pretime;     //预约通行时间
	private Button returnHome;
	private ImageView logo;       //箱主logo
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_query_tjresult);
		this.navigationBar.setTitle("申报查询");
		this.navigationBar.setTextRightButton("");
		this.navigationBar.setRightIcon(null, null, this.getResources().getDrawable(R.drawable.icon_home),null);
	}

	@Override
	protected void initComp() {
		this.returnHome=(Button)this.findViewById(R.id.activity_query_tjresult_btn_return_home);
		this.acceptingNo = (TextView)this.findViewById(R.id.activity_query_tjresult_accepting_num);
		this.owner = (TextView)this.findViewById(R.id.activity_query_tjresult_container_owner);
		this.bookingNo = (TextView)this.findViewById(R.id.activity_query_tjresult_cabin_order);
		this.size = (TextView)this.findViewById(R.id.activity_query_tjresult_size);
		this.sizeHint = (TextView)this.findViewById(R.id.activity_query_tjresult_size_hint);
		this.type = (TextView)this.findViewById(R.id.activity_query_tjresult_type);
		this.phone = (TextView)this.findViewById(R.id.activity_query_tjresult_phone);
		this.applicant = (TextView)this.findViewById(R.id.activity_query_tjresult_applicant);
		this.time = (TextView)this.findViewById(R.id.activity_query_tjresult_apply_time);
		this.remark = (TextView)this.findViewById(R.id.activity_query_tjresult_remark);
		this.state = (TextView)this.findViewById(R.id.activity_query_tjresult_state);
		this.pretime=(TextView)this.findViewById(R.id.activity_query_tjresult_time);
		this.logo=(ImageView)this.findViewById(R.id.tj_query_logo);
	}

	@Override
	protected void initListener() {
		this.navigationBar.leftBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				QueryTJResultActivity.this.popActivity();
			}
		});
		this.navigationBar.rightBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				QueryTJResultActivity.this.versionControl();
			}
		});
		this.returnHome.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				QueryTJResultActivity.this.versionControl();
				
			}
		});
		this.bookingNo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				QueryTJResultActivity.this.toast(QueryDetailModel.getInstance().bookingNo);
			}
		});
		this.applicant.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				QueryTJResultActivity.this.toast(QueryDetailModel.getInstance().declComapanyName);
			}
		});
	}

	@Override
	protected void initData() {
		this.setData();
	}
	
	/**
	 * Reads only fields set by both saveModel branches or by its false branch, so none of the QR
	 * or vessel fields are used here.
	 */
	private void setData(){
		QueryDetailModel model = QueryDetailModel.getInstance();
		this.acceptingNo.setText(model.preadviceSeq);
		this.owner.setText(model.owner);
		ImageLoader.getInstance().displayImage("https://pas.terminal.example/pas/"+model.logoAddress,logo);
		this.bookingNo.setText(model.bookingNo);
		// The split on "【" expects text such as "A【B】": strs becomes ["A", "B】"], size shows "A",
		// and dropping the last character of strs[1] gives the hint "(B)". An empty cntrSizeView
		// leaves both views as laid out.
		if(!model.cntrSizeView.equals("")){
			String[] strs = model.cntrSizeView.split("【");
			this.size.setText(strs[0]);
			this.sizeHint.setText("("+strs[1].substring(0,strs[1].length()-1)+")");
		}
		this.type.setText(model.cntrTypeView);
		this.phone.setText(model.mobilePhone);
		this.applicant.setText(model.declComapanyName);
		this.time.setText(model.declTime);
		this.remark.setText(model.bookingNote);
		this.state.setText(model.isGate);
		// The appointment date and time value are joined with two spaces.
		this.pretime.setText(model.preInTmlDate + "  "  +model.preTimeValue);
	}
}
