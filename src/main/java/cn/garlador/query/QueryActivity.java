/*
 * Collects query criteria for declarations and opens the result list. Text fields take typed or
 * scanned cabin order and acceptance numbers. One PopDialog serves the date, operation and state
 * pickers, and its callbacks turn each choice into display text plus the flag strings kept in
 * operationFlag and stateFlag. Two boolean fields record which field a pending scan or date pick
 * should fill, so they must be set before the scanner or dialog opens. Pressing query copies
 * everything into the QueryModel singleton before starting QueryListActivity.
 */
package cn.garlador.query;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.android_mobile.core.ui.listener.IMediaScannerListener;
import cn.android_mobile.toolkit.Lg;
import cn.garlador.DActivity;
import cn.garlador.R;
import cn.garlador.model.QueryModel;
import cn.garlador.query.vo.PopDialog;

import java.util.Calendar;

public class QueryActivity extends DActivity implements View.OnClickListener{
	private Button btnQuery;
	private EditText editCabinOrder;
	private EditText editAcceptingNum;
	private TextView dateTv;
	private TextView dateEndTv;
	private TextView operationTv;
	private TextView stateTv;
	
	private PopDialog mDialog;
	
	private ImageView order_zxing_iv;
	private ImageView num_zxing_iv;
	
	/**
	 * Empty flags stand for the all and unrestricted choices, which are also the defaults before
	 * any pick.
	 */
	private String operationFlag = "";
	private String stateFlag = "";
	/**
	 * The scan buttons set this just before scanning, and the scanner callback reads it to pick
	 * the target field.
	 */
	private boolean isorder_zxing = true;
	private boolean isPickDateEnd = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_query);
		navigationBar.setTitle("申报查询");
	}

	@Override
	protected void initComp() {
		btnQuery = (Button)findViewById(R.id.activity_query_btn);
		editCabinOrder = (EditText)findViewById(R.id.activity_query_cabin_order);
		editAcceptingNum = (EditText)findViewById(R.id.activity_query_accepting_num);
		dateTv = (TextView)findViewById(R.id.activity_query_date);
		dateEndTv = (TextView)findViewById(R.id.activity_query_date_end);
		operationTv = (TextView)findViewById(R.id.activity_query_operation);
		stateTv = (TextView)findViewById(R.id.activity_query_state);
		
		mDialog = new PopDialog(this);
		order_zxing_iv =(ImageView) findViewById(R.id.activity_query_cabin_order_qrcode);
		num_zxing_iv =(ImageView) findViewById(R.id.activity_query_accepting_num_qrcode);
	}

	@Override
	protected void initListener() {
		changeToUpper(editCabinOrder);
		changeToUpper(editAcceptingNum);
		/**
		 * 扫单号按扭 
		 * **/
		 order_zxing_iv.setOnClickListener(new View.OnClickListener() {
			 
			@Override
			public void onClick(View v) {
				isorder_zxing = true;
				startBarcodeScanner();
			}
		});
		 /**
		 * 扫受理号按扭 
		 * **/
		 num_zxing_iv.setOnClickListener(new View.OnClickListener() {
			 
			@Override
			public void onClick(View v) {
				isorder_zxing = false;
				startBarcodeScanner();
			}
		});
		
		 setMediaScannerListener(new IMediaScannerListener() {
			
			@Override
			public void mediaScannerResult(String result) {
				// A null scan result leaves both fields unchanged and asks the user to scan again.
				if(result == null){
					toast("数据为空,请重新扫描");
				}else{
					if(isorder_zxing == true){
						editCabinOrder.setText(result.toString().trim());
					}else{
						editAcceptingNum.setText(result.toString().trim());
					}
					
				}
			}
		});
		navigationBar.leftBtn.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				versionControl();
			}
		});
		
		btnQuery.setOnClickListener(this);
		dateTv.setOnClickListener(this);
		dateEndTv.setOnClickListener(this);
		operationTv.setOnClickListener(this);
		stateTv.setOnClickListener(this);
		
		mDialog.setOnChoiceCheckedListener(new PopDialog.OnChoiceCheckedListener() {
			
			@Override
			public void onChoiceChecked(int position, int which) {
				// Positions follow the order of the dialog's choices; any position outside the
				// listed cases changes nothing.
				if(which == PopDialog.FLAG_OPERATION){//Operation
					switch (position) {
					case 0:
						//全部
						operationFlag = "";
						operationTv.setText("全部");
						break;
					case 1:
						//提吉柜
						operationFlag = "PIEM";
						operationTv.setText("提吉柜");
						break;
					case 2:
						//还重柜
						operationFlag = "GRXF";
						operationTv.setText("还重柜");
						break;
					case 3:
						//提重柜
						operationFlag = "PIIF";
						operationTv.setText("提重柜");
						break;
					default:
						break;
					}
				}else if(which == PopDialog.FLAG_STATE){//State
					switch (position) {
					case 0:
						//不限
						stateFlag = "";
						stateTv.setText("不限");
						break;
					case 1:
						//未进闸
						stateFlag = "N";
						stateTv.setText("未进闸");
						break;
					case 2:
						//完成
						stateFlag = "Y";
						stateTv.setText("完成");
						break;
					default:
						break;
					}
				}
			}

			@Override
			public void onDateSelected(int year, int month, int day, int dateFlag) {
				// isPickDateEnd was set by whichever date field opened the dialog, so one callback
				// serves both fields.
				if(isPickDateEnd){
					dateEndTv.setText(year + "-" + month + "-" + day);
				}else{
					dateTv.setText(year + "-" + month + "-" + day);
				}
				
				Lg.print("DATAP", year + "-" + month + "-" + day);
			}
		});
	}

	@Override
	protected void initData() {
		Calendar now = Calendar.getInstance();
		// Calendar.MONTH counts from zero, hence the added one. The end date is today and the
		// start date three days earlier, with add rolling over month and year boundaries.
		dateEndTv.setText(now.get(Calendar.YEAR) + "-" + (now.get(Calendar.MONTH) + 1) + "-" + now.get(Calendar.DAY_OF_MONTH));
		now.add(Calendar.DAY_OF_YEAR, -3);
		dateTv.setText(now.get(Calendar.YEAR) + "-" + (now.get(Calendar.MONTH) + 1) + "-" + now.get(Calendar.DAY_OF_MONTH));
		
		// An order number left in the shared model fills the field once and is then cleared, so
		// later visits start blank.
		if(!isEmpty(QueryModel.getInstance().ordernum)){
			editCabinOrder.setText(QueryModel.getInstance().ordernum);
			QueryModel.getInstance().ordernum = "";
		}
	}

	@Override
	public void onClick(View v) {
		if(v == btnQuery){
			// Criteria reach the next screen through this shared singleton rather than the intent,
			// and the date fields' text is copied exactly as shown.
			QueryModel model = QueryModel.getInstance();
			model.date = dateTv.getText().toString();
			model.dateEnd = dateEndTv.getText().toString();
			model.operation = operationFlag;
			model.state = stateFlag;
			model.cabinOrder = editCabinOrder.getText().toString();
			model.acceptingNum = editAcceptingNum.getText().toString();
			
			pushActivity(QueryListActivity.class);
			
		}else if(v == dateTv){
			isPickDateEnd = false;
			// The dialog switches to the date picker view and is shown only when it is not already
			// visible, which avoids a second show call.
			mDialog.setViewByFlag(PopDialog.FLAG_DATE_PICKER);
			if(!mDialog.isShowing()){
				mDialog.show();
			}
		}else if(v == dateEndTv){
			isPickDateEnd = true;
			mDialog.setViewByFlag(PopDialog.FLAG_DATE_PICKER);
			if(!mDialog.isShowing()){
				mDialog.show();
			}
		}else if(v == operationTv){
			// The operation picker opens through showDefaultWindow instead of the flag-and-show
			// sequence used for the other pickers.
			mDialog.showDefaultWindow();
		}else if(v == stateTv){
			mDialog.setViewByFlag(PopDialog.FLAG_STATE);
			if(!mDialog.isShowing()){
				mDialog.show();
			}
		}
	}
	
}
