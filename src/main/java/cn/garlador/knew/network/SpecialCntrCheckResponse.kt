/*
 * Adds one nullable specialCntr string to the base service response.
 */
package cn.garlador.knew.network

data class SpecialCntrCheckResponse(val specialCntr:String?):KBaseServiceResponse()
