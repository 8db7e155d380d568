/*
 * Lists the declarations that still need supplementary entry, fetched with actionType "B", and
 * opens AddHZDetailActivity for the tapped one. Each server record is kept in infoList and
 * mirrored as a ModifyListItem in itemList for the adapter. A tap copies the record at that
 * position into the ModifyHZModel singleton, which the detail screen reads. The static changeFlag,
 * which the detail screen sets after a save, makes onResume reload the list.
 */
package cn.garlador.modification;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.android_mobile.core.net.IBasicAsyncTask;
import cn.ixvito.request.GetDeclGrxfForUpdateRequest;
import cn.ixvito.response.GetDeclGrxfForUpdateResponse;
import cn.ixvito.service.GetDeclGrxfForUpdateService;
import cn.garlador.DActivity;
import cn.garlador.Login.YTLoginActivity;
import cn.garlador.R;
import cn.garlador.model.LoginModel;
import cn.garlador.model.ModifyHZModel;
import cn.garlador.modification.adapter.ModificationListAdapter;
import cn.garlador.modification.vo.ModifyListItem;

import java.util.ArrayList;

public class AddHZInfoListActivity extends DActivity {
    private ListView listView;
    /**
     * Adapter rows, built in the same order as infoList so that one row position indexes both
     * lists.
     */
    private ArrayList<ModifyListItem> itemList = new ArrayList<>();
    /**
     * Raw records from the last successful fetch; saveModel reads from this list by row position.
     */
    private ArrayList<GetDeclGrxfForUpdateResponse.MobGrxfInfo> infoList = new ArrayList<>();
    private ModificationListAdapter modificationListAdapter;
    /**
     * Static, so another screen can request a reload; it is cleared after a successful reload and
     * when this screen is destroyed.
     */
    public static boolean changeFlag = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_hzinfo);
        navigationBar.setTitle("补录还重信息");
    }

    @Override
    protected void initComp() {
        listView = (ListView) findViewById(R.id.activity_add_hzinfo_listview);
    }

    @Override
    protected void initListener() {
        navigationBar.leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                versionControl();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                saveModel(position);
                pushActivity(AddHZDetailActivity.class);
            }
        });
    }

    @Override
    protected void initData() {
        modificationListAdapter = new ModificationListAdapter(this, itemList);
        listView.setAdapter(modificationListAdapter);
        getListInfoAsync(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads only when a save happened since the last fetch; the first fetch comes from
        // initData.
        if (changeFlag == true) {
            getListInfoAsync(true);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Reset so that a later instance of this screen does not start with a stale reload
        // request.
        changeFlag = false;
    }

    // 获取补录还重信息列表
    private void getListInfoAsync(boolean removeLastClickedItem) {
        // Every call in this class passes true, so rows are rebuilt from scratch and stay aligned
        // with infoList, which the callback replaces as a whole.
        if (removeLastClickedItem) {
            itemList.clear();
        }
        GetDeclGrxfForUpdateRequest request = new GetDeclGrxfForUpdateRequest();

        toastNetState();

        request.actionType = "B";
        request.sessionUniqueCode = LoginModel.getInstance().getSessionId();

        displayProgressBar();
        async(new IBasicAsyncTask() {

            @Override
            public void callback(Object obj) {
                hiddenProgressBar();
                // A missing response object is reported as no data.
                if (obj == null) {
                    toast("无数据");
                    return;
                }
                GetDeclGrxfForUpdateResponse response = (GetDeclGrxfForUpdateResponse) obj;
                if (response.result.equals("S")) {
                    toast(response.message);
                    infoList = response.declGrxfForUpdateList;
                    for (GetDeclGrxfForUpdateResponse.MobGrxfInfo info : infoList) {
                        ModifyListItem item = new ModifyListItem();
                        item.flag = ModifyListItem.FLAG_HZ;
                        item.owner = info.owner;
                        item.ownerHint = info.ownerName;
                        item.cabinOrder = info.bookingNo;
                        item.containerNum = info.cntrId;
                        item.preInTmlDate = info.preInTmlDate;
                        item.preTimeValue = info.preTimeValue;
                        // Date and slot value are joined with one space for display, and the two
                        // parts are also kept separately.
                        item.preTime = info.preInTmlDate + " " + info.preTimeValue;
                        item.time = info.declTime;
                        itemList.add(item);

                    }
                    // Clearing the flag here means later resumes do not reload again until the
                    // next save sets it.
                    if (changeFlag == true) {
                        changeFlag = false;
                    }
                    // Rebuilt rows are handed to the adapter only on success.
                    modificationListAdapter.setList(itemList);
                } else {
                    toast(response.message);
                    // Session expiry is handled as on the detail screen: TIME_OUT tries an
                    // automatic login and TIME_OUT_LOGIN opens the login screen.
                    if ("TIME_OUT".equals(response.messageCode)) {
                        onAutologin();
                    } else if ("TIME_OUT_LOGIN".equals(response.messageCode)) {
                        pushActivity(YTLoginActivity.class, true);
                    }

                }
            }
        }, request, new GetDeclGrxfForUpdateService());
    }

    /**
     * Copies the tapped record's fields into the shared model for the detail screen; the position
     * must index infoList, which holds because itemList is built from it in order.
     */
    private void saveModel(int position) {
        ModifyHZModel instance = ModifyHZModel.getInstance();

        GetDeclGrxfForUpdateResponse.MobGrxfInfo info = infoList.get(position);

        instance.paperless = info.paperless;
        instance.declCntrId = info.declCntrId;
        instance.bookingNo = info.bookingNo;
        instance.mobilePhone = info.mobilePhone;

        instance.owner = info.owner;
        instance.ownerName = info.ownerName;
        instance.logoAddress = info.logoAddress;
        instance.shipName = info.shipName;
        instance.voyageCode = info.voyageCode;
        instance.portDischarge = info.portDischarge;
        instance.finalPortDischarge = info.finalPortDischarge;
        instance.declCompanyName = info.declCompanyName;
        instance.declTime = info.declTime;
        instance.bookingNote = info.bookingNote;
        instance.cntrId = info.cntrId;

        instance.grossWeight = info.grossWeight;
        instance.generalSeal = info.generalSeal;
        instance.customSeal = info.customSeal;
        instance.otherSeal = info.otherSeal;

        instance.preInTmlDate = info.preInTmlDate;
        instance.preTimeValue = info.preTimeValue;
        instance.inGate = info.inGate;

    }

}
