/*
 * Holds one container choice as size, type and pickup-site strings, all starting empty.
 */
package cn.garlador.modification.vo;

public class ContainerTypeItem {
	public String size;
	public String type;
	public String siteToGet;
	
	public ContainerTypeItem(){
		size = "";
		type = "";
		siteToGet = "";
	}
}
