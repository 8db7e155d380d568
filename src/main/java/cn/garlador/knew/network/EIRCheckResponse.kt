/*
 * Reply model for the EIR check, with a single nullable cntrNo field.
 */
package cn.garlador.knew.network

data class EIRCheckResponse (
    val cntrNo: String?
): KBaseServiceResponse()
