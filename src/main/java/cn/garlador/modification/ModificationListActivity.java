/*
 * Lists existing declarations that can be edited, either 提吉柜 or 还重柜 depending on the ExtraFlag
 * extra. It calls GetDeclPiemForUpdateService or GetDeclGrxfForUpdateService and turns each
 * returned record into a ModifyListItem in dataList. The raw response is kept in piemResponse or
 * grxfResponse. When a row is tapped, its record is found again by keyId (its declCntrId), and its
 * fields are copied into the ModifyTJModel or ModifyHZModel singleton before the matching detail
 * screen opens. When isSingle is false, the 还重柜 callback goes on to start the 提吉柜 fetch, whose
 * items are appended after the 还重柜 ones.
 */
package cn.garlador.modification;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.android_mobile.core.net.IBasicAsyncTask;
import cn.android_mobile.toolkit.Lg;
import cn.ixvito.request.GetDeclGrxfForUpdateRequest;
import cn.ixvito.request.GetDeclPiemForUpdateRequest;
import cn.ixvito.response.GetDeclGrxfForUpdateResponse;
import cn.ixvito.response.GetDeclPiemForUpdateResponse;
import cn.ixvito.service.GetDeclGrxfForUpdateService;
import cn.ixvito.service.GetDeclPiemForUpdateService;
import cn.garlador.DActivity;
import cn.garlador.Login.YTLoginActivity;
import cn.garlador.R;
import cn.garlador.model.LoginModel;
import cn.garlador.model.ModifyHZModel;
import cn.garlador.model.ModifyTJModel;
import cn.garlador.model.QueryDetailModel;
import cn.garlador.modification.adapter.ModificationListAdapter;
import cn.garlador.modification.vo.ModifyListItem;

import java.util.ArrayList;

/**
 * Class Description: 修改申报2--修改列表
 */

public class ModificationListActivity extends DActivity {
    // 申报修改流程flag值
    private static final int SHOWING_TJ = 0;
    /**
     * These are the values of the ExtraFlag extra and match the operation indices from
     * ModificationActivity: 0 is 提吉柜 and 1 is 还重柜.
     */
    private static final int SHOWING_HZ = 1;

    private ListView listView;

    private ModificationListAdapter modificationListAdapter;

    /**
     * This is the backing list given to the adapter. Only getDataListAsync(true) clears it, and
     * each successful fetch callback appends to it.
     */
    private ArrayList<ModifyListItem> dataList = new ArrayList<>();

    private int showingFlag = -1;

    /**
     * These hold the latest response of each kind and are read by item clicks. Rows are created
     * only inside these callbacks, so the response for a row's kind is always set by the time that
     * row can be tapped.
     */
    private GetDeclPiemForUpdateResponse piemResponse;
    private GetDeclGrxfForUpdateResponse grxfResponse;
    private int asyncCounter = 0;
    // 判断是提柜还是还重柜的单独模块
    private boolean isSingle = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_modification_list);

        navigationBar.setTitle("修改申报信息");
    }

    @Override
    protected void initComp() {
        listView = ((ListView) findViewById(R.id.activity_apply_for_hzmodification_listview));
    }

    @Override
    protected void initListener() {

        // The back arrow opens ModificationActivity through pushActivity rather than popping this
        // screen.
        navigationBar.leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pushActivity(ModificationActivity.class, true);
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The flag picks which stored response to search. keyId is compared with
                // declCntrId using equals, and the first matching record is copied before the loop
                // stops.
                int flag = dataList.get(position).flag;
                String keyId = dataList.get(position).keyId;
                //还重柜
                if (flag == ModifyListItem.FLAG_HZ) {
                    for (GetDeclGrxfForUpdateResponse.MobGrxfInfo mobGrxfInfo : grxfResponse.declGrxfForUpdateList) {
                        if (keyId.equals(mobGrxfInfo.declCntrId)) {
                            Lg.print("hz", "3");
                            ModifyHZModel model = ModifyHZModel.getInstance();
                            model.declCntrId = mobGrxfInfo.declCntrId;
                            Lg.print("declCntrId", model.declCntrId);
                            model.preadviceSeq = mobGrxfInfo.preadviceSeq;
                            model.bookingNo = mobGrxfInfo.bookingNo;
                            model.owner = mobGrxfInfo.owner;
                            model.ownerName = mobGrxfInfo.ownerName;
                            model.logoAddress = mobGrxfInfo.logoAddress;
                            model.shipName = mobGrxfInfo.shipName;
                            model.voyageCode = mobGrxfInfo.voyageCode;
                            model.portDischarge = mobGrxfInfo.portDischarge;
                            model.portDischargeName = mobGrxfInfo.portDischargeName;
                            model.finalPortDischarge = mobGrxfInfo.finalPortDischarge;
                            model.finalPortDischargeName = mobGrxfInfo.finalPortDischargeName;
                            model.bookingNote = mobGrxfInfo.bookingNote;

                            model.cntrId = mobGrxfInfo.cntrId;
                            model.grossWeight = mobGrxfInfo.grossWeight;
                            model.generalSeal = mobGrxfInfo.generalSeal;
                            model.customSeal = mobGrxfInfo.customSeal;
                            model.otherSeal = mobGrxfInfo.otherSeal;
                            model.mobilePhone = mobGrxfInfo.mobilePhone;
                            model.frType = mobGrxfInfo.frType;
                            model.preInTmlDate = mobGrxfInfo.preInTmlDate;
                            model.preTimeValue = mobGrxfInfo.preTimeValue;
                            model.inGate = mobGrxfInfo.inGate;
                            break;
                        }
                    }
                    pushActivity(ModifyHZDetailActivity.class, true);
                } else if (flag == ModifyListItem.FLAG_TJ) {
                    //提吉柜
                    ModifyTJModel.getInstance().position = -1;
                    for (GetDeclPiemForUpdateResponse.MobPiemInfo mobPiemInfo : piemResponse
                            .declPiemForUpdateList) {
                        if (keyId.equals(mobPiemInfo.declCntrId)) {
                            ModifyTJModel model = ModifyTJModel.getInstance();
                            model.bookingNo = mobPiemInfo.bookingNo;
                            model.bookingNote = mobPiemInfo.bookingNote;
                            model.declCntrId = mobPiemInfo.declCntrId;
                            model.preadviceSeq = mobPiemInfo.preadviceSeq;
                            model.owner = mobPiemInfo.owner;
                            model.ownerName = mobPiemInfo.ownerName;
                            model.bookingNote = mobPiemInfo.bookingNote;
                            model.mobilePhone = mobPiemInfo.mobilePhone;
                            // The model now refers to the same list object as the response record,
                            // so a change made through either one is visible in both.
                            model.cntrTypeList = mobPiemInfo.cntrTypeList;
                            model.declCntrId = mobPiemInfo.declCntrId;
                            model.logoAddress = mobPiemInfo.logoAddress;
                            model.preInTmlDate = mobPiemInfo.preInTmlDate;
                            model.preTimeValue = mobPiemInfo.preTimeValue;
                            Lg.print("tj_declCntrid", model.declCntrId);

                            break;
                        }
                    }
                    pushActivity(ModifyTJDetailActivity.class, true);

                }

            }
        });
    }

    @Override
    protected void initData() {
        // The adapter is built on the still-empty dataList before the first fetch; the callbacks
        // refresh it through setList.
        modificationListAdapter = new ModificationListAdapter(this, dataList);
        listView.setAdapter(modificationListAdapter);
        getDataListAsync(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void getDataListAsync(boolean clearOld) {
        if (clearOld)
            dataList.clear();
        // A missing ExtraFlag defaults to 0, which selects the 提吉柜 list. Any value other than 0 or
        // 1 fetches nothing and leaves the list empty. The flag is also stored in
        // QueryDetailModel.operatype.
        int operationFlag = getIntent().getIntExtra("ExtraFlag", 0);
        QueryDetailModel.getInstance().operatype = operationFlag;
        Lg.print("operationFlag", operationFlag);
        if (operationFlag == SHOWING_TJ) {
            getTJListAsync();//修改提吉柜
        } else if (operationFlag == SHOWING_HZ) {
            getHZListAsync();//修改还重柜
        }
    }


    private void getTJListAsync() {
        final GetDeclPiemForUpdateRequest req = new GetDeclPiemForUpdateRequest();
        toastNetState();
        // The booking and acceptance numbers here come from ModifyTJModel, filled by
        // ModificationActivity's check button, not from the Intent extras.
        req.bookingNo = ModifyTJModel.getInstance().cabinOrd;
        req.preadviceSeq = ModifyTJModel.getInstance().cabinSeq;
        req.sessionUniqueCode = LoginModel.getInstance().getSessionId();
        displayProgressBar();
        async(new IBasicAsyncTask() {
            @Override
            public void callback(Object response) {
                hiddenProgressBar();
                if (response == null) {
                    toast("系统异常，请联系管理员");
                    return;
                }
                piemResponse = (GetDeclPiemForUpdateResponse) response;
                toast(piemResponse.message);
                // Rows are built only when result is "S". Otherwise messageCode TIME_OUT triggers
                // onAutologin and TIME_OUT_LOGIN opens the login screen. For any non-null
                // response, setList runs at the end, so a failure still refreshes the adapter with
                // whatever dataList holds.
                if (piemResponse.result.equals("S")) {
                    //返回成功
                    if (piemResponse.declPiemForUpdateList.size() > 0) {
                        for (GetDeclPiemForUpdateResponse.MobPiemInfo info : piemResponse.declPiemForUpdateList) {
                            ModifyListItem item = new ModifyListItem();
                            item.flag = ModifyListItem.FLAG_TJ;
                            item.keyId = info.declCntrId;
                            // Only the first container type with selectFlag "Y" sets size and
                            // sizeHint. If none is selected, this loop leaves both unset.
                            for (GetDeclPiemForUpdateResponse.MobPiemCntrTypeInfo typeInfo : info.cntrTypeList) {
                                if (typeInfo.selectFlag.equals("Y")) {
                                    // This needs a 【 in cntrSizeView with a non-empty part after
                                    // it. The text before 【 becomes size, and the rest minus its
                                    // last character is wrapped in parentheses, so "A【B】" gives
                                    // size "A" and sizeHint "(B)".
                                    String[] split = typeInfo.cntrSizeView.split("【");
                                    item.size = split[0];
                                    item.sizeHint = "(" + split[1].substring(0, split[1].length() - 1) + ")";
                                    break;
                                }
                            }
                            item.owner = info.owner;
                            item.ownerHint = info.ownerName;
                            item.ownerIcon = info.logoAddress;
                            item.cabinOrder = info.bookingNo;
                            // preTime joins the date and the time value with one space, while time
                            // keeps the declaration time from the server.
                            item.preTime = info.preInTmlDate + " " + info.preTimeValue;
                            item.time = info.declTime;
                            dataList.add(item);
                        }
                    }
                } else {
                    //返回失败
                    toast(piemResponse.message);
                    if ("TIME_OUT".equals(piemResponse.messageCode)) {
                        onAutologin();
                    } else if ("TIME_OUT_LOGIN".equals(piemResponse.messageCode)) {
                        pushActivity(YTLoginActivity.class, true);
                    }
                }
                modificationListAdapter.setList(dataList);
            }
        }, req, new GetDeclPiemForUpdateService());
    }

    private void getHZListAsync() {
        GetDeclGrxfForUpdateRequest req = new GetDeclGrxfForUpdateRequest();
        toastNetState();
        // Every 还重柜 list request is sent with actionType "U". Its booking and acceptance numbers
        // come from the Intent extras set by ModificationActivity.
        req.actionType = "U";
        req.bookingNo = getIntent().getStringExtra("ExtraBookingNo");
        req.preadviceSeq = getIntent().getStringExtra("ExtraAcceptingNo");
        req.sessionUniqueCode = LoginModel.getInstance().getSessionId();
        displayProgressBar();
        async(new IBasicAsyncTask() {
            @Override
            public void callback(Object response) {
                hiddenProgressBar();
                if (response == null) {
                    // A null response ends the callback after the toast, without calling setList.
                    toast("无数据");
                    return;
                }
                grxfResponse = (GetDeclGrxfForUpdateResponse) response;
                toast(grxfResponse.message);
                // There is no size check before this loop, and on failure only TIME_OUT is acted
                // on, by calling onAutologin.
                if (grxfResponse.result.equals("S")) {
                    //返回成功
                    for (GetDeclGrxfForUpdateResponse.MobGrxfInfo info : grxfResponse.declGrxfForUpdateList) {
                        ModifyListItem item = new ModifyListItem();
                        item.flag = ModifyListItem.FLAG_HZ;
                        item.keyId = info.declCntrId;
                        item.owner = info.owner;
                        item.ownerHint = info.ownerName;
                        item.cabinOrder = info.bookingNo;
                        item.ownerIcon = info.logoAddress;
                        // Rows of this kind carry the container number and get no size or
                        // sizeHint.
                        item.containerNum = info.cntrId;
                        item.preTime = info.preInTmlDate + " " + info.preTimeValue;
                        item.time = info.declTime;
                        dataList.add(item);
                    }
                } else {
                    //返回失败
                    toast(grxfResponse.message);
                    if ("TIME_OUT".equals(grxfResponse.messageCode)) {
                        onAutologin();
                    }
                }
                // When isSingle is true, the list is shown now. When it is false, the 提吉柜 fetch
                // starts instead, and its callback calls setList with both kinds in dataList, 还重柜
                // rows first.
                if (isSingle) {
                    modificationListAdapter.setList(dataList);
                } else {
                    Lg.print("isSingle", isSingle);
                    getTJListAsync();
                }


            }
        }, req, new GetDeclGrxfForUpdateService());
    }
}
