/*
 * Reply model with note title, note text, image version and an image item list.
 */
package cn.garlador.knew.network

data class DynamicFlashResponse(
    val noteTitle: String?,
    val noteText: String?,

    val imageVersion: String?,
    val imageInfoList: List<DynamicFlashItem>?

) : KBaseServiceResponse()
