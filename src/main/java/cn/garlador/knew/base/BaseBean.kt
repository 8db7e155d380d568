/*
 * Marker type that makes every implementing data bean Java Serializable.
 */
package cn.garlador.knew.base

import java.io.Serializable

interface BaseBean : Serializable
