/*
 * Keeps one shared, lazily created record for the detail view of a container movement query. It
 * carries the registration type, QR code text, refresh time and display flag, and an error title
 * and message. It also holds the container, booking, vessel, port, seal and arrival fields, plus
 * an int that selects which in/out button appears. A screen that fills the record and one that
 * reads it both reach the same object through getInstance.
 */
package cn.garlador.model;

/***
 * 集装箱动态查询详情的Model
 */
public class QueryDetailModel {

	private static QueryDetailModel instance;

	/**
	 * 选择的登记的类型 "01"-- 提箱 "02"-- 还箱
	 */
	public String reservationType = "";

	/**
	 * 二维码更新时间
	 */
	public String qrCodeRefreshTime = "";

	/**
	 * 二维码标识（标识刷新二维码按钮是否显示，【0-未进点不显示；1-进点后显示】）
	 */
	public String showQrCode = "";

	/**
	 * Title shown with errorContent below; both start empty.
	 */
	public String errorTitle = "";

	/**
	 * 错误信息
	 */
	public String errorContent = "";

	/**
	 * Text of the QR code; qrCodeRefreshTime and showQrCode hold its refresh time and the flag for
	 * its refresh button.
	 */
	public String qrCodeString = "";

	/**
	 * declCntrId
	 */
	public String declCntrId = "";

	/**
	 * preadviceSeq
	 */
	public String preadviceSeq = "";

	/**
	 * tractorNo
	 */
	public String tractorNo = "";

	/**
	 * mobilePhone
	 */
	public String mobilePhone = "";

	/**
	 * 尺寸说明
	 */
	public String cntrSizeView = "";

	/**
	 * 类型说明
	 */
	public String cntrTypeView = "";

	/**
	 * Starts empty like the size and type descriptions next to it.
	 */
	public String place = "";

	/**
	 * isGate
	 */
	public String isGate = "";

	/**
	 * bookingNo
	 */
	public String bookingNo = "";

	/**
	 * owner
	 */
	public String owner = "";

	/**
	 * ownerName
	 */
	public String ownerName = "";

	/**
	 * logoAddress
	 */
	public String logoAddress = "";

	/**
	 * shipName
	 */
	public String shipName = "";

	/**
	 * voyageCode
	 */
	public String voyageCode = "";

	/**
	 * portDischarge
	 */
	public String portDischarge = "";

	/**
	 * portDischargeName
	 */
	public String portDischargeName = "";

	/**
	 * finalPortDischarge
	 */
	public String finalPortDischarge = "";

	/**
	 * finalPortDischargeName
	 */
	public String finalPortDischargeName = "";

	/**
	 * declComapanyName
	 */
	public String declComapanyName = "";

	/**
	 * declTime
	 */
	public String declTime = "";

	/**
	 * bookingNote
	 */
	public String bookingNote = "";

	/**
	 * cntrId
	 */
	public String cntrId = "";

	/**
	 * grossWeight
	 */
	public String grossWeight = "";

	/**
	 * generalSeal
	 */
	public String generalSeal = "";

	/**
	 * customSeal
	 */
	public String customSeal = "";

	/**
	 * otherSeal
	 */
	public String otherSeal = "";

	/**
	 * preInTmlDate
	 */
	public String preInTmlDate = "";

	/**
	 * preTimeValue
	 */
	public String preTimeValue = "";

	/**
	 * inGate
	 */
	public String inGate = "";

	/**
	 * 0==不显示“我进、我出”按钮，1==显示“进去”，2==显示“出来”
	 */
	public int operatype = 0;

	private QueryDetailModel() {

	}

	/**
	 * Creates the record on the first call; each later call returns it with whatever earlier
	 * screens stored.
	 */
	public static QueryDetailModel getInstance() {
		if (instance == null) {
			instance = new QueryDetailModel();
		}
		return instance;
	}
}
