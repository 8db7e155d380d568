/*
 * Holds the filters for a container movement query in one shared, lazily created object. The
 * filters are the date range, in/out operation, upload state, manifest, container and order
 * numbers. One screen sets them and the next list reads them through getInstance.
 */
package cn.garlador.model;

/***
 * 集装箱动态查询条件的Model
 * 
 */
public class QueryModel {

	private static QueryModel instance;
	
	/***
	 * 进出场的时间 (因需要传递到下个list，确保不分页)
	 */
	public String date = "";
	/**
	 * End of the range that starts at date; empty until set.
	 */
	public String dateEnd = "";

	/**
	 * 1-我进；2-我出
	 */
	public String operation = "";
	
	/**
	 * 查询本地数据用的。如果为null，则查询所有；如果为0则查询未上传的，如果为1，则查询已上传的。
	 */
	public String state = "" ;
	
	/***
	 * 舱单号(新增字段，因需要传递到下个list，确保不分页)。如果为null，则默认无传。
	 * 
	 */
	public String cabinOrder = "";
	
	/***
	 * 箱号ContainerCode(新增字段，因需要传递到下个list，确保不分页)
	 */
	public String acceptingNum = "";
	
	/***
	 * 订单号(因需要传递到下个list，确保不分页)
	 */
	public String ordernum = "";

	private QueryModel() {
		
	}
	
	public static QueryModel getInstance() {
		if(instance == null) {
			instance = new QueryModel();
		}
		return instance;
	}	
}
