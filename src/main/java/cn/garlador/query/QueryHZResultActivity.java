/*
 * Shows the detail of one declaration entry whose values were copied into the QueryDetailModel
 * singleton before this screen opened, so setData only reads the singleton and fetches nothing for
 * the main fields. Depending on showQrCode, it draws a QR code from qrCodeString, shows an error
 * title and text, or shows neither. Separately, onCreate starts a DeclCarInfoService request keyed
 * by the model's declCntrId, and its result can replace the tractor number and reveal the
 * frame-number row. Taps on the dock, booking number and applicant views toast the model's full
 * value for that field.
 */
package cn.garlador.query;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.garlador.DActivity;
import cn.garlador.R;
import cn.garlador.knew.network.DeclCarInfoRequest;
import cn.garlador.knew.network.DeclCarInfoResponse;
import cn.garlador.knew.network.DeclCarInfoService;
import cn.garlador.knew.network.KSimpleAsyncTask;
import cn.garlador.model.QueryDetailModel;
import cn.garlador.modification.vo.QRCodeUtil;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 非特定箱申报信息（普通二维码）申请详情
 */
public class QueryHZResultActivity extends DActivity{
	/**
	 * Frame around the QR image; its dashed background marks the reservation type, yellow when
	 * reservationType is "1".
	 */
	private FrameLayout ly_codeImage;
	private TextView acceptingNo;       //预制代码
	private TextView owner;             //箱主
	private TextView bookingNo;         //订舱号
	private TextView shipName;          //船名
	private TextView voyageCode;        //航次
	private TextView dock;              //卸货码头
	private TextView grossWeight;       //货物重量
	private TextView vesselSeal;        //总提单号
	private TextView customSeal;        //海关封号
	private TextView apply_name;        //申请人名称
	private TextView time;              //申请时间
	private TextView remark;            //备注
	private TextView state;             //是否进闸
	private TextView other_seal;        //其他封号
	private Button returnHome;
	private ImageView logo;             //箱主logo
	private TextView cntrId;
	private TextView ingate;
	private ImageView iv_qrCode;
	private LinearLayout ly_error;
	private TextView tv_refreshtime;
	private TextView tv_tractorNo;// 车头号
	private TextView tv_cntr;//申请箱号
	private TextView tv_pretime;//预约时间
	private TextView tv_errortitle;// 错误码标题
	private TextView tv_errorcontent;// 错误码内容
	/**
	 * Built anew each time setData takes the "S" branch and used only to render the QR bitmap.
	 */
	QRCodeUtil mUtil;
	/**
	 * Row for the frame number; it is made visible only when the car-info service returns a
	 * non-empty value.
	 */
	private View llFrameNo;
	private TextView tvFrameNo;
	private TextView tv_ZBTag;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_query_hzresult);
		this.navigationBar.setTitle("申报查询");
		this.navigationBar.setTextRightButton("");
		this.navigationBar.setRightIcon(null, null, this.getResources().getDrawable(R.drawable.icon_home),null);
		//车牌信息
		new DeclCarInfoService().async(this, new DeclCarInfoRequest(QueryDetailModel.getInstance().declCntrId), new KSimpleAsyncTask<DeclCarInfoResponse>(this) {
			@Override
			public void onSuccess(DeclCarInfoResponse response) {
				// A null response or empty strings leave those views as they were, so the
				// frame-number row keeps its layout visibility.
				if(response != null){
					if(!TextUtils.isEmpty(response.getTractorNo())){
						tv_tractorNo.setText(response.getTractorNo());
					}
					if(!TextUtils.isEmpty(response.getDisplayFrameNumber())){
						llFrameNo.setVisibility(View.VISIBLE);
						tvFrameNo.setText(response.getDisplayFrameNumber());
					}
				}
			}
		});
	}

	@Override
	protected void initComp() {
		llFrameNo =  findViewById(R.id.ll_frame_no);
		tvFrameNo = (TextView) findViewById(R.id.tv_frame_no);
		this.returnHome = (Button) this.findViewById(R.id.activity_query_hzresult_btn_return_home);
		this.acceptingNo = (TextView) this.findViewById(R.id.activity_query_hzresult_accepting_num);
		this.owner = (TextView) this.findViewById(R.id.activity_query_hzresult_container_owner);
		this.bookingNo = (TextView) this.findViewById(R.id.activity_query_hzresult_cabin_order);
		this.shipName = (TextView) this.findViewById(R.id.activity_query_hzresult_vesselName);
		this.voyageCode = (TextView) this.findViewById(R.id.activity_query_hzresult_voyage);
		this.dock = (TextView) this.findViewById(R.id.activity_query_hzresult_dock);
		this.grossWeight = (TextView) this.findViewById(R.id.activity_query_hzresult_total_weight);
		this.vesselSeal = (TextView) this.findViewById(R.id.activity_query_hzresult_vessel_seal);
		this.customSeal = (TextView) this.findViewById(R.id.activity_query_hzresult_custom_seal);
		this.apply_name = (TextView) this.findViewById(R.id.activity_query_hzresult_name_show);
		this.time = (TextView) this.findViewById(R.id.activity_query_hzresult_apply_time);
		this.remark = (TextView) this.findViewById(R.id.activity_query_hzresult_remark);
		this.state = (TextView) this.findViewById(R.id.activity_query_hzresult_state);
		this.logo = (ImageView) this.findViewById(R.id.hz_query_owner_logo);
		this.cntrId = (TextView) this.findViewById(R.id.activity_query_hzresult_unload);
		this.other_seal = (TextView) this.findViewById(R.id.activity_query_hzresult_other);
		this.ingate = (TextView) this.findViewById(R.id.activity_query_hzresult_gate);
		iv_qrCode = (ImageView) findViewById(R.id.qrcode);
		ly_error = (LinearLayout) findViewById(R.id.ly_error);
		tv_refreshtime = (TextView) findViewById(R.id.tv_refreshtime);
		tv_tractorNo = (TextView) findViewById(R.id.tv_tractorNo);
		tv_cntr = (TextView) findViewById(R.id.tv_cntr);
		tv_pretime = (TextView) findViewById(R.id.tv_pretime);
		tv_errortitle = (TextView) findViewById(R.id.tv_errortitle);
		tv_errorcontent = (TextView) findViewById(R.id.tv_errorcontent);
		ly_codeImage = (FrameLayout) findViewById(R.id.ly_qrimage);
		tv_ZBTag =  (TextView) findViewById(R.id.zb_tag);
	}

	@Override
	protected void initListener() {
		this.navigationBar.leftBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				QueryHZResultActivity.this.popActivity();
			}
		});
		// The home icon and the return-home button make the same versionControl call.
		this.navigationBar.rightBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				QueryHZResultActivity.this.versionControl();
			}
		});
		this.returnHome.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				QueryHZResultActivity.this.versionControl();
			}
		});
		// These taps toast the full model value; for the dock only portDischargeName is toasted,
		// not the code shown beside it.
		this.dock.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
					QueryHZResultActivity.this.toast(QueryDetailModel.getInstance().portDischargeName);
			}
		});
		this.bookingNo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				QueryHZResultActivity.this.toast(QueryDetailModel.getInstance().bookingNo);
			}
		});
		this.apply_name.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				QueryHZResultActivity.this.toast(QueryDetailModel.getInstance().declComapanyName);
			}
		});
	}

	@Override
	protected void initData() {
		this.setData();
	}
	
	/**
	 * Relies on QueryListActivity.saveModel(true, ...) having copied the QR, vessel and seal
	 * fields, which the other saveModel branch leaves unchanged in the singleton.
	 */
	private void setData(){
	    QueryDetailModel model = QueryDetailModel.getInstance();
	    // The refresh time gets a fixed label prefix, and the appointment line below joins the
	    // date and time value with two spaces, e.g. date D and value T give "D  T".
	    tv_refreshtime.setText("更新时间:" + model.qrCodeRefreshTime);
	    tv_tractorNo.setText(model.tractorNo);
	    tv_cntr.setText(model.cntrId);
	    tv_pretime.setText(model.preInTmlDate + "  " +model.preTimeValue);   
	    // showQrCode picks one of three layouts: "S" shows the QR image, "F" shows the error
	    // panel, and any other value, null included, hides both.
	    if("S".equals(model.showQrCode)){
	    	iv_qrCode.setVisibility(View.VISIBLE);
	    	ly_error.setVisibility(View.GONE);
	    	// A reservationType of "1" gets the yellow dashed frame plus the tag; any other value
	    	// sets the plain frame and hides the tag.
	    	if (!isEmpty(model.reservationType) && "1".equals(model.reservationType)) {
	    		//如果是择班
		    	ly_codeImage.setBackground(getResources().getDrawable(R.drawable.rect_dash_background_yellow));
		    	tv_ZBTag.setVisibility(View.VISIBLE);
				}else {
					ly_codeImage.setBackground(getResources().getDrawable(R.drawable.rect_dash_background_null));
					tv_ZBTag.setVisibility(View.GONE);
				}

			mUtil = new QRCodeUtil(getActivity());
			// The bitmap is generated locally from qrCodeString, with 200 passed as the size
			// argument.
			iv_qrCode.setImageBitmap(mUtil.Create2DCode(model.qrCodeString,200));
	    }else if("F".equals(model.showQrCode)){
	    	iv_qrCode.setVisibility(View.GONE);
	    	ly_error.setVisibility(View.VISIBLE);
			tv_errortitle.setText(model.errorTitle);
			tv_errorcontent.setText(model.errorContent);
	    }else{
	    	iv_qrCode.setVisibility(View.GONE);
	    	ly_error.setVisibility(View.GONE);
	    }
	    
		this.acceptingNo.setText(model.preadviceSeq);
		this.owner.setText(model.owner);
		// The owner's logo is loaded by Universal Image Loader from a fixed base address with
		// logoAddress appended as the path.
		ImageLoader.getInstance().displayImage("https://pas.terminal.example/pas/"+model.logoAddress,logo);
		this.bookingNo.setText(model.bookingNo);
		this.shipName.setText(model.shipName);
		this.voyageCode.setText(model.voyageCode);
		// Shows the code and name together, e.g. code C and name N give "C(N)".
		this.dock.setText(model.portDischarge + "(" + model.portDischargeName + ")");
		this.grossWeight.setText(model.grossWeight);
		this.vesselSeal.setText(model.generalSeal);
		this.customSeal.setText(model.customSeal);
		this.apply_name.setText(model.declComapanyName);
		this.time.setText(model.declTime);
		this.remark.setText(model.bookingNote);
		this.state.setText(model.isGate);
		// cntrId fills this view as well as tv_cntr near the top, so the container number appears
		// in both.
		this.cntrId.setText(model.cntrId);
		this.other_seal.setText(model.otherSeal);
		this.ingate.setText(model.inGate);
	}
}
