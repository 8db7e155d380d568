/*
 * Reply to a heartbeat, also used to parse track-report replies in TrackReportService. Every field
 * arrives as a string. The numeric helpers fall back to 3 when a value is missing or not a number.
 * The flag helpers differ in how they treat a missing value, so check each one before relying on
 * its default.
 */
package cn.garlador.geofence.request;

import android.text.TextUtils;

import cn.android_mobile.core.net.http.ServiceResponse;

public class HeartbeatResponse extends ServiceResponse {

    public String messageCode; //返回码
    public String messageName; //返回码文字描述
    public String tractorNo; //车牌
    public String sendFrequency; //客户端发送轨迹报数频率
    public String result; //结果，S为成功
    public String trackId;
    public String trackName;
    public String trackFlag; //是否需要补发数据
    public String trackUpdate; //是否添加新轨迹
    public String noticeFlag; //是否需要弹窗通知
    public String notice; //弹窗内容
    public String hartFlag; //是否停止心跳
    public String stopTotalNum; //停止间隔报数剔点个数
    public String stopSecond; //停止状态间隔报数时间单位：秒
    public String fenceListId; //围栏接口拉取ID
    public String monitorFlag; //Y：不监控围栏，N：监控围栏

    public boolean isSuccess() {
        // Exact match on "S"; a null result means failure.
        return TextUtils.equals("S", result);
    }

    /**
     * 心跳频率 单位s
     */
    public double sendFrequencySecond() {
        double res = 0d;
        try {
            // Double.parseDouble throws NullPointerException for null and NumberFormatException
            // for non-numeric text, and either gives 3 seconds; e.g. "5" gives 5.0.
            res = Double.parseDouble(sendFrequency);
        } catch (NumberFormatException | NullPointerException e) {
            res = 3d;
        }
        return res;
    }

    public double stopSecond() {
        double res = 0d;
        try {
            res = Double.parseDouble(stopSecond);
        } catch (NumberFormatException | NullPointerException e) {
            res = 3d;
        }
        return res;
    }

    public int stopTotalNum() {
        int res = 0;
        try {
            // Integer.parseInt reports null as a NumberFormatException too, so one catch covers
            // it: null or "abc" gives 3, and "4" gives 4.
            res = Integer.parseInt(stopTotalNum);
        } catch (NumberFormatException e) {
            res = 3;
        }
        return res;
    }

    public boolean isNeedTrack() {
        // Only an explicit "N" turns this flag and the next two off; null or any other text counts
        // as yes.
        return !TextUtils.equals(trackFlag, "N");
    }

    public boolean isNeedAddNewTrack() {
        return !TextUtils.equals(trackUpdate, "N");
    }

    public boolean isNeedNotification() {
        return !TextUtils.equals(noticeFlag, "N");
    }

    public boolean heartContinues() {
        // The opposite default: only an exact "N" returns true, so a missing hartFlag makes this
        // false.
        return TextUtils.equals(hartFlag, "N");
    }
}
