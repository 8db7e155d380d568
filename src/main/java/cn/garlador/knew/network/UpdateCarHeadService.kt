/*
 * Binds UpdateCarHeadRequest to UrlMgr.updateCarHead and, unlike the other services here, passes
 * no response type.
 */
package cn.garlador.knew.network

import cn.ixvito.UrlMgr

class UpdateCarHeadService: KBaseService<UpdateCarHeadRequest>(UrlMgr.updateCarHead)
