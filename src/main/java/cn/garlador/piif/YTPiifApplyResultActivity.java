/*
 * Shows the outcome of a declaration as a list of label and content rows. initComp finds the
 * views, initListener wires them, and initData reads the rows from the launching intent and hands
 * them to a PiifDetailInfoAdapter. The listener setup needs back_home to have been found by
 * initComp first.
 */
package cn.garlador.piif;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import cn.ixvito.response.SaveDeclPiifResponce;
import cn.garlador.DActivity;
import cn.garlador.R;
import cn.garlador.home.YtHomeActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 提重柜申报结果界面
 */
public class YTPiifApplyResultActivity extends DActivity{
	
	private List<SaveDeclPiifResponce.PiifDetailInfo> labelList = new ArrayList<SaveDeclPiifResponce.PiifDetailInfo>();
	public ListView etrListView; 
	private PiifDetailInfoAdapter piifDetailInfoAdapter;
	private Button back_home;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_piif_applyresult_layout);
		navigationBar.setTitle("提重柜申报");
		
	}
	
	@Override
	protected void initComp() {
		etrListView=(ListView) findViewById(R.id.list_view);
		back_home=(Button) findViewById(R.id.back_home);
	}

	
	private View.OnClickListener MyButtonClickListener = new View.OnClickListener(){

		@Override
		public void onClick(View v) {
			pushActivity(YtHomeActivity.class, false);
		}
	};

	@Override
	protected void initListener() {
		back_home.setOnClickListener(MyButtonClickListener);
		
		// The navigation bar's left button leads to the same home screen, with the same flag, as
		// the back_home button.
		navigationBar.leftBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				pushActivity(YtHomeActivity.class, false);
			}
		});
	}
	@Override
	protected void initData() {
		Serializable serializable = getIntent().getSerializableExtra("list");
		// If the intent has no list extra, this is null. The adapter then falls back to an empty
		// list, so the screen shows no rows instead of failing.
		labelList = (List<SaveDeclPiifResponce.PiifDetailInfo>)serializable;
		piifDetailInfoAdapter = new PiifDetailInfoAdapter(getActivity(), labelList);
		etrListView.setAdapter(piifDetailInfoAdapter);
	}
     
}
