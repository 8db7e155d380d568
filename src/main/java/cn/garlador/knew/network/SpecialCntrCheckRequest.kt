/*
 * Carries bookingNo, owner and adviceType, which defaults to "GRXF"; JvmOverloads lets Java
 * callers leave it out.
 */
package cn.garlador.knew.network

data class SpecialCntrCheckRequest @JvmOverloads constructor(val bookingNo:String?,val owner:String?,
                                   val adviceType:String? = "GRXF"):KBaseServiceRequest(){
    override fun getRequestParamsPrefixName() = "checkSpecialCntrParams."
}
