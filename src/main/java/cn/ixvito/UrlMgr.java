/*
 * Holds every server endpoint the app calls as a static string, most of them built by appending a
 * path to SERVER when the class is first initialised. SERVER is read once from the system property
 * pas.server, falling back to a built-in default that ends in a slash, so the property has to be
 * set before any code touches this class; changing it later leaves every URL unchanged. Only
 * SERVER and changeAndBreakStats are final, so any other field can be reassigned at run time
 * without affecting the rest.
 */
package cn.ixvito;

/**
 * Static initialisers run in the order the fields are written, and SERVER is not a compile-time
 * constant, so it must stay the first field: a URL field placed above it would read SERVER as null
 * and its text would start with null.
 */
public class UrlMgr {

    /**
     * 服务器地址
     */
    public static final String SERVER = System.getProperty("pas.server", "https://pas.terminal.example/pas/");

    /**
     * appType
     */
    public static String appType = "and";

    /**
     * 版本升级地址
     */
    public static String updataURL = SERVER + "app.jsp";

    /**
     * 当前版本 格式一定要这样 用于升级版本控制
     */
    public static String VerionControl = "V3.0";

    /**
     * 获取更新的版本号
     */
    public static String GetVersion = SERVER + "/mobileApi/getVersionForUpdate.action";

    /**
     * 登录
     */
    public static String Login = SERVER + "/mobileTimeOut/login.action";

    /**
     * 注销（退出）
     */
    public static String Logout = SERVER + "/mobileApi/logout.action";

    /**
     * 获取提箱
     */
    public static String QueryDeclCntrList = SERVER + "/mobileApi/decl-queryDeclCntrList.action";

    /**
     * get提箱单货主
     */
    public static String GetOwnerList = SERVER + "/mobileApi/decl-getOwnerList.action";

    /**
     * 获取进箱预约
     */
    public static String GetDeclPiem = SERVER + "/mobileApi/decl-getDeclPiem.action";

    /**
     * 保存进箱预约
     */
    public static String SaveDeclPiem = SERVER + "/mobileApi/decl-saveDeclPiem.action";

    /**
     * get修改进箱预约
     */
    public static String GetDeclPiemForUpdate = SERVER + "/mobileApi/decl-getDeclPiemForUpdate.action";

    /**
     * 保存修改进箱预约
     */
    public static String SaveDeclPiemForUpdate = SERVER + "/mobileApi/decl-saveDeclPiemForUpdate.action";

    /**
     * 获取还箱预约
     */
    public static String GetDeclGrxf = SERVER + "/mobileApi/decl-getDeclGrxf.action";

    /**
     * 保存还箱预约
     */
    public static String SaveDeclGrxf = SERVER + "/mobileApi/decl-saveDeclGrxf.action";

    /**
     * get修改还箱预约
     */
    public static String GetDeclGrxfForUpdate = SERVER + "/mobileApi/decl-getDeclGrxfForUpdate.action";

    /**
     * 保存修改还箱预约
     */
    public static String SaveDeclGrxfForUpdate = SERVER + "/mobileApi/decl-saveDeclGrxfForUpdate.action";

    /**
     * 取消进箱预约
     */
    public static String saveDeclPiemForCancel = SERVER + "/mobileApi/decl-saveDeclPiemForCancel.action";

    /**
     * 取消还箱预约
     */
    public static String saveDeclGrxfForCancel = SERVER + "/mobileApi/decl-saveDeclGrxfForCancel.action";

    /**
     * 意见反馈
     */
    public static String SaveFeedBackInfo = SERVER + "/mobileApi/saveFeedBackInfo.action";

    /**
     * 重置密码
     */
    public static String ResetPass = SERVER + "/mobileApi/resetPassword.action";

    /**
     * 获取验证码
     */
    public static String SmsVerifyCode = SERVER + "/mobileApi/getSmsVerifyCode.action";

    /**
     * 绑定手机
     */
    public static String SaveDriverPhone = SERVER + "mobileApi/saveDriverPhone.action";

    /**
     * 获取门禁记录
     */
    public static String GetGateLog = SERVER + "/mobileApi/getGateLog.action";

    /**
     * 获取预约录入数量
     */
    public static String GetDeclQuatity = SERVER + "/mobileApi/getDeclInputQty.action";

    /**
     * Concatenation inserts no separator, so a path written without a leading slash, as here,
     * joins straight onto the end of SERVER; with the default SERVER it follows that value's final
     * slash directly.
     */
    public static String checkBooking = SERVER + "mobileApi/decl-checkBooking.action";

    /**
     * 时间为准到达时间
     */
    public static String GetPreTimeVoList = SERVER + "/mobileApi/getPreTimeVoList.action";

    /**
     * Built from a fixed host rather than from SERVER, so setting pas.server does not change this
     * address.
     */
    public static String YardURL = "http://yard.terminal.example/yardpos/QueryYard.html";

    /**
     * These fence and location endpoints share SERVER with the booking endpoints, so they all
     * follow pas.server when it points at another server.
     */
    public static String listFenceUrl = SERVER + "mobileApi/fence-fenceList.action";
    public static String traceReportUrl = SERVER + "mobileApi/fence-fenceTrace.action";
    public static String geoHeartbeat = SERVER + "mobileApi/sendGpsInfoToPas.action";

    /**
     * From here down to eirCheck every path is written without a leading slash, except the one for
     * GetBookingSealFormat.
     */
    public static String appointmentList = SERVER+"mobileApi/decl-declListNew.action";
    public static String notificationDetails = SERVER+"mobileApi/decl-notificationDetails.action";
    public static String paymentNoticeList = SERVER+"mobileApi/decl-paymentAdviceList.action";
    public static String paymentNoticeDetail = SERVER+"mobileApi/decl-paymentAdviceDetails.action";
    public static String declCarInfo = SERVER+"mobileApi/decl-declCarInfo.action";
    public static String GetBookingSealFormat = SERVER+"/mobileApi/getBookingSealFormat.action";
    public static String checkGrxfCntrId = SERVER+"mobileApi/decl-checkGrxfCntrId.action";
    /**
     * Field names and action names differ in several places, so search by the action path when
     * tracing a call: appointmentTimeUpdate maps to decl-arrivalDtUpdate and paymentDots to
     * decl-paymentAdviceUnreadCount.
     */
    public static String appointmentTimeUpdate = SERVER+"mobileApi/decl-arrivalDtUpdate.action";
    public static String getCarFrameByNo = SERVER+"mobileApi/car-carframeInfoGet.action";
    public static String checkSpecialCntr = SERVER+"mobileApi/decl-checkSpecialCntr.action";
    public static String getCarInfo = SERVER+"mobileApi/car-carInfoGet.action";
    public static String updateCarHead = SERVER+"mobileApi/car-headUpdate.action";
    public static String saveCarFrame = SERVER+"mobileApi/car-carframeSave.action";
    public static String setCarFrameDefault = SERVER+"mobileApi/car-carframeDefaultSet.action";
    public static String deleteCarFrame = SERVER+"mobileApi/car-carframeDelete.action";
    public static String getPreTimeList = SERVER+"mobileApi/getPreTimeList.action";
    public static String getDeclTips = SERVER+"mobileApi/decl-tipsGet.action";
    public static String getQrCode = SERVER+"mobileApi/etr-getQrCode.action";
    public static String getEtrList = SERVER+"mobileApi/etr-getEtrList.action";
    public static String getEtrHisList = SERVER+"mobileApi/etr-getEtrHisList.action";
    public static String getEtrUnread = SERVER+"mobileApi/etr-getEtrState.action";
    public static String getEtrDetail = SERVER+"mobileApi/etr-getEtrDetail.action";
    public static String paymentDots = SERVER+"mobileApi/decl-paymentAdviceUnreadCount.action";
    public static String declOrderRule = SERVER+"mobileApi/decl-orderRule.action";
    /**
     * The piif endpoints cover add, confirm, update, detail and cancel; piifPreAdd points at the
     * decl-piifConfirm action rather than an action named after itself.
     */
    public static String piifAdd = SERVER+"mobileApi/decl-piifAdd.action";
    public static String piifPreAdd = SERVER+"mobileApi/decl-piifConfirm.action";
    public static String piifUpdate = SERVER+"mobileApi/decl-piifUpdate.action";
    public static String piifDetail = SERVER+"mobileApi/decl-piifDetails.action";
    public static String piifCancel =  SERVER+"mobileApi/decl-piifCancel.action";
    public static String eirCheck =  SERVER + "mobileApi/decl-eirCheck.action";
    /**
     * 关锁通知
     */
    public static String svcConfig = SERVER + "mobileApi/svc-svcSwitch.action";
    /**
     * 调转驾驶状态
     */
    public static String changeAndBreakList = SERVER + "mobileApi/decl-changeAndBreakList.action";
    /**
     * Unlike its neighbour changeAndBreakList, this field is final, so it cannot be reassigned at
     * run time.
     */
    public static final String changeAndBreakStats = SERVER + "mobileApi/decl-changeAndBreakStats.action";
    /**
     * 超限预约接口
     */
    public static String checkPiifInfo = SERVER + "mobileApi/overweight-checkPiifInfo.action";
    /**
     * The overweight group shares one path prefix; checkPiifInfo2 is a separate action from
     * checkPiifInfo, not another name for it.
     */
    public static String checkPiifInfo2 = SERVER + "mobileApi/overweight-checkPiifInfo2.action";
    public static String saveDeclPiifForUpdate = SERVER + "mobileApi/overweight-saveDeclPiifForUpdate.action";
    public static String getDeclPiif = SERVER + "mobileApi/overweight-getDeclPiif.action";
    public static String queryPiifInfo = SERVER + "mobileApi/overweight-queryPiifInfo.action";

    /**
     * This path uses the mobileApino prefix instead of mobileApi, so it addresses a different path
     * on the same server.
     */
    public static String dynamicGuide = SERVER+ "mobileApino/getAppGuidePage.action";
    public static String driverInPlace = SERVER+ "mobileApi/rtgc-driverInPlace.action";
    public static String appointmentHistoryQuery = SERVER + "mobileApi/decl-historyList.action";

    /**
     * These mcms message paths begin with a slash, unlike permissionGuide further down, which uses
     * the same mcms prefix without one.
     */
    public static String getCmsList = SERVER + "/mobileApi/mcms-getCmsList.action";
    public static String getCmsQty = SERVER + "/mobileApi/mcms-getCmsQty.action";
    public static String getCmsDetail = SERVER + "/mobileApi/mcms-getCmsDetail.action";
    public static String getMptInfo = SERVER + "/mobileApi/mcms-getMptInfo.action";
    public static String getOptMsgList = SERVER + "/mobileApi/mcms-getOptMsgList.action";

    public static String getGrxfAnnounce = SERVER + "mobileApi/getGrxfAnnounce.action";

    /**
     * In the Y3 group the history request carries a gate-out date, while the list request carries
     * only the session code.
     */
    public static String getY3List = SERVER + "mobileApi/y3-getY3List.action";
    public static String getY3HisList = SERVER + "mobileApi/y3-getY3HisList.action";
    public static String getY3Qty = SERVER + "mobileApi/y3-getY3Qty.action";


    public static String permissionGuide = SERVER + "mobileApi/mcms-getPhoneGuide.action";
}
